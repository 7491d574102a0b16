/*
 * Turns a ConfigActionSet into a dispatched request or event. Each action param template is
 * resolved against the shared variables and the given values, run through fillPlaceholders and
 * then through the resolvers in handlers, and stored in actionData. The action type then picks the
 * route. Web service and SDK actions go to an action task with the merged variables and values. A
 * GET_DS action becomes an SDK call to the dynamic screen method carrying ids and encrypted-field
 * names. CUSTOM and all other types are sent as config action events. The variables map is shared
 * with the caller and is written to for web service and SDK actions.
 */
package app.model.profile;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import app.config.CommonUtils;
import app.config.actions.ActionRegistry;
import app.config.model.ConfigActionImpl;
import app.config3.ConfigActionCallback;
import app.model.action.ActionTracker;
import app.config.network.Request;
import app.sdk.form.FormValueResolver;
import app.util.format.TextFormatter;
import app.util2.AppUtils;

import com.ixvoza.mpesa.v2.MPesaApplication;
import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;
import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Executes the action of a {@link ConfigActionSet}.<br/>
 *
 * The params and values of the action are filled in from the variables and the given values, and the params are
 * passed through the {@link FormValueResolver}s in {@link #handlers} before the action is dispatched.
 */
public class ActionExecutor implements ActionHandler {

    /**
     * Starts empty and is filled by callers. For each param, every matching resolver in list order
     * sees the key and value left by the resolvers before it, so order changes the result.
     */
    public final List<FormValueResolver> handlers;
    /**
     * Stored as given, not copied, so the "$ACTION_TYPE" entry written by execute appears in the
     * caller's map.
     */
    public final Map<String, String> variables;
    /**
     * Held weakly, so the callback may already be gone at dispatch and is passed on as null.
     */
    public final WeakReference<ConfigActionCallback> activityRef;
    public final Context context;

    public ActionExecutor(final Map<String, String> vars, final ConfigActionCallback activity, final Context ctx) {
        variables = vars;
        activityRef = new WeakReference<>(activity);
        context = ctx;
        handlers = new ArrayList<>();
    }

    @Override
    public void execute(final ConfigActionSet actionSet, final Map<String, String> values,
                        final List<String> fieldsToEncrypt) {
        final ConfigAction action = actionSet.getAction(), actionDone = actionSet.getActionDone(),
                actionFailed = actionSet.getActionFailed();
        // Without a primary action nothing runs, including the done and failed actions.
        if (action == null) return;

        final ContentValues actionData = new ContentValues();
        final ConfigAction.ActionType type = action.getType();
        if (AppUtils.sizeOfMap(action.getParams()) > 0) {
            final Map<String, String> templates = action.getParams();
            String decryptFn = templates.get("replace");
            String[] splitArrFnDecrypt;
            String prefix = null, suffix = null, varsArrayKey = null;
            // A "replace" param such as "vars,<,>" gives varsArrayKey "vars", prefix "<" and
            // suffix ">", and parts past the third are ignored. With fewer than three parts all
            // three stay null. The "replace" entry itself is still resolved as a param by the loop
            // below.
            if (!TextUtils.isEmpty(decryptFn)
                    && AppUtils.sizeOfArray(
                    splitArrFnDecrypt = decryptFn.split(",")) >= 3) {
                varsArrayKey = splitArrFnDecrypt[0];
                prefix = splitArrFnDecrypt[1];
                suffix = splitArrFnDecrypt[2];
            }

            for (final Map.Entry<String, String> entry : templates.entrySet()) {
                final String key = entry.getKey();
                String paramValue =
                        TextFormatter.resolveTemplate(entry.getValue(), key,
                                variables, values, null, varsArrayKey, prefix, suffix);
                // For SDK methods an unresolved template keeps its raw text. For other types a
                // null result falls through to fillPlaceholders on the raw template.
                if ((ConfigAction.ActionType.INVOKE_SDK_METHOD.equals(type)) && paramValue == null) {
                    paramValue = entry.getValue();
                }
                if (paramValue == null) {
                    paramValue = b.f.a.c.e.o.a_2.fillPlaceholders(
                            entry.getValue(), variables, context);
                }

                String paramValueFilled = b.f.a.c.e.o.a_2.fillPlaceholders(paramValue, variables, context);
                String k = key, v = paramValueFilled;
                // Resolvers are chained: if one renames key "a" to "b", the next resolver is
                // matched against "b" with the new value.
                for (FormValueResolver handler : handlers) {
                    if (handler.matches(k, v)) {
                        Pair resolved = handler.resolvePair(k, v, context);
                        k = (String) resolved.first;
                        v = (String) resolved.second;
                    }
                }
                // If two params resolve to the same key, the later put overwrites the earlier one.
                actionData.put(k, v);
            }
        }

        // Action values are resolved without the "replace" settings. The resulting map is only
        // read by the GET_DS branch, where it becomes the valuesList JSON.
        final Map<String, String> values2 = action.getValues();
        Map<String, String> tempList2 = new HashMap<>();
        if (AppUtils.sizeOfMap(values2) > 0) {
            for (final Map.Entry<String, String> entry : values2.entrySet()) {
                String key2 = entry.getKey();
                tempList2.put(key2, TextFormatter.resolveTemplate(entry.getValue(), key2, variables, values,
                        null, null, null, null));
            }
        }

        // A null type returns after the params and values have been built, so nothing is
        // dispatched or tracked.
        if (type == null) return;

        if (ConfigAction.ActionType.CALL_WEB_SERVICE.equals(type)
                || ConfigAction.ActionType.INVOKE_SDK_METHOD.equals(type)) {
            if (variables != null) {
                // Records the type in the shared variables before they are merged into
                // varsAndVals, so the dispatched task can read it.
                variables.put("$ACTION_TYPE", type.toString());
            }

            // The dispatched action is a ConfigActionImpl built from action. Only a non-empty
            // value is rewritten with fillPlaceholders.
            ConfigActionImpl transformedAction = new ConfigActionImpl(action);
            String actionValue = transformedAction.getValue();
            if (!TextUtils.isEmpty(actionValue)) {
                actionValue = b.f.a.c.e.o.a_2.fillPlaceholders(actionValue, variables, context);
                transformedAction.setValue(actionValue);
            }

            type.toString();
            CommonUtils.mapToStringMaskingPin(variables);
            CommonUtils.mapToStringMaskingPin(values);
            CommonUtils.contentValuesToString(actionData);

            final ContentValues varsAndVals =
                    AppUtils.toContentValues(variables, values);
            final ConfigActionSet transformedSet = new ConfigActionSet(transformedAction, actionDone, actionFailed);
            final ConfigActionSet emptySet = ConfigActionSet.EMPTY;
            new ContentValues();
            new ContentValues();
            ConfigActionCallback activity = activityRef.get();
            ActionTracker.track(transformedAction);
            // The resolved params go in as actionData and the merged variables and values as
            // varsAndVals. The done and failed actions travel with transformedSet.
            CommonUtils.executeActionTask(CommonUtils.dispatchConfigAction(
                    transformedSet, activity, MPesaApplication.getInstance()), actionData, varsAndVals);

        }
        else if (ConfigAction.ActionType.INVOKE_GET_DS_METHOD.equals(type)) {
            // Keys missing from the merged map give null from getAsString, and that null is put
            // into actionData as is.
            ContentValues allVals = AppUtils.toContentValues(variables, values);
            String requestId = allVals.getAsString("requestId");
            String eventId = allVals.getAsString("eventId");
            String conversationId = allVals.getAsString("conversationId");
            String currency = allVals.getAsString("currency");

            ArrayList<String> fieldKeys = new ArrayList<>();
            if (AppUtils.sizeOfCollection(fieldsToEncrypt) >= 1) {
                // Takes the first "$name" in each entry: "$pin" yields "pin" and "x$fee" yields
                // "fee". Empty entries, and entries with no "$" followed by letters, digits or
                // underscore, are skipped.
                String fK = "\\$([a-zA-Z0-9_]+)";
                Pattern fieldKeyPattern = Pattern.compile(fK);
                int fieldsNum = fieldsToEncrypt.size();
                for (int i = 0; i < fieldsNum; i++) {
                    String fieldKeyVal = fieldsToEncrypt.get(i);
                    if (TextUtils.isEmpty(fieldKeyVal)) continue;
                    Matcher matchFieldKeyPattern = fieldKeyPattern.matcher(fieldKeyVal);
                    if (matchFieldKeyPattern.find()) {
                        String fieldKey = matchFieldKeyPattern.group(1);
                        fieldKeys.add(fieldKey);
                    }
                }
            }
            final String valuesList = CommonUtils.toJson(tempList2),
                    fieldsToEncrypt2 = CommonUtils.listToJson(fieldKeys);


            actionData.put("requestId", requestId);
            actionData.put("eventId", eventId);
            actionData.put("conversationId", conversationId);
            actionData.put("valuesList", valuesList);
            actionData.put("fieldsToEncrypt", fieldsToEncrypt2);
            actionData.put("currency", currency);

            type.toString();
            CommonUtils.mapToStringMaskingPin(variables);
            CommonUtils.mapToStringMaskingPin(values);
            CommonUtils.contentValuesToString(actionData);

            String getDynamicScreenSdkMethod = Request.RequestMethod.DYNAMIC_SCREEN.getMethodName();

            // The GET_DS action is not dispatched itself. An SDK method action for the dynamic
            // screen request, set to wait for an asynchronous response, is sent in its place,
            // while the original action is the one tracked.
            ConfigActionImpl tempAction = new ConfigActionImpl();
            tempAction.setType(ConfigAction.ActionType.INVOKE_SDK_METHOD);
            tempAction.setValue(getDynamicScreenSdkMethod);
            tempAction.setWaitForAsyncResp(true);

            // Built from tempAction alone, without actionDone or actionFailed.
            final ConfigActionSet actionSet_ = new ConfigActionSet(tempAction);
            final ConfigActionSet emptySet = ConfigActionSet.EMPTY;
            new ContentValues();
            new ContentValues();
            ActionTracker.track(action);

            // No callback is passed on this route, unlike the web service route.
            CommonUtils.executeActionTask(CommonUtils.dispatchConfigAction(actionSet_, null,
                    MPesaApplication.getInstance()), actionData, allVals);


        } else if (ConfigAction.ActionType.CUSTOM.equals(type)) {
            CommonUtils.mapToStringMaskingPin(variables);
            CommonUtils.mapToStringMaskingPin(values);
            String getAction = action.getValue();
            // The trimmed value is matched case-insensitively against ACTION_NAMES and replaced by
            // the registry spelling, so " mark_as_favorite " becomes "MARK_AS_FAVORITE" if that
            // name is listed. Without a match it stays "UNKNOWN".
            String appAction = "UNKNOWN";
            if (!TextUtils.isEmpty(getAction)) {
                getAction = getAction.trim();
                for (String resAction : ActionRegistry.ACTION_NAMES) {
                    if (resAction.equalsIgnoreCase(getAction)) {
                        appAction = resAction;
                        break;
                    }
                }
            }

            // The five favorite and reminder cases fall through to OTT_VALIDATE_DOB, so all six
            // send the variables. Every other name sends null in their place.
            switch (appAction) {
                case "MARK_AS_FAVORITE":
                case "UNMARK_AS_FAVORITE":
                case "CREATE_TRANSACTION_REMINDER":
                case "UPDATE_TRANSACTION_REMINDER":
                case "DELETE_TRANSACTION_REMINDER":
                    //these actions also get the variables
                case "OTT_VALIDATE_DOB":
                    CommonUtils.sendConfigActionEvent(new ConfigActionSet(action, actionDone, actionFailed),
                            variables, values, context);
                    break;
                case "UNKNOWN":
                default: {
                    CommonUtils.sendConfigActionEvent(new ConfigActionSet(action, actionDone, actionFailed),
                            null, values, context);
                    break;
                }
            }

        } else  {
            CommonUtils.mapToStringMaskingPin(variables);
            CommonUtils.mapToStringMaskingPin(values);
            Map<String, String> varsData = null;
            // Among the remaining types only OPEN_SCREEN passes the variables on. The rest send
            // null.
            if (ConfigAction.ActionType.OPEN_SCREEN.equals(type)) {
                varsData = variables;
            }
            CommonUtils.sendConfigActionEvent(new ConfigActionSet(action, actionDone, actionFailed),
                    varsData, values, context);
        }

    }

}
