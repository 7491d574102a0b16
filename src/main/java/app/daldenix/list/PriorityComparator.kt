package app.daldenix.list

import app.config.compareNullable
import app.form.value.MiniApp

/**
 * Orders by priority in descending order; equal priorities return 0 so a wrapping comparator can
 * break the tie.
 */
class PriorityComparator : Comparator<MiniApp> {
    override fun compare(o1: MiniApp, o2: MiniApp): Int {
        return o2.priority compareNullable o1.priority //Compares in reverse order, that way highest priorities are sorted first
    }
}
