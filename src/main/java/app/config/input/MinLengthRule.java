/*
 * A rule requiring a non-empty value of at least minLength characters; failures use the
 * incomplete-field message.
 */
package app.config.input;

import android.content.Context;
import android.text.TextUtils;

import com.ixvoza.mpesa.R;

public class MinLengthRule extends FieldRule {

  public Integer minLength;

  public MinLengthRule(final Integer length, final Integer limitMin, final Integer limitMax, final Context context) {
    super(context, context.getString(R.string.ds_incomplete_field), limitMin, limitMax,
        context.getResources().getInteger(R.integer.input_warn_msg_incomplete_timeout));
    minLength = length;
  }

  @Override
  public boolean validate(final String value) {
    // Empty or null input fails first, so even with minLength 0 an empty value fails, while "abc"
    // passes a minLength of 3. A null minLength would throw on unboxing.
    return !TextUtils.isEmpty(value) && value.length() >= this.minLength.intValue();
  }

  @Override
  public boolean isInvalid(final String value) {
    return !validate(value);
  }
}
