/*
 * Concrete BoCompletedResponse, so parseResponse can instantiate it reflectively.
 */
package app.api.response.customer;

public class AltResponseA extends BoCompletedResponse {}
