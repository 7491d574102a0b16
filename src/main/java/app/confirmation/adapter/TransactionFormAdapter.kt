/*
 * Renders a transaction form as a RecyclerView list in which each field of the form is one item.
 * getItemViewType maps each input subtype to an integer view type, and onCreateViewHolder uses
 * that type to inflate one of five layouts and build the matching holder. onBindViewHolder then
 * casts the item back to that subtype and fills the holder. The bind branches for editable fields
 * detach the holder's text watcher before writing text, filters and the label, and reattach it
 * afterwards. Holders created with a getter lambda read the adapter's resultCode whenever they
 * refresh their error state, so that field is the one piece of state shared across all rows.
 */
package app.confirmation.adapter

import app.config.fromHtmlCompat
import app.config.formatDecimalAmount
import android.content.pm.PackageManager
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatImageButton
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
import app.confirmation.bundle.ui.ReasonInputHolder
import app.confirmation.bundle.ui.SameAmountTitleHolder
import app.confirmation.bundle.ui.SendToInputHolder
import app.confirmation.bundle.ui.SendToInputViewHolder
import app.confirmation.bundle.ui.SendToTextHolder
import app.confirmation.bundle.ui.SendToTextHolder2
import app.confirmation.bundle.ui.TotalAmountViewHolder
import app.forms.input.InputField as TransactionFormInput
import app.shortcut.api.ShortcutCapabilitiesImpl
import app.ui.filter.CharacterWhitelistFilter
import app.ui.util.QrScanClickListener
import com.ixvoza.mpesa.R
import com.ixvoza.mpesa.v2.MPesaApplication

/**
 * Each holder receives the same listener at creation and reports field changes and picker requests
 * through it. ItemDiffCallback decides which items of a submitted list are unchanged, moved or
 * rebound.
 */
