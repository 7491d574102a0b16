/*
 * Describes a startup failure as a type string plus an optional dialog title, message and click
 * listener, and maps each known type to localized strings. create is the factory: it logs the
 * request, picks title and message resources by type, and falls back to the generic error for any
 * type it does not list. Several types, such as the off-net SIM, OTP and fraud cases, get a null
 * title and message, with a warning logged. The raw detail field is declared in the class body, so
 * the data class equals, hashCode, copy and toString ignore it.
 */
package app.handlers

import android.content.Context
import android.content.DialogInterface
import app.config.injectLogger
import app.config.security.Logger
import com.ixvoza.mpesa.R

/**
 * Model to represent an operation which represents an error and how to inform the users.
 */
data class StartupError(

        val type: String = "Generic error",

        /**
         * The title of the error
         */
        var title: String? = null,

        /**
         * The message that informs of the error
         */
        var message: String? = null,

        var onErrorClickListener: DialogInterface.OnClickListener? = null
) {

    /**
     * This empty class is posted as a sticky EventBus event. StartupErrorHandler subscribes to it
     * and cancels the running startup job when it arrives.
     */
    class Marker

    /**
     * The raw status behind the error, e.g. the fraud state for the fraud errors.
     */
    var detail: String? = null

    /**
     * Holds the factory and a logger obtained through the injectLogger delegate, shared by every
     * StartupError.
     */
    companion object {

        private val log: Logger by injectLogger()

        /**
         * Creates a [StartupError] based on the parameters.
         * @param context Used to read the error string.
         * @param type The type of error that happened.
         * @return [StartupError] for the given parameters.
         */
        fun create(context: Context, type: String): StartupError {
            log.warning("create StartupError with type=$type")
            // This operator name is passed as the format argument of the invalid SIM message.
            val operatorString = "Example Mobile"
            // Both values are declared without initializers, so every when branch must assign
            // title and message before they are used, and the compiler enforces this.
            val title: String?
            val message: String?
            val actualType = when (type) {
                "Generic error" -> {
                    title = context.getString(R.string.error_op_generic_title)
                    message = context.getString(R.string.dialog_configuration_error_message)
                    // Each listed branch keeps the incoming type as the stored type. Only the else
                    // branch replaces it.
                    type
                }
                "Connection error" -> {
                    title = context.getString(R.string.startup_error_invalid_connection_title)
                    message = context.getString(R.string.startup_error_invalid_connection_message)
                    type
                }
                "Force registration" -> {
                    title = context.getString(R.string.error_op_generic_title)
                    message = context.getString(R.string.startup_error_force_registration_message)
                    type
                }
                "Invalid SIM operator" -> {
                    title = context.getString(R.string.startup_error_invalid_sim_title)
                    // The operator name fills the placeholder in the invalid SIM message.
                    message = context.getString(R.string.startup_error_invalid_sim_message, operatorString)
                    type
                }
                "Missing google play services" -> {
                    title = context.getString(R.string.startup_error_play_services_missing_title)
                    message = context.getString(R.string.startup_error_play_services_missing_message)
                    type
                }
                "Device rooted" -> {
                    title = context.getString(R.string.error_op_generic_title)
                    message = context.getString(R.string.startup_error_rooted_device)
                    type
                }
                "Not using data connection" -> {
                    title = context.getString(R.string.startup_error_mobile_connection_required_title)
                    message = context.getString(R.string.startup_error_mobile_connection_required_message)
                    type
                }
                "Registration needs data" -> {
                    title = context.getString(R.string.startup_error_registration_needs_data_connection_title)
                    message = context.getString(R.string.startup_error_registration_needs_data_connection_message)
                    type
                }
                "Error in Header Enrichment" -> {
                    title = context.getString(R.string.startup_error_header_enrichment_title)
                    message = context.getString(R.string.startup_error_header_enrichment_message)
                    type
                }
                "Off-net user has swapped SIM" -> {
                    // The title and message stay null for this type. A dialog built from this
                    // error would have no text unless a caller sets title and message itself.
                    log.warning("create title and message will not be set for this StartupErrorType")
                    title = null
                    message = null
                    type
                }
                "none" -> {
                    log.warning("create title and message will not be set for this StartupErrorType")
                    title = null
                    message = null
                    type
                }
                "SDK not initialized" -> {
                    title = context.getString(R.string.error_op_generic_title)
                    message = context.getString(R.string.startup_error_sdk_not_initialized_message)
                    type
                }
                "App is temporarily blocked due to potential fraud." -> {
                    log.warning("create title and message will not be set for this StartupErrorType")
                    title = null
                    message = null
                    type
                }
                "Insert OTP to unlock the app" -> {
                    log.warning("create title and message will not be set for this StartupErrorType")
                    title = null
                    message = null
                    type
                }
                "APK is tampered" -> {
                    title = context.getString(R.string.error_op_generic_title)
                    message = context.getString(R.string.startup_error_apk_tampered_msg)
                    type
                }
                "Database is tampered" -> {
                    title = context.getString(R.string.error_op_generic_title)
                    message = context.getString(R.string.startup_error_db_tampered_message)
                    type
                }
                "The user is a fraud" -> {
                    log.warning("create title and message will not be set for this StartupErrorType")
                    title = null
                    message = null
                    type
                }
                "SSLHandshakeException exception" -> {
                    title = context.getString(R.string.error_op_generic_title)
                    // The store label string is resolved first and then used as the format
                    // argument of the certificate pinning message.
                    message = context.getString(R.string.error_certificate_pinning_message,
                            context.getString(R.string.label_store_name))
                    type
                }

                else -> {
                    // Unrecognized types fall back to the generic error. For example,
                    // create(context, "Timeout") returns type "Generic error" with the generic
                    // texts, so the returned type can differ from the argument.
                    title = context.getString(R.string.error_op_generic_title)
                    message = context.getString(R.string.dialog_configuration_error_message)
                    "Generic error"
                }
            }
            // Title and message are vars assigned after construction. onErrorClickListener stays
            // null until a caller sets it, as RunStartupProceduresCoroutine does for retryable
            // types.
            return StartupError(type = actualType).apply {
                this.title = title
                this.message = message
            }
        }


    }
}
