package app.settings.language

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ScreenName
import app.calllog.logLanguageSelection
import app.config3.BuildFlavors
import app.config.getMappedSdkLanguageCode
import app.config.performMethodAction
import app.config.network.Request
import app.config.showProgressDialog
import app.language.LanguageManager
import app.livedata.ConsumableEvent
import app.livedata.ConsumableEventObserver
import app.language.model.LanguageItem
import app.ui.base2.BaseFragment
import app.ui.decor.ItemDivider
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.dashboard.DashboardActivity
import androidx.appcompat.app.AppCompatActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Lets the user pick the app language, both during onboarding and from the settings.
 * @property languages list of available supported languages.
 * @property selectedLanguage the language currently checked in the list.
 * @property onboarding whether the fragment is shown during onboarding.
 * @property loadingDialog progress dialog shown while a language change is requested.
 */
class LanguageChooserFragment : BaseFragment("LanguageChooser") {
    private lateinit var languages: List<LanguageItem>
    private lateinit var selectedLanguage: LanguageItem
    private var loadingDialog: Dialog? = null
    /**
     * With no arguments this is false; with arguments but no KEY_ONBOARDING entry it is true.
     * newInstance always sets the key.
     */
    private val onboarding: Boolean by lazy { arguments?.getBoolean(KEY_ONBOARDING, true) ?: false }
    // The view model is shared with the parent fragment
    private val viewModel by lazy {
        // requireParentFragment() throws when this fragment is not nested in another fragment, so
        // it must always be hosted by a parent fragment.
        requireParentFragment().getViewModel(null, LanguageChooserViewModel::class, null) as LanguageChooserViewModel
    }
    private lateinit var languageAdapter: LanguageAdapter
    /** Whether this fragment is shown in the onboarding flow */
    val isOnboarding get() = onboarding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Create the view model early
        viewModel

