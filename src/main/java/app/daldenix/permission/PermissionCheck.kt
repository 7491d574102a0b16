/*
 * Declares a single readiness query, isReady, for implementers to answer.
 */
package app.daldenix.permission

interface PermissionCheck {
    fun isReady(): Boolean
}
