/*
 * Holds one money request row and fills its four text views from values the adapter extracts.
 * Views are found through lazyDefault delegates. bind writes the contact name (blank when null),
 * the phone number, and an amount formatted with its currency by formatAmountStringDefault. It
 * also writes a localized, colour-coded status, chosen by matching the status string against
 * RequestStatus names; the adapter passes the enum's name.
 */
package requestmoney.list.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.bundle.action.RequestMoney
import app.config.formatAmountStringDefault
import app.config.lazyDefault
import app.requestmoney.list.ItemClickListener
import com.ixvoza.mpesa.R

/**
 * listType and listener are not used by bind; the adapter reads them from the holder while
 * binding.
 */
internal class RequestMoneyViewHolder(
    val view: View,
    val listType: Int,
    val listener: ItemClickListener) : RecyclerView.ViewHolder(view) {

    val contactNameView: AppCompatTextView by lazyDefault {
        view.findViewById<AppCompatTextView>(R.id.requestContactName)
    }

    val contactMsisdnView: AppCompatTextView by lazyDefault {
        view.findViewById<AppCompatTextView>(R.id.requestContactMsisdn)
    }

    val amountView: AppCompatTextView by lazyDefault {
        view.findViewById<AppCompatTextView>(R.id.requestAmount)
    }

    val statusView: AppCompatTextView by lazyDefault {
        view.findViewById<AppCompatTextView>(R.id.requestState)
    }

    fun bind(
        contactName: String?,
        contactMsisdn: String?,
        amount: String?,
        status: String?,
        currency: String?) {

        // The name falls back to an empty string, while a null phone number is passed to the view
        // as it is.
        contactNameView.text = contactName ?: ""
        contactMsisdnView.text = contactMsisdn
        amountView.text = formatAmountStringDefault(amount, currency)

        // Statuses are matched by name: CANCELED and EXPIRED are grey, MARKED_AS_PAID and PAID
        // blue, PENDING orange, REJECTED red. A status matching none of these leaves statusView's
        // text and colour as they were from the previous bind, which matters because holders are
        // recycled.
        when {
            status == RequestMoney.RequestStatus.CANCELED.name -> {
                statusView.setTextColor(view.context.getColor(R.color.grey))
                statusView.text = view.context.getString(R.string.request_money_requests_list_canceled_status)
            }
            status == RequestMoney.RequestStatus.EXPIRED.name -> {
                statusView.setTextColor(view.context.getColor(R.color.grey))
                statusView.text = view.context.getString(R.string.request_money_requests_list_expired_status)
            }
            status == RequestMoney.RequestStatus.MARKED_AS_PAID.name -> {
                statusView.setTextColor(view.context.getColor(R.color.vodafone_blue))
                statusView.text = view.context.getString(R.string.request_money_requests_list_marked_as_paid_status)
            }
            status == RequestMoney.RequestStatus.PAID.name -> {
                statusView.setTextColor(view.context.getColor(R.color.vodafone_blue))
                statusView.text = view.context.getString(R.string.request_money_requests_list_paid_status)
            }
            status == RequestMoney.RequestStatus.PENDING.name -> {
                statusView.setTextColor(view.context.getColor(R.color.vodafone_orange))
                statusView.text = view.context.getString(R.string.request_money_requests_list_pending_status)
            }
            status == RequestMoney.RequestStatus.REJECTED.name -> {
                statusView.setTextColor(view.context.getColor(R.color.welcome_screen_red))
                statusView.text = view.context.getString(R.string.request_money_requests_list_rejected_status)
            }
        }
    }
}
