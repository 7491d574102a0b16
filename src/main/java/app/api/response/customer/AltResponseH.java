/*
 * Concrete BoCompletedResponse giving parseResponse a class it can create.
 */
package app.api.response.customer;

public class AltResponseH extends BoCompletedResponse {}
