/*
 * Loads every mini app row from the category DAO and attaches each row's local info through a
 * separate per-app lookup with MiniAppInfoCoroutine. It then copies each row into a new MiniApp.
 */
package app.storage.room

import app.miniapp.model2.MiniApp
import app.ui.util.CoroutineExtensions
import kotlin.jvm.internal.Ref

class DaldeNixLoadCoroutine(private val helper: RoomDatabaseHelper, private val daldeNix:Ref.ObjectRef<List<MiniApp>>){
    suspend fun load(): List<MiniApp> {
        val entities = helper.database.categoryDao().getAllCategories()
        entities.forEach {
            // Each row starts one more query through CoroutineExtensions.runSync, so n rows cost
            // n+1 database reads. localInfo can stay null because that lookup returns a nullable
            // value.
            it.localInfo = CoroutineExtensions.runSync { MiniAppInfoCoroutine(helper, it.appId).load() } }
        return entities.map { e ->
            MiniApp().apply {
                appId = e.appId
                serviceId = e.serviceId
                name = e.name
                description = e.description
                rootPath = e.rootPath
                landingPage = e.landingPage
                iconUrl = e.iconUrl
                imageUrl = e.imageUrl
                termsAndConditionsAccepted = e.termsAndConditionsAccepted
                lastAccessTimestamp = e.lastAccessTimestamp
                localInfo = e.localInfo
                status = e.status
                version = e.version
                uniqueCode = e.uniqueCode
                // A new ArrayList is built here, so later changes to the MiniApp's whitelist leave
                // the entity's list alone.
                whitelist = ArrayList(e.whitelist)
                highlighted = e.highlighted
            }
        }
    }
}
