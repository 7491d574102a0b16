/*
 * Instantiable subclass; inherits the completion payload handling unchanged.
 */
package app.api.response.customer;

public class AltResponseE extends BoCompletedResponse {}
