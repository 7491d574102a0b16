/*
 * Names the information screens that can be shown; the constants carry no data beyond their names
 * and declaration order.
 */
package app.infoscreen

enum class ScreenKind(){
    WithdrawFee,
    EnableNotifications,
    RestrictionBuyAirtimeOffNet,
    InvalidNetwork,
    InvalidNetworks,
    InvalidMsisdn,
    InvalidMsisdns,
    InvalidRecipients,
    BundleOffer,
    RequestMoneyCancelled,
    RequestMoneyDeleted,
    RequestMoneyMarkedAsPaid,
    RequestMoneyRejected
}
