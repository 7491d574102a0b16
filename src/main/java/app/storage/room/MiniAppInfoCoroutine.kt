/*
 * Fetches one mini app's local info by app id from the category DAO. The result may be null.
 */
package app.storage.room

import app.bundle.action.MiniAppLocalInfo

class MiniAppInfoCoroutine(private val helper: RoomDatabaseHelper, private val miniAppId:String){
    suspend fun load(): MiniAppLocalInfo?{
        return helper.database.categoryDao().getCategoryItem(miniAppId)

    }
}
