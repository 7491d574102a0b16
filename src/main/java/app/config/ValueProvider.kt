/*
 * Supplies two string values, each derived from a given Context.
 */
package app.config

import android.content.Context

interface ValueProvider {
    fun getPrimaryValue(context: Context): String

    fun getSecondaryValue(context: Context): String
}
