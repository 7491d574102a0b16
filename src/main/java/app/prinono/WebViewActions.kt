/*
 * Callback contract the JavaScript bridge uses to close the hosting screen.
 */
package app.prinono

interface WebViewActions {
    fun close()
}
