/*
 * Singleton with no members of its own beyond what LoggingBase provides.
 */
package app.session

import app.config.security.LoggingBase

object SessionDefaults: LoggingBase() {

}
