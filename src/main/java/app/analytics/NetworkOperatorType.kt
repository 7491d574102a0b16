package app.analytics

enum class NetworkOperatorType {
    NETWORK_OPERATOR_TYPE_OFF_NET
}
