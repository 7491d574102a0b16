/*
 * Hosts the business screens in R.id.fragmentContent and drives them from BusinessManagerViewModel
 * events. An initial-load event shows FavouriteBusinessesFragment, and a new-favourite event shows
 * AddFavouriteBusinessFragment filled from the event's contact. Warning and dismiss events open
 * ContactInfoActivity for companies. Pick events are turned into callbacks on
 * contactPickerListener. When the activity started with request code 1 returns, the view model is
 * reset, which shows the favourites list again.
 */
package app.business

import app.config.putEnum
import app.config.setChildFragment
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.bundle.action.ContactBean
import app.contacts.ContactActivityType
import app.contacts.favourites.ContactsPickerEvent
import app.businesses.pickable.list.BusinessListCallbacks
import app.livedata.ConsumableEvent
import app.payment.config.Features
import app.ui.base2.AppFragment
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.contacts.ContactInfoActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Shows existing and available  companies.
 * <br></br>
 * <br></br>
 * Users can view and add new companies here.
 */
class BusinessManagerFragment : AppFragment("BusinessManager") {

  companion object {
    /**
     * The type is stored under "type", and the lazy reader below reads that key with getInt as an
     * index into ContactActivityType.values().
     */
    fun newInstance(type : ContactActivityType) =
      BusinessManagerFragment().apply {
        arguments = Bundle().also {
          it.putEnum("type", type)
        }
      }
  }

  /**
   * This is set from outside the fragment. Until it is set, pick events are ignored.
   */
  lateinit var contactPickerListener: BusinessListCallbacks

  /**
   * With no arguments, or with a negative index, the type is MANAGE_BUSINESSES. A missing key
   * reads as 0 and picks values()[0].
   */
  private val type : ContactActivityType by lazy {
    arguments?.let {
      var type = ContactActivityType.MANAGE_BUSINESSES
      val index = it.getInt("type")
      if (index >= 0) {
        type = ContactActivityType.values()[index]
      }
      type
    } ?: ContactActivityType.MANAGE_BUSINESSES
  }

  private val viewModel: BusinessManagerViewModel by viewModel {
    parametersOf(type)
  }

  /**
   * Code 1 matches the startActivityForResult call in the dismiss branch. resultCode is not
   * checked, so even a cancelled result triggers the reset. It emits InitialLoadEvent, sets the
   * count to 0 and clears the selection.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    if (requestCode == 1) {
      viewModel.mutableEvents.value = ContactsPickerEvent.InitialLoadEvent
      viewModel.mutableCount.value = ConsumableEvent(0)
      viewModel.clearSelection()
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_content, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Each event is handled by the matching branch below; any other event type is ignored.
    viewModel.events.observe(viewLifecycleOwner) { event ->
      when (event) {
        is ContactsPickerEvent.ApproachWarningEvent -> startActivity(ContactInfoActivity.newIntent(requireContext(), ContactBean.ContactType.COMPANY, event.currentSize, event.maxSize))
        is ContactsPickerEvent.DismissEvent -> startActivityForResult(ContactInfoActivity.newIntent(requireContext(), ContactBean.ContactType.COMPANY), 1)
        is ContactsPickerEvent.NewBusinessFavouriteEvent -> {
          val fragment = AddFavouriteBusinessFragment()
          // When the event has no contact, the add fragment gets no arguments. Blank short code,
          // name and reference are left out, while CONTACT_TYPE is always put.
          event.contact?.let {
            val bundle = Bundle()
            if (it.shortCode.isNullOrBlank().not()) bundle.putString("ARGUMENT_SHORT_CODE", it.shortCode)
            if (it.label.isNullOrBlank().not()) bundle.putString("ARGUMENT_FAVOURITE_NAME", it.label)
            if (it.billReference.isNullOrBlank().not()) bundle.putString("ARGUMENT_BILL_REFERENCE", it.billReference)
            bundle.putString("CONTACT_TYPE", it.businessType)
            fragment.arguments = bundle
          }
          setChildFragment(R.id.fragmentContent, fragment)
        }
        is ContactsPickerEvent.InitialLoadEvent -> {
          val fragment = FavouriteBusinessesFragment()
          val bundle = Bundle()
          bundle.putEnum("type", type)
          fragment.arguments = bundle
          setChildFragment(R.id.fragmentContent, fragment)
        }
        is ContactsPickerEvent.PickContactEvent -> {
          if (::contactPickerListener.isInitialized) {
            val contact = event.contact
            // The short code is checked against the configured payment codes in order: updated,
            // then cleared, then removed, otherwise added. The cleared case also needs a label
            // equal to the DSTV tag, ignoring case. For example, the cleared code with any other
            // label falls through to the pin-code check and then to onEntityAdded.
            val paymentCodes = Features.paymentCodes
            if (paymentCodes.entityUpdatedCode() == contact.shortCode) {
              contactPickerListener.onEntityUpdated(contact)
            } else if (paymentCodes.listClearedCode() == contact.shortCode &&
              BusinessCategory.DSTV.tag.equals(contact.label, ignoreCase = true)) {
              contactPickerListener.onListCleared()
            } else if (paymentCodes.pinCode == contact.shortCode) {
              contactPickerListener.onEntityRemoved(contact)
            } else {
              contactPickerListener.onEntityAdded(contact)
            }
          }
        }
        else -> Unit
      }
    }
  }
}
