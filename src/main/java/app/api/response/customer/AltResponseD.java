/*
 * Concrete subclass so the abstract BoCompletedResponse can be created.
 */
package app.api.response.customer;

public class AltResponseD extends BoCompletedResponse {}
