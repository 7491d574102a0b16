/*
 * Source kinds, each carrying a string code shown in error logs.
 */
package app.dashboard.movemoney2

enum class SourceType(var sourceType: String) {
    FOUR_CIT("4CIT"),
    NONE("")
}
