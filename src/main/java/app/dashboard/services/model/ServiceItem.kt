/*
 * Models the entries of the services screen as a closed set of two kinds, each with an ordering
 * position, a title string resource and an optional drawable; one kind holds a USSD code string.
 */
package app.dashboard.services.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

sealed class ServiceItem {
    abstract val position: Int

    @get:StringRes
    abstract val title: Int

    @get:DrawableRes
    abstract val image: Int?

    data class UssdServiceItem(
        override val position: Int,
        @StringRes override val title: Int,
        @StringRes val subTitle: Int,
        @DrawableRes override val image: Int?,
        val ussdCode: String?
    ) : ServiceItem()

    /**
     * The url field here is an Int, not a String.
     */
    data class UrlServiceItem(
        override val position: Int,
        @StringRes override val title: Int,
        @StringRes val subTitle: Int,
        @DrawableRes override val image: Int?,
        val url: Int
    ) : ServiceItem()
}
