/*
 * Finds the device's MSISDN on a background IO coroutine and reports it to a MsisdnCallback.
 * launchTask starts execute, which first reuses an identifier already kept in Settings2, then a
 * mocked value from preferences, and otherwise runs processMsisdnActivation. That step either
 * calls doHttpHeaderEnrichment or, when the SMS channel is preferred, sends an association SMS
 * keyed by a SHA-256 request id and polls the server until it returns an MSISDN, a stop code
 * arrives or the FCM timeout passes. The volatile isExecuting flag is shared between execute, the
 * polling loop and cancel, which lets cancel end polling between attempts. The listener must be
 * set before launchTask, and launchTask must run before cancel.
 */
package com.ixvoza.mpesa.v2.common.tasks

import android.content.Context
import android.text.TextUtils
import androidx.annotation.Keep
import androidx.preference.PreferenceManager
import com.google.gson.reflect.TypeToken
import app.util2.AppUtils
import app.sms.securechannel.SmsSession
import app.protocol.request.MsisdnAssociationRequest
import com.ixvoza.mpesa.R
import app.config.security.LoggingBase
import app.analytics.AnalyticsTracker
import app.msisdn2.MsisdnCallback
import app.msisdn2.MsisdnResult
import app.msisdn2.SendSmsError
import app.config.AppConfig
import app.config.CommonUtils
import app.config.PerfManager
import app.calllog.GenericCallLog
import app.calllog.buildStatusLog
import app.calllog.sendLogSync
import app.gateway.request.GatewayRequestManager
import app.config.core.BaseActionHandler
import app.config.core.ServiceResult
import app.config.network.Request
import app.sms.premium.DataSmsSender
import com.mobile.money.app.network.api.sdk.requests.MsisdnInfoRequest
import app.config2.Settings2
import com.calmetra.security.utils.EncryptionUtils
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.Random
import java.util.regex.Pattern
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import android.util.Pair as AndroidPair

/**
 * This class will run the MSISDN activation asynchronously, executing all operations
 * in a background thread so there are no issues with running things on the main thread.
 */
@Keep
class GetMsisdnTask(val context: Context) : LoggingBase(), CoroutineScope {

  /**
   * Set by launchTask and read by cancel, so calling cancel before any launchTask throws because
   * the lateinit is unassigned; each launchTask overwrites it, so cancel reaches only the most
   * recent launch.
   */
  private lateinit var job: Job
  /**
   * Volatile because cancel may clear it from another thread while the polling loop on an IO
   * thread checks it; clearing it stops polling after the current attempt, since Thread.sleep does
   * not react to coroutine cancellation.
   */
  @Volatile
  var isExecuting = false
    private set
  /**
   * Added to every coroutineContext, so an exception thrown out of execute is logged by
   * CoroutineErrorHandler, and in that case the listener receives no result.
   */
  @Keep
  private val handler: CoroutineExceptionHandler = CoroutineErrorHandler(this)
  /**
   * Must be assigned before launchTask, because execute ends every normal path by calling it.
   */
  lateinit var listener: MsisdnCallback
  /**
   * Read once when the task is built; a non-empty value makes execute store it directly and skip
   * every network step.
   */
  private val hardcodedMsisdn = PreferenceManager.getDefaultSharedPreferences(context)
      .getString(context.getString(R.string.key_mocked_msisdn), "").orEmpty()
  /**
   * Also read once; it selects the SMS-and-polling path in processMsisdnActivation unless the
   * launch bypasses it.
   */
  private val isSmsChannelPreferred = AppConfig.getBoolean2("GET_MSISDN_FROM_SMS")
  /**
   * Both this and networkLibStorageManager are null when PerfManager has no instance, and execute
   * then fails with MsisdnTaskErrorAppIncorrectlyInitialized before any other step.
   */
  private val requestManager: BaseActionHandler? = PerfManager.getInstance()?.traceConfig
  private val networkLibStorageManager: Settings2? = PerfManager.getInstance()?.sessionConfig
  /**
   * Matches every character that is not an ASCII digit; used to strip formatting from the polled
   * MSISDN.
   */
  private val nonMsisdnDigitsRegex = "[^0-9]"
  /**
   * Used as a span in milliseconds by hasTimeoutOccurred, measured from the start of polling.
   */
  private val maxTimeToWait = AppConfig.getFcmTimeout().toLong()