        //Check build Flavour and then update the platform Languages list
        languages = mutableListOf<LanguageItem>().apply {
            // Always add english
            add(LanguageManager.Language.English.run {
                LanguageItem(languageName, R.drawable.ic_flag_uk, languageCode)
            })
            // At most one branch runs, so the list holds English plus at most one flavor language.
            // The fallback to index 0 in onViewCreated depends on English being added first.
            when {
                BuildFlavors.isMzFlavor() -> {
                    add(LanguageManager.Language.Portuguese.run {
                        LanguageItem(languageName, R.drawable.ic_flag_mz, languageCode)
                    })
                }
                BuildFlavors.isLsFlavor() -> {
                    add(LanguageManager.Language.Sesotho.run {
                        LanguageItem(languageName, R.drawable.ic_flag_ls, languageCode)
                    })
                }
                BuildFlavors.isTanzaniaFlavor() -> {
                    add(LanguageManager.Language.Swahili.run {
                        LanguageItem(languageName, R.drawable.ic_flag_tz, languageCode)
                    })
                }
                BuildFlavors.isDrcFlavor() -> {
                    add(LanguageManager.Language.FrenchDrc.run {
                        LanguageItem(languageName, R.drawable.ic_flag_drc, languageCode)
                    })
                }
            }
        }
    }

    override fun onCreateViewModels() {
        // The view model comes from the parent fragment, see [viewModel]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_language_chooser, container, false)
    }

    /**
     * 1. Outside onboarding sets up the action bar title and back option.
     * 2. Sets up the languages recycler view and its dividers.
     * 3. Observes the selected language from [viewModel] through [ConsumableEvent].
     * 4. Observes [LanguageChooserViewModel.restartEvents] to recreate the activity.
     * 5. Checks the current language in the list.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back option to top left
        if (!isOnboarding) {
            (activity as? AppCompatActivity)?.supportActionBar?.apply {
                setTitle(getString(R.string.settings_language_title))
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowTitleEnabled(true)
                setHasOptionsMenu(true)
            }
        } else setHasOptionsMenu(true)

        val languageDivider = ItemDivider(
            requireContext(),
            RecyclerView.VERTICAL,
            R.drawable.menu_item_decorator,
            false
        )

        // Built after onCreate has filled languages. It is rebuilt for every new view, so the
        // checked row is set again further down.
        languageAdapter = LanguageAdapter(languages, LanguageSelectionHandler())
        view.findViewById<RecyclerView>(R.id.listLanguage).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = languageAdapter
            addItemDecoration(languageDivider)
        }

        viewModel.languageSelection.observe(viewLifecycleOwner, ConsumableEventObserver { language ->
            selectedLanguage = language
            languageAdapter.selectedLanguage = language
            // Rebinds every row so the previously checked radio button is cleared.
            languageAdapter.notifyDataSetChanged()

            viewModel.run {
                LanguageManager.run {
                    setLanguage(requireContext(), language.code)
                    createLocaleContext(requireContext(), language.code)
                }

                // Outside onboarding the change is also requested and its result awaited.
                if (!isOnboarding) {
                    // request the language change
                    val codeSdk = getMappedSdkLanguageCode(language.code, false)
                    performMethodAction(
                        requestMethod = Request.RequestMethod.REQUEST_CHANGE_CUSTOMER_LANGUAGE,
                        args = mapOf("languageCode" to codeSdk)
                    )
                    // Show change progress dialog
                    val waitText = getString(R.string.change_language_waiting)
                    val path = getString(R.string.splash_screen_path_animation_file)
                    // Outside onboarding the host must be a DashboardActivity, or this cast throws
                    // a ClassCastException.
                    loadingDialog = showProgressDialog(
                        null,
                        waitText,
                        null,
                        null,
                        path,
                        requireActivity() as DashboardActivity
                    )
                    // The dialog stays up until restartEvents emits, where it is dismissed.
                    loadingDialog?.show()
                    repository.log("saveSelectedLanguageCallLog report languageCode=${language.code}")
                    logLanguageSelection(language.code, requireContext())
                }
            }
        })

        // The Boolean result is not checked: the dialog is dismissed and the activity recreated on
        // success and on failure alike.
        viewModel.restartEvents.observe(viewLifecycleOwner, ConsumableEventObserver { result ->
            loadingDialog?.dismiss()
            // The dashboard activity is flagged before it is recreated.
            val activity = requireActivity()
            if (activity is DashboardActivity) {
                DashboardActivity.languageUpdate = true
            }
            // Runs after the flag is set, so the recreated DashboardActivity can read
            // languageUpdate.
            activity.recreate()

        })

        requireContext().apply {
            val lang = LanguageManager.getLanguage(this)
            // The stored code is matched against the listed codes. An unlisted code falls back to
            // English.
            val selectedLang = languages.find { language ->
                language.code == lang
            } ?: languages[0] // 0 is default English in case not supported

            selectedLanguage = selectedLang
            languageAdapter.run {
                selectedLanguage = selectedLang
                notifyDataSetChanged()
            }
            // When on onboarding setting the selected language.
            if (isOnboarding) {
                // No change request is sent during onboarding, so the checked language is stored
                // here, including the English fallback.
                LanguageManager.setLanguage(this, selectedLanguage.code)
            }
        }
    }

    inner class LanguageSelectionHandler : LanguageAdapter.LanguageClickListener {
        override fun onLanguageClick(language: LanguageItem) {
            // Tapping the already checked language emits nothing, so no duplicate request or
            // progress dialog is started. LanguageItem.equals decides the match.
            if (selectedLanguage != language) {
                // Handled by the languageSelection observer in onViewCreated, through the view
                // model shared with the parent.
                viewModel.languageSelectionSource.value = ConsumableEvent(language)
                logger.d("selecting new language ${language.name}")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val KEY_ONBOARDING = "is_onboarding"

        /**
         * Convenience method to use when creating LanguageChooserFragment from
         * external class.
         */
        fun newInstance(onboarding: Boolean): LanguageChooserFragment {
            val fragment = LanguageChooserFragment().also {
                it.customTag = if (onboarding)
                    ScreenName.OobeLanguageChooser.name
                else ScreenName.SettingsLanguageChooser.name
            }
            // The flag lives in the arguments so it survives recreation of the fragment. It is
            // read lazily by onboarding.
            return fragment.apply {
                arguments = Bundle().apply {
                    putBoolean(KEY_ONBOARDING, onboarding)
                }
            }
        }
    }
}
