package app.loginhistory

import app.bundle.action.LoginHistoryEntry
import s.t.a.n.d

/**
 * a compares with equals and b with reference identity, so an equal but newly created entry passes
 * a and fails b.
 */
class LoginHistoryDiffCallback : d<LoginHistoryEntry>() {

   override fun a(oldItem: LoginHistoryEntry, newItem: LoginHistoryEntry): Boolean {
      return oldItem == newItem
   }

   override fun b(oldItem: LoginHistoryEntry, newItem: LoginHistoryEntry): Boolean {
      return oldItem === newItem
   }

}
