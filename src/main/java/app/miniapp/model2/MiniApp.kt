/*
 * Holds one mini app's fields and exposes them to generic pickers through PickableEntity. The
 * picker's code, label and icon map straight onto appId, name and iconUrl, and every other field
 * travels as a named pair. getProperties and setProperty use the same key strings, but setProperty
 * takes only strings, so Boolean and Long fields are parsed on the way in. Neither whitelist nor
 * localInfo can be set through setProperty. The typealias lets callers refer to this same class as
 * JSONMiniApp, which is also the label that toString prints.
 */
package app.miniapp.model2

import app.bundle.action.MiniAppLocalInfo
import com.calmetra.ConfigurationManagerLib.entities.modules.PickableEntity

/** The name the mini app manager reads stored mini apps by. */
typealias JSONMiniApp = MiniApp

/**
 * Mini app model, exposed to pickers as a [PickableEntity].
 * Equality and hash code depend on [appId] only.
 */
class MiniApp : PickableEntity {

    /**
     * Doubles as the picker code. Because hashCode reads it, changing it while the object sits in
     * a HashSet or serves as a HashMap key leaves it filed under the old hash.
     */
    var appId: String = ""
    var serviceId: String = ""
    var name: String = ""
    var description: String = ""
    var rootPath: String = ""
    var landingPage: String = ""

    /**
     * Pickers read and write this as the icon URL, and the setter only stores the value.
     */
    var iconUrl: String = ""
    set(value) {
        field = value
    }
    var imageUrl: String = ""
    /**
     * Not part of the property pairs in either direction; it shows up only in toString.
     */
    var localInfo: MiniAppLocalInfo? = null
    /**
     * setProperty fills this with toLong, so text such as "" or "12.5" throws
     * NumberFormatException and the field keeps its old value.
     */
    var lastAccessTimestamp: Long = 0L
    var status: String = ""
    var version: String = ""
    var uniqueCode: String = ""
    /**
     * getProperties exports the List object itself, but setProperty has no case for it.
     */
    var whitelist: List<String> = emptyList()
    var highlighted: Boolean = false
    var termsAndConditionsAccepted: Boolean = false

    override fun getCode(): String = appId

    override fun setCode(code: String) { appId = code }

    override fun getLabel(): String = name

    override fun setLabel(label: String) { name = label }

    override fun getUrlIcon(): String = iconUrl

    override fun setUrlIcon(urlIcon: String) { iconUrl = urlIcon }

    /**
     * Builds a fresh list of 15 pairs on each call. Values keep their own types (String, Boolean,
     * Long, List) rather than being turned into text.
     */
    override fun getProperties(): List<android.util.Pair<String, Any>> {
        val list = ArrayList<android.util.Pair<String, Any>>()
        list.add(android.util.Pair("miniAppId", appId))
        list.add(android.util.Pair("miniAppServiceId", serviceId))
        list.add(android.util.Pair("miniAppName", name))
        list.add(android.util.Pair("miniAppDescription", description))
        list.add(android.util.Pair("miniAppRootPath", rootPath))
        list.add(android.util.Pair("miniAppLandingPage", landingPage))
        list.add(android.util.Pair("miniAppUrlIcon", iconUrl))
        list.add(android.util.Pair("miniAppUrlImage", imageUrl))
        list.add(android.util.Pair("miniAppTermsAndConditionsWereAccepted", termsAndConditionsAccepted))
        list.add(android.util.Pair("miniAppStatus", status))
        list.add(android.util.Pair("miniAppVersion", version))
        list.add(android.util.Pair("miniAppUniqueCode", uniqueCode))
        list.add(android.util.Pair("miniAppWhitelist", whitelist))
        list.add(android.util.Pair("miniAppLastAccessTimestamp", lastAccessTimestamp))
        list.add(android.util.Pair("miniAppHighlighted", highlighted))
        return list
    }

    /**
     * Unknown names fall through the when and are ignored. toBoolean gives true only for "true" in
     * any letter case, so "yes" or "1" store false.
     */
    override fun setProperty(propertyName: String, propertyValue: String) {
        when (propertyName) {
            "miniAppId" -> appId = propertyValue
            "miniAppServiceId" -> serviceId = propertyValue
            "miniAppName" -> name = propertyValue
            "miniAppDescription" -> description = propertyValue
            "miniAppRootPath" -> rootPath = propertyValue
            "miniAppLandingPage" -> landingPage = propertyValue
            "miniAppUrlIcon" -> iconUrl = propertyValue
            "miniAppUrlImage" -> imageUrl = propertyValue
            "miniAppVersion" -> version = propertyValue
            "miniAppUniqueCode" -> uniqueCode = propertyValue
            "miniAppStatus" -> status = propertyValue
            "miniAppTermsAndConditionsWereAccepted" -> termsAndConditionsAccepted = propertyValue.toBoolean()
            "miniAppLastAccessTimestamp" -> lastAccessTimestamp = propertyValue.toLong()
            "miniAppHighlighted" -> highlighted = propertyValue.toBoolean()
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact runtime class. For a null argument the safe call yields null, which
        // never equals MiniApp's class, so the method returns false.
        if (MiniApp::class.java != other?.javaClass) return false
        other as MiniApp

        return appId == other.appId
    }

    override fun hashCode(): Int = appId.hashCode()

    /**
     * Quotes only some of the string fields: serviceId, status and version appear bare. It also
     * includes localInfo, which getProperties leaves out.
     */
    override fun toString(): String {
        val sb = StringBuilder("JSONMiniApp(")
        sb.append("miniAppId='")
        sb.append(appId)
        sb.append("', miniAppServiceId=")
        sb.append(serviceId)
        sb.append(", miniAppName='")
        sb.append(name)
        sb.append("', miniAppDescription='")
        sb.append(description)
        sb.append("', ")
        sb.append("miniAppRootPath='")
        sb.append(rootPath)
        sb.append("', miniAppLandingPage='")
        sb.append(landingPage)
        sb.append("', miniAppUrlIcon='")
        sb.append(iconUrl)
        sb.append("', ")
        sb.append("miniAppUrlImage='")
        sb.append(imageUrl)
        sb.append("', miniAppTermsAndConditionsWereAccepted=")
        sb.append(termsAndConditionsAccepted)
        sb.append(", ")
        sb.append("miniAppLastAccessTimestamp=")
        sb.append(lastAccessTimestamp)
        sb.append(", miniAppLocalInfo=")
        sb.append(localInfo)
        sb.append(", miniAppStatus=")
        sb.append(status)
        sb.append(", miniAppVersion=").append(version)
        sb.append(",").append("miniAppUniqueCode=").append(uniqueCode)
        sb.append(", miniAppWhitelist=").append(whitelist)
        sb.append(", miniAppHighlighted=").append(highlighted)
        sb.append(')')
        return sb.toString()
    }
}
