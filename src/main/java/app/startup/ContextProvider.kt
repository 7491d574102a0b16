/*
 * Supplies the Context that ApplicationController reads during startup passes.
 */
package app.startup

import android.content.Context

interface ContextProvider {
    val context: Context
}
