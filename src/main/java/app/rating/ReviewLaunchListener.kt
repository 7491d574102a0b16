/*
 * Handles the result of the review-info request. On success it launches the in-app review flow
 * over the dialog's activity and chains ReviewCompleteListener to dismiss the dialog afterwards.
 * On failure it logs the error, opens the store page and dismisses.
 */
package app.rating

import app.config.CommonUtils
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task
import com.ixvoza.mpesa.v2.MPesaApplication

class ReviewLaunchListener(val dialog: AppRatingDialog,
                           val reviewManager: ReviewManager
) : OnCompleteListener<ReviewInfo> {

    override fun onComplete(request: Task<ReviewInfo>) {
        // requireActivity throws if the fragment has been detached by the time the task completes.
        // The catch block then opens the store with the application instance as context, because
        // no activity is available.
        try {
            if (request.isSuccessful) {
                // request.result is read only after isSuccessful is checked.
                reviewManager.launchReviewFlow(dialog.requireActivity(), request.result)
                    .addOnCompleteListener(ReviewCompleteListener(this))
            } else {
                dialog.logger.error("launchAppRating error rating the app: ${request.exception?.toString()} will open play store")
                CommonUtils.openPlayStore(dialog.requireActivity())
                dialog.dismiss()
            }
        } catch (e: Exception) {
            dialog.logger.error("launchAppRating error rating the app: $e will open play store")
            CommonUtils.openPlayStore(MPesaApplication.getInstance())
            dialog.dismiss()
        }
    }
}
