/*
 * Maps a bundle transaction reply whose "payload" carries only a success flag, exposed through the
 * base-type payload accessors and setter.
 */
package api.model.response;

import com.google.gson.annotations.SerializedName;

public class BundleTransactionResponse extends BaseResponse {
	@SerializedName("payload") private BundleTransactionPayload payload;

	@Override
	public Payload getPayload() {
		return payload;
	}

	@Override
	public Class<? extends Payload> getPayloadClass() {
		return BundleTransactionPayload.class;
	}

	@Override
	public void setPayload(Payload payload) {
		this.payload = ((BundleTransactionPayload) payload);
	}

	public static class BundleTransactionPayload extends Payload {
		@SerializedName("success") private boolean success;

		@Override
		public String toString() {
			// A reply without the key prints as "BundleTransactionResponsePayload success=false",
			// because the primitive flag defaults to false.
			return String.format("BundleTransactionResponsePayload %1$s=%2$s",
					"success", success + "");
		}
	}
}
