/*
 * Handles the result of a delete-request-money call by reusing every step of
 * UpdateRequestMoneyStatusListener. Only the log tag changes, so subscribers receive the same
 * UpdateRequestMoneyStatusEvent type as for a status update.
 */
package app.network.listener

import android.content.Context
import app.config.network.Request.RequestMethod
import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet

class DeleteRequestMoneyListener(methodInvoked: RequestMethod,
                                 methodParameters: String,
                                 requestId: String,
                                 actionSet: ConfigActionSet,
                                 context: Context) : UpdateRequestMoneyStatusListener(methodInvoked,
        methodParameters, requestId, actionSet, context) {

    private val name = "DeleteRequestMoneyListener"

    /**
     * The parent builds its AppLogger from this getter on each callback, so success and failure
     * logs for a delete carry this class's name.
     */
    override val listenerName: String
        get() = name
}
