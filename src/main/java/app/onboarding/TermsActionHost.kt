/*
 * View model contract that receives onTermsAccepted from HtmlContentFragment's accept button.
 */
package app.onboarding

import app.dashboard2.BaseViewModel

abstract class TermsActionHost: BaseViewModel() {
    abstract fun onTermsAccepted()
}
