/*
 * Holds a validation result as a nullable valid flag and a message.
 */
package app.bundle.model

class Validation(val valid: Boolean?, val message: String?)
