package app.model.profile;

import android.view.View;

import app.config.input.InputFormController;
import app.config.input.SimpleInputController;
import app.ui.base.BaseActivity;

import com.ixvoza.mpesa.R;
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigInputModule;

/**
 * Controller of an input whose value is set for the user rather than typed: the value stays in the
 * input view and the layout's extra info view is kept for the form to show or hide.
 */
public class ReadOnlyInputController extends SimpleInputController {

    public View infoView;

    public ReadOnlyInputController(final ConfigInputModule inputModule,
                                   final InputFormController form, final BaseActivity activity) {
        super(inputModule, form);
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        infoView = view.findViewById(R.id.InputExtraInfoView);
        // The value is not typed, so the input takes no key presses.
        mInputView.setKeyListener(null);
    }

    @Override
    public String getControllerName() {
        return "ReadOnlyInputController";
    }
}
