/*
 * Builds the home dashboard screen: a toolbar and app bar, an account balance carousel, discover
 * cards, a mini statement card and up to three action cards. State lives in HomeViewModel, which
 * is resolved lazily and registered on EventBus while the view exists. Observers tied to
 * viewLifecycleOwner push balances and the greeting into the views. The fragment is also
 * BalanceAdapter's listener and turns switch toggles into view model calls.
 */
package app.dashboard.home.balance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.LiveData
import app.config.getDrawableResourceId
import app.config.lazyByMode
import app.config.singletonListOf
import app.config3.BuildFlavors
import app.dashboard.DashboardViewModel
import app.dashboard2.DashboardViewModelInterface
import app.filter.DiscoverAdapter
import app.form.value.DiscoverItem
import app.mpesa.ui.StringResources
import app.shortcut.api.ShortcutCapabilitiesImpl
import app.shortcut.api.ShortcutRouter
import app.ui.base2.AppFragment
import app.ui.decor.ItemWidthDecoration
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.containers.LibSquareCardView
import com.calmetra.android.ui.componentsLib.text.LibTextView
import com.calmetra.android.ui.componentsLib.toolbar.LibToolbar
import kotlinx.android.synthetic.main.fragment_home.*
import org.greenrobot.eventbus.EventBus
import androidx.recyclerview.widget.LinearSnapHelper
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class HomeFragment : AppFragment("Home"), BalanceAdapter.BalanceListener{

    // view model resolved with the dashboard view model as its parameter; that one is the
    // activity's, shared with the dashboard screens that read the item home submits
    private val homeViewModelLazy = lazyByMode(LazyThreadSafetyMode.NONE) {
        this@HomeFragment.getViewModel(null, HomeViewModel::class) {
            parametersOf(this@HomeFragment.getSharedViewModel(null, DashboardViewModel::class, null) as DashboardViewModelInterface)
        }
    }

    /**
     * Returns the lazily resolved view model. The lazy uses no locking, so it should only be
     * touched from the main thread.
     */
    fun getHomeViewModel(): HomeViewModel {
        return homeViewModelLazy.value as HomeViewModel
    }

    lateinit var homeFragmentToolbar: LibToolbar
    private lateinit var appBarLayout: AppBarLayout
    lateinit var balanceAdapter: BalanceAdapter
    val dateFormat = "dd MMM, HH:mm"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // this.view is the layout just returned from onCreateView. The !! throws if fragment_home
        // lacks the toolbar or app bar id.
        homeFragmentToolbar = this.view?.findViewById<LibToolbar>(R.id.toolbar)!!
        appBarLayout = this.view?.findViewById<AppBarLayout>(R.id.app_layout)!!

        (activity as AppCompatActivity).setSupportActionBar(homeFragmentToolbar)
        ShortcutRouter.publishShortcuts(requireContext())

        (getHomeViewModel().customerName as LiveData<String>).observe(viewLifecycleOwner, GreetingObserver(this))
        // Both observers follow the view lifecycle, so they stop after onDestroyView and are added
        // again when the view is rebuilt.
        getHomeViewModel().accountBalances.observe(viewLifecycleOwner, BalanceObserver2(this))

        appBarLayout.addOnOffsetChangedListener(AppBarOffsetListener(this))

        // A fresh AppBarLayout.Behavior with NoDragBehavior as its drag callback replaces the
        // layout's default behavior, so that callback decides whether the bar can be dragged.
        val layoutParams = appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = AppBarLayout.Behavior()
        behavior.setDragCallback(NoDragBehavior())
        layoutParams.behavior = behavior

        getHomeViewModel().run {
            // The view model can outlive this view, so registration is checked first, because
            // EventBus throws when the same subscriber registers twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        }

        homeAccountContainer.apply {
            val margin = this@HomeFragment.resources.getDimension(R.dimen.margin_normal).toInt()
            addItemDecoration(ItemWidthDecoration(margin, 87))
            // The carousel starts with one Loading item, which binds as the hidden text with the
            // switch unchecked until BalanceObserver delivers the real list.
            balanceAdapter = BalanceAdapter(listener = this@HomeFragment, items = singletonListOf(HomeViewModel.BalanceItem.Loading))
            adapter = balanceAdapter
            LinearSnapHelper().attachToRecyclerView(this)
        }
        // balanceAdapter has to be assigned before BalanceObserver is attached, because the
        // observer writes straight into that lateinit field.
        getHomeViewModel().toggleBalances(true)
        (getHomeViewModel().balanceItems as LiveData<List<HomeViewModel.BalanceItem>>).observe(viewLifecycleOwner, BalanceObserver(this@HomeFragment))

        //banners view
        val cardDataList = arrayListOf<DiscoverItem>()
        val bundleList = getHomeViewModel().storageManager.getDiscoverCards()
        // With no stored discover cards, a single placeholder card is shown. It is clickable only
        // in the Mz flavor, where a tap submits the pay-merchant screen.
        if (bundleList.isNullOrEmpty()) {
            cardDataList.add(DiscoverItem(
                title = getString(R.string.discover_card_placeholder_title),
                description = getString(R.string.discover_card_placeholder_description),
                clickListener = if(BuildFlavors.isMzFlavor()) PayMerchantClickListener(this@HomeFragment) else null,
                imageUrl = null
            ))
        } else {
            // Each stored bundle becomes one card. Its title and description are looked up by key,
            // and the same title is passed to its click listener.
            bundleList.forEach {
                val bundleName = StringResources.getLocalizedString(requireContext(), name = it.nameKey)
                val bundleDescription = StringResources.getLocalizedString(requireContext(), name = it.descriptionKey)
                cardDataList.add(DiscoverItem(
                    title = bundleName,
                    description = bundleDescription,
                    clickListener = CardClickListener(this@HomeFragment, it, bundleName),
                    imageUrl = it.urlImage
                ))
            }
        }
        homeDiscoverRecyclerView.apply {
            val margin = this@HomeFragment.resources.getDimension(R.dimen.margin_normal).toInt()
            addItemDecoration(ItemWidthDecoration(margin, 75))
            adapter = DiscoverAdapter(cardDataList, requireContext())
        }

        homeCardMiniStatement.setOnClickListener(MiniStatementClickListener(this@HomeFragment))

        // When shortcuts are enabled, the cards show the pending action list instead of the
        // regular one.
        val items = if (ShortcutCapabilitiesImpl.isShortcutsEnabled()) {
            getHomeViewModel().storageManager.getPendingActionListItems()
        } else {
            getHomeViewModel().storageManager.getActionListItems()
        }
        // Only the first three items have cards. From index 3 on, the triple holds nulls, so every
        // ?. call below does nothing and those items are dropped.
        items.forEachIndexed { index, actionListItem ->
            val (cardView, iconView, textView) = when (index) {
                0 -> Triple<LibSquareCardView?, AppCompatImageView?, LibTextView?>(homeCard0, homeCardIcon0, homeCardTextView0)
                1 -> Triple<LibSquareCardView?, AppCompatImageView?, LibTextView?>(homeCard1, homeCardIcon1, homeCardTextView1)
                2 -> Triple<LibSquareCardView?, AppCompatImageView?, LibTextView?>(homeCard2, homeCardIcon2, homeCardTextView2)
                else -> Triple<LibSquareCardView?, AppCompatImageView?, LibTextView?>(null, null, null)
            }
            val icon = actionListItem.icon
            // Icons are resolved in this order: a drawable with that name, then a network URL
            // loaded by Glide, then ic_action_default. A null or empty icon also gets the default.
            // For example, an http address has no drawable id, so the lookup returns 0 and Glide
            // loads it.
            if (icon.isNullOrEmpty().not()) {
                val resourceId = requireContext().getDrawableResourceId(name = icon!!)
                if (resourceId != 0) {
                    // If setting the found resource throws, the error is logged and the default
                    // icon is used instead.
                    try {
                        iconView?.setImageResource(resourceId)
                    } catch (e: Exception) {
                        logger.error("Error setImageResource for icon=${actionListItem.icon} id=$resourceId | exception: $e")
                        iconView?.setImageResource(R.drawable.ic_action_default)
                    }
                } else {
                    if (URLUtil.isNetworkUrl(icon)) {
                        iconView?.let {
                            Glide.with(it.context).load(icon)
                                .centerCrop()
                                .into(it)
                        }
                    } else {
                        iconView?.setImageResource(R.drawable.ic_action_default)
                    }
                }
            } else {
                iconView?.setImageResource(R.drawable.ic_action_default)
            }

            // Without a name key, the card keeps whatever text the layout gives it.
            if (actionListItem.nameKey.isNullOrEmpty().not()) {
                val name = StringResources.getLocalizedString(requireContext(), name = actionListItem.nameKey)
                textView?.text = name
            }
            cardView?.setOnClickListener(ItemClickListener(actionListItem, this@HomeFragment))
        }
    }

    override fun popChildFragmentIfAny(): Boolean {
        return false
    }

    override fun onDestroyView() {
        getHomeViewModel().run {
            // Mirrors the registration in onViewCreated, so the view model stops receiving events
            // once the view is gone.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        }
        super.onDestroyView()
    }

    override fun onBalanceShown() {
        getHomeViewModel().run{
            toggleBalances(false)
        }
    }

    override fun onBalanceHidden() {
        getHomeViewModel().run{
            // Collapses the carousel to a single Loading item, and a null value counts as lacking
            // it. When Loading is already present nothing is posted, so unchecking the switch
            // during a Loading bind does not post the same list and start another refresh.
            // postValue delivers later on the main thread.
            val containsLoading = balanceItems.value?.contains(HomeViewModel.BalanceItem.Loading) ?: false
            if (containsLoading.not()) {
                balanceItems.postValue(singletonListOf(HomeViewModel.BalanceItem.Loading))
            }
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
