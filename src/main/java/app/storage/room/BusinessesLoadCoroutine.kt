/*
 * Suspends while the config database's notification DAO returns all its rows as bill items.
 */
package app.storage.room

import app.data.recent.BillItem

class BusinessesLoadCoroutine(private val helper: ConfigDatabaseHelper){
    suspend fun load(): List<BillItem>{
        return helper.database.notificationDao().getAllNotifications()
    }
    }