  /**
   * Business code that, paired with HTTP 404, is the only answer that makes shouldKeepPolling
   * continue.
   */
  private val msisdnInfoIdNotFoundErrorCode = 4044

  /**
   * Returns the header-enriched MSISDN from fetchRequest, or an empty string on missing input, a
   * null or unsuccessful response, or any exception; processMsisdnActivation treats the empty
   * string as failure.
   */
  private fun doHttpHeaderEnrichment(): String {
    try {
      // Generate a Device Token
      val deviceToken = AppUtils.randomUuid()
      // Retrieve public key
      val publicKey = ""
      // Check if data is not null
      if (deviceToken.isNullOrEmpty() || publicKey.isEmpty()) {
        log.error("doHttpHeaderEnrichment Missing one of: deviceToken=[$deviceToken] publicKey=[$publicKey]")
        return ""
      }
      // Encrypt Device Token using Public Key
      val encryptedDeviceToken = EncryptionUtils.encryptWithPublicKeyHex(publicKey, deviceToken)
      if (encryptedDeviceToken.isNullOrEmpty()) {
        log.error("doHttpHeaderEnrichment Encrypted token is null or empty")
        return ""
      }
      log.debug("doHttpHeaderEnrichment Encrypted Device Token: $encryptedDeviceToken")
      val requestResponse = this.requestManager?.fetchRequest(encryptedDeviceToken)
      if (requestResponse == null) {
        log.error("doHttpHeaderEnrichment Error occurred on header enrichment. The request result is null")
        return ""
      }
      // The pair's first item is the status; the second is returned as the MSISDN only when that
      // status is successful.
      val responseStatus = requestResponse.first
      if (!responseStatus.isSuccessful) {
        log.error(
            "doHttpHeaderEnrichment Error occurred on header enrichment. The request failed with error ${responseStatus.httpCode} : ${responseStatus.message}")
        return ""
      }
      return requestResponse.second
    } catch (e: Exception) {
      log.error("doHttpHeaderEnrichment error", e)
    }
    return ""
  }

  /**
   * Sends an association SMS and then polls the server for the MSISDN, returning a typed failure
   * for each step that cannot proceed.
   */
  private fun doHybridMsisdnRetrieval(): MsisdnResult {
    // Generate a Device Token
    val deviceToken = AppUtils.randomUuid()
    // Generate the requestTimestamp
    val requestTimestamp = System.currentTimeMillis().toString()
    // Hash the requestTimestamp and deviceToken. This will be the smsRequestId
    val smsRequestId: ByteArray = try {
      // Hashes the device token bytes followed by the timestamp bytes into a 32-byte id; the empty
      // array, and so the error below, arises only if SHA-256 is unavailable.
      val messageDigest = MessageDigest.getInstance("SHA-256")
      arrayOf(deviceToken, requestTimestamp).forEach {
        it?.let { messageDigest.update(it.toByteArray()) }
      }
      messageDigest.digest().apply {
        Arrays.toString(this)
        forEach { Integer.toBinaryString(it.toInt() and 0xFF) }
      }
    } catch (e: NoSuchAlgorithmException) {
      byteArrayOf()
    }
    if (smsRequestId.isEmpty()) {
      log.error("doHybridMsisdnRetrieval An error occurred calculating the SMS request ID.")
      return MsisdnResult.Failure(SendSmsError.MsisdnTaskErrorSmsRequestId())
    }
    // Send the MSISDN association SMS
    val sentResult = sendMsisdnAssociationSmsRequest(smsRequestId)
    log.info("doHybridMsisdnRetrieval sentResult=${sentResult}")
    // Check
    requestManager!!.smsHelper
        ?: return MsisdnResult.Failure(SendSmsError.MsisdnTaskErrorSmsChannelNotInitialised())
    // The smsHelper check above comes first because sendMsisdnAssociationSmsRequest also returns
    // null when that helper is missing, so that case reports a channel error rather than a
    // negotiation error; requestManager is non-null here because execute checks it before this
    // path is reached.
    if (sentResult == null) {
      return MsisdnResult.Failure(SendSmsError.MsisdnTaskNegotiationRequestError())
    }
    networkLibStorageManager
        ?: return MsisdnResult.Failure(SendSmsError.MsisdnTaskErrorAppIncorrectlyInitialized())
    // The code treats a first value of -1 with a non-null second as a sent SMS and only then
    // polls; any other pair fails with SendSmsFailed, using 1 when first is null, so (2, null)
    // gives code 2 and (null, "x") gives code 1.
    if (sentResult.second != null && sentResult.first == -1) {
      // Poll the server for the MSISDN
      val appName = networkLibStorageManager.getLabel(context).orEmpty()
      val manufacturerName = CommonUtils.supportedDeviceInfo
      val riccid = networkLibStorageManager.getStoredValue("riccid")
      val rimsi = networkLibStorageManager.getStoredValue("rimsi")
      // The request id is sent as the hex form of the digest, alongside the same token and
      // timestamp that produced it.
      val pollingResult: Pair<String, String> = pollMsisdnResponse(
          AppUtils.bytesToHex(smsRequestId),
          deviceToken,
          requestTimestamp,
          appName,
          manufacturerName,
          riccid, rimsi)
      val msisdn = pollingResult.first
      val actKey = pollingResult.second

      // The activation key is saved before the MSISDN check, so an empty key from a failed poll is
      // written too.
      networkLibStorageManager.saveSetting("actkey", actKey)
      if (msisdn.isNotEmpty()) {
        return MsisdnResult.Success(msisdn)
      }
      // pollMsisdnResponse returns an empty pair at once when sdkHelper is null, so that case is
      // reported as an HTTPS channel error rather than a polling failure.
      val error: SendSmsError = if (requestManager?.sdkHelper == null) {
        SendSmsError.MsisdnTaskErrorHttpsChannel()
      } else {
        SendSmsError.MsisdnTaskErrorPolling()
      }
      return MsisdnResult.Failure(error)
    }
    return MsisdnResult.Failure(SendSmsError.SendSmsFailed(sentResult.first ?: 1))
  }

