/*
 * Shows the result screen after a move-money transaction, inside a parent fragment whose
 * MoveMoneyViewModel it reads lazily. When the view is created, it observes the confirmation to
 * fill the labels and sets up the done and more buttons. It also decides whether the reverse and
 * favourites actions appear, counting how many are shown to choose their labels. The favourites
 * action loads favourites for the selected contact's type and is redrawn by updateFavouritesButton
 * on each change or click. The transaction is reported once to the rating counter.
 */
package app.dashboard.movemoney

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.bundle.action.ContactBean
import app.config.CommonUtils
import app.movemoney.transaction.MoveMoneyViewModel
import app.movemoney.transaction.SimpleContactsViewModel
import app.msisdn3.MsisdnUtils
import app.rating.AppRatingCounter
import app.shortcut.api.ShortcutCapabilitiesImpl
import app.ui.base2.BaseFragment
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.text.LibTextView
import org.koin.androidx.viewmodel.ext.android.getViewModel

internal class MoveMoneyDoneFragment : BaseFragment("MoveMoneyDone") {

    /**
     * Resolved from the parent fragment, so this screen shares the transaction state of the flow
     * that hosts it. Reading it when the fragment has no parent fragment throws.
     */
    internal val transactionViewModel by lazy { requireParentFragment().getViewModel<MoveMoneyViewModel>() }
    internal val contactViewModel by lazy { getViewModel<SimpleContactsViewModel>() }

    /**
     * Lives with the fragment instance, not the view, so it persists while the view is torn down
     * and rebuilt.
     */
    private var transactionCounted = false

