/*
 * Checks at runtime whether the app holds READ_CONTACTS, and declares a callback for permission
 * items being added or removed.
 */
package app.permission.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.permission.AppPermission

object ContactsPermissionHelper {

    /**
     * This is true only while the permission is granted; denied or revoked gives false.
     */
    fun hasContactsPermission(context: Context): Boolean {
        return ((ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED))
    }

    interface Callback{
        /**
         * Each method may receive any number of items, including none, in one call.
         */
        fun onItemsAdded(vararg userApps: AppPermission)
        fun onItemsRemoved(vararg userApps: AppPermission)
    }
}
