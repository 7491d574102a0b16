/*
 * A screen where the user types a phone number to add as a contact. Its input rules (allowed
 * characters and maximum length) are read from the session configuration when the fragment is
 * constructed. The view model is taken from the parent fragment, so AddNumberClickListener's
 * writes reach the picker screen's state. When the view is created, the input gets its filters and
 * a PhoneNumberTextWatcher, and the label and add-button state are computed from the current text.
 * The button is then wired to AddNumberClickListener.
 */
package app.contacts

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.config.CommonUtils
import app.config3.BuildFlavors
import app.contacts.favourites.ContactsPickerViewModel
import app.manager.AppManager
import app.msisdn3.MsisdnUtils
import app.msisdn3.MsisdnUtils.matchesRegex
import app.storage.AppStorage
import app.ui.base2.BaseFragment
import app.ui.filter.CharacterWhitelistFilter
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.button.LibButton
import com.calmetra.android.ui.componentsLib.input.LibEditText
import com.calmetra.android.ui.componentsLib.text.LibTextView
import org.koin.androidx.viewmodel.ext.android.getViewModel

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class EnterPhoneNumberFragment : BaseFragment("EnterPhoneNumberFragment") {

    private val storageManager: AppStorage
    /**
     * Must be non-null by the time onViewCreated runs, because the whitelist filter is built with
     * a non-null assertion that throws otherwise.
     */
    private val acceptedChars: String?
    private val maxContactLength: Int

    var msisdn: String = ""

    val viewModel: ContactsPickerViewModel by CommonUtils.lazyDefault {
        // Shares the view model of the parent fragment
        requireParentFragment().getViewModel<ContactsPickerViewModel>()
    }

    init {
        val instance = AppManager.getInstance()
        storageManager = instance.userSession
        acceptedChars = storageManager.configSettings.contactAcceptedChars
        maxContactLength = storageManager.configSettings.maxContactLength
    }

    /**
     * The branches are tried in order. The user's own number wins first, then a number fitting the
     * pattern, then the Tanzania flavor's generic label, and finally the default. For example,
     * "0712345678" fits the pattern (prefix 0, then 7, then eight digits), so it gets the "other
     * number" label unless it is the user's own number.
     */
    fun getContactLabel(msisdn: String): String {
        val matchesRegex = matchesRegex(msisdn, "(((\\+|00)?(255))|0)?(6|7)\\d{8}")
        return when {

            MsisdnUtils.isOwnNumber(msisdn) -> {
                requireContext().getString(R.string.form_label_contact_my_number)
            }

            matchesRegex -> {
                requireContext().getString(R.string.form_label_contact_other_number)
            }

            BuildFlavors.isTanzaniaFlavor() -> {
                requireContext().getString(R.string.form_label_contact_all_networks)

            }

            else -> {
                requireContext().getString(R.string.form_label_contact)
            }
        }
    }

    fun updateButtonState(msisdn: String) {
        val matchesRegex = matchesRegex(msisdn, "(((\\+|00)?(255))|0)?(6|7)\\d{8}")
        // The error state only appears once the input reaches MSISDN_LENGTH without fitting the
        // pattern, so a number still being typed is not flagged. The add button is enabled only on
        // a pattern match.
        val flag = msisdn.length >= MsisdnUtils.MSISDN_LENGTH && !matchesRegex
        requireView().findViewById<LibEditText>(R.id.send_to_input_text).errorState = flag

        requireView().findViewById<LibButton>(R.id.buttonAdd).apply {
            isEnabled = matchesRegex
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_enter_phone_number, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title, up navigation and options menu are set only when the host is an
        // AppCompatActivity that has an action bar. In any other case, none of them change.
        val activity = this.activity as? AppCompatActivity
        if (activity != null) {
            val supportActionBar = activity.supportActionBar
            if (supportActionBar != null) {
                supportActionBar.title = getString(R.string.common_enter_phone_number)
                supportActionBar.setDisplayHomeAsUpEnabled(true)
                supportActionBar.setDisplayShowHomeEnabled(true)
                setHasOptionsMenu(true)
            }
        }

        requireView().findViewById<LibEditText>(R.id.send_to_input_text)?.apply {
            // The whitelist filter runs before the length limit, so characters that are not
            // allowed are removed before the length is checked.
            filters = arrayOf(
                CharacterWhitelistFilter(acceptedChars!!),
                InputFilter.LengthFilter(maxContactLength)
            )

            addTextChangedListener(PhoneNumberTextWatcher(this@EnterPhoneNumberFragment))
        }

        // The initial label and button state are derived from whatever text the field holds at
        // creation, not only after the user edits it.
        val currentText = requireView()
            .findViewById<LibEditText>(R.id.send_to_input_text).text.toString()
        val contactLabel = getContactLabel(currentText)
        requireView().findViewById<LibTextView>(R.id.enterPhoneNumberLabel).apply {
            text = contactLabel
        }

        updateButtonState(currentText)

        requireView().findViewById<LibButton>(R.id.buttonAdd)
            .setOnClickListener(AddNumberClickListener(this@EnterPhoneNumberFragment))
    }
}
