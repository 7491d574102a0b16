/*
 * Validates a value against the regex assertions loaded by the base class. It passes when any
 * regexAssertAny pattern fully matches, or when every regexAssertAll pattern does.
 */
package app.config.input;

import android.content.Context;
import android.text.TextUtils;

import com.ixvoza.mpesa.R;

import java.util.Map;

import app.util2.AppUtils;

public class CompositeRegexRule extends RegexBaseRule {

  public CompositeRegexRule(final Context context, final Map<String, String> regexAssertions,
      final Integer limitMin, final Integer limitMax) {
    super(context, regexAssertions, context.getString(R.string.ds_incomplete_field), limitMin,
        limitMax, context.getResources().getInteger(R.integer.input_warn_msg_incomplete_timeout));
  }

  @Override
  public boolean validate(final String value) {

    // regexAssertAll and regexAssertAny
    if (AppUtils.sizeOfMap(patternsByKey) < 1) {
      return false;
    }

    if (TextUtils.isEmpty(value)) {
      return false;
    }

    // The any-match runs first. The all-match check runs only when no any-pattern matches, so a
    // value can fail every any-pattern and still pass through the all-list.
    if (matchesAny(value)) {
      return true;
    }

    if (matchesAll(value)) {
      return true;
    }

    return false;
  }
}
