// Stand-in for the view properties that the Kotlin Android Extensions compiler plugin generates for
// res/layout/activity_forgot_pin.xml (the plugin does not run under kotlin-maven-plugin): each looks its view up by id.
package kotlinx.android.synthetic.main.activity_forgot_pin

import com.ixvoza.mpesa.R

val android.app.Activity.toolbar: com.calmetra.android.ui.componentsLib.toolbar.LibToolbar get() = findViewById(R.id.toolbar)
val android.app.Activity.fragmentContent: android.widget.FrameLayout get() = findViewById(R.id.fragmentContent)
