/*
 * Runnable that calls recreate on the given dashboard activity, so a restart can be scheduled.
 */
package app.dashboard

import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity

class DashboardRecreator(val activity: DashboardActivity) :Runnable {
    override fun run() {
        activity.recreate()
    }
}
