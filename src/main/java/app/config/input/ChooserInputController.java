package app.config.input;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.TextView;

import app.config.CommonUtils;
import app.config.event.ConfigEvent;
import app.config.model.ConfigActionImpl;
import app.event.EmptyEvent;
import app.fraud.FraudEventHelper;
import app.model.profile.DismissibleInputField;
import app.ui.base.BaseActivity;
import app.util2.AppUtils;

import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;
import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigInputModule;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extension of {@link DismissibleInputField} with the following custom features:
 *
 * <ul>
 * <li>Action button, which allows to open another screen to pick a value to fill in this field.
 * <li>Support for REGEX transformation
 * </ul>
 */
public class ChooserInputController extends DismissibleInputField {

    /**
     * Compiles the "replace" transformation rules off the main thread. It holds the controller
     * weakly so a pending task does not keep it alive.
     */
    public static class PatternLoaderTask extends AsyncTask<Void, Void, Void> {

        public WeakReference<ChooserInputController> controllerRef;

        public PatternLoaderTask(ChooserInputController controller) {
            controllerRef = new WeakReference<>(controller);
        }

        @Override
        public Void doInBackground(Void... params) {
            // Does nothing once the controller has been collected.
            if (controllerRef.get() != null) {
                ChooserInputController controller = controllerRef.get();

                // only compile transformation parameters when they exist
                if (AppUtils.sizeOfMap(controller.transformParams) > 0) {
                    // The parameter is removed from the map as it is read.
                    String replaceLine = controller.transformParams.remove("replace");

                    if (!TextUtils.isEmpty(replaceLine)) {
                        List<Pair<Pattern, String>> patterns = new ArrayList<>();
                        // Rules are separated by "#_#" and each rule is "pattern,replacement". For
                        // example, "a,b#_#c,d" gives two rules. Text after a second comma is
                        // dropped, and "x," splits to one part, so that rule is skipped.
                        String[] replaceRuleLines = replaceLine.split("#_#");

                        // skip empty lines
                        for (String ruleLine : replaceRuleLines) {
                            if (!TextUtils.isEmpty(ruleLine)) {
                                String[] rules = ruleLine.split(",");

                                if (AppUtils.sizeOfArray(rules) >= 2) {
                                    String pattern = rules[0];
                                    String replace = rules[1];

                                    // An invalid regex throws PatternSyntaxException here, and
                                    // then that rule is skipped.
                                    try {
                                        Pattern p = Pattern.compile(pattern);
                                        patterns.add(new Pair<>(p, replace));
                                    } catch (PatternSyntaxException e) {
                                        // skip this rule
                                    }
                                }
                            }
                        }

                        // Rules are published only after every pattern has been tried.
                        controller.transformRules = new ArrayList<>(patterns);
                        final int patternLength = patterns.size();
                    }
                }
            }
            return null;
        }
    }

    /**
     * Replacement rules: each pattern is linked to its replacement string.
     */
    public List<Pair<Pattern, String>> transformRules;

    /**
     * Parameters for applying REGEX.
     */
    public Map<String, String> transformParams;

    public Map<String, String> selectedValues = new HashMap<>();

    public ScreenEventListener eventListener = new ScreenEventListener();

    public class ScreenEventListener implements ConfigEvent {

        public ScreenEventListener() {
        }

        /**
         * Sticky, so an event posted before registration still arrives. It is delivered on the
         * main thread.
         */
        @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
        public void handleEvent(final EmptyEvent event) {
            final Activity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (event != null) {
                // this sticky event should only be consumed once
                EventBus.getDefault().removeStickyEvent(event);
                throw null;
            }
        }
    }

    public ChooserInputController(ConfigInputModule inputModule, InputFormController parentController, BaseActivity rootActivity) {
        super(inputModule, parentController, rootActivity);
        transformParams = inputModule.getTransformationParams();

        // the replace patterns are compiled asynchronously; until they are loaded,
        // no transformation is applied
        new PatternLoaderTask(this).execute();
    }

    @Override
    public String getControllerName() {
        return "ChooserInputController";
    }

    @Override
    public void onAction() {
        BaseActivity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            String screenId = inputModule.getScreenId();
            // Without a target screen there is nothing to open, so neither the event nor the
            // action is sent.
            if (TextUtils.isEmpty(screenId)) {
                return;
            }
            FraudEventHelper.registerListener(
                    "ChooserInputController",
                    "pickValue",
                    activity,
                    inputModule.getScreenId(),
                    eventListener);

            ConfigActionImpl action = new ConfigActionImpl();
            action.setType(ConfigAction.ActionType.OPEN_SCREEN);
            action.setValue(screenId);
            // The form's current values travel with the action as its context.
            Map<String, String> context = parentController.collectValues();
            CommonUtils.sendConfigActionEvent(new ConfigActionSet(action), null, context, activity);
        }
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        final String result = applyTransformRules(editable.toString());
        // Unchanged text goes straight to the base handler, with no replace.
        if (result.equals(editable.toString())) {
            super.afterTextChanged(editable);
            return;
        }
        // detach this watcher while replacing the text, so the replacement does not trigger it again
        final TextView inputView = this.mInputView;
        inputView.removeTextChangedListener(this);
        // Replaces the whole range in one edit. Other watchers still see it.
        editable.replace(0, editable.length(), result);
        inputView.addTextChangedListener(this);

        // The base handler runs once, with the transformed text.
        super.afterTextChanged(editable);
    }

    /**
     * Apply the transformation rules to the input. Each rule is matched against the original
     * input; the result of the last matching rule is returned.
     *
     * @param input input string
     * @return the transformed value
     */
    public final String applyTransformRules(final String input) {
        // nothing to do when input is null
        if (input == null) {
            return null;
        }

        // no transform was loaded yet
        if (AppUtils.sizeOfCollection(transformRules) <= 0) {
            return input;
        }

        String result = input;

        // apply all transformation rules to the text
        for (Pair<Pattern, String> rule : transformRules) {
            Pattern pattern = rule.first;
            String replace = rule.second;
            String patternRegex = pattern.toString();

            // Each rule tests and replaces against the original input, not the running result, so
            // rules never chain. For example, rules a→b and b→c on "a" give "b".
            Matcher testMatcher = pattern.matcher(input);

            if (testMatcher.find()) {
                // replaceAll reads "$" and backslash in the replacement as group references and
                // escapes.
                result = pattern.matcher(input).replaceAll(replace);
            }
        }

        return result;
    }

    @Override
    public void closeActivity() {
        // The base close runs first. Form values are then cleared only while the activity is still
        // alive.
        super.closeActivity();
        final Activity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            final Map<String, String> extraValues = new HashMap<>();
            final Map<String, String> values = parentController.collectValues();
            // Only fields whose current value still equals the value chosen here are cleared.
            // Values changed since then are kept.
            for (final Map.Entry<String, String> selectedValue : selectedValues.entrySet()) {
                final String valueResult = values.get(selectedValue.getKey());
                if (valueResult != null && valueResult.equals(selectedValue.getValue())) {
                    // clear values that still hold the selected value
                    extraValues.put(selectedValue.getKey(), null);
                }
            }
            selectedValues.clear();
            parentController.applyValues(extraValues);
        }
    }
}
