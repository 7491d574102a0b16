package app.support.vodacom

import android.view.View
import app.navigation.NavigationHelper
import com.ixvoza.mpesa.R

/**
 * On click listener that handles the direction the user is brought for different actions.
 *
 * @param type decides to which place the user is brought
 * @see CONTACT_CUSTOMER_CARE
 * @see CONTACT_FACEBOOK
 * @see CONTACT_INSTAGRAM
 */
class ContactClickListener(
   private val type: Int,
   private val fragment: ContactSupportFragment,
) : View.OnClickListener {

   /**
    * onClick ignores any type other than these three constants, so an unknown value makes the
    * click do nothing.
    */
   companion object {
      /**
       * Value used for [type] for when the [View.OnClickListener] should navigate the user to the customer care web chat
       */
      const val CONTACT_CUSTOMER_CARE = 0

      /**
       * Value used for [type] for when the [View.OnClickListener] should open the Facebook support link
       */
      const val CONTACT_FACEBOOK = 2

      /**
       * Value used for [type] for when the [View.OnClickListener] should open the Instagram support link
       */
      const val CONTACT_INSTAGRAM = 3
   }

   override fun onClick(v: View) {
      // requireContext throws if the fragment is no longer attached, so a click that arrives after
      // detach raises an exception instead of navigating.
      val context = fragment.requireContext()
      when (type) {
         CONTACT_CUSTOMER_CARE -> {
            NavigationHelper.openWebChat(context)
         }

         CONTACT_INSTAGRAM -> {
            NavigationHelper.openUrl(context, fragment.getString(R.string.mz_support_instagram))
         }

         CONTACT_FACEBOOK -> {
            NavigationHelper.openUrl(context, fragment.getString(R.string.mz_support_facebook))
         }
      }
   }
}
