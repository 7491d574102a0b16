package app.config.event

import app.config.network.Request.RequestMethod

/**
 * Event carrying an SDK call to perform
 *
 * @param sdkCall a [RequestMethod] An SDK API to call
 */
class SdkCallEvent(val sdkCall: RequestMethod)
