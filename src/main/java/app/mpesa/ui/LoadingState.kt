/*
 * Lists the loading states NONE, LOADING and TAKE_TO_LONG.
 */
package app.mpesa.ui

enum class LoadingState {
    NONE,
    LOADING,
    TAKE_TO_LONG
}
