/*
 * Models a referral campaign parsed from JSON: its id, name and invite message keys, three Long
 * timestamps, the event that counts as a conversion, and optional lists of rewards and screens.
 * The nested Reward and Screen classes describe each list item, and the enums list the values
 * their tags may take. Every property has a private setter, so after construction or parsing its
 * value can change only from inside its own class. equals, hashCode and toString cover every field
 * at each level, and the list comparisons rely on Reward and Screen defining their own equals.
 */
package app.bundle.action

import com.google.gson.annotations.SerializedName

/**
 * The constructor parameters only seed the annotated properties below, and those properties carry
 * the JSON names.
 */
class ReferralCampaign(id: String, nameKey: String?, creationDate: Long, startDate: Long, endDate: Long, conversionEvent: ConversionEvent, inviteMessageKey: String?, rewards: List<Reward>?, screens: List<Screen>?) {

    /**
     * The no-argument constructor gives an empty id, zero for all three timestamps, FIRST_LOGIN as
     * the conversion event and null for the keys and lists, so Gson can create an instance before
     * filling its fields.
     */
    constructor() : this("", null, 0, 0, 0, ConversionEvent.FIRST_LOGIN, null,null,null)

    @SerializedName("id")
    var id = id
        private set

    @SerializedName("nameKey")
    var nameKey = nameKey
        private set

    @SerializedName("creationDate")
    var creationDate = creationDate
        private set

    @SerializedName("startDate")
    var startDate = startDate
        private set

    @SerializedName("endDate")
    var endDate = endDate
        private set

    @SerializedName("conversionEvent")
    var conversionEvent = conversionEvent
        private set

    @SerializedName("inviteMessageKey")
    var inviteMessageKey = inviteMessageKey
        private set

    @SerializedName("rewards")
    var rewards = rewards
        private set

    @SerializedName("screens")
    var screens = screens
        private set


    /**
     * Compares all nine fields; rewards and screens are compared element by element through List
     * equals, so two null lists match, but a null list and an empty list do not.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReferralCampaign) return false

        if (id != other.id) return false
        if (nameKey != other.nameKey) return false
        if (creationDate != other.creationDate) return false
        if (startDate != other.startDate) return false
        if (endDate != other.endDate) return false
        if (conversionEvent != other.conversionEvent) return false
        if (inviteMessageKey != other.inviteMessageKey) return false
        if (rewards != other.rewards) return false
        if (screens != other.screens) return false

        return true
    }

    /**
     * Folds in the fields in the same order as equals, using the 31 multiplier, with 0 for each
     * null field, so campaigns that are equal always hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (nameKey?.hashCode() ?: 0)
        result = 31 * result + creationDate.hashCode()
        result = 31 * result + startDate.hashCode()
        result = 31 * result + endDate.hashCode()
        result = 31 * result + conversionEvent.hashCode()
        result = 31 * result + (inviteMessageKey?.hashCode() ?: 0)
        result = 31 * result + (rewards?.hashCode() ?: 0)
        result = 31 * result + (screens?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ReferralCampaign(" +
                "id=$id, nameKey=$nameKey, creationDate=$creationDate, " +
                "startDate=$startDate, endDate=$endDate, conversionEvent=$conversionEvent, " +
                "inviteMessageKey=$inviteMessageKey, rewards=$rewards, screens=$screens)"
    }

    /**
     * FIRST_LOGIN is the only constant, so any other JSON value here matches no constant.
     */
    enum class ConversionEvent {
        @SerializedName("FIRST_LOGIN")
        FIRST_LOGIN,
    }

    /**
     * One reward rule within a campaign, with every field nullable and filled from JSON, compared
     * and hashed field by field.
     */
    class Reward {

        @SerializedName("target")
        var target: RewardTarget? = null
            private set

        @SerializedName("type")
        var type: RewardType? = null
            private set

        @SerializedName("prizeCategory")
        var prizeCategory: PrizeCategory? = null
            private set

