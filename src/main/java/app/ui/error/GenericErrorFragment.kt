/*
 * Shows one of six fixed error screens, chosen by an ErrorType stored in the fragment arguments.
 * newInstance writes the type and tags the fragment with the type name. errorType lazily reads the
 * type back, and the title, message and both button getters each map it through an exhaustive
 * when. The primary button finishes the host activity with a per-type result code, and the cancel
 * button, where visible, finishes it with result 1. The options menu is always shown.
 */
package app.ui.error

import android.os.Bundle
import android.view.View
import app.config.putEnum
import app.ui.error.BaseErrorFragment.ButtonStyle.CONFIRMATION
import app.ui.error.BaseErrorFragment.ButtonStyle.NEUTRAL
import app.ui.error.BaseErrorFragment.ButtonStyle.NONE
import app.ui.error.BaseErrorFragment.ButtonConfig
import app.ui.error.GenericErrorFragment.GenericErrorCompanion.ErrorType
import app.ui.error.GenericErrorFragment.GenericErrorCompanion.ErrorType.CHANGE_PIN
import app.ui.error.GenericErrorFragment.GenericErrorCompanion.ErrorType.GENERIC
import app.ui.error.GenericErrorFragment.GenericErrorCompanion.ErrorType.NO_CONNECTION
import app.ui.error.GenericErrorFragment.GenericErrorCompanion.ErrorType.RESTRICTED
import app.ui.error.GenericErrorFragment.GenericErrorCompanion.ErrorType.RESTRICTED_OTHERS
import app.ui.error.GenericErrorFragment.GenericErrorCompanion.ErrorType.SMS_CHANNEL_NOT_AVAILABLE
import com.ixvoza.mpesa.R

class GenericErrorFragment : BaseErrorFragment("GenericError") {
    companion object GenericErrorCompanion {
        private const val ARG_TYPE = "argument_type"

        /**
         * Error type
         */
        enum class ErrorType {
            /**
             * Each when over errorType below is an exhaustive expression, so adding an entry here
             * needs a matching branch in every one of them.
             */
            CHANGE_PIN,
            SMS_CHANNEL_NOT_AVAILABLE,
            GENERIC,
            NO_CONNECTION,
            RESTRICTED,
            RESTRICTED_OTHERS
        }

        /**
         * Creates new instance
         */
        fun newInstance(origin: ErrorType): GenericErrorFragment {
            // Keeping the type in arguments leaves it available to errorType after the fragment is
            // recreated.
            return GenericErrorFragment().also {
                it.arguments = Bundle().also { args ->
                    args.putEnum(ARG_TYPE, origin)
                }
                // Appends the type name to the tag, so each error type gets its own tag.
                it.appendCustomTagSuffix(origin.name)
            }
        }
    }

    /**
     * Always true, so the base class clears the menu and inflates menu_error_screen for every
     * error type.
     */
    override fun shouldShowMenu(): Boolean =
            true

    /**
     * Read with getInt and used as an index into values(), so the declared order of ErrorType must
     * match the value putEnum writes. The result is cached after first use.
     */
    private val errorType by lazy {
        requireArguments().let {
            // stored as ordinal; negative means not set
            val ordinal = it.getInt(ARG_TYPE)
            if (ordinal >= 0) ErrorType.values()[ordinal] else GENERIC
        }
    }

    override
    fun getIconResId() =
        R.drawable.ic_warning

    override
    fun getTitle(): String =
        when (errorType) {
            // CHANGE_PIN shares the generic title, and its message and button text are the same as
            // GENERIC's.
            CHANGE_PIN -> getString(R.string.generic_error_title)
            NO_CONNECTION -> getString(R.string.generic_connection_error_title)
            SMS_CHANNEL_NOT_AVAILABLE -> getString(R.string.no_data_network_error_title)
            GENERIC -> getString(R.string.generic_error_title)
            RESTRICTED -> getString(R.string.ott_restricted_access_title)
            RESTRICTED_OTHERS -> getString(R.string.error_airtime_offnet_users_title)
        }

    override
    fun getMessage(): CharSequence =
        when (errorType) {
            CHANGE_PIN -> getString(R.string.error_request_generic_description)
            NO_CONNECTION -> getString(R.string.error_request_generic_description)
            SMS_CHANNEL_NOT_AVAILABLE -> getString(R.string.no_data_network_error_message)
            GENERIC -> getString(R.string.error_request_generic_description)
            RESTRICTED -> getString(R.string.ott_restricted_access_message)
            RESTRICTED_OTHERS -> getString(R.string.error_airtime_offnet_users_description)
        }

    override
    fun getPrimaryButton(): ButtonConfig {
            val text = when (errorType) {
                CHANGE_PIN -> getString(R.string.dialog_button_try_again)
                NO_CONNECTION -> getString(R.string.dialog_button_try_again)
                SMS_CHANNEL_NOT_AVAILABLE -> getString(R.string.no_data_network_error_button)
                GENERIC -> getString(R.string.dialog_button_try_again)
                RESTRICTED -> getString(R.string.no_data_network_error_button)
                RESTRICTED_OTHERS -> getString(R.string.no_data_network_error_button)
            }

            // Result codes: SMS_CHANNEL_NOT_AVAILABLE gives 1, RESTRICTED and RESTRICTED_OTHERS
            // give 3, and the other three types give 2.
            return ButtonConfig(CONFIRMATION, text, View.OnClickListener {
                val result = when (errorType) {
                    CHANGE_PIN -> 2
                    NO_CONNECTION -> 2
                    SMS_CHANNEL_NOT_AVAILABLE -> 1
                    GENERIC -> 2
                    RESTRICTED -> 3
                    RESTRICTED_OTHERS -> 3
                }

                activity?.setResult(result)
                activity?.finish()
            })
        }

    override
    fun getSecondaryButton(): ButtonConfig {
            // Cancel is visible only for CHANGE_PIN, NO_CONNECTION and GENERIC. For the other
            // three types, NONE makes bindButton hide it.
            val type = when (errorType) {
                CHANGE_PIN -> NEUTRAL
                NO_CONNECTION -> NEUTRAL
                SMS_CHANNEL_NOT_AVAILABLE -> NONE
                GENERIC -> NEUTRAL
                RESTRICTED -> NONE
                RESTRICTED_OTHERS -> NONE
            }

            val text = getString(R.string.dialog_button_cancel)

            return ButtonConfig(type, text, View.OnClickListener {
                // Cancel always finishes with result 1, the same code the primary button returns
                // for SMS_CHANNEL_NOT_AVAILABLE.
                activity?.setResult(1)
                activity?.finish()
            })
        }

    override fun onCreateViewModels() = Unit

    override fun onDestroy() {
        super.onDestroy()
    }
}
