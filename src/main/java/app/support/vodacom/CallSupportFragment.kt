/*
 * Shows the call-support screen with an action bar title and an up button, an info text, and two
 * buttons that are set up according to the build flavor. Each button that is shown gets a
 * SupportDialogClickListener with a numeric code and this fragment. The flavor checks run in
 * order, and only the first match applies.
 */
package app.support.vodacom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.config3.BuildFlavors
import app.ui.base2.AppFragment
import b.f.a.c.e.o.a_2
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.button.LibButton
import com.calmetra.android.ui.componentsLib.text.LibTextView
import androidx.appcompat.app.AppCompatActivity
import unnamed.SupportDialogClickListener

class CallSupportFragment : AppFragment("CallVodacom") {

   override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
      return inflater.inflate(R.layout.call_vodacom, container, false)
   }

   override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
      super.onViewCreated(v, savedInstanceState)
      (requireActivity() as AppCompatActivity).supportActionBar?.apply {
         setTitle(getString(R.string.call_vodacom_support_title))
         setDisplayHomeAsUpEnabled(true)
         setDisplayShowTitleEnabled(true)
      }

      requireView().findViewById<LibTextView>(R.id.infoMessage).text = getString(R.string.call_vodacom_support_description)

      // If no flavor check is true, both buttons keep their inflated state and get no listener.
      when {
         BuildFlavors.isTanzaniaFlavor() -> {
            requireView().findViewById<LibButton>(R.id.buttonPrimary).apply {
               // The same a_2.isOffNetUser() check drives both buttons: when true, one customer-care button
               // with code 0 and no secondary; otherwise codes 1 and 2 on the primary and
               // secondary buttons.
               if (a_2.isOffNetUser()) {
                  text = getString(R.string.common_call_customer_care)
                  setOnClickListener(SupportDialogClickListener(0, this@CallSupportFragment))
               }
               else {
                  text = getString(R.string.common_call_swahili)
                  setOnClickListener(SupportDialogClickListener(1, this@CallSupportFragment))
               }
            }
            requireView().findViewById<LibButton>(R.id.buttonSecondary).apply {
               // GONE also removes the button from the layout, so the secondary button leaves no
               // gap.
               if (a_2.isOffNetUser()) visibility = View.GONE
               else {
                  text = getString(R.string.common_call_english)
                  setOnClickListener(SupportDialogClickListener(2, this@CallSupportFragment))
               }
            }
         }

         // The Ls and Drc flavors both hide the primary button and use only the secondary one.
         // They differ only in its label and in the listener code, 3 for Ls and 4 for Drc.
         BuildFlavors.isLsFlavor() -> {
            requireView().findViewById<LibButton>(R.id.buttonPrimary).visibility = View.GONE
            requireView().findViewById<LibButton>(R.id.buttonSecondary).apply {
               text = getString(R.string.call_vodacom_support_title)
               setOnClickListener(SupportDialogClickListener(3, this@CallSupportFragment))
            }
         }

         BuildFlavors.isDrcFlavor() -> {
            requireView().findViewById<LibButton>(R.id.buttonPrimary).visibility = View.GONE
            requireView().findViewById<LibButton>(R.id.buttonSecondary).apply {
               text = getString(R.string.common_call_french)
               setOnClickListener(SupportDialogClickListener(4, this@CallSupportFragment))
            }
         }
      }
   }

   override fun onDestroyView() {
      super.onDestroyView()
   }
}
