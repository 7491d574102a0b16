/*
 * Lists the possible outcomes of a reversal as Parcelable types, so they can travel in bundles.
 * Only ErrorResult carries data, and it is parcelled by hand. Each other outcome is a stateless
 * object handled by @Parcelize.
 */
package app.reversal.result

import android.os.Parcel
import android.os.Parcelable
import app.ui.ErrorCode
import kotlinx.android.parcel.Parcelize

sealed class ReversalResult : Parcelable {
    /**
     * When no code is given, the error code defaults to the name of ErrorCode.UNKNOWN.
     */
    class ErrorResult(val errorCode: String = ErrorCode.UNKNOWN.name) : ReversalResult() {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(errorCode)
        }

        override fun describeContents(): Int = 0

        /**
         * Naming the companion CREATOR gives the static CREATOR field that Android requires for
         * Parcelable classes.
         */
        companion object CREATOR : Parcelable.Creator<ErrorResult> {
            /**
             * The !! holds because writeToParcel always writes the non-null errorCode.
             */
            override fun createFromParcel(parcel: Parcel): ErrorResult = ErrorResult(parcel.readString()!!)
            override fun newArray(size: Int): Array<ErrorResult?> = arrayOfNulls(size)
        }
    }

    @Parcelize
    object CompletedResult : ReversalResult()

    @Parcelize
    object TimeoutResult : ReversalResult()

    @Parcelize
    object CancelledResult : ReversalResult()

    @Parcelize
    object PendingResult : ReversalResult()

    @Parcelize
    object RejectedResult : ReversalResult()
}
