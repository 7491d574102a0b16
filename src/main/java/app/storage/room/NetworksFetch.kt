/*
 * Looks up UserNetworks by id through the card limit DAO, else null.
 */
package app.storage.room

import app.bundle.action.UserNetworks

suspend fun ConfigDatabaseHelper.networksFetch(id: String): UserNetworks? {
    return database.cardLimitDao().getCardLimit(id)
}
