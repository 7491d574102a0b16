/*
 * Shows the reversal success screen for the move-money flow. It shares the MoveMoneyViewModel
 * owned by its parent fragment, which Koin looks up, so it must be hosted inside that parent. Done
 * finishes the flow, the done button completes the transaction, and the secondary button restarts
 * the form. The PayBillZesa type gets an empty, unstyled secondary button instead.
 */
package app.reversal.done

import android.os.Bundle
import android.view.View
import app.config.lazyDefault
import app.movemoney.transaction.MoveMoneyViewModel
import app.movemoney.types.MoveMoneyType
import app.ui.error.BaseErrorFragment.ButtonConfig
import app.ui.error.BaseErrorFragment.ButtonStyle
import com.ixvoza.mpesa.R
import org.koin.androidx.viewmodel.ext.android.getViewModel

class MoveMoneyReversalDoneFragment : BaseReversalDoneFragment("TransactionReversalMoveMoneyDone") {

    private val viewModel: MoveMoneyViewModel by lazyDefault {
        requireParentFragment().getViewModel(null, MoveMoneyViewModel::class, null)
    }

    override fun getSecondaryButton(): ButtonConfig? {
        val moveMoneyType = arguments?.run {
            // Bundle.getInt gives 0 for a missing key, and 0 passes the check, so it picks
            // values()[0]. A stored 3 picks values()[3]. Negative codes fall back to
            // ReverseTransaction. Null arguments leave the type null, which takes the else branch.
            getInt("arguments_move_money_type").let { if (it >= defaultCode) MoveMoneyType.values()[it] else MoveMoneyType.ReverseTransaction }
        }
        return when (moveMoneyType) {
            // NONE style, empty text and a null action make a secondary button with nothing to do.
            MoveMoneyType.PayBillZesa -> return ButtonConfig(ButtonStyle.NONE, "", null)
            else -> {
                ButtonConfig(ButtonStyle.NEUTRAL, getString(R.string.form_restart_payment)) {
                    logger.log("Make another payment button clicked")
                    viewModel.restartForm()
                }
            }
        }
    }

    override fun getDoneButton(): ButtonConfig {
        return ButtonConfig(
            ButtonStyle.CONFIRMATION,
            getString(R.string.form_done)
        ) { viewModel.completeTransaction() }
    }

    override fun onDoneClicked() {
        logger.log("Done button clicked")
        viewModel.finishFlow()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // setForceDone runs before super.onViewCreated, so it takes effect before the base setup
        // and the rating count.
        if (viewModel.moveMoneyType == MoveMoneyType.SendToMany)
            setForceDone()
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {
        /**
         * Stored codes below this threshold are not used as enum indexes.
         */
        internal const val defaultCode = 0
    }
}
