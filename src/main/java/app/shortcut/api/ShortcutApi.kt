/*
 * Contract that each flavour's shortcut provider meets: build the launcher shortcuts for a
 * context, and make the intents they launch.
 */
package app.shortcut.api

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import app.bundle.action.ActionTarget
import app.bundle.action.ActionType

/**
 * Builds the app shortcuts and the intents they launch.
 */
interface ShortcutApi {
    fun buildShortcuts(context: Context): List<ShortcutInfo>
    /**
     * Overrides inherit these null defaults, so callers may leave out both extras.
     */
    fun createIntent(
        context: Context,
        actionType: ActionTarget,
        type: ActionType?,
        extra1: String? = null,
        extra2: String? = null
    ): Intent
}
