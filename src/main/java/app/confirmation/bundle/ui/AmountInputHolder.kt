/*
 * Runs an amount entry row. bind loads an InputField.AmountInput into the views. onInputChanged
 * parses each edit, reformats it with the currency's DecimalFormat, stores the number on
 * currentData and reports it to the TransactionFieldWriter. updateAmount writes the shown text and
 * works out the error and balance visibility. Up to four preset buttons can fill the field, and
 * the selection flags let a typed edit remove the preset highlight. bind must run before any text
 * change, since currentData and currentAmount are lateinit.
 */
package app.confirmation.bundle.ui

import app.config.formatAmountDefault
import app.config.formatAmountStringDefault
import android.view.View
import androidx.constraintlayout.widget.Group
import app.config.AppConfig
import app.config.CommonUtils
import app.confirmation.adapter.TransactionFieldWriter
import app.forms.input.InputField
import com.ixvoza.mpesa.R
import com.calmetra.android.ui.componentsLib.button.DefaultAmountButton
import com.calmetra.android.ui.componentsLib.input.LibEditText
import com.calmetra.android.ui.componentsLib.text.LibTextView
import java.math.BigDecimal
import java.text.DecimalFormat

open class AmountInputHolder(
    view: View,
    private val listener: TransactionFieldWriter,
    private val getResultCode: () -> Int
) : BaseInputHolder(view) {
    private val label by CommonUtils.lazyDefault { itemView.findViewById<LibTextView>(R.id.input_amount_label) }
    private val amountInput by CommonUtils.lazyDefault { itemView.findViewById<LibEditText>(R.id.input_amount_value) }
    private val currentBalanceLabel by CommonUtils.lazyDefault { itemView.findViewById<LibTextView>(R.id.input_amount_current_balance_label) }
    private val currentBalance by CommonUtils.lazyDefault { itemView.findViewById<LibTextView>(R.id.input_amount_current_balance) }
    /**
     * Exactly four preset buttons; bind reads defaultValues by each button's position in this
     * list.
     */
    private val defaultAmountButtons by CommonUtils.lazyDefault {
        listOf(
            view.findViewById<DefaultAmountButton>(R.id.input_amount_default_value1),
            view.findViewById<DefaultAmountButton>(R.id.input_amount_default_value2),
            view.findViewById<DefaultAmountButton>(R.id.input_amount_default_value3),
            view.findViewById<DefaultAmountButton>(R.id.input_amount_default_value4)
        )
    }
    private val defaultValuesGroup by CommonUtils.lazyDefault { view.findViewById<Group>(R.id.default_amount_button_group) }
    val recipientsDividerWrapper by CommonUtils.lazyDefault { itemView.findViewById<View>(R.id.recipientsDividerWrapper) }
    /**
     * Read once at construction and used to turn localized text back into a plain decimal string
     * before parsing.
     */
    private val groupingSeparator = AppConfig.getGroupingSeparator()
    private val decimalSeparator = AppConfig.getDecimalSeparator()

    /**
     * Formatted text of the last tapped preset and whether one is highlighted; updateAmount
     * compares against them.
     */
    private var selectedAmount: String? = null
    private var amountSelected: Boolean = false

    private var amountFormat: DecimalFormat? = null
    /**
     * Last text written to the field; onInputChanged compares against it so text that is already
     * formatted is not written again.
     */
    private lateinit var currentAmount: String

    // Valor máximo; um amount acima dele coloca o campo em estado de erro.
    private var balanceLimit: BigDecimal? = null
    private lateinit var currentData: InputField.AmountInput
    /**
     * App-wide digit count, used until bind replaces it with the count for the bound currency.
     */
    private var maxDecimals = AppConfig.getFractionDigits()

    /**
     * INVISIBLE rather than GONE keeps the balance rows' space, so the layout does not shift when
     * an error appears.
     */
    open fun getBalanceVisibility(isError: Boolean): Int {
        val alwaysVisible = currentData.amountAlwaysVisible
        return if (!isError && !alwaysVisible) View.INVISIBLE
        else View.VISIBLE
    }

    fun clearSelection() {
        defaultAmountButtons.forEach { button ->
            button.isSelected = false
        }
        amountSelected = false
    }

    open fun getAmountLabel() =itemView.context.getString(R.string.form_label_amount)

    /**
     * The error is set when the caller's result code equals 4, or when the amount is above
     * balanceLimit. A null amount or null limit skips the comparison. For example, with limit 500,
     * amount 500.01 is an error and 500 is not.
     */
    fun updateAmount(amount: String, amountDecimal: BigDecimal?) {
        currentAmount = amount
        amountInput.setTextMoveCursorToEnd(amount)
        val isError =
            getResultCode() == 4
                    || (amountDecimal != null
                    && balanceLimit != null
                    && amountDecimal > balanceLimit!!)

        setErrorState(isError)

        // O Balance pode estar visível ou invisível de acordo com a configuração
        // ou com o estado de erro do amount.
        val balanceVisibility = getBalanceVisibility(isError)

        currentBalanceLabel.visibility = balanceVisibility
        currentBalance.visibility = balanceVisibility

        // A preset stays highlighted only while the shown text equals its formatted value; any
        // other text clears it.
        if (amountSelected && selectedAmount != amount)
            clearSelection()
    }

    open fun setErrorState(error: Boolean) {
        amountInput.errorState = error
        currentBalanceLabel.errorState = error
        currentBalance.errorState = error
    }

    @Override
    override fun onInputChanged(changedText: String) {
        // With ',' grouping and '.' decimal, "1,234.5" becomes "1234.5" and parses as 1234.5.
        var decimal = if (changedText.isEmpty()) null
        else CommonUtils.toBigDecimalOrNull(
            changedText
                .replace(groupingSeparator, "")
                .replace(decimalSeparator, ".")
        )

        // Remove o último caractere quando há mais casas decimais do que a moeda permite.
        if ((decimal?.scale() ?: 0) > maxDecimals) {
            // With maxDecimals 2, "12.345" has scale 3 and becomes "12.34". The stored amount and
            // listener are not updated here, so the error check uses the previously stored amount.
            updateAmount(changedText.substring(0, changedText.length - 1), currentData.amount)
            return
        }

        var formattedString = decimal?.let { amountFormat?.format(it) } ?: ""

        if (formattedString != currentAmount && decimal != null) {
            // Length without grouping separators, with the decimal point counted as one character:
            // "1,234.50" counts as 7.
            val newLength = formattedString
                .replace(groupingSeparator, "")
                .replace(decimalSeparator, ".")
                .length.takeIf { !formattedString.isEmpty() } ?: 0

            // Acima do tamanho máximo, descarta o último dígito inteiro.
            if (newLength > currentData.configSettings.getMaxAmountLength()) {
                // Dividing by ten and flooring drops the last integer digit, so 1234567 becomes
                // 123456, which is then formatted again.
                decimal = BigDecimal(Math.floor(decimal.toDouble() / 10))
                formattedString = amountFormat?.format(decimal) ?: ""
            }

            currentData.amount = decimal
            updateAmount(formattedString, currentData.amount)
            listener.putAmount(currentData.inputId, decimal)
        } else if (decimal == null) {
            // Empty text, or text that yields no number, stores and reports zero rather than null.
            currentAmount = ""
            currentData.amount = BigDecimal.ZERO
            listener.putAmount(currentData.inputId, BigDecimal.ZERO)
        }
    }

    fun bind(data: InputField.AmountInput) {
        // The watcher is detached while the field is filled from data and reattached at the end,
        // so the text set here does not reach it.
        amountInput.removeTextChangedListener(textWatcher)

        currentData = data
        val amount = data.amount
        amountFormat = CommonUtils.getAmountFormat(data.currency)
        label.text = getAmountLabel()
        currentBalanceLabel.text = itemView.context.getString(data.amountLabel)

        // If this check fails, balanceLimit keeps its previous value (null on a fresh holder);
        // with null, no limit error is raised.
        if (CommonUtils.isLoggedInAndReady())
            balanceLimit = data.maxAllowedAmount

        // Zero or negative amounts show an empty field instead of a formatted zero.
        currentAmount = if (amount <= BigDecimal.ZERO) ""
        else amountFormat?.format(amount).toString()

        updateAmount(currentAmount, data.amount)
        // Shows the limit formatted for the currency, or the not-available text when no limit is
        // known.
        currentBalance.text = balanceLimit?.toDouble()?.let { amount ->
            formatAmountDefault(
                amount,
                currency = currentData.currency
            )
        }
            ?: itemView.context.getText(R.string.form_not_available)

        maxDecimals = AppConfig.getFractionDigitsFor(currentData.currency)

        with(amountInput) {
            // A non-editable field is both disabled and made unfocusable.
            isEnabled = data.isEditable
            isFocusable = data.isEditable
            addTextChangedListener(textWatcher)
        }

        val defaultValues = data.defaultValues
        // Presets appear only when values exist and are marked active; otherwise the whole group
        // is hidden.
        if (defaultValues != null && data.defaultValuesActive) {
            defaultValuesGroup.visibility = View.VISIBLE
            defaultAmountButtons.forEachIndexed { index, button ->
                val amount = defaultValues[index]
                val amountString = amountFormat?.format(amount)
                button.setAmountValue(formatAmountStringDefault(
                    amountString,
                    currency = currentData.currency
                ))
                // Clears the other highlights and records this button's formatted text before
                // writing it, so the equality check in updateAmount keeps it highlighted.
                button.setOnClickListener {
                    clearSelection()
                    button.isSelected = true
                    selectedAmount = amountString
                    amountSelected = true
                    if (amountString != null)
                        amountInput.setTextMoveCursorToEnd(amountString)
                }
            }
            // The recipients divider is hidden only while presets are shown.
            recipientsDividerWrapper.visibility = View.GONE
        }
        else defaultValuesGroup.visibility = View.GONE
    }
}
