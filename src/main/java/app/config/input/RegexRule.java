/*
 * A rule for signed decimal numbers such as "-12", "3.5" or ".5"; failures use the invalid-field
 * message.
 */
package app.config.input;

import android.content.Context;

import com.ixvoza.mpesa.R;

import app.config.CommonUtils;

public class RegexRule extends FieldRule {

  public RegexRule(final Integer limitMin, final Integer timeOutInMilis, final Context context) {
    // There is no upper limit.
    super(context, context.getString(R.string.ds_invalid_field),
        limitMin, null, context.getResources().getInteger(R.integer.input_warn_msg_incomplete_timeout));
  }

  @Override
  public boolean validate(final String value) {
    // The pattern requires at least one digit at the end, so "5." and "-" do not fit it.
    return CommonUtils.matchesRegex(value, "^-?\\d*\\.?\\d+$");
  }

  @Override
  public boolean isInvalid(final String value) {
    return !validate(value);
  }
}
