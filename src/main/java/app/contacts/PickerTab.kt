/*
 * Picker tabs whose ordinals 0 to 2 are the pager positions.
 */
package app.contacts

enum class PickerTab {
    FAVOURITES,
    RECENTS,
    ALL
}
