/*
 * Holds the rating sheet's current screen, exposed as read-only screen to observers and written
 * through screenState by the dialog. The init block posts the opening screen with LIKE and HELP_US
 * buttons. Each AppRatingScreen pairs string and drawable resource IDs with two AppRatingButton
 * values. A button's text resource gives its label, and its enum value selects the action in the
 * dialog.
 */
package app.rating

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import app.dashboard2.BaseViewModel
import app.livedata.SingleLiveEvent
import com.ixvoza.mpesa.R

class AppRatingViewModel : BaseViewModel() {

    val screenState = SingleLiveEvent<AppRatingScreen>()
    val screen: LiveData<AppRatingScreen> get() = screenState

    init {
        screenState.postValue(
            AppRatingScreen(
                title = R.string.app_rating_title,
                description = R.string.app_rating_description,
                image = R.drawable.ic_thumbs_up,
                primaryButton = AppRatingButton.LIKE,
                secondaryButton = AppRatingButton.HELP_US
            )
        )
    }

    enum class AppRatingButton(@StringRes val text: Int) {
        CANCEL(R.string.dialog_button_cancel),
        LIKE(R.string.app_rating_button_like),
        SEND_EMAIL(R.string.app_rating_button_send_email),
        HELP_US(R.string.app_rating_button_improve),
    }

    data class AppRatingScreen(
        @StringRes val title: Int,
        @StringRes val description: Int,
        @DrawableRes val image: Int,
        val primaryButton: AppRatingButton,
        val secondaryButton: AppRatingButton
    )
}
