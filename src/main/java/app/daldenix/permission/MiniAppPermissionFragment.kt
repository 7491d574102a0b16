/*
 * Shows a mini app's permission prompt on top of the base error screen. The icon, title, message
 * and single confirmation button are chosen from the permission type passed in the arguments, and
 * a title or description given in the arguments takes priority over the defaults. The button
 * either opens the notification settings or starts a runtime permission request. The outcome goes
 * to a view model taken from the parent fragment, either from the request callback or, for
 * notifications, when the screen resumes.
 */
package app.daldenix.permission

import android.content.pm.PackageManager
import android.view.View
import app.miniapp.bridge.MiniAppViewModel
import app.miniapp.bridge.PermissionType
import app.miniapp.model.MiniAppPermission
import app.config.areNotificationsEnabled
import app.config.openNotificationSettings
import app.ui.error.BaseErrorFragment
import app.ui.error.BaseErrorFragment.ButtonConfig
import app.ui.error.BaseErrorFragment.ButtonStyle
import com.ixvoza.mpesa.R
import org.koin.androidx.viewmodel.ext.android.getViewModel

class MiniAppPermissionFragment : BaseErrorFragment("MiniAppPermission") {

  /**
   * The params passed to this Fragment.
   */
  val miniAppPermission: MiniAppPermission by lazy {
    // The argument must be stored under ARGUMENTS_PERMISSION before first access, or the !!
    // assertion throws; requireArguments also throws if no arguments bundle was set.
    requireArguments().getParcelable<MiniAppPermission>(ARGUMENTS_PERMISSION)!!
  }

  /**
   * ViewModel shared with the parent Fragment.
   */
  private val permissionStateLazy: MiniAppViewModel by lazy {
    // Looked up from the parent fragment, so this fragment must be hosted as a child; the lookup
    // happens on first use, in a result callback or onResume.
    requireParentFragment().getViewModel<MiniAppViewModel>()
  }

  /**
   * Internal ViewModels for this Fragment.
   */
  override fun onCreateViewModels() {}

  override fun getIconResId(): Int {
    return when (miniAppPermission.permission) {
      PermissionType.CAMERA -> R.drawable.ic_camera
      PermissionType.LOCATION -> R.drawable.ic_map
      PermissionType.STORAGE -> R.drawable.ic_folder
      PermissionType.NOTIFICATIONS -> R.drawable.ic_warning_notification
    }
  }

  override fun getTitle(): String {
    // A non-null title from the arguments wins, and only a null title falls back to the per-type
    // default string.
    return miniAppPermission.title ?: when (miniAppPermission.permission) {
      PermissionType.CAMERA -> getString(R.string.daldenix_permissions_title_camera)
      PermissionType.LOCATION -> getString(R.string.daldenix_permissions_title_location)
      PermissionType.STORAGE -> getString(R.string.daldenix_permissions_title_storage)
      PermissionType.NOTIFICATIONS -> getString(R.string.daldenix_permissions_title_notifications)
    }
  }

  override fun getMessage(): CharSequence {
    // As with the title, a null description falls back to the per-type default message.
    return miniAppPermission.description ?: when (miniAppPermission.permission) {
      PermissionType.CAMERA -> getString(R.string.daldenix_permissions_message_camera)
      PermissionType.LOCATION -> getString(R.string.daldenix_permissions_message_location)
      PermissionType.STORAGE -> getString(R.string.daldenix_permissions_message_storage)
      PermissionType.NOTIFICATIONS -> getString(R.string.daldenix_permissions_message_notifications)
    }
  }

  override fun getPrimaryButton(): ButtonConfig? {
    val type = ButtonStyle.CONFIRMATION
    val title = when (miniAppPermission.permission) {
      PermissionType.CAMERA -> getString(R.string.daldenix_permissions_button_camera)
      PermissionType.LOCATION -> getString(R.string.daldenix_permissions_button_location)
      PermissionType.STORAGE -> getString(R.string.daldenix_permissions_button_storage)
      PermissionType.NOTIFICATIONS -> getString(R.string.daldenix_permissions_button_notifications)
    }
    // Notifications have no runtime request here, so the user is sent to system settings and the
    // result is read in onResume; every other type requests its one mapped permission name under
    // its own request code.
    val action = View.OnClickListener {
      when (miniAppPermission.permission) {
        PermissionType.NOTIFICATIONS -> openNotificationSettings(requireContext())
        else -> requestPermissions(
          arrayOf(miniAppPermission.permission.appPermission.permissionName),
          miniAppPermission.permission.appPermission.requestCode
        )
      }
    }

    return ButtonConfig(type, title, action)
  }

  override fun shouldShowMenu(): Boolean = true

  override fun onDestroy() {
    super.onDestroy()
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
  ) {
    // Results for other request codes are ignored. Only the first grant result is read, since one
    // permission is requested; an empty result array makes firstOrNull return null, so granted is
    // false.
    if (requestCode == miniAppPermission.permission.appPermission.requestCode) {
      val granted = grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED
      permissionStateLazy.onPermissionChecked(granted)
    }
  }

  override fun onResume() {
    super.onResume()
    if (miniAppPermission.permission == PermissionType.NOTIFICATIONS) {
      val granted = areNotificationsEnabled(
        requireContext(),
        getString(R.string.notifications_channel_id)
      )
      // Only a positive result is reported; while notifications stay disabled, each resume reports
      // nothing.
      if (granted) permissionStateLazy.onPermissionChecked(true)
    }
  }

  companion object {

    /**
     * Bundle key under which the MiniAppPermission parcelable is read by miniAppPermission.
     */
    internal const val ARGUMENTS_PERMISSION = "permission"

  }
}
