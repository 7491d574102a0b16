package app.payments.feature.config

import app.payment.config.TransactionCodes

/**
 * Several numbered properties return the same string as their base name, so a value cannot tell
 * which property produced it. Matching must be exact: some names contain spaces ("Customer Pay
 * Bill") and others do not ("CustomerPayMerchant", "SendMoneyfree").
 */
class TransactionTypeNames : TransactionCodes {
    override val customerPayMerchant: String get() = "InitTrans_CustomerPayMerchant"
    override val customerPayBill: String get() = "InitTrans_Customer Pay Bill"
    override val payPersonCharges: String get() = "PayPerson_Charges"
    override val customerWithdrawal: String get() = "InitTrans_Customer Withdrawal"
    override val customerWithdrawal2: String get() = "InitTrans_Customer Withdrawal"
    override val sendMoneyFree: String get() = "InitTrans_SendMoneyfree"
    override val payPersonCharges2: String get() = "PayPerson_Charges"
    override val customerBuyAirtime: String get() = "InitTrans_Customer Buy Airtime"
    override val customerPayBill2: String get() = "InitTrans_Customer Pay Bill"
    override val customerPayBill3: String get() = "InitTrans_Customer Pay Bill"
    override val customerPayMerchant2: String get() = "InitTrans_CustomerPayMerchant"
    override val customerBuyAirtime2: String get() = "InitTrans_Customer Buy Airtime"
    override val customerPayBill4: String get() = "InitTrans_Customer Pay Bill"
    override val customerPayBill5: String get() = "InitTrans_Customer Pay Bill"
    override val customerBuyAirtime3: String get() = "InitTrans_Customer Buy Airtime"
    override val customerPayBill6: String get() = "InitTrans_Customer Pay Bill"
    override val buyGoodsVoucher: String get() = "InitTrans_Buy Goods Voucher"
    override val customerPayBill7: String get() = "InitTrans_Customer Pay Bill"
    override val sendMoneyFree2: String get() = "InitTrans_SendMoneyfree"
    override val customerPayBill8: String get() = "InitTrans_Customer Pay Bill"
    override val customerPayBill9: String get() = "InitTrans_Customer Pay Bill"
    /**
     * The validation and charges names have no "InitTrans_" prefix, unlike the names that start a
     * transaction.
     */
    override val payBillValidation: String get() = "PayBill_Validation"
    override val customerPayBill10: String get() = "InitTrans_Customer Pay Bill"
    override val customerPayBill11: String get() = "InitTrans_Customer Pay Bill"
    override val customerBuyAirtime4: String get() = "InitTrans_Customer Buy Airtime"
    override val applyAtmVoucher: String get() = "InitTrans_Apply ATM Voucher"
    override val payPersonValidation: String get() = "PayPerson_Validation"
    override val customerPayBill12: String get() = "InitTrans_Customer Pay Bill"
}
