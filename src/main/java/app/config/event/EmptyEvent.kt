package app.config.event

/**
 * Event without any payload
 */
class EmptyEvent
