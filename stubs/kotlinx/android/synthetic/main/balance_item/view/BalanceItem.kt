// Stand-in for the view properties that the Kotlin Android Extensions compiler plugin generates for
// res/layout/balance_item.xml (the plugin does not run under kotlin-maven-plugin): each looks its view up by id.
package kotlinx.android.synthetic.main.balance_item.view

import com.ixvoza.mpesa.R

val android.view.View.homeAccountBalance: com.calmetra.android.ui.componentsLib.text.LibTextView get() = findViewById(R.id.homeAccountBalance)
val android.view.View.homeBalanceSwitch: androidx.appcompat.widget.SwitchCompat get() = findViewById(R.id.homeBalanceSwitch)
val android.view.View.balanceProgressBar: android.widget.ProgressBar get() = findViewById(R.id.balanceProgressBar)
