package app.model.profile;

import android.view.View;

import app.config.CommonUtils;
import app.config.input.InputFormController;
import app.config.input.SimpleInputController;
import app.ui.base.BaseActivity;
import app.util.SessionTracker;

import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigInputModule;

import java.lang.ref.WeakReference;

/**
 * Presenter base for handling a field in a dismissible activity.<br/>
 *
 * When no default value is applied on timeout, the field is closed: its text is cleared and the session is reset
 * while the hosting activity is still alive.
 */
public class DismissibleInputField extends SimpleInputController implements ClickCallback {

    public WeakReference<BaseActivity> activityRef;

    public DismissibleInputField(final ConfigInputModule inputModule,
                                 final InputFormController form, final BaseActivity activity) {
        super(inputModule, form);
        // Held weakly so the field does not keep the activity alive.
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onClickView(View v) {
        onAction();
    }

    /**
     * No-op by default. Runs only for clicks that pass the throttle.
     */
    public void onAction() {}

    @Override
    public void applyDefaultValue(boolean inputTimeout) {
        super.applyDefaultValue(inputTimeout);
        // The field closes when the default is applied without a timeout. After a timeout it stays
        // open.
        if (!inputTimeout) {
            closeActivity();
        }
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
    }

    /**
     * Dismisses the field; while the hosting activity is still alive, also clears the field's text and the
     * current session.
     */
    public void closeActivity() {
        BaseActivity activity = activityRef.get();
        // The field is dismissed either way. Its text and the session are cleared only while the
        // activity is alive and not finishing.
        if (activity != null && !activity.isFinishing()) {
            dismiss();
            CommonUtils.setTextViewText(mInputView, "");
            SessionTracker.replaceSession(null);
        }
        else {
            dismiss();
        }
    }

    /**
     * Dismisses the field: its module is reported hidden to the focus callback, as a click on it does.
     */
    public void dismiss() {
        if (mFocusCallback != null) {
            mFocusCallback.onModuleHidden(inputModule);
        }
    }

    @Override
    public final void onClick(final View v) {
        // Sent before throttling, so even an ignored click on the input view reports the module
        // hidden.
        if (v == mInputView && mFocusCallback != null) {
            mFocusCallback.onModuleHidden(inputModule);
        }
        ThrottledClickListener.dispatchClick(v, this);
    }
    
}
