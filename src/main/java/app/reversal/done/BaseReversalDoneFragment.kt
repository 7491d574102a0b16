/*
 * Shows a success screen after a transaction reversal, built on the error-screen base class. It
 * shows a tick icon, a confirmation message and a Done button, and a boolean argument picks the
 * title and footer text. Subclasses decide what Done does through onDoneClicked. The first time
 * the view is created, the transaction is counted toward the app rating.
 */
package app.reversal.done

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.config.lazyDefault
import app.rating.AppRatingCounter
import app.ui.error.BaseErrorFragment
import app.ui.error.BaseErrorFragment.ButtonConfig
import app.ui.error.BaseErrorFragment.ButtonStyle
import com.ixvoza.mpesa.R

abstract class BaseReversalDoneFragment(tag: String) : BaseErrorFragment(tag) {
    /**
     * Missing arguments or a missing key both give false. For example, true shows the "submitted"
     * title with the confirmation footer, and false shows the "completed" title and footer.
     */
    private val reversalAuthorized by lazyDefault {
        arguments?.getBoolean(ARGUMENTS_AUTHORIZED) ?: false
    }

    /**
     * The field lives on the instance, so it still blocks a second count when the same fragment
     * rebuilds its view with a null savedInstanceState, for example when it returns from the back
     * stack.
     */
    private var transactionCounted = false

    override fun getIconResId(): Int = R.drawable.ic_tick

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_info_toolbar, container, false)

    override fun getMessage(): CharSequence = getString(R.string.reverse_transaction_confirmation)

    override fun getPrimaryButton(): ButtonConfig {
        return ButtonConfig(ButtonStyle.CONFIRMATION, getString(R.string.form_done)) { onDoneClicked() }
    }

    override fun getTitle(): String {
        return if (reversalAuthorized == true)
            getString(R.string.reverse_transaction_submitted)
        else
            getString(R.string.reverse_transaction_completed)
    }

    override fun getFooter(): String {
        return if (reversalAuthorized == true)
            getString(R.string.reverse_transaction_confirmation_title)
        else
            getString(R.string.reverse_transaction_completed_title)
    }

    override fun isBackEnabled() = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Counts the transaction once, not again when the view is recreated.
        if (savedInstanceState == null && !transactionCounted) {
            // The flag is set before the count call, so a repeat of onViewCreated cannot count the
            // transaction twice.
            transactionCounted = true
            AppRatingCounter.countTransaction(requireContext(), childFragmentManager)
        }
    }

    protected abstract fun onDoneClicked()

    companion object {
        // Callers must put a boolean under this key in the fragment arguments.
        const val ARGUMENTS_AUTHORIZED = "arguments_reversal_completed"
    }
}
