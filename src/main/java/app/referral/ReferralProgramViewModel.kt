/*
 * Loads the active campaign snapshot from AppStorage and requests invites or invite registration
 * through CommonUtils.performMethodAction. It receives the outcomes as EventBus events and
 * republishes them through the invites and registerInvite LiveData. The cached activeCampaign and
 * campaignInvites, with target, feed the getters for reward count, limits, completion and current
 * screen, which return empty defaults until a campaign is loaded.
 */
package app.referral

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.config.network.Request.RequestMethod
import app.bundle.action.InvitesEntry
import app.bundle.action.ReferralCampaign
import app.bundle.model.Resource
import app.config.CommonUtils
import app.dashboard2.BaseViewModel
import app.event.result.ReferralCampaignInvitesEvent
import app.event.result.ReferralCampaignRegisterInviteEvent
import app.livedata.SingleLiveEvent
import app.storage.AppStorage
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReferralProgramViewModel(
    private val storageManager: AppStorage,
) : BaseViewModel() {

    var dateFormat = SimpleDateFormat("dd MMMM", Locale.getDefault())

    /**
     * The setter is renamed on the JVM because the generated setTarget would clash with the
     * explicit setTarget(target) below.
     */
    @set:JvmName("setTargetP") var target: ReferralCampaign.RewardTarget = ReferralCampaign.RewardTarget.SENDER

    var activeCampaign: ReferralCampaign? = null
    /**
     * Null means never fetched or the last success had no list; Loading marks a request in flight.
     */
    var campaignInvites: Resource<List<InvitesEntry>>? = null

    private val invitesData = SingleLiveEvent<Resource<List<InvitesEntry>>?>()
    val invites: LiveData<Resource<List<InvitesEntry>>?> = invitesData

    private val registerInviteData = SingleLiveEvent<Resource<ReferralCampaign?>>()
    val registerInvite: LiveData<Resource<ReferralCampaign?>> = registerInviteData

    init {
        EventBus.getDefault().register(this)
    }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
    }

    fun fetchActiveCampaign(fetchInvites: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.e("fetchActiveCampaign fetchInvites=$fetchInvites")

            invitesData.postValue(Resource.Loading())
            activeCampaign = storageManager.loadSnapshot()
            if (activeCampaign == null) {
                repository.e("fetchActiveCampaign error activeCampaign=null")
                // Cached as non-null, so a later fetchActiveCampaign(true) that finds a campaign
                // reposts this Failure instead of fetching.
                campaignInvites = Resource.Failure()
                invitesData.postValue(campaignInvites)
            } else if (fetchInvites && campaignInvites == null) {
                fetchCampaignInvites()
            } else if (!fetchInvites) {
                invitesData.postValue(campaignInvites ?: Resource.Success(emptyList()))
            } else {
                invitesData.postValue(campaignInvites)
            }
        }
    }

    private fun fetchCampaignInvites() {
        viewModelScope.launch(Dispatchers.IO) {
            val activeCampaignId = activeCampaign?.id
            if (activeCampaignId != null) {
                repository.e("fetchCampaignInvites for campaign=$activeCampaignId")

                // Stays Loading until handleEvent(ReferralCampaignInvitesEvent) replaces it, since
                // performMethodAction returns nothing here.
                campaignInvites = Resource.Loading()
                invitesData.postValue(campaignInvites)

                CommonUtils.performMethodAction(
                    method = RequestMethod.REFERRAL_CAMPAIGN_GET_INVITES,
                    params = hashMapOf("campaignId" to activeCampaignId),
                )
            } else {
                invitesData.postValue(Resource.Failure())
            }
        }
    }

    /**
     * Registers this user as the receiver of an invite. The answer arrives later as a
     * ReferralCampaignRegisterInviteEvent.
     */
    fun getRegisterRequest() {
        registerInviteData.postValue(Resource.Loading())
        CommonUtils.performMethodAction(
            method = RequestMethod.REFERRAL_CAMPAIGN_REGISTER_INVITE,
            params = hashMapOf<String, String?>(),
        )
    }

    /**
     * A registered invite publishes the campaign snapshot the receiver screens are read from.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.BACKGROUND)
    fun handleEvent(event: ReferralCampaignRegisterInviteEvent) {
        repository.e("handleEvent: ReferralCampaignRegisterInviteEvent=$event")
        // The bus calls this on a background thread; success posts the reloaded snapshot, which
        // may itself be null.
        viewModelScope.launch(Dispatchers.IO) {
            if (event.isSuccess) {
                activeCampaign = storageManager.loadSnapshot()
                registerInviteData.postValue(Resource.Success(activeCampaign))
            } else {
                registerInviteData.postValue(Resource.Failure())
            }
        }
    }

    fun getActiveCampaignId(): String {
        // Empty string when no campaign is loaded; the stored-invites fallback queries with this
        // id.
        return activeCampaign?.id ?: ""
    }

    fun getRewardCount(): Int {
        val reward = findMatchingCampaign()?.type
        val inviteLimit = getInviteLimit()
        // Example: NONE gives 0; AGGREGATED with limit 5 gives 1; any other type, or no matching
        // reward, gives the limit, so 3 gives 3 and 0 gives 0.
        val rewardCount = when (reward) {
            ReferralCampaign.RewardType.NONE -> 0
            ReferralCampaign.RewardType.AGGREGATED -> if (inviteLimit != 0) 1 else 0
            else -> if (inviteLimit > 0) inviteLimit else 0
        }
        return rewardCount
    }

    fun getInviteLimit(): Int {
        return findMatchingCampaign()?.maxInvites ?: 0
    }

    fun getCompletedInviteCount(): Int {
        return campaignInvites?.dataOrNull()?.count { it.status == InvitesEntry.InviteStatus.COMPLETED } ?: 0
    }

    fun getCurrentStage(): ReferralCampaign.Screen? {
        // Receiver target wins over completion; sender screens switch to SENDER_FINAL once
        // isCampaignComplete is true.
        return when {
            target == ReferralCampaign.RewardTarget.RECEIVER -> {
                findStepByType(ReferralCampaign.ScreenType.RECEIVER)
            }
            isCampaignComplete() -> {
                findStepByType(ReferralCampaign.ScreenType.SENDER_FINAL)
            }
            else -> {
                findStepByType(ReferralCampaign.ScreenType.SENDER_INITIAL)
            }
        }
    }

    fun setTarget(target: ReferralCampaign.RewardTarget) {
        repository.e("setTarget for campaign Target=$target")

        this.target = target
    }

    @Subscribe(sticky = false, threadMode = ThreadMode.BACKGROUND)
    fun handleEvent(event: ReferralCampaignInvitesEvent) {
        repository.e("handleEvent: ReferralCampaignInvitesEvent=$event")

        viewModelScope.launch {
            if (event.isSuccess) {
                // Null entries are dropped and the list is stored before caching, so a later
                // failure can fall back to it.
                event.invites?.filterNotNull()?.let {
                    storageManager.saveRecords(it)

                    campaignInvites = Resource.Success(it)
                    invitesData.postValue(campaignInvites)
                } ?: run {
                    // A success without a list clears the cache, so the next
                    // fetchActiveCampaign(true) requests again.
                    campaignInvites = null
                    invitesData.postValue(null)
                }
            } else {
                // On failure, invites stored for the current campaign id are shown as a success.
                val loadRecords = storageManager.getInvites(getActiveCampaignId())

                campaignInvites = Resource.Success(loadRecords)
                invitesData.postValue(campaignInvites)
            }
        }
    }

    fun isCampaignComplete(): Boolean {
        val rewardType = findMatchingCampaign()?.type
        val completedInvites = getCompletedInviteCount()
        val maxInvites = getInviteLimit()
        // SINGLE needs a positive limit, e.g. limit 3 with 3 completed is complete; AGGREGATED has
        // no such check, so limit 0 is complete at once.
        return if (rewardType == ReferralCampaign.RewardType.SINGLE && maxInvites > 0 && completedInvites >= maxInvites) {
            true
        } else if (rewardType == ReferralCampaign.RewardType.AGGREGATED && completedInvites >= maxInvites) {
            true
        } else {
            false
        }
    }

    fun findStepByType(type: ReferralCampaign.ScreenType): ReferralCampaign.Screen? {
        return activeCampaign?.screens?.find { it.type == type }
    }

    /**
     * First reward whose target equals target, so setTarget changes every count and completion
     * result above.
     */
    fun findMatchingCampaign() =
        activeCampaign?.rewards?.firstOrNull { it.target == target }
}
