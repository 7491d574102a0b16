package app.payment;

/**
 * Options for a {@link PaymentRequest}; the request takes its action set and flow handler from its
 * own public fields, so a null builder is what callers pass.
 */
public class PaymentRequestBuilder {
}
