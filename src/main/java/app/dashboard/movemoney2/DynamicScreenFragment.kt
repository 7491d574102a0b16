/*
 * Shows a form screen whose modules come from DynamicScreenViewModel and builds a view for each
 * module at run time. onCreate asks the view model for the screen using the event id, source type
 * and currency from the fragment arguments. Each time the modules LiveData emits, renderForm first
 * rebuilds the form controller and screen binder and empties the container. The observer then
 * sorts the modules by position and inflates a text row, an input row or a button for each module
 * that has no container id. Input rows get a controller chosen by input type, a validation rule
 * and listeners registered with FraudEventHelper under the screen id, which renderForm and
 * onDestroy unregister. Separate observers copy params into the renderer's extra values, run
 * navigation actions and show error messages.
 */
package app.dashboard.movemoney2

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.util.Pair
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.config.AppConfig
import app.config.CommonUtils
import app.common.keys.InputKeys
import app.config.input.AlwaysValidRule
import app.config.input.AmountInputValidator
import app.config.input.CheckboxInputController
import app.config.input.ChooserInputController
import app.config.input.DecimalInputController
import app.config.input.DropDownDialogInputController
import app.config.input.DynamicDropDownDialogInputController
import app.config.input.FieldRule
import app.config.input.InputFormController
import app.config.input.LinkedDropDownInputController
import app.config.input.MinLengthRule
import app.config.input.MultiLineInputController
import app.config.input.NotEmptyRule
import app.config.input.CompositeRegexRule
import app.config.input.RegexRule
import app.config.input.SimpleInputController
import app.config.model.ConfigScreenImpl
import app.config.ui.ConfigScreenView
import app.config.ui.handlers.AmountCurrencyHandler
import app.config.ui.handlers.ReferencePrefixHandler
import app.config.ui.handlers.SmsActivationHandler
import app.dashboard.DashboardViewModel
import app.dashboard2.DashboardViewModelInterface
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import app.event.PinSubmitHandler
import app.fraud.FraudEventHelper
import app.image.request.ValueItem
import app.livedata.ConsumableEventObserver
import app.manager.AppManager
import app.model.profile.ActionExecutor
import app.model.profile.InputFieldWatcher
import app.model.profile.ReadOnlyInputController
import app.model.profile.ViewEnabler
import app.movemoney.types.NavigationAction
import app.mpesa.ui.StringResources
import app.sdk.form.ConfigInputSubmitter
import app.ui.base.BaseActivity
import app.ui.base2.AppFragment
import app.ui.dialog.listeners.TextViewClickListener
import app.util2.AppUtils
import b.f.a.c.e.o.a_2
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity
import com.calmetra.ConfigurationManagerLib.entities.ConfigScreen
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigButtonModule
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigInputModule
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigModule
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigTextModule
import com.calmetra.android.ui.componentsLib.button.LibButton
import com.calmetra.android.ui.componentsLib.text.LibTextView
import java.text.DecimalFormat
import java.util.Arrays
import java.util.Collections
import com.calmetra.android.ui.componentsLib.R as ComponentsR
import com.calmetra.network.R as NetworkR

/**
 * Build it through newInstance so the arguments hold the keys that the lazy properties read. With
 * no arguments at all, sourceType falls back to FOUR_CIT and the three string properties fall back
 * to empty strings.
 */
