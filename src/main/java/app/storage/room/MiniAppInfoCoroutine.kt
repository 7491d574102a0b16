package app.storage.room

class MiniAppInfoCoroutine(private val helper: RoomDatabaseHelper, private val miniAppId:String){
    /**
     * Null when no info row matches the given mini app id.
     */
    suspend fun load(): MiniAppInfoEntity?{
        return helper.database.categoryDao().getCategoryItem(miniAppId)

    }
}
