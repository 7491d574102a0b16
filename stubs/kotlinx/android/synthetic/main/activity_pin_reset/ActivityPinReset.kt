// Stand-in for the view properties that the Kotlin Android Extensions compiler plugin generates for
// res/layout/activity_pin_reset.xml (the plugin does not run under kotlin-maven-plugin): each looks its view up by id.
package kotlinx.android.synthetic.main.activity_pin_reset

import com.ixvoza.mpesa.R

val android.app.Activity.pinResetToolbar: com.calmetra.android.ui.componentsLib.toolbar.LibToolbar get() = findViewById(R.id.pinResetToolbar)
val android.app.Activity.pinResetProgressBar: android.widget.ProgressBar get() = findViewById(R.id.pinResetProgressBar)
val android.app.Activity.fragmentContent: android.widget.FrameLayout get() = findViewById(R.id.fragmentContent)