        /**
         * amount is held as text; nothing in this class parses or checks it.
         */
        @SerializedName("amount")
        var amount: String? = null
            private set

        /**
         * maxInvites is a nullable Int, so it is null whenever the JSON gives no number for it.
         */
        @SerializedName("maxInvites")
        var maxInvites: Int? = null
            private set


        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Reward) return false

            if (target != other.target) return false
            if (type != other.type) return false
            if (prizeCategory != other.prizeCategory) return false
            if (amount != other.amount) return false
            if (maxInvites != other.maxInvites) return false

            return true
        }

        override fun hashCode(): Int {
            // Starts from target's hash, or 0 when target is null, then folds in the other four
            // fields in equals order.
            var result = target?.hashCode() ?: 0
            result = 31 * result + (type?.hashCode() ?: 0)
            result = 31 * result + (prizeCategory?.hashCode() ?: 0)
            result = 31 * result + (amount?.hashCode() ?: 0)
            result = 31 * result + (maxInvites?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            // The text starts with "Rewards(" rather than the class name "Reward(", which matters
            // when searching logs.
            return "Rewards(" +
                    "target=$target, type=$type, " +
                    "prizeCategory=$prizeCategory, amount=$amount, maxInvites=$maxInvites)"
        }

    }

    /**
     * Says whether a reward applies to the SENDER side or the RECEIVER side of a referral.
     */
    enum class RewardTarget {
        @SerializedName("SENDER")
        SENDER,
        @SerializedName("RECEIVER")
        RECEIVER
    }

    /**
     * Each constant matches the JSON string of the same name.
     */
    enum class RewardType {
        @SerializedName("NONE")
        NONE,
        @SerializedName("SINGLE")
        SINGLE,
        @SerializedName("AGGREGATED")
        AGGREGATED,
    }

    enum class PrizeCategory {
        @SerializedName("CASH")
        CASH,
        @SerializedName("DISCOUNT")
        DISCOUNT,
        @SerializedName("AIRTIME")
        AIRTIME,
        @SerializedName("BUNDLE")
        BUNDLE
    }

    /**
     * One campaign screen: a ScreenType, three text keys and an image URL string, all nullable and
     * compared field by field.
     */
    class Screen {
        @SerializedName("type")
        var type: ScreenType? = null
            private set

        @SerializedName("headerTitleKey")
        var headerTitleKey: String? = null
            private set

        @SerializedName("titleKey")
        var titleKey: String? = null
            private set

        @SerializedName("descriptionKey")
        var descriptionKey: String? = null
            private set

        @SerializedName("urlImage")
        var urlImage: String? = null
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Screen) return false

            if (type != other.type) return false
            if (headerTitleKey != other.headerTitleKey) return false
            if (titleKey != other.titleKey) return false
            if (descriptionKey != other.descriptionKey) return false
            if (urlImage != other.urlImage) return false

            return true
        }

        override fun hashCode(): Int {
            // Same scheme as Reward.hashCode: the type's hash or 0 comes first, then the four
            // strings in equals order.
            var result = type?.hashCode() ?: 0
            result = 31 * result + (headerTitleKey?.hashCode() ?: 0)
            result = 31 * result + (titleKey?.hashCode() ?: 0)
            result = 31 * result + (descriptionKey?.hashCode() ?: 0)
            result = 31 * result + (urlImage?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Screen(" +
                    "type=$type, headerTitleKey=$headerTitleKey, " +
                    "titleKey=$titleKey, descriptionKey=$descriptionKey, " +
                    "urlImage=$urlImage)"
        }

    }

    /**
     * RECEIVER here is a separate constant from RewardTarget.RECEIVER, even though both use the
     * same JSON string.
     */
    enum class ScreenType {
        @SerializedName("SENDER_INITIAL")
        SENDER_INITIAL,

        @SerializedName("SENDER_FINAL")
        SENDER_FINAL,

        @SerializedName("RECEIVER")
        RECEIVER
    }

}
