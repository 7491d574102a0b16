/*
 * An AppBarLayout configured from two XML attributes read once in init. When the fit-system flag
 * is set and fitsSystemWindows is also true, it registers an AppBarInsetsListener for window
 * insets. When the default-background flag is left true, a fixed drawable resource becomes the
 * background.
 */
package com.calmetra.android.ui.componentsLib.toolbar

import android.content.Context
import android.util.AttributeSet

import app.ui.appbar.insets.AppBarInsetsListener

import com.google.android.material.appbar.AppBarLayout
import com.calmetra.android.ui.componentsLib.R

import androidx.core.view.ViewCompat

class LibAppBarLayout(context: Context, attrs: AttributeSet?): AppBarLayout(context, attrs) {

    private var fitsSystemWindow: Boolean = false
        set(value) {
            field = value
        }

    private var defaultBackground: Boolean = true
        set(value) {
            field = value
        }

    init {
        context.obtainStyledAttributes(
            attrs,
            R.styleable.LibAppBarLayout
        ).apply {
            fitsSystemWindow = getBoolean(
                R.styleable.LibAppBarLayout_libappbarlayout_fitsystem,
                false
            )
            defaultBackground = getBoolean(
                R.styleable.LibAppBarLayout_libappbarlayout_defaultbackground,
                true
            )
        }

        if (fitsSystemWindow) {
            // Both flags are required, and fitsSystemWindows was already set by the base
            // constructor from the layout, so the custom attribute alone registers nothing.
            if (fitsSystemWindows) {
                ViewCompat.setOnApplyWindowInsetsListener(
                    this,
                    AppBarInsetsListener(
                        this
                    )
                )
            }
        }

        // Defaults to true, so the background is applied unless the layout sets the attribute to
        // false.
        if (defaultBackground) {
            setBackgroundResource(R.drawable.vodafone_background_small)
        }
    }
}
