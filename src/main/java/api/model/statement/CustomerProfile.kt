/*
 * Holds a customer's profile as Gson reads it from server JSON, every field an optional string.
 * isTierTwoOrHigher parses the trustLevel string, maps it onto the nested TrustLevel enum and
 * compares that level's numeric rank with TIER_2's, while toString flattens all fields into one
 * braced line.
 */
package api.model.statement

import com.google.gson.annotations.SerializedName

/**
 * Represents customer's profile as defined by the server-side api.
 */
class CustomerProfile {

    @SerializedName("customerType")
    val customerType: String? = null
    @SerializedName("identityStatus")
    val identityStatus: String? = null
    @SerializedName("registrationDate")
    val registrationDate: String? = null
    @SerializedName("registeredBy")
    val registeredBy: String? = null
    @SerializedName("primaryMSISDN")
    val primaryMsisdn: String? = null
    @SerializedName("languageCode")
    val languageCode: String? = null
    @SerializedName("trustLevel")
    val trustLevel: String? = null
    @SerializedName("trustLevelName")
    val trustLevelName: String? = null
    @SerializedName("ruleProfileID")
    val ruleProfileId: String? = null
    @SerializedName("ruleProfileName")
    val ruleProfileName: String? = null
    @SerializedName("chargeProfileID")
    val chargeProfileId: String? = null
    @SerializedName("chargeProfileName")
    val chargeProfileName: String? = null

    /**
     * True only when trustLevel parses to a tier ranked at or above TIER_2; any failure counts as
     * UNKNOWN, rank 0, and gives false.
     */
    val isTierTwoOrHigher: Boolean
        get() {
            var trustLevelEnum = TrustLevel.UNKNOWN
            try {
                // A null trustLevel makes the !! throw and a non-numeric one makes valueOf throw,
                // so both end in the catch below. Parsing first means "03" becomes 3 and then "3",
                // which still matches TIER_3.
                val trustLevelInt = Integer.valueOf(trustLevel!!)
                // This matches the parsed number against each tier's stringRepresentation.
                // "3" gives TIER_3 and true, "2" gives TIER_2 and true, "1" gives TIER_1 and false,
                // and "5" stays UNKNOWN.
                when (trustLevelInt.toString()) {
                    TrustLevel.PENDING.stringRepresentation -> trustLevelEnum = TrustLevel.PENDING
                    TrustLevel.TIER_1.stringRepresentation -> trustLevelEnum = TrustLevel.TIER_1
                    TrustLevel.TIER_2.stringRepresentation -> trustLevelEnum = TrustLevel.TIER_2
                    TrustLevel.TIER_3.stringRepresentation -> trustLevelEnum = TrustLevel.TIER_3
                }
            } catch (e: Exception) {
                trustLevelEnum = TrustLevel.UNKNOWN
            }

            // Ranks decide here, not strings: TIER_2 has rank 3, so ranks 3 and 4 pass and TIER_1
            // at rank 2 fails.
            return trustLevelEnum.trustLevel >= TrustLevel.TIER_2.trustLevel
        }

    override fun toString(): String {
        val customer = String.format(
                "customerType:%s, identityStatus:%s, registrationDate:%s, registeredBy:%s, primaryMsisdn:%s, languageCode:%s, ",
                customerType, identityStatus, registrationDate, registeredBy, primaryMsisdn, languageCode)
        val trustAgent = String.format(
                "trustLevel:%s, trustLevelName:%s, ruleProfileID:%s, ruleProfileName:%s, chargeProfileId:%s, chargeProfileName:%s",
                trustLevel, trustLevelName, ruleProfileId, ruleProfileName, chargeProfileId, chargeProfileName)
        // The first part already ends with ", ", so the two halves join into one comma-separated
        // list inside the braces.
        return String.format("{%s%s}", customer, trustAgent)
    }

    /**
     * Pairs each level with the string the server sends and an ordering rank used for comparisons.
     */
    enum class TrustLevel(val stringRepresentation:String, val trustLevel:Int) {
        UNKNOWN("", 0),
        PENDING("-", 1),
        TIER_1("1", 2),
        TIER_2("2", 3),
        TIER_3("3", 4);

        companion object
    }
}
