/*
 * Carries a notification's translated title and description plus its action data, read from JSON
 * by Gson names and passed between components as a Parcelable. Both translation objects are
 * written as nested parcelables, while the action data is written inline.
 */
package b.a.a.a.a.c.dashboard.model

import android.os.Parcel
import android.os.Parcelable
import app.bundle.action.TranslationItem
import com.google.gson.annotations.SerializedName

data class ActionNotification(
    @SerializedName("title") val title: TranslationItem.TranslationLanguages,
    @SerializedName("description") val description: TranslationItem.TranslationLanguages,
    @SerializedName("data") val data: DashboardActionData
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(title, flags)
        parcel.writeParcelable(description, flags)
        // the data is written inline and read back through its own CREATOR
        data.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActionNotification> {
        /**
         * Fields are read in the order they were written. The !! throws if a title or description
         * parcelable comes back null.
         */
        override fun createFromParcel(parcel: Parcel): ActionNotification = ActionNotification(
            parcel.readParcelable(ActionNotification::class.java.classLoader)!!,
            parcel.readParcelable(ActionNotification::class.java.classLoader)!!,
            DashboardActionData.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<ActionNotification?> = arrayOfNulls(size)
    }
}
