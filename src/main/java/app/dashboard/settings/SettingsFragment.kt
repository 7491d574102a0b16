/*
 * Hosts the settings screen. It sets up the toolbar, shows a MenuListFragment built from the view
 * model's settings page, and replaces the child in R.id.fragmentContent whenever a SettingsItem
 * event arrives. Events travel through the SettingsViewModel's single-use LiveData. They are
 * posted by this fragment, from its "languageUpdate" and "action" arguments and from the PIN pad
 * result, and by anything else that holds the view model. Change PIN leaves this loop: it starts
 * PinPadActivity and picks up again in onActivityResult.
 */
package app.dashboard.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.analytics.ScreenName
import app.changepin.done.ChangePinDoneFragment
import app.config.CommonUtils
import app.config3.BuildFlavors
import app.contacts.ContactActivityType
import app.contacts.ContactsManagerFragment
import app.business.BusinessManagerFragment
import app.customize.menu.CustomizeMenusFragment
import app.livedata.ConsumableEvent
import app.livedata.ConsumableEventObserver
import app.loginhistory.LoginHistoryFragment
import app.menu.item.MenuItems
import app.menu.list.MenuListFragment
import app.movemoney.types.SettingsItem
import app.referral.ReferralHostFragment
import app.settings.language.LanguageChooserFragment
import app.support.vodacom.CallSupportFragment
import app.support.vodacom.ContactSupportFragment
import app.velmezo.VelmeZoFragment
import app.ui.base.BaseActivity
import app.ui.base2.AppFragment
import app.ui.settings.fingerprint.FingerprintIdFragment
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import com.calmetra.android.ui.componentsLib.toolbar.LibToolbar
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SettingsFragment(): AppFragment("Settings")
{
    /**
     * Built lazily on first access with no locking, so that first access must happen on one
     * thread, such as the main thread in the lifecycle callbacks.
     */
    private val viewModel: SettingsViewModel by CommonUtils.lazyByMode(LazyThreadSafetyMode.NONE,ViewModelInitializer(this))
    /**
     * Request code for PinPadActivity. onActivityResult acts only on this code.
     */
    val PIN_PAD_CODE = 6
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode== PIN_PAD_CODE){
            // Any non-OK result, including a cancelled PIN pad, sends the user home. This happens
            // only if the host is a DashboardActivity; otherwise nothing happens.
            if (resultCode != Activity.RESULT_OK) {
                val activity = requireActivity() as? DashboardActivity?
                activity?.navigateHome()
            }
            else {
                // postValue hands the event to the main thread. The observer then shows
                // ChangePinDoneFragment.
                viewModel.mutableEvents.postValue(ConsumableEvent(SettingsItem.ChangePinSuccess))
            }
        }
    }

    /**
     * Resolves the view model through Koin's getViewModel with no qualifier or parameters, scoped
     * to the given fragment.
     */
    class ViewModelInitializer(private val fragment:Fragment): () -> SettingsViewModel {
        override fun invoke(): SettingsViewModel {
            val result = fragment.getViewModel(null, SettingsViewModel::class, null)

            return result
        }
    }

    /**
     * Assigned in onCreate, which runs before onViewCreated passes it to the menu list.
     */
    private lateinit var items: MenuItems.MenuItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        items = viewModel.settingsStore.page
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_content_with_toolbar, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as AppCompatActivity).apply {
            findViewById<LibToolbar>(R.id.toolbar).setCollapseIcon(R.drawable.drawable_transparent_shape)
            setSupportActionBar(findViewById<LibToolbar>(R.id.toolbar))
            supportActionBar?.setDisplayShowHomeEnabled(false)
            supportActionBar?.title = getString(R.string.title_settings)
            // AppCompatActivity has no setHasOptionsMenu, so inside apply this resolves to the
            // fragment's own method.
            setHasOptionsMenu(true)
        }

        val fragmentContainer = R.id.fragmentContent
        val titleForToolbarAndNotch = R.string.title_settings

        // Initial child is the menu list, given the settings page items, the settings title and no
        // back button.
        CommonUtils.setChildFragment(this, fragmentContainer, MenuListFragment().apply {
            arguments = Bundle().apply {
                putParcelable("bundle_items", items)
                putInt("bundle_title", titleForToolbarAndNotch)
                putBoolean("bundle_has_back_button", false)
            }
        })
        // Each ConsumableEvent is handled at most once. Every handled item replaces the content
        // child, opens the store, or starts the PIN pad.
        viewModel.events.observe(viewLifecycleOwner, ConsumableEventObserver { menuType ->
            when(menuType) {
                SettingsItem.Contacts -> CommonUtils.setChildFragment(this, fragmentContainer, ContactsManagerFragment.newInstance(
                        ContactActivityType.MANAGE_CONTACTS))
                SettingsItem.Businesses -> CommonUtils.setChildFragment(this, fragmentContainer, BusinessManagerFragment.newInstance(ContactActivityType.MANAGE_BUSINESSES))
                SettingsItem.ChangePin ->
                {
                    // The result returns to onActivityResult under PIN_PAD_CODE.
                    startActivityForResult(
                            Intent(requireContext(),PinPadActivity::class.java)
                                .apply {
                                putExtra("isChangePin",true)
                            },
                            PIN_PAD_CODE
                    )
                }
                SettingsItem.ChangePinSuccess -> CommonUtils.setChildFragment(this, fragmentContainer, ChangePinDoneFragment())
                SettingsItem.CallVodacom -> CommonUtils.setChildFragment(this, fragmentContainer, CallSupportFragment())
                SettingsItem.ContactVodafoneWebChat -> CommonUtils.setChildFragment(this, fragmentContainer,ContactSupportFragment.newInstance(
                    getString(R.string.contact_vodacom_support_description),
                    ContactSupportFragment.Origin.Settings))
                SettingsItem.TermsAndConditions -> {
                    // Uses the value from storageManager.getSecret() when it is non-null, and the
                    // terms URL resource otherwise.
                    CommonUtils.setChildFragment(this, fragmentContainer,
                            RenderWebFragment.FACTORY.newInstance(getString(R.string.settings_terms_title),
                    viewModel.storageManager.getSecret() ?: getString(R.string.terms_and_conditions_url),ScreenName.TermsAndConditions.name) )
                }
                SettingsItem.ChangeLanguage -> CommonUtils.setChildFragment(this,fragmentContainer, LanguageChooserFragment.newInstance(onboarding = false))
                SettingsItem.VelmeZo -> CommonUtils.setChildFragment(this,fragmentContainer, VelmeZoFragment())
                SettingsItem.Update -> {
                    CommonUtils.openPlayStore(requireActivity())
                }
                SettingsItem.PrivacyPolicy -> {
                    // Uses storageManager.version when it is non-null, and the privacy policy URL
                    // resource otherwise.
                    CommonUtils.setChildFragment(this, fragmentContainer,
                        RenderWebFragment.FACTORY.newInstance(getString(R.string.privacy_policy_title),
                            viewModel.storageManager.version ?: getString(R.string.privacy_policy_url),ScreenName.PrivacyPolicy.name) )
                }
                SettingsItem.FAQ -> {
                    // Uses storageManager.language when it is non-null, and the FAQ URL resource
                    // otherwise.
                    CommonUtils.setChildFragment(this, fragmentContainer,
                        RenderWebFragment.FACTORY.newInstance(getString(R.string.settings_faq_title),
                            viewModel.storageManager.language ?: getString(R.string.faqs_url),ScreenName.Faq.name) )
                }
                SettingsItem.Fees -> {
                    // Flavor picks the fees page. Tanzania and the default case share the same
                    // string resource, so only the Mozambique and Lesotho flavors differ.
                    CommonUtils.setChildFragment(this, fragmentContainer,
                        RenderWebFragment.FACTORY.newInstance(getString(R.string.settings_mpesa_fees_title),
                            if (BuildFlavors.isTanzaniaFlavor()) {
                                getString(R.string.m_pesa_fees_url)
                            } else if (BuildFlavors.isMzFlavor()) {
                                getString(R.string.m_pesa_fees_mozambique_url)
                            } else if (BuildFlavors.isLsFlavor()) {
                                getString(R.string.m_pesa_fees_lesotho_url)
                            } else {
                                getString(R.string.m_pesa_fees_url)
                            },ScreenName.Fees.name) )
                }
                SettingsItem.Fingerprint -> {
                    CommonUtils.setChildFragment(this, fragmentContainer, FingerprintIdFragment())
                }
                SettingsItem.Personalisation -> CommonUtils.setChildFragment(this, fragmentContainer, CustomizeMenusFragment())
                SettingsItem.LoginHistory -> {
                    (activity as BaseActivity).showLoadingDialog(getString(R.string.login_history_loading_message))
                    CommonUtils.setChildFragment(this, fragmentContainer, LoginHistoryFragment())
                }
                SettingsItem.Invite -> {
                    CommonUtils.setChildFragment(this, fragmentContainer,  ReferralHostFragment())
                }
                else-> logger.warning("Type $menuType not handled")
            }

        })

        // Requires arguments to be set; "!!" throws if they are null. A missing key reads as
        // false. The observer above is already registered, and setting value dispatches at once,
        // so ChangeLanguage is handled before the "action" check below.
        if (arguments?.getBoolean("languageUpdate")!!) {
            viewModel.mutableEvents.value = ConsumableEvent(SettingsItem.ChangeLanguage)
        }
        // A negative "action" ordinal means no item was requested
        val actionOrdinal = requireArguments().getInt("action")
        // The ordinal indexes straight into values(). If "action" is absent, getInt returns 0 and
        // the first SettingsItem is chosen. An ordinal past the last item throws.
        val itemFromMenu = if (actionOrdinal >= 0) SettingsItem.values()[actionOrdinal] else SettingsItem.None

        if (itemFromMenu != SettingsItem.None) {
            val requestedOrdinal = requireArguments().getInt("action")
            // Re-reads the same argument, so this yields the same item as itemFromMenu.
            viewModel.mutableEvents.value = ConsumableEvent(
                if (requestedOrdinal >= 0) SettingsItem.values()[requestedOrdinal] else SettingsItem.None)
            // Stores None under "action" so that the request is not replayed when the view is
            // created again.
            arguments?.let { CommonUtils.putEnum(it, "action", SettingsItem.None) }
        }
    }



}
