/*
 * Shows the free on-net transfer form. It inflates the layout and sets the action bar title with
 * an up arrow. It also wires the primary button to FreeP2pContinueClickListener, which sends a
 * fixed USSD code string resource to the dialer helper.
 */
package app.dashboard.movemoney

import androidx.appcompat.app.AppCompatActivity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.base2.BaseFragment
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.button.LibButton

/**
 * Form for FreeP2PonNet
 */
class FreeP2pOnNetFragment : BaseFragment("FreeP2pOnNetFragment") {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_free_p2p_on_net, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as AppCompatActivity).supportActionBar?.run {
            title = getString(R.string.move_money_free_on_net_title)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // The listener keeps this fragment and reads its context and the USSD code string only
        // when the button is clicked.
        requireView().findViewById<LibButton>(R.id.buttonPrimary)
            .setOnClickListener(FreeP2pContinueClickListener(this))
    }
}
