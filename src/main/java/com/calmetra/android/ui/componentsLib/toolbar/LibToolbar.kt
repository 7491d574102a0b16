/*
 * Replaces a MaterialToolbar's built-in title and subtitle with two LibTextViews inside an
 * inflated LinearLayout, added as a child view and optionally centered. Init reads three XML
 * attributes, applies the elevation and background choices, inflates the layout and moves any
 * title already applied into it. Every title and subtitle setter here writes to those views, so
 * the base title stays empty. The CharSequence setters fall back to the base class until init
 * assigns the views.
 */
package com.calmetra.android.ui.componentsLib.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar

import app.config.CommonUtils

import com.google.android.material.appbar.MaterialToolbar
import com.calmetra.android.ui.componentsLib.R
import com.calmetra.android.ui.componentsLib.text.LibTextView

class LibToolbar(context: Context, attrs: AttributeSet?) :
    MaterialToolbar(context, attrs, androidx.appcompat.R.attr.toolbarStyle) {

    private var showElevation: Boolean = false
        set(value) {
            field = value
        }

    private var centerTitle: Boolean = true
        set(value) {
            field = value
        }

    private var defaultBackground: Boolean = true
        set(value) {
            field = value
        }

    /**
     * Assigned once in init and added as a child of this toolbar; it holds titleView and
     * subtitleView.
     */
    private val titleLayout: LinearLayout

    private lateinit var titleView: LibTextView

    private lateinit var subtitleView: LibTextView

    init {
        context.obtainStyledAttributes(
            attrs,
            R.styleable.LibToolbar,
            androidx.appcompat.R.attr.toolbarStyle,
            0
        ).apply {
            showElevation = getBoolean(R.styleable.LibToolbar_libToolbar_showElevation, false)
            centerTitle = getBoolean(R.styleable.LibToolbar_libToolbar_centerTitle, true)
            defaultBackground =
                getBoolean(R.styleable.LibToolbar_libToolbar_defaultBackground, true)
        }
        // The style's elevation is kept only when showElevation is true; otherwise it is forced to
        // zero.
        if (!showElevation) {
            elevation = 0f
        }

        if (defaultBackground) {
            setBackgroundResource(R.drawable.vodafone_background_small)
        }

        // The inflated layout must contain the toolbarTitle and toolbarSubtitle views looked up
        // right below.
        titleLayout = CommonUtils.inflateView(this, R.layout.toolbar_title_view) as LinearLayout

        titleView = titleLayout.findViewById(R.id.toolbarTitle)
        subtitleView = titleLayout.findViewById(R.id.toolbarSubtitle)
        // A layout or theme title or subtitle was set by the base constructor before these views
        // existed; move it from the built-in toolbar title into them.
        title?.let { super.setTitle(null); setTitle(it) }
        subtitle?.let { super.setSubtitle(null); setSubtitle(it) }

        // Center the title layout in the toolbar when requested
        if (centerTitle) {
            // Gravity.CENTER in Toolbar.LayoutParams centers the title layout across the toolbar.
            addView(
                titleLayout, Toolbar.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.Gravity.CENTER
                )
            )
        } else {
            // With default layout params the title layout is placed on the start side.
            addView(titleLayout)
        }
    }

    /**
     * Unlike the CharSequence overloads, the resource setters have no fallback, so they must be
     * called only after construction; a resource subtitle always makes the view visible.
     */
    override fun setSubtitle(@StringRes resId: Int) {
        subtitleView.setText(resId)
        subtitleView.visibility = View.VISIBLE
    }

    override fun setSubtitleTextColor(@ColorInt color: Int) {
        subtitleView.setTextColor(color)
    }

    override fun setTitle(@StringRes resId: Int) {
        titleView.setText(resId)
    }

    override fun setTitleTextColor(@ColorInt color: Int) {
        titleView.setTextColor(color)
    }

    override fun setTitle(title: CharSequence?) {
        // The base constructor calls this for a layout or theme title before init has run.
        if (!::titleView.isInitialized) return super.setTitle(title)
        titleView.text = title
    }

    override fun setSubtitle(subtitle: CharSequence?) {
        // The base constructor calls this for a layout or theme subtitle before init has run.
        if (!::subtitleView.isInitialized) return super.setSubtitle(subtitle)
        subtitleView.text = subtitle
        // A null subtitle clears the text but leaves the visibility unchanged, so a view made
        // visible earlier stays visible.
        if (subtitle != null) {
            subtitleView.visibility = View.VISIBLE
        }
    }
}
