/*
 * Wraps an optional BundleItem, and equality and hash defer to it. A null bundle hashes to 0 and
 * equals only another event whose bundle is null.
 */
package app.event.result

import app.bundle.action.BundleItem

/**
 * For BundleOffer Event
 */
class BundleOfferEvent(val bundle: BundleItem?) {

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other is BundleOfferEvent -> bundle == other.bundle
            else -> false
        }
    }

    override fun hashCode(): Int {
        return bundle?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "BundleOfferEvent(bundle=$bundle)"
    }

}
