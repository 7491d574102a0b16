/*
 * Pairs each bridge response key with the parameter name string it carries.
 */
package app.miniapp.bridge

enum class BridgeResponseKey(val paramName: String) {
    RESULT("result"), SUCCESS("success"), ERROR("error"), ERROR_CODE("code"),
    ERROR_MESSAGE("message"), CONTACTS("contacts")
}