    object NoOpClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {}
    }

    /**
     * Confirming the reverse dialog starts the reversal on the shared transaction view model.
     * ReverseTransactionClickListener passes this and the no-op listener to the dialog.
     */
    val onOkClickListener = DialogInterface.OnClickListener { _, _ ->
        transactionViewModel.startReverseTransaction()
    }
    val noOpClickListener: DialogInterface.OnClickListener = NoOpClickListener

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The cast throws if the host is not an AppCompatActivity. A missing action bar is simply
        // skipped.
        val actionBar = (requireActivity() as AppCompatActivity).supportActionBar

        actionBar?.apply {
            title = getString(R.string.title_payment_confirmed)
            setDisplayHomeAsUpEnabled(false)
            setHomeButtonEnabled(true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_done, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        transactionViewModel.dataConfirm.observe(viewLifecycleOwner, DoneScreenObserver(this, view))

        view.findViewById<Button>(R.id.buttonDone).setOnClickListener {
            // Finishing the activity leaves the whole flow, not just this screen.
            activity?.finish()
        }

        view.findViewById<Button>(R.id.buttonMore).setOnClickListener {
            // Starts the same move-money type again on a cleared form.
            transactionViewModel.restartForm()
        }

        // Button labels depend on the move-money type, matched by its position in the enum
        when (transactionViewModel.moveMoneyType.ordinal) {
            // The cases follow enum declaration order, so reordering or inserting MoveMoneyType
            // constants changes which type gets which labels.
            9 -> {
                view.findViewById<Button?>(R.id.buttonDone)?.text = getString(R.string.form_continue)
                view.findViewById<Button?>(R.id.buttonMore)?.visibility = View.GONE
            }

            23 -> {
                view.findViewById<Button?>(R.id.buttonDone)?.text = getString(R.string.form_done)
                view.findViewById<Button?>(R.id.buttonMore)?.visibility = View.GONE
            }

            12, 13, 14 -> {
                view.findViewById<Button?>(R.id.buttonDone)?.text = getString(R.string.form_done)
                view.findViewById<Button?>(R.id.buttonMore)?.text = getString(R.string.airtime_done_button_purchaseMore)
            }

            else -> {
                view.findViewById<Button?>(R.id.buttonDone)?.text = getString(R.string.form_done)
                view.findViewById<Button?>(R.id.buttonMore)?.text = getString(R.string.form_restart_payment)
            }
        }

        // Counts the visible actions, from 0 to 2. With both shown, each action takes a different
        // label than when it is alone; for example, a count of 2 gives the reverse text the dialog
        // string instead of the button string.
        var numActions = 0
        if (canReverseTransaction()) {
            numActions++
        }
        if (shouldShowFavourites()) {
            numActions++
        }

        view.findViewById<ConstraintLayout>(R.id.actionsWrapper).visibility = if (numActions > 0) View.VISIBLE else View.GONE
        if (!canReverseTransaction()) {
            view.findViewById<ConstraintLayout>(R.id.reverseTransactionWrapper).visibility = View.GONE
        } else {
            view.findViewById<AppCompatImageView>(R.id.reverseTransactionIcon).setOnClickListener(ReverseTransactionClickListener(this))
            val text = if (numActions > 1) R.string.reverse_transaction_dialog_reverse else R.string.reverse_transaction_button
            view.findViewById<LibTextView>(R.id.reverseTransactionText).setText(text)
        }

        if (!shouldShowFavourites()) {
            view.findViewById<ConstraintLayout>(R.id.favouritesWrapper).visibility = View.GONE
        } else {
            val contact = transactionViewModel.selectedContact
            if (contact == null) {
                logger.log("updateFavouritesButton hiding favourites button because contact is not valid. ")
                view.findViewById<ConstraintLayout>(R.id.favouritesWrapper).visibility = View.GONE
            } else {
                // A contact without a type is treated as CONTACT, both for loading favourites and
                // for opening the info screen.
                val contactType = contact.contactType ?: ContactBean.ContactType.CONTACT
                contactViewModel.loadFavourites(contactType)
                contactViewModel.events.observe(viewLifecycleOwner, ContactActionObserver(this, contactType))
                // numActions goes in as the position argument, which updateFavouritesButton reads
                // as the action count when choosing its label.
                contactViewModel.favouritesLive.observe(viewLifecycleOwner, FavouritesObserver(this, numActions, contact))
            }
        }

        // Tracking
        customTag = transactionViewModel.getTrackingTag(customTag)

        // Each done screen counts its transaction once, not again when the view is recreated.
        if (savedInstanceState == null && !transactionCounted) {
            transactionCounted = true
            AppRatingCounter.countTransaction(requireContext(), childFragmentManager)
        }
    }

    /**
     * True only for a CONTACT with a non-empty msisdn that is not the user's own, or for a COMPANY
     * (a bill) with a reference when bill favourites are enabled. A null contact or any other type gives
     * false.
     */
    private fun shouldShowFavourites(): Boolean {
        val contact = transactionViewModel.selectedContact ?: return false
        when (contact.contactType) {
            ContactBean.ContactType.CONTACT -> contact.msisdn?.let { msisdn ->
                if (msisdn.isNotEmpty() && !MsisdnUtils.isOwnNumber(msisdn)) {
                    return true
                }
            }
            ContactBean.ContactType.COMPANY -> if (ShortcutCapabilitiesImpl.isBillFavouritesEnabled() && CommonUtils.isNotNullOrEmpty(contact.billReference)) {
                return true
            }
            else -> {}
        }
        return false
    }

    private fun canReverseTransaction(): Boolean {
        if (ShortcutCapabilitiesImpl.isReverseTransactionEnabled()) {
            val trx = transactionViewModel.transaction
            // Reversal is offered only while the feature flag is on and the transaction still
            // reports processing.
            if (trx.isProcessing()) {
                return true
            }
        }
        return false
    }

    internal fun updateFavouritesButton(numActions: Int, contact: ContactBean) {
        val favouritesWrapper = requireView().findViewById<ConstraintLayout>(R.id.favouritesWrapper)
        // Made visible here rather than in onViewCreated, so the button appears only once
        // favourites have been observed.
        favouritesWrapper.visibility = View.VISIBLE

        val isFavourite = contactViewModel.isFavourite(contact)
        // When favourites is the only action, the text says add or remove. With two actions, one
        // short label is used whatever the state.
        val textId = if (numActions == 1 && isFavourite) R.string.button_action_remove_favourites_full else if (numActions == 1) R.string.button_action_add_favourites_full else R.string.button_action_favourites_short
        requireView().findViewById<LibTextView>(R.id.favouritesText).setText(textId)

        val favouriteIcon = requireView().findViewById<AppCompatImageView>(R.id.favouritesIcon)
        favouriteIcon.isSelected = isFavourite

        // A new listener is set on each redraw so it carries the current contact and count. Its
        // click calls back here, keeping the icon and text in step.
        favouriteIcon.setOnClickListener(FavouriteClickListener(favouriteIcon, this, isFavourite, contact, numActions))
    }

}
