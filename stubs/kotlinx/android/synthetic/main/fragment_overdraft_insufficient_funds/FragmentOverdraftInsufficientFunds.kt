// Stand-in for the view properties that the Kotlin Android Extensions compiler plugin generates for
// res/layout/fragment_overdraft_insufficient_funds.xml (the plugin does not run under kotlin-maven-plugin): each looks its view up by id.
package kotlinx.android.synthetic.main.fragment_overdraft_insufficient_funds

import com.ixvoza.mpesa.R

val androidx.fragment.app.Fragment.amount: android.widget.LinearLayout get() = requireView().findViewById(R.id.amount)
val androidx.fragment.app.Fragment.infoLabel: com.calmetra.android.ui.componentsLib.text.LibTextView get() = requireView().findViewById(R.id.infoLabel)
val androidx.fragment.app.Fragment.infoValue: com.calmetra.android.ui.componentsLib.text.LibTextView get() = requireView().findViewById(R.id.infoValue)
val androidx.fragment.app.Fragment.fee: android.widget.LinearLayout get() = requireView().findViewById(R.id.fee)
val androidx.fragment.app.Fragment.serviceFee: android.widget.LinearLayout get() = requireView().findViewById(R.id.serviceFee)
val androidx.fragment.app.Fragment.infoFees: com.calmetra.android.ui.componentsLib.text.LibTextView get() = requireView().findViewById(R.id.infoFees)
