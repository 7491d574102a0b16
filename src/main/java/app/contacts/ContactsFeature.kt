package app.contacts

import app.config.security.LoggingBase

/**
 * Contacts feature.
 */
class ContactsFeature {
    /**
     * Contains the logging instance for the Contacts feature.
     */
    companion object ContactsFeatureCompanion : LoggingBase()
}
