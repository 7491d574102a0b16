package app.language

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import app.config.security.LoggingBase
import com.ixvoza.mpesa.v2.MPesaApplication

/**
 * Holds the one connectivity callback the screens register while resumed; lock guards its
 * registration state.
 */
object ConnectivityMonitor : LoggingBase() {

    val lock = Any()

    val networkWatcher: NetworkWatcher by lazy { NetworkWatcher(MPesaApplication.getInstance()) }

    /**
     * The connectivity callback with the request it listens to and whether it is registered now.
     */
    class NetworkWatcher(context: Context) {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkRequest: NetworkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        val networkCallback = ConnectivityCallback()
        var isRegistered = false
    }
}
