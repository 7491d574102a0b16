/*
 * Instantiable BoCompletedResponse subclass with no members of its own.
 */
package app.api.response.customer;

public class AltResponseC extends BoCompletedResponse {}
