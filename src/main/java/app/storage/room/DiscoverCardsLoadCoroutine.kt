/*
 * Returns all rows from the config database's loyalty DAO as discover cards.
 */
package app.storage.room

import app.bundle.action.DiscoverCard

class DiscoverCardsLoadCoroutine(private val helper: ConfigDatabaseHelper){
    suspend fun load(): List<DiscoverCard>{
        return helper.database.loyaltyDao().getAllLoyalty()
    }
    }
