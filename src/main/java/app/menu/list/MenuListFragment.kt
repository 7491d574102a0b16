/*
 * Shows the menu list passed in as an argument in a RecyclerView with dividers, and passes
 * settings clicks on to the parent fragment. onCreate builds the adapter and fills it.
 * onCreateView attaches the adapter to the list and the divider. onViewCreated sets the action bar
 * from the fragment arguments. A click on an ActionSettingsMenuItem becomes a one-shot event on
 * the SettingsViewModel that this fragment shares with its parent fragment.
 */
package app.menu.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.lazyDefault
import app.dashboard.settings.SettingsViewModel
import app.livedata.ConsumableEvent
import app.menu.item.MenuItems
import app.ui.decor.ItemDivider
import com.ixvoza.mpesa.R
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Obtains all items to be shown and creates a list with them
 */
class MenuListFragment: BaseMenuListFragment("SettingsList") {

    /**
     * The view model is resolved against the parent fragment, so this fragment and its parent use
     * the same instance and the same event stream.
     */
    private val viewModel: SettingsViewModel by lazyDefault {
        requireParentFragment().getViewModel(null, SettingsViewModel::class, null)
    }

    /**
     * Called when the fragment is created
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        menuListAdapter = MenuListAdapter(object : MenuItemListener {
            override fun onMenuItemClicked(menuItem: MenuItems.MenuItem) {
                with(viewModel) {
                    when (menuItem) {
                        is MenuItems.MenuItem.ActionSettingsMenuItem -> {
                            // postValue hands the event over for the main thread, and
                            // ConsumableEvent lets observers handle it only once.
                            mutableEvents.postValue(ConsumableEvent(menuItem.settingsItem))
                        }
                        else -> Unit
                    }
                }
            }
        })
        // If the argument is any other kind of item, the adapter stays empty.
        if (itemsArgument is MenuItems.MenuItem.ListMenuItem) menuListAdapter.setMenuItems(itemsArgument as MenuItems.MenuItem.ListMenuItem)

    }

    /**
     * Called when the view is created
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_menu_list, container, false)
        // The divider is given the adapter, so the adapter must already exist from onCreate.
        val itemDecoration = ItemDivider(requireContext(),
            DividerItemDecoration.VERTICAL,
            R.drawable.menu_item_decorator,
            true,
            menuListAdapter)
        view.findViewById<RecyclerView>(R.id.menu_list_content).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = menuListAdapter
            addItemDecoration(itemDecoration)
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Called when the view was created already
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity() as AppCompatActivity
        arguments?.let {
            // If the key is missing, getBoolean returns false and the up arrow is hidden.
            val hasOptions: Boolean = it.getBoolean("bundle_has_back_button")
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(hasOptions)
        }
        activity.supportActionBar?.setDisplayShowTitleEnabled(true)
        activity.supportActionBar?.apply {
            //Set action bar title
            val titleArg = arguments?.getInt("bundle_title")
            // The arguments must carry a string resource id under "bundle_title". Without
            // arguments, the !! throws.
            setTitle(activity.getString(titleArg!!))
        }
    }

    override fun onCreateViewModels() {}

    /**
     * Default title resource of this list
     */
    override fun getDefaultTitleRes(): Int = R.string.title_settings

}
