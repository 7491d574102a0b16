/*
 * A queued configuration action request that carries an intent, action type, value and action set,
 * stamped with its creation time in milliseconds. Requests order by that timestamp, oldest first.
 */
package app.config.queue;

import android.content.Intent;

import app.util2.AppUtils;

import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;
import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import java.util.Arrays;

public class ActionRequest implements Comparable {

    public Intent intent;

    public ConfigAction.ActionType type;

    public String value;

    public ConfigActionSet actionSet;

    public long timestamp;

    public ActionRequest(Intent intent, ConfigAction.ActionType type, String value, ConfigActionSet actionSet) {
        this.intent = intent;
        this.type = type;
        this.value = value;
        this.actionSet = actionSet;
        timestamp = System.currentTimeMillis();
    }

    @Override
    public int compareTo(Object another) {
        long rightVal = ((ActionRequest) another).timestamp;
        // Compares the longs directly instead of casting a difference to int, which could
        // overflow; for example, timestamps 1000 and 2000 give -1. A non-ActionRequest argument
        // throws ClassCastException.
        return timestamp < rightVal ? -1 : timestamp > rightVal ? 1 : 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ActionRequest)) {
            return false;
        }

        ActionRequest request = (ActionRequest) obj;

        // The timestamp is part of equality, so two requests with identical contents created in
        // different milliseconds are unequal. hashCode uses the same five fields to stay
        // consistent.
        return request.timestamp == timestamp
                && AppUtils.objectsEqual(request.type, type)
                && AppUtils.objectsEqual(request.actionSet, actionSet)
                && AppUtils.stringsEqual(request.value, value)
                && AppUtils.objectsEqual(request.intent, intent);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{timestamp, type, actionSet, value, intent});
    }

    @Override
    public String toString() {
        return String.format("type=%s value=%s actionSet=%s", type, value, actionSet);
    }
}
