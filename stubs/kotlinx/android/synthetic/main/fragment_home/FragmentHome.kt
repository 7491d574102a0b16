// Stand-in for the view properties that the Kotlin Android Extensions compiler plugin generates for
// res/layout/fragment_home.xml (the plugin does not run under kotlin-maven-plugin): each looks its view up by id.
package kotlinx.android.synthetic.main.fragment_home

import com.ixvoza.mpesa.R

val androidx.fragment.app.Fragment.app_layout: com.google.android.material.appbar.AppBarLayout get() = requireView().findViewById(R.id.app_layout)
val androidx.fragment.app.Fragment.toolbar: com.calmetra.android.ui.componentsLib.toolbar.LibToolbar get() = requireView().findViewById(R.id.toolbar)
val androidx.fragment.app.Fragment.homeAccountContainer: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.homeAccountContainer)
val androidx.fragment.app.Fragment.homeCardMiniStatement: androidx.cardview.widget.CardView get() = requireView().findViewById(R.id.homeCardMiniStatement)
val androidx.fragment.app.Fragment.homeCard0: com.calmetra.android.ui.componentsLib.containers.LibSquareCardView get() = requireView().findViewById(R.id.homeCard0)
val androidx.fragment.app.Fragment.homeCardIcon0: androidx.appcompat.widget.AppCompatImageView get() = requireView().findViewById(R.id.homeCardIcon0)
val androidx.fragment.app.Fragment.homeCardTextView0: com.calmetra.android.ui.componentsLib.text.LibTextView get() = requireView().findViewById(R.id.homeCardTextView0)
val androidx.fragment.app.Fragment.homeCard1: com.calmetra.android.ui.componentsLib.containers.LibSquareCardView get() = requireView().findViewById(R.id.homeCard1)
val androidx.fragment.app.Fragment.homeCardIcon1: androidx.appcompat.widget.AppCompatImageView get() = requireView().findViewById(R.id.homeCardIcon1)
val androidx.fragment.app.Fragment.homeCardTextView1: com.calmetra.android.ui.componentsLib.text.LibTextView get() = requireView().findViewById(R.id.homeCardTextView1)
val androidx.fragment.app.Fragment.homeCard2: com.calmetra.android.ui.componentsLib.containers.LibSquareCardView get() = requireView().findViewById(R.id.homeCard2)
val androidx.fragment.app.Fragment.homeCardIcon2: androidx.appcompat.widget.AppCompatImageView get() = requireView().findViewById(R.id.homeCardIcon2)
val androidx.fragment.app.Fragment.homeCardTextView2: com.calmetra.android.ui.componentsLib.text.LibTextView get() = requireView().findViewById(R.id.homeCardTextView2)
val androidx.fragment.app.Fragment.homeDiscoverRecyclerView: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.homeDiscoverRecyclerView)
