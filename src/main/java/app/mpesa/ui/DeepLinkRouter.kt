/*
 * Turns deep-link URIs into dashboard items. parseUriString parses text and hands the result to
 * parseUri, which dispatches first on scheme, then on host. The bundle host builds a
 * SelectedBundle from query parameters and checks the named bundle type against the user session.
 * The mini-app host checks the id against the reporter's sync helper. Links that are rejected,
 * unknown or throw through parseUriString give null, so callers get either an item or nothing.
 */
package app.mpesa.ui

import android.net.Uri
import app.bundle.model.BundleType
import app.bundle.model.SelectedBundle
import app.config.security.LoggingBase
import app.dashboard2.DashboardViewModelInterface
import app.manager.AppManager
import app.movemoney.types.MoveMoneyType

object DeepLinkRouter : LoggingBase() {
    const val SCHEME = "mpesa"
    const val BUNDLE_HOST = "bundle"
    const val MINI_APP_HOST = "mini-app"
    const val PARAM_ID = "id"
    const val PARAM_PROVIDER = "provider"
    const val MPESA_PROVIDER_NAME = "MPESA"
    const val PARAM_BUNDLE_TYPE_NAME = "bundleTypeName"
    const val PARAM_PLAN_TYPE = "planType"
    const val PARAM_FREQUENCY_TYPE = "frequencyType"


    fun parseUri(uri: Uri): DashboardViewModelInterface.DashboardItem? {
        log.verbose("processing Uri: $uri")

        when(uri.scheme) {
            SCHEME -> {
                when(uri.host) {
                    BUNDLE_HOST -> {
                        log.verbose("handleBundlesUri with params ${uri.query}")
                        val provider = uri.getQueryParameter(PARAM_PROVIDER)
                        val bundleTypeNameParam = uri.getQueryParameter(PARAM_BUNDLE_TYPE_NAME)
                        val planType = uri.getQueryParameter(PARAM_PLAN_TYPE)
                        val frequencyType = uri.getQueryParameter(PARAM_FREQUENCY_TYPE)

                        val selectedBundle = SelectedBundle()

                        // Absent parameters become empty strings, so the SelectedBundle keys are
                        // never null.
                        selectedBundle.keyBundle = bundleTypeNameParam ?: ""
                        selectedBundle.keyNetwork = planType ?: ""
                        selectedBundle.keyFrequency = frequencyType ?: ""

                        // The provider match ignores case, so "mpesa" gives SUB_BUNDLE. A missing
                        // provider, or any other value, gives EXTERNAL_BUNDLE.
                        selectedBundle.type = if (MPESA_PROVIDER_NAME.equals(provider, true)) {
                            BundleType.SUB_BUNDLE
                        } else {
                            BundleType.EXTERNAL_BUNDLE
                        }

                        // The lookup runs only when a bundle type name is given. The two bundle
                        // types are checked with different session queries, and an empty result
                        // rejects the link.
                        if (bundleTypeNameParam != null) {
                            val items = if (selectedBundle.type == BundleType.SUB_BUNDLE) {
                                AppManager.getInstance().userSession.getNamesByType(true, bundleTypeNameParam)
                            } else {
                                AppManager.getInstance().userSession.queryByFlag(true, bundleTypeNameParam)
                            }

                            if (items.isEmpty()) {
                                log.verbose("handleBundlesUri bundleTypeName=$bundleTypeNameParam not found.")
                                return null
                            }
                        }
                        return DashboardViewModelInterface.DashboardItem.Airtime(
                            MoveMoneyType.Bundle,
                            selectedBundle
                        )
                    }
                    MINI_APP_HOST -> {
                        log.verbose("handleDaldeNixUri with params ${uri.query}")
                        val miniAppId = uri.getQueryParameter(PARAM_ID)
                        log.verbose("handleDaldeNixUri miniAppServiceId=$miniAppId")

                        // A present id is rejected when the reporter or sync helper is null, or
                        // when no mini-app matches. An absent id skips the check, and the item
                        // then carries a null id.
                        if (miniAppId != null) {
                            val reporter = AppManager.getInstance().reporter

                            val items = reporter?.syncHelper?.findMiniApp(miniAppId)
                            if (items == null) {
                                log.verbose("handleDaldeNixUri mini-app not found.")
                                return null
                            }
                        }
                        return DashboardViewModelInterface.DashboardItem.Services(miniAppId)
                    }
                    else -> {
                        log.verbose("unknown host " + uri.host)
                        return null
                    }
                }
            }
            else -> {
                // An unknown scheme only logs a warning and falls through to the null below.
                log.warning("unknown scheme " + uri.scheme)
            }
        }
        return null
    }

    /**
     * Any exception from parsing or routing is logged here and turned into null.
     */
    fun parseUriString(stringUri: String): DashboardViewModelInterface.DashboardItem? {
        try {
            return parseUri(Uri.parse(stringUri))
        } catch (e: Exception) {
            log.error("error processing string Uri: $stringUri Exception: $e")
        }
        return null
    }
}
