package app.fcm

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.InstanceIdResult
import app.config.NetworkAppManager
import org.greenrobot.eventbus.EventBus

/**
 * Listens for the FCM (Firebase Cloud Messaging) Push Token upon successful `Firebase Instance ID`
 * registration.
 *
 * Upon success, the received token is published as an [EventBus] message and stored
 * in the network storage manager.
 */
object FcmTokenListener: OnSuccessListener<InstanceIdResult> {
    /**
     * The token is posted to EventBus subscribers first, then stored under code 11131 in network
     * storage.
     */
    override fun onSuccess(instanceIdResult: InstanceIdResult) {
        val unwrappedCode = instanceIdResult.token
        EventBus.getDefault().post(FcmService.TokenHolder(unwrappedCode))
        NetworkAppManager.getInstance().networkLibStorageManager.matchesCode(11131, unwrappedCode)
    }
}