class TransactionFormAdapter(val listener: TransactionFieldWriter) : ListAdapter<TransactionFormInput, RecyclerView.ViewHolder>(
    ItemDiffCallback()
) {
    /**
     * The result code the error screen returned for the form (3 = wrong number, 4 = wrong amount),
     * -1 when none. Holders built with a result code getter read it to show their error state.
     */
    var resultCode: Int = -1

    /**
     * The when has no else branch, so it must cover every subtype of the input type, and adding a
     * subtype will not compile until it gets a branch here. Each constant must also have a case in
     * onCreateViewHolder and a holder branch in onBindViewHolder. For example, MeterNumberField
     * gives 8, which creates a PlainInputHolder, whose bind branch casts the item back to
     * MeterNumberField.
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
     * The holder's class picks the branch, and the item is then cast to the subtype that produced
     * that holder's view type. If the two mappings disagree, the cast throws ClassCastException.
     * The when takes the first branch that matches, so a holder class that extends another listed
     * class must appear before it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ContactInputHolder -> {
                val input = getItem(position) as TransactionFormInput.ContactInput
                // Setting the text from code would otherwise fire the watcher as if the user had
                // typed, and send the bound value straight back to the listener.
                holder.inputView.removeTextChangedListener(holder.textWatcher)
                holder.currentData = input
                // Two filters apply here: the first limits input to the field's accepted
                // characters, and the second caps the length at maxLength.
                holder.inputView.filters = arrayOf(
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
                        // The also block passes the resolved label through unchanged, so name
                        // still becomes that label. The contact is stored only when there is a
                        // number, and this repeats on every bind of an item whose name is blank. A
                        // blank name with a blank number shows the resolved label and stores
                        // nothing.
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

                holder.inputView.setTextMoveCursorToEnd(input.contact.msisdn)
                holder.labelView.text = name
                // Reads the adapter's resultCode through the getter passed at creation, so it
                // reflects the value at this bind, not at creation.
                holder.updateErrorState()

                // Reattached only after every programmatic write above, so only later user edits
                // reach it.
                holder.inputView.addTextChangedListener(holder.textWatcher)
                holder.pickerButton.apply {
                    visibility = View.VISIBLE
                    setImageResource(R.drawable.ic_contact)
                    // A new click listener is built on each bind and captures this bind's item, so
                    // a recycled holder picks into the field it now shows.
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
                // text comes from merchant.tillNumber.
                val input = getItem(position) as TransactionFormInput.MerchantInput
                holder.inputView.removeTextChangedListener(holder.textWatcher)
                holder.currentData = input
                holder.inputView.filters = arrayOf(InputFilter.LengthFilter(input.maxLength))
                // A number keypad is used for the till number, while the length filter alone
                // bounds how long it can be.
                holder.inputView.inputType = InputType.TYPE_CLASS_NUMBER

                val tillNumber = input.merchant.tillNumber
                holder.labelView.text = holder.itemView.context.getString(R.string.form_label_till_number)

                holder.inputView.setTextMoveCursorToEnd(tillNumber)
                holder.updateErrorState()
                holder.inputView.addTextChangedListener(holder.textWatcher)

                // RecyclerView reuses a holder only for items of the same view type, so this
                // button only ever carries state from earlier merchant binds.
                if (isQrCodeReaderEnabled()) {
                    holder.pickerButton.setupQrCodeReader(
                        holder.listener,
                        input
                    )
                }
            }

            is SendToInputHolder -> {
                // The subscription field is shown but disabled and not focusable, so its text
                // comes only from the item and the user cannot edit it.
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
                    isEnabled = false
                    isFocusable = false
                    removeTextChangedListener(holder.textWatcher)
                    // Set while the watcher is detached inside the same apply block, and the
                    // filter is set only after this text.
                    setTextMoveCursorToEnd(input.subscription.subscriptionId)
                    filters = arrayOf(InputFilter.LengthFilter(input.maxLength))
                    addTextChangedListener(holder.textWatcher)
                    inputType = InputType.TYPE_CLASS_PHONE
                }
            }

            is SendToInputViewHolder -> {
                // A bill reference is free text, so the text keyboard is used and the only rule is
                // maxLength.
                val reference = getItem(position) as TransactionFormInput.ReferenceInput
                holder.inputView.removeTextChangedListener(holder.textWatcher)
                holder.currentData = reference
                holder.labelView.text =
                    holder.itemView.context.getString(R.string.common_label_bill_reference)
                holder.inputView.setTextMoveCursorToEnd(reference.reference)
                val position = holder.inputView.selectionEnd
                holder.inputView.filters = arrayOf(
                    InputFilter.LengthFilter(reference.maxLength)
                )
                holder.inputView.addTextChangedListener(holder.textWatcher)
                holder.inputView.inputType = InputType.TYPE_CLASS_TEXT
            }

            is PlainInputHolder -> {
                // The meter number uses the phone keypad. Here currentData is assigned before the
                // watcher is detached.
                val inputField = getItem(position) as TransactionFormInput.MeterNumberField
                holder.currentData = inputField
                holder.inputView.removeTextChangedListener(holder.textWatcher)
                holder.labelView.text = holder.itemView.context.getString(R.string.form_label_meter_number)
                holder.inputView.setTextMoveCursorToEnd(inputField.meterNumber)
                holder.inputView.filters = arrayOf(InputFilter.LengthFilter(inputField.maxLength))
                holder.inputView.inputType = InputType.TYPE_CLASS_PHONE
                holder.inputView.addTextChangedListener(holder.textWatcher)
            }

            is SendToTextHolder -> {
                // The agent id uses a number keypad, and refreshErrorState reads resultCode, which
                // is the only link this field has to the error screen.
                val inputField = getItem(position) as TransactionFormInput.AgentInput
                holder.inputView.removeTextChangedListener(holder.textWatcher)
                holder.currentData = inputField
                holder.inputView.filters = arrayOf(InputFilter.LengthFilter(inputField.maxLength))
                holder.inputView.inputType = InputType.TYPE_CLASS_NUMBER

                holder.labelView.text = holder.itemView.context.getString(R.string.form_label_agent_id)

                holder.inputView.setTextMoveCursorToEnd(inputField.agent.agentId)
                holder.refreshErrorState()
                holder.inputView.addTextChangedListener(holder.textWatcher)

                // The QR button is set up only on a device with a camera, just as it is for
                // merchant and control-number fields.
                if (isQrCodeReaderEnabled()) {
                    holder.pickerButton.setupQrCodeReader(
                        holder.listener,
                        inputField
                    )
                }
            }

            is SendToTextHolder2 -> {
                // The control number uses the phone keypad and gets the same camera-gated QR
                // button as the agent and merchant fields.
                val inputField = getItem(position) as TransactionFormInput.ControlNumberField
                holder.currentData = inputField
                holder.inputView.removeTextChangedListener(holder.textWatcher)
                holder.labelView.text =
                    holder.itemView.context.getString(R.string.common_label_control_number)
                holder.inputView.setTextMoveCursorToEnd(inputField.controlNumber)

                holder.inputView.filters = arrayOf(
                    InputFilter.LengthFilter(inputField.maxLength)
                )
                holder.inputView.addTextChangedListener(holder.textWatcher)
                holder.inputView.inputType = InputType.TYPE_CLASS_PHONE

                if (isQrCodeReaderEnabled()) {
                    holder.pickerButton.setupQrCodeReader(
                        holder.listener,
                        inputField
                    )
                }
            }

            is RecipientTextHolder -> {
                // The account number accepts letters, so this field uses the text keyboard with
                // only the length filter.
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
                holder.inputView.removeTextChangedListener(holder.textWatcher)
                holder.currentData = input

                // AllCaps turns letters into upper case as they enter the field. For example,
                // typing abc12 shows ABC12, and maxLength still counts characters in the same way.
                holder.inputView.filters = arrayOf(
                    InputFilter.LengthFilter(input.maxLength),
                    InputFilter.AllCaps()
                )
                holder.inputView.inputType = InputType.TYPE_CLASS_TEXT

                holder.labelView.text = holder.itemView.context.getString(R.string.mini_statements_receipt_number)
                holder.inputView.setTextMoveCursorToEnd(input.transaction.transactionId)
                holder.updateErrorState()
                holder.inputView.addTextChangedListener(holder.textWatcher)
            }

            is BankInputHolder -> {
                val input = getItem(position) as TransactionFormInput.BankInput
                holder.inputView.removeTextChangedListener(holder.textWatcher)
                holder.currentData = input
                holder.inputView.filters = arrayOf(
                    InputFilter.LengthFilter(input.maxLength)
                )
                holder.inputView.inputType = InputType.TYPE_CLASS_NUMBER

                // holder.currentData was set to input two lines above, so this reads the bound
                // item's bank name. A blank name shows the generic bank id label.
                holder.labelView.text = if (holder.currentData.bank.name.isNotBlank()) {
                    holder.currentData.bank.name
                } else {
                    holder.itemView.context.getString(R.string.form_label_bank_id)
                }

                holder.inputView.setTextMoveCursorToEnd(input.bank.bankId)
                holder.refreshErrorState()
                holder.inputView.addTextChangedListener(holder.textWatcher)

                // Unlike the business picker, the bank picker button is shown on every bind with
                // no capability check.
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
                holder.inputView.removeTextChangedListener(holder.textWatcher)
                holder.currentData = business
                holder.inputView.filters = arrayOf(
                    InputFilter.LengthFilter(business.maxLength)
                )
                holder.inputView.inputType = InputType.TYPE_CLASS_NUMBER
                // The business id is the value shown in the field and written back through the
                // watcher.
                val tillNumber = business.business.businessId
                // A blank business name falls back to the generic business label. The field shows
                // the business id.
                holder.labelView.text = if (business.business.name.isNotBlank()) {
                    business.business.name
                } else {
                    holder.itemView.context.getString(R.string.form_label_business_id)
                }

                holder.inputView.setTextMoveCursorToEnd(tillNumber)
                holder.refreshErrorState()
                holder.inputView.addTextChangedListener(holder.textWatcher)

                // When the capability is off, nothing here touches the button, so it keeps
                // whatever visibility the layout or an earlier bind of this same view type gave
                // it.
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
                // stored amount and amountLabel are kept, defaultValues is
                // null, and defaultValuesActive is false.
                getItem(position).apply {
                    // The cast also smart-casts this for the rest of the block, so inputId, amount
                    // and the other properties come from the default amount item.
                    this as TransactionFormInput.DefaultAmountInput
                    holder.bind(
                        TransactionFormInput.AmountInput(
                            id = inputId,
                            required = required,
                            minLength = minLength,
                            maxLength = maxLength,
                            amount = this.amount,
                            amountLabel = this.amountLabel,
                            maxAllowedAmount = maxAllowedAmount,
                            amountAlwaysVisible = this.amountAlwaysVisible,
                            defaultValues = null,
                            configSettings = configSettings,
                            currency = currency,
                            isEditable = isEditable,
                            defaultValuesActive = false
                        )
                    )
                    // Only the default-amount row turns on the recipients divider, which sets it
                    // apart from the individual rows below it.
                    holder.recipientsDividerWrapper.visibility = View.VISIBLE
                }
            }

            is DetailTextHolder -> {
                getItem(position).apply {
                    this as TransactionFormInput.IndividualAmountInput
                    // currentData2 keeps the original individual item, because bind only receives
                    // a rebuilt AmountInput.
                    holder.currentData2 = this

                    // Compared with the default row, the label is the empty string resource and
                    // the amount is always visible, while defaultValues stays null and
                    // defaultValuesActive stays false.
                    holder.bind(
                        TransactionFormInput.AmountInput(
                            id = inputId,
                            required = required,
                            minLength = minLength,
                            maxLength = maxLength,
                            amount = this.amount,
                            amountLabel = R.string.empty_string,
                            maxAllowedAmount = maxAllowedAmount,
                            amountAlwaysVisible = true,
                            defaultValues = null,
                            configSettings = configSettings,
                            currency = currency,
                            isEditable = isEditable,
                            defaultValuesActive = false
                        )
                    )
                }
            }

            is AmountInputHolder -> {
                getItem(position).apply {
                    this as TransactionFormInput.AmountInput
                    // Plain amount items go to the holder unchanged, and the holder does its own
                    // binding.
                    holder.bind(this)
                }
            }

            is ReasonInputViewHolder -> {
                val input = getItem(position) as TransactionFormInput.ReasonInput

                holder.currentData = input
                holder.reasonLabel.text = holder.itemView.context.getString(R.string.form_label_reason)
                holder.reasonField.hint = holder.itemView.context.getString(R.string.reason_input_prompt)
                holder.reasonField.removeTextChangedListener(holder.textWatcher)
                // A new focus listener replaces any earlier one on each bind, so it always refers
                // to the reason item bound now.
                holder.reasonField.onFocusChangeListener = HideKeyboardOnFocusListener(
                    holder,
                    input
                )
                // The text is replaced only when it differs, so a rebind with the same reason
                // keeps the field's current text and cursor.
                if (input.reason.reasonName != holder.reasonField.text.toString()) {
                    holder.reasonField.setText(input.reason.reasonName)
                }
                holder.reasonField.addTextChangedListener(holder.textWatcher)

                // The dropdown options follow the order of reasonsList. A new ArrayAdapter is
                // built and attached on every bind.
                val reasonList = input.reasonsList.map { it.reasonName }
                val adapter = ArrayAdapter(
                    holder.reasonField.context,
                    R.layout.layout_lib_text_view,
                    reasonList
                )
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                holder.reasonField.setAdapter(adapter)
            }

            is ReasonInputHolder -> {
                val input = getItem(position) as TransactionFormInput.NetworkInput

                holder.currentData = input
                holder.labelView.text = holder.itemView.context.getString(R.string.form_network)
                holder.inputView.hint = holder.itemView.context.getString(R.string.network_input_prompt)
                holder.inputView.removeTextChangedListener(holder.textWatcher)
                holder.inputView.onFocusChangeListener = FocusKeyboardHider(
                    holder,
                    input
                )
                // The field text is compared with networkName, while the dropdown options below
                // come from each network's description.
                if (input.network.networkName != holder.inputView.text.toString()) {
                    holder.inputView.setText(input.network.networkName)
                }
                holder.inputView.addTextChangedListener(holder.textWatcher)

                val networkList = input.networkList.map { it.description }
                val adapter = ArrayAdapter(
                    holder.inputView.context,
                    R.layout.layout_lib_text_view,
                    networkList
                )
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                holder.inputView.setAdapter(adapter)

                // Both branches set visibility because a holder hidden for an inactive item may be
                // reused for an active one and must be shown again.
                if (input.active) {
                    holder.itemView.visibility = View.VISIBLE
                } else {
                    holder.itemView.visibility = View.GONE
                }
            }

            is DescriptionInputViewHolder -> {
                val inputLayoutData = getItem(position) as TransactionFormInput.DescriptionInput
                holder.inputView.removeTextChangedListener(holder.textWatcher)
                holder.currentData = inputLayoutData
                // The counter starts from the bound text's length. For example, a description of
                // Rent starts it at 4.
                holder.updateCounter(inputLayoutData.description.length)
                holder.labelView.text =
                    holder.itemView.context.getString(R.string.common_description_optional)
                // Set while the watcher is detached, and the length filter is applied after this
                // text.
                holder.inputView.setTextMoveCursorToEnd(inputLayoutData.description)
                val position = holder.inputView.selectionEnd
                holder.inputView.filters = arrayOf(
                    InputFilter.LengthFilter(inputLayoutData.maxLength)
                )
                holder.inputView.addTextChangedListener(holder.textWatcher)
                holder.inputView.inputType = InputType.TYPE_CLASS_TEXT
            }

            is TotalAmountViewHolder -> {
                // This row only displays values. It has no watcher or error getter, so it reports
                // nothing back to the listener.
                val input = getItem(position) as TransactionFormInput.TotalAmountAndBalanceInput
                val currentBalance = input.currentBalance
                val totalAmount = input.totalAmount
                val currency = input.currency

                val totalAmountString = totalAmount.formatDecimalAmount(currency)
                // The formatted amount is placed into a string resource and then parsed as HTML,
                // so markup in that resource can style part of the title.
                holder.titleView.text = holder.itemView.context.getString(R.string.send_money_to_many_total_amount_title, totalAmountString)
                    .fromHtmlCompat()

                val currentBalanceString = currentBalance.formatDecimalAmount(currency)
                val text = holder.subtitleView
                text.text =
                    holder.itemView.context.getString(R.string.title_current_balance_bold, currentBalanceString).fromHtmlCompat()

                // The balance turns red only when it is known and the total exceeds it. For
                // example, a total of 1500 against a balance of 1000 is red, while a balance of
                // 1500 or a null balance stays dark grey.
                val textColor = if (currentBalance != null && totalAmount > currentBalance) {
                    ContextCompat.getColor(holder.subtitleView.context, R.color.vodafone_red)
                } else {
                    ContextCompat.getColor(holder.subtitleView.context, R.color.dark_grey)
                }

                holder.subtitleView.setTextColor(textColor)
            }
        }
    }

    /**
     * Most field types share form_input_send_to, and only the holder class differs. Holders built
     * without a result code getter never show the error state.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            TYPE_SEND_TO_CONTACT -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.form_input_send_to, parent, false)
                // The lambda reads resultCode each time it is called, so a change to that field
                // after this holder is created is seen at the next error refresh.
                ContactInputHolder(view, listener) { resultCode }
            }

            TYPE_AMOUNT_INPUT -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.form_input_send_to, parent, false)
                AmountInputHolder2(view, listener) { resultCode }
            }

            TYPE_TOTAL_AMOUNT_VALUE -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.total_amount_balance, parent, false)
                // No result code getter is passed, because this row shows totals rather than an
                // input with an error state.
                TotalAmountViewHolder(view, listener)
            }

            TYPE_AMOUNT_INPUT_DEFAULT -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.form_input_amount, parent, false)
                // The default, individual and plain amount rows share form_input_amount, and their
                // holder classes decide how each row behaves.
                SameAmountTitleHolder(view, listener) { resultCode }
            }

            TYPE_BANK_INPUT -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.form_input_send_to, parent, false)
                BankInputHolder(view, listener) { resultCode }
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
                BusinessInputHolder(view, listener) { resultCode }
            }
            TYPE_SEND_TO_REFERENCE -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.form_input_send_to, parent, false)
                SendToInputViewHolder(view, listener)
            }

            TYPE_SEND_TO_TEXT -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.form_input_send_to, parent, false)
                SendToTextHolder(view, listener) { resultCode }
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
                DetailTextHolder(view, listener) { resultCode }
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
                RecipientInputHolder(view, listener) { resultCode }
            }

            TYPE_SEND_TO_DESCRIPTION -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.form_input_description, parent, false)
                // The description row has its own layout, which holds the counter updated at bind.
                DescriptionInputViewHolder(view, listener)
            }

            TYPE_AMOUNT_INPUT_HOLDER -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.form_input_amount, parent, false)
                AmountInputHolder(view, listener) { resultCode }
            }

            TYPE_SEND_TO_REASON -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.form_input_reason, parent, false)
                // The reason and network rows share form_input_reason, whose field takes the
                // dropdown adapter set at bind.
                ReasonInputViewHolder(view, listener)
            }

            TYPE_REASON_INPUT -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.form_input_reason, parent, false)
                // No result code getter is passed, so the network row never shows the error state.
                ReasonInputHolder(view, listener)
            }
            else -> throw AssertionError("Invalid view  $viewType")
        }

    /**
     * The values only need to be distinct. RecyclerView pools holders by these numbers, so two
     * field kinds sharing a value would be given each other's holders and fail the cast at bind.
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

/** The QR reader scans with the camera, so it is offered only on a device that has one. */
private fun isQrCodeReaderEnabled(): Boolean =
    MPesaApplication.getInstance().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)

/** The business picker lists the saved businesses, so it follows the businesses capability. */
private fun isBusinessPickerEnabled(): Boolean = ShortcutCapabilitiesImpl.isBusinessesEnabled()

/** Shows the button as a QR reader whose click asks [listener] to scan a code into [input]. */
private fun AppCompatImageButton.setupQrCodeReader(listener: TransactionFieldWriter, input: TransactionFormInput) {
    // The button is made visible explicitly because it is not visible by default on every bind
    // path.
    visibility = View.VISIBLE
    setImageResource(R.drawable.ic_action_qr_code)
    // setOnClickListener replaces the previous listener, so a recycled button scans into the item
    // bound now and not into an earlier one.
    setOnClickListener(QrScanClickListener(listener, input))
}