class DynamicScreenFragment : AppFragment("DynamicScreen") {
    /**
     * Koin resolves this view model on first access and passes it the activity-shared
     * DashboardViewModel, cast to DashboardViewModelInterface, as its parameter.
     * LazyThreadSafetyMode.NONE does no locking, so the first access in onCreate and all later
     * reads must stay on the main thread.
     */
    internal val viewModel: DynamicScreenViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(null, DynamicScreenViewModel::class) {
            parametersOf(
                getSharedViewModel(null, DashboardViewModel::class, null) as DashboardViewModelInterface
            )
        }
    }
    /**
     * Maps a view id to the view found under the current root. It is created on the first
     * findCachedView call and emptied in onDestroyView. A null lookup result is stored as null, so
     * an id that is absent is searched again on every call.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Replaced with a new instance by every renderForm call. The params observer writes extra
     * values into whichever instance is current at that moment.
     */
    var moduleRenderer: InputFormController? = null
    /**
     * Holds the screen whose id keys every FraudEventHelper registration made while rendering, and
     * which onDestroy reads to unregister them.
     */
    var formBinder: ConfigScreenView? = null
    /**
     * Reads the source type back as an int index into SourceType.values(). Bundle.getInt returns 0
     * for a missing key, so a missing key selects the first constant. Only a negative stored
     * index, or no arguments bundle at all, yields FOUR_CIT.
     */
    private val sourceType: SourceType by lazy {
        arguments?.let {
            val position = it.getInt(KEY_SOURCE_TYPE)
            return@lazy if (position >= 0) SourceType.values()[position] else SourceType.FOUR_CIT
        } ?: SourceType.FOUR_CIT
    }
    /**
     * Empty when the arguments or the key are absent. It is passed to requestDynamicScreen and to
     * ConfigInputSubmitter in renderForm.
     */
    val eventId: String by lazy { arguments?.getString(KEY_EVENT_ID, "") ?: "" }
    /**
     * Bundle.getString with a default also returns the default for a key stored as null, so a null
     * title from newInstance reads as "" and skips the action bar setup in onCreateView.
     */
    private val pageTitle: String by lazy { arguments?.getString(KEY_PAGE_TITLE, "") ?: "" }
    /**
     * Sent with each screen request and passed to ActionExecutor under the key "currency". It also
     * picks the decimal places used for the amount input's length limit.
     */
    val currency: String by lazy { arguments?.getString(KEY_CURRENCY, "") ?: "" }
    /**
     * Handles only REQUEST_CODE and ignores every other request code. Result 2 reloads the screen
     * and result 1 goes back. Result 16 pops one entry from the parent fragment's child back
     * stack, or goes back when there is at most one entry. Any other result code does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE -> when (resultCode) {
                2 -> {
                    // Reloads with the same arguments. The new modules then arrive through the
                    // modules observer, which rebuilds the whole form.
                    viewModel.requestDynamicScreen(eventId, sourceType, currency)
                }
                1 -> {
                    requireActivity().onBackPressed()
                }
                16 -> {
                    // requireParentFragment throws when this fragment is not hosted inside another
                    // fragment, so this branch assumes a parent fragment.
                    val fragmentManager = requireParentFragment().childFragmentManager
                    // With only one entry left, the entry is kept and the activity handles back
                    // instead.
                    if (fragmentManager.backStackEntryCount > 1) {
                        fragmentManager.popBackStack()
                    } else {
                        requireActivity().onBackPressed()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The request is made here rather than in onViewCreated, so recreating only the view does
        // not send it again. LiveData redelivers its latest value to the new view-lifecycle
        // observer.
        viewModel.requestDynamicScreen(eventId, sourceType, currency)
    }

    /**
     * Returns null before a view exists or after it is gone, and caches nothing in that case. The
     * renderForm and modules paths cast the result to a non-null LinearLayout, so they must run
     * while the view exists.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var cached = viewCache!![id]
        if (cached == null) {
            val root = view ?: return null
            cached = root.findViewById(id)
            viewCache!![id] = cached
        }
        return cached
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // to the container.
        val view = inflater.inflate(R.layout.fragment_dynamic_screen, container, false)
        // The host activity must be an AppCompatActivity here, or the cast throws.
        if (pageTitle.isNotEmpty()) {
            val supportBar = (requireActivity() as AppCompatActivity).supportActionBar
            // supportActionBar is null when the theme has no action bar, and run is then skipped.
            supportBar?.run {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowHomeEnabled(true)
                title = pageTitle
            }
        }
        return view
    }

    /**
     * Reads the screen id before super.onDestroy and removes the listeners registered under that
     * id from FraudEventHelper and from the reporter's listenersByTag map. When no form was
     * rendered, the id is null and null is passed to both.
     */
    override fun onDestroy() {
        val binder = formBinder
        // Null when formBinder was never set, because renderForm never ran.
        val screenId = binder?.let { binder.screen }?.id
        FraudEventHelper.unregisterListeners(screenId)
        val reporter = AppManager.getInstance().reporter
        reporter?.let { it.listenersByTag.remove(screenId) }
        super.onDestroy()
    }

    /**
     * Builds a fresh form on each call: a submitter over an ActionExecutor, an InputFormController
     * over the modules container, and a ConfigScreenView with an empty ConfigScreenImpl. It then
     * drops the listeners registered under the screen id and empties the container. The modules
     * observer calls it before every render, so each emission starts from an empty form instead of
     * adding to the views and listeners of the last one.
     */
    fun renderForm() {
        // Starts with only the selected currency. The same map is handed to both ActionExecutor
        // and ConfigScreenView.
        val values = mutableMapOf("currency" to currency)
        val pinSubmitHandler = ConfigInputSubmitter(ActionExecutor(values, null, requireContext()), eventId)
        // The as? cast passes null as the activity when the host is not a BaseActivity.
        moduleRenderer = InputFormController(pinSubmitHandler, findCachedView(R.id.modulesContainer) as LinearLayout, requireActivity() as? BaseActivity)
        // The modules container fills the first three container parameters and the buttons
        // container fills the fourth. formBinder is only assigned after construction.
        val binder = ConfigScreenView(findCachedView(R.id.modulesContainer) as LinearLayout, findCachedView(R.id.modulesContainer) as LinearLayout, findCachedView(R.id.modulesContainer) as LinearLayout, findCachedView(R.id.buttonsContainer) as LinearLayout, requireActivity() as? BaseActivity, childFragmentManager, moduleRenderer, values)
        formBinder = binder
        // A new screen with no modules; the observer assigns the emitted modules right after
        // renderForm returns.
        val screen: ConfigScreen = ConfigScreenImpl()
        binder.screen = screen
        // Every registration in the modules observer reads binder.screen.id, so all of them go
        // under this fixed id.
        screen.id = "mock_id"
        // Clears listeners left by the previous render before new ones are registered under the
        // same id, so an earlier form's fields and buttons stop receiving events.
        FraudEventHelper.unregisterListeners("mock_id")
        val reporter = AppManager.getInstance().reporter
        reporter?.let { it.listenersByTag.remove("mock_id") }
        (findCachedView(R.id.modulesContainer) as LinearLayout).removeAllViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Renders an empty form right away, so formBinder and moduleRenderer exist before the
        // first emission. All observers below are tied to viewLifecycleOwner and stop when the
        // view is destroyed.
        renderForm()
        viewModel.modules.observe(viewLifecycleOwner, Observer { modules ->
            renderForm()
            // The screen must hold the modules before the pin pad scan below and before the
            // single-module check in the PIN_PAD branch.
            formBinder?.screen?.modules = modules
            val renderer = moduleRenderer
            if (renderer != null) {
                val screen = formBinder?.screen
                // Finds the FORM_TEXT modules whose input type is PIN_PAD and makes the first one
                // the renderer's input module. For modules [text, PIN_PAD input, amount input] it
                // picks the PIN_PAD input; with none, the fresh renderer's input module is left
                // unset.
                val pinPadTypes = listOf(ConfigInputModule.InputType.PIN_PAD)
                var pinPadModules = ArrayList<ConfigInputModule<*>>()
                if (screen != null) {
                    val screenModules = screen.modules
                    if (AppUtils.sizeOfCollection(screenModules) >= 1) {
                        pinPadModules = ArrayList()
                        if (AppUtils.sizeOfCollection(screenModules) >= 1) {
                            for (screenModule in screenModules) {
                                if (screenModule.moduleType == ConfigModule.ModuleType.FORM_TEXT) {
                                    // Any FORM_TEXT module must be a ConfigInputModule, or this
                                    // cast throws.
                                    val inputModule = screenModule as ConfigInputModule<*>
                                    if (pinPadTypes.contains(inputModule.inputType)) {
                                        pinPadModules.add(inputModule)
                                    }
                                }
                            }
                        }
                    }
                }
                // Only the first match is used; later PIN_PAD modules are ignored here.
                if (AppUtils.sizeOfCollection(pinPadModules) >= 1) {
                    renderer.inputModule = pinPadModules[0]
                }
            }

            val uiManager = AppManager.getInstance().cacheManager
            // This is a nullable cast, and a null result falls back to the binder's
            // contentContainer below.
            val container: ViewGroup? = findCachedView(R.id.modulesContainer) as LinearLayout?
            val binder = formBinder
            // Counted before sorting; sorting keeps the size, so the loop bound still holds.
            val count = AppUtils.sizeOfCollection(modules)
            if (count >= 1) {
                // Collections.sort reorders the emitted list in place by the position comparator.
                // Views are therefore added in module position order whatever order the view model
                // sent.
                Collections.sort(modules, app.config.ui.handlers.ModuleOrdering().ModulePositionComparator())
                for (index in 0 until count) {
                    val module = modules[index]
                    val moduleType = module.moduleType
                    // Only modules without a target container are rendered here
                    if (TextUtils.isEmpty(module.containerId) && moduleType != null) {
                        // formBinder is non-null here because renderForm ran at the start of this
                        // observer.
                        val parent = container ?: binder!!.contentContainer
                        // Module type ordinals: 0 text, 1 input, 2 button
                        when (moduleType.ordinal) {
                            0 -> {
                                val textModule = module as ConfigTextModule
                                // Inflated without attaching; addView below adds it in position
                                // order.
                                val textView = LayoutInflater.from(parent.context)
                                    .inflate(R.layout.layout_text_field, parent, false)
                                textView.findViewById<LibTextView>(R.id.textMessage).text = textModule.label
                                parent.addView(textView)
                                // Scrolls back to the top after each text row.
                                parent.scrollTo(0, 0)
                            }
                            1 -> {
                                val inputModule = module as ConfigInputModule<*>
                                val inputType = inputModule.inputType
                                // A module with no parsed input type gets no view and no
                                // controller.
                                if (inputType == null) {
                                    inputModule.inputTypeRaw
                                } else if (inputType == ConfigInputModule.InputType.PIN_PAD) {
                                    inputModule.moduleType
                                    val activity = binder!!.activity
                                    val screen = binder.screen
                                    val controller = binder.formController
                                    val valueName = inputModule.valueName
                                    binder.screen.id
                                    FraudEventHelper.registerListener(
                                        "UIManagerInputDelegate", "createUIForWitPINPadInput", activity,
                                        screen.id, PinSubmitHandler(valueName, controller)
                                    )
                                    // A screen made only of the pin pad opens it right away
                                    if (AppUtils.sizeOfCollection(screen.modules) == 1) {
                                        // Started with startActivity, so no result comes back to
                                        // onActivityResult from this call.
                                        activity.startActivity(PinPadActivity.createPinRequestIntent(activity))
                                    }
                                } else {
                                    // Non-pin inputs all share the path below: optional bill
                                    // reference split, controller choice, keyboard type, row
                                    // inflation, validation rule and listener registration.
                                    val label = CommonUtils.normalizeText(inputModule.label)
                                    val activity = binder!!.activity
                                    val controller = binder.formController
                                    val prefix = inputModule.prefix
                                    // Runs only when the prefix mentions the bill reference
                                    // placeholder. The prefix extra value is reset to "" first, so
                                    // the key exists even when the business id has no separator.
                                    if (!TextUtils.isEmpty(prefix) && prefix.contains("\$BILL_REFERENCE_PREFIX")) {
                                        val formController = binder.formController
                                        formController.extraValues["\$BILL_REFERENCE_PREFIX"] = ""
                                        val values = binder.values
                                        val businessId: String? = values?.get("\$BUSINESS_ID")
                                        // A business id may carry the bill reference prefix after "#_#"
                                        if (businessId != null && businessId.contains("#_#")) {
                                            // The first part of the pair becomes the business id
                                            // and the second the prefix. Both are written to
                                            // extraValues and to binder.values, so the placeholder
                                            // fill below and the left info view near the end see
                                            // the split values.
                                            val pair = FraudEventHelper.splitBusinessId(businessId)
                                            formController.extraValues["\$BUSINESS_ID"] = pair.first as String
                                            formController.extraValues["\$BILL_REFERENCE_PREFIX"] = pair.second as String
                                            binder.values["\$BUSINESS_ID"] = pair.first as String
                                            binder.values["\$BILL_REFERENCE_PREFIX"] = pair.second as String
                                        }
                                    }
                                    // The row's left info text starts from the module prefix
                                    // filled from binder.values. The ordinal 5 branch replaces it
                                    // with the $CURRENCY value.
                                    var currencyText = a_2.fillPlaceholders(inputModule.prefix, binder.values, activity)
                                    val defaultValues = inputModule.defaultValues
                                    // The plain controller stays in place for any ordinal without
                                    // its own branch below.
                                    var inputController: SimpleInputController = SimpleInputController(inputModule, controller)
                                    val defaultItems: ArrayList<ValueItem>?
                                    val decimalPlaces: Int?
                                    when (inputType.ordinal) {
                                        0 -> {
                                            inputController = DecimalInputController(inputModule, controller)
                                            defaultItems = null
                                            decimalPlaces = null
                                        }
                                        // Both dropdown ordinals clear $COUNTRY_NAME. They copy
                                        // $BUSINESS_ID and $BUSINESS_NAME from binder.values into
                                        // extraValues only when those values are non-empty.
                                        3, 4 -> {
                                            inputController = DropDownDialogInputController(inputModule, controller, activity)
                                            controller.extraValues["\$COUNTRY_NAME"] = ""
                                            val values = binder.values
                                            val businessId: String?
                                            val businessName: String?
                                            if (values != null) {
                                                businessId = values["\$BUSINESS_ID"]
                                                businessName = binder.values["\$BUSINESS_NAME"]
                                            } else {
                                                businessId = null
                                                businessName = null
                                            }
                                            if (!TextUtils.isEmpty(businessId)) {
                                                controller.extraValues["\$BUSINESS_ID"] = businessId
                                            }
                                            if (!TextUtils.isEmpty(businessName)) {
                                                controller.extraValues["\$BUSINESS_NAME"] = businessName
                                            }
                                            inputModule.urlIcon
                                            defaultItems = null
                                            decimalPlaces = null
                                        }
                                        5 -> {
                                            // The second element of amountFormat for the current
                                            // currency gives the decimal places used in the length
                                            // limit below.
                                            decimalPlaces = a_2.amountFormat(currency).second
                                            System.currentTimeMillis()
                                            activity.getString(NetworkR.string.data_unavailable)
                                            val balanceProvider = AppManager.getInstance().userSession
                                            val balanceStatus: String?
                                            if (balanceProvider != null) {
                                                val balances = balanceProvider.queuedItems
                                                balanceStatus = if (AppUtils.sizeOfCollection(balances) >= 1) {
                                                    if (balances[0].accountBalanceStatus == null) "UNKNOWN" else balances[0].accountBalanceStatus
                                                } else {
                                                    null
                                                }
                                            } else {
                                                balanceStatus = null
                                            }
                                            System.currentTimeMillis()
                                            val values = binder.values
                                            // Replaces the prefix text with the $CURRENCY value,
                                            // or with "" when the key is absent. Because "" is not
                                            // null, the left info view is still made visible
                                            // below.
                                            currencyText = if (values != null && values.containsKey("\$CURRENCY")) {
                                                binder.values["\$CURRENCY"]
                                            } else {
                                                ""
                                            }
                                            // Each default value label is parsed as a number in
                                            // the app's grouping separator, and a label that yields null
                                            // is kept with value 0.0. All items carry the same
                                            // currency text.
                                            if (AppUtils.sizeOfCollection(defaultValues) > 0) {
                                                // Sized to the number of default values; each item
                                                // keeps the source id and label unchanged.
                                                defaultItems = ArrayList(defaultValues.size)
                                                for (item in defaultValues) {
                                                    val parsedValue = CommonUtils.parseAmountWithFormat(
                                                        item.label, AppConfig.getGroupingSeparator(), "UIManagerInputDelegate",
                                                        "createUIForInputModule-parsingDefaultValue"
                                                    )
                                                    val valueItem = ValueItem()
                                                    valueItem.id = item.id
                                                    valueItem.label = item.label
                                                    valueItem.suffix = currencyText
                                                    valueItem.value = parsedValue ?: 0.0
                                                    defaultItems.add(valueItem)
                                                }
                                            } else {
                                                defaultItems = null
                                            }
                                            CommonUtils.describeList(defaultItems)
                                            // Both reason keys exist as empty strings before
                                            // anything fills them.
                                            controller.extraValues["\$REASON_CODE"] = ""
                                            controller.extraValues["\$REASON"] = ""
                                        }
                                        7 -> {
                                            // Pre-creates two empty extra values for the chooser.
                                            // For a valueName of "BANK" they are "BANK" and
                                            // "BANK_CODE".
                                            inputController = ChooserInputController(inputModule, controller, activity)
                                            val valueName = inputModule.valueName
                                            controller.extraValues[valueName] = ""
                                            val codeName = inputModule.valueName + "_CODE"
                                            controller.extraValues[codeName] = ""
                                            defaultItems = null
                                            decimalPlaces = null
                                        }
                                        8 -> {
                                            inputController = DynamicDropDownDialogInputController(inputModule, controller, activity)
                                            defaultItems = null
                                            decimalPlaces = null
                                        }
                                        9 -> {
                                            inputController = LinkedDropDownInputController(inputModule, controller, activity)
                                            defaultItems = null
                                            decimalPlaces = null
                                        }
                                        10 -> {
                                            inputController = DropDownDialogInputController(inputModule, controller, activity)
                                            defaultItems = null
                                            decimalPlaces = null
                                        }
                                        12 -> {
                                            inputController = CheckboxInputController(inputModule, controller)
                                            defaultItems = null
                                            decimalPlaces = null
                                        }
                                        13 -> {
                                            inputController = MultiLineInputController(inputModule, controller)
                                            defaultItems = null
                                            decimalPlaces = null
                                        }
                                        else -> {
                                            defaultItems = null
                                            decimalPlaces = null
                                        }
                                    }
                                    // For read-only modules this replaces whatever controller was
                                    // chosen above, except for checkbox, multi-line and
                                    // linked-dropdown inputs. isReadOnly is compared with true, so
                                    // null counts as editable.
                                    if (inputType != ConfigInputModule.InputType.CHECKBOX
                                        && inputType != ConfigInputModule.InputType.MULTI_LINE_TEXT_BOX
                                        && inputType != ConfigInputModule.InputType.LINKED_DROPDOWN
                                        && true == inputModule.isReadOnly
                                    ) {
                                        inputController = ReadOnlyInputController(inputModule, controller, activity)
                                    }
                                    // Chooses the soft keyboard by input type ordinal. Null for
                                    // ordinals 4 and 10 leaves the layout's own input type
                                    // unchanged. TYPE_NULL for the remaining ordinals means no
                                    // editable text type.
                                    val keyboardType: Int? = when (inputType.ordinal) {
                                        0, 5 -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                                        1, 3 -> InputType.TYPE_CLASS_TEXT
                                        2 -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
                                        4, 10 -> null
                                        13 -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                                        else -> InputType.TYPE_NULL
                                    }
                                    inputModule.length
                                    // Every non-pin input uses the same label-input row;
                                    // controller and rule differences are applied to the views
                                    // inside it.
                                    val inputView = LayoutInflater.from(activity)
                                        .inflate(ComponentsR.layout.layout_label_input, parent, false)
                                    CommonUtils.setLabelText(
                                        inputView.findViewById<View>(ComponentsR.id.InputLabelView),
                                        label, null, null, true
                                    )
                                    val inputTextView = inputView.findViewById<TextView>(ComponentsR.id.InputView)
                                    if (keyboardType != null) {
                                        inputTextView.inputType = keyboardType
                                    }
                                    // A non-null currency text shows the left info view with that
                                    // text. It can be overwritten later by the bill reference
                                    // prefix.
                                    if (currencyText != null) {
                                        inputView.findViewById<View>(ComponentsR.id.InputLeftInfoView).also {
                                            CommonUtils.setText(it, currencyText)
                                        }.visibility = View.VISIBLE
                                    }
                                    // Adds one clickable chip per default value. Each chip's tag
                                    // holds its ValueItem, and one TextViewClickListener bound to
                                    // the input's text view serves all chips.
                                    if (defaultItems != null && defaultItems.size > 0) {
                                        val clickListener = TextViewClickListener(inputTextView)
                                        val defaultValuesLayout = inputView.findViewById<ViewGroup>(ComponentsR.id.InputDefaultValuesLayout)
                                        val size = defaultItems.size
                                        for (itemIndex in 0 until size) {
                                            val valueItem = defaultItems[itemIndex]
                                            val itemView = LayoutInflater.from(activity)
                                                .inflate(ComponentsR.layout.layout_default_value, parent, false)
                                            val valueView = itemView.findViewById<View>(ComponentsR.id.default_values_value)
                                            val currencyView = itemView.findViewById<View>(ComponentsR.id.default_values_currency)
                                            itemView.setOnClickListener(clickListener)
                                            itemView.tag = valueItem
                                            // "#,###" has no fraction digits and uses the default
                                            // locale's grouping symbol. So 2500.0 shows as
                                            // "2,500", and 1500.75 rounds half-even to "1,501".
                                            val format = DecimalFormat("#,###")
                                            format.isGroupingUsed = true
                                            format.groupingSize = 3
                                            CommonUtils.setText(valueView, format.format(valueItem.value))
                                            CommonUtils.setText(currencyView, valueItem.suffix)
                                            defaultValuesLayout.addView(itemView)
                                            // Spacer between consecutive default values
                                            if (itemIndex != size - 1) {
                                                val spacer = View(activity)
                                                // Zero width with weight 0.1 lets the spacer take a
                                                // share of the leftover width in the weighted row.
                                                spacer.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.1f)
                                                defaultValuesLayout.addView(spacer)
                                            }
                                        }
                                        defaultValuesLayout.visibility = View.VISIBLE
                                    }
                                    if (parent != null) {
                                        parent.addView(inputView)
                                    }
                                    // These lookups use the app's R ids, while the row was
                                    // inflated from the components library layout.
                                    val screenId = binder.screen.id
                                    val currentType = inputModule.inputType
                                    val postActivity = binder.activity
                                    val referencePrefix = inputModule.prefix
                                    val extraInfoView = inputView.findViewById<TextView>(R.id.InputExtraInfoView)
                                    val leftInfoView = inputView.findViewById<TextView>(R.id.InputLeftInfoView)
                                    val editView = inputView.findViewById<TextView>(R.id.InputView)
                                    val inputLayout = inputView.findViewById<View>(R.id.InputLayout)
                                    val defaultValuesLayout = inputView.findViewById<ViewGroup>(R.id.InputDefaultValuesLayout)
                                    // The controller is bound to the whole row before listeners
                                    // and tags are set up below.
                                    inputController.bindView(inputView)
                                    // Lets code that only has the edit view reach its whole row
                                    // through this tag.
                                    editView.setTag(R.id.tag_let_parent_layout, inputView)
                                    // Ordinal 5 aligns the text to the end and registers an
                                    // AmountCurrencyHandler. Ordinals 7 and 8 remove the key
                                    // listener so the value can only be set through selection, and
                                    // 8 also gives the dropdown controller the extra info view for
                                    // its label.
                                    when (currentType.ordinal) {
                                        5 -> {
                                            editView.gravity = Gravity.END
                                            FraudEventHelper.registerListener(
                                                "UIManagerInputDelegate", "doPostCreationLogic", postActivity, screenId,
                                                AmountCurrencyHandler(editView, leftInfoView, defaultValuesLayout)
                                            )
                                        }
                                        7 -> editView.keyListener = null
                                        8 -> {
                                            (inputController as DynamicDropDownDialogInputController).selectedLabelView = extraInfoView
                                            editView.keyListener = null
                                        }
                                    }
                                    // The error color is resolved once here and passed, with its
                                    // resource id, to whichever rule is built below.
                                    val errorColorRes = R.color.vodafone_red
                                    val errorColor = ContextCompat.getColor(postActivity, errorColorRes)
                                    val ruleInputType = inputModule.inputType
                                    val validationType = inputModule.validationType
                                    var rule: FieldRule?
                                    if (ruleInputType == ConfigInputModule.InputType.AMOUNT) {
                                        val fallbackValue = 0.0
                                        // The validation type sets the upper bound first. BALANCE
                                        // gives 0.0 and NOT_EMPTY gives a fixed constant. Any other
                                        // type leaves it null so "maximumValue" can supply it.
                                        var maxValue: Double? = when (validationType) {
                                            ConfigInputModule.ValidationType.BALANCE -> fallbackValue
                                            ConfigInputModule.ValidationType.FSI_LOAN_LIMIT -> null
                                            ConfigInputModule.ValidationType.NOT_EMPTY -> 8.988465674311579E307
                                            else -> null
                                        }
                                        val validationParams = inputModule.validationParams
                                        val minValue: Double?
                                        if (AppUtils.sizeOfMap(validationParams) > 0) {
                                            val maxText = validationParams["maximumValue"] as String?
                                            var parsedMax: Double? = if (!TextUtils.isEmpty(maxText)) {
                                                CommonUtils.parseAmountWithFormat(
                                                    maxText, AppConfig.getGroupingSeparator(), "UIManagerInputDelegate",
                                                    "getValidatorForAmount-MaxValidationValue"
                                                )
                                            } else {
                                                null
                                            }
                                            if (parsedMax == null) {
                                                parsedMax = fallbackValue
                                            }
                                            if (maxValue == null) {
                                                maxValue = parsedMax
                                            }
                                            val minText = validationParams["minimumValue"] as String?
                                            val parsedMin: Double? = if (!TextUtils.isEmpty(minText)) {
                                                CommonUtils.parseAmountWithFormat(
                                                    minText, AppConfig.getGroupingSeparator(), "UIManagerInputDelegate",
                                                    "getValidatorForAmount-MinValidationValue"
                                                )
                                            } else {
                                                null
                                            }
                                            minValue = parsedMin ?: fallbackValue
                                        } else {
                                            minValue = null
                                        }
                                        rule = AmountInputValidator(maxValue, minValue, errorColorRes, errorColor, postActivity)
                                        // Leaves room for grouping separators and for the decimal part
                                        val decimalLength = if (decimalPlaces!! > 0) decimalPlaces + 1 else 0
                                        val length = inputModule.length
                                        // Integer division adds one character per three digits for
                                        // grouping. With length 9 and two decimals, the limit is
                                        // 9/3 + 9 + 3 = 15.
                                        val maxLength = inputModule.length / 3 + length + decimalLength
                                        editView.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
                                        inputModule.length
                                    } else if (validationType == ConfigInputModule.ValidationType.FULL
                                        && inputModule.length != null
                                    ) {
                                        // FULL validation becomes a minimum length rule on the
                                        // module length; FULL with a null length falls through to
                                        // the default rule.
                                        rule = MinLengthRule(inputModule.length, errorColor, errorColorRes, postActivity)
                                    } else if (validationType == ConfigInputModule.ValidationType.NOT_EMPTY) {
                                        rule = NotEmptyRule(errorColor, errorColorRes, postActivity)
                                    } else if (validationType == ConfigInputModule.ValidationType.PHONE_NUMBER) {
                                        // Phone number validation passes validationParams on as
                                        // they are, even when the map is empty.
                                        rule = CompositeRegexRule(postActivity, inputModule.validationParams, errorColor, errorColorRes)
                                    } else if (validationType == ConfigInputModule.ValidationType.CUSTOM) {
                                        val validationParams = inputModule.validationParams
                                        // CUSTOM validation without params produces no rule, and
                                        // the fallback below applies.
                                        rule = if (AppUtils.sizeOfMap(validationParams) > 0) {
                                            CompositeRegexRule(postActivity, validationParams, errorColor, errorColorRes)
                                        } else {
                                            null
                                        }
                                    } else {
                                        rule = null
                                    }
                                    // Guarantees a non-null rule for the watcher, so every
                                    // registered input has a validator.
                                    if (rule == null) {
                                        rule = AlwaysValidRule(errorColor, postActivity)
                                    }
                                    // Uses the same exclusions as the controller swap above. It
                                    // disables typing and focus and shows the disabled background.
                                    if (true == inputModule.isReadOnly
                                        && currentType != ConfigInputModule.InputType.CHECKBOX
                                        && currentType != ConfigInputModule.InputType.MULTI_LINE_TEXT_BOX
                                        && currentType != ConfigInputModule.InputType.LINKED_DROPDOWN
                                    ) {
                                        editView.isEnabled = false
                                        editView.isFocusable = false
                                        inputLayout.background = postActivity.getDrawable(R.drawable.bg_label_input_input_layout_disabled)
                                    }
                                    // Joins the module, edit view, info view and rule, and is
                                    // registered under the screen id like the other per-input
                                    // listeners.
                                    val binding = InputFieldWatcher(inputModule, editView, extraInfoView, rule)
                                    FraudEventHelper.registerListener("UIManagerInputDelegate", "doPostCreationLogic", postActivity, screenId, binding)
                                    // Number and phone inputs get an extra RegexRule added to the
                                    // watcher's hints. The hints list is created first when it is
                                    // null.
                                    if (inputModule.inputType == ConfigInputModule.InputType.NUMBER
                                        || inputModule.inputType == ConfigInputModule.InputType.PHONE_NUMBER
                                    ) {
                                        val numericRule = RegexRule(errorColor, null, postActivity)
                                        if (binding.hints == null) {
                                            binding.hints = ArrayList()
                                        }
                                        binding.hints.add(numericRule)
                                    }
                                    // Each rendered input gets a null starting value and its
                                    // watcher as validator in the form controller; allValid reads
                                    // this map when the validation button is created.
                                    controller.moduleValues.put(inputModule, null)
                                    controller.moduleValidators[inputModule] = binding
                                    // Prefills from binder.values under the module's value name. A
                                    // non-empty default value below overwrites this text.
                                    if (binder.values.containsKey(inputModule.valueName)) {
                                        editView.text = binder.values[inputModule.valueName]
                                    }
                                    val defaultValue = inputModule.defaultValue
                                    if (!TextUtils.isEmpty(defaultValue)) {
                                        // The info view is hidden only when the read-only swap
                                        // above replaced this module's controller. A $BUSINESS_ID
                                        // default on an editable input skips it.
                                        if (defaultValue == "\$BUSINESS_ID") {
                                            a_2.fillPlaceholders("\$BUSINESS_NAME", binder.values, postActivity)
                                            if (!TextUtils.isEmpty(defaultValue)) {
                                                (inputController as? ReadOnlyInputController)?.infoView?.visibility = View.GONE
                                            }
                                        }
                                        // The filled default value is written after the prefill,
                                        // so it wins over any value taken from binder.values.
                                        CommonUtils.setText(editView, a_2.fillPlaceholders(defaultValue, binder.values, postActivity))
                                        // An $AMOUNT default paired with $AMOUNT_READ_ONLY equal
                                        // to "true" stops focus. The field stays enabled.
                                        if ("\$AMOUNT" == inputModule.defaultValue && AppUtils.sizeOfMap(binder.values) > 0
                                            && true.toString() == binder.values["\$AMOUNT_READ_ONLY"]
                                        ) {
                                            inputModule.id
                                            editView.isFocusable = false
                                        }
                                    }
                                    // The controller gets the binder's values map for its
                                    // placeholders.
                                    inputController.mPlaceholders = binder.values
                                    // Inputs that belong to another module start hidden
                                    if (TextUtils.isEmpty(inputController.inputModule.owner)) {
                                        // A visible input is unregistered from the controller and
                                        // applies its default with true. A hidden one is
                                        // registered and applies it with false.
                                        CommonUtils.setVisibility(inputController.rootView, View.VISIBLE)
                                        inputController.unregisterFromController()
                                        inputController.applyDefaultValue(true)
                                    } else {
                                        CommonUtils.setVisibility(inputController.rootView, View.GONE)
                                        inputController.registerWithController()
                                        inputController.applyDefaultValue(false)
                                    }
                                    // The controller itself is registered under the screen id,
                                    // next to its watcher and handlers.
                                    FraudEventHelper.registerListener("UIManagerInputDelegate", "doPostCreationLogic", postActivity, screenId, inputController)
                                    val valueName = inputModule.valueName
                                    // An SmsActivationHandler is added only for value names in
                                    // InputKeys.sharedValueNames, and it is registered under an
                                    // empty id instead of the screen id.
                                    if (Arrays.asList(*InputKeys.sharedValueNames).contains(valueName)) {
                                        FraudEventHelper.registerListener(
                                            "UIManagerInputDelegate", "doPostCreationLogic", postActivity, "",
                                            SmsActivationHandler(editView)
                                        )
                                    }
                                    // Shows the bill reference prefix in the left info view when
                                    // the module prefix mentions it and binder.values holds it.
                                    // This replaces the currency text set earlier.
                                    if (referencePrefix != null && (referencePrefix.contains("\$BILL_REFERENCE_PREFIX")
                                            && binder.values.containsKey("\$BILL_REFERENCE_PREFIX"))
                                    ) {
                                        leftInfoView.text = binder.values["\$BILL_REFERENCE_PREFIX"]
                                        leftInfoView.visibility = View.VISIBLE
                                    }
                                    // Registered for every non-pin input, whether or not its
                                    // prefix holds a placeholder.
                                    FraudEventHelper.registerListener(
                                        "UIManagerInputDelegate", "doPostCreationLogic", postActivity, screenId,
                                        ReferencePrefixHandler(inputModule, editView, inputController, referencePrefix, leftInfoView)
                                    )
                                }
                            }
                            2 -> {
                                val buttonModule = module as ConfigButtonModule
                                buttonModule.label
                                buttonModule.position
                                CommonUtils.describeMap(buttonModule.customProperties)
                                val activity = binder!!.activity
                                // Resolves the label in two steps. When i18nPattern matches, group
                                // 2 is looked up as a string resource by name. A missing name
                                // makes getIdentifier return 0, getString then throws, and the
                                // catch falls back to StringResources with the first match
                                // replaced by group 2.
                                var buttonLabel = CommonUtils.normalizeText(buttonModule.label)
                                if (!TextUtils.isEmpty(buttonLabel)) {
                                    // Labels may point to a string resource by name
                                    try {
                                        val matcher = FraudEventHelper.i18nPattern.matcher(buttonLabel)
                                        if (matcher.find()) {
                                            val resourceName = matcher.group(2)
                                            buttonLabel = activity.getString(
                                                activity.resources.getIdentifier(resourceName, "string", activity.packageName)
                                            )
                                        }
                                    } catch (e: Exception) {
                                        buttonLabel = StringResources.getLocalizedString(activity, FraudEventHelper.i18nPattern.matcher(buttonLabel).replaceFirst("$2"))
                                    }
                                    // Normalized again because the resolved resource text replaces
                                    // the already normalized label.
                                    buttonLabel = CommonUtils.normalizeText(buttonLabel)
                                }
                                val buttonView = LayoutInflater.from(activity)
                                    .inflate(R.layout.dynamic_form_button, parent, false)
                                val button = buttonView.findViewById<LibButton>(R.id.dynamicButtonContinue)
                                button.text = buttonLabel
                                // Every button reports clicks to the same form controller.
                                button.addClickListener(binder.formController)
                                // With "disableWhileOpIsRunning" set to "true", the button starts
                                // disabled and a ViewEnabler is registered under the screen id.
                                // For the validation button, the allValid result below replaces
                                // this initial disabled state.
                                if (AppUtils.sizeOfMap(buttonModule.customProperties) > 0) {
                                    val disableWhileRunning = buttonModule.customProperties["disableWhileOpIsRunning"] as String?
                                    if (true.toString() == disableWhileRunning) {
                                        button.isEnabled = false
                                        val enableListener = ViewEnabler(button)
                                        FraudEventHelper.registerListener(
                                            "UIManager", "createUIForButtonModule-disableWhileOpIsRunning", activity,
                                            binder.screen.id, enableListener
                                        )
                                    }
                                }
                                parent.addView(buttonView)
                                // The validation button becomes the controller's confirm button
                                // and starts enabled only if allValid holds at this point. Other
                                // buttons are kept in buttonPairs with their modules. A null flag
                                // counts as false.
                                if (true == buttonModule.isValidationButton) {
                                    val controller = binder.formController
                                    controller.confirmButton = button
                                    controller.buttonModule = buttonModule
                                    button.isEnabled = controller.allValid()
                                } else {
                                    binder.formController.buttonPairs.add(Pair(button, buttonModule))
                                }
                            }
                            else -> module.id
                        }
                    }
                }
            }
        })
        // Copies each param into the current renderer's extra values. Repeated keys overwrite
        // earlier values, and nothing is removed.
        viewModel.params.observe(viewLifecycleOwner, Observer { values ->
            for ((key, value) in values) {
                val renderer = moduleRenderer
                if (renderer != null) {
                    renderer.extraValues[key] = value
                }
            }
        })

        // Back goes back through the activity and OpenPinPad starts PinPadActivity. Every other
        // action is ignored.
        viewModel.actions.observe(viewLifecycleOwner, ConsumableEventObserver<NavigationAction> { action ->
            when (action) {
                NavigationAction.Back -> requireActivity().onBackPressed()
                NavigationAction.OpenPinPad -> {
                    val activity = requireActivity()
                    activity.startActivity(PinPadActivity.createPinRequestIntent(activity))
                }
                else -> {
                }
            }
        })
        // Error messages go to an ErrorCodeObserver built with this fragment.
        viewModel.errorMessage.observe(viewLifecycleOwner, ErrorCodeObserver(this))
    }

    companion object {
        /**
         * The only request code that onActivityResult acts on.
         */
        private const val REQUEST_CODE = 2
        private const val KEY_SOURCE_TYPE = "source_type"
        private const val KEY_EVENT_ID = "eventId"
        private const val KEY_PAGE_TITLE = "pageTitle"
        private const val KEY_CURRENCY = "currency"

        /**
         * sourceType defaults to FOUR_CIT and pageTitle to null. A null title is stored as null
         * and reads back as "".
         */
        fun newInstance(
            eventId: String,
            sourceType: SourceType = SourceType.FOUR_CIT,
            pageTitle: String? = null,
            selectedCurrency: String
        ): DynamicScreenFragment {
            val fragment = DynamicScreenFragment()
            val arguments = Bundle().apply {
                // Stored through CommonUtils.putEnum and read back in sourceType with getInt as an
                // index into values(), so both sides must use the same form.
                CommonUtils.putEnum(this, KEY_SOURCE_TYPE, sourceType)
                putString(KEY_EVENT_ID, eventId)
                putString(KEY_PAGE_TITLE, pageTitle)
                putString(KEY_CURRENCY, selectedCurrency)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Clears the cache so findCachedView does not return views from the destroyed hierarchy. The
     * map itself is kept for the next view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }

}
