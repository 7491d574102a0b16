package app.confirmation.adapter

import app.config.fromHtmlCompat
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.bundle.model.Contact
import app.confirmation.bundle.ui.AmountInputHolder
import app.confirmation.bundle.ui.AmountInputHolder2
import app.confirmation.bundle.ui.BankInputHolder
import app.confirmation.bundle.ui.BankPickClickListener
import app.confirmation.bundle.ui.BusinessInputHolder
import app.confirmation.bundle.ui.BusinessPickClickListener
import app.confirmation.bundle.ui.ContactInputHolder
import app.confirmation.bundle.ui.ContactPickClickListener
import app.confirmation.bundle.ui.DescriptionInputViewHolder
import app.confirmation.bundle.ui.DetailTextHolder
import app.confirmation.bundle.ui.FocusKeyboardHider
import app.confirmation.bundle.ui.HideKeyboardOnFocusListener
import app.confirmation.bundle.ui.PlainInputHolder
import app.confirmation.bundle.ui.ReasonInputViewHolder
import app.confirmation.bundle.ui.RecipientInputHolder
import app.confirmation.bundle.ui.RecipientTextHolder
import app.confirmation.bundle.ui.ReferenceInputHolder
import app.confirmation.bundle.ui.SameAmountTitleHolder
import app.confirmation.bundle.ui.SendToInputHolder
import app.confirmation.bundle.ui.SendToInputViewHolder
import app.confirmation.bundle.ui.SendToTextHolder
import app.confirmation.bundle.ui.SendToTextHolder2
import app.confirmation.bundle.ui.TotalAmountViewHolder
import app.forms.input.TransactionFormInput
import app.ui.filter.CharacterWhitelistFilter
import com.ixvoza.mpesa.R

/**
 * Renders each TransactionFormInput as a form row and passes the same listener to every holder.
 * ItemDiffCallback decides which rows are rebound when a new list is submitted.
 */
