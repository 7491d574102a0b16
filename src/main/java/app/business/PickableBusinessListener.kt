/*
 * Receives the PickedBusinessData of a tapped business row.
 */
package app.business

import app.bill.selection.PickedBusinessData

interface PickableBusinessListener {
    fun onEntityClick(entity: PickedBusinessData)
}
