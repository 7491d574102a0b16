package app.ui.base2

import android.content.Context
import s.a.b_2

open class AppFragment(customTag: String) : BaseFragment(customTag) {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        G0().i_2.a(this,
                object : b_2(true) {
                    override fun a() {
                        // Child entries are popped first. When x() holds one entry or fewer, a is
                        // cleared before G0().onBackPressed().
                        if (popChildFragmentIfAny()) return
                        if (x().K() > 1) {
                            x().Z()
                        } else {
                            a = false
                            G0().onBackPressed()
                        }
                    }
                })
    }

    /**
     * Returns true only when it popped an entry.
     */
    open fun popChildFragmentIfAny(): Boolean {
        if (x().K() > 1) {
            x().Z()
            return true
        }
        return false
    }

    override fun onCreateViewModels() = Unit

    override fun h0() {
        super.h0()
        onCreateViewModels()
    }

}
