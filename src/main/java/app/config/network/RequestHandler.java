/*
 * Joins the transport contract and every send operation into one connector type.
 */
package app.config.network;

public interface RequestHandler extends Request, EventListener {}
