/*
 * Reuses UpdateRequestMoneyStatusResponse unchanged under a separate type name.
 */
package app.api.response.customer

class UpdateRequestMoneyStatusResponseSubtype : UpdateRequestMoneyStatusResponse()
