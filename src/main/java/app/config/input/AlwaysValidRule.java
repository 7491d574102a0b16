/*
 * A field rule that accepts every value: validate always returns true and isInvalid always returns
 * false, so it never blocks a form.
 */
package app.config.input;

import android.content.Context;

/**
 * AlwaysValidRule - This rule always passes validation...
 */
public class AlwaysValidRule extends FieldRule {

  public AlwaysValidRule(final Integer limitMin, final Context context) {
    // It has an empty message, a zero timeout and no upper limit, because this rule never reports
    // a problem.
    super(context, "", limitMin, 0);
  }

  @Override
  public boolean validate(String value) {
    return true;
  }

  @Override
  public boolean isInvalid(final String value) {
    return false;
  }
}