  /**
   * Repeats the msisdnInfo request until it yields an MSISDN, the task stops executing or
   * shouldKeepPolling says to stop, and returns the digits-only MSISDN with its activation key,
   * both empty on failure.
   */
  private fun pollMsisdnResponse(
      smsRequestId: String,
      deviceToken: String,
      requestTimestamp: String,
      imei: String,
      brandModel: String,
      riccid: String?,
      rimsi: String?): Pair<String, String> {
    // Poll the server for the MSISDN
    val sdkManager = requestManager?.sdkHelper
        ?: return Pair("", "")
    // Polling start; the timeout is measured from here, not from when the SMS was sent.
    val initialTime = System.currentTimeMillis()
    var msisdn = ""
    var activationKey = ""
    var httpCode = 0
    var businessCode: Int? = null
    do {
      try {
        // Every attempt, including the first, waits two seconds before its request, so a 60000 ms
        // timeout leaves room for at most about thirty attempts.
        Thread.sleep(2000)
      } catch (e: Exception) {
        //We do nothing
      }
      // Build URL
      // {baseUrl}/sdk/msisdnInfo
      var finalUrl = String.format("%1s/sdk/msisdnInfo", "https://gateway.example:444/api")
      // The mock preference is reread on each attempt; when it is set, the mock flag and value are
      // appended to the URL as query parameters.
      val mockedMsisdn = android.preference.PreferenceManager.getDefaultSharedPreferences(sdkManager.context)
          .getString(sdkManager.context.getString(com.calmetra.network.R.string.key_mocked_msisdn), "")
      if (!TextUtils.isEmpty(mockedMsisdn)) {
        finalUrl = String.format("%1s/sdk/msisdnInfo?mock=true&msisdn=%2s",
            "https://gateway.example:444/api", mockedMsisdn)
      }
      // Build the request body
      val requestBody = MsisdnInfoRequest(
          smsRequestId,
          deviceToken,
          requestTimestamp,
          "2.7.5",
          "CONSUMER-ANDROID",
          imei,
          brandModel,
          riccid,
          rimsi)
      // A pending call log is built for every attempt and sent synchronously in each branch below
      // with its final status.
      val callLog = buildStatusLog("sdkCallLog", Request.RequestMethod.MSISDN_INFO.getMethodName(),
          requestBody.requestId, null, GenericCallLog.CallStatus.PENDING, sdkManager.context)
      // A non-zero connectivity error skips the network request and builds a response from that
      // code with a null body, which ends the loop at the validity check.
      val connectivityError = CommonUtils.getConnectivityError(sdkManager.context, false)
      callLog.populate(connectivityError, sdkManager.context)
      val msisdnInfoResponse: AndroidPair<out ServiceResult, String>?
      if (connectivityError != 0) {
        callLog.setStatus(GenericCallLog.CallStatus.FAILURE)
        callLog.setRequestProperties(sdkManager.getGson().toJson(requestBody.toString()))
        sendLogSync(callLog, true)
        msisdnInfoResponse = AndroidPair(GatewayRequestManager.errorFromCode(connectivityError), null)
      } else {
        // sendRequest blocks this IO thread; a null result or response is logged as a failure and
        // also ends the loop.
        val requestResult = sdkManager.sendRequest(finalUrl, requestBody, "requestMsisdnInfo", 0)
        callLog.setResponseTime(System.currentTimeMillis())
        val response = requestResult?.response
        if (response != null) {
          val responseStatus = response.first
          val responseBody = response.second
          if (responseStatus == null) {
            callLog.setStatus(GenericCallLog.CallStatus.FAILURE)
          } else if (!responseStatus.isSuccessful) {
            callLog.setStatus(GenericCallLog.CallStatus.FAILURE)
            callLog.setResponseProperties(String.format("%s (%s)", responseStatus.httpCode,
                CommonUtils.formatMessage(responseStatus.message)))
          } else {
            callLog.setStatus(GenericCallLog.CallStatus.SUCCESS)
            callLog.setResponseProperties(responseBody)
          }
          callLog.setRequestProperties(sdkManager.getGson().toJson(requestBody.toString()))
          sendLogSync(callLog, true)
          msisdnInfoResponse = response
        } else {
          callLog.setStatus(GenericCallLog.CallStatus.FAILURE)
          callLog.setRequestProperties(sdkManager.getGson().toJson(requestBody.toString()))
          sendLogSync(callLog, true)
          msisdnInfoResponse = null
        }
      }
      // Check
      log.verbose("pollMsisdnResponse msisdnInfoResponse=${msisdnInfoResponse?.first}")
      // An absent status or body stops polling at once without consulting shouldKeepPolling, so
      // the timeout and code rules apply only to complete responses.
      if (msisdnInfoResponse?.first == null || msisdnInfoResponse.second == null) {
        log.warning("pollMsisdnResponse the response is invalid.")
        break
      }
      // A missing HTTP code is recorded as -100, which shouldKeepPolling treats as a reason to
      // stop.
      httpCode = msisdnInfoResponse.first.httpCode ?: -100
      businessCode = msisdnInfoResponse.first.businessCode

      // Only successful responses are parsed; a body lacking msisdn leaves it empty, but
      // shouldKeepPolling still stops on codes 200, 201 and 0.
      if (msisdnInfoResponse.first.isSuccessful) {
        // Parse JSON
        val type = object : TypeToken<HashMap<String, Any?>>() {}.type
        val msisdnData = CommonUtils.fromJsonWithType(
            msisdnInfoResponse.second, type, log.tag, "pollMsisdnResponse") as HashMap<String, Any?>?
        // Check
        if (!msisdnData.isNullOrEmpty()) {
          // Save the MSISDN and ActKey
          msisdn = (msisdnData["msisdn"] as String?).orEmpty()
          activationKey = (msisdnData["activationKey"] as String?).orEmpty()
        }
      }
    } while (msisdn.isEmpty() && isExecuting && shouldKeepPolling(
            initialTime, System.currentTimeMillis(), maxTimeToWait, httpCode,
            businessCode))
    // Strips every non-digit, so a value such as "+12 345-678" becomes "12345678".
    if (msisdn.isNotEmpty()) {
      msisdn = Pattern.compile(nonMsisdnDigitsRegex).matcher(msisdn).replaceAll("")
    }
    return Pair(msisdn, activationKey)
  }

