package app.referral

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.bundle.action.InvitesEntry
import app.bundle.action.ReferralCampaign
import app.bundle.model.Resource
import app.config.fromHtmlCompat
import app.config.lazyDefault
import app.config.resolveImageUrl
import app.config.setVisibilityDefault
import app.config.security.DynamicLinks
import app.manager.AppManager
import app.mpesa.ui.StringResources
import app.navigation.NavigationHelper
import app.payment.config.Features
import referral.contacts.ReferralContactAdapter
import app.ui.base2.AppFragment
import app.ui.decor.SpacingItemDecoration
import com.bumptech.glide.Glide
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ktx.androidParameters
import com.google.firebase.dynamiclinks.ktx.dynamicLink
import com.google.firebase.dynamiclinks.ktx.iosParameters
import com.google.firebase.dynamiclinks.ktx.shortLinkAsync
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.button.LibButton
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Shows the progress of the active referral campaign and a button that enables the user to
 * refer friends & family by sharing a Firebase Dynamic link through the system share sheet.
 */
class ReferralProgramFragment : AppFragment("ReferralProgram") {

  /**
   * Implemented by the host fragment, which shows the terms and conditions when the terms text is
   * tapped.
   */
  interface ReferralActionCallback {
    fun onComplete()
  }

  companion object {
    const val DEFAULT_CODE = 0
  }

  // onClickId 0 opens the terms and conditions, 1 shares the referral link
  class ReferralClickListener(private val onClickId: Int, private val fragment: Any) :
    View.OnClickListener {
    /**
     * `fragment` is declared as Any and cast on each click, so it must be a
     * ReferralProgramFragment or the click throws ClassCastException.
     */
    override fun onClick(v: View) {
      when (onClickId) {
        0 -> (fragment as ReferralProgramFragment).termsListener?.onComplete()
        // A short link built earlier is reused without a network call. Otherwise one is requested,
        // and the callback shares it once it arrives.
        1 -> {
          val f = fragment as ReferralProgramFragment
          if (f.shareLink != null) {
            f.shareReferralLink()
          } else {
            val inviterId = f.viewModel.getActiveCampaignId()
            val dynamicLinksCallback = ReferralLinkCallback(f)
            val pn = f.requireContext().packageName
            val linkConfig = Features.dynamicLinks
            val baseUrl = linkConfig.baseUrl
            val iosPackageName = linkConfig.shortLinkFor(pn)
            val iosAppStoreId = linkConfig.defaultPrefix
            // The link carries the stored msisdn and the active campaign id as query parameters.
            val extraParams = listOf("inviter" to AppManager.getInstance().userSession.msisdn, "campaignId" to inviterId)
            DynamicLinks.log.e("createDynamicLink baseUrl=$baseUrl urlPath=referral urlParams=$extraParams packageName: $pn iosPackageName=$iosPackageName iosAppStoreId=$iosAppStoreId")
            var url = baseUrl
            url = "$baseUrl/referral"
            if (extraParams.isNotEmpty()) {
              // Gives "<baseUrl>/referral?inviter=<msisdn>&campaignId=<id>", with the values
              // inserted as they are.
              url = url + "?" + extraParams.joinToString("&") { "${it.first}=${it.second}" }
            }
            DynamicLinks.log.e("createDynamicLink url=$url")
            val dynamicLink = FirebaseDynamicLinks.getInstance().dynamicLink {
              setLink(Uri.parse(url))
              // The same base URL is both the deep link's host and the Dynamic Link domain prefix.
              setDomainUriPrefix(baseUrl)
              androidParameters(pn) {}
              iosParameters(iosPackageName) {
                setAppStoreId(iosAppStoreId)
              }
            }
            val dynamicLinkUri = dynamicLink.uri
            DynamicLinks.log.d("createDynamicLink Firebase Dyn Link dynamicLinkUri=$dynamicLinkUri")
            // The short link is produced asynchronously by the Firebase service, and its result
            // reaches ReferralLinkCallback.
            val shortLinkTask = FirebaseDynamicLinks.getInstance().shortLinkAsync {
              setLongLink(dynamicLinkUri)
            }
            // One callback object handles both outcomes, and each outcome re-enables the button.
            shortLinkTask.addOnSuccessListener(dynamicLinksCallback)
            shortLinkTask.addOnFailureListener(dynamicLinksCallback)
            // This stops repeated taps from starting several short-link requests while one is
            // still pending.
            v.isEnabled = false
          }
        }
      }
    }
  }

