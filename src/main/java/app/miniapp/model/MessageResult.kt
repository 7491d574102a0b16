/*
 * Mutable enabled flag plus message text, defaulting to false and empty.
 */
package app.miniapp.model

class MessageResult(var enabled : Boolean = false,var message : String = "") {}
