package app.bundle.model

/**
 * Represents the possible validation errors.
 */
enum class ValidationError {
    NONE,
    /**
     * Singular and plural variants are distinct values, so a check for one never matches the
     * other.
     */
    CAN_PROCEED_WITH_ERRORS,
    INVALID_NUMBER,
    INVALID_NUMBERS,
    INVALID_NETWORK,
    INVALID_NETWORKS,
    INVALID_RECIPIENTS
}
