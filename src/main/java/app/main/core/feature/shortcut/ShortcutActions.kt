package app.main.core.feature.shortcut

/**
 * The app-shortcut extras the splash screen read from its launch intent; hasShortcut tells
 * whether the last launch came from a shortcut.
 */
object ShortcutActions {
    var actionType: String = ""
    var actionFlow: String = ""
    var actionEventId: String = ""
    var pageTitle: String = ""
    var hasShortcut: Boolean = false
}
