/*
 * Hosts the contact-picking flow in a single container and swaps its child fragment in response to
 * events from its view model. `newInstance` stores the requested type in the arguments, and
 * `pickerType` reads it back lazily. On the initial-load event, the fragment builds a
 * `ContactsPickerFragment` with that same type and with whatever `contactsListener` is set at that
 * moment. On the toggle event, the fragment replaces the picker with `EnterPhoneNumberFragment`.
 * Set `contactsListener` before the initial-load event fires, because the listener is copied only
 * when the picker is created.
 */
package app.contacts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.businesses.pickable.list.BusinessListCallbacks
import app.config.CommonUtils
import app.contacts.favourites.ContactsPickerEvent
import app.contacts.favourites.ContactsPickerViewModel
import app.ui.base2.AppFragment
import com.ixvoza.mpesa.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class ContactsManagerFragment : AppFragment("ContactsManager") {

    companion object {
        /**
         * Puts the type under the "type" key, which `pickerType` later reads back as an int.
         */
        fun newInstance(type: ContactActivityType): ContactsManagerFragment {
            return ContactsManagerFragment().apply {
                arguments = Bundle().apply {
                    CommonUtils.putEnum(this, "type", type)
                }
            }
        }
    }

    private val viewModel: ContactsPickerViewModel by viewModel()
    /**
     * A negative stored int or absent arguments both fall back to `MANAGE_CONTACTS`; for example
     * -1 yields `MANAGE_CONTACTS`. Otherwise the int is used as an index into `values()`, and a
     * missing key reads as 0, the first constant.
     */
    private val pickerType by lazy {
        arguments?.let {
            val typeIndex = it.getInt("type")
            if (typeIndex >= 0) ContactActivityType.values()[typeIndex] else ContactActivityType.MANAGE_CONTACTS
        } ?: ContactActivityType.MANAGE_CONTACTS
    }
    /**
     * Copied into the picker only when it is built on the initial-load event, so a later
     * reassignment does not reach an already-attached picker.
     */
    var contactsListener: BusinessListCallbacks? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

       // Observed with `viewLifecycleOwner`, so the observer is removed when this view is
       // destroyed and re-added when the view is recreated.
       viewModel.events.observe(viewLifecycleOwner, Observer { event ->
            when (event) {
                is ContactsPickerEvent.InitialLoadEvent -> {
                    // Forwards this fragment's own `pickerType`, so the picker shows the same mode
                    // the host was created with.
                    val picker = ContactsPickerFragment().apply {
                        arguments = Bundle().apply {
                            CommonUtils.putEnum(this, "type", pickerType)
                        }
                    }
                    contactsListener?.let {
                       picker.listener = it
                    }
                    CommonUtils.setChildFragment(
                        this@ContactsManagerFragment,
                        R.id.fragmentContent,
                        picker
                    )
                }
                is ContactsPickerEvent.ToggleViewEvent -> {
                    // Replaces the picker in the same container; the phone-entry fragment is not
                    // given `contactsListener`.
                    CommonUtils.setChildFragment(
                        this@ContactsManagerFragment,
                        R.id.fragmentContent,
                        EnterPhoneNumberFragment()
                    )
                }
                else -> Unit
            }
        })
    }
}
