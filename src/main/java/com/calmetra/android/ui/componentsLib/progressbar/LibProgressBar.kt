/*
 * Tints the spinner of a standard indeterminate progress bar with a color read from XML. Init
 * reads the color once from the LibProgressBar styleable, using the platform progress bar style as
 * the default attribute. It applies the color as a color filter on the indeterminate drawable:
 * BlendModeColorFilter on API Q and newer, the deprecated PorterDuffColorFilter on older releases.
 */
package com.calmetra.android.ui.componentsLib.progressbar

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.util.AttributeSet
import android.widget.ProgressBar

import com.calmetra.android.ui.componentsLib.R

class LibProgressBar(
    context: Context,
    attrs: AttributeSet?
) : ProgressBar(context, attrs, android.R.attr.progressBarStyle) {

    private var progressBarColor: Int = 0

    init {
        progressBarColor =
            context.obtainStyledAttributes(
                attrs, R.styleable.LibProgressBar,
                android.R.attr.progressBarStyle, 0
            )
                .getColor(R.styleable.LibProgressBar_progress_bar_color, 0)
        // Zero, the default when the attribute is missing, leaves the drawable untinted.
        if (progressBarColor != 0) {
            this.indeterminateDrawable.let { drawable ->
                drawable.colorFilter = progressBarColor.let { color ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // SRC_ATOP paints the color only where the drawable already has pixels, so
                        // the spinner keeps its shape and alpha.
                        BlendMode.SRC_ATOP?.let { mode ->
                            BlendModeColorFilter(color, mode)
                        }
                    } else {
                        @Suppress("DEPRECATION")
                        PorterDuff.Mode.SRC_ATOP?.let { mode ->
                            PorterDuffColorFilter(color, mode)
                        }
                    }
                }
            }
        }
    }

}
