/*
 * Lists the three bundle categories: SMS, CALLS and DATA.
 */
package app.bundle.model

enum class BundleCategory {
  SMS, CALLS, DATA
}
