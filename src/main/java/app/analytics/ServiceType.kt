package app.analytics

/**
 * Service names used as analytics event names.
 */
enum class ServiceType {
    BuyAirtime,
    BuyBundles,
    DiscoveryCards,
    InternationalTransfers,
    PayBill,
    PayDstv,
    PayGovernment,
    PayIntoBank,
    PayLuku,
    PayMerchant,
    PayPerson,
    QRCode,
    SendMoneyToMany,
    WithdrawATM,
    WithdrawAgent,
    WithdrawBciPos
}
