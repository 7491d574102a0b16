/*
 * Orders pickable entities by descending amount, reading a ConfigEntity's name as a number; other
 * entities and unparsable names count as zero.
 */
package app.business

import app.bundle.action.ConfigEntity
import com.calmetra.ConfigurationManagerLib.entities.modules.PickableEntity

class AmountComparator: Comparator<PickableEntity> {
    override fun compare(o1: PickableEntity, o2: PickableEntity): Int {

        fun PickableEntity.amount(): Double =
            (this as? ConfigEntity)?.name?.toDoubleOrNull() ?: 0.00

        return compareValues(o2.amount(), o1.amount())
    }
}
