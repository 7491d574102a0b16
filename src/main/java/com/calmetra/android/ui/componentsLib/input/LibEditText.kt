package com.calmetra.android.ui.componentsLib.input

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.textfield.TextInputEditText
import com.calmetra.android.ui.componentsLib.R

/**
 * Custom EditText.
 * When disableShowSoftKeyboardOnFocus attribute is declared as true, it will prevent the default android View Focus
 * to show a soft keyboard on top of the screen when it is focused.
 */
class LibEditText(
    context: Context,
    attrs: AttributeSet?,
) :
    TextInputEditText(context, attrs, com.google.android.material.R.attr.editTextStyle) {

    var errorState = false
        set(value) {
            field = value
            // Rebuilds the drawable state so selectors keyed on error_state update as soon as the
            // flag changes.
            refreshDrawableState()
        }

    private val errorStateArray = intArrayOf(R.attr.error_state)

    private var disableShowSoftKeyboardOnFocus = false

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LibEditText)
        disableShowSoftKeyboardOnFocus =
            typedArray.getBoolean(R.styleable.LibEditText_disableShowSoftKeyboardOnFocus, false)
        typedArray.recycle()
        // Only ever switched off here; when the attribute is false, the default soft-input
        // behaviour is left alone.
        if (disableShowSoftKeyboardOnFocus) {
            showSoftInputOnFocus = false
        }
    }

    /**
     * Shows the text and puts the cursor after its last character.
     */
    fun setTextMoveCursorToEnd(text: CharSequence?) {
        setText(text)
        setSelection(length())
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved so mergeDrawableStates can append error_state without
        // overflowing the state array.
        val extraSpaceWithErrorState = extraSpace + 1
        val state: IntArray = super.onCreateDrawableState(extraSpaceWithErrorState)
        if (errorState) mergeDrawableStates(state, errorStateArray)
        return state
    }

}