  /**
   * Retrieves the user MSISDN through the SMS channel when it is preferred and not bypassed,
   * otherwise through header enrichment, and stores it when retrieved.
   */
  private fun processMsisdnActivation(bypassSmsChannel: Boolean): MsisdnResult {
    log.verbose("processMsisdnActivation isSmsChannelPreferred=$isSmsChannelPreferred")
    // The SMS path runs only when it is preferred and not bypassed; every other case tries header
    // enrichment.
    val operationResponse = if (isSmsChannelPreferred && !bypassSmsChannel) {
      doHybridMsisdnRetrieval()
    } else {
      val msisdnFromHeaderEnrichment = doHttpHeaderEnrichment()
      if (msisdnFromHeaderEnrichment.isNotEmpty()) {
        MsisdnResult.Success(msisdnFromHeaderEnrichment)
      } else {
        MsisdnResult.Failure(SendSmsError.MsisdnTaskErrorHeaderEnrichment())
      }
    }
    log.verbose("processMsisdnActivation operationResponse=$operationResponse")
    // If we got a success, should we make the MSISDN as permanent right now ?
    if (operationResponse is MsisdnResult.Success) {
      // Store the MSISDN
      val storeMsisdnSuccess = networkLibStorageManager!!.setIdentifier(operationResponse.msisdn)
      // Wait for the SMS SCK
      if (CommonUtils.isLoginRequired(context) && !bypassSmsChannel && storeMsisdnSuccess) {
        // The SMS listener is registered only when login is required, the SMS channel was not
        // bypassed and storing succeeded.
        requestManager!!.registerSmsListener()
      }
      // A success that could not be stored is turned into MsisdnTaskErrorStoringMsisdn, so this
      // method reports success only for a stored MSISDN.
      if (storeMsisdnSuccess) {
        // Send analytics
        AnalyticsTracker.setMsisdn(operationResponse.msisdn)
      } else {
        return MsisdnResult.Failure(SendSmsError.MsisdnTaskErrorStoringMsisdn())
      }
    }
    return operationResponse
  }

