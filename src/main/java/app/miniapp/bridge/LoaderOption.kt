/*
 * Pairs each loader option with its string key.
 */
package app.miniapp.bridge

enum class LoaderOption(val loaderOption: String) {
    SHOW_ICON("showIcon"),
    TEXT("text")
}
