/*
 * Pairs each Mini App config option with its string key.
 */
package app.miniapp.bridge

enum class ConfigOption(val configOption: String) {
    LOADER("loader"),
    USE_CACHED_PIN("useCachedPin")
}
