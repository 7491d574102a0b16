/*
 * Base type for validation rules. Each rule carries a user-facing message, a timeout in
 * milliseconds and optional minimum and maximum limits, while subclasses decide validity through
 * validate and isInvalid.
 */
package app.config.input;

import android.content.Context;

public abstract class FieldRule {

  public String message;
  public Integer timeoutMs, limitMin, limitMax;

  /**
   * This form leaves limitMax null.
   */
  public FieldRule(final Context context, final String message, final Integer limitMin, final Integer timeoutMs) {
    super();
    this.message = message;
    this.limitMin = limitMin;
    limitMax = null;
    this.timeoutMs = timeoutMs;
  }

  public FieldRule(final Context context, final String message,
      final Integer limitMin, final Integer limitMax, final Integer timeoutMs) {
    super();
    this.message = message;
    this.limitMin = limitMin;
    this.limitMax = limitMax;
    this.timeoutMs = timeoutMs;
  }

  public abstract boolean validate(final String value);

  /**
   * Not always the negation of validate: RegexBaseRule reports empty text as not invalid, while
   * NotEmptyRule reports it as invalid.
   */
  public abstract boolean isInvalid(final String value);
}
