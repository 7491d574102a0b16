/*
 * Maps a mini app service reply whose "payload" holds a list of MiniAppResponse results, read
 * through getResults after the base accessors return the payload.
 */
package api.model.response;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class MiniAppServiceManagerResponse extends BaseResponse {
	@SerializedName("payload") private MiniAppPayload payload;

	@Override
	public Payload getPayload() {
		return payload;
	}

	@Override
	public Class<? extends Payload> getPayloadClass() {
		return MiniAppPayload.class;
	}

	@Override
	public void setPayload(Payload payload) {
		this.payload = ((MiniAppPayload) payload);
	}

	public static class MiniAppPayload extends Payload {
		/**
		 * The element type is named by its fully qualified name rather than imported.
		 */
		@SerializedName("results") private List<app.miniapp.response.MiniAppResponse> results;

		public List<app.miniapp.response.MiniAppResponse> getResults() {
			return results;
		}

		@Override
		public String toString() {
			// The list's own toString is placed inside quotes, so a missing list prints as
			// "results":"null".
			return String.format("\"MiniAppServiceManagerResponsePayload\":{\"results\":\"%1$s\"}", results);
		}
	}
}
