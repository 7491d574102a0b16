/*
 * Shows the reversal success screen for the request flow. It inflates the base layout, makes the
 * top bar visible, installs the toolbar as the activity's action bar and turns on options-menu
 * callbacks. Done dismisses through dismissOnBackPressed.
 */
package app.reversal.done

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.toolbar.LibToolbar

class RequestReversalDoneFragment : BaseReversalDoneFragment("TransactionReversalRequestDone") {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_info_toolbar, container, false).also {
            val mainHeaderLayout: CoordinatorLayout = it.findViewById(R.id.topBar)
            mainHeaderLayout.visibility = View.VISIBLE
            // The toolbar may be null, and setSupportActionBar accepts null.
            val toolbar: LibToolbar? = it.findViewById(R.id.toolbar)

            (requireActivity() as AppCompatActivity).setSupportActionBar(toolbar)
            setHasOptionsMenu(true)
        }
    }

    override fun onDoneClicked() {
        dismissOnBackPressed()
    }
}
