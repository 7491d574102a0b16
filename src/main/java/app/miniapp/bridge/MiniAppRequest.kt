/*
 * Holds one generic request: target URL, payload, replacement parameters and callback name.
 */
package app.miniapp.bridge

data class GenericRequest(val url: String,
                          val payload: String,
                          val replaceParams: List<String>,
                          val callback: String)
