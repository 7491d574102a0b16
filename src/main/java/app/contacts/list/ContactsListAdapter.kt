/*
 * Shows contacts, businesses, section headers and synthetic action rows in a RecyclerView, mapping
 * each ContactBean's contactType to a view type and binding it to a matching holder. submitList
 * puts the action rows for the current tab and activity type in front of the data, records how
 * many it added in headerCount, stores the result in displayedContacts, then reapplies the last
 * filter text. reset submits sourceContacts as they are and reports emptiness through
 * updateEmptyView. Row taps, checks and favourite toggles go to small click listener classes that
 * call back into the ContactActionListener.
 */
package app.contacts.list

import android.Manifest
import android.content.ContentUris
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixvoza.mpesa.R
import app.bundle.action.ContactBean
import app.config.AppConfig
import app.config.CommonUtils
import app.config.CommonUtils.orDefaultIfBlank
import app.config.CommonUtils.orEmpty
import app.config.CommonUtils.splitShortCode
import app.config.CommonUtils.toStringOrEmpty
import app.contacts.ContactActivityType
import app.contacts.PickerTab
import app.filter.FilterableList
import app.ui.decor.DividerFilter
import unnamed.ListItemClickListener

class ContactsListAdapter(
    private val context: Context,
    private val contactsListType: PickerTab,
    private val activityType: ContactActivityType,
    private val listener: ContactActionListener,
    private val updateEmptyView: (Boolean, Boolean) -> Unit
) : ListAdapter<ContactBean, RecyclerView.ViewHolder>(ContactDiffCallback()), FilterableList<ContactBean>,
    DividerFilter {

    /**
     * Read once when the adapter is built and handed to every ContactViewHolder that
     * onCreateViewHolder creates.
     */
    private val isNativeContactsEnabled = CommonUtils.isLoggedInAndReady()

    /**
     * Checked at construction and again at the end of each submitList; onCreateViewHolder passes
     * the current value to each new ContactViewHolder, and the bind step reads it from the holder
     * to decide whether to load a contact photo.
     */
    private var hasContactsPermission: Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED

    /**
     * Number of synthetic action rows submitList put in front of the data: 0, 1 or 2, because the
     * contact-list and business-list cases exclude each other and the enter-phone row only appears
     * with a contact list.
     */
    var headerCount: Int = 0
    /**
     * Last query given to filterBy, kept so submitList can apply it again to new data.
     */
    var filterText = ""

    /**
     * getFilter returns this same instance every time, and filterBy drives it directly.
     */
    private val filter = ContactFilter(this)

    /**
     * The list submitList last passed to super.submitList, action rows included; exposed through
     * getAllItems.
     */
    var displayedContacts = ArrayList<ContactBean>()
    /**
     * Exposed through getItems and submitted unchanged by reset.
     */
    var sourceContacts = ArrayList<ContactBean>()

    override fun getItems(): List<ContactBean> = sourceContacts

    /**
     * Shows sourceContacts without adding action rows. The first argument to updateEmptyView is
     * true when the list is empty or holds exactly headerCount items, e.g. 2 items with
     * headerCount 2; the second says whether a filter query is active.
     */
    override fun reset() {
        // A fresh copy is submitted because ListAdapter ignores a submit of the same list instance
        // it already holds.
        val filtered = ArrayList(sourceContacts)
        super.submitList(filtered)
        updateEmptyView(sourceContacts.isEmpty() || sourceContacts.size == headerCount,
            filterText.isNotEmpty())
    }

    override fun getAllItems(): List<ContactBean> = displayedContacts

    // No divider on a section header or on the row right above one.
    override fun shouldSkip(position: Int, view: RecyclerView): Boolean {
        // The position + 1 <= itemCount - 1 check keeps the look-ahead in range, so the last row
        // is skipped only if it is a header itself.
        return getItemViewType(position) == TYPE_SECTION_HEADER || (position + 1 <= itemCount - 1 && getItemViewType(
            position + 1) == TYPE_SECTION_HEADER)
    }

    override fun getFilter(): Filter {
        return filter
    }

    /**
     * Maps contactType to one of the TYPE_ constants; both add-row kinds share TYPE_ADD_CONTACT
     * and are told apart again in onBindViewHolder, and any other type throws.
     */
    override fun getItemViewType(position: Int): Int {
        val contactBean = getItem(position)
        return when (contactBean.contactType) {
            ContactBean.ContactType.CONTACT -> TYPE_CONTACT
            ContactBean.ContactType.COMPANY -> TYPE_BUSINESS
            ContactBean.ContactType.SECTION -> TYPE_SECTION_HEADER
            ContactBean.ContactType.ADD_NATIVE_CONTACT, ContactBean.ContactType.ADD_FAVORITE_BUSINESS -> TYPE_ADD_CONTACT
            ContactBean.ContactType.ENTER_PHONE_NUMBER -> TYPE_ENTER_PHONE
            else -> throw IllegalArgumentException("This isn't a expected contact type")
        }
    }

    /**
     * Branches on holder class, which onCreateViewHolder chose from getItemViewType, so each
     * branch can rely on the item's contactType.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ContactViewHolder -> {
                val contactInfo = getItem(position)
                // Set first, so the listeners that read holder.contact when they fire see this
                // row's bean, and an old checkbox listener still attached during the isChecked
                // update below finds no difference and calls nothing.
                holder.contact = contactInfo

                holder.itemView.setOnClickListener(ContactRowClickListener(holder))

                // Without a label the number goes in the plain name view and the detail line is
                // hidden; with a label the label is shown bold and the number appears under it.
                if (holder.contact.label.isNullOrEmpty()) {
                    holder.contactName.value.apply {
                        visibility = View.VISIBLE
                        text = holder.contact.msisdn
                    }

                    val contactNameBold = holder.contactNameBold.value as AppCompatTextView
                    contactNameBold.visibility = View.GONE
                } else {
                    holder.contactNameBold.value.apply {
                        text = holder.contact.label.toStringOrEmpty()
                        visibility = View.VISIBLE
                    }
                    holder.contactName.value.visibility = View.GONE
                }

                val contactNumber = holder.contactDetail.value as AppCompatTextView
                contactNumber.text = holder.contact.msisdn.toStringOrEmpty()

                contactNumber.visibility =
                    if (holder.contact.label.isNullOrEmpty().not()) View.VISIBLE
                    else View.GONE

                // A null id counts as 0, which means no photo. With permission and id 42 the image
                // is the contacts content URI with /42/photo appended; otherwise the placeholder
                // drawable resource itself is loaded.
                val photoContactId = holder.contact.photoContactId ?: 0L
                val placeholder = R.drawable.ic_pay_person
                val image: Any =
                    if (holder.hasContactsPermission && photoContactId != 0L)
                        Uri.withAppendedPath(
                            ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                                photoContactId), ContactsContract.Contacts.Photo.CONTENT_DIRECTORY)
                    else placeholder

                // The same placeholder covers loading and failure, e.g. a contact whose photo
                // cannot be read.
                Glide.with(holder.itemView).load(image).placeholder(placeholder).error(placeholder)
                    .into(holder.contactPhoto.value)

                // In multi-select the favourite icon is hidden but keeps its space, and the
                // checkbox takes its place as the row's control.
                if (holder.activityType == ContactActivityType.SELECT_MULTIPLE_CONTACT) {
                    holder.iconFavourites.visibility = View.INVISIBLE

                    val checkbox = holder.checkbox.value as AppCompatCheckBox
                    // isChecked is set before the new listener is attached below.
                    checkbox.isChecked = holder.contact.selected
                    // A box is disabled only when the selection is full and this box is unchecked:
                    // with a limit of 10 and 10 selected, unchecked rows are disabled while
                    // checked ones stay enabled so they can still be cleared.
                    checkbox.isEnabled =
                        !(holder.listener.getSelectedContacts().size >= AppConfig.getSendToManyMaxRecipients() && !checkbox.isChecked)
                    // The row follows the checkbox, so a tap on a disabled row does not reach
                    // ContactRowClickListener and cannot toggle past the limit.
                    holder.itemView.isEnabled = checkbox.isEnabled
                    holder.itemView.isClickable = checkbox.isEnabled

                    if (checkbox.isEnabled) {
                        checkbox.setButtonDrawable(R.drawable.checkbox_selector_enabled)
                    } else {
                        checkbox.setButtonDrawable(R.drawable.bg_checkbox_inactive)
                    }

                    checkbox.visibility = View.VISIBLE
                    checkbox.setOnCheckedChangeListener(ContactCheckedChangeListener(holder))
                } else {
                    // Outside multi-select, checkboxVisible chooses between a working favourite
                    // star and a plain chevron.
                    if (holder.checkboxVisible) {
                        holder.iconFavourites.visibility = View.VISIBLE
                        holder.iconFavourites.isSelected = holder.contact.isFavorite
                        holder.iconFavourites
                            .setOnClickListener(FavouriteClickListener(holder.iconFavourites,
                                holder))
                    } else {
                        holder.iconFavourites
                            .setImageResource(R.drawable.ic_chevron_right_32)
                    }
                }
            }

            is BusinessViewHolder -> {
                val fav = getItem(position)
                holder.businessName.value.text = fav.label.orEmpty()
                holder.shortCode.value.text = fav.shortCode.orEmpty().splitShortCode("").first

                holder.meterNoGroup.visibility =
                    if (fav.selected) View.GONE else View.VISIBLE
                holder.shortCodeNoGroup.value.visibility =
                    if (fav.selected) View.GONE else View.VISIBLE

                val businessPlaceHolder =
                    if (fav.businessType == "Bank") R.drawable.ic_menu_bank
                    else R.drawable.ic_business
                holder.businessImage.value.setImageResource(businessPlaceHolder)

                // Outside the ALL tab the bill reference group is shown with the bean's
                // billReference; on the ALL tab it is hidden.
                if (holder.contactsListType != PickerTab.ALL) {
                    holder.meterNoGroup.visibility = View.VISIBLE
                    holder.reference.value.text = fav.billReference
                } else {
                    holder.meterNoGroup.visibility = View.GONE
                }

                // Under MANAGE_BUSINESSES only ALL-tab rows get a row click listener here; every
                // other activity type gets one, with a different first argument.
                if (holder.activityType == ContactActivityType.MANAGE_BUSINESSES) {
                    if (holder.contactsListType == PickerTab.ALL) {
                        holder.itemView.setOnClickListener(
                            ListItemClickListener(0, holder, fav))
                    }
                } else {
                    holder.itemView.setOnClickListener(ListItemClickListener(1, holder, fav))
                }

                // On the ALL tab the trailing icon is a chevron handled by BusinessClickListener;
                // elsewhere it is a favourite selector whose selected state mirrors isFavorite.
                if (holder.contactsListType == PickerTab.ALL) {
                    holder.iconFavourites.value.apply {
                        setImageResource(R.drawable.ic_chevron_right_32)
                        setOnClickListener(BusinessClickListener(holder, fav))
                    }
                } else {
                    holder.iconFavourites.value.apply {
                        setImageDrawable(AppCompatResources.getDrawable(context,
                            R.drawable.favourite_business_selector))
                        isSelected = fav.isFavorite
                        setOnClickListener(ContactSelectClickListener(this, holder, fav))
                    }
                }

                // Selected businesses get the featured description; others have it cleared, so a
                // recycled row does not keep an old one.
                if (fav.selected) {
                    holder.itemView.contentDescription =
                        holder.itemView.context.getString(R.string.featured_business_cd)
                } else {
                    holder.itemView.contentDescription = ""
                }
            }

            is SectionHeaderHolder -> {
                val sectionHeading = getItem(position)
                // A blank label falls back to the data-unavailable string.
                holder.sectionLabel.value.text = sectionHeading.label.orDefaultIfBlank(
                    holder.itemView.context.getString(R.string.data_unavailable))
            }

            is AddContactViewHolder -> {
                val addContact = getItem(position)
                // Both add-row kinds share one view type, so contactType picks the text and the
                // click listener here; any other type throws.
                when (addContact.contactType) {
                    ContactBean.ContactType.ADD_NATIVE_CONTACT -> {
                        holder.textAddContact.value.text =
                            holder.itemView.context.getString(R.string.contacts_add_contact)

                        holder.itemView.setOnClickListener(AddContactIconClickListener(holder))
                        holder.addContactIcon.value.setImageResource(R.drawable.ic_add_plus)
                    }

                    ContactBean.ContactType.ADD_FAVORITE_BUSINESS -> {
                        holder.textAddContact.value.text =
                            holder.itemView.context.getString(R.string.businesses_add_unlisted_favourite_title)

                        holder.itemView.setOnClickListener(AddContactTextClickListener(holder))
                        holder.addContactIcon.value.setImageResource(R.drawable.ic_add_plus)
                    }
                    else -> throw IllegalArgumentException("Unsupported ContactBean ItemType")
                }
            }

            is ContactAddViewHolder -> {
                holder.addContactText.value.text =
                    holder.itemView.context.getString(R.string.common_enter_phone_number)
                holder.addContactIcon.value.setImageResource(R.drawable.ic_dial_pad)
                // Taps go to EnterPhoneClickListener, which calls onAddPhoneNumberClicked.
                holder.itemView.setOnClickListener(EnterPhoneClickListener(holder))
            }
        }
    }

    /**
     * Unknown view types fall back to a contact row. The add and enter-phone rows share one layout
     * but get different holders, which keeps their binding and click handling apart.
     */
    override fun onCreateViewHolder(parent: ViewGroup,
        viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_CONTACT -> ContactViewHolder(
                LayoutInflater.from(context).inflate(R.layout.contact_list_row, parent, false),
                activityType, hasContactsPermission, isNativeContactsEnabled, listener)

            TYPE_BUSINESS -> BusinessViewHolder(
                LayoutInflater.from(context).inflate(R.layout.business_list_row, parent, false),
                contactsListType, activityType, listener)

            TYPE_SECTION_HEADER -> SectionHeaderHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.contact_list_separator_row, parent, false))

            TYPE_ADD_CONTACT -> AddContactViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.layout_add_contact, parent, false), context, listener)

            TYPE_ENTER_PHONE -> ContactAddViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.layout_add_contact, parent, false), context, listener)

            else -> ContactViewHolder(
                LayoutInflater.from(context).inflate(R.layout.contact_list_row, parent, false),
                activityType, hasContactsPermission, isNativeContactsEnabled, listener)
        }
    }

    /**
     * Each action row is inserted at index 0, so the last one added ends up first:
     * SELECT_MULTIPLE_CONTACT on the ALL tab gives [enter phone, add contact, ...contacts] with
     * headerCount 2. A null list is treated as empty.
     */
    override fun submitList(list: MutableList<ContactBean>?) {
        val displayedContactList = ArrayList(list ?: emptyList())

        headerCount = 0

        // The add-native-contact and add-favourite-business rows appear only on the ALL tab.
        val showNativeContactsOption = contactsListType == PickerTab.ALL
        val isContactList = activityType == ContactActivityType.MANAGE_CONTACTS ||
                activityType == ContactActivityType.SELECT_CONTACT ||
                activityType == ContactActivityType.SELECT_MULTIPLE_CONTACT

        val isBusinessList = activityType == ContactActivityType.MANAGE_BUSINESSES
        val isEnterPhoneNumber = activityType == ContactActivityType.SELECT_MULTIPLE_CONTACT

        if (showNativeContactsOption && isContactList) {
            val addNativeContact = ContactBean().apply {
                contactType = ContactBean.ContactType.ADD_NATIVE_CONTACT
            }
            displayedContactList.add(0, addNativeContact)
            headerCount += 1
        }

        if (showNativeContactsOption && isBusinessList) {
            val addPayBill = ContactBean().apply {
                contactType = ContactBean.ContactType.ADD_FAVORITE_BUSINESS
            }
            displayedContactList.add(0, addPayBill)
            headerCount += 1
        }

        if (isEnterPhoneNumber) {
            val enterPhoneNumber = ContactBean().apply {
                contactType = ContactBean.ContactType.ENTER_PHONE_NUMBER
            }
            displayedContactList.add(0, enterPhoneNumber)
            headerCount += 1
        }

        displayedContacts = displayedContactList

        super.submitList(displayedContactList)

        // Runs after the new list is submitted, so the current query also applies to the new data.
        filterBy(filterText)

        // Checked again here so holders created after a permission change get the new value.
        hasContactsPermission = ContextCompat.checkSelfPermission(
            context, Manifest.permission.READ_CONTACTS
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Stores the query before filtering so later submitList calls reuse it.
     */
    fun filterBy(s: String?) {
        filterText = s.orEmpty()
        filter.filter(filterText)
    }

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder; they must stay
     * distinct.
     */
    companion object {
        private const val TYPE_CONTACT = 0
        private const val TYPE_BUSINESS = 1
        private const val TYPE_SECTION_HEADER = 2
        private const val TYPE_ADD_CONTACT = 3
        private const val TYPE_ENTER_PHONE = 4
    }
}
