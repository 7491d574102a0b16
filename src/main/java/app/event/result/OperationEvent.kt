package app.event.result

/**
 * Outcome of a person-to-person payment (such as paying a money request): errorCode is null on
 * success.
 */
data class OperationEvent(val errorCode: String?)
