/*
 * Lists four upsell states: NONE, NOT_APPLY, APPLY and FREE_P2P.
 */
package app.bundle.model

enum class UpsellState { NONE, NOT_APPLY, APPLY, FREE_P2P }
