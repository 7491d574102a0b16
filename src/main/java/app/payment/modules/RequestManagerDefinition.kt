/*
 * Supplies the shared request manager held by the NetworkAppManager singleton for injection.
 */
package app.payment.modules

import app.config.NetworkAppManager
import app.config.core.BaseActionHandler
import org.koin.core.definition.Definition

val requestManagerDefinition: Definition<BaseActionHandler> = {
    NetworkAppManager.getInstance().requestManager
}
