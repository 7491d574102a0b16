/*
 * Supplies the call-support buttons of an error screen, choosing them by build flavor and by
 * whether customer care should be offered. getPrimaryButton and getSecondaryButton each pick a
 * ButtonConfig whose click listener carries a numeric choice and the fragment. On click, the
 * listener casts the fragment back to SupportActivity and asks NavigationHelper to dial the
 * matching number.
 */
package app.ui

import android.view.View
import app.config.isVodacomSim
import app.config.lazyDefault
import app.config3.BuildFlavors
import app.navigation.NavigationHelper
import app.ui.error.BaseErrorFragment
import app.ui.error.BaseErrorFragment.ButtonConfig
import app.ui.error.BaseErrorFragment.ButtonStyle
import b.f.a.c.e.o.a_2
import com.ixvoza.mpesa.R

/**
 * Abstract class rendering the support part of an error screen
 *
 * Requires a custom fragment tag
 */
abstract class SupportActivity(customTag: String) : BaseErrorFragment(customTag) {

    /**
     * True when a_2.isOffNetUser() returns true or isVodacomSim reports false for the context;
     * both button methods read it through value.
     */
    val shouldShowCustomerCare = lazyDefault {
        a_2.isOffNetUser() || !isVodacomSim(context)
    }

    /**
     * Customise the primary button content
     *
     * @return the button config
     */
    override fun getPrimaryButton(): ButtonConfig {
        // Flavor checks come first. The LS flavor gets a NONE-style button with empty text and no
        // listener. A Tanzania build that should show customer care gets the customer care call,
        // and every other case gets the Swahili line.
        return if (BuildFlavors.isLsFlavor()) {
            ButtonConfig(ButtonStyle.NONE, "", null)
        } else if (BuildFlavors.isTanzaniaFlavor() && shouldShowCustomerCare.value) {
            ButtonConfig(ButtonStyle.NEUTRAL, getString(R.string.common_call_customer_care), CareClickListener(0, this))
        } else {
            ButtonConfig(ButtonStyle.NEUTRAL, getString(R.string.common_call_swahili), CareClickListener(1, this))
        }
    }

    /**
     * Provide the secondary button content
     *
     * @return the button config
     */
    override fun getSecondaryButton(): ButtonConfig? {
        // LS dials local support, and a Tanzania build without customer care adds the English
        // line; otherwise the base fragment decides. So a Tanzania build with customer care gets
        // the base secondary button next to its customer care button.
        return when {
            BuildFlavors.isLsFlavor() -> ButtonConfig(
                ButtonStyle.NEUTRAL, getString(R.string.call_vodacom_support_title), SupportLineClickListener(0, this)
            )
            BuildFlavors.isTanzaniaFlavor() && !shouldShowCustomerCare.value -> ButtonConfig(
                ButtonStyle.NEUTRAL, getString(R.string.common_call_english), SupportLineClickListener(1, this)
            )
            else -> super.getSecondaryButton()
        }
    }

    /**
     * Choice 0 dials local support and 1 dials the English line; any other value does nothing.
     * requireContext throws if the fragment is no longer attached when clicked.
     */
    private class SupportLineClickListener(private val choice: Int, private val fragment: Any) : View.OnClickListener {
        override fun onClick(view: View) {
            when (choice) {
                1 -> NavigationHelper.dialEnglishSupport((fragment as SupportActivity).requireContext())
                0 -> NavigationHelper.dialLocalSupport((fragment as SupportActivity).requireContext())
            }
        }
    }

    /**
     * Choice 0 dials customer care and 1 dials the Tanzania support line; other values are
     * ignored.
     */
    private class CareClickListener(private val choice: Int, private val fragment: Any) : View.OnClickListener {
        override fun onClick(view: View) {
            when (choice) {
                1 -> NavigationHelper.dialTanzaniaSupport((fragment as SupportActivity).requireContext())
                0 -> NavigationHelper.dialCustomerCare((fragment as SupportActivity).requireContext())
            }
        }
    }
}
