/*
 * Keeps SMS sessions in one shared map: send stores each under its srcMsisdn, and createMessage
 * looks one up, giving null if absent.
 */
package app.sms.premium

import app.channel.MessageChannel
import app.sms.securechannel.SmsSession
import java.util.LinkedHashMap

object SmsSessionStore: MessageChannel {
    @JvmField
    var sessions: MutableMap<String, SmsSession> = LinkedHashMap()

    override fun createMessage(msisdn: String): SmsSession? {
        return sessions.get(msisdn)
    }

    override fun send(smsSession: SmsSession) {
        // A session with the same srcMsisdn replaces the earlier one.
        sessions.put(smsSession.srcMsisdn, smsSession)
    }
}
