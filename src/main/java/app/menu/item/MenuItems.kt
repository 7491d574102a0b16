/*
 * Each MenuItem subclass writes its fields in a fixed order and reads them back in that same
 * order. The leading six fields share one layout across every subclass. ListMenuItem nests items
 * recursively. BundleMenuItem and ListCustomActionItem nest another Parcelable, while the
 * enum-typed fields travel by constant name.
 */
package app.menu.item

import android.os.Parcel
import android.os.Parcelable
import app.bundle.action.ActionListItem.ActionItemData
import app.bundle.model.BundlePlan
import app.bundle.model.DetailKey
import app.movemoney.types.MoveMoneyType
import app.movemoney.types.SettingsItem
import app.payment.modules.TransactionType
import com.ixvoza.mpesa.R

/**
 * Has no members of its own; it only serves as the enclosing scope for the MenuItem hierarchy.
 */
abstract class MenuItems {

    /**
     * Sealed, so every subclass is declared in this file and a `when` over MenuItem can be
     * exhaustive. Each subclass writes the same six leading fields in the same order (position,
     * stringResId, label, parent, iconResId, iconResName) and then its own extras. Its creator
     * must read them back in exactly that order and with the same types. Adding, removing or
     * reordering a field on only one side shifts every later read.
     */
    sealed class MenuItem : Parcelable {
        /**
         * Subclasses override this with var, so position can be reassigned after construction.
         * Because it is a data-class constructor property, a new value also changes equals and
         * hashCode, so an item changed while held in a hash-based set or used as a map key can no
         * longer be found there.
         */
        abstract val position: Int
        /**
         * Carried through the parcel as a plain Int, exactly as held, and nothing here resolves it
         * to text. ListCustomActionItem defaults it to 0, while most other subclasses default it
         * to R.string.empty_string.
         */
        abstract val stringResId: Int
        /**
         * Nullable on every subclass: writeString(null) is read back by readString as null, so a
         * missing label survives the round trip, unlike the non-null String extras further down
         * that the creators read with !!.
         */
        abstract val label: String?
        abstract val iconResId: Int
        /**
         * Same null handling as label: every creator passes this readString result straight
         * through without !!, so null stays null.
         */
        abstract val iconResName: String?

        /**
         * Component types
         */

        data class NoActionMenuItem(
            override var position: Int,
            override val stringResId: Int,
            override val label: String?,
            val parent: Int,
            override val iconResId: Int,
            override val iconResName: String?) : MenuItem() {
            // Android finds a Parcelable's creator through a static field named CREATOR. @JvmField
            // makes this companion property that static field instead of a getter on the Companion
            // object, and without it readParcelable on the receiving side cannot rebuild the item.
            // The same holds for every CREATOR below.
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<NoActionMenuItem> = NoActionMenuItemCreator()
            }

            // Zero declares that the written contents hold no file descriptors; every subclass
            // here returns the same.
            override fun describeContents() = 0
            // parent is written between label and iconResId because that is its place in the
            // constructor, which lets the creator pass its reads positionally.
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(position)
                dest.writeInt(stringResId)
                dest.writeString(label)
                dest.writeInt(parent)
                dest.writeInt(iconResId)
                dest.writeString(iconResName)
            }

