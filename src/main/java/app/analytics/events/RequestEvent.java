/*
 * Turns one logged network call into an analytics event. Its name is a group prefix plus a
 * normalized operation name, and its parameters carry elapsed time, status and optional error and
 * network details. The constructor reads the call log and delegates naming to buildEventName. That
 * method maps raw operation strings first by literal match and then through Request.RequestMethod.
 * Operations with no mapping keep their raw text in the name.
 */
package app.analytics.events;

import android.text.TextUtils;

import app.config.CommonUtils;
import app.calllog.GenericCallLog;
import app.config.network.Request;
import app.analytics.event.AnalyticsEvent;

/**
 * base network request analytics event
 */
public class RequestEvent extends AnalyticsEvent {

    /**
     * Event suffix used for REQUEST_TRANSACTION calls.
     */
    private static final String EVENT_POST_TRANSACTION = "POST_TRANSACTION";

    /**
     * base event
     *
     * @param groupName prefix of the event name
     * @param request   network callLog interface
     */
    public RequestEvent(String groupName, GenericCallLog request) {
        // The call to super must be the first statement, so the name is computed in a static
        // helper before any parameter is added.
        super(buildEventName(groupName, request));

        // A call without a response time reports "0" instead of unboxing null. Otherwise elapsed
        // is response time minus request time, e.g. 1500 - 1200 gives "300".
        if (request.getResponseTime() == null) {
            putParameter("Elapsed_Time", "0");
        } else {
            putParameter("Elapsed_Time", Long.toString(request.getResponseTime() - request.getRequestTimeMillis()));
        }

        // Stores the status enum constant's name as is, e.g. FAILURE.
        putParameter("Operation_Status", request.getStatus().name());
        String propereties = request.getResponseProperties();
        // Response properties are reported only for failed calls and only when non-empty, so
        // successful calls never carry Error_Description.
        if (GenericCallLog.CallStatus.FAILURE.equals(request.getStatus()) && !TextUtils.isEmpty(propereties))
            putParameter("Error_Description", CommonUtils.toStringOrEmpty(propereties).toUpperCase());
        // Network status text does not depend on the call status and is added whenever it is
        // non-empty.
        String statusProperties = request.getNetworkStatusInfo();
        if (!TextUtils.isEmpty(statusProperties))
            putParameter("Network_Status_Info", CommonUtils.toStringOrEmpty(statusProperties).toUpperCase());
    }

    /**
     * Concatenates groupName and the mapped operation with no separator, so any delimiter must
     * already end groupName. For example, "API_" with REQUEST_CNS gives "API_GET_CNS".
     */
    private static String buildEventName(String groupName, GenericCallLog request) {

        StringBuilder sb = new StringBuilder().append(groupName);
        String operation = request.getOperation();

        // A switch on a String throws NullPointerException when getOperation returns null. Literal
        // request names are checked first, and only strings that match none of them reach the enum
        // lookup.
        switch (operation) {
            case "REQUEST_CNS":
                operation = "GET_CNS";
                break;
            case "REQUEST_CURRENCY_CONVERTER_TO_HOME":
                operation = "GET_CURRENCY_CONVERTER_TO_HOME";
                break;
            case "REQUEST_CURRENCY_CONVERTER_TO_FOREIGN":
                operation = "GET_CURRENCY_CONVERTER_TO_FOREIGN";
                break;
            case "REQUEST_GET_PAYMENT_REMINDERS":
                operation = "GET_PAYMENT_REMINDERS";
                break;
            case "REQUEST_GET_GW_PUBLIC_KEY":
                operation = "GET_PUBLIC_KEY";
                break;
            case "REQUEST_GET_ORG_INFO":
                operation = "GET_ORG_INFO";
                break;
            case "REQUEST_GET_ALLOWED_OPERATIONS":
                operation = "GET_ALLOWED_OPERATIONS";
                break;
            case "REQUEST_GET_SMS_WHITE_LISTED_NUMBERS":
                operation = "GET_WHITE_LISTED_NUMBERS";
                break;
            case "REQUEST_GET_STATEMENT_TRANSACTIONS_PDF_URL":
                operation = "GET_ACCOUNT_STATEMENTS_PDF";
                break;
            case "REQUEST_POST_HEADER_ENRICHMENT":
                operation = "POST_HEADER_ENRICHMENT";
                break;
            default:
                // Enum constants not listed here leave operation unchanged, so the event name then
                // ends with the raw operation text.
                switch (Request.RequestMethod.from(operation)) {
                    case REQUEST_CHARGES:
                        operation = "GET_CHARGES";
                        break;
                    case QUERY_ACCOUNT_STATEMENTS:
                        operation = "GET_ACCOUNT_STATEMENTS";
                        break;
                    case TRANSACTION_DETAILS:
                        operation = "GET_TRANSACTION_DETAILS";
                        break;
                    case REQUEST_TRANSACTION:
                        // Uses the class constant in place of a literal.
                        operation = EVENT_POST_TRANSACTION;
                        break;
                    case QUERY_CUSTOMER_BALANCE:
                        operation = "GET_CUSTOMER_BALANCE";
                        break;
                    case QUERY_CUSTOMER_INFO:
                        operation = "GET_CUSTOMER_INFO";
                        break;
                    case QUERY_CUSTOMER_KYC:
                        operation = "GET_CUSTOMER_KYC";
                        break;
                    case MPESA_POINTS:
                        operation = "GET_CUSTOMER_POINTS";
                        break;
                    case REQUEST_GET_FAVORITES:
                        operation = "GET_FAVORITE_CONTACTS";
                        break;
                    case REQUEST_LOGIN:
                        operation = "POST_LOGIN";
                        break;
                    case REQUEST_ADD_FAVORITE:
                        operation = "ADD_FAVORITE_CONTACT";
                        break;
                    case REQUEST_DELETE_FAVORITE:
                        operation = "DEL_FAVORITE_CONTACT";
                        break;
                    case REQUEST_ACTIVATE_CUSTOMER:
                        operation = "GET_ACTIVE_CUSTOMER";
                        break;
                    case DYNAMIC_SCREEN:
                        operation = "GET_DYNAMIC_SCREEN";
                        break;
                    case REQUEST_CHANGE_CUSTOMER_LANGUAGE:
                        operation = "CHANGE_CUSTOMER_LANGUAGE";
                        break;
                    case REQUEST_CHANGE_CUSTOMER_PIN:
                        operation = "CHANGE_CUSTOMER_PIN";
                        break;
                    case REFERRAL_CAMPAIGN_GET_INVITES:
                        operation = "GET_REFERRAL_INVITES";
                        break;
                    case REFERRAL_CAMPAIGN_REGISTER_INVITE:
                        operation = "REGISTER_REFERRAL_INVITE";
                        break;
                }
        }
        return sb.append(operation).toString();
    }
}
