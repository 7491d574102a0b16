/*
 * Holds a business's id and name, both empty strings by default.
 */
package app.bundle.model

data class Business(
  val businessId: String = "", val name: String = "")
