/*
 * Pairs each service status with its status string, for example BETA_LIVE with "Beta_Live".
 */
package app.movemoney.types

enum class ServiceStatus(val status: String) {
    LIVE("Live"),
    DISABLE("Disabled"),
    BETA("Beta"),
    BETA_LIVE("Beta_Live"),
    DELETED("Deleted")
}
