/*
 * Holds a merchant's till number and name, both empty strings by default.
 */
package app.bundle.model

data class Merchant(
  val tillNumber: String = "", val name: String = "")
