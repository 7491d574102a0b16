package app.contacts

/**
 * Defines the purpose of the Contacts selection activity.
 */
enum class ContactActivityType {
    /**
     * Passed between screens by ordinal and read back with values()[index], so reordering entries
     * changes stored meanings.
     */
    MANAGE_CONTACTS,
    MANAGE_BUSINESSES,
    SELECT_CONTACT,
    SELECT_MULTIPLE_CONTACT,
    SELECT_BUSINESS,
    SELECT_BANK
}
