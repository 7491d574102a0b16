/*
 * Shows a form input as a checkbox image. bindView swaps in the checked-value layout and reads the
 * module default. A click on the image flips the checked flag, and the flag is written as "true"
 * or "false" into the hidden input text view, so the form reads it like typed text.
 */
package app.config.input;

import android.view.View;

import app.config.CommonUtils;
import app.model.profile.ThrottledClickListener;

import com.ixvoza.mpesa.R;
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigInputModule;

public class CheckboxInputController extends SimpleInputController {

    public boolean checked;

    public View checkBox;

    public CheckboxInputController(ConfigInputModule inputModule, InputFormController parent) {
        super(inputModule, parent);
    }

    @Override
    public void onClickView(View clickedView) {
        if (checkBox == clickedView) {
            // The assignment inside setSelected flips the flag first, so the image and the flag
            // change together.
            checkBox.setSelected(checked = !checked);
            CommonUtils.setTextViewText(mInputView, String.valueOf(checked));
            mInputView.requestFocus();
        }
    }

    @Override
    public void applyDefaultValue(boolean useContext) {
        super.applyDefaultValue(useContext);
        if (!useContext) {
            // Boolean.valueOf yields true only for "true" in any case, so a missing default leaves
            // the box unchecked.
            checked = Boolean.valueOf(inputModule.getDefaultValue());
            checkBox.setSelected(checked);
        }
    }

    @Override
    public final void onClick(View v) {
        if (v == mInputView && mFocusCallback != null) {
            mFocusCallback.onModuleHidden(inputModule);
        }
        ThrottledClickListener.dispatchClick(v, this);
    }

    @Override
    public void bindView(View frameView) {
        super.bindView(frameView);

        // force it to be visible
        CommonUtils.setViewVisibility(frameView, View.VISIBLE);

        final View labelLayout = frameView.findViewById(R.id.InputLabelAndExtraLayout);
        CommonUtils.setViewVisibility(labelLayout, View.GONE);

        final View inputLayout = frameView.findViewById(R.id.InputLayout);
        // INVISIBLE keeps the input text view, which carries the value, in the layout, unlike the
        // label layout, which is removed with GONE.
        CommonUtils.setViewVisibility(inputLayout, View.INVISIBLE);

        final View checkedValueLayout = frameView.findViewById(R.id.InputCheckedValueLayout);
        CommonUtils.setViewVisibility(checkedValueLayout, View.VISIBLE);

        checked = Boolean.valueOf(inputModule.getDefaultValue());
        checkBox = frameView.findViewById(R.id.InputCheckedImageView);
        if (checkBox != null) {
            checkBox.setSelected(checked);
            // A null isReadOnly counts as editable.
            Boolean isReadOnly = inputModule.isReadOnly();
            if (Boolean.TRUE.equals(isReadOnly)) {
                checkBox.setOnClickListener(null);
                checkBox.setEnabled(false);
            } else {
                checkBox.setOnClickListener(this);
                checkBox.setEnabled(true);
            }
        }
    }
}
