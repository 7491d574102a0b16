// Stand-in for the view properties that the Kotlin Android Extensions compiler plugin generates for
// res/layout/fragment_tabs.xml (the plugin does not run under kotlin-maven-plugin): each looks its view up by id.
package kotlinx.android.synthetic.main.fragment_tabs

import com.ixvoza.mpesa.R

val androidx.fragment.app.Fragment.toolbar: com.calmetra.android.ui.componentsLib.toolbar.LibToolbar get() = requireView().findViewById(R.id.toolbar)
val androidx.fragment.app.Fragment.tabsLayout: com.ixvoza.mpesa.v2.common.LibTabLayout get() = requireView().findViewById(R.id.tabsLayout)
val androidx.fragment.app.Fragment.viewPager: androidx.viewpager2.widget.ViewPager2 get() = requireView().findViewById(R.id.viewPager)
