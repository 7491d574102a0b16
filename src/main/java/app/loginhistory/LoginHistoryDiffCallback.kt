/*
 * Drives ListAdapter diffing of login entries: two entries are the same item only when they are
 * the identical object, and their contents match when equals holds.
 */
package app.loginhistory

import app.bundle.action.LoginHistoryEntry
import androidx.recyclerview.widget.DiffUtil

class LoginHistoryDiffCallback : DiffUtil.ItemCallback<LoginHistoryEntry>() {

   override fun areContentsTheSame(oldItem: LoginHistoryEntry, newItem: LoginHistoryEntry): Boolean {
      return oldItem == newItem
   }

   override fun areItemsTheSame(oldItem: LoginHistoryEntry, newItem: LoginHistoryEntry): Boolean {
      return oldItem === newItem
   }

}