            // Kotlin evaluates constructor arguments left to right, so the readInt and readString
            // calls run in the listed order and each consumes the next value in the parcel. Their
            // order must stay identical to writeToParcel.
            class NoActionMenuItemCreator : Parcelable.Creator<NoActionMenuItem> {
                override fun createFromParcel(parcel: Parcel): NoActionMenuItem =
                    NoActionMenuItem(
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString()
                    )
                /**
                 * Used by Parcel when it unmarshals typed arrays; the slots start as null and are
                 * filled by the caller.
                 */
                override fun newArray(size: Int): Array<NoActionMenuItem?> = arrayOfNulls(size)
            }

        }

        /**
         * Shares the six-field wire format with NoActionMenuItem and CurrentBalance; when written
         * through writeParcelable, the class name recorded first keeps a separator from coming
         * back as another type. Every constructor parameter has a default, so SeparatorMenuItem()
         * is valid.
         */
        data class SeparatorMenuItem(
            override var position: Int = 0,
            override val stringResId: Int = R.string.empty_string,
            override val label: String? = null,
            val parent: Int = 0,
            override val iconResId: Int = 0,
            override val iconResName: String? = null) : MenuItem() {
            /**
             * A single positional Int, as in SeparatorMenuItem(x), resolves to this constructor
             * rather than to the primary one's position, because Kotlin prefers the overload that
             * needs no default values. It sets only stringResId and leaves position, parent and
             * iconResId at 0 and both strings null.
             */
            constructor(title: Int) : this(stringResId = title)
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<SeparatorMenuItem> = SeparatorMenuItemCreator()
            }

            override fun describeContents() = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(position)
                dest.writeInt(stringResId)
                dest.writeString(label)
                dest.writeInt(parent)
                dest.writeInt(iconResId)
                dest.writeString(iconResName)
            }

            class SeparatorMenuItemCreator : Parcelable.Creator<SeparatorMenuItem> {
                /**
                 * Reads the same six values NoActionMenuItemCreator reads, so a parcel written by
                 * any six-field subclass would decode here with the same values; only the class
                 * name stored by writeParcelable keeps them apart.
                 */
                override fun createFromParcel(parcel: Parcel): SeparatorMenuItem =
                    SeparatorMenuItem(
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString()
                    )

                override fun newArray(size: Int): Array<SeparatorMenuItem?> = arrayOfNulls(size)
            }
        }

        /**
         * Extends the common six fields with appVersion, which is non-null and written last.
         */
        data class RequestMoneyListItem(
            override var position: Int = 0,
            override val stringResId: Int = R.string.empty_string,
            override val label: String? = null,
            val parent: Int = 0,
            override val iconResId: Int = 0,
            override val iconResName: String? = null,
            val appVersion: String = "") : MenuItem() {
            /**
             * Maps its arguments onto the primary constructor: nameId becomes stringResId,
             * parentNameId becomes parent, icon becomes iconResId and order becomes position.
             * Example: RequestMoneyListItem(a, b, c) yields position 0, label null, iconResName
             * null and the default appVersion.
             */
            constructor(nameId: Int, parentNameId: Int, icon: Int, order: Int = 0) :
                this(order, nameId, null, parentNameId, icon, null)
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<RequestMoneyListItem> = RequestMoneyListItemCreator()
            }

            override fun describeContents() = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(position)
                dest.writeInt(stringResId)
                dest.writeString(label)
                dest.writeInt(parent)
                dest.writeInt(iconResId)
                dest.writeString(iconResName)
                // appVersion goes after the six common fields, so any new field must be appended
                // here and read at the matching place in the creator.
                dest.writeString(appVersion)
            }

            class RequestMoneyListItemCreator : Parcelable.Creator<RequestMoneyListItem> {
                /**
                 * appVersion is read with !!, so a parcel holding a null string in that slot
                 * throws NullPointerException here instead of producing an item. One written by
                 * writeToParcel above never does, as appVersion cannot be null.
                 */
                override fun createFromParcel(parcel: Parcel): RequestMoneyListItem =
                    RequestMoneyListItem(
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString(),
                        parcel.readString()!!
                    )

                override fun newArray(size: Int): Array<RequestMoneyListItem?> = arrayOfNulls(size)
            }
        }

        data class AppInfoMenuItem(
            override var position: Int = 0,
            override val stringResId: Int = R.string.empty_string,
            override val label: String? = null,
            val parent: Int = 0,
            override val iconResId: Int = 0,
            override val iconResName: String? = null,
            val appVersion: String = "",
            val copyrightYear: Int = R.string.empty_string) : MenuItem() {
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<AppInfoMenuItem> = AppInfoMenuItemCreator()
            }

            override fun describeContents() = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(position)
                dest.writeInt(stringResId)
                dest.writeString(label)
                dest.writeInt(parent)
                dest.writeInt(iconResId)
                dest.writeString(iconResName)
                dest.writeString(appVersion)
                // This Int follows a String, and the creator must read them in the same order.
                // Swapping the reads would make readString consume the int's bytes and misalign
                // everything after.
                dest.writeInt(copyrightYear)
            }

            class AppInfoMenuItemCreator : Parcelable.Creator<AppInfoMenuItem> {
                override fun createFromParcel(parcel: Parcel): AppInfoMenuItem = AppInfoMenuItem(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readInt()
                )

                override fun newArray(size: Int): Array<AppInfoMenuItem?> = arrayOfNulls(size)
            }
        }

        /**
         * Adds a Boolean and a non-null eventId; the Boolean is carried as an Int because the
         * creator decodes it with readInt.
         */
        data class DynamicScreenMenuItem(
            override var position: Int = 0,
            override val stringResId: Int = R.string.empty_string,
            override val label: String? = null,
            val parent: Int = 0,
            override val iconResId: Int = 0,
            override val iconResName: String? = null,
            val isFeatured: Boolean = false,
            val eventId: String = "") : MenuItem() {
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<DynamicScreenMenuItem> = DynamicScreenMenuItemCreator()
            }

            override fun describeContents() = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(position)
                dest.writeInt(stringResId)
                dest.writeString(label)
                dest.writeInt(parent)
                dest.writeInt(iconResId)
                dest.writeString(iconResName)
                // Encodes true as 1 and false as 0. The creator treats any non-zero value as true,
                // so 1 maps to true and 0 to false.
                dest.writeInt((if (isFeatured) 1 else 0))
                dest.writeString(eventId)
            }

            class DynamicScreenMenuItemCreator : Parcelable.Creator<DynamicScreenMenuItem> {
                /**
                 * The seventh read turns the int back into isFeatured, and the eighth reads
                 * eventId with !!, so a null in that slot throws NullPointerException.
                 */
                override fun createFromParcel(parcel: Parcel): DynamicScreenMenuItem =
                    DynamicScreenMenuItem(
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString(),
                        (parcel.readInt() != 0),
                        parcel.readString()!!)

                override fun newArray(size: Int): Array<DynamicScreenMenuItem?> = arrayOfNulls(size)

            }
        }

        /**
         * Carries only the six common fields, so its wire format equals NoActionMenuItem's and
         * SeparatorMenuItem's; only the recorded class name tells them apart.
         */
        data class CurrentBalance(
            override var position: Int = 0,
            override val stringResId: Int = R.string.empty_string,
            override val label: String? = null,
            val parent: Int = 0,
            override val iconResId: Int = 0,
            override val iconResName: String? = null) : MenuItem() {
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<CurrentBalance> = CurrentBalanceMenuItemCreator()
            }

            override fun describeContents() = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(position)
                dest.writeInt(stringResId)
                dest.writeString(label)
                dest.writeInt(parent)
                dest.writeInt(iconResId)
                dest.writeString(iconResName)
            }

            class CurrentBalanceMenuItemCreator : Parcelable.Creator<CurrentBalance> {
                override fun createFromParcel(parcel: Parcel): CurrentBalance = CurrentBalance(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()
                )

                override fun newArray(size: Int): Array<CurrentBalance?> = arrayOfNulls(size)
            }

        }

        /**
         * items has no default, so every caller must pass it, null or not. As a data-class
         * property it takes part in equals, which compares lists element by element, nested
         * ListMenuItems included.
         */
        data class ListMenuItem(
            override var position: Int = 0,
            override val stringResId: Int = R.string.empty_string,
            override val label: String? = null,
            val parent: Int = 0,
            override val iconResId: Int = 0,
            override val iconResName: String? = null,
            val items: List<MenuItem>?) : MenuItem() {
            /**
             * Sets only stringResId and items; position, parent and iconResId stay 0 and both
             * strings stay null.
             */
            constructor(title: Int, items: List<MenuItem>?) : this(stringResId = title, items = items)
            /**
             * Maps nameId to stringResId, parentNameId to parent, icon to iconResId and order to
             * position. items sits before order, so passing order positionally also requires every
             * argument before it.
             */
            constructor(nameId: Int, parentNameId: Int = 0, icon: Int = 0, items: List<MenuItem>?, order: Int = 0) :
                this(order, nameId, null, parentNameId, icon, null, items)

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<ListMenuItem> = ListMenuItemCreator()
            }

            override fun describeContents() = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(position)
                dest.writeInt(stringResId)
                dest.writeString(label)
                dest.writeInt(parent)
                dest.writeInt(iconResId)
                dest.writeString(iconResName)

                // A leading 1 or 0 keeps a null list apart from an empty one. Example: null writes
                // just 0, an empty list writes 1 then 0, and a list of two items writes 1, 2 and
                // then the two parcelables.
                if (items != null) {
                    dest.writeInt(1)
                    dest.writeInt(items.size)
                    items.forEach {
                        // writeParcelable records each element's class before its fields, so the
                        // list can mix any MenuItem subclasses, nested ListMenuItems included,
                        // which recurse.
                        dest.writeParcelable(it, flags)
                    }
                } else {
                    dest.writeInt(0)
                }
            }

            class ListMenuItemCreator : Parcelable.Creator<ListMenuItem> {
                /**
                 * The common fields are read into locals first because the list that follows needs
                 * a loop and cannot be read inline inside a constructor call.
                 */
                override fun createFromParcel(parcel: Parcel): ListMenuItem {
                    val position = parcel.readInt()
                    val stringResId = parcel.readInt()
                    val labelStr = parcel.readString()
                    val parent = parcel.readInt()
                    val iconResId = parcel.readInt()
                    val iconResName = parcel.readString()
                    // Left null when the presence flag is 0, so a null list comes back as null and
                    // an empty list comes back as an empty list.
                    var items: ArrayList<MenuItem>? = null
                    val flagItems = parcel.readInt()

                    if (flagItems != 0) {
                        // Taken from the parcel as written. ArrayList throws
                        // IllegalArgumentException for a negative capacity, so a damaged count
                        // fails on the next line.
                        val size = parcel.readInt()
                        items = ArrayList(size)
                        repeat(size) {
                            // readParcelable reads back the class name stored by writeParcelable
                            // and uses this class loader to find that subclass's CREATOR. A null
                            // result is skipped by ?.let, so the list can end up shorter than
                            // size.
                            parcel.readParcelable<MenuItem>(ListMenuItem::class.java.classLoader)?.let {
                                items.add(it)
                            }
                        }
                    }

                    return ListMenuItem(position, stringResId, labelStr, parent, iconResId, iconResName, items)
                }

                override fun newArray(size: Int): Array<ListMenuItem?> = arrayOfNulls(size)
            }

        }

        /**
         * bundleInfo and key have no defaults, so they must always be given; bundlePlan defaults
         * to a fresh BundlePlan() and travels as a nested parcelable.
         */
        data class BundleMenuItem(
            override var position: Int = 0,
            override val stringResId: Int = R.string.empty_string,
            override val label: String? = null,
            val parent: Int = 0,
            override val iconResId: Int = 0,
            override val iconResName: String? = null,
            val bundleInfo: DetailKey,
            val type: String = "",
            val key: String,
            val description: String = "",
            val bundlePlan: BundlePlan = BundlePlan()) : MenuItem() {
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<BundleMenuItem> = BundleMenuItemCreator()
            }

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(position)
                dest.writeInt(stringResId)
                dest.writeString(label)
                dest.writeInt(parent)
                dest.writeInt(iconResId)
                dest.writeString(iconResName)
                // The enum travels by its constant name, so reordering DetailKey's constants
                // leaves earlier parcels readable. Renaming or removing a constant makes
                // DetailKey.valueOf in the creator throw IllegalArgumentException.
                dest.writeString(bundleInfo.name)
                dest.writeString(type)
                dest.writeString(key)
                dest.writeString(description)
                // writeParcelable writes bundlePlan's class name followed by its own fields, and
                // the creator reads it back with readParcelable at this same point.
                dest.writeParcelable(bundlePlan, flags)
            }

            class BundleMenuItemCreator : Parcelable.Creator<BundleMenuItem> {
                /**
                 * Every String after the first six reads is taken with !!, and bundlePlan is
                 * asserted non-null. A null in any of those slots therefore throws
                 * NullPointerException rather than falling back to the constructor defaults.
                 */
                override fun createFromParcel(parcel: Parcel): BundleMenuItem = BundleMenuItem(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    DetailKey.valueOf(parcel.readString()!!),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readParcelable<BundlePlan>(BundleMenuItem::class.java.classLoader)!!)

                override fun newArray(size: Int): Array<BundleMenuItem?> = arrayOfNulls(size)
            }
        }

        /**
         * Actions for MoveMoney flow
         */
        data class ActionMoveMoneyMenuItem(
            override var position: Int = 0,
            override val stringResId: Int = R.string.empty_string,
            override val label: String? = null,
            val parent: Int = 0,
            override val iconResId: Int,
            override val iconResName: String? = null,
            val moveMoneyType: MoveMoneyType) : MenuItem() {
            /**
             * Maps nameId to stringResId, parentNameId to parent, icon to iconResId, type to
             * moveMoneyType and order to position. icon is required here, as it is in the primary
             * constructor, where iconResId has no default.
             */
            constructor(nameId: Int, parentNameId: Int, icon: Int, type: MoveMoneyType, order: Int = 0) :
                this(order, nameId, null, parentNameId, icon, null, type)
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<ActionMoveMoneyMenuItem> = ActionMoveMoneyMenuItemCreator()
            }

            override fun describeContents() = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(position)
                dest.writeInt(stringResId)
                dest.writeString(label)
                dest.writeInt(parent)
                dest.writeInt(iconResId)
                dest.writeString(iconResName)
                // Stored by constant name and restored with MoveMoneyType.valueOf, which throws
                // IllegalArgumentException for a name the enum does not have.
                dest.writeString(moveMoneyType.name)
            }

            class ActionMoveMoneyMenuItemCreator : Parcelable.Creator<ActionMoveMoneyMenuItem> {
                override fun createFromParcel(parcel: Parcel): ActionMoveMoneyMenuItem =
                    ActionMoveMoneyMenuItem(
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString(),
                        MoveMoneyType.valueOf(parcel.readString()!!)
                    )

                override fun newArray(size: Int): Array<ActionMoveMoneyMenuItem?> = arrayOfNulls(size)
            }

        }

        /**
         * Every parameter is required, with no defaults and no secondary constructor; currency and
         * the action are both non-null.
         */
        data class CurrencySelectorItem(
            override var position: Int,
            override val stringResId: Int,
            override val label: String?,
            val parent: Int,
            override val iconResId: Int,
            override val iconResName: String?,
            val currency: String,
            val action: MoveMoneyType) : MenuItem() {
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<CurrencySelectorItem> =
                    CurrencySelectorItemCreator()
            }

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(position)
                dest.writeInt(stringResId)
                dest.writeString(label)
                dest.writeInt(parent)
                dest.writeInt(iconResId)
                dest.writeString(iconResName)
                dest.writeString(currency)
                // action travels by its enum name, after currency. The creator reads currency
                // first with !!, then passes the second string to MoveMoneyType.valueOf.
                dest.writeString(action.name)
            }

            class CurrencySelectorItemCreator : Parcelable.Creator<CurrencySelectorItem> {
                override fun createFromParcel(parcel: Parcel): CurrencySelectorItem =
                    CurrencySelectorItem(
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString(),
                        parcel.readString()!!,
                        MoveMoneyType.valueOf(parcel.readString()!!)
                    )

                override fun newArray(size: Int): Array<CurrencySelectorItem?> = arrayOfNulls(size)
            }
        }

        /**
         * Carries two enums, each by name. moveMoneyType is written before transactionType and
         * must be read in that order, since swapping the reads would hand one enum's name to the
         * other enum's valueOf.
         */
        data class InternationalMenuItem(
            override var position: Int = 0,
            override val stringResId: Int = R.string.empty_string,
            override val label: String? = null,
            val parent: Int = 0,
            override val iconResId: Int,
            override val iconResName: String? = null,
            val moveMoneyType: MoveMoneyType,
            val transactionType: TransactionType) : MenuItem() {
            /**
             * Unlike the other secondary constructors here it takes no order argument, so items
             * built through it start at position 0.
             */
            constructor(nameId: Int, parentNameId: Int, icon: Int, type: MoveMoneyType, transactionType: TransactionType) :
                this(0, nameId, null, parentNameId, icon, null, type, transactionType)
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<InternationalMenuItem> = InternationalMenuItemCreator()
            }

            override fun describeContents() = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(position)
                dest.writeInt(stringResId)
                dest.writeString(label)
                dest.writeInt(parent)
                dest.writeInt(iconResId)
                dest.writeString(iconResName)
                dest.writeString(moveMoneyType.name)
                dest.writeString(transactionType.name)
            }

            class InternationalMenuItemCreator : Parcelable.Creator<InternationalMenuItem> {
                /**
                 * Both enum reads assert a non-null string and then resolve it with valueOf, so
                 * either step can throw if the parcel holds an unexpected value.
                 */
                override fun createFromParcel(parcel: Parcel): InternationalMenuItem = InternationalMenuItem(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    MoveMoneyType.valueOf(parcel.readString()!!),
                    TransactionType.valueOf(parcel.readString()!!)
                )

                override fun newArray(size: Int): Array<InternationalMenuItem?> = arrayOfNulls(size)
            }
        }


        /**
         * iconResId and settingsItem have no defaults; settingsItem is written by its enum name
         * and restored with SettingsItem.valueOf.
         */
        data class ActionSettingsMenuItem(
            override var position: Int = 0,
            override val stringResId: Int = R.string.empty_string,
            override val label: String? = null,
            val parent: Int = 0,
            override val iconResId: Int,
            override val iconResName: String? = null,
            val settingsItem: SettingsItem) : MenuItem() {
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<ActionSettingsMenuItem> = ActionSettingsMenuItemCreator()
            }

            override fun describeContents() = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(position)
                dest.writeInt(stringResId)
                dest.writeString(label)
                dest.writeInt(parent)
                dest.writeInt(iconResId)
                dest.writeString(iconResName)
                dest.writeString(settingsItem.name)
            }

            class ActionSettingsMenuItemCreator : Parcelable.Creator<ActionSettingsMenuItem> {
                override fun createFromParcel(parcel: Parcel): ActionSettingsMenuItem =
                    ActionSettingsMenuItem(
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString(),
                        SettingsItem.valueOf(parcel.readString()!!)
                    )

                override fun newArray(size: Int): Array<ActionSettingsMenuItem?> = arrayOfNulls(size)
            }

        }

        /**
         * stringResId defaults to 0 here rather than R.string.empty_string, and both nameKey and
         * data may be null.
         */
        data class ListCustomActionItem(
            override var position: Int = 0,
            override val stringResId: Int = 0,
            override val label: String? = null,
            val parent: Int = 0,
            override val iconResId: Int = 0,
            override val iconResName: String? = null,
            val nameKey: String? = null,
            val data: ActionItemData? = null) : MenuItem() {
            /**
             * Maps title to stringResId, titleText to label, titleXmlName to nameKey, iconXmlName
             * to iconResName and actionData to data, leaving position, parent and iconResId at 0.
             * titleXmlName, iconXmlName and actionData have no defaults and must be passed, even
             * as null.
             */
            constructor(title: Int = 0, titleText: String? = null, titleXmlName: String?, iconXmlName: String?, actionData: ActionItemData?) :
                this(stringResId = title, label = titleText, iconResName = iconXmlName, nameKey = titleXmlName, data = actionData)
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<ListCustomActionItem> = ListCustomActionItemCreator()
            }

            override fun describeContents() = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(position)
                dest.writeInt(stringResId)
                dest.writeString(label)
                dest.writeInt(parent)
                dest.writeInt(iconResId)
                dest.writeString(iconResName)
                dest.writeString(nameKey)
                // writeParcelable accepts null and writes a null marker, for which readParcelable
                // returns null, so an absent data survives the round trip.
                dest.writeParcelable(data, flags)
            }

            class ListCustomActionItemCreator : Parcelable.Creator<ListCustomActionItem> {
                /**
                 * Unlike BundleMenuItemCreator, nothing here is read with !!, so nameKey and data
                 * come back null when they were written as null. readParcelable's result type is
                 * inferred from the constructor's ActionItemData? parameter.
                 */
                override fun createFromParcel(parcel: Parcel): ListCustomActionItem =
                    ListCustomActionItem(
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readParcelable(ListCustomActionItem::class.java.classLoader))

                override fun newArray(size: Int): Array<ListCustomActionItem?> = arrayOfNulls(size)
            }

        }
    }
}
