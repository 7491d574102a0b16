/*
 * Maps a category name to the businesses configured under it, using the user session's pickable
 * lists of categories and businesses.
 */
package app.business

import app.bundle.action.ConfigEntity
import app.manager.AppManager
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigDynamicListModule
import com.calmetra.ConfigurationManagerLib.entities.modules.PickableEntity

/**
 * Looks up the configured businesses of a bill category.
 */
object BusinessCategories {
fun getBusinessesForCategory(category: String): List<PickableEntity> {
    val businesses = ArrayList<PickableEntity>()
    // Only the first category whose label matches, ignoring case, is used; no match or an empty
    // code returns the empty list below.
    val code: String? = AppManager.getInstance().userSession.getPickableEntities(ConfigDynamicListModule.ListItemType.BUSINESS_CATEGORY).firstOrNull() {
        category.equals(it.label, ignoreCase = true)
    }?.code
    if (code.isNullOrEmpty()) {
        return businesses
    }
    for (entity in AppManager.getInstance().userSession.getPickableEntities(ConfigDynamicListModule.ListItemType.BUSINESS)) {
        // Only ConfigEntity items are kept, and only when their id equals that category code.
        if (entity !is ConfigEntity) {
           continue
        }
        if (code != entity.id) {
            continue
        }
        businesses.add(entity)
    }
    return businesses
}
}
