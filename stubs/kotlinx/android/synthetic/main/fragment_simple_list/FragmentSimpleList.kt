// Stand-in for the view properties that the Kotlin Android Extensions compiler plugin generates for
// res/layout/fragment_simple_list.xml (the plugin does not run under kotlin-maven-plugin): each looks its view up by id.
package kotlinx.android.synthetic.main.fragment_simple_list

import com.ixvoza.mpesa.R

val androidx.fragment.app.Fragment.emptyView: com.calmetra.android.ui.componentsLib.text.LibTextView get() = requireView().findViewById(R.id.emptyView)
val androidx.fragment.app.Fragment.recyclerView: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.recyclerView)
