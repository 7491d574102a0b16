/*
 * Loads dynamic screen items for one section type, matched by the enum constant's name.
 */
package app.storage.room

import app.bundle.action.DynamicScreenItem

class DynamicScreensLoadCoroutine(private val helper: ConfigDatabaseHelper, private val screenType:DynamicScreenItem.SectionType, private val pin:Int, private val itemsToAdd:MutableList<DynamicScreenItem>){
    suspend fun load(): List<DynamicScreenItem>{
      // A nonzero pin queries rows for that user. A pin of 0 queries rows by device instead.
      return  if (pin != 0){
            helper.database.sessionDao().getSessionsByUser(screenType.name, pin)
        } else {
            helper.database.sessionDao().getSessionsByDevice(screenType.name)
        }
    }

}
