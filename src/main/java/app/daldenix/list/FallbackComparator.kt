package app.daldenix.list

import app.config.compareNullable
import app.form.value.MiniApp

/**
 * The delegate decides first; fallback is compared in ascending order only when the delegate
 * reports a tie.
 */
class FallbackComparator(private val delegate: Comparator<MiniApp>) : Comparator<MiniApp> {
    override fun compare(o1: MiniApp, o2: MiniApp): Int {
        val result = delegate.compare(o1, o2)
        return if (result == 0) { //Calls the delegate, if it returns 0 then applies the second order comparison check.
            o1.fallback compareNullable o2.fallback
        } else {
            result
        }
    }
}
