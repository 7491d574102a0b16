/*
 * Renders a transaction confirmation as a RecyclerView list of PaymentItem rows, choosing one of
 * six view types per item and binding each to its own holder. updateResource is the entry point:
 * it copies the loading flag, the details type and the charges type from a Resource into adapter
 * fields, then submits the item list. Binding reads those shared fields to decide, row by row,
 * whether to show a spinner or the formatted value. The withdraw-fee row writes the checkbox state
 * back into its PaymentItem, so that item is the place where the user's choice is kept.
 */
package app.confirmation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.bundle.action.RequestMoney.RequestStatus
import app.bundle.model.PaymentItem.FeeAmount.FeeType
import app.bundle.model.PaymentItem
import app.bundle.model.Resource
import app.bundle.model.TransactionConfirmation
import app.bundle.model.TransactionDetailsType
import app.bundle.model.UpsellState
import app.config.formatAmountStringWithCurrency
import app.config.formatDecimalAmount
import app.config.fromHtmlCompat
import app.config.orDefaultIfBlank
import app.config.setVisibilityOrInvisible
import app.confirmation.bundle.ui.BundlePlansHolder
import app.confirmation.bundle.ui.InfoViewHolder
import app.confirmation.bundle.ui.LoadingViewHolder
import app.mpesa.ui.StringResources
import com.ixvoza.mpesa.R
import java.math.BigDecimal

/**
 * List adapter whose rows are diffed with ListItemDiffCallback; the listener is handed only to the
 * addressee rows built in onCreateViewHolder.
 */