  /**
   * Holds the last short link; while it is null, a tap on the share button builds a new link.
   */
  var shareLink: String? = null
  /**
   * Blocks a second share chooser until the fragment resumes again.
   */
  var shareSent: Boolean = false
  var termsListener: ReferralActionCallback? = null

  // The ViewModel is shared with the parent fragment
  val viewModel : ReferralProgramViewModel by lazyDefault {
    // This throws IllegalStateException unless the fragment sits inside a parent fragment, whose
    // ViewModel it shares.
    requireParentFragment().getViewModel<ReferralProgramViewModel>()
  }

  fun shareReferralLink() {
    val shareIntentTag = "sendShareIntent"
    // This prevents a double share when a tap and a link callback both arrive before the user
    // returns from the chooser.
    if (shareSent) return
    logger.e(shareIntentTag)
    val fullMessage = StringResources.getString(requireContext(), nameKey = viewModel.activeCampaign?.inviteMessageKey)
    // The "[URL Link]" placeholder is filled only when a link exists; otherwise the message is
    // sent as it is.
    val finalMessage = if (shareLink != null) fullMessage.replace("[URL Link]", shareLink!!) else fullMessage
    startActivity(Intent.createChooser(NavigationHelper.buildShareIntent(finalMessage), null))
    shareSent = true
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
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    setHasOptionsMenu(true)
    return inflater.inflate(R.layout.fragment_referral_program, container, false)
  }

  fun setReferralsView() {
    logger.e("setReferralsView")
    // Requires the view to exist, because every `view!!` here throws after onDestroyView.
    view!!.findViewById<LibButton>(R.id.referralButton).apply {
      setOnClickListener(ReferralClickListener(1,this@ReferralProgramFragment))
    }
    //Set Referrals Layout
    val termsConditionsTextView = view!!.findViewById<TextView>(R.id.referralsTermsConditions)
    val currentActiveCampaignEndDate = viewModel.activeCampaign?.endDate
    // A missing or non-positive end date is treated as no expiry, which selects the no-expire
    // text.
    val formattedDate = if(currentActiveCampaignEndDate!= null && currentActiveCampaignEndDate > 0L) {
      viewModel.dateFormat.format(currentActiveCampaignEndDate)
    } else null
    val termsStringAvailableExpiration= formattedDate?.let { getString(R.string.referral_bottom_text, it) }
    termsConditionsTextView.text = fromHtmlCompat(  termsStringAvailableExpiration ?: getString(R.string.referral_bottom_text_no_expire))
    termsConditionsTextView.setOnClickListener(ReferralClickListener(0,this))
    setupToolbar()

    //Set the TopIcon
    Glide.with(requireContext()).load(resolveImageUrl(viewModel.getCurrentStage()?.urlImage.orEmpty())).placeholder(if (viewModel.isCampaignComplete()) R.drawable.ic_gift else R.drawable.ic_celebrate).into(view!!.findViewById<ImageView>(R.id.referralTopIcon))
    view!!.findViewById<TextView>(R.id.referralTitle).text = StringResources.getString(requireContext(), nameKey = viewModel.getCurrentStage()?.titleKey)
    view!!.findViewById<TextView>(R.id.referralText).text = StringResources.getString(requireContext(), nameKey = viewModel.getCurrentStage()?.descriptionKey)

    val rewardType = viewModel.findMatchingCampaign()?.type
    val maxRewards = viewModel.getRewardCount()
    val maxInvites = viewModel.getInviteLimit()
    val currentInvites = viewModel.getCompletedInviteCount()
    // This keeps maxRewards only for AGGREGATED campaigns at or above the invite limit.
    var numberOfInvites = maxRewards
    viewModel.repository.e("Campaign Type=$rewardType Current invites=$currentInvites Max Invites=$maxInvites Max rewards=$maxRewards")
    // With maxRewards 3 and maxInvites 5, another type shows 4 at 4 invites and 3 at 6 invites.
    // AGGREGATED shows 0 at 4 invites and 3 at 5 invites.
    if(rewardType != ReferralCampaign.RewardType.AGGREGATED || currentInvites < maxInvites) {
      numberOfInvites = when(rewardType) {
        ReferralCampaign.RewardType.AGGREGATED -> 0
        else -> when {
          maxRewards > 0 -> {
            if (currentInvites > maxInvites) maxRewards else currentInvites
          }
          else -> currentInvites
        }
      }
    }

    val maxReward = viewModel.getRewardCount()
    val campaignType = viewModel.findMatchingCampaign()?.type
    val progressTextView = view!!.findViewById<TextView>(R.id.referralProgressText)

    // The NONE type shows only a count. Other types with a positive reward count show "count of
    // max".
    progressTextView.text = when (campaignType) {
      ReferralCampaign.RewardType.NONE -> {
        getString(R.string.referral_no_reward_title, numberOfInvites)
      }
      else -> when {
        maxReward > 0 -> {
          getString(R.string.referral_single_with_limit_rewards_title, numberOfInvites, maxReward)
        }
        else -> {
          getString(R.string.referral_single_no_limit_rewards_title, numberOfInvites)
        }
      }
    }

    view!!.findViewById<Button>(R.id.referralButton).text = if (viewModel.isCampaignComplete()) getString(R.string.referral_button_text_keep_inviting) else getString(R.string.referral_button_text)
    val list = ArrayList<InvitesEntry?>()
    // Only COMPLETED invites are listed, and missing invite data gives an empty list.
    val completedInvites = ArrayList(viewModel.campaignInvites?.dataOrNull()?.filter { it.status == InvitesEntry.InviteStatus.COMPLETED } ?: ArrayList())
    val inviteLimit = viewModel.getInviteLimit()
    // Pad with empty slots up to the invite limit (at most 15 entries), or lead with one empty slot when there is no limit
    if (inviteLimit > 0) {
      list.addAll(completedInvites)
      // With limit 5 and 2 completed, the list gets 2 entries and 3 empty slots. With limit 20,
      // padding stops at 15 entries. Completed invites above the limit are all kept.
      while (list.size < inviteLimit && list.size < 15) {
        list.add(null)
      }
    } else {
      // Without a limit, the empty slot is dropped once 15 or more invites are completed.
      if (completedInvites.size < 15) {
        list.add(null)
      }
      list.addAll(completedInvites)
    }
    view!!.findViewById<RecyclerView>(R.id.referralContactsRecyclerView).apply {
      var dividerHeight = this@ReferralProgramFragment.resources.getDimension(R.dimen.margin_small).toInt()
      if (itemDecorationCount == 0) {
        addItemDecoration(SpacingItemDecoration(dividerHeight))
      }
    }
    view!!.findViewById<RecyclerView>(R.id.referralContactsRecyclerView).adapter = ReferralContactAdapter(list, requireContext())
    //Show appropriate layout
    view!!.findViewById<View>(R.id.loadingLayout).setVisibilityDefault(false)
    view!!.findViewById<ConstraintLayout>(R.id.referralLayout).setVisibilityDefault(true)
  }

