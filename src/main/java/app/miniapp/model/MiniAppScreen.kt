/*
 * Enumerates four screen states: two contact pickers, a permission request, and dismissal.
 */
package app.miniapp.model

enum class MiniAppScreen {
    ContactsPicker,
    MultipleContactsPicker,
    RequestPermission,
    DismissFragment
}
