/*
 * Tab strategy that leaves every tab unchanged, setting no text or icon.
 */
package app.onboarding

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

object OobeTabConfigurator : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // no modifications
    }
}
