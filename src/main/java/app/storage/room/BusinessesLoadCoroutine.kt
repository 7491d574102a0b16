package app.storage.room

class BusinessesLoadCoroutine(private val helper: ConfigDatabaseHelper){
    /**
     * Passes the notification DAO result straight through, without mapping it.
     */
    suspend fun load(): List<BusinessNotificationEntity>{
        return helper.database.notificationDao().getAllNotifications()
    }
    }
