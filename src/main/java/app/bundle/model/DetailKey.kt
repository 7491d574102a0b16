package app.bundle.model

/**
 * Represents the possible keys of the details of a transaction
 */
enum class DetailKey {
    Type,
    Network,
    Frequency,
    Name,
    Amount
}
