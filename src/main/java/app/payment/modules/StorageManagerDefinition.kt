/*
 * Resolves Settings2 to the storage manager held by the NetworkAppManager singleton instance.
 */
package app.payment.modules

import app.config.NetworkAppManager
import app.config2.Settings2
import org.koin.core.definition.Definition

val storageManagerDefinition: Definition<Settings2> = {
    NetworkAppManager.getInstance().networkLibStorageManager
}
