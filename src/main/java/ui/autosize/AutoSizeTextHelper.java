/*
 * Shrinks a TextView's text until it fits the view's inner width within its line limit, using a
 * binary search over pixel text sizes. The constructor snapshots the view's size and line limit.
 * autoSize measures the current text and calls findMaxTextSize only when the text overflows at
 * currentTextSize. It then applies the result, raised to minTextSize if smaller. The two nested
 * listeners rerun autoSize on each layout change and each text change. The search mutates the
 * shared textPaint field, which autoSize first copies from the view's own paint.
 */
package ui.autosize;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class AutoSizeTextHelper {

    public float defaultTextSize;

    public TextView textView;

    public TextPaint textPaint;

    /**
     * Line limit the text must fit in: 1 under a SingleLineTransformationMethod, otherwise the
     * view's max lines. autoSize does nothing when it is zero or less, or Integer.MAX_VALUE (no
     * limit).
     */
    public int maxLines;

    public float minTextSize;

    /**
     * Upper bound handed to each search, in pixels; set from the view's text size at construction.
     */
    public float currentTextSize;

    /**
     * Search resolution in pixels: the search returns its lower bound once the remaining range is
     * narrower than this.
     */
    public float precision;

    public boolean enabled;

    public TextWatcher textWatcher = new TextChangeWatcher();

    public View.OnLayoutChangeListener layoutListener = new LayoutChangeListener();

    /**
     * Creates a new instance of {@link AutoSizeTextHelper}
     *
     * @param textView the input textview view
     */
    public AutoSizeTextHelper(TextView textView) {
        float density = textView.getContext().getResources().getDisplayMetrics().scaledDensity;
        this.textView = textView;
        this.textPaint = new TextPaint();

        float textSize = textView.getTextSize();
        if (defaultTextSize != textSize) {
            this.defaultTextSize = textSize;
        }
        TransformationMethod method = textView.getTransformationMethod();
        if (method != null && method instanceof SingleLineTransformationMethod) {
            maxLines = 1;
        } else {
            maxLines = textView.getMaxLines();
        }
        // Floor of 8 scaled pixels; with a scaledDensity of 2 it is 16 px, and any smaller search
        // result is raised to it.
        minTextSize = 8 * density;
        currentTextSize = this.defaultTextSize;
        precision = 0.5f;
    }

    /**
     * Resize the text so that it fits within its view size.
     */
    public final void autoSize() {
        float oldTextSize = textView.getTextSize();

        // Only views with a limited number of lines are resized.
        if (maxLines > 0 && maxLines != Integer.MAX_VALUE) {
            // Get width of the TextView
            int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();

            // Width is zero or negative before the view is laid out, so the call returns without
            // resizing.
            if (width > 0) {
                CharSequence originalText = textView.getText();
                TransformationMethod method = textView.getTransformationMethod();
                if (method != null) {
                    // Measures the text as displayed, so any transformation the view applies (such
                    // as single-line replacement) is counted.
                    originalText = method.getTransformation(originalText, textView);
                }

                Context context = textView.getContext();
                DisplayMetrics displayMetrics = (context == null ? Resources.getSystem() : context.getResources()).getDisplayMetrics();

                float itemTextSize = currentTextSize;
                // Works on a copy, so the view's own paint keeps its size while sizes are tried.
                textPaint.set(textView.getPaint());
                textPaint.setTextSize(itemTextSize);

                // One line needs only the text's advance width; more lines are laid out with
                // StaticLayout to count the wrapped lines.
                if (maxLines == 1 &&
                        (textPaint.measureText(originalText, 0, originalText.length()) > width)) {
                    // Searches run from 0 to currentTextSize. Example: width 300, one line, text
                    // 400 px wide at size 40. The first midpoint, 20, is narrower than 300, so the
                    // range becomes 20..40. If the text is exactly 300 wide at 30, the search
                    // returns 30.
                    itemTextSize = findMaxTextSize(originalText, textPaint, width, maxLines, 0, itemTextSize, precision, displayMetrics);
                } else {
                    // applyDimension with COMPLEX_UNIT_PX returns the value unchanged, so the
                    // paint gets itemTextSize in pixels.
                    textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, itemTextSize, displayMetrics));

                    if (new StaticLayout(originalText, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0.0f, true).getLineCount() > maxLines) {
                        itemTextSize = findMaxTextSize(originalText, textPaint, width, maxLines, 0, itemTextSize, precision, displayMetrics);
                    }
                }

                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize < minTextSize ? minTextSize : itemTextSize);
            }
        }

        float newTextSize = textView.getTextSize();
        int sizeChange = newTextSize > oldTextSize ? 1 : newTextSize == oldTextSize ? 0 : -1;
    }


    /**
     * Reruns autoSize after each layout pass, when the inner width may have changed.
     */
    public class LayoutChangeListener implements View.OnLayoutChangeListener {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            autoSize();
        }
    }

    /**
     * Reruns autoSize as the text changes; the before and after callbacks do nothing.
     */
    public class TextChangeWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            autoSize();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Binary search for the largest text size that fits the given width and number of lines.
     *
     * @param originalText  original text contains in the textview
     * @param textPaint     textview text paint object
     * @param width         view width (width to which the text should fits)
     * @param maxLines      allowed maximum number of lines
     * @param minTextSize   lower bound of the searched text size
     * @param maxTextSize   upper bound of the searched text size
     * @param lastDiff      size range below which the search stops
     * @param displayMetris display metrics of the application
     */
    public static float findMaxTextSize(CharSequence originalText, TextPaint textPaint, final float width, final int maxLines,
                                        final float minTextSize, final float maxTextSize, final float lastDiff, final DisplayMetrics displayMetris) {

        // Tries the midpoint of the range; each recursive call halves the range until one branch
        // returns.
        final float size = (minTextSize + maxTextSize) / 2;
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, size, displayMetris));
        int lines = maxLines;
        StaticLayout layout = null;

        // For one line no layout is built: lines stays equal to maxLines, so control falls to the
        // width comparison below, which measures the advance width.
        if (lines != 1) {
            layout = new StaticLayout(originalText, textPaint, (int) width, Layout.Alignment.ALIGN_NORMAL, 1f, 0.0f, true);
            lines = layout.getLineCount();
        }

        // Too many lines means the size is too big, so the lower half is searched; once the range
        // is below lastDiff, the lower bound is returned instead.
        if (lines > maxLines) {
            if ((maxTextSize - minTextSize) < lastDiff) {
                return minTextSize;
            }
            return findMaxTextSize(originalText, textPaint, width, maxLines, minTextSize, size, lastDiff, displayMetris);
        } else if (lines < maxLines) {
            return findMaxTextSize(originalText, textPaint, width, maxLines, size, maxTextSize, lastDiff, displayMetris);
        } else {
            float maxLineWidth = 0;
            if (maxLines == 1) {
                maxLineWidth = textPaint.measureText(originalText, 0, originalText.length());
            } else {
                // The widest wrapped line decides whether this size overflows the width.
                for (int i = 0; i < lines; i++) {
                    if (layout.getLineWidth(i) > maxLineWidth) {
                        maxLineWidth = layout.getLineWidth(i);
                    }
                }
            }

            // When the range is exhausted, the lower bound is returned. Otherwise a line wider
            // than the width narrows the search to the lower half, a narrower one to the upper
            // half, and an exact match returns the midpoint.
            if ((maxTextSize - minTextSize) < lastDiff) {
                return minTextSize;
            } else if (maxLineWidth > width) {
                return findMaxTextSize(originalText, textPaint, width, maxLines, minTextSize, size, lastDiff, displayMetris);
            } else if (maxLineWidth < (width)) {
                return findMaxTextSize(originalText, textPaint, width, maxLines, size, maxTextSize, lastDiff, displayMetris);
            } else {
                return size;
            }

        }
    }
}
