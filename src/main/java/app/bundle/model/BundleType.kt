/*
 * Lists the bundle kinds, each with a string value equal to its name.
 */
package app.bundle.model

enum class BundleType(val value: String) {
  SUB_BUNDLE("SUB_BUNDLE"),
  EXTERNAL_BUNDLE("EXTERNAL_BUNDLE")}
