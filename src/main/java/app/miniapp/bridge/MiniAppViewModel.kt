/*
 * Connects a web mini app page to native features: the page calls the listener methods, and each
 * call either answers at once or hands work to the UI through LiveData. Answers go back as
 * callback-call strings built from the page's callback name, for example
 * `cb({"success":true,...})`, posted to callbackResult. Calls that need the UI first store their
 * callback name (dialogCallback, uiEventCallback, validatePinCallback, genericRequest), so the
 * later handle* or send* method answers the right caller. Generic network requests run
 * makeRequest, then optionally a PIN prompt and handlePinResult, then performGenericRequest. Their
 * results come back as ValueEvents through the EventBus registration made in init and removed in
 * onCleared.
 */
package app.miniapp.bridge

import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.URLUtil
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsTracker
import app.analytics.event.AnalyticsEvent
import app.analytics.events.MaEvent
import app.config.network.Request
import app.bundle.action.ContactBean
import app.bundle.action.ErrorInfo
import app.bundle.model.Resource
import app.config.arrayToStringFiltered
import app.config.buildCallbackScript
import app.config.jsonOfPairs
import app.config.lazyDefault
import app.config.orEmpty2
import app.config.parseJsonOrEmpty
import app.config.performMethodAction
import app.config.replacePlaceholders
import app.config.joinWithCommas
import app.config.areNotificationsEnabled
import app.config.resolveImageUrl
import app.config.splitShortCode
import app.contacts.FavoriteContactsHelper
import app.dashboard2.BaseViewModel
import app.event.result.ValueEvent
import app.form.value.MiniApp
import app.manager.AppManager
import app.miniapp.model.NoticeState
import app.miniapp.model.MiniAppBusiness
import app.miniapp.model.MiniAppBusinessList
import app.miniapp.model.MessageResult
import app.miniapp.model.MiniAppPermission
import app.miniapp.model.MiniAppRequest
import app.miniapp.model.MiniAppScreen
import app.miniapp.model.MiniAppTransactionResult
import app.movemoney.types.LaunchMode
import app.movemoney.types.MoveMoneyType
import app.ui.ErrorCode
import app.ui.ErrorCodeMapper
import com.google.gson.Gson
import com.ixvoza.mpesa.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.util.Locale

/**
 * miniApp supplies the root path and whitelist used by both host checks, and its name feeds the
 * log tag. context is used for string resources, permission and notification checks, and error
 * mapping.
 */
