/*
 * A screen event with a numeric id and an optional Conversation holding an id string and an
 * integer state. Field initializers supply fallback values, and only the conversation and its id
 * have getters.
 */
package api.model.statement;

import com.google.gson.annotations.SerializedName;

public class DynamicScreenEvent {
    /**
     * The implicit no-arg constructor runs these initializers, so an id missing from the JSON
     * reads as -1 rather than 0.
     */
    @SerializedName("id") private int eventId = -1;
    @SerializedName("conversation") private Conversation conversation = null;

    public Conversation getConversation() {
        return conversation;
    }

    @Override
    public String toString() {
        return String.format("DynamicScreenEvent{id=%1$s, conversation=%2$s}", eventId, conversation);
    }

    public static class Conversation {
        @SerializedName("id") private String conversationId = null;
        /**
         * -1 stands in when the JSON carries no state, and the value appears only in toString.
         */
        @SerializedName("state") private int state = -1;

        public String getConversationId() {
            return conversationId;
        }

        @Override
        public String toString() {
            return String.format("Conversation{id=%1$s, state=%2$s}", conversationId, state);
        }
    }
}
