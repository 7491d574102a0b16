/*
 * Maps an external bundles reply whose "payload" holds a success flag, a provider name and a list
 * of BundleItem entries. The base accessors share the one payload field, and getBundles reads the
 * list.
 */
package api.model.response;

import app.bundle.action.BundleItem;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class ExternalBundlesResponse extends BaseResponse {
	@SerializedName("payload") private ExternalBundlesPayload payload;

	@Override
	public Payload getPayload() {
		return payload;
	}

	@Override
	public Class<? extends Payload> getPayloadClass() {
		return ExternalBundlesPayload.class;
	}

	@Override
	public void setPayload(Payload payload) {
		this.payload = ((ExternalBundlesPayload) payload);
	}

	public static class ExternalBundlesPayload extends Payload {
		@SerializedName("success") private boolean success;
		@SerializedName("provider") private String provider;
		/**
		 * This is null when the key is absent, and getBundles returns the list directly rather
		 * than a copy.
		 */
		@SerializedName("bundles") private List<BundleItem> bundles;

		public List<BundleItem> getBundles() {
			return bundles;
		}

		@Override
		public String toString() {
			// Prints success and provider as positional label=value pairs, for example
			// "success=true provider=null". The bundle list is not included.
			return String.format("ExternalBundlesResponsePayload %1$s=%2$s %3$s=%4$s",
					"success", success + "",
					"provider", provider);
		}
	}
}
