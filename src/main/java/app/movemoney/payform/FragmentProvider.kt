/*
 * Declares one hook for supplying a Fragment, which may be null.
 */
package app.movemoney.payform

import androidx.fragment.app.Fragment

interface FragmentProvider {
    fun getFragment(): Fragment?
}