class MiniAppViewModel(val miniApp: MiniApp, private val context: Context) :
    BaseViewModel(), MiniAppActionsListener {

    // Events
    private val closeEvents = MutableLiveData<Boolean>()
    val closeEventsLiveData: LiveData<Boolean>
        get() = closeEvents

    /**
     * Public and mutable, unlike most pairs here; onMiniAppError writes it with postValue, so it
     * may be called from a background thread.
     */
    val miniAppError = MutableLiveData<Resource<String>>()
    val miniAppErrorLiveData: LiveData<Resource<String>>
        get() = miniAppError

    private val titleData = MutableLiveData<String>()
    val titleLiveData: LiveData<String>
        get() = titleData

    /**
     * Every answer to the page goes through this value, so the observer must run each posted
     * string in the page.
     */
    private val callbackResult = MutableLiveData<String>()
    val callbackResultLiveData: LiveData<String>
        get() = callbackResult

    val statusBarStyleData = MutableLiveData<StatusBarStyle>()
    val statusBarStyleLiveData: LiveData<StatusBarStyle>
        get() = statusBarStyleData

    val pinStatusData = MutableLiveData<PinStatus>()
    val pinStatusLiveData: LiveData<PinStatus>
        get() = pinStatusData

    val loaderData = MutableLiveData<NoticeState>()
    val loaderLiveData: LiveData<NoticeState>
        get() = loaderData

    private val dialogData = MutableLiveData<MessageResult>()
    val dialogLiveData: LiveData<MessageResult>
        get() = dialogData

    /**
     * Besides starting the payment screen, the last posted request is read by
     * sendTransactionResult to find the callback to answer.
     */
    private val miniAppRequestData = MutableLiveData<MiniAppRequest>()
    val miniAppRequestLiveData: LiveData<MiniAppRequest>
        get() = miniAppRequestData

    /**
     * One shared instance. makeRequest fills its text and icon, performGenericRequest shows it,
     * and handleEvent or onPinError reset it; the same object is re-posted to loaderData each
     * time.
     */
    val loaderModel = NoticeState()

    private val navigationData = MutableLiveData<MiniAppScreen>()
    val navigationLiveData: LiveData<MiniAppScreen>
        get() = navigationData

    internal val bridgeHelper = MiniAppSession()

    /**
     * Set by makeRequest or validatePin; handlePinResult reads it, so calling that before either
     * one throws UninitializedPropertyAccessException.
     */
    lateinit var pinOperation: PinOperation

    /**
     * This class only sets it to true, in handleEvent when the server reports a wrong PIN.
     */
    var pinRequested = false

    /**
     * Like the other lateinit callbacks below, it is overwritten by each new call of its kind, so
     * only the latest caller is answered.
     */
    private lateinit var validatePinCallback: String

    private lateinit var genericRequest: GenericRequest

    private lateinit var dialogCallback: String

    /**
     * Built by requestPermission so the permission screen can show the rationale title and
     * message.
     */
    var permissionRequest: MiniAppPermission? = null

    private lateinit var uiEventCallback: String

    /**
     * Decided per request in makeRequest, passed to replacePlaceholders, and cleared after every
     * handleEvent.
     */
    private var useCachedPin = false

    var pendingInput: String = ""

    private val miniAppLogTag: String by lazyDefault { "MiniApp ${miniApp.miniAppName}" }

    val entryPage = "index.html"

    fun getLogTag(): String {
        return miniAppLogTag
    }

    /**
     * Needed for handleEvent to receive generic request results; paired with the unregister in
     * onCleared.
     */
    init {
        EventBus.getDefault().register(this)
    }

    /**
     * Each top-level key of extras becomes a string parameter on the event; when extras is null
     * the event is logged with no parameters.
     */
    override fun logEvent(name: String, extras: String?) {
        repository.debug("${getLogTag()} logEvent $name")

        val event: AnalyticsEvent = MaEvent(name)

        extras?.parseJsonOrEmpty()?.run {
            keys().forEach { key ->
                event.putParameter(key, get(key).toString())
                repository.debug("${getLogTag()} logEvent $name added parameter $key: ${get(key)}")
            }
        }

        AnalyticsTracker.logEvent(event)
    }

    fun unregister() {
        EventBus.getDefault().unregister(this)
    }

    override fun onCleared() {
        unregister()
        super.onCleared()
    }

    /**
     * Loads saved business contacts and returns them to the page as a list of label, image URL and
     * the second half of the split short code. The success flag is passed as the text "true".
     */
    override fun getBusinessList(callBack: String) {
        repository.debug("getBusiness mini app get app business")

        val businessesList: List<ContactBean> =
            FavoriteContactsHelper.loadCompaniesByType("Business")

        val miniAppBusinesses = businessesList.map {
            val imageUrl = it.businessName.orEmpty().resolveImageUrl()
            MiniAppBusiness(
                it.label,
                imageUrl,
                (it.shortCode.orEmpty2().splitShortCode("")).second
            )
        }

        val coaBusiness = MiniAppBusinessList(miniAppBusinesses)
        // The Gson string is parsed back so the list is nested in the answer as JSON rather than
        // as a quoted string.
        val listJson = Gson().toJson(coaBusiness).parseJsonOrEmpty()
        repository.debug("getBusinessList list=$listJson")

        callbackResult.value = callBack.buildCallbackScript(
            jsonOfPairs(
                Pair(BridgeResponseKey.SUCCESS, true.toString()),
                Pair(BridgeResponseKey.RESULT, listJson)
            )
        )
    }

    override fun logVerbose(message: String) {
        repository.verbose("${getLogTag()} $message")
    }

    override fun logInfo(message: String) {
        repository.info("${getLogTag()} $message")
    }

    /**
     * Answers whichever of showConfirm or showAlert ran last. success carries the button choice,
     * so an alert's callback also gets true or false.
     */
    fun handleDialogResult(isPositiveAction: Boolean) {
        repository.verbose("${getLogTag()} handleDialogResult isPositive=$isPositiveAction")

        callbackResult.value = dialogCallback.buildCallbackScript(
            jsonOfPairs(Pair(BridgeResponseKey.SUCCESS, isPositiveAction))
        )
    }

    /**
     * Finishes the flow named by pinOperation. A valid PIN on REQUEST runs the stored request; an
     * invalid one sends the raw errorCode. VALIDATE answers success on a valid PIN. Otherwise it
     * sends an error mapped through sendMappedError, so the two branches report failures
     * differently.
     */
    fun handlePinResult(wasPinValid: Boolean, errorCode: String) {
        repository.verbose("${getLogTag()} handlePinResult isValid=$wasPinValid, errorCode=$errorCode")

        when (pinOperation) {
            PinOperation.REQUEST -> {
                if (wasPinValid) {
                    performGenericRequest(genericRequest)
                } else {
                    val result = jsonOfPairs(Pair(BridgeResponseKey.ERROR_CODE, errorCode))

                    callbackResult.value = genericRequest.callback.buildCallbackScript(
                        jsonOfPairs(
                            Pair(BridgeResponseKey.SUCCESS, false),
                            Pair(BridgeResponseKey.ERROR, result)
                        )
                    )
                }
            }
            PinOperation.VALIDATE -> {
                if (wasPinValid) {
                    callbackResult.value = validatePinCallback.buildCallbackScript(
                        jsonOfPairs(
                            Pair(
                                BridgeResponseKey.SUCCESS, wasPinValid
                            )
                        )
                    )
                } else sendMappedError(
                    validatePinCallback,
                    errorCode
                )
            }
        }
    }

    /**
     * Candidate roots are the miniApp root host under http and https, plus every whitelist entry.
     * A URL passes when its host equals a candidate's host and its path starts with the
     * candidate's path. The scheme of the incoming URL is not compared, and the host match is
     * case-sensitive. For example, a whitelist path of "/a" admits "/a/b".
     */
    fun isAllowedDomain(url: String): Boolean {
        val incomingUrl = Uri.parse(url)
        val incomingUrlDomain =
            incomingUrl.host?.let { "$it${incomingUrl.path}" }.orEmpty2()

        val validUrl = Uri.parse(miniApp.miniAppRootPath)

        val rootUrlList = arrayListOf(
            "http://${validUrl.host}",
            "https://${validUrl.host}"
        )
        rootUrlList.addAll(miniApp.miniAppWhitelist)

        for (rootUrl in rootUrlList) {
            val rootUrlDomain = Uri.parse(rootUrl)
            val rootUrlHost = rootUrlDomain.host?.let { "$it${rootUrlDomain.path}" }.orEmpty2()
            if (incomingUrl.host == rootUrlDomain.host && incomingUrl.path.orEmpty2().startsWith(rootUrlDomain.path.orEmpty2())) return true
        }

        repository.debug("${getLogTag()} isAllowedDomain returning false for: $url")
        return false
    }

    /**
     * Decides whether a cached PIN may go into a request. Relative paths count as known, because
     * performGenericRequest sends them to the fixed gateway base. A network URL needs a host that
     * equals, ignoring case, the host of the root path or of any whitelist entry. A network URL
     * with no host is refused.
     */
    private fun isKnownRequestHost(url: String): Boolean {
        if (!URLUtil.isNetworkUrl(url)) return true
        val host = Uri.parse(url).host ?: return false
        val knownUrls = listOf(miniApp.miniAppRootPath) + miniApp.miniAppWhitelist
        return knownUrls.any { Uri.parse(it).host.equals(host, ignoreCase = true) }
    }

    fun onMiniAppError() {
        repository.verbose("${getLogTag()} onMiniAppError")
        miniAppError.postValue(Resource.Failure<String>())
    }

    /**
     * The picker result comes back through sendUiEventResult, which uses the callback stored here.
     */
    override fun getContact(callBack: String) {
        uiEventCallback = callBack
        navigationData.value = MiniAppScreen.ContactsPicker
    }

    override fun getMultipleContacts(callBack: String) {
        uiEventCallback = callBack
        navigationData.value = MiniAppScreen.MultipleContactsPicker
    }

    /**
     * The three pay methods only post a request for the UI; the outcome is answered later by
     * sendTransactionResult.
     */
    override fun payPerson(amount: Double, msisdn: String, callBack: String) {
        repository.debug("${getLogTag()} payPerson amount=$amount, msisdn=$msisdn")
        miniAppRequestData.value = MiniAppRequest.MsisdnRequest(MoveMoneyType.PayPerson, amount, LaunchMode.MiniApp, msisdn, callBack)
    }

    override fun payMerchant(amount: Double, tillNumber: String, callBack: String) {
        repository.debug("${getLogTag()} payMerchant amount=$amount, tillNumber=$tillNumber")
        miniAppRequestData.value = MiniAppRequest.BuyGoodsRequest(MoveMoneyType.PayMerchant, amount, LaunchMode.MiniApp, tillNumber, callBack)
    }

    override fun payBusiness(amount: Double, businessId: String, billReference: String, callBack: String) {
        repository.debug("${getLogTag()} payBusiness amount=$amount, businessId=$businessId, billReference=$billReference")
        var request: MiniAppRequest = MiniAppRequest.BillPaymentRequest(MoveMoneyType.PayBusiness, amount, LaunchMode.MiniApp, businessId, billReference, callBack)
        miniAppRequestData.value = request
    }

    /**
     * The name is upper-cased to match the enum, so "notifications" selects NOTIFICATIONS. An
     * unknown name makes valueOf throw, and the catch answers false. If the permission is missing,
     * the RequestPermission screen is shown and the answer waits for onPermissionChecked.
     * Otherwise the page is answered true at once.
     */
    override fun requestPermission(
        permissionType: String,
        rationaleTitle: String?,
        rationaleMessage: String?,
        callBack: String
    ) {
        try {
            uiEventCallback = callBack

            val requestedPermission =
                PermissionType.valueOf(
                    permissionType.toUpperCase(
                        Locale.getDefault()
                    )
                )

            permissionRequest = MiniAppPermission(
                permission = requestedPermission,
                title = rationaleTitle,
                description = rationaleMessage
            )

            val notificationChannel = context.getString(R.string.notifications_channel_id)

            // Enabled notifications need no runtime permission check; everything else does
            if (requestedPermission != PermissionType.NOTIFICATIONS ||
                !context.areNotificationsEnabled(notificationChannel)
            ) {
                if (ContextCompat.checkSelfPermission(
                        context,
                        requestedPermission.appPermission.permissionName
                    ) !=
                    PackageManager.PERMISSION_GRANTED
                ) {
                    navigationData.value = MiniAppScreen.RequestPermission
                    return
                }
            }
            onPermissionChecked(true)
        } catch (e: Exception) {
            onPermissionChecked(false)
        }
    }

    /**
     * Called for both the immediate and the on-screen outcome. It closes the permission screen and
     * answers the stored uiEventCallback, which is shared with the contact pickers.
     */
    fun onPermissionChecked(granted: Boolean) {
        repository.debug("onPermissionChecked granted=$granted")
        navigationData.value = MiniAppScreen.DismissFragment

        callbackResult.value = uiEventCallback.buildCallbackScript(
            jsonOfPairs(
                Pair(
                    BridgeResponseKey.SUCCESS,
                    granted
                )
            )
        )
    }

    /**
     * Builds the answer by hand from the first queued item only. The balances are appended
     * unquoted, giving
     * `cb({"success":true,"result":{"unclearedBalance":...,"reservedBalance":...}})`. An empty
     * queue gives success false with an error message.
     */
    override fun getCachedBalance(callBack: String) {
        val response =
            StringBuilder(callBack).append("({")
        val queue = AppManager.getInstance().userSession.getQueuedItems()
        if (queue.isNotEmpty()) {
            response.apply {
                append("\"success\":true,")
                append("\"result\":{")
                append("\"unclearedBalance\":").append(queue[0].unclearedBalance).append(",")
                append("\"availableBalance\":").append(queue[0].availableBalance).append(",")
                append("\"currentBalance\":").append(queue[0].currentBalance).append(",")
                append("\"reservedBalance\":").append(queue[0].reservedBalance)
                append('}')
            }
        } else response.append("\"success\":false,\"error\":\"Null account balances.\"")
        callbackResult.value = response.append("})").toString()
    }

    override fun isUsingDarkStatusBarText(callBack: String) {
        callbackResult.value =
            "$callBack({\"success\":\"1\",\"result\":\"this is a test message\"})"
    }

    override fun isUsingLightStatusBarText(callBack: String) {
        callbackResult.value =
            "$callBack({\"success\":\"1\",\"result\":\"this is a test message\"})"
    }

    override fun useDarkStatusBarText() {
        statusBarStyleData.value = StatusBarStyle.DARK
    }

    override fun useLightStatusBarText() {
        statusBarStyleData.value = StatusBarStyle.LIGHT
    }

    /**
     * A null title leaves the current title unchanged.
     */
    override fun setNavBarTitle(title: String?) {
        title?.let { titleData.value = it }
    }

    override fun close() {
        closeEvents.value = true
    }

    /**
     * The PIN prompt result arrives in handlePinResult, which takes the VALIDATE branch set here.
     */
    override fun validatePin(callBack: String) {
        repository.debug("${getLogTag()} validatePin")
        validatePinCallback = callBack
        pinOperation = PinOperation.VALIDATE
        onPinRequired()
    }

    /**
     * true means the user dismissed the dialog, false means the PIN was invalid. Either way the
     * loader is reset and re-posted so it disappears.
     */
    fun onPinError(showPinDialog: Boolean) {
        repository.verbose("${getLogTag()} onPinError")
        pinStatusData.value = if (showPinDialog) PinStatus.DISMISSED else PinStatus.INVALID
        loaderModel.reset()
        loaderData.value = loaderModel
    }

    fun onPinRequired() {
        repository.verbose("${getLogTag()} onPinRequired")
        pinStatusData.value = PinStatus.REQUIRED
    }

    /**
     * Shows the loader only when makeRequest gave it text. It fills the payload placeholders,
     * using the cached PIN when useCachedPin is set, and sends url, payload and callback to
     * performMethodAction. The callback travels with the request, so the ValueEvent in handleEvent
     * can name the caller.
     */
    fun performGenericRequest(genericRequest: GenericRequest) {
        if (loaderModel.text.isNotEmpty()) {
            repository.verbose("${getLogTag()} performGenericRequest showing loader with text=${loaderModel.text}")
            loaderData.value = loaderModel.apply { enabled = true }
        }

        // Retrieve payload
        val jsonPayload = genericRequest.payload
        repository.verbose("${getLogTag()} performGenericRequest payload = $jsonPayload")

        // Parse payload to JSONObject
        val parsedPayload = jsonPayload.parseJsonOrEmpty()

        // Retrieve parameters contained in the replaceParams array
        val paramsToReplace = genericRequest.replaceParams

        repository.verbose(
            "${getLogTag()} performGenericRequest replaceParams = ${
                paramsToReplace.joinWithCommas()
            }"
        )

        // Replace the parameters
        parsedPayload.replacePlaceholders(paramsToReplace, useCachedPin)

        // The replaced payload may hold credentials, so its content is not logged
        repository.verbose("${getLogTag()} performGenericRequest payload with replaced params")

        // Prepare request data
        val requestParams = ContentValues().apply {
            var url = genericRequest.url
            // A relative path such as "/balance" is appended to a fixed gateway base; full http or
            // https URLs are kept as they are.
            if (!URLUtil.isNetworkUrl(url)) {
                url = "https://gateway.example:444/sdk$url"
            }
            put("url", url)
            put("payload", parsedPayload.toString())
            put("callback", genericRequest.callback)
        }

        // Perform the network request
        performMethodAction(Request.RequestMethod.MINI_APP_REQUEST_GENERIC, requestParams)
    }

    /**
     * Like showAlert, it stores the callback for handleDialogResult; only the first MessageResult
     * argument differs.
     */
    override fun showConfirm(message: String, callBack: String) {
        repository.debug("${getLogTag()} confirm message=$message")
        dialogCallback = callBack
        dialogData.value = MessageResult(true, message)
    }

    override fun showAlert(message: String, callBack: String) {
        repository.debug("${getLogTag()} alert message=$message")
        dialogCallback = callBack
        dialogData.value = MessageResult(message = message)
    }

    override fun logDebug(message: String) {
        repository.debug("${getLogTag()} $message")
    }

    override fun logWarning(message: String) {
        repository.warning("${getLogTag()} $message")
    }

    override fun logError(message: String) {
        repository.error("${getLogTag()} $message")
    }

    /**
     * Stores the request, then reads configOptions for loader text and icon and for the cached-PIN
     * option. If replaceParams includes the PIN field and no cached PIN applies, the user is asked
     * for the PIN and handlePinResult runs the request later. Otherwise it is sent now.
     */
    override fun makeRequest(
        url: String,
        payload: String,
        replaceParams: Array<String>,
        callBack: String,
        configOptions: String
    ) {
        repository.debug("${getLogTag()} makeRequest url=$url, payload=$payload, replaceParams=${replaceParams.arrayToStringFiltered()}, configOptions=$configOptions")

        // The array is copied into a list so the stored request keeps its own replaceParams.
        genericRequest = GenericRequest(
            url, payload, replaceParams.map { it }, callBack
        )

        pinOperation = PinOperation.REQUEST

        // Handle loader config option if it exists
        val parsedOptions = configOptions.parseJsonOrEmpty()

        parsedOptions.takeIf { it.has(ConfigOption.LOADER.configOption) }?.apply {
            // A loader value that is not a JSON object makes getJSONObject throw, and the
            // exception leaves makeRequest.
            val loaderOptions = getJSONObject(ConfigOption.LOADER.configOption)

            repository.verbose("${getLogTag()} handleLoader with loaderOptions=$loaderOptions")

            loaderOptions.takeIf { it.has(LoaderOption.TEXT.loaderOption) }?.apply {
                loaderModel.text = getString(LoaderOption.TEXT.loaderOption)
            }

            loaderOptions.takeIf { it.has(LoaderOption.SHOW_ICON.loaderOption) }?.apply {
                loaderModel.progressBar = getBoolean(LoaderOption.SHOW_ICON.loaderOption)
            }
        }

        // Handle useCachedPin option if it exists
        parsedOptions.takeIf { it.has(ConfigOption.USE_CACHED_PIN.configOption) }?.apply {
            val useCachedPinOptions = getBoolean(ConfigOption.USE_CACHED_PIN.configOption)
            repository.verbose("${getLogTag()} handleUseCachedPin with useCachedPinOptions=$useCachedPinOptions")
            val lastKnownPin = AppManager.getInstance().userSession
                .readDecryptedValue("\$LAST_KNOWN_GOOD_PIN_CODE")
            // All three must hold. For example, the option set to true, a stored PIN present and a
            // relative url give true, so a PIN request is sent without a prompt.
            useCachedPin = useCachedPinOptions &&
                !lastKnownPin.isNullOrEmpty() &&
                isKnownRequestHost(url)
        }

        // Perform generic request actions
        if (CredentialField.PIN.value in genericRequest.replaceParams && !useCachedPin) {
           onPinRequired()
        } else {
            performGenericRequest(genericRequest)
        }
    }

    /**
     * Runs on the main thread because it writes LiveData values directly. A missing profile or
     * error code falls to the else branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: ValueEvent) {
        repository.verbose("${getLogTag()} handleEvent MiniAppGenericRequestEvent success=${event.success} result=${event.message} error=${event.profile}")
        logDebug("MiniAppGenericRequestEvent success=${event.success} result=${event.message}")

        when (event.profile?.errorCode?.let { ErrorCodeMapper.parseErrorCode(it) }) {
            ErrorCode.ACCOUNT_LOCKED -> {
                pinStatusData.value = PinStatus.LOCKED
                sendGenericResult(event)
                loaderModel.reset()
            }
            // The page is not answered yet. genericRequest and pinOperation REQUEST are still set,
            // so a correct PIN in handlePinResult resends the same request. The loader stays
            // hidden with its text kept for that retry.
            ErrorCode.WRONG_PIN -> {
                pinRequested = true
                onPinRequired()
                loaderModel.enabled = false
            }
            else -> {
                sendGenericResult(event)
                loaderModel.reset()
            }
        }

        repository.verbose("${getLogTag()} handleEvent MiniAppGenericRequestEvent handling loader")
        loaderData.value = loaderModel

        //Reset flag
        useCachedPin = false
    }

    /**
     * result is parsed from event.message with JSONObject, which throws if the message is not
     * JSON. error is null when the event has no profile.
     */
    fun sendGenericResult(event: ValueEvent) {
        callbackResult.value = event.callback.buildCallbackScript(
            jsonOfPairs(
                Pair(BridgeResponseKey.SUCCESS, event.success),
                Pair(BridgeResponseKey.RESULT, event.message?.let { JSONObject(it) }),
                Pair(
                    BridgeResponseKey.ERROR,
                    event.profile?.let {
                        jsonOfPairs(
                            Pair(BridgeResponseKey.ERROR_CODE, it.errorCode),
                            Pair(BridgeResponseKey.ERROR_MESSAGE, it.errorMessage)
                        )
                    }
                )
            )
        )
    }

    /**
     * Answers the page's pay call (payPerson, payMerchant or payBusiness) with the outcome of the
     * payment flow it started.
     */
    fun sendTransactionResult(result: MiniAppTransactionResult) {
        val callBack = miniAppRequestData.value?.callBack ?: return
        callbackResult.value = callBack.buildCallbackScript(Gson().toJson(result).parseJsonOrEmpty())
    }

    /**
     * A null result means the picker or screen was cancelled and is answered with the CANCELLED
     * code. Otherwise the result is sent with success true.
     */
    fun sendUiEventResult(result: JSONObject?) {
        callbackResult.value = if (result == null) {
            uiEventCallback.buildCallbackScript(
                jsonOfPairs(
                    Pair(BridgeResponseKey.SUCCESS, false),
                    Pair(
                        BridgeResponseKey.ERROR,
                        jsonOfPairs(
                            Pair(
                                BridgeResponseKey.ERROR_CODE,
                                ErrorInfo.ErrorCode.CANCELLED.errorCode
                            )
                        )
                    )
                )
            )
        } else {
            uiEventCallback.buildCallbackScript(
                jsonOfPairs(
                    Pair(BridgeResponseKey.SUCCESS, true),
                    Pair(BridgeResponseKey.RESULT, result)
                )
            )
        }
    }

    /**
     * Turns a raw code into an ErrorInfo. For non-retryable errors, wrong-number and
     * insufficient-funds cases are replaced with the bridge's own code and message; every other
     * code keeps what fromCode produced.
     */
    fun sendMappedError(
        callBack: String,
        code: String
    ) {

        val errorInfo = ErrorInfo.fromCode(code, "", context)

        if (!errorInfo.retryable) {
            when (ErrorCodeMapper.parseErrorCode(errorInfo.errorCode)) {
                ErrorCode.WRONG_NUMBER -> {
                    errorInfo.errorCode = ErrorInfo.ErrorCode.WRONG_NUMBER.errorCode
                    errorInfo.errorMessage = ErrorInfo.ErrorCode.WRONG_NUMBER.errorMessage
                }
                ErrorCode.INSUFFICIENT_FUNDS -> {
                    errorInfo.errorCode = ErrorInfo.ErrorCode.INSUFFICIENT_FUNDS.errorCode
                    errorInfo.errorMessage = ErrorInfo.ErrorCode.INSUFFICIENT_FUNDS.errorMessage
                }
                else -> {}
            }
        }

        val errorJSON = jsonOfPairs(
            Pair(BridgeResponseKey.ERROR_CODE, errorInfo.errorCode),
            Pair(BridgeResponseKey.ERROR_MESSAGE, errorInfo.errorMessage)
        )

        callbackResult.value = callBack.buildCallbackScript(
            jsonOfPairs(
                Pair(BridgeResponseKey.SUCCESS, false),
                Pair(BridgeResponseKey.ERROR, errorJSON)
            )
        )
    }

    enum class StatusBarStyle {
        DARK,
        LIGHT
    }

    /**
     * PIN flow states observed by the UI. In this class only REQUIRED, INVALID, DISMISSED and
     * LOCKED are set.
     */
    enum class PinStatus {
        REQUIRED, VALID, INVALID, DISMISSED, LOCKED, VALIDATE_PIN_ERROR
    }

    /**
     * Tells handlePinResult whether a PIN prompt was for a pending network request or for a plain
     * validation call.
     */
    enum class PinOperation {
        REQUEST, VALIDATE
    }
}