  fun setupToolbar() {
    val title = StringResources.getString(requireContext(), R.string.settings_page_refer_a_friend, viewModel.getCurrentStage()?.headerTitleKey)
    // This throws ClassCastException unless the host activity is an AppCompatActivity.
    val actionBar = (requireActivity() as AppCompatActivity).supportActionBar
    actionBar?.apply {
      setTitle(title)
      setDisplayHomeAsUpEnabled(true)
      setDisplayShowHomeEnabled(true)
    }
  }

  override fun onResume() {
    super.onResume()
    // Returning from the share chooser resumes the fragment, which allows another share.
    shareSent = false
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
    setupToolbar()
    //Show loading only when fetching invites async
    view!!.findViewById<View>(R.id.loadingLayout).setVisibilityDefault(false)
    view!!.findViewById<ConstraintLayout>(R.id.referralLayout).setVisibilityDefault(false)

    // Observing with viewLifecycleOwner stops updates once the view is destroyed. Error states
    // still render whatever campaign data is available.
    viewModel.invites.observe(viewLifecycleOwner, Observer { netState ->
      when(netState) {
        is Resource.Success<*> -> {
          setReferralsView()
        }

        is Resource.Loading<*> -> {
          logger.e("setLoadingView")
          view!!.findViewById<TextView>(R.id.loadingTextView).text = getString(R.string.referral_loading)
          //Show loading
          view!!.findViewById<View>(R.id.loadingLayout).setVisibilityDefault(true)
          view!!.findViewById<ConstraintLayout>(R.id.referralLayout).setVisibilityDefault(false)
        }

        else -> {
          logger.e("setErrorView")
          setReferralsView()
        }
      }
      })
    viewModel.fetchActiveCampaign()
  }

}
