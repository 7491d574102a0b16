/*
 * Defines a sealed, parcelable set of transaction directions, each holding the sign shown before
 * displayed amounts.
 */
package app.transaction.type

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

sealed class TransactionType(val symbol: String) : Parcelable {

    @Parcelize
    object PositiveType : TransactionType("+")
    @Parcelize
    object NegativeType : TransactionType("-")
    @Parcelize
    object UnspecifiedType : TransactionType("")
}
