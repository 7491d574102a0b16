/*
 * Shows the referral screen for a receiver and picks its content from an ActionType ordinal passed
 * in the intent. The receiver campaign flow and the already-invited, expired and duplicated flows
 * each observe the view model's registerInvite with their own observer. Each then requests
 * registration with the RECEIVER reward target, and the error flows first fill in a greeting
 * title, icon and message. updatePrimaryButton switches the main button between inviting a friend
 * and a plain OK, depending on whether an active campaign id exists. Any other flow, including a
 * missing one, closes the screen.
 */
package com.ixvoza.mpesa.v2.ui.referrals

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.AppCompatImageView
import app.bundle.action.ActionType
import app.bundle.action.ReferralCampaign
import app.manager.AppManager
import app.referral.OkClickListener
import app.referral.ReferFriendClickListener
import app.referral.ReceiverInfoObserver
import app.referral.ReceiverLayoutObserver
import app.referral.ReferralProgramViewModel
import app.ui.TimeoutActivity
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.button.LibButton
import com.calmetra.android.ui.componentsLib.text.LibTextView
import com.calmetra.android.ui.componentsLib.toolbar.LibToolbar
import org.koin.androidx.viewmodel.ext.android.viewModel

class ReferralReceiverInfoActivity : TimeoutActivity() {

    /**
     * Supplied by Koin, so it follows the activity's view model lifecycle.
     */
    val viewModel: ReferralProgramViewModel by viewModel()
    /**
     * The extra holds the enum ordinal under the ActionType class name, so ordinal 2 maps to the
     * third constant; -1, the default when the extra is absent, gives null.
     */
    private val actionFlow: ActionType? by lazy {
        intent.getIntExtra(ActionType::class.java.name, -1)
            .takeUnless { it == -1 }
            ?.let { ActionType::class.java.enumConstants?.get(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_referral_receiver_info)
        setSupportActionBar(findViewById<LibToolbar>(R.id.toolbar))

        when(actionFlow) {
            ActionType.REFERRAL_CAMPAIGN_RECEIVER -> {
                // In this flow the register response is handled by ReceiverLayoutObserver, while
                // the error flows below use ReceiverInfoObserver.
                viewModel.registerInvite.observe(
                    this,
                    ReceiverLayoutObserver(
                        this
                    )
                )
                viewModel.apply {
                    target = ReferralCampaign.RewardTarget.RECEIVER
                    getRegisterRequest()
                }
            }
            ActionType.REFERRAL_CAMPAIGN_ALREADY_INVITED,
            ActionType.REFERRAL_CAMPAIGN_EXPIRED,
            ActionType.REFERRAL_CAMPAIGN_DUPLICATED -> {
                logger.info("setErrorLayout actionFlow=$actionFlow")
                // A null or blank token2 falls back to the unknown-customer greeting; otherwise
                // token2 is formatted into the greeting title.
                val token2 = AppManager.getInstance().userSession?.token2
                supportActionBar?.setTitle(
                    if (token2 == null || token2.isBlank()) getString(R.string.home_customer_greeting_unknown) else getString(R.string.home_customer_greeting, token2))
                findViewById<AppCompatImageView>(R.id.infoIcon).setImageResource(R.drawable.ic_celebrate)

                when(actionFlow) {
                    // Duplicated and already-invited show the same already-a-user texts.
                    ActionType.REFERRAL_CAMPAIGN_DUPLICATED,
                    ActionType.REFERRAL_CAMPAIGN_ALREADY_INVITED -> {
                        findViewById<LibTextView>(R.id.infoTitle).setText(R.string.referral_register_error_already_a_user_title)
                        findViewById<LibTextView>(R.id.infoMessage).setText(R.string.referral_register_error_already_a_user_description)

                    }
                    ActionType.REFERRAL_CAMPAIGN_EXPIRED -> {
                        findViewById<LibTextView>(R.id.infoTitle).setText(R.string.referral_register_error_expired_campaign_title)
                        findViewById<LibTextView>(R.id.infoMessage).setText(R.string.referral_register_error_expired_campaign_description)
                    }
                    else -> {
                        finish()
                    }
                }
                // The register request still runs in these error flows, and its result goes to
                // ReceiverInfoObserver.
                viewModel.registerInvite.observe(
                    this,
                    ReceiverInfoObserver(
                        this
                    )
                )
                viewModel.apply {
                    target = ReferralCampaign.RewardTarget.RECEIVER
                    getRegisterRequest()
                }
            }
            else -> {
                // Reached for a missing extra (null) and for any flow not listed above.
                logger.warn("onCreate Finishing activity. ActionFlow=$actionFlow not handled.")
                finish()
            }
        }
    }

    companion object {
        /**
         * Takes the activity as a parameter because it lives in the companion. A non-empty active
         * campaign id turns the primary button into the refer-a-friend action; otherwise it
         * becomes an OK button with OkClickListener.
         */
        fun updatePrimaryButton(activity: ReferralReceiverInfoActivity) {

            if (activity.viewModel.getActiveCampaignId().isNotEmpty()) {
                activity.findViewById<LibButton>(R.id.buttonPrimary).apply {
                    setText(R.string.referral_receiver_button)
                    setOnClickListener(ReferFriendClickListener(activity))
                }
            } else {
                activity.findViewById<LibButton>(R.id.buttonPrimary).apply {
                    setText(R.string.dialog_popup_ok_label)
                    setOnClickListener(OkClickListener(activity))
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_close_white, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The close item sets RESULT_CANCELED and finishes, and the item is still passed to the
        // default handling afterwards.
        if (item.itemId == R.id.action_done) {
            logger.info("exit menu clicked, finishing this activity")
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
