/*
 * Handles the short-link request started by the fragment's share click: on success it stores the
 * link and opens the share sheet, on failure it only logs, and both re-enable the referral button
 * disabled during the request.
 */
package app.referral

import android.widget.Button
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.ixvoza.mpesa.R

class ReferralLinkCallback(private val fragment: ReferralProgramFragment) :
  OnSuccessListener<ShortDynamicLink>, OnFailureListener {

  override fun onSuccess(dynLink: ShortDynamicLink) {
    val dynLinkResult = dynLink
    fragment.logger.d("createDynamicLink dynLink short=" + dynLinkResult.shortLink + " previewLink=" + dynLinkResult.previewLink)
    fragment.shareLink = dynLinkResult.shortLink.toString()
    // Without a view, shareLink is still stored, so the next click shares directly without
    // requesting a new link.
    val view = fragment.view ?: return
    fragment.shareReferralLink()
    view.findViewById<Button>(R.id.referralButton).apply {
      isEnabled = true
    }

  }

  override fun onFailure(ex: Exception) {
    fragment.logger.c("createDynamicLink error creating Firebase Dyn Link", ex)
    fragment.view?.findViewById<Button>(R.id.referralButton)?.apply {
      isEnabled = true
    }
  }
}
