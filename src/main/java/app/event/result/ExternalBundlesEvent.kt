/*
 * Reports the result of fetching external bundles: a success flag, the bundles received and an
 * optional error code, with all three taking part in equality.
 */
package app.event.result

import app.bundle.action.BundleItem

/**
 * For external bundles event
 */
class ExternalBundlesEvent(val isSuccess: Boolean,
                           val bundles: List<BundleItem>,
                           val errorCode: String?) {

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is ExternalBundlesEvent -> isSuccess == other.isSuccess && bundles == other.bundles && errorCode == other.errorCode
            else -> false
        }
    }

    override fun hashCode(): Int {
        // The flag seeds the hash as 1 or 0, and then bundles and errorCode are folded in by 31,
        // with a null errorCode as 0.
        var result = if (isSuccess) 1 else 0
        result = 31 * result + bundles.hashCode()
        result = 31 * result + (errorCode?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ExternalBundlesEvent(isSuccess=$isSuccess, bundles=$bundles, errorCode=$errorCode)"
    }

}
