/*
 * Runs a mini app inside a WebView and connects a fragment-scoped view model's LiveData streams to
 * observer objects that update this screen. It also registers a bridge built from that view model
 * as the "AndroidNative" script interface. Loading starts when onViewCreated posts a Loading
 * resource with the resolved entry URL. handleLoadState then switches between the loading view, a
 * fade-in of the web view and an error view whose retry button posts the same resource again. Back
 * presses go first to the activity's fragment back stack, then to an overlay child fragment, then
 * to web history, and finally close the mini app. Child fragments such as the contacts picker
 * report their results to the page through sendUiEventResult, and visible time is summed across
 * resume/pause and sent as an analytics event in onDestroy.
 */
package app.miniapp.bridge

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat.getColor
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.analytics.AnalyticsTracker
import app.analytics.event.AnalyticsEvent
import app.analytics.events.MaEvent
import app.bundle.action.ContactBean
import app.bundle.model.Resource
import app.businesses.pickable.list.BusinessListCallbacks
import app.config.jsonOfPairs
import app.config.parseJsonOrEmpty
import app.config.popFragmentBackstack
import app.config.resolveMiniAppUrl
import app.config.setChildFragment
import app.contacts.ContactsManagerFragment
import app.dashboard.services.viewmodel.ServicesViewModel
import app.dashboard2.ViewModelFactory
import app.form.value.MiniApp
import app.miniapp.model.MiniAppContact
import app.daldenix.permission.PermissionCheck
import app.ui.base2.BaseFragment
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.common.activity.MpesaActivityV2
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.calmetra.android.ui.componentsLib.toolbar.LibToolbar
import kotlinx.android.synthetic.main.fragment_mini_app.*
import org.json.JSONArray
import unnamed.MiniAppObserver
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

/**
 * The observer, listener and client classes receive this fragment and call back into its internal
 * members, so those members must stay reachable from the package.
 */
class MiniAppFragment : BaseFragment("MiniApp") {
    interface MiniAppHost: PermissionCheck

    /**
     * Consulted only by closeMiniApp: when isReady() returns false, the back press is handed to
     * the activity; when host is null or ready, only the cleanup runs.
     */
    var host: MiniAppHost? = null
    /**
     * Assigned in onCreateView, which runs before onViewCreated, closeMiniApp and showLoadingView
     * read it; the cast throws if the hosting activity is not an MpesaActivityV2.
     */
    internal lateinit var activity: MpesaActivityV2

