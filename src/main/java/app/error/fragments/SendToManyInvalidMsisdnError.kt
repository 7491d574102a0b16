/*
 * Shows an invalid-number error whose title, message, buttons and results depend on the
 * "multiple_numbers" boolean argument. With several numbers, the primary button reports 3 and the
 * secondary button reports 19, and both finish the activity; the done menu item also sets 19. With
 * one number, the primary button only finishes the activity, the secondary button is a NONE-styled
 * entry with no label or listener, and done goes back without setting a result.
 */
package app.error.fragments

import android.view.MenuItem
import android.view.View
import app.ui.error.BaseErrorFragment
import com.ixvoza.mpesa.R

class SendToManyInvalidMsisdnError : BaseErrorFragment("SendToManyInvalidMsisdnError") {

    /**
     * Lazy, so arguments are read on first use rather than at construction. Null arguments yield
     * false, and so does a missing key, because getBoolean defaults to false.
     */
    private val multipleNumbers: Boolean by lazy { arguments?.getBoolean("multiple_numbers") ?: false }

    override fun getIconResId() = R.drawable.ic_dialer

    override fun getMessage(): CharSequence {
        return if (isMultipleNumbers()) {
            getString(R.string.error_invalid_msisdns_description)
        } else {
            getString(R.string.error_invalid_msisdn_description)
        }
    }

    override fun getPrimaryButton(): ButtonConfig {
        return if (isMultipleNumbers()) {
            ButtonConfig(
                ButtonStyle.CONFIRMATION,
                getString(R.string.error_invalid_msisdns_edit),
                SendToManyClickListener(
                    2,
                    this
                )
            )
        } else {
            ButtonConfig(
                ButtonStyle.CONFIRMATION,
                getString(R.string.form_done),
                SendToManyClickListener(
                    1,
                    this
                )
            )
        }
    }

    override fun getSecondaryButton(): ButtonConfig {
        return if (isMultipleNumbers()) {
            ButtonConfig(
                ButtonStyle.NEUTRAL,
                getString(R.string.dialog_button_cancel),
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        activity?.setResult(19)
                        activity?.finish()
                    }
                })
        } else {
            // With a single number there is no second action: the button has NONE style, an empty
            // label and no listener.
            ButtonConfig(ButtonStyle.NONE, "", null)
        }
    }


    override fun getTitle(): String = getString(
        if (isMultipleNumbers()) {
            R.string.error_invalid_msisdns_title
        } else {
            R.string.error_invalid_msisdn_title
        }
    )

    override fun shouldShowMenu(): Boolean {
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_done -> {
                // Only the multiple-number case sets 19. For a single number the activity's
                // current result is left unchanged.
                if (isMultipleNumbers()) {
                    activity?.setResult(19)
                }

                // This calls onBackPressed rather than finish, so the activity's own back handling
                // decides what closes.
                activity?.onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onCreateViewModels() {}

    override fun onDestroy() {
        super.onDestroy()
    }


    // Mode 1 only closes the screen; mode 2 reports result code 3 before closing.
    private class SendToManyClickListener(
        private val mode: Int,
        private val baseErrorFragment: SendToManyInvalidMsisdnError
    ) : View.OnClickListener {
        /**
         * getPrimaryButton only ever passes 1 or 2; any other mode throws NullPointerException.
         */
        override fun onClick(view: View) {
            when (mode) {
                1 -> {
                    // The activity is looked up through the fragment at click time, not when the
                    // button is built, so a detached fragment makes this step do nothing.
                    baseErrorFragment.activity?.finish()
                    return
                }
                2 -> {
                    baseErrorFragment.activity?.setResult(3)
                    baseErrorFragment.activity?.finish()
                    return
                }
                else -> {
                    throw NullPointerException()
                }
            }
        }
    }

    /**
     * Public accessor for the cached flag. The first call, from any of the getters, triggers the
     * arguments read.
     */
    fun isMultipleNumbers() = multipleNumbers

}
