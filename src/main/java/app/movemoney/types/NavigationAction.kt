/*
 * Declares two navigation actions, Back and OpenPinPad, carrying no data.
 */
package app.movemoney.types

enum class NavigationAction {
    Back, OpenPinPad
}
