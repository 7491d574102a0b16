/*
 * Holds validation details. Only the valid flag can be reassigned after construction.
 */
package app.bundle.model

class ValidationDetails(
  var valid: Boolean?,
  val reference: String?,
  val code: String?,
  val message: String?,
  val detail: String?,
)
