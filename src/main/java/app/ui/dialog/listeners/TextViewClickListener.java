package app.ui.dialog.listeners;

import android.view.View;
import android.widget.TextView;

import app.image.request.ValueItem;

/**
 * Click listener that writes the clicked item's value, without decimals, into a text view.
 */
public final class TextViewClickListener implements View.OnClickListener {

    public final TextView textView;

    public TextViewClickListener(TextView view) {
        this.textView = view;
    }

    @Override
    public void onClick(View v) {
        // Get ValueItem instance from the view's tag
        ValueItem valueItem = (ValueItem) v.getTag();

        // Request focus for text box
        if (!textView.isFocused()) {
            textView.requestFocus();
        }

        // The value is rounded half up to a whole number, so 12.5 becomes "13".
        textView.setText(String.format("%.0f", valueItem.value));
    }
}
