// Stand-in for the view properties that the Kotlin Android Extensions compiler plugin generates for
// res/layout/fragment_mini_app.xml (the plugin does not run under kotlin-maven-plugin): each looks its view up by id.
package kotlinx.android.synthetic.main.fragment_mini_app

import com.ixvoza.mpesa.R

val androidx.fragment.app.Fragment.topBar: androidx.coordinatorlayout.widget.CoordinatorLayout get() = requireView().findViewById(R.id.topBar)
val androidx.fragment.app.Fragment.appbar: com.google.android.material.appbar.AppBarLayout get() = requireView().findViewById(R.id.appbar)
val androidx.fragment.app.Fragment.toolbar: com.calmetra.android.ui.componentsLib.toolbar.LibToolbar get() = requireView().findViewById(R.id.toolbar)
val androidx.fragment.app.Fragment.miniAppWebView: android.webkit.WebView get() = requireView().findViewById(R.id.miniAppWebView)
val androidx.fragment.app.Fragment.miniAppLoadingView: com.calmetra.android.ui.componentsLib.progressbar.LibProgressBar get() = requireView().findViewById(R.id.miniAppLoadingView)
val androidx.fragment.app.Fragment.miniAppErrorView: android.widget.LinearLayout get() = requireView().findViewById(R.id.miniAppErrorView)
val androidx.fragment.app.Fragment.infoIcon: androidx.appcompat.widget.AppCompatImageView get() = requireView().findViewById(R.id.infoIcon)
val androidx.fragment.app.Fragment.infoTitle: androidx.appcompat.widget.AppCompatTextView get() = requireView().findViewById(R.id.infoTitle)
val androidx.fragment.app.Fragment.infoMessage: androidx.appcompat.widget.AppCompatTextView get() = requireView().findViewById(R.id.infoMessage)
val androidx.fragment.app.Fragment.buttonPrimary: androidx.appcompat.widget.AppCompatButton get() = requireView().findViewById(R.id.buttonPrimary)
val androidx.fragment.app.Fragment.buttonSecondary: androidx.appcompat.widget.AppCompatButton get() = requireView().findViewById(R.id.buttonSecondary)
val androidx.fragment.app.Fragment.miniAppFragmentContent: android.widget.FrameLayout get() = requireView().findViewById(R.id.miniAppFragmentContent)
val androidx.fragment.app.Fragment.fragmentContent: android.widget.FrameLayout get() = requireView().findViewById(R.id.fragmentContent)
