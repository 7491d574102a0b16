package app.payment.config;

/**
 * Features.transactionCodes picks one implementation per build flavour.
 */
public interface TransactionCodes {
    String getMerchantPayName();
    String getMerchantPayBillName();
    String getPersonChargesName();
    String getWithdrawalName();
    String getWithdrawalAltName();
    String getSendMoneyName();
    String getPersonChargesFeeName();
    String getPersonChargesTierName();
    String getBillPayName();
    String getBillPayAltName();
    String getMerchantPayAltName();
    String getPersonChargesRateName();
    String getBillPayTierName();
    String getBillPayTierAltName();
    String getAirtimeName();
    String getBillPayWithoutUssdName();
    String getBuyGoodsVoucherName();
    String getBillPayExtraName();
    String getSendMoneyFreeName();
    String getBillPayFeeName();
    String getBillPayFeeAltName();
    String getBillValidationName();
    String getBillPayRateName();
    String getBillPayRateAltName();
    String getAirtimeAltName();
    String getAtmVoucherName();
    String getPersonValidationName();
    String getBillPayLastName();
}
