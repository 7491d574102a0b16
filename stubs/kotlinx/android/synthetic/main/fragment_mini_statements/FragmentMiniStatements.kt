// Stand-in for the view properties that the Kotlin Android Extensions compiler plugin generates for
// res/layout/fragment_mini_statements.xml (the plugin does not run under kotlin-maven-plugin): each looks its view up by id.
package kotlinx.android.synthetic.main.fragment_mini_statements

import com.ixvoza.mpesa.R

val androidx.fragment.app.Fragment.currentBalance: com.calmetra.android.ui.componentsLib.text.LibTextView get() = requireView().findViewById(R.id.currentBalance)
val androidx.fragment.app.Fragment.emptyTextView: com.calmetra.android.ui.componentsLib.text.LibTextView get() = requireView().findViewById(R.id.emptyTextView)
val androidx.fragment.app.Fragment.loadingGroup: androidx.constraintlayout.widget.Group get() = requireView().findViewById(R.id.loadingGroup)
val androidx.fragment.app.Fragment.recyclerView: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.recyclerView)
