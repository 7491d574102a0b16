// Stand-in for the view properties that the Kotlin Android Extensions compiler plugin generates for
// res/layout/fragment_transaction_pre_filled_details.xml (the plugin does not run under kotlin-maven-plugin): each looks its view up by id.
package kotlinx.android.synthetic.main.fragment_transaction_pre_filled_details

import com.ixvoza.mpesa.R

val androidx.fragment.app.Fragment.preFilledDetailsRecyclerView: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.preFilledDetailsRecyclerView)
val androidx.fragment.app.Fragment.acceptButton: com.calmetra.android.ui.componentsLib.button.LibButton get() = requireView().findViewById(R.id.acceptButton)
val androidx.fragment.app.Fragment.rejectButton: com.calmetra.android.ui.componentsLib.button.LibButton get() = requireView().findViewById(R.id.rejectButton)
