/*
 * Reformats the typed text into a fixed-precision decimal as the user types. The constructor reads
 * the "decimal" transformation parameter, shaped as precision#_#separator. It builds a
 * DecimalFormat only when both a positive precision and a separator character are present;
 * otherwise format stays null and text passes through unchanged. On each edit, afterTextChanged
 * strips the separator and treats the remaining digits as a count of the smallest fraction unit.
 * It then divides by 10^precision, writes the formatted result back, and lets the superclass see
 * the edit.
 */
package app.config.input;

import android.text.Editable;
import android.text.TextUtils;

import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigInputModule;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.config.CommonUtils;
import app.util2.AppUtils;

public class DecimalInputController extends SimpleInputController {

  public final Pattern decimalPattern;
  public DecimalFormat format;

  public DecimalInputController(final ConfigInputModule module, final InputFormController parent) {
    super(module, parent);
    // The first group is greedy, so the split happens at the last #_#. For example, "2#_#," yields
    // precision "2" and separator ",".
    decimalPattern = Pattern.compile("(.+)#_#(.+)");

    // Read the decimal transformation params
    final Map<String, String> transformParams = module.getTransformationParams();
    if (AppUtils.sizeOfMap(transformParams) >= 1) {
      String transformVal = transformParams.get("decimal");
      if (!TextUtils.isEmpty(transformVal)) {
        // Look for decimal values
        final Matcher decimalMatcher = decimalPattern.matcher(transformVal);
        if (decimalMatcher.matches() && decimalMatcher.groupCount() == 2) {
          String precisionStr = decimalMatcher.group(1);
          String separatorStr = decimalMatcher.group(2);
          Integer precision = CommonUtils.parseIntOrNull(precisionStr, "NumberInputController", "toPrecision");
          // Null, zero and negative precision all become 0, which later prevents the format from
          // being built.
          precision = precision != null && precision > 0 ? precision : 0;
          char decimalSep = 0;
          separatorStr = CommonUtils.toStringOrEmpty(separatorStr);
          if (separatorStr.length() > 0) {
            // Only the first character of the separator text is used.
            decimalSep = separatorStr.charAt(0);
          }
          DecimalFormat decimalFormat = null;
          if (precision > 0 && decimalSep != 0) {
            // Create the format
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setDecimalSeparator(decimalSep);
            // Set the pattern
            final String pattern = "#0.#";
            decimalFormat = new DecimalFormat(pattern, symbols);
            decimalFormat.setMinimumFractionDigits(precision);
            decimalFormat.setMaximumFractionDigits(precision);
          }
          // Stays null when the parameter is malformed, which turns formatValue into a
          // pass-through.
          format = decimalFormat;
        }
      }
    }
  }

  @Override
  public void afterTextChanged(final Editable initialValue) {
    try {
      final String initialStr = initialValue.toString();
      // Shift the typed digits into the decimal format
      final String finalValue = formatValue(initialStr);
      // Rewrites only when the formatted text differs, so an already formatted value is left
      // alone.
      if (!initialStr.equalsIgnoreCase(finalValue)) {
        // Replace the text without triggering this watcher again
        mInputView.removeTextChangedListener(this);
        initialValue.replace(0, initialValue.length(), finalValue);
        mInputView.addTextChangedListener(this);
      }
    } catch (Exception e) {

    } finally {
      // The superclass sees every edit, whether formatting changed the text, left it, or threw.
      super.afterTextChanged(initialValue);
    }
  }

  /**
   * Worked example with precision 2 and separator '.': typing a 4 after "12.30" gives "12.304".
   * Stripping the separator gives 12304, which is divided by "100.0" (from Math.pow) to give
   * 123.04 and printed as "123.04". Digits therefore shift left one place per keystroke. Dividing
   * by a power of ten always has an exact result, so the divide without a rounding mode does not
   * throw.
   */
  public final String formatValue(final String input){
    if (format == null) {
      return input;
    }

    // Read the format values
    final int precision = format.getMaximumFractionDigits();
    // Precision is read back from the maximum fraction digits, which the constructor set equal to
    // the minimum.
    final char decimalSep = format.getDecimalFormatSymbols().getDecimalSeparator();

    // Remove the decimal separator, quoted so it is matched literally
    BigDecimal value = new BigDecimal(0);
    // If the stripped text is empty or not a number, BigDecimal throws and value stays 0, so a
    // cleared field shows "0.00" for precision 2.
    try {
      final String decString = Pattern.quote(Character.toString(decimalSep));

      // Force input to string
      String val = CommonUtils.toStringOrEmpty(input);
      // Removes every occurrence of the separator, not just the first.
      val = val.replaceAll(decString, "");

      // Transform into a bigdecimal
      value = new BigDecimal(val);
    } catch (final Exception e) {
    }

    // Get the value
    final String divisorStr = Double.toString(Math.pow(10, precision));

    // Apply divisor
    value = value.divide(new BigDecimal(divisorStr));

    // Change back again to string
    return format.format(value);

  }

}
