/*
 * Holds an optional overdraft amount and validation id, both null by default.
 */
package app.bundle.model

import java.math.BigDecimal

data class OverdraftConfirmation(
  val amount: BigDecimal? = null,
  val validationId: String? = null
)
