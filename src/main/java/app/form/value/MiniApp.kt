/*
 * Describes a mini app with mutable fields that default to empty strings, false, 0 or null. It can
 * be written to and rebuilt from a Parcel, copied into the app.miniapp.model2 MiniApp model, and
 * read through alias properties under other names. Equality and hashing look only at miniAppId,
 * ignoring case, so sets and maps treat two mini apps with the same id as one even when their
 * other fields differ.
 */
package app.form.value

import android.os.Parcel
import android.os.Parcelable
import app.bundle.action.MiniAppLocalInfo
import app.config.security.LoggingBase
import app.miniapp.model2.MiniApp as MiniAppModel
import java.util.Objects

class MiniApp(
    var miniAppId: String = "",
    var miniAppServiceId: String = "",
    var miniAppName: String = "",
    var miniAppDescription: String = "",
    var miniAppRootPath: String = "",
    var miniAppLandingPage: String = "",
    var miniAppUrlIcon: String = "",
    var miniAppUrlImage: String = "",
    var miniAppTermsAndConditionsWereAccepted: Boolean = false,
    var miniAppLastAccessTimestamp: Long = 0L,
    var miniAppStatus: String = "",
    var miniAppVersion: String = "",
    var miniAppUniqueCode: String = "",
    var miniAppWhitelist: List<String> = listOf(),
    var miniAppHighlighted: Boolean = false,
    var miniAppLocalInfo: MiniAppLocalInfo? = null
) : Parcelable, LoggingBase() {

    /**
     * The write order is the parcel format: createFromParcel reads fields in exactly this order,
     * so any added, removed or reordered field must change both methods together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(miniAppId)
        parcel.writeString(miniAppServiceId)
        parcel.writeString(miniAppName)
        parcel.writeString(miniAppDescription)
        parcel.writeString(miniAppRootPath)
        parcel.writeString(miniAppLandingPage)
        parcel.writeString(miniAppUrlIcon)
        parcel.writeString(miniAppUrlImage)
        // Booleans are written as 1 or 0 and read back with `!= 0`.
        parcel.writeInt(if (miniAppTermsAndConditionsWereAccepted) 1 else 0)
        parcel.writeLong(miniAppLastAccessTimestamp)
        parcel.writeString(miniAppStatus)
        parcel.writeString(miniAppVersion)
        parcel.writeString(miniAppUniqueCode)
        parcel.writeStringList(miniAppWhitelist)
        parcel.writeInt(if (miniAppHighlighted) 1 else 0)
        // Local info is written as a nullable Parcelable and read back with MiniApp's class
        // loader.
        parcel.writeParcelable(miniAppLocalInfo, flags)
    }

    companion object CREATOR : Parcelable.Creator<MiniApp> {
        override fun createFromParcel(parcel: Parcel): MiniApp {
            // The `!!` reads hold for parcels made by writeToParcel, since every string and the
            // whitelist are non-null there.
            return MiniApp(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.createStringArrayList()!!,
                parcel.readInt() != 0,
                parcel.readParcelable(MiniApp::class.java.classLoader)
            )
        }

        /**
         * Parcelable.Creator requires this; every slot starts null.
         */
        override fun newArray(size: Int): Array<MiniApp?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Copies every field except miniAppLocalInfo into a new model object.
     */
    fun toPickableEntity(): MiniAppModel {
        return MiniAppModel().apply {
            appId = miniAppId
            serviceId = miniAppServiceId
            name = miniAppName
            description = miniAppDescription
            rootPath = miniAppRootPath
            landingPage = miniAppLandingPage
            iconUrl = miniAppUrlIcon
            imageUrl = miniAppUrlImage
            termsAndConditionsAccepted = miniAppTermsAndConditionsWereAccepted
            lastAccessTimestamp = miniAppLastAccessTimestamp
            status = miniAppStatus
            uniqueCode = miniAppUniqueCode
            version = miniAppVersion
            whitelist = miniAppWhitelist
            highlighted = miniAppHighlighted
        }
    }

    // The names the services list, the services view model and the mini app host read these
    // fields by.
    val id: String get() = miniAppId
    val name: String get() = miniAppName
    /**
     * Returns the same value as `name`.
     */
    val title: String get() = miniAppName
    val iconUrl: String get() = miniAppUrlIcon
    val backgroundUrl: String get() = miniAppUrlImage
    val highlighted: Boolean get() = miniAppHighlighted
    /**
     * Read-write aliases: setting localInfo or lastOpenedTime changes miniAppLocalInfo or
     * miniAppLastAccessTimestamp.
     */
    var localInfo: MiniAppLocalInfo?
        get() = miniAppLocalInfo
        set(value) { miniAppLocalInfo = value }
    var lastOpenedTime: Long
        get() = miniAppLastAccessTimestamp
        set(value) { miniAppLastAccessTimestamp = value }

    /** Highlighted services are ordered by this, highest first: the most recently opened first. */
    val priority: Long get() = miniAppLastAccessTimestamp

    /** Ties in [priority] are ordered by this, ascending: by name. */
    val fallback: String get() = miniAppName

    /** Two mini apps are the same when their ids match, ignoring case. */
    override fun equals(other: Any?) = if (this === other) {
        true
    } else if (other == null || MiniApp::class.java != other::class.java) {
        // The class must match exactly, and no field other than the id is compared.
        false
    } else miniAppId.equals((other as MiniApp).miniAppId, true)

    /**
     * Upper- then lower-casing each character matches how the ignore-case comparison in equals
     * treats characters, so ids equal under equals hash alike; "AbC" and "abc" both hash as [a, b,
     * c].
     */
    override fun hashCode(): Int =
        Objects.hash(miniAppId.map { Character.toLowerCase(Character.toUpperCase(it)) })

    override fun toString(): String {
        // Every field except miniAppWhitelist is included.
        return "MiniApp(miniAppId='$miniAppId', miniAppServiceId=$miniAppServiceId, " +
                "miniAppName='$miniAppName', miniAppDescription='$miniAppDescription', " +
                "miniAppRootPath='$miniAppRootPath', miniAppLandingPage='$miniAppLandingPage', " +
                "miniAppUrlIcon='$miniAppUrlIcon', miniAppUrlImage='$miniAppUrlImage', " +
                "miniAppTermsAndConditionsWereAccepted=$miniAppTermsAndConditionsWereAccepted, " +
                "miniAppLastAccessTimestamp=$miniAppLastAccessTimestamp, " +
                "miniAppLocalInfo=$miniAppLocalInfo, " +
                "miniAppStatus=$miniAppStatus, miniAppVersion=$miniAppVersion, " +
                "miniAppUniqueCode=$miniAppUniqueCode, " +
                "miniAppHighlighted=$miniAppHighlighted)"
    }
}
