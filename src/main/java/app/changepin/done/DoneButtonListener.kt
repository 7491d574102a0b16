package app.changepin.done

import android.view.View
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity

/**
 * Done button listener
 */
internal class DoneButtonListener(private val fragment: ChangePinDoneFragment) : View.OnClickListener {

    /**
     * Navigates home only when the activity is a DashboardActivity; otherwise the click is just logged.
     */
    override fun onClick(view: View) {
        fragment.logger.info("Done button clicked")
        (fragment.activity as? DashboardActivity?)?.navigateHome()
    }
}
