/*
 * Runs once, just before the description view first draws, so the view already has a width and a
 * Layout to copy settings from. It rebuilds that view's wrapping rules in a StaticLayout for each
 * adapter item's description and counts the resulting lines. Settings only exist on newer API
 * levels, so they are read and applied behind matching version checks.
 */
package app.filter

import android.os.Build
import android.text.StaticLayout
import android.view.View
import android.widget.TextView
import kotlin.math.min

/**
 * Measures every item's description with the description view's text settings and keeps
 * the largest line count, capped at the view's max lines, then refreshes the adapter.
 */
internal class LineCountUpdater(
    private val view: View,
    private val adapter: DiscoverAdapter,
    private val holder: DiscoverViewHolder
) : Runnable {

    override fun run() {
        val outerLayout: TextView = holder.description
        val l = outerLayout.layout
        // The text wraps within the view width minus the left and right compound paddings, so
        // measuring uses the same width.
        val width =
            outerLayout.width - outerLayout.compoundPaddingLeft - outerLayout.compoundPaddingRight
        val spacingAdd = outerLayout.lineSpacingExtra
        val spacingmult = outerLayout.lineSpacingMultiplier
        val includepad = outerLayout.includeFontPadding
        val breakStrategy = outerLayout.breakStrategy
        val hyphenationFrequency = outerLayout.hyphenationFrequency
        val justificationMode =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) outerLayout.justificationMode else 0
        val fallbackLineSpacing =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) outerLayout.isFallbackLineSpacing else false
        val textDirection =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) outerLayout.textDirectionHeuristic else null
        // Paint and alignment come from the view's current Layout, which must already exist when
        // this runs.
        val paint = l.paint
        val alignment = l.alignment
        for (item in adapter.items) {
            val builder = StaticLayout.Builder.obtain(
                item.description, 0, item.description.length, paint, width
            ).setAlignment(alignment)
                .setLineSpacing(spacingAdd, spacingmult)
                .setIncludePad(includepad)
                .setBreakStrategy(breakStrategy)
                .setHyphenationFrequency(hyphenationFrequency)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setJustificationMode(justificationMode)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                builder.setUseLineSpacingFromFallbacks(fallbackLineSpacing)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // textDirection was read under the same Q check, so it is non-null here.
                builder.setTextDirection(textDirection!!)
            }
            val staticLayout = builder.build()
            // Example: maxLines 3, lines so far 2, an item measuring 5 lines gives min(5, 3) = 3,
            // then at least 2, so 3.
            adapter.lines =
                min(staticLayout.lineCount, holder.description.maxLines).coerceAtLeast(adapter.lines)
        }
        // Rebinds every row now that `lines` is set, which makes the hidden rows visible.
        adapter.notifyDataSetChanged()
    }

}
