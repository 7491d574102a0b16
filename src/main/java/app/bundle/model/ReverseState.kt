/*
 * Lists the reverse states for a transaction: NONE, REVERSIBLE and REVERSED.
 */
package app.bundle.model

enum class ReverseState { NONE, REVERSIBLE, REVERSED }
