package com.ixvoza.mpesa.v2.ui.dashboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.bundle.action.ActionTarget
import app.bundle.action.ActionType
import app.config.CommonUtils
import app.dashboard.DashboardViewModel
import app.dashboard.home.balance.HomeFragment
import app.dashboard2.DashboardViewModelInterface.DashboardItem
import app.main.core.feature.shortcut.ShortcutActions
import app.movemoney.types.MoveMoneyType
import app.mpesa.ui.DeepLinkRouter
import app.notification.NotificationHelper
import app.dashboard.movemoney.MoveMoneyFragment
import app.dashboard.settings.SettingsFragment
import app.services.ServicesFragment
import app.miniapp.bridge.MiniAppFragment
import app.miniapp.model.MiniAppTransactionResult
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.common.activity.MpesaActivityV2
import com.ixvoza.mpesa.v2.ui.referrals.ReferralReceiverInfoActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The main screen after login. It shows the home fragment in dashboard_content; the other
 * dashboard screens are put on top of it with the fragment back stack.
 */
class DashboardActivity : MpesaActivityV2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.dashboard_content })

        // A recreated activity gets its fragments back from the saved state.
        if (savedInstanceState == null) {
            CommonUtils.setFragment(this, R.id.dashboard_content, HomeFragment())
        }

        // The move-money, airtime, server-driven, services or settings screen a home card or link
        // asks for goes over home.
        // A recreated activity already has its screens back, so the item the view model still holds is skipped.
        val staleItem = getViewModel<DashboardViewModel>().getItems().value.takeIf { savedInstanceState != null }
        var skipStale = staleItem != null
        getViewModel<DashboardViewModel>().getItems().observe(this) { item ->
            if (skipStale) {
                skipStale = false
                if (item === staleItem) return@observe
            }
            val screen = when (item) {
                is DashboardItem.MoveMoney, is DashboardItem.Airtime, is DashboardItem.DynamicScreen -> MoveMoneyFragment()
                is DashboardItem.Services -> ServicesFragment().apply { arguments = bundleOf("serviceID" to item.id) }
                is DashboardItem.Settings -> SettingsFragment().apply {
                    arguments = bundleOf("languageUpdate" to false, "action" to (item.action?.ordinal ?: -1))
                }
                else -> null
            }
            if (screen != null) {
                val transaction = supportFragmentManager.beginTransaction().replace(R.id.dashboard_content, screen)
                if ((item as? DashboardItem.MoveMoney)?.addToBackStack != false) transaction.addToBackStack(screen::class.java.name)
                transaction.commit()
            } else {
                logger.debug("onCreate item=$item")
            }
        }

        // Opened from a launcher shortcut: its action shows over home once, after login.
        if (savedInstanceState == null && ShortcutActions.hasShortcut) {
            ShortcutActions.hasShortcut = false
            itemOf(ActionTarget.values().firstOrNull { it.name == ShortcutActions.actionType },
                    ActionType.values().firstOrNull { it.name == ShortcutActions.actionFlow },
                    ShortcutActions.actionEventId, ShortcutActions.pageTitle, null)?.also(getViewModel<DashboardViewModel>()::showItem)
        }

        // Opened from an action notification (BaseActivity keeps its action in prefStore): the
        // action shows over home once; the referral registration results open the receiver's info
        // screen on their flow.
        val action = NotificationHelper.prefStore?.data
        NotificationHelper.prefStore = null
        val flow = action?.flow
        if (flow != null && flow.name.startsWith("REFERRAL_CAMPAIGN")) {
            startActivity(Intent(this, ReferralReceiverInfoActivity::class.java).putExtra(ActionType::class.java.name, flow.ordinal))
        } else if (action != null) {
            itemOf(action.type, flow, action.eventId.orEmpty(), "", action.uri)?.also(getViewModel<DashboardViewModel>()::showItem)
        }

        // Opened from a request-money notification (BaseActivity keeps its request in pushHelper):
        // the request shows over home ready to pay, as from the received requests list; its details
        // screen clears pushHelper when it closes.
        NotificationHelper.pushHelper?.takeIf { savedInstanceState == null }?.also {
            supportFragmentManager.beginTransaction().replace(R.id.dashboard_content, MoveMoneyFragment.newInstance(it))
                    .addToBackStack(MoveMoneyFragment::class.java.name).commit()
        }

        // Recreated after a language change: back to home, which is read again in the new
        // language; the view model, kept across the recreation, no longer holds the screen shown before.
        if (languageUpdate) {
            languageUpdate = false
            logger.debug("onCreate after a language update, showing home")
            getViewModel<DashboardViewModel>().showItem(DashboardItem.Placeholder)
            navigateHome()
        }
    }

    /** The action bar offers the whole move-money menu (MoveMoneyFragment's menu for type None). */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, R.id.dashboard_move_money, Menu.NONE, R.string.title_move_money)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.dashboard_move_money) return super.onOptionsItemSelected(item)
        getViewModel<DashboardViewModel>().showItem(DashboardItem.MoveMoney(MoveMoneyType.None, true))
        return true
    }

    /**
     * The dashboard item of an action, as home cards open it; null when it opens no dashboard screen.
     */
    private fun itemOf(target: ActionTarget?, flow: ActionType?, eventId: String, title: String, uri: String?): DashboardItem? =
        when (target) {
            ActionTarget.NATIVE -> CommonUtils.mapActionType(flow)
            ActionTarget.DYNAMIC_SCREEN -> DashboardItem.DynamicScreen(eventId, title)
            ActionTarget.DEEP_LINK -> DeepLinkRouter.parseUriString(uri.orEmpty())
            else -> null
        }

    /**
     * Closes every screen put over the home fragment.
     */
    fun navigateHome() {
        logger.verbose("navigateHome")
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * Pops the top screen of the back stack; false when only home is showing.
     */
    fun popFragmentBackstack(): Boolean = CommonUtils.popFragmentBackstack(this)

    /**
     * Ends a payment a mini app asked for: the move-money flow opened over the mini app is closed,
     * so the mini app shows again, and its page gets the payment's outcome.
     */
    fun onReturnToMiniApp(result: MiniAppTransactionResult) {
        logger.debug("onReturnToMiniApp result=$result")
        supportFragmentManager.popBackStack(MoveMoneyFragment::class.java.name, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        // The mini app page that asked for the payment gets its outcome.
        supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<MiniAppFragment>()
                .firstOrNull()?.viewModel?.sendTransactionResult(result)
    }

    companion object {

        /**
         * Set before the activity is recreated for a new language; read once in onCreate.
         */
        var languageUpdate = false

        fun createIntent(context: Context): Intent = Intent(context, DashboardActivity::class.java)
    }
}
