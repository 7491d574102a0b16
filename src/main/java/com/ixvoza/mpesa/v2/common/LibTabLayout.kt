/*
 * A TabLayout that adds a TabSelectionListener built from itself when it is constructed, and keeps
 * an optional provider that gives a title for a tab position.
 */
package com.ixvoza.mpesa.v2.common

import android.content.Context
import android.util.AttributeSet
import app.mpesa.ui.TabSelectionListener
import com.google.android.material.tabs.TabLayout

class LibTabLayout(context: Context, attrs: AttributeSet?): TabLayout(context, attrs, 0) {

    var tabTitleProvider: TabTitleProvider? = null

    /**
     * Same as assigning tabTitleProvider directly, and it replaces any earlier provider.
     */
    fun setTabChangeListener(listener: TabTitleProvider) {
        tabTitleProvider = listener
    }

    init {
        val listener = TabSelectionListener(this)
        addOnTabSelectedListener(listener)
    }

    interface TabTitleProvider {
        fun getTabTitle(position: Int): String?
    }
}
