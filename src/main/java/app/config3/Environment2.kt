/*
 * Pairs each environment constant with the string BuildFlavors compares with APP_ENVIRONMENT.
 */
package app.config3

enum class Environment2(val string: String) {
    ENVIRON_WIT_DEV("EnvironWitDev"),
    ENVIRON_OAT("EnvironOAT"),
    ENVIRON_PROD("EnvironProd"),
    ENVIRON_GOOGLE_PLAY("EnvironGooglePlay"),
    ENVIRON_OEM("EnvironOEM"),
    ENVIRON_MAT("EnvironMAT")
}
