/*
 * Holds one row of a contact list: a section header, a person reached by phone number, a business
 * identified by short code and bill reference, or one of the action rows in ContactType. Each
 * constructor sets contactType from its arguments, and the contact and business constructors also
 * stamp timestamp. toPairList flattens the key fields into named pairs, and the copy constructor
 * reads that same list back, so the key names and the ordinal encoding of itemType must stay in
 * step between them. Equality, hashing and toString all branch on contactType.
 */
package app.bundle.action

import android.text.TextUtils
import android.util.Pair
import app.config.CommonUtils

class ContactBean{

    enum class ContactType {
        SECTION,
        CONTACT,
        COMPANY,
        ADD_NATIVE_CONTACT,
        ADD_FAVORITE_BUSINESS,
        ENTER_PHONE_NUMBER;

        companion object {

            @JvmStatic
            fun from(value: String?): ContactType? = ContactType.values().find { it.toString().equals(value, ignoreCase = true) }

        }
    }

    var label: String? = null

    /**
     * Every assignment is normalised: the value is trimmed, a leading plus is remembered, and all
     * non-digits are dropped. For example " +12 (34) 5-6 " becomes "+123456", but "12+34" becomes
     * "1234" because the plus is not first. Null or empty input stores "", never null.
     */
    var msisdn: String? = null
        set(value) {
            // Reg-exp to leave only digits
            if (!TextUtils.isEmpty(value)) {
                val trimmedValue = value!!.trim()
                val hasPlus = trimmedValue.startsWith("+")
                val digitsOnlyValue = trimmedValue.replace("[^0-9]".toRegex(), "")
                field = if (hasPlus) {
                    "+" + digitsOnlyValue
                } else {
                    digitsOnlyValue
                }
            } else {
                field = ""
            }
        }

    var businessName: String? = null

    /**
     * Among the constructors, only the five-argument company constructor replaces this default.
     */
    var businessType: String = "Business"

    var iconUrl: String? = null

    var photoContactId: Long? = null

    var shortCode: String? = null

    var billReference: String? = null

    var isFavorite: Boolean = false

    var timestamp: Long = 0

    var contactType: ContactType? = null

    var favStatus: Int? = null
    var favSource: Int? = null
    var visible: Boolean = false

    var note: String? = null

    var selected: Boolean = false

    constructor()

    constructor(label: String?){
        this.label = label
        contactType = ContactType.SECTION
    }

    constructor(label: String?, msisdn: String?, isFavorite:Boolean){
        this.label = label
        this.msisdn = msisdn
        contactType = ContactType.CONTACT
        this.isFavorite = isFavorite
        timestamp = System.currentTimeMillis()
    }

    constructor(label: String?, shortCode: String?, billReference: String?, isFavorite: Boolean){
        this.label = label
        this.shortCode = shortCode
        this.billReference = billReference
        contactType = ContactType.COMPANY
        this.isFavorite = isFavorite
        timestamp = System.currentTimeMillis()
    }

    constructor(label: String?, shortCode: String?, billReference: String?, isFavorite: Boolean, businessType: String){
        this.label = label
        this.shortCode = shortCode
        this.billReference = billReference
        contactType = ContactType.COMPANY
        this.isFavorite = isFavorite
        this.businessType = businessType
        timestamp = System.currentTimeMillis()
    }

    /**
     * Lets the caller pick any ContactType for a row keyed by short code and bill reference, where
     * the other company constructors force COMPANY.
     */
    constructor(label: String?, shortCode: String?, billReference: String?, contactType: ContactType?, isFavorite: Boolean){
        this.label = label
        this.shortCode = shortCode
        this.billReference = billReference
        this.contactType = contactType
        this.isFavorite = isFavorite
        timestamp = System.currentTimeMillis()
    }

    /**
     * Restores only what toPairList emits. businessName, businessType, iconUrl, note, timestamp
     * and the other fields keep their defaults. Pairs whose value is null are skipped, so a null
     * favStatus stays null.
     */
    constructor(contactBean: ContactBean) {
        contactBean.toPairList().forEach {
            if (it.second != null) {
                val key = it.first
                val value = it.second.toString()
                when (key) {
                    "label" -> label = value
                    "msisdn" -> msisdn = value
                    "photoContactId" -> photoContactId = value.toLongOrNull()
                    "shortCode" -> shortCode = value
                    "billReference" -> billReference = value
                    "isFavorite" -> isFavorite = ("true" == value)
                    "itemType" -> {
                        // itemType holds the enum ordinal as text, so "1" restores CONTACT.
                        // Reordering ContactType would change which type a stored ordinal maps to.
                        val index = value.toInt()
                        contactType = ContactType.values().find { it.ordinal == index }
                    }
                    "favStatus" -> favStatus = value.toIntOrNull()
                    "favSource" -> favSource = value.toIntOrNull()
                }
            }
        }
    }

    fun toPairList(): List<Pair<String, Any?>> {
        val list = mutableListOf<Pair<String, Any?>>()
        CommonUtils.addIfNotNull(list, "label", label)
        CommonUtils.addIfNotNull(list, "msisdn", msisdn)
        photoContactId?.let {
            CommonUtils.addIfNotNull(list, "photoContactId", it.toString())
        }
        contactType?.let { CommonUtils.addIfNotNull(list, "itemType", it.ordinal.toString()) }
        CommonUtils.addIfNotNull(list, "shortCode", shortCode)
        CommonUtils.addIfNotNull(list, "billReference", billReference)
        // These three pairs are added even when the value is null, and the copy constructor skips
        // such pairs.
        list.add(Pair("isFavorite", isFavorite))
        list.add(Pair("favStatus", favStatus))
        list.add(Pair("favSource", favSource))
        return list
    }

    /**
     * CONTACT rows compare by normalised msisdn, and COMPANY rows by shortCode plus billReference.
     * toString() turns null into "null", so two null numbers match. A String argument is compared
     * with this row's toString().
     */
    override fun equals(other: Any?): Boolean {
        if (other is ContactBean) {
            if (contactType != other.contactType) {
                return false
            } else if (contactType == ContactType.CONTACT) {
                return msisdn.toString() == other.msisdn.toString()
            } else if (contactType == ContactType.COMPANY) {
                return shortCode.toString() == other.shortCode.toString() && billReference.toString() == other.billReference.toString()
            }
        } else if (other is String) {
            return toString() == other
        }
        return false
    }

    /**
     * Hashes exactly the fields that equals compares for CONTACT and COMPANY, so rows that are
     * equal share a hash.
     */
    override fun hashCode(): Int {
        return when (contactType) {
            ContactType.CONTACT -> arrayOf<Any?>(msisdn.toString(), contactType).contentHashCode()
            ContactType.COMPANY -> arrayOf<Any?>(shortCode.toString(), billReference.toString(), contactType).contentHashCode()
            else -> arrayOf(label, msisdn, shortCode, billReference, contactType).contentHashCode()
        }
    }

    override fun toString(): String {
        // Only CONTACT and COMPANY have their own formats. Any other type, or a null type, yields
        // "Section: #label", e.g. "Section: #A" for label "A".
        return contactType?.run {
            when (this) {
                ContactType.CONTACT -> String.format("Contact:%s/%s/%s/fav=%s", label, msisdn, businessName, isFavorite)
                ContactType.COMPANY -> String.format("Company:%s/%s/%s/%s/fav=%s(status=%s src=%s mBusinessType=%s)", label, shortCode, billReference, businessName, isFavorite, favStatus, favSource, businessType)
                else -> null
            }
        } ?: String.format("Section: #%s", label)
    }

}
