package app.accountactivation

/**
 * Lists the kinds of activation failure as plain constants without data.
 */
enum class ActivationErrorType {
    GENERIC,
    ACTIVATION_FAILED,
    NOT_REGISTERED,
    WRONG_STATE,
}
