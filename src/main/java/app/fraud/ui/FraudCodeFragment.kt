/*
 * Collects a four-character code and sends it with a VALIDATE_OTP request, or asks for a new code
 * with REQUEST_OTP. The view model is shared with the other fraud screens. It supplies the stored
 * identifier, whose last third is shown in the SMS message. Views are looked up through
 * findCachedView, which memoizes lookups in viewCache. That cache is emptied when the view is
 * destroyed, so a recreated layout is searched again.
 */
package app.fraud.ui

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import app.config.network.Request
import app.config.orEmpty2
import app.config.performMethodAction
import app.ui.base2.AppFragment
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.button.LibButton
import com.calmetra.android.ui.componentsLib.input.LibEditText
import com.calmetra.android.ui.componentsLib.text.LibTextView
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import ui.autosize.AutoSizeTextHelper

class FraudCodeFragment : AppFragment("FraudCode") {

    /**
     * Shared with the activity, so this screen and the other fraud screens see the same state and
     * storage; it is built on first use.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel(null, FraudPreventionViewModel::class, null)
    }

    override
    /**
     * Back navigation closes the whole host activity and reports it as handled by returning true.
     */
    fun popChildFragmentIfAny() = true.also {
        activity?.finish()
    }

    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_fraud_code, container, false)
    }

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (findCachedView(R.id.buttonPrimary) as LibButton).apply {
            isEnabled = false
            // Reads the input when tapped rather than when built, and sends an empty string if the
            // field or its text is missing.
            addClickListener { performMethodAction(Request.RequestMethod.VALIDATE_OTP, mapOf("otp" to (findCachedView(R.id.pinET) as LibEditText?)?.text?.toString().orEmpty())) }
        }

        (findCachedView(R.id.resendText) as LibTextView).apply {
            setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
            // Resending works once per view: it stops taking clicks, turns grey, shows the
            // requested text and removes the underline set above.
            setOnClickListener { performMethodAction(Request.RequestMethod.REQUEST_OTP) ; isClickable = false; setTextColor(context.getColor(R.color.grey)); setText(getString(R.string.fraud_code_resend_requested)); paintFlags -= Paint.UNDERLINE_TEXT_FLAG }
        }

        (findCachedView(R.id.codeMessage) as LibTextView).text = getString(R.string.fraud_code_sms_message,
            viewModel.storageManager.getIdentifier().let { it?.substring(it.length - (it.length / 3)) }.orEmpty2())

        (findCachedView(R.id.pinET) as LibEditText).apply {
            // attach the helper's text and layout listeners once
            val autoSizeHelper = AutoSizeTextHelper(this)
            // A new helper is created on each call, so this guard only stops its listeners being
            // attached twice within the same helper.
            if (!autoSizeHelper.enabled) {
                autoSizeHelper.enabled = true
                autoSizeHelper.textView.addTextChangedListener(autoSizeHelper.textWatcher)
                autoSizeHelper.textView.addOnLayoutChangeListener(autoSizeHelper.layoutListener)
                autoSizeHelper.autoSize()
            }

            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(text: Editable?) {
                    // Only a length of exactly 4 enables the button, so typing a fifth character
                    // disables it again. On reaching 4 the soft keyboard is toggled.
                    if(text?.length == 4) {
                        (findCachedView(R.id.buttonPrimary) as LibButton?)?.isEnabled = true
                        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, defaultFlag)
                    } else
                        (findCachedView(R.id.buttonPrimary) as LibButton?)?.isEnabled = false
                }
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) { }
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) { }
            })
        }

        // The base class runs after all listeners and texts are set up.
        super.onViewCreated(view, savedInstanceState)
    }

    override
    fun onCreateViewModels() {
        // Drops cached views so later lookups search the current hierarchy.
        viewCache?.clear()
    }

    override
    fun onDestroyView() {
        super.onDestroyView()
        // Clearing after the view is torn down keeps findCachedView from returning views of the
        // destroyed layout.
        onCreateViewModels()
    }

    var viewCache: HashMap<Int, View?>? = null

    /**
     * Returns null before onCreateView or after onDestroyView. A null lookup is stored but looked
     * up again on the next call, because get returns null for it.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null)
            viewCache = hashMapOf()

        var cachedView = viewCache?.get(id)

        if (cachedView == null) {
            val fragmentView = this.view ?: return null
            cachedView = fragmentView.findViewById(id)
            viewCache?.put(id, cachedView)
        }

        return cachedView
    }

    companion object {
        /**
         * Passed as the hide flags to toggleSoftInput.
         */
        const val defaultFlag = 0
    }
}
