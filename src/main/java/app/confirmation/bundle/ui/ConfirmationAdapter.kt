/*
 * Renders payment recipients in one of two modes: a summary before confirming, or a per-recipient
 * transaction result. The single showLoadingRow flag sets the view type of every row.
 * onCreateViewHolder picks the holder class from that type, and onBindViewHolder dispatches on the
 * class to the matching bind method. Both binders read only RecipientContactItem entries and
 * attach click listeners built from the holder and the item.
 */
package app.confirmation.bundle.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.bundle.model.PaymentItem
import app.bundle.model.ReverseState
import app.bundle.model.ValidationError
import app.config.CommonUtils
import app.confirmation.adapter.ConfirmationActions
import app.payment.config.Features
import app.shortcut.api.ShortcutCapabilitiesImpl
import com.ixvoza.mpesa.R

internal class ConfirmationAdapter(private val listener: ConfirmationActions) : ListAdapter<PaymentItem, RecyclerView.ViewHolder>(
    BundleDiffCallback()
) {

    /**
     * This flag is not per row. True makes every position type 1 (result details), and false makes
     * every position type 0 (summary). This class issues no refresh when the flag changes.
     */
    var showLoadingRow:Boolean = false

    override fun getItemViewType(position: Int): Int {
        return if (showLoadingRow) {
            1
        } else {
            0
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is SummaryViewHolder) {
            bindSummaryViewHolder(position, viewHolder)
        } else if (viewHolder is ConfirmationDetailsHolder){
            bindConfirmationDetailsHolder(viewHolder,position)
        }
    }

    // View type 1 shows the transaction result, 0 the summary before confirming
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1){
            // Both view types inflate the same layout. Only the holder class and its binding
            // differ.
            ConfirmationDetailsHolder(LayoutInflater.from(parent.context).inflate(R.layout.confirmation_item_recipient, parent, false), listener)
        } else{
            SummaryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.confirmation_item_recipient, parent, false), listener)
        }
    }

    private fun bindSummaryViewHolder(position: Int, holder: SummaryViewHolder) {
        // Every item is assumed to be a RecipientContactItem, so any other PaymentItem subtype
        // throws ClassCastException here.
        val item = getItem(position) as PaymentItem.RecipientContactItem
        val isLoading = item.isLoading
        CommonUtils.setVisibilityDefault(holder.progressBar, isLoading, false)
        CommonUtils.setVisibilityOrInvisible(holder.groupValues, !isLoading, true)
        // The network is added through a format string only when it is non-empty and
        // Features.isSendMoneyEnabled is true. Otherwise the bare msisdn is shown.
        holder.msisdnView.text =
            if (item.network.isNullOrEmpty() || !Features.isSendMoneyEnabled) {
                item.msisdn
            } else {
                holder.itemView.context.getString(
                    R.string.send_money_to_many_recipients_network,
                    item.network,
                    item.msisdn
                )
            }
        // Only the two validation errors set hasError. Any other state shows the fee formatted
        // with the item's currency, or the unavailable label when fee is null.
        val (description, hasError) = when (item.errorState) {
            ValidationError.INVALID_NUMBER -> {
                holder.itemView.context.getString(R.string.send_money_to_many_invalid_number) to true
            }

            ValidationError.INVALID_NETWORK -> {
                holder.itemView.context.getString(R.string.send_money_to_many_network_unavailable) to true
            }

            else -> {
                if (item.fee == null) {
                    holder.itemView.context.getString(R.string.confirmation_screen_label_unavailable) to false
                } else {
                    holder.itemView.context.getString(
                        R.string.send_money_to_many_recipients_fee,
                        CommonUtils.formatDecimalAmount(item.fee, item.currency)
                    ) to false
                }
            }
        }
        holder.descriptionView.text = description
        holder.descriptionView.errorState = hasError
        holder.amountView.isActivated = false
        holder.amountView.text = CommonUtils.formatDecimalAmount(item.amount, item.currency)
        holder.amountView.errorState = hasError
        CommonUtils.setVisibilityDefault(holder.iconError, !isLoading && hasError, false)

        holder.nameView.text = holder.resolveDisplayName(
            item.msisdn,
            item.name,
            item.registrationStatus
        )

        // A fresh listener is set on each bind, so it holds the item now at this position and not
        // one from an earlier bind of a recycled view.
        holder.itemView.setOnClickListener(ErrorActionClickListener(holder, item))
    }

    private fun bindConfirmationDetailsHolder(holder:ConfirmationDetailsHolder, position: Int)
    {
        val item = getItem(position) as PaymentItem.RecipientContactItem
        // Result mode requires transactionResponse on every item, and a null value throws here.
        holder.model = item.transactionResponse!!
        CommonUtils.setVisibilityDefault(holder.progressBar, false, false)
        CommonUtils.setVisibilityDefault(holder.groupValues, true, false)
        holder.msisdn.text = item.msisdn
        // The resolved label is written back into item.name. This changes the list item itself,
        // and later binds pass that label back into resolveDisplayName.
        item.name = holder.resolveDisplayName(item.msisdn, item.name, item.registrationStatus)
        holder.name.text = item.name
        // A non-null, non-empty errorCode marks the transaction as failed.
        val hasError = CommonUtils.isNotNullOrEmpty(holder.model.errorCode)
        holder.amount.isActivated = true
        holder.amount.text = CommonUtils.formatDecimalAmount(item.amount, item.currency)
        holder.amount.errorState = hasError
        CommonUtils.setVisibilityDefault(holder.errorIcon, hasError, false)
        // Reverse is shown only when reversal is enabled, the state is not NONE and there is no
        // error. REVERSIBLE activates it with the reversible text, and any other state gets the
        // reversed text.
        val canReverse =
            ShortcutCapabilitiesImpl.isReversalEnabled() && holder.model.reverseState != ReverseState.NONE
        CommonUtils.setVisibilityDefault(holder.reverse, canReverse && !hasError, false)
        if (holder.model.reverseState == ReverseState.REVERSIBLE) {
            holder.reverse.isActivated = true
            holder.reverse.text =
                holder.getString(R.string.send_money_to_many_payment_confirmed_reversible)
        } else {
            holder.reverse.isActivated = false
            holder.reverse.text =
                holder.getString(R.string.send_money_to_many_payment_confirmed_reversed)
        }
        holder.description.errorState = hasError
        CommonUtils.setVisibilityOrInvisible(holder.description, hasError, canReverse)
        holder.description.text = holder.getString(R.string.send_money_to_many_payment_transaction_failed)
        holder.itemView.setOnClickListener(
            DetailsClickListener(holder, hasError, item)
        )
    }

}
