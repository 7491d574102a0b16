/*
 * Watches network changes and, on each availability, capability change or loss, posts a sticky
 * ConfigToggle wrapping hasNetworkWithBandwidth checked against the MIN_CONNECTION_SPEED_KBPS
 * config value. Sticky posting keeps the latest ConfigToggle on the default EventBus, so
 * subscribers that register later still receive the current state.
 */
package app.language

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.config.AppConfig
import app.config.hasNetworkWithBandwidth
import app.config3.ConfigToggle
import com.ixvoza.mpesa.v2.MPesaApplication
import org.greenrobot.eventbus.EventBus

class ConnectivityCallback : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        ConnectivityMonitor.log.e("onAvailable network=$network")
        publishConnectionSpeed()
    }

    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities
    ) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        ConnectivityMonitor.log.e("onCapabilitiesChanged network=$network networkCapabilities=$networkCapabilities")
        publishConnectionSpeed()
    }

    /**
     * Rather than posting a fixed "offline" value, the bandwidth check runs again, since another
     * network may still be up.
     */
    override fun onLost(network: Network) {
        super.onLost(network)
        ConnectivityMonitor.log.e("onLost network=$network")
        publishConnectionSpeed()
    }

    /**
     * The check uses the application instance, not the network passed to the callback, so every
     * callback yields the same overall result.
     */
    fun publishConnectionSpeed() = EventBus.getDefault().postSticky(
        ConfigToggle(
            hasNetworkWithBandwidth(
                MPesaApplication.getInstance(),
                AppConfig.getIntValue("MIN_CONNECTION_SPEED_KBPS")
            )
        )
    )
}
