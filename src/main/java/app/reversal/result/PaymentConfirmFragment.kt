/*
 * Shows a payment's details screen with a reverse button and a favourites toggle for the
 * addressee. On view creation it reads the transaction from its arguments, builds a contact from
 * the addressee and loads favourites for its type. It then observes two streams: picker events go
 * to ContactNavigationObserver, and favourite changes go to TransactionsObserver, which redraws
 * the favourites row. Reverse and retry are sent to the parent fragment's MoveMoneyViewModel.
 */
package app.reversal.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import app.bundle.action.ContactBean
import app.config.orDefaultIfBlank
import app.config.setVisibilityDefault
import app.movemoney.transaction.MoveMoneyViewModel
import app.movemoney.transaction.SimpleContactsViewModel
import app.shortcut.api.ShortcutCapabilitiesImpl
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.text.LibTextView
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class PaymentConfirmFragment : BaseTransactionDetailsFragment(
    "TransactionHistoryDetailsPaymentConfirm",
    false
) {
    /**
     * Internal so FavouriteClickListener and updateFavouriteState can reach it.
     */
    internal val viewModel by viewModel<SimpleContactsViewModel>()
    /**
     * Stays false until onViewCreated sets it. updateFavouriteState reads it to choose the label
     * length.
     */
    private var isReversible = false
    /**
     * Null when there are no arguments or the key is missing. Every use below handles this with
     * safe calls.
     */
    private val transaction by lazy { arguments?.getParcelable<TransactionHistoryDetails>("argument_transaction_history_details") }
    /**
     * Lazy, so requireParentFragment first runs on a reverse or retry. It throws if this fragment
     * has no parent fragment.
     */
    private val parentViewModel by lazy {
        requireParentFragment().getViewModel<MoveMoneyViewModel>()
    }
    override fun reverseTransaction() {
        parentViewModel.startReverseTransaction()
    }

    override fun onRetryRequested() {
        parentViewModel.startValidating()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_transaction_details_payment_screen, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // A null transaction and a null reversible flag both count as not reversible.
        isReversible = transaction?.reversible == true
        reverseButton = this.view?.findViewById(R.id.reverseTransactionWrapper)

        // The reverse button is shown only when the transaction is reversible and feature slot A
        // is on.
        reverseButton?.setVisibilityDefault(isReversible && ShortcutCapabilitiesImpl.isFeatureSlotA())
        reverseButton?.setOnClickListener(ReverseClickListener(this))

        var addressee = transaction?.addresseeName ?: ""
        // Placeholder addressee labels are cleared so the label falls back to the code. For
        // example, the "other number" text with code "123" gives the label "123".
        if (addressee == getString(R.string.form_label_contact_other_number) || addressee == getString(
                R.string.confirmation_screen_label_unregistered_user
            )
        ) {
            addressee = ""
        }
        val item = ContactBean(
            msisdn = transaction?.addresseeCode,
            label = addressee.orDefaultIfBlank(transaction?.addresseeCode ?: ""),
            isFavorite = false
        )
        // A contact without a type is treated as CONTACT.
        val type = (item.contactType ?: ContactBean.ContactType.CONTACT)
        viewModel.loadFavourites(type)
        // Observers use viewLifecycleOwner, so they stop when the view is destroyed.
        viewModel.events.observe(viewLifecycleOwner, ContactNavigationObserver(this, type))
        // Each favourites update redraws the favourites row for this contact.
        viewModel.favouritesLive.observe(viewLifecycleOwner, TransactionsObserver(this, item))
    }

    companion object {
        const val DEFAULT_INDEX = 0
        /**
         * Needs the fragment's view to exist, because requireView throws otherwise.
         */
        internal fun updateFavouriteState(
            fragment: PaymentConfirmFragment,
            favouriteItem: ContactBean,
        ) {
            // 2 = the reverse action shares the row, so the short label is used
            val deviceID = (if (fragment.isReversible && ShortcutCapabilitiesImpl.isFeatureSlotA()) 2 else 1)
            val isFavourite = (fragment.viewModel.isFavourite(favouriteItem))
            // With deviceID 1 and a favourite contact, the label is the full "remove" text. With
            // deviceID 1 and no favourite, it is the full "add" text. With deviceID 2, the short
            // text is used whatever the status.
            val textID = if ((deviceID == 1 && isFavourite)) {
                R.string.button_action_remove_favourites_full
            } else if (deviceID == 1) {
                R.string.button_action_add_favourites_full
            } else {
                R.string.button_action_favourites_short
            }
            fragment.requireView().findViewById<LibTextView>(R.id.favouritesText)
                .setText(textID)
            val icon = fragment.requireView().findViewById<AppCompatImageView>(R.id.favouritesIcon)
            icon.isSelected = isFavourite
            // Each call replaces the previous listener, so a tap always acts on the status drawn
            // here.
            icon.setOnClickListener(
                FavouriteClickListener(
                    fragment = fragment,
                    icon = icon,
                    isFavourite = isFavourite,
                    favouriteItem = favouriteItem
                )
            )
        }
    }
}
