/*
 * Negotiation reply that reuses the request's wire format and fields, built with the parent's true
 * flag.
 */
package app.protocol.response;

import app.protocol.request.SecureChannelNegotiationRequest;

public class SecureChannelNegotiationResponse extends SecureChannelNegotiationRequest {

  public SecureChannelNegotiationResponse() {
    super(true);
  }

  @Override
  public String toString() {
    return super.toString();
  }
}
