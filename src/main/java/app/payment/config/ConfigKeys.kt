package app.payment.config

/**
 * Features.productCodes picks one implementation per build flavour.
 */
interface ConfigKeys {
    val buyGoodsLabel: String
    val withdrawalLabel: String
    val serviceCode: String
    val flagValue: String
    val categoryId: String
    val typeId: String
    val subtitle: String?
    val channelId: String
    val sourceId: String
    val referenceText: String?
    val noteText: String?
    val identifierType: String
    val paymentMode: String
    val statusCode: String
    val isTillEnabled: Boolean
}
