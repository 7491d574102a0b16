/*
 * Holds a contact's msisdn, name and whether it has an identifier.
 */
package app.bundle.model

data class Contact(
  val msisdn: String = "", val name: String = "",
  val hasIdentifier: Boolean = false)
