/*
 * Enumerates three push event kinds; declaration order fixes each ordinal.
 */
package app.events

enum class PushEventType {
    CM_REQUEST_MONEY_PAYLOAD,
    PUSH_NOTIFICATION,
    RC_INVITE_COMPLETED
}