  /**
   * Sends an MSISDN Association Request through the SMS channel.
   */
  private fun sendMsisdnAssociationSmsRequest(smsRequestId: ByteArray): Pair<Int?, String?>? {
    // Returns null only when the SMS channel is missing; otherwise the sender's two values are
    // passed back in a new Pair.
    val smsChannel = requestManager?.smsHelper
    if (smsChannel == null) {
      log.error("sendMsisdnAssociationSmsRequest Cannot send an SMS because the SMS channel is null")
      return null
    }
    val sender = DataSmsSender(smsChannel)
    // The hashed request id becomes the message's session id, and the message is encoded by a
    // session obtained by passing a random integer as a string.
    val msisdnAssociationRequest = MsisdnAssociationRequest().apply {
      sessionId = smsRequestId
    }
    val asnEncodedMessage = SmsSession.getSession(Random().nextInt().toString())
        .encodeMessage(msisdnAssociationRequest)
    val messageId = msisdnAssociationRequest.messageId
    String.format("messageId:%s", messageId)
    // Send the SMS
    val sendResult = sender.sendSms(asnEncodedMessage, messageId)
    return Pair(sendResult.first, sendResult.second)
  }

  /**
   * Decides after each complete response whether polling continues; the timeout is checked before
   * the codes, so even the 404 case stops once time runs out.
   */
  private fun shouldKeepPolling(
      startTime: Long,
      currentTime: Long,
      timeout: Long,
      httpCode: Int?,
      businessCode: Int?
  ): Boolean {
    // Never true for the current caller, which always passes a non-null code.
    if (httpCode == null) {
      log.error("shouldKeepPolling The HTTP code can never be null. Returning false.")
      return false
    }
    if (hasTimeoutOccurred(startTime, currentTime, timeout)) {
      log.info("shouldKeepPolling Timeout reached. Stop polling.")
      return false
    }
    log.verbose("shouldKeepPolling httpCode: $httpCode businessCode: $businessCode")
    // Returns true only for 404 together with msisdnInfoIdNotFoundErrorCode, so 404 with 4044
    // continues while 404 with any other business code stops, as does every other code, including
    // the success codes.
    return when {
      httpCode == 400 -> {
        log.warning("shouldKeepPolling The server identified a Bad Request. Stop polling.")
        false
      }

      httpCode == 503 || httpCode == 5031 -> {
        log.warning("shouldKeepPolling The server is under maintenance. Stop polling.")
        false
      }

      httpCode == 404 -> {
        if (msisdnInfoIdNotFoundErrorCode == businessCode) {
          log.verbose("shouldKeepPolling The server couldn't find the MSISDN. Keep polling")
          true
        } else {
          log.warning("shouldKeepPolling The server is unable to find the requested resource. Stop polling.")
          false
        }
      }

      httpCode == -103 -> {
        log.warning("shouldKeepPolling No internet connection. Stop polling.")
        false
      }

      httpCode == -104 -> {
        log.warning("shouldKeepPolling No network. Stop polling.")
        false
      }

      (httpCode == 200 || httpCode == 201 || httpCode == 0) -> {
        log.verbose("shouldKeepPolling Successful response. Don't poll anymore.")
        false
      }

      httpCode == -100 -> {
        log.warning("shouldKeepPolling An unknown error was received. Stop polling.")
        false
      }

      else -> {
        log.warning("shouldKeepPolling An unknown error was received. Stop polling.")
        false
      }
    }
  }

