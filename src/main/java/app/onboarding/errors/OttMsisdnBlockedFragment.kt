/*
 * Shows the blocked-number screen by inflating fragment_ott_blocked; it has no behaviour of its
 * own and reads nothing from the view model.
 */
package app.onboarding.errors

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.base2.AppFragment
import com.ixvoza.mpesa.R

class OttMsisdnBlockedFragment : AppFragment("OttMsisdnBlocked") {

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    return inflater.inflate(R.layout.fragment_ott_blocked, container, false)
  }
}
