package app.event.result

import api.model.response.DynamicScreenResponse

/**
 * Reply to a server-driven screen request (screenId is the request id): the screen, or the error
 * code.
 */
data class ScreenEvent(val screenId: String?, val screen: DynamicScreenResponse?, val errorCode: String?)
