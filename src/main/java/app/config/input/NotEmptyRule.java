/*
 * A rule that passes any non-null, non-empty string, so whitespace-only text counts as filled;
 * failures use the not-empty message.
 */
package app.config.input;

import android.content.Context;
import android.text.TextUtils;

import com.ixvoza.mpesa.R;

public class NotEmptyRule extends FieldRule {

  public NotEmptyRule(final Integer limitMin, final Integer limitMax, final Context context) {
    super(context, context.getString(R.string.ds_not_empty_field), limitMin, limitMax,
        context.getResources().getInteger(R.integer.input_warn_msg_incomplete_timeout));
  }

  @Override
  public boolean validate(String value) {
    return !TextUtils.isEmpty(value);
  }

  @Override
  public boolean isInvalid(final String value) {
    return !validate(value);
  }
}
