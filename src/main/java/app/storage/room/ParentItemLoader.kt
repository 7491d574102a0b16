/*
 * Fetches the session row keyed by the item's categoryId through the helper's session DAO and
 * converts it to a DynamicScreenItem, or gives null when no row matches.
 */
package app.storage.room

import app.bundle.action.DynamicScreenItem

class ParentItemLoader(
    private val item: DynamicScreenItem,
    private val helper: ConfigDatabaseHelper,
    private val itemType: DynamicScreenItem.SectionType,
    private val position: Int,
    private val results: MutableList<DynamicScreenItem>
) {
    suspend fun invoke() = helper.database.sessionDao().getSessionItem(item.categoryId)?.toDynamicScreenItem()
}
