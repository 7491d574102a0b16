/*
 * Shows a support-contact screen whose icon, title and buttons depend on the build flavor: web
 * chat for the Mz flavor and the fallback case, a phone call for Ls and Tanzania. For Tanzania,
 * isCallAllowed chooses between one customer-care dial button and a pair of Swahili and English
 * support buttons. isCallAllowed is computed lazily once per instance, so the off-net and SIM
 * checks run at most once.
 */
package app.pinreset

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.config.isVodacomSim
import app.config3.BuildFlavors
import app.navigation.NavigationHelper
import app.ui.error.BaseErrorFragment
import app.ui.error.BaseErrorFragment.ButtonConfig
import app.ui.error.BaseErrorFragment.ButtonStyle
import b.f.a.c.e.o.a_2
import com.ixvoza.mpesa.R

class ContactSupport : BaseErrorFragment("ContactSupport") {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the host is not an AppCompatActivity; the indicator changes only when
        // an action bar is present.
        val actionBar = (activity as AppCompatActivity).supportActionBar
        actionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_left_black)
    }

    /**
     * Mz and the fallback branch both give the web chat icon, so only Ls and Tanzania change it.
     */
    override fun getIconResId() = when {
        BuildFlavors.isMzFlavor() -> R.drawable.ic_web_chat
        BuildFlavors.isLsFlavor() || BuildFlavors.isTanzaniaFlavor() -> R.drawable.ic_phone_call
        else -> R.drawable.ic_web_chat
    }

    override fun getTitle() = when {
        BuildFlavors.isMzFlavor() -> getString(R.string.contact_vodacom_support_description)
        BuildFlavors.isLsFlavor() || BuildFlavors.isTanzaniaFlavor() -> getString(R.string.call_vodacom_support_description)
        else -> getString(R.string.pin_reset_help_title)
    }

    override fun getPrimaryButton(): ButtonConfig {
        val text = when {
            BuildFlavors.isMzFlavor() -> getString(R.string.contact_vodacom_button)
            BuildFlavors.isLsFlavor() -> getString(R.string.call_vodacom_support_title)
            BuildFlavors.isTanzaniaFlavor() ->
                getString(
                    if (isCallAllowed) R.string.common_call_customer_care else R.string
                        .common_call_swahili
                )
            else -> getString(R.string.contact_vodacom_button)
        }

        val listener: (View) -> Unit = when {
            // The outer braces are the when branch and the inner ones the (View) -> Unit lambda,
            // so each branch yields a listener instead of navigating now.
            BuildFlavors.isMzFlavor() -> { {
                NavigationHelper.openWebChat(requireContext())
            }
            }
            BuildFlavors.isLsFlavor() -> { {
                NavigationHelper.dialLocalSupport(requireContext())
            }
            }
            BuildFlavors.isTanzaniaFlavor() -> { {
                if (isCallAllowed) NavigationHelper.dialCustomerCare(requireContext()) else
                    NavigationHelper.dialTanzaniaSupport(requireContext())
            }
            }
            else -> { {
                NavigationHelper.openWebChat(requireContext())
            }
            }
        }
        return ButtonConfig(
            ButtonStyle.NEUTRAL,
            text,
            listener
        )
    }

    /**
     * Adds a second button only for Tanzania when calls are not allowed; every other case keeps
     * the base class's secondary button.
     */
    override fun getSecondaryButton(): ButtonConfig? =
        if (BuildFlavors.isTanzaniaFlavor() && !isCallAllowed)
            ButtonConfig(ButtonStyle.NEUTRAL,
                getString(R.string.common_call_english)) {
                NavigationHelper.dialEnglishSupport(requireContext())
            }
        else
            super.getSecondaryButton()

    override fun isBackEnabled() = true

    /**
     * Worked out once on first access and cached for this instance. It is true when a_2.isOffNetUser() holds
     * or the SIM check on context fails.
     */
    val isCallAllowed: Boolean by lazy {
        a_2.isOffNetUser() || !isVodacomSim(context)
    }
}
