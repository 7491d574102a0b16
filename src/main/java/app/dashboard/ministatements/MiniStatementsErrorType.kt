/*
 * Names the two mini-statement failures; their order gives the indexes the error fragment reads.
 */
package app.dashboard.ministatements

enum class MiniStatementsErrorType {
    RETRIEVE,
    DOWNLOAD
}
