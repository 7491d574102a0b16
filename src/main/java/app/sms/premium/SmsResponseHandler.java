package app.sms.premium;

import android.content.Context;
import android.text.TextUtils;

import app.sms.securechannel.BaseMessage;
import app.codes.MessageType;
import app.codes.OperationCode;
import app.codes.QueryType;
import app.model.BalanceElement;
import app.response.account.ChargesResponse;
import app.response.account.NameResolutionResponse;
import app.response.account.OverdraftResponse;
import app.response.transaction.ChangeLanguageResponse;
import app.response.transaction.ChangePinResponse;
import app.response.transaction.BalanceCheckResponse;
import app.response.transaction.CustomerKYCResponse;
import app.response.transaction.OperationResponse;
import app.response.transaction.PaymentTransactionResponse;
import app.response.transaction.SearchTransactionResponse;
import app.unauthenticated.response.CustomerNameSearchResponse;
import app.unauthenticated.response.TransactionDetailsResponse;
import app.unauthenticated.response.UnauthenticatedOperationResponseData;
import app.unauthenticated.response.UnauthenticatedTransactionBaseResponse;
import app.util2.AppUtils;
import app.config.AppConfig;
import app.config.PerfManager;
import app.banking.model.AccountInfo;
import app.network.task.SdkListener;
import app.banking.request.session.RequestManager.RequestEntry;
import api.model.response.TransactionResponse;
import app.api.response.customer.AccountBalanceResponse;
import app.api.response.customer.AltResponseD;
import app.api.response.customer.AltResponseE;
import app.api.response.customer.ChargeResponse;
import app.api.response.customer.PersonalDetailsResponse;
import app.api.response.customer.ReceiptResponse;
import app.api.response.customer.ReverseTransactionResponse;
import api.model.statement.ResultCode;
import api.model.statement.StatusValue;
import api.model.statement.TransactionQuote;
import app.sms.premium.listener.ResultListener;
import app.sms.premium.listener.VoucherResultListener;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the text-SMS patterns and listeners keyed by response code. It also routes parsed
 * secure-channel responses to the listener of the matching pending request.
 */
public class SmsResponseHandler {

    public Context context;

    /**
     * Matchers are compiled once and bound to an empty string, so each must be reset to a body
     * before use.
     */
    final public HashMap<String, List<Matcher>> patternsByKey;
    final public HashMap<String, ResultListener> handlersByKey;

    public SmsResponseHandler(Context context) {
        this.context = context;
        this.patternsByKey = new HashMap<>();
        this.handlersByKey = new HashMap<>();
        this.patternsByKey.clear();
        this.handlersByKey.clear();

        // Only codes "0", "1" and "2" load a pattern list from config. Empty or other codes get no
        // patterns and are skipped below, so neither map holds them.
        for (String code : SmsCodes.smsResponseCodes) {
            String[] patterns;
            if (TextUtils.isEmpty(code)) {
                patterns = null;
            } else {
                switch (code) {
                    default: {
                        patterns = null;
                        break;
                    }
                    case "0": {
                        patterns = AppConfig.getStringArray2("REGEX_LIST_ACTIVATION");
                        break;
                    }
                    case "1": {
                        patterns = AppConfig.getStringArray2("REGEX_LIST_FSI_LOAN");
                        break;
                    }
                    case "2": {
                        patterns = AppConfig.getStringArray2("REGEX_LIST_ATM_VOUCHER");
                        break;
                    }
                }
                Arrays.toString(patterns);
            }
            if (AppUtils.sizeOfArray(patterns) < 1) {
                continue;
            }
            ArrayList<Matcher> matchers = new ArrayList<>();
            for (String p : patterns) {
                // MULTILINE lets ^ and $ match at every line of a multi-line message. A malformed
                // configured pattern throws PatternSyntaxException and the constructor fails.
                Matcher m = Pattern.compile(p, Pattern.MULTILINE).matcher("");
                matchers.add(m);
            }
            // Only code "2" gets a listener. The receiver skips any key whose listener is null, so
            // patterns for "0" and "1" deliver nothing unless a listener is put for them.
            this.handlersByKey.put(code, TextUtils.isEmpty(code) ? null : "2".equals(code) ? new VoucherResultListener() : null);
            this.patternsByKey.put(code, matchers);
        }
    }

    // -------------------------------------------------------------------------------------------

