/*
 * Shows the overdraft terms and conditions as HTML content inside its own layout. It hands the
 * terms actions to the activity-scoped OverdraftActivationViewModel through getTermsHost.
 */
package app.overdraft

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.onboarding.HtmlContentFragment
import app.onboarding.TermsActionHost
import com.ixvoza.mpesa.R
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class OverdraftActivationTermsFragment : HtmlContentFragment("OverdraftActivationTermsFragment") {

    /**
     * getSharedViewModel returns the activity-scoped instance, so this fragment and
     * OverdraftInformationFragment drive the same step events. NONE skips locking because the
     * value is read on the main thread.
     */
    private val viewModel: OverdraftActivationViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel(null, OverdraftActivationViewModel::class, null)
    }

    override fun getTermsHost(): TermsActionHost = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_terms_conditions_content, container, false)
    }
}
