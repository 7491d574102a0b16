/*
 * Renders login history entries as RecyclerView rows. The ListAdapter diffs submitted lists with
 * LoginHistoryDiffCallback, and onCreateViewHolder inflates one row layout. onBindViewHolder then
 * fills that row's icon, device label and date text. There is only one view type, so every holder
 * is cast to LoginHistoryViewHolder. The date is shown as elapsed minutes or hours when the login
 * is on the current day, and as a formatted date otherwise.
 */
package app.loginhistory

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.bundle.action.DeviceType
import app.bundle.action.LoginHistoryEntry
import app.bundle.action.LoginResult
import app.config.formatDate
import app.config.inflateView
import app.config.injectLogger
import app.config.isSameDay
import app.config.lazyDefault
import app.language.LanguageManager
import com.ixvoza.mpesa.R
import androidx.recyclerview.widget.ListAdapter
import java.util.Calendar

class LoginHistoryAdapter : ListAdapter<LoginHistoryEntry, RecyclerView.ViewHolder>(LoginHistoryDiffCallback()) {

   private val logger by injectLogger(this)

   /**
    * Used only for logins from an earlier day, together with the language that LanguageManager
    * returns for the context.
    */
   val dateFormatPattern = "dd MMMM, HH:mm"

   override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      (holder as LoginHistoryViewHolder).run {
         val device = getItem(position)

         // Any device type other than ANDROID is labelled iOS.
         val deviceType = when (device.deviceType) {
            DeviceType.ANDROID -> itemView.context.getString(R.string.label_android)
            else -> itemView.context.getString(R.string.label_ios)
         }

         mobileView.value.text = itemView.context.getString(R.string.login_history_entry, deviceType)

         // Both branches set an image so that a recycled holder never keeps the previous row's
         // icon.
         if (device.result == LoginResult.SUCCESS) {
            iconView.value.setImageResource(R.drawable.ic_mobile_phone)
         }
         else {
            iconView.value.setImageResource(R.drawable.ic_error)
         }
         val loginDate = Calendar.getInstance().apply { timeInMillis = device.loginDate }

         logger.verbose("LoginHistoryEntryViewHolder bind deviceType=$deviceType date=${loginDate.time}")

         val dateText: String = with(itemView.context) {
            // calc date string based on login date & current time
            val c = Calendar.getInstance()
            if (isSameDay(c, loginDate)) {
               // Hours and minutes are counted from the elapsed time since the login.
               val elapsedMin = ((c.timeInMillis - loginDate.timeInMillis) / 60000L).toInt()
               // Integer division truncates: 125 elapsed minutes gives hourDiff 2, and 59 minutes
               // gives 0.
               val hourDiff = elapsedMin / 60
               // hourDiff 1 uses the singular hour text, 0 falls into the minute branch, and 2 or
               // more uses the plural hour text with the count.
               when {
                  hourDiff == 1 -> {
                     // one hour
                     getString(R.string.login_history_today_hour_1)
                  }

                  hourDiff < 1 -> {
                     // minutes
                     val min = elapsedMin
                     // 0 and 1 minute both use the singular text; a login 30 seconds ago has
                     // elapsedMin 0. A negative elapsed time also ends up here.
                     if (min <= 1) getString(R.string.login_history_today_min_1)
                     else getString(R.string.login_history_today_min, min.toString())
                  }

                  else -> {
                     // more than one hour
                     getString(R.string.login_history_today_hour, hourDiff.toString())
                  }
               }
            }
            else {
               // login date is not from today
               loginDate.time.formatDate(dateFormatPattern, LanguageManager.getLanguage(this))
            }
         }
         dateView.value.text = dateText
      }
   }

   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      return LoginHistoryViewHolder(parent.inflateView(R.layout.login_history_entry_row))
   }

   /**
    * Each view lookup is wrapped in lazyDefault and read through value when the row is bound.
    */
   internal inner class LoginHistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
      val iconView = lazyDefault { itemView.findViewById<AppCompatImageView>(R.id.loginEntryIcon) }
      val mobileView = lazyDefault { itemView.findViewById<AppCompatTextView>(R.id.loginEntryMobile) }
      val dateView = lazyDefault { itemView.findViewById<AppCompatTextView>(R.id.loginEntryDate) }
   }

}
