/*
 * Turns the standard single-line input layout into a tall text area after the superclass binds it.
 * It shows the label and input containers, resizes the input container and picks its background by
 * read-only state. It then top-aligns the text view with vertical scrolling and hides the
 * checked-value layout. Read-only modules get a disabled, unfocusable text view with no listeners.
 */
package app.config.input;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ixvoza.mpesa.R;
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigInputModule;

import app.config.CommonUtils;

public class MultiLineInputController extends SimpleInputController {

  public MultiLineInputController(final ConfigInputModule module, final InputFormController parent) {
    super(module, parent);
  }

  @Override
  public void bindView(View view) {
    super.bindView(view);

    CommonUtils.setViewVisibility(view, View.VISIBLE);

    View viewChild = view.findViewById(R.id.InputLabelAndExtraLayout);
    CommonUtils.setViewVisibility(viewChild, View.VISIBLE);

    viewChild = view.findViewById(R.id.InputLayout);
    CommonUtils.setViewVisibility(viewChild, View.VISIBLE);

    // Change input layout height
    final Context context = view.getContext();
    // The height is written into the existing layout params, and requestLayout makes it take
    // effect.
    viewChild.getLayoutParams().height = context.getResources()
        .getDimensionPixelSize(R.dimen.label_input_input_layout_height_multi_line);
    viewChild.requestLayout();
    viewChild.invalidate();

    // Change background
    if (Boolean.TRUE.equals(inputModule.isReadOnly())) {
      viewChild.setBackgroundResource(R.drawable.bg_label_input_input_layout_disabled);
    } else {
      viewChild.setBackgroundResource(R.drawable.bg_label_input_input_layout_inactive);
    }

    // Change single line to multiline...
    TextView tv = (TextView) view.findViewById(R.id.InputView);
    CommonUtils.setViewVisibility(tv, View.VISIBLE);
    // Top-left gravity starts the text at the top of the taller box instead of centering it
    // vertically.
    tv.setGravity(Gravity.TOP | Gravity.LEFT);
    tv.setVerticalScrollBarEnabled(true);
    tv.setHorizontalScrollBarEnabled(false);

    if (Boolean.TRUE.equals(inputModule.isReadOnly())) {
      tv.setOnTouchListener(null);
      tv.setOnClickListener(null);
      tv.setEnabled(false);
      tv.setFocusable(false);
    } else {
      // Set listeners for touch and click
      tv.setOnTouchListener(new ParentTouchInterceptor(tv));
      // Editable fields send clicks back to this controller.
      tv.setOnClickListener(MultiLineInputController.this);
      tv.setEnabled(true);
      tv.setFocusable(true);
    }

    // Hide checked view
    viewChild = view.findViewById(R.id.InputCheckedValueLayout);
    // The checked-value view is hidden for multi-line fields in both modes.
    CommonUtils.setViewVisibility(viewChild, View.GONE);

  }
}
