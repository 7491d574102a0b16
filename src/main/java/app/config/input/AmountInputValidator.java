package app.config.input;

import android.content.Context;
import android.text.TextUtils;

import app.config.CommonUtils;
import app.config.ui.PunctuationPattern;

import com.ixvoza.mpesa.R;

/**
 * Validates input values according to the following modes:
 * <li>A single value: The input must be different from zero and lower or equal than the max amount.
 * <li>Two values: The input must be different from zero and greater or equal than min and smaller or
 * equal than max amount.
 */
public class AmountInputValidator extends FieldRule {

    /**
     * Sentinels meaning "no limit". They are compared with equals, so only these exact values
     * count as unset.
     */
    public static final Double NO_MAX_LIMIT = Double.MAX_VALUE;
    public static final Double NO_MIN_LIMIT = -Double.MAX_VALUE;
    public static final Double ZERO = 0.0d;

    public final int validationMode;

    public Double maxAmount;
    public Double minAmount;

    public AmountInputValidator(
            Double max,
            Double min,
            Integer minInputLength,
            Integer errorTimeout,
            Context context) {
        super(
                context,
                null,
                errorTimeout,
                minInputLength,
                context.getResources().getInteger(R.integer.input_warn_msg_incomplete_timeout));
        minAmount = min;
        maxAmount = max;
        // Null or non-positive limits mean no limit. For example, a min of 0 becomes NO_MIN_LIMIT,
        // so only a positive min is a real bound.
        if (minAmount == null || minAmount <= 0) {
            minAmount = NO_MIN_LIMIT;
        }

        if (maxAmount == null || maxAmount <= 0) {
            maxAmount = NO_MAX_LIMIT;
        }

        // After the normalization above exactly one branch applies. Mode 4 means both limits are
        // set, mode 1 means no min, and mode 2 means only a min.
        int mode = 1;
        if (minAmount > 0 && maxAmount < NO_MAX_LIMIT) {
            // Min and Max supplied
            mode = 4;
        } else if (minAmount.equals(NO_MIN_LIMIT) && maxAmount <= NO_MAX_LIMIT) {
            // No min supplied
            mode = 1;
        } else if (minAmount > 0 && maxAmount.equals(NO_MAX_LIMIT)) {
            // Only min supplied
            mode = 2;
        }
        validationMode = mode;
    }

    @Override
    public boolean validate(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        Double amount =
                CommonUtils.parseAmountWithPattern(
                        input,
                        PunctuationPattern.PUNCTUATION_PATTERN,
                        "AmountInputFieldValidator",
                        "isInputValid");

        boolean isValid = false;
        // Unparseable input and an exact zero are rejected before any limit is checked.
        if (amount == null || ZERO.equals(amount)) {
            return isValid;
        }
        switch (validationMode) {
            case 1:
                isValid = isBelowMax(amount);
                break;
            case 2:
                isValid = isAboveMin(amount);
                break;
            case 4:
                isValid = isBelowMax(amount) && isAboveMin(amount);
                break;
        }
        return isValid;
    }

    @Override
    public boolean isInvalid(String input) {
        // Empty input is not flagged, so an untouched field shows no error, although validate
        // still returns false for it.
        return !TextUtils.isEmpty(input) && !validate(input);
    }

    /**
     * Inclusive bound. For example, a min of 10 accepts 10.
     */
    public final boolean isAboveMin(Double amount) {
        // Without a min limit, return false.
        if (minAmount.equals(NO_MIN_LIMIT)) {
            return false;
        }
        // Valid when the amount is not below the min limit.
        return amount >= minAmount;
    }

    public final boolean isBelowMax(Double amount) {
        // Without a max limit, return true.
        if (maxAmount.equals(NO_MAX_LIMIT)) {
            return true;
        }
        // Valid when the amount is not above the max limit.
        return amount <= maxAmount;
    }
}
