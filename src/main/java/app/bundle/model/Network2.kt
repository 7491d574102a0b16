/*
 * Holds a single network name, which is empty by default.
 */
package app.bundle.model

data class Network2(
  val networkName: String = "")
