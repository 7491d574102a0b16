/*
 * Fills the receiver info screen once the observed Resource is a success. The action bar title,
 * info title and message come from string keys on the view model's current stage, the primary
 * button is refreshed, and Glide loads the stage image into the icon. Null, Loading and Failure
 * values are only logged, and the screen is left as it was.
 */
package app.referral

import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import app.bundle.model.Resource
import app.config.CommonUtils
import app.mpesa.ui.StringResources
import com.bumptech.glide.Glide
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.referrals.ReferralReceiverInfoActivity

class ReceiverLayoutObserver(private val activity: ReferralReceiverInfoActivity): Observer<Any?> {
    override fun onChanged(data: Any?) {
        data as Resource<*>?

        if (data !is Resource.Success<*>) {
            activity.logger.e("setReceiverLayout load failed: $data")
            return
        }

        activity.logger.e("setReceiverLayout load success")

        // Each key is null when the view model has no current stage, and StringResources receives
        // it as is.
        val title = StringResources.getString(
            activity,
            nameKey = activity.viewModel.getCurrentStage()?.headerTitleKey,
        )
        val stageInfoTitle = StringResources.getString(
            activity,
            nameKey = activity.viewModel.getCurrentStage()?.titleKey
        )
        val stageInfoMessage = StringResources.getString(
            activity,
            nameKey = activity.viewModel.getCurrentStage()?.descriptionKey
        )

        activity.supportActionBar?.title = title
        activity.findViewById<TextView>(R.id.infoTitle).text = stageInfoTitle
        activity.findViewById<TextView>(R.id.infoMessage).text = stageInfoMessage

        ReferralReceiverInfoActivity.updatePrimaryButton(activity)

        // A stage without an image URL passes an empty string on, and the placeholder shows while
        // Glide loads.
        val stageInfoUrl = activity.viewModel.getCurrentStage()?.urlImage ?: ""
        val imageUrl = CommonUtils.resolveImageUrl(stageInfoUrl)
        Glide
            .with(activity)
            .load(imageUrl)
            .placeholder(R.drawable.ic_celebrate)
            .into(activity.findViewById<AppCompatImageView>(R.id.infoIcon))
    }
}
