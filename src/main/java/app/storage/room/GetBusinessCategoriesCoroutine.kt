/*
 * Returns every row of the invoice DAO's getAllInvoices query, unfiltered.
 */
package app.storage.room

suspend fun ConfigDatabaseHelper.getBusinessCategories() =
    database.invoiceDao().getAllInvoices()