class TransactionConfirmationAdapter(val listener: ConfirmationActions) :
    ListAdapter<PaymentItem, RecyclerView.ViewHolder>(ListItemDiffCallback()) {

    /**
     * True while the last Resource given to updateResource was Resource.Loading; each amount, fee,
     * rate and addressee row checks it when bound.
     */
    var isDataLoading = false

    /**
     * Read when an addressee row binds, so updateResource must run before the first list is shown
     * or that read throws UninitializedPropertyAccessException.
     */
    lateinit var transactionDetailsType: TransactionDetailsType

    /**
     * Only the total row reads this: the shared loading flag hides the total only when the charges
     * type is APPLY.
     */
    var chargesType: UpsellState = UpsellState.NONE

    /**
     * Picks the holder type by the item's class; several amount, fee and rate classes share
     * IDENTIFIED and so share LoadingViewHolder, and any class not listed throws instead of
     * falling back to a default row.
     */
    override fun getItemViewType(position: Int) = when (val item = getItem(position)) {
        is PaymentItem.NamedItem -> ADDRESSEE
        is PaymentItem.TotalAmount -> TOTAL_AMOUNT
        is PaymentItem.ConvertedAmount -> CONVERTED_AMOUNT
        is PaymentItem.IdentifiedItem -> IDENTIFIED
        is PaymentItem.FeeAmount -> IDENTIFIED
        is PaymentItem.PartialAmount -> IDENTIFIED
        is PaymentItem.PartialInternationalAmount -> IDENTIFIED
        is PaymentItem.ConvertedItem -> IDENTIFIED
        is PaymentItem.RateItem -> IDENTIFIED
        is PaymentItem.BundlePlanItems -> BUNDLE_PLANS
        is PaymentItem.WithdrawFeeAmount -> WITHDRAW_FEE
        else -> throw IllegalArgumentException("Invalid type of data $position")
    }

    /**
     * Dispatches on the holder's class, not the view type, then casts getItem(position) to the
     * class that getItemViewType paired with that holder; the cast only holds while both methods
     * keep the same pairings.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            holder is TotalAmountViewHolder -> {
                val item = getItem(position) as PaymentItem.TotalAmount
                holder.label.text =
                    holder.itemView.context.getString(R.string.confirmation_label_total)
                // The item's own flag always wins; the shared flag counts only with APPLY charges.
                // Example: isDataLoading true, chargesType NONE, item.loading false gives loading
                // false, so the amount is shown at once.
                val loading = item.loading == true || (isDataLoading && chargesType == UpsellState.APPLY)
                holder.progressBar.setVisibilityOrInvisible(loading)
                holder.value.setVisibilityOrInvisible(!loading, true)
                if (!loading) {
                    // A null amount shows the unavailable label in place of a number.
                    holder.value.text = item.amount?.formatDecimalAmount(item.currency)
                        ?: holder.itemView.context.getString(R.string.confirmation_screen_label_unavailable)
                }
            }
            holder is ConvertedAmountViewHolder -> {
                val item = getItem(position) as PaymentItem.ConvertedAmount
                holder.label.text =
                    holder.itemView.context.getString(R.string.common_confirm_label_converted)
                // Unlike the total row, any shared loading state hides this value, and the spinner
                // is GONE rather than invisible when idle.
                val loading = isDataLoading || item.loading
                holder.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
                holder.value.visibility = if (loading) View.INVISIBLE else View.VISIBLE
                if (!loading) {
                    // Zero is treated like null: an amount of 0.00 has signum 0 and shows the
                    // unavailable label, while 12.50 is formatted with the item's currency.
                    holder.value.text = item.amount.takeIf { it != null && it.signum() != 0 }?.formatDecimalAmount(item.currency)
                        ?: holder.itemView.context.getString(R.string.confirmation_screen_label_unavailable)
                }
            }
            holder is InfoViewHolder -> {
                val item = getItem(position) as PaymentItem.NamedItem
                // Addressee rows wait for data only when the details type is CNS_ONS or BOTH; with
                // any other type they show at once even while loading.
                val loading = isDataLoading && (
                        transactionDetailsType == TransactionDetailsType.CNS_ONS ||
                                transactionDetailsType == TransactionDetailsType.BOTH)

                holder.progressBar.setVisibilityOrInvisible(loading)
                holder.groupValues.setVisibilityOrInvisible(!loading, true)
                // Reset on each bind because the many-recipient branch hides this view and the
                // holder may be reused for another item.
                holder.valueSecondary.visibility = View.VISIBLE
                when (item) {
                    is PaymentItem.ContactItem -> {
                        holder.run {
                            with(holder.itemView.context) {
                                label.text = getString(item.labelId
                                        ?: R.string.confirmation_label_contact)
                                // The MSISDN is the main value; the secondary line holds the
                                // display name worked out from it, the name and the registration
                                // status.
                                value.text = item.msisdn
                                valueSecondary.text = resolveDisplayName(item.msisdn, item.name, item.registrationStatus)
                            }
                        }
                    }
                    is PaymentItem.AgentItem -> {
                        holder.run {
                            label.text =
                                    itemView.context.getString(R.string.confirmation_label_agent)
                            value.text = item.agentId
                            // A blank agent name falls back, via orDefaultIfBlank, to the generic
                            // other-agent text; the business, merchant, bank and subscription
                            // branches below follow the same pattern with their own fallback
                            // strings.
                            valueSecondary.text = item.name.orDefaultIfBlank(itemView.context.getString(R.string.confirmation_other_agent))
                        }
                    }
                    is PaymentItem.BusinessItem -> {
                        holder.run {
                            label.text =
                                itemView.context.getString(R.string.common_confirm_label_business)
                            value.text = item.shortCode
                            valueSecondary.text = item.name.orDefaultIfBlank(itemView.context.getString(R.string.confirmation_other_business))
                        }
                    }
                    is PaymentItem.MerchantItem -> {
                        holder.run {
                            label.text =
                                itemView.context.getString(R.string.confirmation_label_merchant)
                            value.text = item.tillNumber
                            valueSecondary.text = item.name.orDefaultIfBlank(itemView.context.getString(R.string.confirmation_other_merchant))
                        }
                    }
                    is PaymentItem.BankItem -> {
                        holder.run {
                            label.text =
                                itemView.context.getString(R.string.confirmation_label_bank)
                            value.text = item.bankId
                            valueSecondary.text = item.name.orDefaultIfBlank(itemView.context.getString(R.string.confirmation_other_bank))
                        }
                    }
                    is PaymentItem.SubscriptionItem -> {
                        holder.run {
                            label.text =
                                itemView.context.getString(R.string.confirmation_label_subscription)
                            value.text = item.subscriptionId
                            valueSecondary.text = item.name.orDefaultIfBlank(itemView.context.getString(R.string.confirmation_screen_label_unknown))
                        }
                    }
                    is PaymentItem.ManyRecipientContactItem -> {
                        // Overrides the loading visibility set above, so this row never shows a
                        // spinner and its secondary line stays hidden.
                        holder.run {
                            progressBar.visibility = View.GONE
                            groupValues.visibility = View.VISIBLE
                            label.text = itemView.context.getString(R.string.confirmation_label_contact)
                            value.text = itemView.context.getString(R.string.send_money_to_many_many_recipients_title)
                            valueSecondary.visibility = View.GONE
                        }
                    }
                    else -> throw  IllegalArgumentException("Invalid type of data $item")
                }
            }
            holder is LoadingViewHolder -> {
                // Clears any spinner left from a previous bind; branches that never call
                // setLoading themselves count on this reset.
                holder.setLoading(false)
                when (val item = getItem(position)) {
                    is PaymentItem.BillReferenceItem -> {
                        holder.run {
                            setLoading(false)
                            label.text = holder.itemView.context.getString(R.string.confirmation_label_bill_reference)
                            value.text = item.reference
                        }
                    }
                    is PaymentItem.AccountNumberItem -> {
                        holder.run {
                            setLoading(false)
                            label.text = holder.itemView.context.getString(R.string.common_label_account_number)
                            value.text = item.accountNumber
                        }
                    }
                    is PaymentItem.NetworkItem -> {
                        holder.run {
                            // Only Loading shows the spinner; Failure clears it and shows the
                            // unavailable label as text.
                            setLoading(item.network is Resource.Loading)
                            label.text = holder.itemView.context.getString(R.string.confirmation_label_network)
                            value.text =
                                when (val network = item.network) {
                                    is Resource.Success -> {
                                        // A successful but blank network name falls back, via
                                        // orDefaultIfBlank, to the same-network label.
                                        network.data.orDefaultIfBlank(itemView.context.getString(R.string.confirmation_value_same_network))
                                    }
                                    is Resource.Loading -> itemView.context.run { getString(R.string.confirmation_screen_label_unavailable) }
                                    is Resource.Failure -> itemView.context.run { getString(R.string.confirmation_screen_label_unavailable) }
                                }
                        }
                    }
                    is PaymentItem.PartialAmount -> {
                        holder.run {
                            label.text = holder.itemView.context.getString(R.string.confirmation_label_parcial_amount)
                            // A null loading flag counts as not loading; while loading, value.text
                            // is not touched and keeps whatever it held before.
                            val loading = item.loading == true
                            setLoading(loading)
                            if (!loading) {
                                value.text = item.amount?.formatDecimalAmount(item.currency)
                                    ?: itemView.context.getString(R.string.confirmation_screen_label_unavailable)
                            }
                        }
                    }
                    is PaymentItem.PartialInternationalAmount -> {
                        holder.run {
                            label.text = holder.itemView.context.getString(R.string.confirmation_label_partial_amount_international)
                            // This branch never calls setLoading, so it relies on the reset above
                            // and always shows the amount or the unavailable label.
                            value.text = item.amount?.formatDecimalAmount(item.currency)
                                ?: holder.itemView.context.getString(R.string.confirmation_screen_label_unavailable)
                        }
                    }
                    is PaymentItem.FeeAmount -> {
                        holder.run {
                            // Either the shared loading flag or the item's own flag hides the fee
                            // value.
                            val loading = isDataLoading || item.loading == true
                            setLoading(loading)
                            // The label depends only on the fee type; the amount line below is
                            // formatted the same way for both types.
                            label.text = when (item.feeType) {
                                FeeType.GovernmentFee -> holder.itemView.context.getString(R.string.confirmation_label_government_fee)
                                FeeType.TransactionFee -> holder.itemView.context.getString(R.string.confirmation_label_fees)
                            }
                            if (!loading) {
                                value.text = item.amount?.formatDecimalAmount(item.currency)
                                    ?: holder.itemView.context.getString(R.string.confirmation_screen_label_unavailable)
                            }
                        }
                    }
                    is PaymentItem.BundleItem -> {
                        holder.run {
                            label.text = holder.itemView.context.getString(R.string.confirmation_label_bundle_details)
                            // Joins up to three formatted parts with the separator string,
                            // skipping blank network or frequency keys. Example: a blank network
                            // key and a non-blank frequency key give bundle, separator, frequency.
                            val summary = StringBuilder(StringResources.formatText(holder.itemView.context, item.keyBundle))
                            if (item.keyNetwork.isNotBlank()) {
                                summary.append(holder.itemView.context.getString(R.string.bundles_info_separator))
                                    .append(StringResources.formatText(holder.itemView.context, item.keyNetwork))
                            }
                            if (item.keyFrequency.isNotBlank()) {
                                summary.append(holder.itemView.context.getString(R.string.bundles_info_separator))
                                    .append(StringResources.formatText(holder.itemView.context, item.keyFrequency))
                            }
                            value.text = summary.toString()
                        }
                    }
                    is PaymentItem.ExternalBundleItem -> {
                        holder.run {
                            label.text = holder.itemView.context.getString(R.string.confirmation_label_bundle_details)
                            value.text = item.description
                        }
                    }
                    is PaymentItem.MeterNumberItem -> {
                        holder.run {
                            setLoading(false)
                            label.text = holder.itemView.context.getString(R.string.confirmation_label_meter_number)
                            value.text = item.meterNumber
                        }
                    }
                    is PaymentItem.ControlNumberItem -> {
                        holder.run {
                            setLoading(false)
                            label.text = holder.itemView.context.getString(R.string.common_label_control_number)
                            value.text = item.controlNumber
                        }
                    }
                    is PaymentItem.ReasonItem -> {
                        holder.run {
                            label.text = holder.itemView.context.getString(R.string.form_label_reason)
                            value.text = item.reasonName
                        }
                    }
                    is PaymentItem.ConvertedItem -> {
                        holder.label.text = holder.itemView.context.getString(R.string.common_confirm_label_converted)
                        // The converted row here shows only its label; the value is cleared so no
                        // text from an earlier bind is left behind.
                        holder.value.text = null
                    }
                    is PaymentItem.RateItem -> {
                        // Same loading rule as the fee row: the shared flag or the item's flag.
                        val loading = isDataLoading || item.loading == true
                        holder.setLoading(loading)
                        holder.label.text = holder.itemView.context.getString(R.string.common_confirm_label_rate)
                        if (!loading) {
                            // Null and empty rates both show the unavailable label; any other
                            // string goes through formatAmountStringWithCurrency with the item's
                            // currency.
                            holder.value.text = if (item.rate.isNullOrEmpty()) {
                                holder.itemView.context.getString(R.string.confirmation_screen_label_unavailable)
                            } else {
                                item.rate.formatAmountStringWithCurrency(item.currency)
                            }
                        }
                    }
                    is PaymentItem.DescriptionItem -> {
                        holder.label.text = holder.itemView.context.getString(R.string.common_description)
                        holder.value.text = item.description
                        // Only description rows set this text style here; no other branch in this
                        // method sets a text appearance.
                        holder.value.setTextAppearance(R.style.FormConfirmationValue)
                    }
                    is PaymentItem.RequestMoneyDateItem -> {
                        // A pending request shows its expiry label; every other status shows the
                        // requested-at label, with the date string shown unchanged.
                        holder.label.text = holder.itemView.context.getString(if (item.status == RequestStatus.PENDING) R.string.request_money_expires_at_title else R.string.request_money_requested_at_date)
                        holder.value.text =
                            item.date
                    }
                    is PaymentItem.RequestMoneyStatusItem -> {
                        holder.label.text = holder.itemView.context.getString(R.string.request_money_details_status)
                        // Maps each request status to its own list label; the when has no else, so
                        // it covers every status it names.
                        holder.value.text = when (item.status) {
                            RequestStatus.CANCELED -> holder.itemView.context.getString(R.string.request_money_requests_list_canceled_status)
                            RequestStatus.EXPIRED -> holder.itemView.context.getString(R.string.request_money_requests_list_expired_status)
                            RequestStatus.MARKED_AS_PAID -> holder.itemView.context.getString(R.string.request_money_requests_list_marked_as_paid_status)
                            RequestStatus.PAID -> holder.itemView.context.getString(R.string.request_money_requests_list_paid_status)
                            RequestStatus.PENDING -> holder.itemView.context.getString(R.string.request_money_requests_list_pending_status)
                            RequestStatus.REJECTED -> holder.itemView.context.getString(R.string.request_money_requests_list_rejected_status)
                        }
                    }
                    else -> throw  IllegalArgumentException("Invalid type of data $item")
                }
            }
            holder is BundlePlansHolder -> {
                // Builds a fresh horizontal layout manager and a new BundlePlanAdapter on every
                // bind; bundlePlan must not be null, or the non-null assertion throws.
                val item = getItem(position) as PaymentItem.BundlePlanItems
                holder.recyclerView.run {
                    layoutManager = LinearLayoutManager(
                        holder.itemView.context, RecyclerView.HORIZONTAL, false
                    )
                    with(holder) {
                        adapter = BundlePlanAdapter(item.bundlePlan!!.content, holder.itemView.context)
                    }
                }
            }
            holder is WithdrawFeeViewHolder -> {
                val item = getItem(position) as PaymentItem.WithdrawFeeAmount

                with(holder) {
                    val labelText = itemView.context.getString(R.string.confirmation_label_pay_withdraw_fee)
                    // The label string is parsed as HTML so markup in the resource is rendered.
                    label.text = labelText.fromHtmlCompat()
                    // The old listener is removed first so that setting isChecked for this item
                    // does not fire a listener left from an item this holder showed before.
                    checkBox.setOnCheckedChangeListener(null)
                    checkBox.isChecked = item.payFee
                    // The checkbox writes straight into the bound PaymentItem, so the user's
                    // choice lives in the list item, not in the view.
                    checkBox.setOnCheckedChangeListener { _, isChecked ->
                        item.payFee = isChecked
                    }
                    // Tapping the label toggles the checkbox, which fires the listener above and
                    // so also updates payFee.
                    label.setOnClickListener {
                        checkBox.isChecked = !checkBox.isChecked
                    }
                    value.text = item.amount?.formatDecimalAmount(item.currency)
                        ?: holder.itemView.context.getString(R.string.confirmation_screen_label_unavailable)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Maps each view type from getItemViewType to a holder and layout; an unknown type throws.
        return when (viewType) {
            // Only addressee holders receive the listener.
            ADDRESSEE -> InfoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.confirmation_item_addressee, parent, false), listener)
            TOTAL_AMOUNT -> TotalAmountViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.confirmation_info_item_bold, parent, false))
            // IDENTIFIED and CONVERTED_AMOUNT inflate the same layout and differ only in the
            // holder that binds them.
            IDENTIFIED -> LoadingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.confirmation_info_item, parent, false))
            CONVERTED_AMOUNT -> ConvertedAmountViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.confirmation_info_item, parent, false))
            BUNDLE_PLANS -> BundlePlansHolder(LayoutInflater.from(parent.context).inflate(R.layout.confirmation_bundle_plans, parent, false))
            WITHDRAW_FEE -> WithdrawFeeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.confirmation_withdraw_fee_item, parent, false))
            else -> throw IllegalArgumentException("Invalid view  $viewType")
        }
    }

    /**
     * Sets the flags before submitList so that rows bound from the new list see the new state; a
     * Resource without data resets both types to NONE and submits null.
     */
    fun updateResource(resource: Resource<TransactionConfirmation>) {
        transactionDetailsType = (resource.data?.transactionDetailsType
                ?: TransactionDetailsType.NONE)
        chargesType = resource.data?.chargesType ?: UpsellState.NONE
        // Only Loading sets the flag; any other Resource kind clears it.
        isDataLoading = resource is Resource.Loading
        submitList(resource.data?.transactionConfirmationItems)
    }

    /**
     * Each view is looked up once, on first access, and the lazy delegate keeps the result for
     * later binds of this holder.
     */
    inner class TotalAmountViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label: AppCompatTextView by lazy { itemView.findViewById<AppCompatTextView>(R.id.infoLabel) }
        val value: AppCompatTextView by lazy { itemView.findViewById<AppCompatTextView>(R.id.infoBoldValue) }
        /**
         * Hidden or shown against the value by the total row's loading rule in onBindViewHolder.
         */
        val progressBar: ProgressBar by lazy { itemView.findViewById<ProgressBar>(R.id.progressBar) }
    }

    /**
     * Same layout as the IDENTIFIED rows but bound by its own branch, which uses GONE for the idle
     * spinner.
     */
    inner class ConvertedAmountViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label: AppCompatTextView by lazy { itemView.findViewById<AppCompatTextView>(R.id.infoLabel) }
        val value: AppCompatTextView by lazy { itemView.findViewById<AppCompatTextView>(R.id.infoValue) }
        val progressBar: ProgressBar by lazy { itemView.findViewById<ProgressBar>(R.id.progressBar) }

    }

    /**
     * Row for the optional withdrawal fee: a checkbox, an HTML label that also toggles it, and the
     * fee amount.
     */
    inner class WithdrawFeeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label by lazy {
            itemView.findViewById<AppCompatTextView>(R.id.withdrawFeeInfoLabel)
        }
        val value by lazy {
            itemView.findViewById<AppCompatTextView>(R.id.withdrawFeeInfoValue)
        }
        /**
         * Its checked state is copied from and back to the item's payFee on every bind.
         */
        val checkBox: AppCompatCheckBox by lazy {
            itemView.findViewById<AppCompatCheckBox>(R.id.checkbox)
        }

        /**
         * The adapter this row belongs to, whose listener hears the row's clicks.
         */
        val adapter: TransactionConfirmationAdapter
            get() = this@TransactionConfirmationAdapter
    }

    companion object {
        // View types returned by getItemViewType
        private const val IDENTIFIED = 0
        /**
         * Used for every NamedItem, the contact, agent, business, merchant, bank, subscription and
         * many-recipient rows.
         */
        private const val ADDRESSEE = 1
        private const val TOTAL_AMOUNT = 2
        /**
         * Paired with PaymentItem.BundlePlanItems, whose plans are shown in a nested horizontal
         * list.
         */
        private const val BUNDLE_PLANS = 4
        private const val CONVERTED_AMOUNT = 5
        private const val WITHDRAW_FEE = 6
    }

}
