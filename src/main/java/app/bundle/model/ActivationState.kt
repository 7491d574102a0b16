/*
 * Lists three activation states: NONE, INACTIVE and ACTIVE.
 */
package app.bundle.model

enum class ActivationState { NONE, INACTIVE, ACTIVE }
