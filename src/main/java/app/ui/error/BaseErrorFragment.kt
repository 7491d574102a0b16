package app.ui.error

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.contacts.ContactLimitDialog
import app.onboarding.ActivationInstructionsFragment
import app.ui.base2.BaseFragment
import com.ixvoza.mpesa.R
import s.b.a.g
import s.b.f.f

/**
 * Base error screen showing an icon, title, message, buttons and links
 */
abstract class BaseErrorFragment(customTag: String) : BaseFragment(customTag) {

    data class InfoButton(
            val type: ButtonStyle,
            val text: String,
            val action: View.OnClickListener?
    )

    enum class ButtonStyle {
        CONFIRMATION,
        NEUTRAL,
        NONE
    }

    data class InfoLink(
            val text: String = "",
            val action: View.OnClickListener? = null,
            val underline: Boolean = true
    )

    /**
     * Read once, on first access in onViewCreated. setForceDone after that point has no effect on
     * the shown screen.
     */
    private val forceDone by lazy {
        arguments?.getBoolean(ARG_FORCE_DONE, false) ?: false
    }

    protected abstract val iconResId: Int
    protected abstract val title: String

    protected open val message: CharSequence
        get() = ""
    protected open val subtitle: String
        get() = ""
    protected open val primaryButton: InfoButton
        get() = InfoButton(ButtonStyle.NONE, "", null)
    protected open val doneButton: InfoButton
        get() = InfoButton(ButtonStyle.CONFIRMATION, getString(R.string.form_done), View.OnClickListener { activity?.finish() })
    protected open val secondaryButton: InfoButton
        get() = InfoButton(ButtonStyle.NONE, "", null)
    protected open val topLink: InfoLink
        get() = InfoLink()
    protected open val bottomLink: InfoLink
        get() = InfoLink()

    /**
     * Force done state
     */
    fun setForceDone() {
        if (arguments == null) {
            arguments = Bundle()
        }
        arguments?.putBoolean(ARG_FORCE_DONE, true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (shouldShowMenu) {
            // Drops items already in the menu so only the error screen's items remain.
            menu.clear()
            inflater.inflate(R.menu.menu_error_screen, menu)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Always requested, but items are inflated only when shouldShowMenu is true.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val actionBar = (requireActivity() as g).u()
        if (actionBar != null) {
            actionBar.m(isBackEnabled)
            actionBar.n(subtitle.isNotBlank())
            actionBar.q(subtitle)
        }

        // icon
        view.findViewById<AppCompatImageView>(R.id.infoIcon).setImageResource(iconResId)

        // title
        view.findViewById<AppCompatTextView>(R.id.infoTitle).text = title

        // caption
        view.findViewById<AppCompatTextView>(R.id.infoMessage).text = message

        // button
        view.findViewById<f>(R.id.buttonPrimary).also {
            // Force-done replaces the primary button with the Done button and hides the secondary
            // one.
            bindButton(it, if (forceDone) doneButton else primaryButton)
        }

        view.findViewById<f>(R.id.buttonSecondary).also {
            bindButton(it, if (forceDone) InfoButton(ButtonStyle.NONE, "", null) else secondaryButton)
        }

        // top link
        view.findViewById<AppCompatTextView>(R.id.infoLinkTop).also {
            bindLink(it, topLink)
        }

        // bottom link
        view.findViewById<AppCompatTextView>(R.id.infoLinkBottom).also {
            bindLink(it, bottomLink)
        }
    }

    protected fun bindButton(button: f, config: InfoButton) {
        // NONE hides the button. Any style other than CONFIRMATION gets the secondary background.
        button.visibility = if (config.type == ButtonStyle.NONE) View.GONE else View.VISIBLE
        button.background = when (config.type) {
            ButtonStyle.CONFIRMATION -> resources.getDrawable(R.drawable.form_button, null)
            else -> resources.getDrawable(R.drawable.form_button_secondary, null)
        }
        button.text = config.text
        button.setOnClickListener(config.action)
    }

    protected fun bindLink(view: AppCompatTextView, config: InfoLink) {
        // An empty link text hides the link.
        view.visibility = if (config.text.isEmpty()) View.GONE else View.VISIBLE
        // The underline flag is only ever added, never cleared, so a view rebound with underline =
        // false keeps an earlier underline.
        if (config.underline) {
            view.paintFlags = view.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
        view.text = config.text
        view.setOnClickListener(config.action)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_done) {
            // The menu's done action behaves like pressing back.
            requireActivity().onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateViewModels() = Unit

    override fun onDestroy() {
        super.onDestroy()
        onCreateViewModels()
    }

    /**
     * True only for ActivationInstructionsFragment subclasses unless overridden.
     */
    protected open val isBackEnabled = this is ActivationInstructionsFragment

    /**
     * Returns whether options menu should be displayed
     */
    protected open val shouldShowMenu: Boolean
        get() = this is ContactLimitDialog

    companion object {
        private const val ARG_FORCE_DONE = "force_done"
    }
}
