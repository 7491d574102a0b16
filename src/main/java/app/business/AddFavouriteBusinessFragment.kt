/*
 * Builds the form for saving a business as a favourite. onCreate turns the fragment arguments into
 * a ContactBean stored as the view model's selection. onViewCreated fills the name, short code and
 * reference fields from that selection and attaches watchers that write each edit back and re-run
 * validateSelection. The add button's enabled state follows validState, and its click listener
 * submits the selection. The view model is owned by the parent fragment, so this screen clears the
 * selection in onDestroy.
 */
package app.business

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.bundle.action.ContactBean
import app.config.orEmpty
import app.config.splitShortCode
import app.ui.base2.BaseFragment
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.button.LibButton
import com.calmetra.android.ui.componentsLib.input.LibEditText
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Screen for adding a favourite business
 *
 */
class AddFavouriteBusinessFragment : BaseFragment("AddFavouriteBusiness") {
    /**
     * Obtained from the parent fragment, so it is shared with that fragment rather than owned by
     * this screen; requireParentFragment throws if there is no parent.
     */
    val viewModel: BusinessManagerViewModel by lazy {
        requireParentFragment().getViewModel<BusinessManagerViewModel>()
    }

    /**
     * Read once on first use; the non-null String type gives callers a value even when the
     * fragment has no arguments.
     */
    private val shortCodeArgument: String by lazy {
        orEmpty(arguments?.getString("ARGUMENT_SHORT_CODE", ""))
    }

    private val billReferenceArgument: String by lazy {
        orEmpty(arguments?.getString("ARGUMENT_BILL_REFERENCE", ""))
    }

    private val favouriteNameArgument: String by lazy {
        orEmpty(arguments?.getString("ARGUMENT_FAVOURITE_NAME", ""))
    }

    /**
     * Set in onCreate and read in onViewCreated; reading it before onCreate has run would throw.
     */
    private lateinit var processedShortCode: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The pair returned by splitShortCode, not the raw arguments, feeds both
        // processedShortCode and the new selection.
        val (shortCode, reference) = splitShortCode(shortCodeArgument, billReferenceArgument)
        processedShortCode = shortCode
        viewModel.selected = ContactBean().apply {
            this.shortCode = shortCode
            this.billReference = reference
            this.label = favouriteNameArgument
            // Falls back to "Business" both when the key is missing and when the arguments bundle
            // itself is null.
            this.businessType = arguments?.getString("CONTACT_TYPE", "Business") ?: "Business"
            this.contactType = ContactBean.ContactType.COMPANY
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.fragment_add_favourite_business, container, false
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the selection because it lives in the parent-scoped view model, which outlives
        // this fragment.
        viewModel.clearSelection()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? AppCompatActivity)?.supportActionBar?.apply {
            // A non-blank short code from the arguments selects the add-favourite title; a blank
            // one means the user must type the code, so the unlisted title is used.
            title = getString(
                if (processedShortCode.isNotBlank())
                    R.string.businesses_add_favourite_title
                else
                    R.string.businesses_add_unlisted_favourite_title
            )
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            this@AddFavouriteBusinessFragment.setHasOptionsMenu(true)
        }

        view.findViewById<LibEditText>(R.id.favouriteName)?.apply {
            // Pre-fills the name from the selection's label before the watcher is attached, so
            // this initial setText does not trigger it.
            viewModel.selected?.let { contactName ->
                var defaultFavouriteName = contactName.label
                if (defaultFavouriteName != null) {
                    setText(defaultFavouriteName)
                }
            }
            addTextChangedListener(FavouriteNameWatcher(this@AddFavouriteBusinessFragment))
        }

        view.findViewById<LibEditText>(R.id.shortCode)?.apply {
            // A known short code is shown read-only and gets no watcher, so the selection keeps
            // the code set in onCreate.
            if (processedShortCode.isNotBlank()) {
                setText(processedShortCode)
                isEnabled = false
                isFocusable = false
            } else {
                // Otherwise the field stays editable, and ShortCodeWatcher copies each edit into
                // the selection.
                viewModel.selected?.let { contactName ->
                    contactName.shortCode?.let { code ->
                        setText(code)
                    }
                }
                addTextChangedListener(ShortCodeWatcher(this@AddFavouriteBusinessFragment))
            }
        }
        view.findViewById<LibEditText>(R.id.reference)?.apply {
            viewModel.selected?.let { contactName ->
                contactName.billReference?.let { code ->
                    setText(code)
                }
            }
            addTextChangedListener(BillReferenceWatcher(this@AddFavouriteBusinessFragment))
        }

        view.findViewById<LibButton>(R.id.buttonAdd)?.apply {
            setOnClickListener(AddButtonClickListener(this@AddFavouriteBusinessFragment))
            // The button's enabled state tracks validState for as long as this view exists.
            viewModel.validState.observe(viewLifecycleOwner, ButtonEnabledObserver(this))
        }

        // Validates once after pre-filling, because the watchers were attached after setText and
        // have not fired for the initial values.
        viewModel.validateSelection()
    }
}
