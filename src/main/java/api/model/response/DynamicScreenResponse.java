/*
 * Carries a dynamic screen description: the "payload" holds a DynamicScreenEvent and a list of
 * BaseModule elements. getDynamicPayload returns the typed payload that setPayload replaces. The
 * payload class is non-static, so code building one by hand needs an enclosing response.
 */
package api.model.response;

import app.config.CommonUtils;
import api.model.statement.DynamicScreenEvent;
import com.google.gson.annotations.SerializedName;
import config.module.BaseModule;
import java.util.List;

public class DynamicScreenResponse extends BaseResponse {
    @SerializedName("payload") private DynamicScreenPayload payload;

    @Override
    public Payload getPayload() {
        return payload;
    }

    @Override
    public Class<? extends Payload> getPayloadClass() {
        return DynamicScreenPayload.class;
    }

    @Override
    public void setPayload(Payload payload) {
        this.payload = (DynamicScreenPayload) payload;
    }

    public DynamicScreenPayload getDynamicPayload() {
        return payload;
    }

    public class DynamicScreenPayload extends Payload {
        @SerializedName("event") private DynamicScreenEvent event;
        /**
         * This is null when the reply has no "elements" key. The getter returns this list itself,
         * so changes made by callers show up here.
         */
        @SerializedName("elements") private List<BaseModule> elements;

        public DynamicScreenEvent getEvent() {
            return event;
        }

        public List<BaseModule> getElements() {
            return elements;
        }

        @Override
        public String toString() {
            // The element list is rendered by CommonUtils.joinWithSeparator with "," between
            // items, and the event by its own toString.
            return String.format("DynamicScreenResponse event=%s modules=%s", event, CommonUtils.joinWithSeparator(elements, ","));
        }
    }
}
