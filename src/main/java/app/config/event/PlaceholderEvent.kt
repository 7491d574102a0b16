package app.config.event

/**
 * Event without any payload, posted when a secure connection fails its handshake.
 */
class PlaceholderEvent
