/*
 * Defines a login analytics event named after the chosen LoginEventType constant, plus string
 * parameter keys grouped under LoginEventParam.
 */
package app.analytics.events

import app.analytics.event.AnalyticsEvent

class LoginEvent(eventType: LoginEventType) : AnalyticsEvent(eventType.name) {

    enum class LoginEventType {
        LoginSmsPermissionsError,
        LoginSmsPermissionsAllowed,
        LoginMsisdnError
    }

    enum class LoginEventParam(val key: String) {
        SmsPermissionsError("shown_premium_sms_permission_error"),
        MsisdnErrorCode("error_code"),
        MsisdnErrorMessage("error_message")
    }
}
