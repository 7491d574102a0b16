/*
 * Extends MaterialTextView with an optional error drawable state and, when an XML attribute asks
 * for it, a CompositeClickListener as its click listener. Setting errorState refreshes the
 * drawable state, which calls onCreateDrawableState. That method merges the error_state attribute
 * in, so state-list drawables and color lists can style the error look.
 */
package com.calmetra.android.ui.componentsLib.text

import android.content.Context
import android.util.AttributeSet

import app.ui.click.CompositeClickListener

import com.google.android.material.textview.MaterialTextView
import com.calmetra.android.ui.componentsLib.R

/**
 * Custom TextView.
 * When compositeViewOnClickEnabled, will enable a composite click listener on this view.
 */
class LibTextView(
    context: Context,
    attrs: AttributeSet?
) : MaterialTextView(context, attrs, android.R.attr.textViewStyle) {

    var errorState = false
        set(value) {
            field = value
            refreshDrawableState()
        }

    private val errorStateArray = intArrayOf(R.attr.error_state)

    private val compositeViewOnClickEnabled: Boolean = context.obtainStyledAttributes(
        attrs,
        R.styleable.LibTextView
    )
        .getBoolean(R.styleable.LibTextView_composite_view_on_click_listener, false)

    /**
     * Stays null unless the composite attribute is true.
     */
    private var clickListener: CompositeClickListener? = null

    init {
        if (compositeViewOnClickEnabled) {
            clickListener = CompositeClickListener()
            setOnClickListener(clickListener)
        }
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Reserves one extra slot so mergeDrawableStates has room for the single error_state
        // entry.
        val extraSpaceWithErrorState = extraSpace + 1
        val state: IntArray = super.onCreateDrawableState(extraSpaceWithErrorState)
        if (errorState) mergeDrawableStates(state, errorStateArray)
        return state
    }

}
