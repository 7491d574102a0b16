/*
 * Error fragment for a rejected number or ID, shaped by two arguments that newInstance writes: an
 * ErrorCode and an editable flag. The error code picks the title and message pair. The flag picks
 * the primary button's label and the secondary button's style. Every button closes the hosting
 * activity with a result code: 3 for the primary and 1 for the secondary.
 */
package app.error.fragments

import android.os.Bundle
import android.view.View
import app.config.lazyDefault
import app.config.putEnum
import app.ui.ErrorCode
import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R

class WrongNumberErrorScreen : BaseErrorFragment("ErrorWrongNumber") {

    private val errorType by lazyDefault {
        // The stored int is used as an index into ErrorCode.values(); a negative value, or a
        // missing arguments bundle, falls back to UNKNOWN.
        arguments?.getInt(typeArgKey)?.let {
            if (it >= 0) ErrorCode.values()[it]
            else ErrorCode.UNKNOWN
        } ?: ErrorCode.UNKNOWN
    }
    private val isEditable by lazyDefault {
        // Without an arguments bundle or without the key, the screen counts as not editable.
        arguments?.getBoolean(editableArgKey, false) ?: false
    }

    override fun getIconResId() = R.drawable.ic_warning

    /**
     * WRONG_IMMUTABLE_BUSINESS_ID reuses the business-ID texts, here and in getMessage.
     */
    override fun getTitle() =
        when (errorType) {
            ErrorCode.WRONG_BUSINESS_ID -> getString(R.string.error_transaction_wrong_business_id_title)
            ErrorCode.WRONG_BANK_ID -> getString(R.string.error_transaction_wrong_bank_id_title)
            ErrorCode.WRONG_AGENT_ID -> getString(R.string.error_transaction_wrong_agent_id_title)
            ErrorCode.WRONG_IMMUTABLE_BUSINESS_ID -> getString(R.string.error_transaction_wrong_business_id_title)
            else -> getString(R.string.error_account_wrong_number_title)
        }

    override fun getMessage() =
        when (errorType) {
            ErrorCode.WRONG_BUSINESS_ID -> getString(R.string.error_transaction_wrong_business_id_description)
            ErrorCode.WRONG_BANK_ID -> getString(R.string.error_transaction_wrong_bank_id_description)
            ErrorCode.WRONG_AGENT_ID -> getString(R.string.error_transaction_wrong_agent_id_description)
            ErrorCode.WRONG_IMMUTABLE_BUSINESS_ID -> getString(R.string.error_transaction_wrong_business_id_description)
            else -> getString(R.string.error_account_wrong_number_description)
        }

    override fun getPrimaryButton(): ButtonConfig =
        ButtonConfig(
            ButtonStyle.CONFIRMATION,
            if (isEditable && errorType == ErrorCode.WRONG_AGENT_ID) getString(R.string.error_edit_agent_id_title)
            else if (isEditable) getString(R.string.error_account_edit_number_title)
            else getString(R.string.error_transactions_ok_title),
            View.OnClickListener {
                activity?.apply { setResult(3) }.also { activity?.finish() }
            }
        )

    override fun getSecondaryButton() =
        if (isEditable) {
            ButtonConfig(
                ButtonStyle.NEUTRAL,
                getString(R.string.error_transaction_generic_cancel_payment_title),
                View.OnClickListener {
                    activity?.apply { setResult(1) }.also { activity?.finish() }
                }
            )
        } else {
            ButtonConfig(
                ButtonStyle.NONE,
                getString(R.string.error_transaction_generic_cancel_payment_title),
                View.OnClickListener {
                    activity?.apply { setResult(1) }.also { activity?.finish() }
                }
            )
        }

    override fun onCreateViewModels() {}
    override fun shouldShowMenu(): Boolean = true

    /**
     * The argument keys are instance properties, so newInstance reaches them through the apply
     * receiver of the new fragment.
     */
    private val typeArgKey = "argument_type"
    private val editableArgKey = "argument_is_editable"

    companion object {
        fun newInstance(errorType: ErrorCode, isEditable: Boolean, transactionType: String): WrongNumberErrorScreen {

            return WrongNumberErrorScreen().apply {
                arguments = Bundle().apply {
                    putEnum(typeArgKey, errorType)
                    putBoolean(editableArgKey, isEditable)
                }
                // Puts the transaction type in front of the fragment's existing tag, so a type of
                // "P2P" and a tag of "X" give "P2PX".
                customTag = "$transactionType$customTag"
            }
        }
    }
}
