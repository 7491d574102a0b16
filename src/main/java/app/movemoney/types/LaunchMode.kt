/*
 * Declares the two launch modes, Native and MiniApp, with no data attached.
 */
package app.movemoney.types

enum class LaunchMode {
    Native, MiniApp
}
