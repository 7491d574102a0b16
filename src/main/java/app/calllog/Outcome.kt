/*
 * Two-valued outcome, SUCCESSFUL or FAILED, with no codes attached.
 */
package app.calllog

enum class Outcome {
    SUCCESSFUL,
    FAILED
}