    public final boolean dispatchResponse(BaseMessage response, MessageType receivedType) {
        final String sessionId = String.valueOf(response.getMessageId());
        // The entry is removed as it is read, so a second response with the same id finds nothing
        // and returns false.
        final RequestEntry entry = PerfManager.getInstance().contextStore.takePendingRequest(sessionId);
        boolean handled = false;
        if (entry == null) {
            return false;
        }
        final SdkListener sdkListener = entry.handler;

        // An error type fails the listener with "-102". It returns false, so the receiver treats
        // the message as not processed.
        if (receivedType == MessageType.ERROR) {
            // SystemError
            sdkListener.failWithMessage("-102");
            return false;
        }

        // response kinds are told apart by the ordinal of the message type
        int ordinal = receivedType.ordinal();
        // Ordinal 4 is handled in the else branch, and 5, 6 and 7 below. Any other ordinal ends
        // with handled false. Reordering the MessageType constants changes this routing.
        if (ordinal != 4) {
            if (ordinal == 5) {
                UnauthenticatedOperationResponseData unauthenticatedOperationResponseData = ((UnauthenticatedTransactionBaseResponse) response).responseData;
                QueryType operation = unauthenticatedOperationResponseData.operation;
                if (!unauthenticatedOperationResponseData.successful) {
                    // failed
                    sdkListener.failWithMessage(unauthenticatedOperationResponseData.resultCode);
                } else {
                    // Ordinal 0 is the name check and 1 the charge quote. Any other operation
                    // returns false without notifying the listener, although its pending entry is
                    // already removed.
                    int operationOrdinal = operation.ordinal();
                    if (operationOrdinal != 0) {
                        if (operationOrdinal != 1) {
                            return handled;
                        }
                        // charge quote
                        TransactionDetailsResponse transactionDetailsResponse = (TransactionDetailsResponse) unauthenticatedOperationResponseData;

                        ChargeResponse.ChargePayload chargePayload = new ChargeResponse.ChargePayload();
                        if (transactionDetailsResponse.successful) {
                            BigDecimal charge = transactionDetailsResponse.charge;
                            if (null != charge) {
                                // toPlainString avoids exponent notation. For example, new
                                // BigDecimal("1E+3") prints as "1000", not "1E+3".
                                chargePayload.setCharge(charge.toPlainString());
                            }

                            String destinationName = transactionDetailsResponse.receiverName;
                            chargePayload.setDestinationName(destinationName);

                            String network = transactionDetailsResponse.network;
                            chargePayload.setNetwork(network);

                            ResultCode status = ResultCode.Companion.parse(transactionDetailsResponse.resultCode);
                            chargePayload.setStatus(status);

                            StatusValue withdrawalFee = new StatusValue();
                            withdrawalFee.setActive(transactionDetailsResponse.transactionDataHeader.withdrawalFeeAvailable);
                            // The withdrawal fee is read only when the header is active, so it may
                            // be null otherwise.
                            if (transactionDetailsResponse.transactionDataHeader.withdrawalFeeValueAvailable) {
                                String value = transactionDetailsResponse.withdrawalFee.toPlainString();
                                withdrawalFee.setValue(value);
                            }
                            chargePayload.setWithdrawalFee(withdrawalFee);

                            // Unlike charge, governmentCharge has no null check and must be
                            // present.
                            String governmentCharge = transactionDetailsResponse.governmentCharge.toPlainString();
                            chargePayload.setGovernmentCharge(governmentCharge);

                            ChargeResponse chargeResponse = new ChargeResponse();
                            chargeResponse.setPayload(chargePayload);
                            sdkListener.succeed(chargeResponse);
                        }
                    } else {
                        // name check
                        CustomerNameSearchResponse customerNameSearchResponse = (CustomerNameSearchResponse) unauthenticatedOperationResponseData;

                        ChargeResponse.ChargePayload chargePayload = new ChargeResponse.ChargePayload();
                        if (customerNameSearchResponse.successful) {
                            // String concatenation turns a null part into "null". For example,
                            // "Ama" + " " + null gives "Ama null".
                            String destinationName = customerNameSearchResponse.firstName + " " + customerNameSearchResponse.lastName;
                            chargePayload.setDestinationName(destinationName);

                            ChargeResponse chargeResponse = new ChargeResponse();
                            chargeResponse.setPayload(chargePayload);
                            sdkListener.succeed(chargeResponse);
                        }
                    }
                }
                // Returns true for both outcomes, a failure reported to the listener or a success.
                return true;
            }
            if (ordinal == 6) {
                OperationResponse operationResponse = (OperationResponse) response;
                boolean successful = operationResponse.successful2;
                if (!successful) {
                    sdkListener.failWithMessage(operationResponse.resultCode2);
                } else {
                    TransactionResponse.TransactionPayload transactionPayload = new TransactionResponse.TransactionPayload();
                    final String status;
                    if (successful) {
                        status = "Completed";
                    } else if (operationResponse.responseData.authorized) {
                        status = "Authorized";
                    } else {
                        status = "Error";
                    }
                    transactionPayload.setTransactionStatus(status);
                    String transactionId = operationResponse.responseData.transactionID;
                    transactionPayload.setTransactionId(transactionId);
                    TransactionResponse transactionResponse = new TransactionResponse.EmptyTransactionResponse();
                    transactionResponse.setPayload(transactionPayload);

                    sdkListener.succeed(transactionResponse);
                }
                return true;
            }
            if (ordinal == 7) {
                OperationResponse operationResponse = (OperationResponse) response;
                boolean successful = operationResponse.successful2;
                if (!successful) {
                    sdkListener.failWithMessage(operationResponse.resultCode2);
                } else {
                    ChargeResponse.ChargePayload chargePayload = new ChargeResponse.ChargePayload();
                    if (successful) {
                        ResultCode status = ResultCode.Companion.parse(operationResponse.resultCode2);
                        chargePayload.setStatus(status);

                        String paymentId = operationResponse.getSessionId();
                        chargePayload.setPaymentId(paymentId);

                        // When charges are present, chargeAmount must be non-null.
                        ChargesResponse chargesResponse = operationResponse.charges;
                        if (null != chargesResponse) {
                            String charge = chargesResponse.chargeAmount.toPlainString();
                            chargePayload.setCharge(charge);
                        }

                        NameResolutionResponse nameResolutionResponse = operationResponse.nameResolution;
                        if (null != nameResolutionResponse) {
                            String destinationName = nameResolutionResponse.name;
                            chargePayload.setDestinationName(destinationName);

                            String network = nameResolutionResponse.network;
                            chargePayload.setNetwork(network);
                        }

                        OverdraftResponse overdraftResponse = operationResponse.overdraft;
                        if (null != overdraftResponse) {
                            // The overdrawn flag is stored as "registered" on both the payload and
                            // the quote.
                            boolean registered = overdraftResponse.overdrawn;
                            chargePayload.setRegistered(registered);
                            TransactionQuote overdraft = new TransactionQuote();
                            overdraft.setRegistered(registered);
                            BigDecimal overdrawAmount = overdraftResponse.overdrawAmount;
                            if (null != overdrawAmount) {
                                overdraft.setAmount(overdrawAmount.toPlainString());
                            }
                            BigDecimal accessFee = overdraftResponse.accessFee;
                            if (null != accessFee) {
                                // The access fee maps to the process fee and the interest rate to
                                // the service fee.
                                overdraft.setProcessFee(accessFee.toPlainString());
                            }
                            BigDecimal interestRate = overdraftResponse.interestRate;
                            if (null != interestRate) {
                                overdraft.setServiceFee(interestRate.toPlainString());
                            }
                            chargePayload.setOverdraft(overdraft);
                        }
                        ChargeResponse chargeResponse = new ChargeResponse();
                        chargeResponse.setPayload(chargePayload);
                        sdkListener.succeed(chargeResponse);
                    }
                }
                return true;
            }
        } else {
            app.response.transaction.TransactionResponse transactionResult = ((PaymentTransactionResponse) response).responseData;
            OperationCode operation = transactionResult.type;

            // Fails only when the result is neither successful nor authorized. An authorized-only
            // result still goes through the switch below.
            if (!transactionResult.successful && !transactionResult.authorized) {
                // exchange failed
                sdkListener.failWithMessage(transactionResult.resultCode);
            } else {
                // successful or at least authorized
                switch (operation.ordinal()) {
                    case 0: {
                        BalanceCheckResponse balanceCheckResponse = (BalanceCheckResponse) transactionResult;
                        AccountBalanceResponse.AccountBalancePayload accountBalancePayload = new AccountBalanceResponse.AccountBalancePayload();
                        List<BalanceElement> balanceElements = balanceCheckResponse.balanceElements;

                        // convert objects
                        String accountAlias = AppConfig.getPreferredAccountAlias();
                        ArrayList<AccountInfo> data = new ArrayList<>();
                        for (BalanceElement balanceElement : balanceElements) {
                            AccountInfo accountInfo = new AccountInfo();
                            accountInfo.setAvailableBalance(String.valueOf(balanceElement.availableBalance));
                            accountInfo.setCurrentBalance(String.valueOf(balanceElement.currentBalance));
                            accountInfo.setReservedBalance(String.valueOf(balanceElement.reservedBalance));
                            accountInfo.setUnclearedBalance(String.valueOf(balanceElement.unclearedBalance));
                            accountInfo.setCurrency(balanceElement.currency.name());
                            accountInfo.setAccountTypeAlias(accountAlias);
                            data.add(accountInfo);
                        }
                        accountBalancePayload.setAccountBalanceData(data);

                        AccountBalanceResponse accountBalanceResponse = new AccountBalanceResponse();
                        accountBalanceResponse.setPayload(accountBalancePayload);

                        sdkListener.succeed(accountBalanceResponse);

                        break;
                    }
                    case 1: {
                        CustomerKYCResponse customerKYCResponse = (CustomerKYCResponse) transactionResult;
                        PersonalDetailsResponse.PersonalDetailsPayload payload = new PersonalDetailsResponse.PersonalDetailsPayload();
                        String firstName = customerKYCResponse.firstName;
                        payload.setFirstName(firstName);

                        String lastName = customerKYCResponse.lastName;
                        payload.setLastName(lastName);

                        PersonalDetailsResponse personalDetailsResponse = new PersonalDetailsResponse();
                        personalDetailsResponse.setPayload(payload);

                        sdkListener.succeed(personalDetailsResponse);

                        break;
                    }
                    case 2: // fall through
                    case 3: // fall through
                    case 4: // fall through
                    case 5: // fall through
                    case 6: // fall through
                    case 7: // fall through
                    case 8: {
                        TransactionResponse.TransactionPayload transactionPayload = new TransactionResponse.TransactionPayload();
                        // Completed when successful, otherwise Authorized, since neither-flag
                        // results failed above.
                        final String status;
                        if (transactionResult.successful) {
                            status = "Completed";
                        } else if (transactionResult.authorized) {
                            status = "Authorized";
                        } else {
                            status = "Error";
                        }
                        transactionPayload.setTransactionStatus(status);
                        String transactionId = transactionResult.transactionID;
                        transactionPayload.setTransactionId(transactionId);
                        TransactionResponse transactionResponse = new TransactionResponse.EmptyTransactionResponse();
                        transactionResponse.setPayload(transactionPayload);
                        sdkListener.succeed(transactionResponse);

                        break;
                    }
                    case 9: {
                        SearchTransactionResponse searchTransactionResponse = (SearchTransactionResponse) transactionResult;
                        ReceiptResponse.ReceiptPayload receiptPayload = new ReceiptResponse.ReceiptPayload();

                        receiptPayload.setSuccess(searchTransactionResponse.successful);
                        // An authorized but unsuccessful search fails with its result code.
                        if (!searchTransactionResponse.successful) {
                            sdkListener.failWithMessage(transactionResult.resultCode);
                            break;
                        }

                        receiptPayload.setAddresseeCode(searchTransactionResponse.addresseeCode);
                        receiptPayload.setAddresseeName(searchTransactionResponse.addresseeName);
                        receiptPayload.setAmount(searchTransactionResponse.amount.toString());
                        receiptPayload.setCurrency(searchTransactionResponse.currency.name());
                        receiptPayload.setReversible(searchTransactionResponse.reversible);
                        // The date is epoch milliseconds, formatted in the device zone. 0 gives
                        // 19700101000000 under UTC.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                        String timeText = formatter.format(new Date(searchTransactionResponse.date.longValue()));
                        receiptPayload.setDate(timeText);

                        ReceiptResponse receiptResponse = new ReceiptResponse();
                        receiptResponse.setPayload(receiptPayload);
                        sdkListener.succeed(receiptResponse);

                        break;
                    }
                    case 10: {
                        app.response.transaction.TransactionResponse altResultE = (ChangePinResponse) transactionResult;
                        // An authorized but unsuccessful result fails with its result code.
                        if (!altResultE.successful) {
                            sdkListener.failWithMessage(altResultE.resultCode);
                            break;
                        }
                        sdkListener.succeed(new AltResponseE());
                        break;
                    }
                    case 11: {
                        app.response.transaction.TransactionResponse altResultD = (ChangeLanguageResponse) transactionResult;
                        if (!altResultD.successful) {
                            sdkListener.failWithMessage(altResultD.resultCode);
                            break;
                        }
                        sdkListener.succeed(new AltResponseD());
                        break;
                    }
                    case 12: {
                        app.response.transaction.ReverseTransactionResponse reversalResult = (app.response.transaction.ReverseTransactionResponse) transactionResult;
                        ReverseTransactionResponse.ReverseTransactionPayload reverseTransactionPayload = new ReverseTransactionResponse.ReverseTransactionPayload();

                        boolean successful = reversalResult.successful;
                        // The success flag is passed through as is, so an authorized-only reversal
                        // reports false.
                        reverseTransactionPayload.setSuccess(successful);

                        String transactionStatus = reversalResult.transactionStatus;
                        reverseTransactionPayload.setTransactionStatus(transactionStatus);

                        ReverseTransactionResponse reverseTransactionResponse = new ReverseTransactionResponse();
                        reverseTransactionResponse.setPayload(reverseTransactionPayload);
                        sdkListener.succeed(reverseTransactionResponse);

                        break;
                    }
                    default:
                        // An unknown operation returns false without notifying the listener.
                        return handled;
                }
            }
            // Every case that breaks out of the switch, and the failure branch, counts as handled.
            handled = true;
        }
        return handled;
    }

    // -------------------------------------------------------------------------------------------
}
