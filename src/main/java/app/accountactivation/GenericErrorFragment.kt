/*
 * Shows one error screen for the activation flow and picks its title, message, icon, buttons and
 * bottom link from an ActivationErrorType passed in the arguments. newInstance stores the type and
 * tags the fragment with the type's name. errorType reads the type back once, on first access, and
 * every getter branches on it. Support content comes from getErrorContent, which builds a fresh
 * item on each call. The Tanzania build flavor changes the WRONG_STATE message and adds a
 * secondary button.
 */
package app.accountactivation

import android.os.Bundle
import android.view.View
import app.config.lazyDefault
import app.config.putEnum
import app.config3.BuildFlavors
import app.fraud.ActivationSupport
import app.ui.dialog.DialogContent
import app.ui.error.BaseErrorFragment
import app.ui.error.BaseErrorFragment.ButtonConfig
import app.ui.error.BaseErrorFragment.ButtonStyle
import app.ui.error.BaseErrorFragment.LinkConfig
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.onboarding.accountactivation.AccountActivationActivity

class GenericErrorFragment : BaseErrorFragment("AccountActivationGenericError") {
    val errorType: ActivationErrorType by lazyDefault {
        // Only a null arguments bundle takes this early GENERIC return. A missing key comes back
        // from getInt as 0, which selects the first enum constant.
        val position = arguments?.getInt(ARGUMENT_TYPE) ?: return@lazyDefault ActivationErrorType.GENERIC
        // The stored int is used as an index into values(). A negative index falls back to
        // GENERIC.
        if (position >= 0) ActivationErrorType.values()[position] else ActivationErrorType.GENERIC
    }

    override fun getMessage(): CharSequence = when (errorType) {
        ActivationErrorType.GENERIC ->
            getString(R.string.ott_invalid_account_error_message)
        ActivationErrorType.ACTIVATION_FAILED ->
            getString(R.string.error_account_activation_message)
        ActivationErrorType.NOT_REGISTERED -> getString(R.string.onboarding_agent_message)
        // Only the WRONG_STATE message depends on the build flavor.
        ActivationErrorType.WRONG_STATE -> {
            if (BuildFlavors.isTanzaniaFlavor()) {
                getString(R.string.account_wrong_state_description)
            } else {
                getString(R.string.common_error_web_chat_description)
            }
        }
    }

    override fun getTitle(): String = when (errorType) {
        ActivationErrorType.GENERIC ->
            getString(R.string.ott_invalid_account_error_title)
        ActivationErrorType.ACTIVATION_FAILED ->
            getString(R.string.error_account_activation_title)
        ActivationErrorType.NOT_REGISTERED ->
            getString(R.string.error_identifying_account_title)
        ActivationErrorType.WRONG_STATE ->
            getString(R.string.error_account_validation_title)
    }

    /**
     * Only WRONG_STATE takes its icon from the support item. Every other type shows the warning icon.
     */
    override fun getIconResId(): Int =
        if (errorType == ActivationErrorType.WRONG_STATE) getErrorContent().iconResId
        else R.drawable.ic_warning

    /**
     * Every type uses the confirmation style. GENERIC and WRONG_STATE take both label and action
     * from the support item, while ACTIVATION_FAILED and NOT_REGISTERED use local strings and
     * listeners.
     */
    override fun getPrimaryButton(): ButtonConfig {
        val confirmation = ButtonStyle.CONFIRMATION
        val label = when (errorType) {
            ActivationErrorType.GENERIC -> getErrorContent().primaryButtonText
            ActivationErrorType.ACTIVATION_FAILED -> getString(R.string.onboarding_activation_error_button_label)
            ActivationErrorType.NOT_REGISTERED -> getString(android.R.string.ok)
            ActivationErrorType.WRONG_STATE -> getErrorContent().primaryButtonText
        }
        val action = when (errorType) {
            ActivationErrorType.GENERIC -> getErrorContent().primaryButtonAction
            // Restarts activation. The new activation activity is started first, and then
            // finishAffinity closes this activity and the ones below it that share its affinity,
            // so the user lands only on the fresh flow.
            ActivationErrorType.ACTIVATION_FAILED -> View.OnClickListener {
                startActivity(AccountActivationActivity.createIntent(requireContext()))
                requireActivity().finishAffinity()
            }
            ActivationErrorType.NOT_REGISTERED -> View.OnClickListener {
                // Closes this activity and those below it with the same affinity without starting
                // anything, so the user leaves the flow.
                requireActivity().finishAffinity()
            }
            ActivationErrorType.WRONG_STATE -> getErrorContent().primaryButtonAction
        }

        return ButtonConfig(confirmation, label, action)
    }

    /**
     * A custom secondary button appears only in the Tanzania flavor, and only for GENERIC and WRONG_STATE.
     * Every other case keeps the base class default.
     */
    override fun getSecondaryButton(): ButtonConfig? =
        if (!BuildFlavors.isTanzaniaFlavor() ||
            errorType != ActivationErrorType.GENERIC && errorType != ActivationErrorType.WRONG_STATE) {
            super.getSecondaryButton()
        } else {
            // For example, a Tanzania build with GENERIC reaches this neutral button with the
            // support item's secondary text and action. The same type in any other flavor takes
            // the super branch.
            ButtonConfig(
                ButtonStyle.NEUTRAL,
                getErrorContent().secondaryButtonText,
                getErrorContent().secondaryButtonAction
            )
        }

    /**
     * Only ACTIVATION_FAILED shows a link, and it reuses the support item's primary action. Other
     * types get an empty LinkConfig.
     */
    override fun getBottomLink(): LinkConfig? = when (errorType) {
        ActivationErrorType.ACTIVATION_FAILED ->
            LinkConfig(getString(R.string.contact_customer_support_button), getErrorContent().primaryButtonAction)
        else -> LinkConfig()
    }

    /**
     * Builds a new DialogContent on every call, so getPrimaryButton builds two for GENERIC and
     * WRONG_STATE. It needs an attached context, because requireContext throws otherwise.
     */
    fun getErrorContent(): DialogContent =
        ActivationSupport.buildSupportItem(requireContext())

    companion object {
        private const val ARGUMENT_TYPE = "argument_type"

        fun newInstance(type: ActivationErrorType): GenericErrorFragment {
            val fragment = GenericErrorFragment()
            val bundle = Bundle()
            // errorType reads this entry back with getInt under the same ARGUMENT_TYPE key, so
            // both sides must keep using that key.
            bundle.putEnum(ARGUMENT_TYPE, type)
            fragment.appendCustomTagSuffix(type.name)
            fragment.arguments = bundle
            return fragment
        }
    }
}
