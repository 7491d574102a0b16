// Stand-in for the view properties that the Kotlin Android Extensions compiler plugin generates for
// res/layout/layout_oobe_page.xml (the plugin does not run under kotlin-maven-plugin): each looks its view up by id.
package kotlinx.android.synthetic.main.layout_oobe_page.view

import com.ixvoza.mpesa.R

val android.view.View.oobeIcon: android.widget.ImageView get() = findViewById(R.id.oobeIcon)
val android.view.View.oobeTitle: com.calmetra.android.ui.componentsLib.text.LibTextView get() = findViewById(R.id.oobeTitle)
val android.view.View.oobeMessage: com.calmetra.android.ui.componentsLib.text.LibTextView get() = findViewById(R.id.oobeMessage)
