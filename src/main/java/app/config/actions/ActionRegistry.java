/*
 * Holds the set of action names as plain strings and builds one ready-made configuration action.
 * createDisableErrorAction returns a new CUSTOM action on every call, and its value is one of the
 * names in ACTION_NAMES.
 */
package app.config.actions;

import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;

import app.config.model.ConfigActionImpl;

public final class ActionRegistry {
    /**
     * Names are stored in declaration order and end with the "UNKNOWN" entry.
     */
    public static final String[] ACTION_NAMES = new String[]{
            "GET_MSISDN",
            "DOWNLOAD_PDF_STATEMENTS",
            "VALIDATE_FSI_STATUS",
            "SET_VARIABLE",
            "RESTART_APP",
            "OPEN_OPERATION_SCHEDULER",
            "OPEN_TRANSACTION_REMINDER_DETAILS_SCREEN",
            "ADD_NEW_ACCOUNT",
            "OPEN_QRCODE_DIALOG",
            "SCAN_QR_CODE",
            "CHANGE_OPERATOR_DIALOG",
            "CHANGE_LANGUAGE_DIALOG",
            "OPERATOR_PICKED",
            "DISABLE_ERROR_REDIRECTS",
            "CREATE_TRANSACTION_REMINDER",
            "UPDATE_TRANSACTION_REMINDER",
            "DELETE_TRANSACTION_REMINDER",
            "MARK_AS_FAVORITE",
            "BACK_TO",
            "UNMARK_AS_FAVORITE",
            "CLEAR_DATA_AND_RESTART",
            "OTT_ACTIVATE_ON_NET_USER",
            "OTT_VALIDATE_DOB",
            "CLOSE_APP",
            "UNKNOWN"};

    public static ConfigAction createDisableErrorAction() {
        ConfigActionImpl disableErrorAction = new ConfigActionImpl();
        disableErrorAction.setType(ConfigAction.ActionType.CUSTOM);
        // The value must match "DISABLE_ERROR_REDIRECTS" in ACTION_NAMES exactly, since it is a
        // plain string rather than a reference to that array.
        disableErrorAction.setValue("DISABLE_ERROR_REDIRECTS");
        return disableErrorAction;
    }
}
