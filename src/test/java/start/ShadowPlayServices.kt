package start

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Host stand-in for the phone's Google Play services (a device part, registered in
 * robolectric.properties): the served library checks the installed services' Google signature, which
 * no host package can carry, so availability is answered from the host's package manager instead:
 * missing, too old, disabled or present, by the installed com.google.android.gms package.
 */
@Implements(GoogleApiAvailability::class)
class ShadowPlayServices {

    @Implementation
    fun isGooglePlayServicesAvailable(context: Context, minimumVersion: Int): Int {
        val info = try {
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo("com.google.android.gms", 0)
        } catch (e: android.content.pm.PackageManager.NameNotFoundException) {
            return ConnectionResult.SERVICE_MISSING
        }
        @Suppress("DEPRECATION")
        return when {
            info.applicationInfo?.enabled == false -> ConnectionResult.SERVICE_DISABLED
            info.versionCode < minimumVersion -> ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
            else -> ConnectionResult.SUCCESS
        }
    }
}
