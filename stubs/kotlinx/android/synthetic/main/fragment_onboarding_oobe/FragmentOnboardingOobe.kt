// Stand-in for the view properties that the Kotlin Android Extensions compiler plugin generates for
// res/layout/fragment_onboarding_oobe.xml (the plugin does not run under kotlin-maven-plugin): each looks its view up by id.
package kotlinx.android.synthetic.main.fragment_onboarding_oobe

import com.ixvoza.mpesa.R

val androidx.fragment.app.Fragment.viewpager: androidx.viewpager2.widget.ViewPager2 get() = requireView().findViewById(R.id.viewpager)
val androidx.fragment.app.Fragment.tablayout: com.google.android.material.tabs.TabLayout get() = requireView().findViewById(R.id.tablayout)
val androidx.fragment.app.Fragment.continueButton: com.calmetra.android.ui.componentsLib.button.LibButton get() = requireView().findViewById(R.id.continueButton)
