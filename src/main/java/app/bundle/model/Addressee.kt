package app.bundle.model

/**
 * Represents an addressee, either a business or a contact
 */
sealed class Addressee {
    data class BusinessAddressee(
        var businessName: String = "",
        var shortCode: String = "",
        var reference: String = ""
    ) : Addressee()

    data class ContactAddressee(
        var contactName: String = "",
        var msisdn: String = "",
        var registrationStatus: RegistrationStatus = RegistrationStatus.Unknown
    ) : Addressee()

    /**
     * Represents the possible registration states of an addressee
     */
    enum class RegistrationStatus {
        Registered,
        Unregistered,
        Unknown;

        companion object {
            /**
             * Registered for a non-empty msisdn, Unregistered for an empty one when required,
             * Unknown otherwise
             */
            fun statusOf(msisdn: String?, required: Boolean = true) = when {
                msisdn.isNullOrEmpty().not() -> Registered
                // A null msisdn never reaches this branch's true case, so it yields Unknown even
                // when required. An empty one yields Unregistered only when required, e.g.
                // statusOf("", false) gives Unknown.
                required && msisdn != null -> Unregistered
                else -> Unknown
            }
        }
    }
}
