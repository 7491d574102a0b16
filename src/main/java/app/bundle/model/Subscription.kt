package app.bundle.model

/**
 * A subscription to pay for (e.g. a pay-TV account): its id at the provider and its display name.
 */
data class Subscription(val subscriptionId: String = "", val name: String = "")
