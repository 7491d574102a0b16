/*
 * Turns stored business categories into BillCategory items, each carrying the billers whose short
 * code matches it. Both lists load first, then billers are bucketed by short code. Every category
 * is then converted and appended to the caller's astResult, which is returned.
 */
package app.storage.room

import android.content.Context
import app.miniapp.model2.Biller
import app.miniapp.model2.BillCategory
import app.mpesa.ui.StringResources
import app.ui.util.CoroutineExtensions

class BusinessCategoriesContinuation(
    val room: RoomDatabaseHelper,
    val astResult: ArrayList<in BillCategory>,
    val context: Context,
) {

    operator fun invoke(): Any {
        // A null load result becomes an empty list.
        val categories = CoroutineExtensions.runBlocking { room.dao.getBusinessCategories() }
            ?: emptyList()
        val billers = CoroutineExtensions.runBlocking { BusinessesLoadCoroutine(room.dao).load() }
            ?: emptyList()
        // Group billers by short code, skipping those without one
        val mapBillers: MutableMap<String, MutableList<Biller>> = mutableMapOf()
        for (biller in billers) {
            val billDetail = biller.toBillDetail()
            billDetail.shortCode?.let {
                if (it.isNotEmpty()) {
                    // Short codes 100, 100, 200 give bucket 100 with two billers and bucket 200
                    // with one.
                    var list = mapBillers[it]
                    if (list == null) {
                        list = mutableListOf()
                        mapBillers[it] = list
                    }
                    list.add(billDetail)
                }
            }
        }
        for (category in categories) {
            val item = BillCategory()
            item.setCode(category.id)
            item.setId(category.shortCode)
            val code = StringResources.getString(context, nameKey = category.name)
            item.setNameKey(code)
            item.setUrlIcon(category.urlIcon)
            item.setParentCategory(category.parentCategory)
            // The lookup uses the code set from category.id, and a category with no bucket gets
            // null businesses.
            item.setBusinesses(mapBillers[item.getCode()])
            astResult.add(item)
        }
        return astResult
    }
}