  /**
   * Cancels the last launched coroutine and clears isExecuting, so a running poll loop exits after
   * its current attempt.
   */
  fun cancel() {
    job.cancel()
    isExecuting = false
  }

  /**
   * Short-circuits with an identifier that is already stored; otherwise it uses the mocked MSISDN
   * or runs activation, then clears isExecuting and calls the listener with the result.
   */
  suspend fun execute(bypassSmsChannel: Boolean) {
    // It's still possible that the saved Msisdn is null
    val storedMsisdn = networkLibStorageManager?.getIdentifier()
    if (!storedMsisdn.isNullOrEmpty()) {
      // We already have the MSISDN
      log.debug("execute We already have the MSISDN stored, no need to run this task, returning...")
      // The stored value is written back unchanged before the listener is told of success.
      networkLibStorageManager?.setIdentifier(storedMsisdn)
      listener.onResult(MsisdnResult.Success(storedMsisdn))
      return
    }
    // Both managers must be non-null here; the later non-null assertions in
    // processMsisdnActivation and doHybridMsisdnRetrieval rely on this check.
    val result = if (networkLibStorageManager != null && requestManager != null) {
      if (hardcodedMsisdn.isNotEmpty()) {
        // Mock MSISDN is set, skip request and directly associate the MSISDN
        val storeSuccess = networkLibStorageManager.setIdentifier(hardcodedMsisdn)
        log.warning("execute Storing hardcoded MSISDN=$hardcodedMsisdn (success=$storeSuccess)")
        if (storeSuccess) {
          MsisdnResult.Success(hardcodedMsisdn)
        } else {
          MsisdnResult.Failure(SendSmsError.MsisdnTaskErrorStoringMsisdn())
        }
      } else {
        // Set only for real activation, because the polling loop checks it; the mock path never
        // sets it.
        isExecuting = true
        processMsisdnActivation(bypassSmsChannel)
      }
    } else {
      log.error("execute Either NetworkLibStorageManager ($networkLibStorageManager) " + "or RequestManager ($requestManager) are null, cannot proceed; returning false")
      MsisdnResult.Failure(SendSmsError.MsisdnTaskErrorAppIncorrectlyInitialized())
    }
    log.debug("execute Finished execution")
    // Cleared before the listener runs, so the callback sees the task as idle.
    isExecuting = false
    listener.onResult(result)
  }

  /**
   * Built anew on each access and holding no Job, so coroutines launched here have no parent and
   * are cancelled only through the stored job; IO suits the blocking sleep and network calls.
   */
  override val coroutineContext: CoroutineContext
    get() = Dispatchers.IO + handler

  /**
   * Each call starts another coroutine and replaces job.
   */
  fun launchTask(bypassSmsChannel: Boolean = false) {
    job = launch { execute(bypassSmsChannel) }
  }

  /**
   * Strictly greater, so with a start of 1000 and a timeout of 500 the time 1500 is not yet a
   * timeout but 1501 is.
   */
  private fun hasTimeoutOccurred(startTime: Long, currentTime: Long, timeout: Long): Boolean {
    return currentTime > startTime + timeout
  }
}
