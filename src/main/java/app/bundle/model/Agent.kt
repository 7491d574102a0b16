package app.bundle.model

/**
 * Information about an agent
 */
data class Agent(
    val agentId: String = "",
    val name: String = ""
)
