/*
 * A base for rules driven by regex assertions. The constructor reads the regexAssertAny and
 * regexAssertAll entries, each a list of patterns joined by #_#, and compiles them into
 * patternsByKey. Subclasses combine matchesAny and matchesAll in validate. isInvalid treats empty
 * text as not invalid, so an untouched field shows no error even though validate fails it.
 */
package app.config.input;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util2.AppUtils;

/**
 * RegexBaseRule - validates values against the "regexAssertAny" and "regexAssertAll" patterns.
 */
public abstract class RegexBaseRule extends FieldRule {

  /**
   * A key is present only if its configured string was non-empty; when none of its patterns
   * compile, it maps to an empty list.
   */
  public final Map<String, List<Pattern>> patternsByKey;

  public RegexBaseRule(final Context context, final Map<String, String> regexAssertions,
      final String message, final Integer limitMin, final Integer limitMax, final Integer timeoutMs) {
    super(context, message, limitMin, limitMax, timeoutMs);
    patternsByKey = new HashMap<>();
    if (AppUtils.sizeOfMap(regexAssertions) >= 1) {
      loadPatterns(regexAssertions, "regexAssertAny");
      loadPatterns(regexAssertions, "regexAssertAll");
    }
  }

  @Override
  public boolean isInvalid(final String value) {
    if (TextUtils.isEmpty(value)) {
      return false;
    }
    return !validate(value);
  }

  /**
   * Uses full-string matches, and every pattern must match. An absent or empty list returns false,
   * so a configuration with only regexAssertAny makes this always false.
   */
  public boolean matchesAll(final String value) {
    final List<Pattern> patternsAll = patternsByKey.get("regexAssertAll");
    if (AppUtils.sizeOfCollection(patternsAll) > 0) {
      for (final Pattern pattern : patternsAll) {
        final Matcher matcher = pattern.matcher(value);
        if (!matcher.matches()) {
          return false;
        }
      }
      return true;
    }
    return false;
  }

  /**
   * Returns true at the first full match; an absent or empty list gives false.
   */
  public boolean matchesAny(final String value) {
    // regexAssertAny
    final List<Pattern> patterns = patternsByKey.get("regexAssertAny");
    if (AppUtils.sizeOfCollection(patterns) > 0) {
      // Check if one matches so we can move on
      for (final Pattern pattern : patterns) {
        final Matcher matcher = pattern.matcher(value);
        if (matcher.matches()) {
          return true;
        }
      }
      return false;
    }

    return false;
  }

  public void loadPatterns(final Map<String, String> regexAssertions, final String key) {
    List<Pattern> patternsAll = new ArrayList<>();
    final String patternStr = regexAssertions.get(key);
    if (!TextUtils.isEmpty(patternStr)) {
      // Splits on the literal #_#, e.g. "[a-z]+#_#\d{4}" gives two patterns.
      final String[] exps = patternStr.split("#_#");
      if (exps != null) {
        for (final String exp : exps) {
          try {
            // A pattern that fails to compile is dropped, and the rest are kept.
            Pattern p = Pattern.compile(exp);
            patternsAll.add(p);
          } catch (Exception e) {

          }
        }
      }
      patternsByKey.put(key, patternsAll);
    }
  }
}
