/*
 * Lets the user pick a bank from a drop-down and enables the continue button once a bank is
 * chosen. The drop-down shows the keys of the configured USSD code map. Picking a key stores the
 * matching value in selectedBank. BankContinueClickListener later reads selectedBank from this
 * fragment and passes it to the dialer helper. The button's enabled state is set again when the
 * view is created and after every selection.
 */
package app.dashboard.movemoney

import androidx.appcompat.app.AppCompatActivity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import app.payment.config.Features
import app.ui.base2.BaseFragment
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.button.LibButton

/**
 * Form for moving funds from a bank account to an M-Pesa account
 */
class BankToMPesaFragment : BaseFragment("BankToMPesa"), AdapterView.OnItemClickListener {

    /**
     * Keys are the names shown in the drop-down and values are what gets dialled; looking a bank
     * up by position relies on the map's keys and values iterating in the same order.
     */
    private val banks: Map<String, String> = Features.ussdCodes.ussdCodes
    /**
     * Stays empty until a bank is picked, which keeps the continue button disabled; as a fragment
     * field it outlives the view, so a rebuilt view re-enables the button if a bank was chosen
     * before.
     */
    var selectedBank: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_bank_to_mpesa, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as AppCompatActivity).supportActionBar?.run {
            title = getString(R.string.bank_to_mpesa_form_title)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        requireView().findViewById<LibButton>(R.id.buttonContinue).apply {
            setEnabled(!selectedBank.isBlank())
            setOnClickListener(BankContinueClickListener(this@BankToMPesaFragment))
        }

        requireView().findViewById<AutoCompleteTextView>(R.id.spinnerBankToMpesa).apply {
            val adapter = ArrayAdapter(
                context, R.layout.layout_lib_text_view,
                banks.keys.toList()
            )
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            setAdapter(adapter)
            onItemClickListener = this@BankToMPesaFragment
        }
    }

    /**
     * On item click, update selected bank and enable/disable continue button
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        logger.debug("onItemClick position: $position")
        // Position indexes the adapter's list, which was built from banks.keys, so the value at
        // the same position is the chosen bank's code; e.g. position 1 selects the value paired
        // with the second key.
        selectedBank = banks.values.elementAt(position)

        requireView().findViewById<LibButton>(R.id.buttonContinue).apply {
            setEnabled(!selectedBank.isBlank())
        }
    }
}
