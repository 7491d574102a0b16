/*
 * Handles a tap on a discover card by routing on the card's action target type, then reports the
 * tap to analytics and sends a call log entry with the card title. Native flows and dynamic
 * screens go to the home view model as dashboard items. Deep links open a web view or go through
 * the in-app router, and external links start a view intent. A null or unknown target is logged as
 * an error but is still tracked and logged.
 */
package app.dashboard.home.balance

import android.view.View
import android.webkit.URLUtil
import app.analytics.AnalyticsTracker
import app.analytics.EventParamKey
import app.analytics.ServiceType
import app.analytics.event.SimpleAnalyticsEvent
import app.bundle.action.ActionTarget
import app.bundle.action.DiscoverCard
import app.calllog.CallLogKey
import app.calllog.sendLogAsync
import app.calllog.GenericOperation
import app.calllog.buildLog
import app.config.CommonUtils
import app.dashboard2.DashboardViewModelInterface.DashboardItem
import app.mpesa.ui.DeepLinkRouter
import app.mpesa.ui.StringResources
import app.navigation.NavigationHelper

internal class CardClickListener(private val fragment: HomeFragment, private val card: DiscoverCard, private val title: String) : View.OnClickListener {

	override fun onClick(v: View) {
		val handled = when (card.data?.type) {
			ActionTarget.NATIVE -> {
				fragment.getHomeViewModel().submitDashboardItem(CommonUtils.mapActionType(card.data?.flow))
				true
			}
			ActionTarget.DYNAMIC_SCREEN -> {
				val item = DashboardItem.DynamicScreen(CommonUtils.orEmpty2(card.data?.eventId), StringResources.getString(fragment.requireContext(), nameKey = card.nameKey))
				fragment.getHomeViewModel().submitDashboardItem(item)
				true
			}
			ActionTarget.DEEP_LINK -> {
				val url = CommonUtils.orEmpty2(card.data?.uri)
				// Only network URLs open in the web view, titled with the card title; any other
				// URI is parsed as an in-app link, and one that does not parse does nothing.
				if (URLUtil.isNetworkUrl(url)) {
					NavigationHelper.openWebView(fragment.requireContext(), title, url)
				} else {
					DeepLinkRouter.parseUriString(url)?.also(fragment.getHomeViewModel()::submitDashboardItem)
				}
				true
			}
			ActionTarget.EXTERNAL_LINK -> {
				// A missing or empty URI skips the intent but still counts as handled.
				if (!card.data?.uri.isNullOrEmpty()) {
					val viewIntent = NavigationHelper.buildViewIntent(CommonUtils.orEmpty2(card.data?.uri))
					CommonUtils.startActivitySafely(viewIntent, fragment.requireContext())
				}
				true
			}
			else -> false
		}

		if (!handled) {
			fragment.logger.error("not handled type: ${card.data?.type}")
		}

		// Report the tapped card to analytics
		val event = SimpleAnalyticsEvent(ServiceType.DiscoveryCards.name)
		event.putParameter(EventParamKey.DISCOVERY_CARD_TITLE.key, title)
		AnalyticsTracker.logEvent(event)

		// Store a call log entry for the tapped card
		val viewModel = fragment.getHomeViewModel()
		val params = HashMap<String, String>()
		params[CallLogKey.TITLE.key] = title
		val report = buildLog(GenericOperation.DISCOVER_CARDS, params, fragment.requireContext())
		viewModel.logger.debug("saveDiscoverCardsCallLog report=$report")
		sendLogAsync(report, false)
	}
}
