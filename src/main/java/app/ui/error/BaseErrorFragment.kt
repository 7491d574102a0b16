/*
 * Builds a fixed-layout error screen whose icon, title, message, two buttons, two links and footer
 * are each filled from an overridable getter when the view is created. Subclasses supply content
 * by overriding those getters. onViewCreated reads each one and hands buttons to bindButton and
 * links to bindLink, which hide any element with style NONE or empty text. A force-done flag kept
 * in the fragment arguments swaps the primary button for a Done button and hides the secondary
 * one. The options menu is inflated only when shouldShowMenu is true, and its done item triggers
 * the activity's back press.
 */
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
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton

/**
 * Base error screen showing an icon, title, message, buttons and links
 */
abstract class BaseErrorFragment(tag: String) : BaseFragment(tag) {

    /**
     * Describes one button: style picks visibility and background, and a null action leaves the
     * button with no click listener.
     */
    data class ButtonConfig(
            val style: ButtonStyle,
            val text: String,
            val action: View.OnClickListener?
    )

    /**
     * NONE hides the button, CONFIRMATION uses the form_button background, and every other visible
     * style uses form_button_secondary.
     */
    enum class ButtonStyle {
        CONFIRMATION,
        NEUTRAL,
        NONE
    }

    /**
     * The defaults describe a hidden link, because empty text makes bindLink set the view to GONE.
     */
    data class LinkConfig(
            val text: String = "",
            val action: View.OnClickListener? = null,
            val underline: Boolean = true
    )

    /**
     * Read once on first access and then cached, so setForceDone only has an effect if it is
     * called before the view is created.
     */
    private val forceDone by lazy {
        arguments?.getBoolean(ARG_FORCE_DONE, false) ?: false
    }

    protected abstract fun getIconResId(): Int
    protected abstract fun getTitle(): CharSequence?

    protected open fun getMessage(): CharSequence? = ""
    protected open val subtitle: String
        get() = ""
    /**
     * The default primary and secondary configs use style NONE, so both buttons stay hidden unless
     * a subclass overrides these getters.
     */
    protected open fun getPrimaryButton(): ButtonConfig? = ButtonConfig(ButtonStyle.NONE, "", null)
    /**
     * Shown in place of the primary button when force-done is set; its click finishes the host
     * activity.
     */
    protected open fun getDoneButton(): ButtonConfig? =
        ButtonConfig(ButtonStyle.CONFIRMATION, getString(R.string.form_done), View.OnClickListener { activity?.finish() })
    protected open fun getSecondaryButton(): ButtonConfig? = ButtonConfig(ButtonStyle.NONE, "", null)
    protected open fun getTopLink(): LinkConfig? = LinkConfig()
    protected open fun getBottomLink(): LinkConfig? = LinkConfig()
    /** Text shown under the buttons; empty hides it. */
    protected open fun getFooter(): CharSequence? = ""

    /**
     * Force done state
     */
    fun setForceDone() {
        // Creates an arguments bundle when none exists, so the flag is stored where the lazy
        // forceDone reads it.
        if (arguments == null) {
            arguments = Bundle()
        }
        arguments?.putBoolean(ARG_FORCE_DONE, true)
    }

    /**
     * Clears existing items before inflating menu_error_screen so only its items appear; when
     * shouldShowMenu is false the menu is left untouched.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (shouldShowMenu()) {
            menu.clear()
            inflater.inflate(R.menu.menu_error_screen, menu)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The host must be an AppCompatActivity or this cast throws. The title is shown only when
        // subtitle has non-blank text.
        val actionBar = (requireActivity() as AppCompatActivity).supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isBackEnabled())
            actionBar.setDisplayShowTitleEnabled(subtitle.isNotBlank())
            actionBar.setTitle(subtitle)
        }

        // icon
        view.findViewById<AppCompatImageView>(R.id.infoIcon)!!.setImageResource(getIconResId())

        // title
        view.findViewById<AppCompatTextView>(R.id.infoTitle)!!.text = getTitle()

        // caption
        view.findViewById<AppCompatTextView>(R.id.infoMessage)!!.text = getMessage()

        // button
        view.findViewById<AppCompatButton>(R.id.buttonPrimary)!!.also {
            // With force-done set, the Done config replaces the primary button and the secondary
            // gets null, which bindButton hides.
            bindButton(it, if (forceDone) getDoneButton() else getPrimaryButton())
        }

        view.findViewById<AppCompatButton>(R.id.buttonSecondary)!!.also {
            bindButton(it, if (forceDone) null else getSecondaryButton())
        }

        // top link
        view.findViewById<AppCompatTextView>(R.id.infoLinkTop)!!.also {
            bindLink(it, getTopLink())
        }

        // bottom link
        view.findViewById<AppCompatTextView>(R.id.infoLinkBottom)!!.also {
            bindLink(it, getBottomLink())
        }

        // footer
        view.findViewById<AppCompatTextView>(R.id.infoFooter)!!.also {
            val footer = getFooter()
            // Null and empty footers both hide the view.
            it.visibility = if (footer.isNullOrEmpty()) View.GONE else View.VISIBLE
            it.text = footer
        }
    }

    protected fun bindButton(button: AppCompatButton, buttonConfig: ButtonConfig?) {
        // Null is treated as a hidden NONE button, so a getter may return null to hide its button.
        val config = buttonConfig ?: ButtonConfig(ButtonStyle.NONE, "", null)
        button.visibility = if (config.style == ButtonStyle.NONE) View.GONE else View.VISIBLE
        button.background = when (config.style) {
            ButtonStyle.CONFIRMATION -> resources.getDrawable(R.drawable.form_button, null)
            else -> resources.getDrawable(R.drawable.form_button_secondary, null)
        }
        button.text = config.text
        button.setOnClickListener(config.action)
    }

    protected fun bindLink(view: AppCompatTextView, linkConfig: LinkConfig?) {
        val config = linkConfig ?: LinkConfig()
        view.visibility = if (config.text.isEmpty()) View.GONE else View.VISIBLE
        // Only adds the underline flag; when underline is false the view's current paint flags are
        // left unchanged.
        if (config.underline) {
            view.paintFlags = view.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
        view.text = config.text
        view.setOnClickListener(config.action)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The done item from menu_error_screen is handled as a back press on the host activity.
        if (item.itemId == R.id.action_done) {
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
     * By default the up arrow is shown only when this fragment is an
     * ActivationInstructionsFragment.
     */
    protected open fun isBackEnabled(): Boolean = this is ActivationInstructionsFragment

    /**
     * Returns whether options menu should be displayed
     */
    protected open fun shouldShowMenu(): Boolean = this is ContactLimitDialog

    companion object {
        private const val ARG_FORCE_DONE = "force_done"
    }
}
