/*
 * Shows the contact-support screen, whose layout and controls depend on an Origin kept in the
 * fragment arguments. newInstance stores the message and origin. onCreateView inflates the layout
 * for that origin. onViewCreated sets up the action bar, shows the message and a web chat icon,
 * and attaches ContactClickListener instances. ForgotPin offers a single customer care button.
 * Settings offers three cards, for customer care, Facebook and Instagram.
 */
package app.support.vodacom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import app.ui.base2.AppFragment
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.button.LibButton
import com.calmetra.android.ui.componentsLib.containers.LibSquareCardView
import com.calmetra.android.ui.componentsLib.text.LibTextView
import androidx.appcompat.app.AppCompatActivity

class ContactSupportFragment : AppFragment("ContactVodacom") {

   /**
    * ForgotPin reuses the call_vodacom layout, so its branch below works with buttonPrimary and
    * buttonSecondary, while Settings uses the contact cards.
    */
   enum class Origin(val layout: Int) {
      ForgotPin(R.layout.call_vodacom),
      Settings(R.layout.contact_vodacom)
   }

   /**
    * Read again from the arguments on every access. With no arguments or no origin entry it falls
    * back to Settings, so a fragment built with the plain constructor shows the card layout.
    */
   val origin: Origin get() = arguments?.get("origin") as Origin? ?: Origin.Settings

   override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
      return inflater.inflate(origin.layout, container, false)
   }

   override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
      super.onViewCreated(v, savedInstanceState)
      (requireActivity() as AppCompatActivity).supportActionBar?.apply {
         setTitle(getString(R.string.contact_vodacom_support_title))
         setDisplayHomeAsUpEnabled(true)
         setDisplayShowTitleEnabled(true)
      }

      // A missing message argument shows an empty text.
      requireView().findViewById<LibTextView>(R.id.infoMessage).text = arguments?.getString("message", "").orEmpty()
      requireView().findViewById<AppCompatImageView>(R.id.infoIcon).setImageResource(R.drawable.ic_web_chat)

      // Every view id used in a branch must exist in that origin's layout, because the lookups are
      // used without null checks.
      when (origin) {
         Origin.ForgotPin -> {
            requireView().findViewById<LibButton>(R.id.buttonPrimary).apply {
               text = getString(R.string.contact_vodacom_button)
               setOnClickListener(ContactClickListener(ContactClickListener.CONTACT_CUSTOMER_CARE, this@ContactSupportFragment))
            }
            requireView().findViewById<LibButton>(R.id.buttonSecondary).apply {
               visibility = View.GONE
            }
         }

         Origin.Settings -> {
            requireView().findViewById<LibTextView>(R.id.contactCardTitle1).apply { text = getString(R.string.contact_vodacom_button) }
            requireView().findViewById<LibSquareCardView>(R.id.contactCard1).apply {
               setOnClickListener(ContactClickListener(ContactClickListener.CONTACT_CUSTOMER_CARE, this@ContactSupportFragment))
            }
            requireView().findViewById<LibSquareCardView>(R.id.contactCard2).apply {
               // The card title is looked up from the fragment's root view, not from inside the
               // card.
               requireView().findViewById<LibTextView>(R.id.contactCardTitle2).apply { text = getString(R.string.social_facebook_title) }
               setOnClickListener(ContactClickListener(ContactClickListener.CONTACT_FACEBOOK, this@ContactSupportFragment))
            }
            requireView().findViewById<LibSquareCardView>(R.id.contactCard3).apply {
               requireView().findViewById<LibTextView>(R.id.contactCardTitle3).apply { text = getString(R.string.social_instagram_title) }
               setOnClickListener(ContactClickListener(ContactClickListener.CONTACT_INSTAGRAM, this@ContactSupportFragment))
            }
         }
      }
   }

   override fun onDestroyView() {
      super.onDestroyView()
   }

   companion object {

      /**
       * The origin is stored as a Serializable under the same key that the origin getter reads,
       * and the message feeds the info text.
       */
      fun newInstance(message: String, origin: Origin): ContactSupportFragment {
         return ContactSupportFragment().apply {
            this.arguments = Bundle().apply {
               putString("message", message)
               putSerializable("origin", origin)
            }
         }
      }
   }
}
