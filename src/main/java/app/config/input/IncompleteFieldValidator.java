/*
 * Checks that a field is complete using the regex patterns held by RegexBaseRule, with the
 * incomplete-field message and the warning timeout taken from resources.
 */
package app.config.input;

import android.content.Context;
import android.text.TextUtils;

import app.util2.AppUtils;

import com.ixvoza.mpesa.R;

import java.util.Map;

public class IncompleteFieldValidator extends RegexBaseRule {

    public IncompleteFieldValidator(final Context context, final Map<String, String> validatorRegex, final Integer errorCallbackTimeout, final Integer minInputLength) {
        super(context, validatorRegex, context.getString(R.string.ds_incomplete_field), errorCallbackTimeout, minInputLength, context.getResources().getInteger(R.integer.input_warn_msg_incomplete_timeout));
    }

    @Override
    public boolean validate(final String input) {
        // validation not required
        if (AppUtils.sizeOfMap(patternsByKey) < 1) {
            return true;
        }

        // no data, the input is not complete
        if (TextUtils.isEmpty(input)) {
            return false;
        }

        // Input passes if either the any-match or the all-match check succeeds. With no patterns
        // every input passes, even empty input, since that check comes first.
        if (matchesAny(input)) {
            return true;
        }

        if (matchesAll(input)) {
            return true;
        }

        return false;
    }

}
