package com.ixvoza.mpesa.v2.ui.information

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.bundle.action.RequestMoney
import app.ui.TimeoutActivity
import app.airtime.tabs.BundleOfferFragment
import app.moneyrequest.success.RequestMoneyActionSuccessFragment
import app.infoscreen.ScreenKind
import app.infoscreen.fragment.AirtimeRestrictionSelfFragment
import app.infoscreen.fragment.EnableNotificationsFragment
import app.infoscreen.fragment.WithdrawFeeFragment
import app.error.fragments.SendToManyInvalidMsisdnError
import app.error.fragments.SendToManyInvalidMsisdnErrorFragment
import app.error.fragments.SendToManyInvalidNetworksFragment
import com.ixvoza.mpesa.R

/**
 * Information Activity
 * A generic information activity where you cna have a different kind of information
 */
class InformationActivity : TimeoutActivity() {
    companion object {
        /**
         * This screen extra identifier in the received intent (The value is a string holding the name of a linked enum item)
         */
        private const val EXTRA_INFORMATION_TYPE: String = "information_type"

        /**
         * Create the Information Activity Intent
         *
         * @param context The context to be used
         * @param informationType The information type to be shown ov the screen
         *
         * @return A new intent with the passed data
         */
        fun createIntent(context: Context, informationType: ScreenKind): Intent {
            val intent = Intent(context, InformationActivity::class.java)
            intent.putExtra(EXTRA_INFORMATION_TYPE, informationType.name)
            return intent
        }
    }

    /**
     * Read once on first use. A missing extra gives null, which matches none of the names in
     * onCreate.
     */
    private val informationType by lazy { intent.getStringExtra(EXTRA_INFORMATION_TYPE) }

    /**
     * Override default's onBackPressed to prevent using back if the screen is the BundleOfferScreen
     */
    override fun onBackPressed() {
        // Check if the screen is bundle offer screen to prevent its usage
        if (informationType == ScreenKind.BundleOffer.name) return

        // Every type except BundleOffer reaches the default back handling.
        super.onBackPressed()
    }

    /**
     * Android OS Callback: When the activity is being created
     *
     * @param savedInstanceState - The layout data that may have been saved previously, ex: onSaveInstanceState()
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Invoke the parents method
        super.onCreate(savedInstanceState)

        // Activity's layout to use
        setContentView(R.layout.activity_empty_toolbar)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // No up arrow is shown, so leaving this screen depends on back handling or the fragment
        // itself.
        supportActionBar?.setDisplayHomeAsUpEnabled(false)

        // An unknown or missing type falls through to the withdraw fee fragment.
        val fragment: Fragment = when (informationType) {
            // Withdraw Fee
            ScreenKind.WithdrawFee.name -> {
                WithdrawFeeFragment()
            }

            // Enable notifications
            ScreenKind.EnableNotifications.name -> {
                EnableNotificationsFragment()
            }

            // Airtime restrictions
            ScreenKind.RestrictionBuyAirtimeOffNet.name -> {
                AirtimeRestrictionSelfFragment()
            }

            // Transfer To Many: Invalid single number error
            ScreenKind.InvalidMsisdn.name -> {
                // Instanced the fragment error to pass the details over
                val fragment = SendToManyInvalidMsisdnError()
                val arguments = Bundle()
                // The single and multiple number cases use the same fragment class. The two differ
                // only by this flag.
                arguments.putBoolean("multiple_numbers", false)
                fragment.arguments = arguments
                fragment
            }

            // Transfer To Many: Invalid multiple numbers error
            ScreenKind.InvalidMsisdns.name -> {
                // Instanced the fragment error to pass the details over
                val fragment = SendToManyInvalidMsisdnError()
                val arguments = Bundle()
                arguments.putBoolean("multiple_numbers", true)
                fragment.arguments = arguments
                fragment
            }

            // Transfer To Many: Invalid network
            ScreenKind.InvalidNetwork.name -> {
                val fragment = SendToManyInvalidNetworksFragment()
                val arguments = Bundle()
                // The same flag tells this fragment whether one network or several are invalid.
                arguments.putBoolean("multiple_numbers", false)
                fragment.arguments = arguments
                fragment
            }

            // Transfer To Many: Invalid networks
            ScreenKind.InvalidNetworks.name -> {
                val fragment = SendToManyInvalidNetworksFragment()
                val arguments = Bundle()
                arguments.putBoolean("multiple_numbers", true)
                fragment.arguments = arguments
                fragment
            }

            // Transfer To Many: Invalid recipients
            ScreenKind.InvalidRecipients.name -> {
                SendToManyInvalidMsisdnErrorFragment()
            }

            // Bundle offer
            ScreenKind.BundleOffer.name -> {
                BundleOfferFragment()
            }

            // Request money, enter the flow directly on the Success SREEN - cancelled successfully
            ScreenKind.RequestMoneyCancelled.name -> {
                RequestMoneyActionSuccessFragment.newInstance(RequestMoney.RequestStatus.CANCELED)
            }

            // Request money, enter the flow directly on the Success SREEN - removed successfully
            ScreenKind.RequestMoneyDeleted.name -> {
                // Deleted requests are shown with the EXPIRED status.
                RequestMoneyActionSuccessFragment.newInstance(RequestMoney.RequestStatus.EXPIRED)
            }

            // Request money, enter the flow directly on the Success SREEN - mark paid success
            ScreenKind.RequestMoneyMarkedAsPaid.name -> {
                RequestMoneyActionSuccessFragment.newInstance(RequestMoney.RequestStatus.MARKED_AS_PAID)
            }

            // Request money, enter the flow directly on the Success SREEN - rejected successfully
            ScreenKind.RequestMoneyRejected.name -> {
                RequestMoneyActionSuccessFragment.newInstance(RequestMoney.RequestStatus.REJECTED)
            }

            // All other generic text only information screen
            else -> {
                WithdrawFeeFragment()
            }
        }

        // This is not added to the back stack, so back leaves the activity. It runs again on
        // recreation, replacing any restored fragment with a new one.
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.container, fragment)
            commit()
        }
    }
}
