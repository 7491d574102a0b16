/*
 * Returns all action list items from the item DAO, with no filtering.
 */
package app.storage.room

import app.bundle.action.ActionListItem

suspend fun ConfigDatabaseHelper.quickActionFetch(): List<ActionListItem> {
    return database.itemDao().getAllItems()
}
