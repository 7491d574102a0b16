/*
 * Keeps tab labels in step with the layout's title provider, looked up by tab position. A selected
 * tab gets its plain title, and an unselected tab gets the same title in a bold span. With a null
 * provider, a selected tab's text is cleared and an unselected tab shows an empty bold string.
 */
package app.mpesa.ui

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import com.google.android.material.tabs.TabLayout
import com.ixvoza.mpesa.v2.common.LibTabLayout

class TabSelectionListener(val tabLayout: LibTabLayout): TabLayout.OnTabSelectedListener {

    override fun onTabSelected(selectedTab: TabLayout.Tab) { selectedTab.text = tabLayout.tabTitleProvider?.getTabTitle(selectedTab.position)
    }

    /**
     * Reselecting changes nothing, so the label stays as set on selection.
     */
    override fun onTabReselected(selectedTab: TabLayout.Tab) {

    }

    override fun onTabUnselected(selectedTab: TabLayout.Tab) {
        // Create a spannable string to work with
        val textToBeStyled = SpannableStringBuilder()
        val boldSpan = StyleSpan(Typeface.BOLD)

        // start is 0 because the builder is new, so the span covers the whole title.
        val start = textToBeStyled.length

        textToBeStyled.append(tabLayout.tabTitleProvider?.getTabTitle(selectedTab.position).orEmpty())

        // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the start is bolded and text appended at
        // the end is not.
        textToBeStyled.setSpan(
            boldSpan,
            start,
            textToBeStyled.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // Set the bolded text to the tab
        selectedTab.text = textToBeStyled
    }
}