    /**
     * Scoped to this fragment through ViewModelProvider(this), so the observers, the JavaScript
     * bridge and the click listeners all share one instance per fragment.
     */
    internal val viewModel: MiniAppViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelFactory(MiniAppViewModelInitializer(this))
        ).get(MiniAppViewModel::class.java)
    }

    /**
     * Resolved through Koin from the parent fragment; requireParentFragment throws if this
     * fragment is not nested in another fragment.
     */
    internal val parentCallbacks: ServicesViewModel by lazy {
        requireParentFragment().getSharedViewModel<ServicesViewModel>()
    }

    /**
     * Read from the "MINI_APP" argument. When it is absent, no initial load is posted and the
     * session timing in onResume, onPause and onDestroy is skipped.
     */
    internal val miniApp: MiniApp? by lazy { arguments?.getParcelable<MiniApp>("MINI_APP") }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activity = getActivity() as MpesaActivityV2
        return inflater.inflate(R.layout.fragment_mini_app, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered with viewLifecycleOwner, so the observers are removed when the view is
        // destroyed even if the fragment instance is kept. Observers 0 and 1 are both
        // MiniAppObserver and are told apart only by the number passed in.
        viewModel.run {
            miniAppErrorLiveData.observe(viewLifecycleOwner, MiniAppStateObserver(this@MiniAppFragment))
            closeEventsLiveData.observe(viewLifecycleOwner, CloseMiniAppObserver(this@MiniAppFragment))
            titleLiveData.observe(viewLifecycleOwner, MiniAppObserver<String>(0, this@MiniAppFragment))
            callbackResultLiveData.observe(viewLifecycleOwner, MiniAppObserver<String>(1, this@MiniAppFragment))
            statusBarStyleLiveData.observe(viewLifecycleOwner, StatusBarStyleObserver(this@MiniAppFragment))
            pinStatusLiveData.observe(viewLifecycleOwner, PinStatusObserver(this@MiniAppFragment))
            loaderLiveData.observe(viewLifecycleOwner, LoadingObserver(this@MiniAppFragment))
            dialogLiveData.observe(viewLifecycleOwner, DialogObserver(this@MiniAppFragment))
            miniAppRequestLiveData.observe(viewLifecycleOwner, MiniAppRequestObserver(this@MiniAppFragment))
            navigationLiveData.observe(viewLifecycleOwner, NavigationObserver(this@MiniAppFragment))
        }

        // Tied to the view lifecycle so the callback is removed with the view; because it is added
        // after earlier callbacks, the dispatcher asks it first.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressCallback)
        activity.findViewById<CoordinatorLayout>(R.id.topBar)?.setBackgroundColor(getColor(requireContext(), R.color.vodafone_red))
        activity.supportActionBar?.apply {
            setTitle(miniApp?.miniAppName)
            setDisplayShowHomeEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_arrow_left_white)
            setDisplayHomeAsUpEnabled(true)
        }

        // Page scripts need JavaScript enabled to reach the bridge, and DOM storage and the
        // database flag let the page keep local data.
        miniAppWebView.settings.run {
            javaScriptEnabled = true
            loadsImagesAutomatically = true
            domStorageEnabled = true
            databaseEnabled = true
            setGeolocationEnabled(true)
        }
        miniAppWebView.run {
            webChromeClient = MiniAppChromeClient(this@MiniAppFragment)
            scrollBarStyle = WebView.SCROLLBARS_INSIDE_OVERLAY
            // The name "AndroidNative" must match the one removed in closeMiniApp so the page
            // loses native access when the mini app closes.
            addJavascriptInterface(
                MiniAppJavascriptBridge(
                    viewModel
                ), "AndroidNative"
            )
            webViewClient = MiniAppWebViewClient(this@MiniAppFragment)
        }

        miniApp?.run {
            // The fragment's miniApp only gates this call; the URL itself is built from the view
            // model's miniApp and entryPage, and postValue delivers it later on the main thread.
            viewModel.miniAppError.postValue(Resource.Loading(viewModel.miniApp.resolveMiniAppUrl(viewModel.entryPage)))
        }
    }

    /* Handling back key on this fragment */
    private val backPressCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // popFragmentBackstack returning true means the activity consumed the press; the cast
            // requires a DashboardActivity host.
            if ((requireActivity() as DashboardActivity).popFragmentBackstack()) return
            // A visible overlay means the page is waiting for a selection, so it is answered with
            // null before the overlay is hidden.
            if (miniAppFragmentContent?.visibility == View.VISIBLE) {
                // close selection fragment
                viewModel.sendUiEventResult(null)
                hideFragmentContent()
                return
            }
            if (miniAppWebView.canGoBack()) {
                miniAppWebView.goBack()
            } else {
                closeMiniApp()
            }
        }
    }

    /**
     * Request code 1 is the PIN screen. OK marks the PIN valid; a cancel with an empty "extraData"
     * calls onPinError(true); a cancel carrying an error code stores it as pendingInput, sets
     * VALIDATE_PIN_ERROR and pushes a reset loader; any other result code calls onPinError(false).
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // result of the PIN validation screen
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                viewModel.repository.debug(viewModel.getLogTag() + " onPinSuccess")
                viewModel.pinStatusData.setValue(MiniAppViewModel.PinStatus.VALID)
            } else if (resultCode == Activity.RESULT_CANCELED) {
                val errorCode = data?.getStringExtra("extraData") ?: ""
                if (errorCode.isEmpty()) {
                    viewModel.onPinError(true)
                } else {
                    viewModel.pendingInput = errorCode
                    viewModel.repository.debug(viewModel.getLogTag() + " onValidatePinError, errorCode=" + errorCode)
                    viewModel.pinStatusData.setValue(MiniAppViewModel.PinStatus.VALIDATE_PIN_ERROR)
                    viewModel.loaderModel.reset()
                    viewModel.loaderData.setValue(viewModel.loaderModel)
                }
            } else {
                viewModel.onPinError(false)
            }
        }
    }

    /**
     * Each attached ContactsManagerFragment gets a listener that turns picked contacts into
     * MiniAppContact JSON. One contact becomes a single object; a list of two becomes an object
     * whose CONTACTS key holds an array of two objects. Both paths then hide the overlay.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        if (childFragment is ContactsManagerFragment) {
            childFragment.contactsListener = object : BusinessListCallbacks {
                override fun onEntityAdded(entity: ContactBean) {
                    viewModel.repository.debug("onContactSelected contact=$entity")
                    val miniAppContact = MiniAppContact(entity.msisdn, entity.label)
                    val json = Gson().toJson(miniAppContact)
                    viewModel.sendUiEventResult(json.parseJsonOrEmpty())
                    hideFragmentContent()
                }

                override fun onEntitiesLoaded(entities: List<ContactBean>) {
                    viewModel.repository.debug("onContactsSelected contacts=$entities")
                    val json = Gson().toJson(entities.map { contact ->
                        MiniAppContact(contact.msisdn, contact.label)
                    })
                    viewModel.sendUiEventResult(
                        jsonOfPairs(BridgeResponseKey.CONTACTS to JSONArray(json))
                    )
                    hideFragmentContent()
                }

                override fun onListCleared() {}
                override fun onEntityUpdated(entity: ContactBean) {}
                override fun onEntityRemoved(entity: ContactBean) {}
            }
        }
    }

    /**
     * Marks the start of a visible interval; onPause adds the interval to elapsedTime.
     */
    override fun onResume() {
        miniApp?.let {
            val timeCounter = viewModel.bridgeHelper
            timeCounter.log.debug("MiniAppTimeCounter start")
            timeCounter.startTime = System.currentTimeMillis()
        }
        super.onResume()
    }

    override fun onPause() {
        miniApp?.let {
            val timeCounter = viewModel.bridgeHelper
            timeCounter.log.debug("MiniAppTimeCounter stop")
            // Example: resumed at 1000 ms and paused at 4000 ms adds 3000 ms, so repeated
            // resume/pause cycles sum only the visible time.
            timeCounter.elapsedTime += System.currentTimeMillis() - timeCounter.startTime
        }
        super.onPause()
    }

    /**
     * One parameter is added per MaEvent.Parameter value, chosen by ordinal: 0 is the name, 1 the
     * id and 2 the summed milliseconds. The enum order must stay in step with this mapping.
     */
    override fun onDestroy() {
        (activity as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(false)
        miniApp?.let {
            val timeCounter = viewModel.bridgeHelper
            timeCounter.log.debug("MiniAppTimeCounter end, event SESSIONTIME for " + it.miniAppName)
            val event: AnalyticsEvent = MaEvent("SESSIONTIME")
            for (parameter in MaEvent.Parameter.values()) {
                val value = when (parameter.ordinal) {
                    0 -> it.miniAppName
                    1 -> it.miniAppId
                    2 -> timeCounter.elapsedTime.toString()
                    else -> throw NoWhenBranchMatchedException()
                }
                event.putParameter(parameter.key, value)
                timeCounter.log.debug("MiniAppTimeCounter end, event SESSIONTIME added parameter key=" + parameter.key + " value=" + value)
            }
            AnalyticsTracker.logEvent(event)
        }
        super.onDestroy()
    }

    /**
     * Restores the light status bar style and the app bar hidden during loading, then removes the
     * script interface so the page can no longer call native code.
     */
    internal fun closeMiniApp() {
        viewModel.statusBarStyleData.postValue(MiniAppViewModel.StatusBarStyle.LIGHT) // reset status bar style
        activity.findViewById<AppBarLayout>(R.id.appbar)?.visibility = View.VISIBLE
        miniAppWebView?.run { removeJavascriptInterface("AndroidNative") }
        if (host?.isReady() == false) {
            // disable callback to be handle by activity
            backPressCallback.isEnabled = false
            requireActivity().onBackPressed()
        }
    }

    /**
     * SUCCESS cancels the pending loading timeout, fades the web view in from alpha 0 to 1 over
     * 300 ms and hides the loading view when the fade ends. LOADING hides the app bar and error
     * view and shows the loading view. FAILURE fills the shared info layout with a warning and a
     * retry button.
     */
    fun handleLoadState(state: LoadState) {
        when (state) {
            LoadState.SUCCESS -> {
                loadingTimeoutTask?.let { loadingHandler?.removeCallbacks(it) }
                // show web view with a fade in
                miniAppWebView?.alpha = 0f
                miniAppWebView?.visibility = View.VISIBLE
                miniAppWebView?.animate()?.run {
                    setInterpolator(LinearInterpolator())
                    setDuration(300)
                    alpha(1f)
                    start()
                    setListener(object: Animator.AnimatorListener {
                        override fun onAnimationStart(animator: Animator) {}
                        override fun onAnimationEnd(animator: Animator) {
                            hideLoadingView()
                        }
                        override fun onAnimationCancel(animator: Animator) {}
                        override fun onAnimationRepeat(animator: Animator) {}
                    })
                }
            }
            LoadState.LOADING -> {
                hideAppBar()
                miniAppErrorView.visibility = View.GONE
                showLoadingView()
            }
            LoadState.FAILURE -> {
                hideLoadingView()
                miniAppErrorView.visibility = View.VISIBLE
                miniAppErrorView.findViewById<AppCompatImageView>(R.id.infoIcon).setImageResource(R.drawable.ic_warning)
                miniAppErrorView.findViewById<AppCompatTextView>(R.id.infoTitle).run {
                    text = resources.getString(R.string.daldenix_landing_load_error_title)
                }
                miniAppErrorView.findViewById<AppCompatTextView>(R.id.infoMessage).run {
                    text = resources.getString(R.string.daldenix_landing_load_error_message)
                }
                miniAppErrorView.findViewById<AppCompatButton>(R.id.buttonPrimary).run {
                    visibility = View.VISIBLE
                    background = resources.getDrawable(R.drawable.form_button, null)
                    text = resources.getString(R.string.dialog_button_try_again)
                    setOnClickListener {
                        // Retrying posts the same Loading resource as onViewCreated, which
                        // restarts the load cycle.
                        viewModel.miniAppError.postValue(Resource.Loading(viewModel.miniApp.resolveMiniAppUrl(viewModel.entryPage)))
                    }
                }
                // Only the primary button is used, so the secondary button from the shared info
                // layout is hidden.
                miniAppErrorView.findViewById<AppCompatButton>(R.id.buttonSecondary).visibility = View.GONE
            }
        }
    }

    /**
     * Kept so that SUCCESS and hideLoadingView can cancel the delayed hide before it fires.
     */
    private var loadingTimeoutTask: Runnable? = null
    private var loadingHandler: Handler? = null

    /**
     * Shows the loading view for at most 5000 ms. Each call stores a new task and handler,
     * replacing the ones saved by the previous call.
     */
    private fun showLoadingView() {
        logger.debug("showLoadingView")
        miniAppLoadingView?.visibility = View.VISIBLE

        // hide loading view after some sec in case page did not finish loading
        val handler = Handler()
        loadingTimeoutTask = Runnable { hideLoadingView() }
        loadingHandler = handler
        loadingTimeoutTask?.run { handler.postDelayed(this, 5000) }
    }

    /**
     * Reached from the timeout, the end of the fade-in or a failure; it removes any pending
     * timeout before hiding, so repeated calls only hide again.
     */
    fun hideLoadingView() {
        logger.debug("hideLoadingView")
        loadingTimeoutTask?.let { loadingHandler?.removeCallbacks(it) }
        miniAppLoadingView?.visibility = View.GONE
    }

    fun hideAppBar() {
        (activity as? AppCompatActivity)?.findViewById<AppBarLayout>(R.id.appbar)?.visibility = View.GONE
    }

    /**
     * Places the fragment in the overlay container and makes the overlay's toolbar the activity's
     * action bar. With overLap, the up arrow and the title are shown; without it, the toolbar
     * turns white and no title is set. The back handler hides the overlay while it is visible.
     */
    fun showFragment(fragment: Fragment, title: String = "", overLap: Boolean = true) {
        miniAppFragmentContent?.apply {
            this@MiniAppFragment.setChildFragment(R.id.fragmentContent, fragment)
            // use the content's toolbar as the activity's action bar
            val toolbar = findViewById<LibToolbar>(R.id.toolbar)
            if (overLap) {
                (requireActivity() as AppCompatActivity).also {
                    it.setSupportActionBar(toolbar)
                    it.supportActionBar?.setDisplayHomeAsUpEnabled(true)
                    it.supportActionBar?.setDisplayShowHomeEnabled(false)
                    it.supportActionBar?.setTitle(title)
                }
            } else {
                toolbar.setBackgroundColor(getColor(requireContext(), R.color.white))
                (requireActivity() as AppCompatActivity).also {
                    it.delegate.setSupportActionBar(toolbar)
                    it.supportActionBar?.setDisplayShowHomeEnabled(false)
                }
            }
            visibility = View.VISIBLE
        }
    }

    /**
     * Only changes visibility; the back handler and the contact callbacks rely on this visibility
     * to know whether an overlay is open.
     */
    internal fun hideFragmentContent() {
        miniAppFragmentContent?.let { fragmentContent ->
            fragmentContent.visibility = View.GONE
        }
    }

    /**
     * Type 1 reports a confirmed dialog and type 0 a cancelled one to handleDialogResult; the
     * fragment passed in must be a MiniAppFragment.
     */
    class MiniAppClickListener(private val type: Int, private val fragment: Any) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            when (type) {
                1 -> (fragment as MiniAppFragment).viewModel.handleDialogResult(true)
                0 -> (fragment as MiniAppFragment).viewModel.handleDialogResult(false)
                else -> throw NullPointerException()
            }
        }
    }

    /** The view with this id in this fragment's layout, or null before the view exists. */
    fun findCachedView(id: Int): View? = view?.findViewById(id)

    /**
     * Created with the fragment, so the dialog buttons call this instance's view model.
     */
    val confirmListener = MiniAppClickListener(1, this)
    val cancelListener = MiniAppClickListener(0, this)

    /**
     * Drives the three branches of handleLoadState.
     */
    enum class LoadState {
        SUCCESS,
        LOADING,
        FAILURE
    }
}
