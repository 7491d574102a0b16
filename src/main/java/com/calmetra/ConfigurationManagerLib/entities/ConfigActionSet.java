/*
 * Groups up to three actions: a main action and actions for the done and failed outcomes, each of
 * which may be null. Every constructor chains into the three-argument one.
 */
package com.calmetra.ConfigurationManagerLib.entities;

import app.config.actions.ActionRegistry;

public class ConfigActionSet {

    /**
     * A single shared instance with all slots null; the setters are public, so calling one on
     * EMPTY changes it for every holder.
     */
    public static final ConfigActionSet EMPTY = new ConfigActionSet(null);

    /**
     * Only the failed slot is filled, with the action from
     * ActionRegistry.createDisableErrorAction(), built once when the class loads.
     */
    public static final ConfigActionSet DONT_PROCESS_ERROR_REDIRECTS = new ConfigActionSet(null, null, ActionRegistry.createDisableErrorAction());

    private ConfigAction mAction;
    private ConfigAction mActionDone;
    private ConfigAction mActionFailed;

    public ConfigAction getAction() {
        return mAction;
    }

    public ConfigAction getActionDone() {
        return mActionDone;
    }

    public ConfigAction getActionFailed() {
        return mActionFailed;
    }

    public void setAction(ConfigAction action) {
        mAction = action;
    }

    public void setActionDone(ConfigAction actionDone) {
        mActionDone = actionDone;
    }

    public void setActionFailed(ConfigAction actionFailed) {
        mActionFailed = actionFailed;
    }

    @Override
    public String toString() {
        // Null slots print as "null", so EMPTY gives "action=null actionDone=null
        // actionFailed=null".
        return String.format("action=%s actionDone=%s actionFailed=%s", mAction, mActionDone, mActionFailed);
    }

    public ConfigActionSet() {
        this(null, null, null);
    }

    public ConfigActionSet(final ConfigAction action) {
        this(action, null, null);
    }

    public ConfigActionSet(final ConfigAction action, final ConfigAction actionDone, final ConfigAction actionFailed) {
        mAction = action;
        mActionDone = actionDone;
        mActionFailed = actionFailed;
    }
}
