package app.storage.room

class DiscoverCardsLoadCoroutine(private val helper: ConfigDatabaseHelper){
    /**
     * Passes the loyalty DAO result straight through, without mapping it.
     */
    suspend fun load(): List<DiscoverLoyaltyEntity>{
        return helper.database.loyaltyDao().getAllLoyalty()
    }
    }
