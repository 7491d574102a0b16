/*
 * Hosts the services screen: it sets up the activity toolbar and fills R.id.fragmentContent with a
 * child fragment chosen by feature flags. With dynamic services on, events from the shared
 * ServicesViewModel swap in a service list or a dynamic screen, and the data load starts on the IO
 * dispatcher. With DaldeNix on, a step LiveData drives the content: the list, a mini app, or the
 * move money flow opened on the dashboard. Otherwise a static ServicesListFragment2 is shown.
 */
package app.services

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import app.config.AppConfig
import app.config.orEmpty
import app.config.setChildFragment
import app.config.FeatureConfig
import app.dashboard.movemoney.MoveMoneyFragment
import app.dashboard.movemoney2.DynamicScreenFragment
import app.dashboard.services.viewmodel.ServicesViewModel
import app.livedata.ConsumableEventObserver
import app.miniapp.bridge.MiniAppFragment
import app.daldenix.list.DaldeNixListFragment
import app.notification.NotificationHelper
import app.ui.base2.AppFragment
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.calmetra.android.ui.componentsLib.toolbar.LibToolbar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ServicesFragment : AppFragment("Services") {
    /**
     * Services view model. Used to communicate with the mini apps feature implementation.
     */
    private val miniAppViewModel by sharedViewModel<ServicesViewModel>()
    /**
     * Set the first time the Cleared step opens the mini app named by the serviceID argument, so
     * later Cleared steps on this instance only show the list.
     */
    private var miniAppStarted = false

    /**
     * Read from the arguments on first use and then kept; an empty value means no mini app is
     * opened automatically.
     */
    private val serviceIdLazy by lazy {
        orEmpty(arguments?.getString("serviceID", ""))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_content_with_toolbar, container, false)

    /**
     * {@inheritDoc}
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // configure the title toolbar
        with(requireActivity() as AppCompatActivity) {
            // The toolbar is part of the activity layout, so it is found through the activity and
            // made its support action bar with an up arrow.
            val toolbar = findViewById<LibToolbar>(R.id.toolbar)
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.title = getString(R.string.title_services)
        }
        setHasOptionsMenu(true)

        // The flags are checked in order, so dynamic services take precedence over DaldeNix when
        // both are on.
        if (FeatureConfig.isDynamicServicesEnabled()) {
            // Each observer is tied to viewLifecycleOwner, so it stops when this view is
            // destroyed, and each event replaces whatever child is in fragmentContent.
            miniAppViewModel.itemEventsLive.observe(viewLifecycleOwner, ConsumableEventObserver {
                setChildFragment(
                    R.id.fragmentContent,
                    ServicesListFragment.newInstance(it, getString(R.string.title_services), false))
            })
            miniAppViewModel.menuEventsLive.observe(viewLifecycleOwner, ConsumableEventObserver {
                setChildFragment(
                    R.id.fragmentContent,
                    ServicesListFragment.newInstance(it, it.label ?: getString(it.stringResId), true))
            })
            // The currency is read once here, so dynamic screens opened later use the value
            // current when this view was created.
            val currency = AppConfig.getCurrency()
            miniAppViewModel.dynamicScreenEventsLive.observe(viewLifecycleOwner,
                ConsumableEventObserver {
                setChildFragment(
                        R.id.fragmentContent,
                        DynamicScreenFragment.newInstance(
                            eventId = it.eventId,
                            pageTitle = it.label ?: getString(R.string.title_services),
                            selectedCurrency = currency))
            })
            // The load runs in the view model's scope, not this view's, so it is not cancelled
            // when the view is destroyed.
            miniAppViewModel.viewModelScope.launch(Dispatchers.IO) {
                miniAppViewModel.loadDynamicServices()
            }
        } else if (FeatureConfig.isDaldeNixEnabled()) {
            miniAppViewModel.stepStateLive.observe(viewLifecycleOwner) { step: ServicesViewModel.DaldeNixStep ->
                val clearedStep = step == ServicesViewModel.DaldeNixStep.Cleared
                // Cleared rebuilds the list with the view model as its listener; the mini app for
                // serviceID is opened through onItemClick as if it had been picked, and nothing
                // opens when findMiniApp returns null.
                if (clearedStep) {
                    val daldeNixListFragment = DaldeNixListFragment()
                    daldeNixListFragment.listener = miniAppViewModel
                    setChildFragment(R.id.fragmentContent, daldeNixListFragment)
                    if (serviceIdLazy.isNotEmpty()) {
                        if (!miniAppStarted) {
                            miniAppStarted = true
                            miniAppViewModel.daldeNixManager.findMiniApp(serviceIdLazy)?.also {
                                miniAppViewModel.onItemClick(it)
                            }
                        }
                    }
                } else if (step == ServicesViewModel.DaldeNixStep.Idle) {
                    // Idle opens move money with the request held by daldeNixHelper, after
                    // clearing pushHelper so earlier notification data is not carried into the
                    // flow.
                    val request = miniAppViewModel.daldeNixHelper
                    val activity = requireActivity() as DashboardActivity
                    activity.logger.debug("openConfirmationScreenFromMiniApp Starting Move Money flow on Confirmation step for request of type ${request.requestType}")
                    // clear any existing notification data
                    NotificationHelper.pushHelper = null
                    val fragment = MoveMoneyFragment.newInstance(request)
                    // open the move money flow on top of the dashboard, unless it is already in the back stack
                    val name = fragment::class.java.name
                    val fragmentManager = activity.supportFragmentManager
                    // With flags 0, popBackStackImmediate pops back to an entry with this class
                    // name, keeping that entry, and returns true; only when no such entry exists
                    // is a new fragment added over R.id.dashboard_content.
                    if (!fragmentManager.popBackStackImmediate(name, 0)) {
                        fragmentManager.beginTransaction()
                            .add(R.id.dashboard_content, fragment)
                            .addToBackStack(name)
                            .commit()
                    }
                } else if (step is ServicesViewModel.DaldeNixStep.MiniAppService) {
                    // The mini app is passed under the MINI_APP key, and the view model becomes
                    // the fragment's host.
                    val miniApp = step.miniApp
                    val miniAppFragment = MiniAppFragment()
                    val args = bundleOf("MINI_APP" to miniApp)
                    miniAppFragment.arguments = args
                    miniAppFragment.host = miniAppViewModel
                    val containerId = R.id.fragmentContent
                    setChildFragment(containerId, miniAppFragment)
                }
            }
            // start with the "Cleared" step
            miniAppViewModel.stepState.value = ServicesViewModel.DaldeNixStep.Cleared
        } else {
            setChildFragment(R.id.fragmentContent, ServicesListFragment2())
        }
    }
}
