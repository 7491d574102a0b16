/*
 * Holds the shared state of the OTT activation flow: the MSISDN, the user's state, failed
 * attempts, a loading flag and the SIM validation step, each pushed to observers as a one-shot
 * ConsumableEvent. Screens set msisdn and then call requestOtc, which reads SIM data and sends the
 * code request, or counts a failure through onMsisdnError. A block countdown writes the remaining
 * time to timerTextMutable each second and emits Unblocked when it ends.
 */
package app.onboarding.errors

import android.content.ContentValues
import android.content.Context
import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import app.config.CommonUtils
import app.config.PerfManager
import app.config.network.Request
import app.dashboard2.BaseViewModel
import app.fraud.ActivationSupport
import app.fraud.ActivationSupport.UserState
import app.fraud.SmsFailureListener
import app.fraud.SmsSuccessListener
import app.livedata.ConsumableEvent
import app.livedata.SingleLiveEvent
import app.storage.AppStorage
import app.util2.RelevantSimInfo
import com.google.android.gms.auth.api.phone.SmsRetriever
import java.util.concurrent.TimeUnit

class OttActivationViewModel(private val storageManager: AppStorage) : BaseViewModel() {
  var simInfo: RelevantSimInfo? = null
  /**
   * The JVM setter is renamed so it does not clash with setOttState below; assigning the property
   * directly skips the persistence that method does.
   */
  @set:JvmName("setOttStateP") var ottState: UserState = UserState.NEW_USER
  var timer: CountDownTimer? = null
  val timerInterval: Long = 1000
  /**
   * Must be assigned before fetchCustomerInfo or requestOtc read it, unless their state branches
   * assign it first; reading it unassigned throws.
   */
  lateinit var msisdn: String

  private var loadingMutable = SingleLiveEvent<ConsumableEvent<Boolean>>()
  val loading: LiveData<ConsumableEvent<Boolean>> = loadingMutable

  private var attemptsMutable = SingleLiveEvent<ConsumableEvent<Int>>()
  val attempts: LiveData<ConsumableEvent<Int>> = attemptsMutable

  private var simStepMutable = SingleLiveEvent<ConsumableEvent<SimValidationSteps>>()
  val simStep: LiveData<ConsumableEvent<SimValidationSteps>> = simStepMutable

  /**
   * Public and mutable, unlike the other streams; only the countdown's onTick writes it here.
   */
  var timerTextMutable = SingleLiveEvent<ConsumableEvent<String>>()


  init {
    setAttempts(0)
  }


  fun startTimer(blockedDurationInSeconds: Int) {
    // Turns a relative duration into an absolute end time in milliseconds, e.g. 90 s becomes now +
    // 90000, which createTimer parses back.
    val unblockTime =
      (TimeUnit.SECONDS.toMillis(blockedDurationInSeconds.toLong()) + System.currentTimeMillis()).toString()
    createTimer(unblockTime)
  }

  private fun createTimer(block_time: String) {
    repository.e("resetTimer Cancelling and setting existing timer to null")
    // Cancelling first keeps at most one countdown running when a block is restarted.
    timer?.cancel()
    timer = null
    // An unparsable end time becomes 0, which counts as not blocked.
    val dummyField = block_time.toLongOrNull() ?: 0L
    val currentTime = System.currentTimeMillis()
    // check if we are still blocked
    val isPenalty = dummyField > currentTime

    // Clamped at 0; a CountDownTimer of 0 ms calls onFinish at once, so an expired block goes
    // straight to Unblocked.
    var remainingBlockedTime = if (isPenalty) {
      dummyField - currentTime
    } else {
      0L
    }
    timer = object : CountDownTimer(remainingBlockedTime, timerInterval) {
      override fun onTick(millisUntilFinished: Long) {
        var hours = 0L
        var minutes = 0L
        var seconds = 0L
        // Example: 3725000 ms gives 3725 s and 62 min, then 1 h, 2 min, 5 s, shown as "01 : 02 :
        // 05"; 125000 ms shows "02 : 05" with no hours part.
        if (millisUntilFinished > 0) {
          seconds = millisUntilFinished / 1000
          minutes = seconds / 60
          if (seconds > 0) {
            hours = minutes / 60
            minutes %= 60
            seconds %= 60
          }
        }
        val hoursStr = if (hours > 0) String.format("%02d : ", hours) else ""
        val minutesStr = String.format("%02d : %02d", minutes, seconds)

        timerTextMutable.value = ConsumableEvent(hoursStr + minutesStr)

      }

      override fun onFinish() {
        setSimValidationStep(SimValidationSteps.Unblocked)
      }
    }.start()
  }

