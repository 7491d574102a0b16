/*
 * Shows the static service list: ServicesListViewModel supplies a resource that moves through
 * loading and success, and this fragment shows a progress bar, an empty view or the rows of a
 * ServicesAdapter. A tapped row opens a link for a URL item or dials the code for a USSD item.
 */
package app.services

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bundle.model.Resource
import app.config.visibilityDefault
import app.dashboard.services.model.ServiceItem
import app.dashboard.services.viewmodel.ServicesListViewModel
import app.navigation.NavigationHelper
import app.ui.base2.AppFragment
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.progressbar.LibProgressBar
import com.calmetra.android.ui.componentsLib.text.LibTextView
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * ServiceList Fragment
 */
class ServicesListFragment2() : AppFragment("ServicesList") {

    /**
     * Services list view model.
     */
    private val viewModel by viewModel<ServicesListViewModel>()

    private lateinit var servicesAdapter: ServicesAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Built in onCreate rather than onCreateView, so the adapter and its submitted list
        // outlive a recreated view.
        servicesAdapter = ServicesAdapter(object : ServiceClickListener {
            override fun onItemClick(item: ServiceItem) {
                // The when covers both ServiceItem subtypes; url is a string resource id, resolved
                // before the view intent is built.
                when (item) {
                    is ServiceItem.UrlServiceItem -> {
                        val intent = NavigationHelper.buildViewIntent(getString(item.url))
                        NavigationHelper.launchIntent(requireContext(), intent, false)
                    }
                    is ServiceItem.UssdServiceItem -> {
                        // A null ussdCode is passed on as an empty string.
                        NavigationHelper.dialNumber(requireContext(), item.ussdCode.orEmpty())
                    }
                }
            }
        })
    }

    /**
     * {@inheritDoc}
     */
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val v = inflater.inflate(R.layout.fragment_services, container, false)
        val services = v.findViewById<RecyclerView>(R.id.servicesContent)
        // Rows are laid out in a single vertical column, not reversed.
        services.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        services.adapter = servicesAdapter
        return v
    }

    /**
     * {@inheritDoc}
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observed with viewLifecycleOwner, so updates stop when the view is destroyed and the
        // latest value is delivered again when it is recreated; views are looked up through
        // requireView on each update.
        viewModel.services.observe(viewLifecycleOwner) { listResource ->
            when (listResource) {
                is Resource.Loading -> {
                    requireView().findViewById<LibProgressBar>(R.id.serviceProgressBar).visibility = View.VISIBLE
                }
                is Resource.Success -> {
                    val services = listResource.data
                    requireView().findViewById<LibProgressBar>(R.id.serviceProgressBar).visibilityDefault(false, true)
                    requireView().findViewById<LibTextView>(R.id.emptyView).visibilityDefault(services.isEmpty())
                    // submitList diffs against the current list with ServiceDiffCallback and
                    // rebinds only the changed rows.
                    servicesAdapter.submitList(services)
                }
                is Resource.Failure -> {}
            }
        }
    }
}
