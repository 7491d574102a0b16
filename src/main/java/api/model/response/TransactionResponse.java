/*
 * The abstract base for transaction replies whose "payload" maps to a TransactionPayload with a
 * status, an id and a list of result parameter maps. Subclasses inherit the typed
 * getTransactionPayload and the setter, which casts to TransactionPayload.
 * EmptyTransactionResponse adds nothing and is the concrete type code can instantiate.
 */
package api.model.response;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import java.util.Map;

public abstract class TransactionResponse extends BaseResponse {
	@SerializedName("payload") private TransactionPayload payload;

	@Override
	public Payload getPayload() {
		return payload;
	}

	@Override
	public Class<? extends Payload> getPayloadClass() {
		return TransactionPayload.class;
	}

	@Override
	public void setPayload(Payload payload) {
		// The cast throws ClassCastException for other Payload subclasses; null clears the
		// payload.
		this.payload = ((TransactionPayload) payload);
	}

	public TransactionPayload getTransactionPayload() {
		return payload;
	}

	/**
	 * This is concrete because TransactionResponse itself is abstract and cannot be instantiated.
	 */
	public static class EmptyTransactionResponse extends TransactionResponse {}

	public static class TransactionPayload extends Payload {
		/**
		 * Each list element is one map of string keys to string values. The list has no getter and
		 * appears only in toString.
		 */
		@SerializedName("resultParameters") private List<Map<String, String>> resultParameters;
		@SerializedName("transactionStatus") private String transactionStatus;
		@SerializedName("transactionId") private String transactionId;

		public String getTransactionId() {
			return transactionId;
		}

		public String getTransactionStatus() {
			return transactionStatus;
		}

		/**
		 * The id and status can be overwritten after the payload has been read from JSON.
		 */
		public void setTransactionId(String transactionId) {
			this.transactionId = transactionId;
		}

		public void setTransactionStatus(String transactionStatus) {
			this.transactionStatus = transactionStatus;
		}

		@Override
		public String toString() {
			return String.format("transactionStatus=%s transactionId=%s resultParameters=%s", transactionStatus, transactionId, resultParameters);
		}
	}
}
