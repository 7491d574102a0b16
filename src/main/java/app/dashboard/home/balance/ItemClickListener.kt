/*
 * Routes a tap on an action list item by its action target type, in the same way as the discover
 * card handler but without analytics or call logging. Native flows and dynamic screens are
 * submitted to the home view model as dashboard items. Deep links open a web view for network URLs
 * and otherwise use the in-app deep link router. External links start a view intent. Null or
 * unknown target types are logged as errors.
 */
package app.dashboard.home.balance

import android.view.View
import android.webkit.URLUtil
import app.bundle.action.ActionListItem
import app.bundle.action.ActionTarget
import app.config.CommonUtils
import app.dashboard2.DashboardViewModelInterface.DashboardItem
import app.mpesa.ui.DeepLinkRouter
import app.mpesa.ui.StringResources
import app.navigation.NavigationHelper

internal class ItemClickListener(private val item: app.bundle.action.ActionListItem, private val fragment: HomeFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        val handled = when (item.data?.type) {
            ActionTarget.NATIVE -> {
                fragment.getHomeViewModel().submitDashboardItem(CommonUtils.mapActionType(item.data?.flow))
                true
            }
            ActionTarget.DYNAMIC_SCREEN -> {
                val screen = DashboardItem.DynamicScreen(CommonUtils.orEmpty2(item.data?.eventId), StringResources.getString(fragment.requireContext(), nameKey = item.nameKey))
                fragment.getHomeViewModel().submitDashboardItem(screen)
                true
            }
            ActionTarget.DEEP_LINK -> {
                val url = CommonUtils.orEmpty2(item.data?.uri)
                if (URLUtil.isNetworkUrl(url)) {
                    // Unlike the card handler, the web view title comes from the item's name key.
                    val title = StringResources.getString(fragment.requireContext(), nameKey = item.nameKey)
                    NavigationHelper.openWebView(fragment.requireContext(), title, url)
                } else {
                    DeepLinkRouter.parseUriString(url)?.also(fragment.getHomeViewModel()::submitDashboardItem)
                }
                true
            }
            ActionTarget.EXTERNAL_LINK -> {
                // A missing or empty URI starts nothing but still counts as handled, so no error
                // is logged.
                if (!item.data?.uri.isNullOrEmpty()) {
                    var viewIntent = NavigationHelper.buildViewIntent(CommonUtils.orEmpty2(item.data?.uri))
                    CommonUtils.startActivitySafely(viewIntent, fragment.requireContext())
                }
                true
            }
            else -> false
        }

        if (!handled) {
            fragment.logger.error("not handled type: ${item.data?.type}")
        }
    }
}
