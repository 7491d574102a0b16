/*
 * Names the two credential fields, each carrying its lowercase string key.
 */
package app.miniapp.bridge

enum class CredentialField(val value: String) {
    MSISDN("msisdn"),
    PIN("pin")
}
