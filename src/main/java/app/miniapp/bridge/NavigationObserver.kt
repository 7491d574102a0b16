/*
 * Shows the screen named by each observed value inside the Mini App fragment. It can open a single
 * or multiple contact picker, open a permission fragment built from the view model's pending
 * request, or hide the content already shown. Null and any other screen do nothing.
 */
package app.miniapp.bridge

import android.os.Bundle

import androidx.lifecycle.Observer
import app.contacts.ContactActivityType
import app.contacts.ContactsManagerFragment
import app.daldenix.permission.MiniAppPermissionFragment
import app.miniapp.model.MiniAppScreen
import com.ixvoza.mpesa.R

internal class NavigationObserver(private val fragment: MiniAppFragment) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        when (it as MiniAppScreen?) {
            // Both pickers use the same title string and differ only in the contact activity type.
            MiniAppScreen.ContactsPicker -> fragment.showFragment(
                ContactsManagerFragment.newInstance(ContactActivityType.SELECT_CONTACT),
                fragment.getString(R.string.contacts_pick_contact_title)
            )
            MiniAppScreen.MultipleContactsPicker -> fragment.showFragment(
                ContactsManagerFragment.newInstance(
                    ContactActivityType.SELECT_MULTIPLE_CONTACT
                ), fragment.getString(R.string.contacts_pick_contact_title)
            )
            MiniAppScreen.RequestPermission -> {
                // The view model has to hold a permission request before it posts this screen, or
                // this line throws.
                val value = fragment.viewModel.permissionRequest!!
                val fragmentPermission = MiniAppPermissionFragment()
                val arguments = Bundle()
                // The request is passed to the permission fragment as a parcelable under the key
                // "permission".
                arguments.putParcelable("permission", value)
                fragmentPermission.arguments = arguments
                // Adding the permission name to the tag gives each permission type its own tag.
                fragmentPermission.customTag = "${fragmentPermission.customTag}_${value.permission.name}"
                fragment.showFragment(fragmentPermission, overLap = false)
            }
            MiniAppScreen.DismissFragment -> fragment.hideFragmentContent()
            else -> Unit
        }
    }
}