  override fun onCleared() {
    timer?.cancel()
    timer = null
    super.onCleared()
  }

  fun onMsisdnError() {
    // The init block emits 0, so the first error yields 1.
    var currentAttempts = attempts.value?.content
    if (currentAttempts != null) {
      currentAttempts += 1
      repository.e("onMsisdnError mState=$ottState attempts=$currentAttempts.")
      setAttempts(currentAttempts)
    } else {
      repository.e("onMsisdnError mState=$ottState currentAttempts was null, reset attempts.")
      setAttempts(1)
    }
    ActivationSupport.resetAppActivation()
    // Clears the loading flag that the confirm button raised.
    updateLoadingState(false)
  }

  fun fetchCustomerInfo() {
    // Pending users take their number from the session's carrier field, or an empty string; with
    // no PerfManager instance no request is sent.
    if (ottState == UserState.PENDING_USER) {
      val perfManager = PerfManager.getInstance() ?: return
      msisdn = perfManager.sessionConfig.carrier ?: ""
    }
    CommonUtils.performMethodAction(
      Request.RequestMethod.GET_CUSTOMER_INFO,
      ContentValues().apply { put("msisdn", msisdn) }
    )
  }

  fun requestOtc(context: Context) {
    // Without a matching SIM no request is sent and the failure is counted as an MSISDN error.
    simInfo = b.f.a.c.e.o.a_2.findOffNetSim(context)
    if (simInfo != null) {
      ActivationSupport.log.e("requestOtcSms setting up SMS retriever to request the OTC")
      // The retriever is started before the code is requested, so it is listening when the SMS
      // arrives.
      SmsRetriever.getClient(context).startSmsRetriever()
        .addOnSuccessListener(SmsSuccessListener(context))
        .addOnFailureListener(SmsFailureListener)
      // Blocked users reuse the stored number instead of the typed one.
      if (ottState == UserState.BLOCK_USER) {
        msisdn = storageManager.msisdn
      }
      CommonUtils.performMethodAction(
        Request.RequestMethod.REQUEST_OTC,
        ContentValues().apply {
          put("msisdn", msisdn)
          put("appVersion", "2.7.5")
          put("configVersion", "CONSUMER-ANDROID")
          put("imei", storageManager?.getLabel(context))
          put("deviceBrandModel", CommonUtils.getDeviceModel())
          put("imsi", simInfo?.imsi)
          put("iccid", simInfo?.iccid)
        }
      )
    } else {
      repository.e("performRequestOTCRequest no off net SIM")
      onMsisdnError()
    }
  }

  fun setAttempts(count: Int) {
    repository.e("setAttempts to $count")
    attemptsMutable.value = ConsumableEvent(count)
  }

  fun setOttState(currentOttState: UserState) {
    repository.e("setOttState $currentOttState")
    ottState = currentOttState
    // Persists the state's enum name under the "otts" key.
    ottState?.let {
      storageManager.saveSetting("otts", it.name)
    }
  }

  fun setSimValidationStep(step: SimValidationSteps) {
    repository.e("setSimValidationStep ${step.name}")
    simStepMutable.value = ConsumableEvent(step)
  }

  fun updateLoadingState(newState: Boolean) {
    repository.e("updateLoadingState to $newState")
    loadingMutable.value = ConsumableEvent(newState)
  }

  enum class SimValidationSteps {
    Validating,
    IncorrectSim,
    NoSim,
    Blocked,
    Unblocked
  }
}
