/*
 * Receives Firebase push messages and routes them by the responseType data field. A value naming a
 * PushEventType, with a payload, becomes a native notification, and anything else is handled as a
 * reply to a request. A reply is first offered to the resource monitor of PerfManager. If the
 * monitor does not take it, the data map is turned into JSON, posted on the EventBus with its
 * requestId and sent on as a PROCESS_FCM_RESPONSE config action. onNewToken either asks for the
 * instance id at once or leaves a flag in shared preferences.
 */
package com.ixvoza.mpesa.v2.firebasemessaging

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.config.security.Logger
import app.config.CommonUtils
import app.config.PerfManager
import app.fcm.FcmService
import app.fcm.FcmTokenListener
import app.config.event.RequestResponseEvent
import app.permission.AppPermission
import app.mpesa.ui.StringResources
import app.events.PushEventType
import b.a.a.a.a.c.dashboard.model.ActionNotification
import app.notification.NotificationHelper
import app.notification.model.RequestMoneyNotification
import app.config.model.ConfigActionImpl
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.GsonBuilder
import com.ixvoza.mpesa.v2.ui.splashscreen.SplashscreenActivity
import com.calmetra.ConfigurationManagerLib.entities.ConfigAction
import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet
import org.greenrobot.eventbus.EventBus

class AppFirebaseMessagingService : FcmService() {

    private val logger: Logger by CommonUtils.injectLogger(this)
    /**
     * Overwritten on every message, and an absent responseType is kept as an empty string.
     */
    private var messageType: String = ""

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        val type = data["responseType"]

        // Set message type
        messageType = type ?: ""
        logger.info("onMessageReceived messageType=$messageType")

        // Process message
        val pushEventType = PushEventType.values().firstOrNull { it.name == messageType }
        if (pushEventType != null) {
            val payload = data["payload"]
            if (payload != null) {
                processNotification(messageType, payload)
            }
        } else {
            val from = remoteMessage.from
            processCommandMessage(from, remoteMessage, data)
        }
    }

    override fun onNewToken(token: String) {
        // getInstance() is treated as nullable here, and a null instance counts the same as having
        // no session.
        val sessionConfig = PerfManager.getInstance()?.sessionConfig
        val hasPermission = CommonUtils.hasPermission(AppPermission.READ_PHONE_STATE, applicationContext)

        // With a session and the phone state permission, refresh the FCM registration now;
        // otherwise store a flag in the shared preferences
        if (sessionConfig != null && hasPermission) {
            val instance = FirebaseInstanceId.getInstance()
            instance.instanceId.addOnSuccessListener(FcmTokenListener)
        } else {
            // Writes the string "true" under a key named like the preferences file, and commit
            // writes it synchronously before returning.
            applicationContext.getSharedPreferences("tspssfcmt", Context.MODE_PRIVATE).edit().putString("tspssfcmt", true.toString()).commit()
        }
    }

    private fun processCommandMessage(from: String?, remoteMessage: RemoteMessage, data: Map<String, String>) {
        CommonUtils.mapToStringMaskingPin(data)
        // A true result from dispatch means the monitor took the message, and then nothing is
        // posted or sent.
        if (!PerfManager.getInstance().resourceMonitor.dispatch(remoteMessage)) {
            // Post the server data to the subscribers waiting for this request
            val response = CommonUtils.toJson(data)
            // This is null when the data has no requestId, and the event is posted anyway.
            val requestId = data["requestId"]
            EventBus.getDefault().post(RequestResponseEvent(response, requestId))

            val configAction = ConfigActionImpl()
            configAction.setType(ConfigAction.ActionType.PROCESS_FCM_RESPONSE)

            val parameters = HashMap<String, String>()
            // The parameter carries the whole data map as JSON, which is the same string the event
            // received.
            parameters["fcmResponse"] = response
            CommonUtils.sendConfigActionEvent(ConfigActionSet(configAction), null, parameters, applicationContext)
            CommonUtils.mapToStringMaskingPin(parameters)
        }
    }

    private fun processNotification(messageType: String, payload: String) {
        when {
            // Each branch parses the payload with a new Gson instance, and JSON that does not fit
            // the model makes fromJson throw, which nothing here catches.
            messageType == PushEventType.CM_REQUEST_MONEY_PAYLOAD.name -> {
                val sendMoneyRequest = GsonBuilder().create().fromJson(payload, RequestMoneyNotification::class.java)
                logger.verbose("processNotification SendMoneyRequest=$sendMoneyRequest")

                // Show native notification
                val context = applicationContext
                val notificationType = NotificationHelper.NotificationType.RequestMoney
                // With no active session, the request-money message is dropped and no notification
                // is shown.
                if (CommonUtils.isSessionActive()) {
                    when (notificationType) {
                        NotificationHelper.NotificationType.RequestMoney -> {
                            val title = CommonUtils.orEmpty(StringResources.resolve(sendMoneyRequest.title))
                            val text = CommonUtils.orEmpty(StringResources.resolve(sendMoneyRequest.description))
                            val preFilledRequest = sendMoneyRequest.getData()

                            // Opening the notification starts the app with the pre-filled request
                            val intent = Intent(context, SplashscreenActivity::class.java)
                            intent.putExtra("preFilledRequest", preFilledRequest)
                            // Request code 0 with FLAG_UPDATE_CURRENT makes every such
                            // notification share one PendingIntent, so the newest request's extras
                            // replace those of earlier ones.
                            val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)

                            CommonUtils.showNotification(
                                NotificationHelper.buildNotification(context, title = title, text = text, intent = pendingIntent),
                                context,
                                notificationType.id
                            )
                        }
                        else -> NotificationHelper.log.warn("showNotificationForPreFilledRequest unhandled notification type $notificationType, doing nothing")
                    }
                }
            }
            // These two types share one path and are shown without a session check, while other
            // PushEventType values match no branch and are ignored.
            messageType == PushEventType.PUSH_NOTIFICATION.name ||
                    messageType == PushEventType.RC_INVITE_COMPLETED.name -> {
                val actionNotification = GsonBuilder().create().fromJson(payload, ActionNotification::class.java)
                logger.verbose("processNotification ActionNotification=$actionNotification")

                // Show native notification
                val context = applicationContext
                val title = CommonUtils.orEmpty(StringResources.resolve(actionNotification.title))
                val text = CommonUtils.orEmpty(StringResources.resolve(actionNotification.description))
                NotificationHelper.log.debug("showNotificationForActionNotification showing title=$title text=$text for action=${actionNotification.data}")
                CommonUtils.showNotification(
                    NotificationHelper.buildActionNotification(context, title, text, actionNotification),
                    context,
                    NotificationHelper.NotificationType.ActionNotification.id
                )
            }
        }
    }
}