internal class TransactionFormAdapter(val listener: TransactionFieldWriter) : ListAdapter<TransactionFormInput, RecyclerView.ViewHolder>(
    ItemDiffCallback()
) {
    /**
     * A value of -1 means no field has reported focus. Only holders built with a focusedPosition
     * lambda update it.
     */
    var focusedPosition: Int = -1

    /**
     * The when has no else, so adding a TransactionFormInput subtype fails to compile until it is
     * mapped here. Its view type must also get a branch in onCreateViewHolder, which otherwise
     * throws AssertionError.
     */
    override fun getItemViewType(position: Int): Int {
        val item = currentList[position]
        return when (item) {
            is TransactionFormInput.ContactInput -> TYPE_SEND_TO_CONTACT
            is TransactionFormInput.BusinessInput -> TYPE_BUSINESS_INPUT
            is TransactionFormInput.MerchantInput -> TYPE_AMOUNT_INPUT
            is TransactionFormInput.ReferenceInput -> TYPE_SEND_TO_REFERENCE
            is TransactionFormInput.AgentInput -> TYPE_SEND_TO_TEXT
            is TransactionFormInput.BankInput -> TYPE_BANK_INPUT
            is TransactionFormInput.AccountNumberField -> TYPE_SEND_TO_NUMBER
            is TransactionFormInput.AmountInput -> TYPE_AMOUNT_INPUT_HOLDER
            is TransactionFormInput.MeterNumberField -> TYPE_SEND_TO_TEXT_HOLDER
            is TransactionFormInput.ControlNumberField -> TYPE_SEND_TO_RECIPIENT
            is TransactionFormInput.ReasonInput -> TYPE_SEND_TO_REASON
            is TransactionFormInput.SubscriptionInput -> TYPE_REASON_SEND_TO_RECIPIENT
            is TransactionFormInput.NetworkInput -> TYPE_REASON_INPUT
            is TransactionFormInput.TransactionIdInput -> TYPE_REASON_REASON_INPUT
            is TransactionFormInput.DescriptionInput -> TYPE_SEND_TO_DESCRIPTION
            is TransactionFormInput.TotalAmountAndBalanceInput -> TYPE_TOTAL_AMOUNT_VALUE
            is TransactionFormInput.DefaultAmountInput -> TYPE_AMOUNT_INPUT_DEFAULT
            is TransactionFormInput.IndividualAmountInput -> TYPE_AMOUNT_INPUT_INDIVIDUAL
        }
    }

    /**
     * The branch is picked by the holder's class, which onCreateViewHolder fixed from
     * getItemViewType. So each cast of getItem(position) relies on that pairing. Holders are
     * recycled, so every branch must reset all state it touches instead of assuming a fresh view.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ContactInputHolder -> {
                val input = getItem(position) as TransactionFormInput.ContactInput
                // The watcher is detached before currentData and the text change and reattached
                // last. Otherwise the programmatic setText would fire the watcher and write the
                // bound value back to the listener as if typed.
                holder.input.removeTextChangedListener(holder.textWatcher)
                holder.currentData = input
                // Filters are installed before the text is set, so the bound number itself is cut
                // to maxLength and stripped to acceptedChar.
                holder.input.filters = arrayOf(
                    CharacterWhitelistFilter(
                        input.acceptedChar
                    ), InputFilter.LengthFilter(input.maxLength)
                )

                // Without a stored name, resolve a label from the number and remember it for this field
                val name = if (input.contact.name.isNotBlank()) {
                    input.contact.name
                } else {
                    holder.contactLabelFor(
                        input.contact.msisdn, input.allNetworks
                    ).also {
                        // A blank number skips the write, so an empty field never records a
                        // Contact that has only a resolved label.
                        if (input.contact.msisdn.isNotBlank()) {
                            holder.listener.putLimit(
                                holder.currentData.inputId,
                                Contact(
                                    input.contact.msisdn,
                                    it,
                                    false
                                )
                            )
                        }
                    }
                }

                holder.input.setTextMoveCursorToEnd(input.contact.msisdn)
                holder.label.text = name
                // The error state is refreshed after the text is set, so it reflects the bound
                // value.
                holder.updateErrorState()

                holder.input.addTextChangedListener(holder.textWatcher)
                // The picker button's visibility, icon and click listener are set on every bind.
                // The listener captures this bind's holder and input, so a recycled holder must
                // not keep an old one.
                holder.pickerButton.apply {
                    visibility = View.VISIBLE
                    setImageResource(R.drawable.ic_contact)
                    setOnClickListener(
                        ContactPickClickListener(
                            holder,
                            input
                        )
                    )
                }
            }

            is AmountInputHolder2 -> {
                // Merchant items always use the fixed till-number label and numeric input. The
                // text comes from merchant.id.
                val input = getItem(position) as TransactionFormInput.MerchantInput
                holder.input.removeTextChangedListener(holder.textWatcher)
                holder.currentData = input
                holder.input.filters = arrayOf(InputFilter.LengthFilter(input.maxLength))
                holder.input.inputType = InputType.TYPE_CLASS_NUMBER

                val tillNumber = input.merchant.id
                holder.label.text = holder.itemView.context.getString(R.string.form_label_till_number)

                holder.input.setTextMoveCursorToEnd(tillNumber)
                holder.updateErrorState()
                holder.input.addTextChangedListener(holder.textWatcher)

                // The QR reader is attached only when isQrCodeReaderEnabled() returns true. It
                // receives the listener and this item.
                if (isQrCodeReaderEnabled()) {
                    holder.pickerButton.setupQrCodeReader(
                        holder.listener,
                        input
                    )
                }
            }

            is SendToInputHolder -> {
                val input = getItem(position) as TransactionFormInput.SubscriptionInput
                holder.currentData = input

                // A blank subscription name falls back to the generic subscription label.
                val subscriptionLabel = if (input.subscription.name.isNotBlank()) {
                    input.subscription.name
                } else {
                    holder.itemView.context.getString(R.string.confirmation_label_subscription)
                }

                holder.label.text = subscriptionLabel
                holder.input.apply {
                    // The subscription id is display-only, with the field disabled and
                    // unfocusable. The watcher is still reattached.
                    isEnabled = false
                    isFocusable = false
                    removeTextChangedListener(holder.textWatcher)
                    setTextMoveCursorToEnd(input.subscription.id)
                    filters = arrayOf(InputFilter.LengthFilter(input.maxLength))
                    addTextChangedListener(holder.textWatcher)
                    inputType = InputType.TYPE_CLASS_PHONE
                }
            }

            is ReferenceInputHolder -> {
                val reference = getItem(position) as TransactionFormInput.ReferenceInput
                holder.input.removeTextChangedListener(holder.textWatcher)
                holder.currentData = reference
                holder.label.text =
                    holder.itemView.context.getString(R.string.common_label_bill_reference)
                holder.input.setTextMoveCursorToEnd(reference.reference)
                val position = holder.input.selectionEnd
                holder.input.filters = arrayOf(
                    InputFilter.LengthFilter(reference.maxLength)
                )
                holder.input.addTextChangedListener(holder.textWatcher)
                holder.input.inputType = InputType.TYPE_CLASS_TEXT
            }

            is PlainInputHolder -> {
                val inputField = getItem(position) as TransactionFormInput.MeterNumberField
                holder.currentData = inputField
                holder.input.removeTextChangedListener(holder.textWatcher)
                holder.label.text = holder.itemView.context.getString(R.string.form_label_meter_number)
                // The meter number uses the phone keypad input type.
                holder.input.setTextMoveCursorToEnd(inputField.meterNumber)
                holder.input.filters = arrayOf(InputFilter.LengthFilter(inputField.maxLength))
                holder.input.inputType = InputType.TYPE_CLASS_PHONE
                holder.input.addTextChangedListener(holder.textWatcher)
            }

            is SendToTextHolder -> {
                // The agent id uses numeric input and may get a QR reader button like the till
                // field.
                val inputField = getItem(position) as TransactionFormInput.AgentInput
                holder.input.removeTextChangedListener(holder.textWatcher)
                holder.currentData = inputField
                holder.input.filters = arrayOf(InputFilter.LengthFilter(inputField.maxLength))
                holder.input.inputType = InputType.TYPE_CLASS_NUMBER

                holder.label.text = holder.itemView.context.getString(R.string.form_label_agent_id)

                holder.input.setTextMoveCursorToEnd(inputField.agent.id)
                holder.updateErrorState()
                holder.input.addTextChangedListener(holder.textWatcher)

                if (isQrCodeReaderEnabled()) {
                    holder.pickerButton.setupQrCodeReader(
                        holder.listener,
                        inputField
                    )
                }
            }

            is SendToTextHolder2 -> {
                // The control number uses the phone keypad and may get the QR reader button.
                val inputField = getItem(position) as TransactionFormInput.ControlNumberField
                holder.currentData = inputField
                holder.input.removeTextChangedListener(holder.textWatcher)
                holder.label.text =
                    holder.itemView.context.getString(R.string.common_label_control_number)
                holder.input.setTextMoveCursorToEnd(inputField.controlNumber)

                holder.input.filters = arrayOf(
                    InputFilter.LengthFilter(inputField.maxLength)
                )
                holder.input.addTextChangedListener(holder.textWatcher)
                holder.input.inputType = InputType.TYPE_CLASS_PHONE

                if (isQrCodeReaderEnabled()) {
                    holder.pickerButton.setupQrCodeReader(
                        holder.listener,
                        inputField
                    )
                }
            }

            is RecipientTextHolder -> {
                val inputLayoutData = getItem(position) as TransactionFormInput.AccountNumberField
                holder.currentData = inputLayoutData
                holder.input.removeTextChangedListener(holder.textWatcher)
                holder.label.text = holder.itemView.context.getString(R.string.common_label_account_number)
                holder.input.setTextMoveCursorToEnd(inputLayoutData.accountNumber)

                holder.input.filters = arrayOf(
                    InputFilter.LengthFilter(inputLayoutData.maxLength)
                )
                holder.input.addTextChangedListener(holder.textWatcher)
                holder.input.inputType = InputType.TYPE_CLASS_TEXT
            }

            is RecipientInputHolder -> {
                val input = getItem(position) as TransactionFormInput.TransactionIdInput
                holder.input.removeTextChangedListener(holder.textWatcher)
                holder.currentData = input

                // The length limit is followed by AllCaps, so both the typed and the bound receipt
                // number appear uppercased.
                holder.input.filters = arrayOf(
                    InputFilter.LengthFilter(input.maxLength),
                    InputFilter.AllCaps()
                )
                holder.input.inputType = InputType.TYPE_CLASS_TEXT

                holder.label.text = holder.itemView.context.getString(R.string.mini_statements_receipt_number)
                holder.input.setTextMoveCursorToEnd(input.transaction.id)
                holder.updateErrorState()
                holder.input.addTextChangedListener(holder.textWatcher)
            }

            is BankInputHolder -> {
                val input = getItem(position) as TransactionFormInput.BankInput
                holder.input.removeTextChangedListener(holder.textWatcher)
                holder.currentData = input
                holder.input.filters = arrayOf(
                    InputFilter.LengthFilter(input.maxLength)
                )
                holder.input.inputType = InputType.TYPE_CLASS_NUMBER

                // currentData was just assigned from input, so this reads the same bank. A blank
                // name falls back to the generic bank label.
                holder.label.text = if (holder.currentData.bank.name.isNotBlank()) {
                    holder.currentData.bank.name
                } else {
                    holder.itemView.context.getString(R.string.form_label_bank_id)
                }

                holder.input.setTextMoveCursorToEnd(input.bank.id)
                holder.updateErrorState()
                holder.input.addTextChangedListener(holder.textWatcher)

                holder.pickerButton.apply {
                    visibility = View.VISIBLE
                    setImageResource(R.drawable.ic_pay_bank)
                    setOnClickListener(
                        BankPickClickListener(
                            holder,
                            input
                        )
                    )
                }
            }

            is BusinessInputHolder -> {
                val business = getItem(position) as TransactionFormInput.BusinessInput
                holder.input.removeTextChangedListener(holder.textWatcher)
                holder.currentData = business
                holder.input.filters = arrayOf(
                    InputFilter.LengthFilter(business.maxLength)
                )
                holder.input.inputType = InputType.TYPE_CLASS_NUMBER
                val tillNumber = business.business.msisdn
                // A blank business name falls back to the generic business label. The field shows
                // the business msisdn.
                holder.label.text = if (business.business.name.isNotBlank()) {
                    business.business.name
                } else {
                    holder.itemView.context.getString(R.string.form_label_business_id)
                }

                holder.input.setTextMoveCursorToEnd(tillNumber)
                holder.updateErrorState()
                holder.input.addTextChangedListener(holder.textWatcher)

                // The business picker button is configured only while isBusinessPickerEnabled()
                // returns true.
                if (isBusinessPickerEnabled()) {
                    holder.pickerButton.apply {
                        visibility = View.VISIBLE
                        setImageResource(R.drawable.ic_business)
                        setOnClickListener(
                            BusinessPickClickListener(
                                holder,
                                business
                            )
                        )
                    }
                }
            }

            is SameAmountTitleHolder -> {
                // The holder only binds AmountInput, so the default amount is rebuilt as one. The
                // stored amount becomes the hint, amountLabel becomes the label, recipient is
                // null, and the last positional argument is false.
                getItem(position).apply {
                    this as TransactionFormInput.DefaultAmountInput
                    holder.bind(
                        TransactionFormInput.AmountInput(
                            inputId = inputId,
                            required = required,
                            minLength = minLength,
                            maxLength = maxLength,
                            hint = this.amount,
                            label = this.amountLabel,
                            maxAllowedAmount = maxAllowedAmount,
                            amountAlwaysVisible = this.amountAlwaysVisible,
                            recipient = null,
                            configSettings = configSettings,
                            currency = currency,
                            isEditable = isEditable,
                            false
                        )
                    )
                    // The divider is set visible on every bind because the view may be recycled.
                    holder.recipientsDividerWrapper.visibility = View.VISIBLE
                }
            }

            is DetailTextHolder -> {
                // currentData2 keeps the original IndividualAmountInput, because bind only
                // receives the converted copy. This copy has an empty label and always-visible
                // amount.
                getItem(position).apply {
                    this as TransactionFormInput.IndividualAmountInput
                    holder.currentData2 = this

                    holder.bind(
                        TransactionFormInput.AmountInput(
                            inputId = inputId,
                            required = required,
                            minLength = minLength,
                            maxLength = maxLength,
                            hint = this.amount,
                            label = R.string.empty_string,
                            maxAllowedAmount = maxAllowedAmount,
                            amountAlwaysVisible = true,
                            recipient = null,
                            configSettings = configSettings,
                            currency = currency,
                            isEditable = isEditable,
                            false
                        )
                    )
                }
            }

            is AmountInputHolder -> {
                getItem(position).apply {
                    this as TransactionFormInput.AmountInput
                    holder.bind(this)
                }
            }

            is SendToInputViewHolder -> {
                val input = getItem(position) as TransactionFormInput.ReasonInput

                holder.currentData = input
                holder.reasonLabel.text = holder.itemView.context.getString(R.string.form_label_reason)
                holder.reasonField.hint = holder.itemView.context.getString(R.string.reason_input_prompt)
                holder.reasonField.removeTextChangedListener(holder.textWatcher)
                holder.reasonField.onFocusChangeListener = HideKeyboardOnFocusListener(
                    holder,
                    input
                )
                // setText runs only when the shown text differs from the model, so an unchanged
                // value does not reset the text and cursor.
                if (input.reason.reasonName != holder.reasonField.text.toString()) {
                    holder.reasonField.setText(input.reason.reasonName)
                }
                holder.reasonField.addTextChangedListener(holder.textWatcher)

                // The dropdown adapter is rebuilt from reasonsList on each bind. Only the reason
                // names are shown.
                val reasonList = input.reasonsList.map { it.reasonName }
                val adapter = ArrayAdapter(
                    holder.reasonField.context,
                    R.layout.layout_lib_text_view,
                    reasonList
                )
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                holder.reasonField.setAdapter(adapter)
            }

            is ReasonInputViewHolder -> {
                val input = getItem(position) as TransactionFormInput.NetworkInput

                holder.currentData = input
                holder.label.text = holder.itemView.context.getString(R.string.form_network)
                holder.reasonField.hint = holder.itemView.context.getString(R.string.network_input_prompt)
                holder.reasonField.removeTextChangedListener(holder.textWatcher)
                holder.reasonField.onFocusChangeListener = FocusKeyboardHider(
                    holder,
                    input
                )
                // Same guard as for the reason field: the network name is written only when it
                // differs from the shown text.
                if (input.network.name != holder.reasonField.text.toString()) {
                    holder.reasonField.setText(input.network.name)
                }
                holder.reasonField.addTextChangedListener(holder.textWatcher)

                val networkList = input.networkList.map { it.getDescription() }
                val adapter = ArrayAdapter(
                    holder.reasonField.context,
                    R.layout.layout_lib_text_view,
                    networkList
                )
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                holder.reasonField.setAdapter(adapter)

                // An inactive network field keeps its list position but is set GONE. Both branches
                // assign visibility because a recycled view may carry the other state.
                if (input.active) {
                    holder.itemView.visibility = View.VISIBLE
                } else {
                    holder.itemView.visibility = View.GONE
                }
            }

            is DescriptionInputViewHolder -> {
                val inputLayoutData = getItem(position) as TransactionFormInput.DescriptionInput
                holder.input.removeTextChangedListener(holder.textWatcher)
                holder.currentData = inputLayoutData
                // The counter is set from the stored description's length before the text is
                // applied.
                holder.updateCounter(inputLayoutData.description.length)
                holder.label.text =
                    holder.itemView.context.getString(R.string.common_description_optional)
                holder.input.setTextMoveCursorToEnd(inputLayoutData.description)
                val position = holder.input.selectionEnd
                holder.input.filters = arrayOf(
                    InputFilter.LengthFilter(inputLayoutData.maxLength)
                )
                holder.input.addTextChangedListener(holder.textWatcher)
                holder.input.inputType = InputType.TYPE_CLASS_TEXT
            }

            is TotalAmountViewHolder -> {
                val input = getItem(position) as TransactionFormInput.TotalAmountAndBalanceInput
                val currentBalance = input.currentBalance
                val totalAmount = input.totalAmount
                val currency = input.currency

                val totalAmountString = totalAmount.formatDecimalAmount(currency)
                // The formatted string holds markup, so it is converted with fromHtmlCompat before
                // display.
                holder.titleView.text = holder.itemView.context.getString(R.string.send_money_to_many_total_amount_title, totalAmountString)
                    .fromHtmlCompat()

                val currentBalanceString = currentBalance.formatDecimalAmount(currency)
                val text = holder.getSubtitle()
                text.text =
                    holder.itemView.context.getString(R.string.title_current_balance_bold, currentBalanceString).fromHtmlCompat()

                // The balance may be null. Then the subtitle stays grey, as it also does when the
                // total equals the balance. For example, a total of 150 against a balance of 100
                // turns it red, while 150 against 150 stays grey.
                val textColor = if (currentBalance != null && totalAmount > currentBalance) {
                    ContextCompat.getColor(holder.getSubtitle().context, R.color.vodafone_red)
                } else {
                    ContextCompat.getColor(holder.getSubtitle().context, R.color.dark_grey)
                }

                holder.getSubtitle().setTextColor(textColor)
            }
        }
    }

    /**
     * Most field types share form_input_send_to, and only the holder class differs. Holders built
     * without a focusedPosition lambda never update focusedPosition.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            TYPE_SEND_TO_CONTACT -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.form_input_send_to, parent, false)
                ContactInputHolder(view, listener, focusedPosition = {
                    focusedPosition = it
                })
            }

            TYPE_AMOUNT_INPUT -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.form_input_send_to, parent, false)
                AmountInputHolder2(view, listener, focusedPosition = {
                    focusedPosition = it
                })
            }

            TYPE_TOTAL_AMOUNT_VALUE -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.total_amount_balance, parent, false)
                TotalAmountViewHolder(view, listener)
            }

            TYPE_AMOUNT_INPUT_DEFAULT -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.form_input_amount, parent, false)
                SameAmountTitleHolder(view, listener, focusedPosition = {
                    focusedPosition = it
                })
            }

            TYPE_BANK_INPUT -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.form_input_send_to, parent, false)
                BankInputHolder(view, listener, focusedPosition = {
                    focusedPosition = it
                })
            }

            TYPE_SEND_TO_RECIPIENT -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.form_input_send_to, parent, false)
                SendToTextHolder2(view, listener)
            }

            TYPE_BUSINESS_INPUT -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.form_input_send_to, parent, false)
                BusinessInputHolder(view, listener, focusedPosition = {
                    focusedPosition = it
                })
            }
            TYPE_SEND_TO_REFERENCE -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.form_input_send_to, parent, false)
                ReferenceInputHolder(view, listener)
            }

            TYPE_SEND_TO_TEXT -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.form_input_send_to, parent, false)
                SendToTextHolder(view, listener, focusedPosition = {
                    focusedPosition = it
                })
            }

            TYPE_SEND_TO_NUMBER -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.form_input_send_to, parent, false)
                RecipientTextHolder(view, listener)
            }

            TYPE_REASON_SEND_TO_RECIPIENT -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.form_input_send_to, parent, false)
                SendToInputHolder(view, listener)
            }

            TYPE_AMOUNT_INPUT_INDIVIDUAL -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.form_input_amount, parent, false)
                DetailTextHolder(view, listener, focusedPosition = {
                    focusedPosition = it
                })
            }

            TYPE_SEND_TO_TEXT_HOLDER -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.form_input_send_to, parent, false)
                PlainInputHolder(view, listener)
            }

            TYPE_REASON_REASON_INPUT -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.form_input_send_to, parent, false)
                RecipientInputHolder(view, listener, focusedPosition = {
                    focusedPosition = it
                })
            }

            TYPE_SEND_TO_DESCRIPTION -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.form_input_description, parent, false)
                DescriptionInputViewHolder(view, listener)
            }

            TYPE_AMOUNT_INPUT_HOLDER -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.form_input_amount, parent, false)
                AmountInputHolder(view, listener, focusedPosition = {
                    focusedPosition = it
                })
            }

            TYPE_SEND_TO_REASON -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.form_input_reason, parent, false)
                SendToInputViewHolder(view, listener)
            }

            TYPE_REASON_INPUT -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.form_input_reason, parent, false)
                ReasonInputViewHolder(view, listener)
            }
            else -> throw AssertionError("Invalid view  $viewType")
        }

    /**
     * Every view type needs its own value, because RecyclerView pools recycled holders by view
     * type. A duplicate would hand one holder class to another item type, and the cast in
     * onBindViewHolder would throw ClassCastException. The current values run 0 to 17 with no
     * repeats.
     */
    companion object {
        const val TYPE_SEND_TO_RECIPIENT = 9
        const val TYPE_SEND_TO_TEXT_HOLDER = 8
        const val TYPE_REASON_REASON_INPUT = 13
        const val TYPE_SEND_TO_CONTACT = 0
        const val TYPE_SEND_TO_REFERENCE = 3
        const val TYPE_AMOUNT_INPUT_HOLDER = 7
        const val TYPE_REASON_SEND_TO_RECIPIENT = 11
        const val TYPE_SEND_TO_REASON = 10
        const val TYPE_SEND_TO_TEXT = 4
        const val TYPE_REASON_INPUT = 12
        const val TYPE_BANK_INPUT = 5
        const val TYPE_SEND_TO_NUMBER = 6
        const val TYPE_AMOUNT_INPUT = 2
        const val TYPE_BUSINESS_INPUT = 1
        const val TYPE_SEND_TO_DESCRIPTION = 14
        const val TYPE_AMOUNT_INPUT_DEFAULT = 16
        const val TYPE_AMOUNT_INPUT_INDIVIDUAL = 17
        const val TYPE_TOTAL_AMOUNT_VALUE = 15
    }
}
