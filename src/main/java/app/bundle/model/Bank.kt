package app.bundle.model

/**
 * Information about a bank
 */
data class Bank(
    val bankId: String = "",
    val name: String = ""
) {}
