/*
 * Instantiable subclass of BoCompletedResponse, adding no fields or methods.
 */
package app.api.response.customer;

public class AltResponseJ extends BoCompletedResponse {}
