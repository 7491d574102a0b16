/*
 * Handles a tap on the placeholder discover card by sending the session's first pay-merchant
 * dynamic screen to the dashboard, titled with its localized name.
 */
package app.dashboard.home.balance

import android.view.View
import app.bundle.action.DynamicScreenItem
import app.config.orEmpty2
import app.dashboard2.DashboardViewModelInterface
import app.mpesa.ui.StringResources
import app.manager.AppManager
import com.ixvoza.mpesa.v2.MPesaApplication

class PayMerchantClickListener(private val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Null entries are dropped and only the first remaining one is used. When the session has
        // none, the tap does nothing.
        AppManager.getInstance().userSession.getEntriesByType(DynamicScreenItem.SectionType.PAY_MERCHANT).filterNotNull().firstOrNull()?.also { dynamicScreen ->
            val screenName = StringResources.getLocalizedString(MPesaApplication.getInstance(), name = dynamicScreen.nameKey)
            fragment.getHomeViewModel().submitDashboardItem(DashboardViewModelInterface.DashboardItem.DynamicScreen(eventId = dynamicScreen.eventId.orEmpty2(), pageTitle = screenName))
        }
    }
}
