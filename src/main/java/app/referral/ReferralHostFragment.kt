package app.referral

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.config.lazyByMode
import app.config.setChildFragment
import app.dashboard.settings.RenderWebFragment
import app.referral.ReferralProgramFragment.ReferralActionCallback
import app.ui.base2.AppFragment
import com.ixvoza.mpesa.R
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * A stripped-down "host" fragment.
 * It hosts the ReferralProgramFragment in its layout and provides the parent ViewModel to interact with it.
 *
 */
class ReferralHostFragment : AppFragment("ReferralProgram"), ReferralActionCallback{
  /**
   * Called when the child's terms text is tapped. The page goes on the back stack, so Back returns
   * to the referral screen.
   */
  override fun onComplete() {

    val resId = getString(R.string.referral_terms_and_conditions_title)
    val fileLocation = getString(R.string.referrals_terms)

    // Shows the terms and conditions web page in R.id.fragmentContent
    Bundle().apply {
      // The bundle carries the terms file location and the page title for RenderWebFragment.
      putString("htmlFileLocation", fileLocation)
      putString("title", resId)
    }.run {
      setChildFragment(R.id.fragmentContent, RenderWebFragment().apply {
        arguments = this@run
        customTag = "RenderWebView"
      }, addToBackStack = true)
    }
  }

  // The ViewModel is shared with the hosted ReferralProgramFragment
  private val viewModel : ReferralProgramViewModel by lazyByMode(LazyThreadSafetyMode.NONE) { getViewModel<ReferralProgramViewModel>() }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // The host passes true here, and the child calls fetchActiveCampaign() again from its own
    // onViewCreated.
    viewModel.fetchActiveCampaign(true)
  }

  /**
   * Called to have the fragment instantiate its user interface view.
   *
   *
   * @param container If non-null, this is the parent view that the fragment's
   * UI should be attached to.  The fragment should not add the view itself,
   * but this can be used to generate the LayoutParams of the view.
   * @param savedInstanceState If non-null, this fragment is being re-constructed
   * from a previous saved state as given here.
   *
   * @return Return the View for the fragment's UI, or null.
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    setHasOptionsMenu(true)
    return inflater.inflate(R.layout.fragment_content, container, false)
  }

  /**
   * Called immediately after [.onCreateView]
   * has returned, but before any saved state has been restored in to the view.
   * This gives subclasses a chance to initialize themselves once
   * they know their view hierarchy has been completely created.  The fragment's
   * view hierarchy is not however attached to its parent at this point.
   * @param view The View returned by [.onCreateView].
   * @param savedInstanceState If non-null, this fragment is being re-constructed
   * from a previous saved state as given here.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Wires the child's terms clicks to this fragment's onComplete.
    setChildFragment(R.id.fragmentContent, ReferralProgramFragment().apply {
      termsListener = this@ReferralHostFragment
    })
  }

}
