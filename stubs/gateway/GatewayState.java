/*
 * Stand-in for the wallet gateway: the state it keeps and the operations it computes.
 * Customers (msisdn, PIN, date of birth, language, status), balances per currency, transactions with
 * receipts, pending payment quotes, favourites, money requests, login history, organisations
 * (bill payers, tills, agents, ATMs), the configuration content and the SMS whitelist it serves.
 * Every answer is computed from this state and the request the app sends; JSON keys are the ones the
 * app's response classes read (app/api/response/customer, api/model/response, api/model/statement).
 * Error codes are ones app/ui/ErrorCodeMapper maps: 2001 wrong PIN, 6008 locked, 2006 insufficient
 * funds, 2002 wrong number, TP40107 change-PIN error, 2009 not reversible, INCORRECT_DATE_OF_BIRTH.
 */
package stubs.gateway;

import app.payment.core.Telco;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class GatewayState {

    public static final String ACCOUNT_ALIAS = "Mobile Money Account";
    public static final int MAX_PIN_ATTEMPTS = 3;

    public enum Kind { SEND_MONEY, PAY_PERSON, PAY_BILL, BUY_GOODS, WITHDRAW_FROM_AGENT, WITHDRAW_FROM_ATM, BUY_AIRTIME, BUNDLE, REVERSAL }

    public static class Customer {
        /** network: the customer's operator as the app names operators (Telco); by default the home SIM's. */
        public String msisdn, pin, dateOfBirth, language, firstName, lastName, network = Telco.VODACOM.name();
        /**
         * ACTIVE, PENDING (must activate first), NEW (not yet registered), LOCKED after too many wrong PINs,
         * PIN_RESET (must reset the PIN: the operator's customer query refuses so until a change of PIN).
         */
        public String status = "ACTIVE";
        public String trustLevel = "1";
        public int failedPins;
        public final Map<String, BigDecimal> balances = new LinkedHashMap<>();
        public BigDecimal airtime = BigDecimal.ZERO;
        /** Bundles bought for this number (the BundleItem JSON from the served configuration). */
        public final List<JsonObject> bundles = new ArrayList<>();
        public final List<JsonObject> customerFavourites = new ArrayList<>();
        public final List<JsonObject> organisationFavourites = new ArrayList<>();
        public final List<JsonObject> loginHistory = new ArrayList<>();
        public final List<JsonObject> customerBeneficiaries = new ArrayList<>();
        public final List<JsonObject> organisationBeneficiaries = new ArrayList<>();
        /** SIM seen at requestOTC, OTC / OTP sent by SMS, wrong attempts left, blocked-until time. */
        public String imsi, iccid, otc, otp, deviceStatus = "ACTIVE";
        public int otcAttempts, otpAttempts;
        public long blockedUntil;
        public final long registrationDate = System.currentTimeMillis();

        public String name() { return (firstName + " " + (lastName == null ? "" : lastName)).trim(); }
    }

    public static class Organisation {
        public String shortCode, name;
        public Kind kind;
        public final Map<String, BigDecimal> balances = new LinkedHashMap<>();
    }

    public static class Transaction {
        public String id, payer, receiver, receiverName, currency, billReference, status = "Completed";
        public Kind kind;
        public BigDecimal amount, fee, withdrawalFee = BigDecimal.ZERO;
        public BigDecimal payerBalanceAfter, receiverBalanceAfter;
        public long time = System.currentTimeMillis();
        public boolean reversed;
        public String reversalOf;
    }

    /** A quote (TRANSACTION_DETAILS) waiting for its confirm call under paymentId. */
    public static class Quote {
        public String paymentId, payer, receiver, currency, billReference;
        public Kind kind;
        public BigDecimal amount, fee, withdrawalFee;
    }

    public static class MoneyRequest {
        public String id, sender, senderName, receiver, currency, description, status = "PENDING";
        public BigDecimal amount;
        public long requestDate = System.currentTimeMillis();
        public long expiredDate = requestDate + 7L * 24 * 3600 * 1000;
    }

    /** Outcome of an operation: the push responseType and its payload, or an error push. */
    public static class Outcome {
        public final String responseType;
        public final JsonObject payload;
        /** Extra fields for the immediate reply (synchronous calls), or null. */
        public JsonObject immediate;

        public Outcome(String responseType, JsonObject payload) {
            this.responseType = responseType;
            this.payload = payload;
        }

        public boolean isError() { return responseType.endsWith("_ERROR"); }
    }

    public final Map<String, Customer> customers = new LinkedHashMap<>();
    public final Map<String, Organisation> organisations = new LinkedHashMap<>();
    public final List<Transaction> transactions = new CopyOnWriteArrayList<>();
    public final Map<String, Quote> quotes = new LinkedHashMap<>();
    public final Map<String, MoneyRequest> moneyRequests = new LinkedHashMap<>();
    /** Flat fee per kind plus a percentage of the amount (tariff). */
    public final Map<Kind, BigDecimal> flatFees = new LinkedHashMap<>();
    public BigDecimal percentFee = new BigDecimal("0.01");
    public final List<String> smsWhitelist = new CopyOnWriteArrayList<>();
    /** The call logs the app has uploaded (report_log), in the order received. */
    public final List<JsonObject> reportedLogs = new CopyOnWriteArrayList<>();
    /** The wallet service is down (maintenance): the configuration download answers 503. */
    public volatile boolean serviceDisabled;
    /** Served as the configuration download body (AppContentResponse JSON). */
    public String configContent = "{\"translations\":[]}";
    /** The msisdn the network "sees" for header enrichment; null: not enriched. */
    public String networkMsisdn;
    /** activation keys handed out by header enrichment / OTC, to msisdn. */
    public final Map<String, String> activationKeys = new LinkedHashMap<>();
    /** Decodes PINs the app RSA-encrypts (newSecurityCredential, NewPIN); set by the server. */
    public PinDecoder pinDecoder;

    public interface PinDecoder { String decode(String value); }

    /** Receives each SMS the gateway sends (OTC, OTP) for the SMS stand-in / tests to deliver. */
    public interface SmsListener { void onSms(String toMsisdn, String text); }

    public final List<SmsListener> smsListeners = new CopyOnWriteArrayList<>();
    /** Every SMS sent, as {to, text}. */
    public final List<String[]> smsSent = new CopyOnWriteArrayList<>();
    public long blockSeconds = 300;
    public final java.security.SecureRandom random = new java.security.SecureRandom();

    public GatewayState() {
        flatFees.put(Kind.SEND_MONEY, new BigDecimal("10"));
        flatFees.put(Kind.PAY_PERSON, new BigDecimal("10"));
        flatFees.put(Kind.PAY_BILL, new BigDecimal("5"));
        flatFees.put(Kind.BUY_GOODS, BigDecimal.ZERO);
        flatFees.put(Kind.WITHDRAW_FROM_AGENT, new BigDecimal("20"));
        flatFees.put(Kind.WITHDRAW_FROM_ATM, new BigDecimal("25"));
        flatFees.put(Kind.BUY_AIRTIME, BigDecimal.ZERO);
    }

    // ---- setup ----

    public synchronized Customer addCustomer(String msisdn, String pin, String dateOfBirth, String language,
                                             String firstName, String lastName) {
        Customer c = new Customer();
        c.msisdn = msisdn;
        c.pin = pin;
        c.dateOfBirth = dateOfBirth;
        c.language = language;
        c.firstName = firstName;
        c.lastName = lastName;
        customers.put(msisdn, c);
        return c;
    }

    public synchronized void setBalance(String msisdn, String currency, String amount) {
        customers.get(msisdn).balances.put(currency, new BigDecimal(amount));
    }

    public synchronized Organisation addOrganisation(String shortCode, String name, Kind kind) {
        Organisation o = new Organisation();
        o.shortCode = shortCode;
        o.name = name;
        o.kind = kind;
        organisations.put(shortCode, o);
        return o;
    }

    public synchronized BigDecimal balanceOf(String msisdn, String currency) {
        Customer c = customers.get(msisdn);
        return c == null ? null : c.balances.get(currency);
    }

    // ---- helpers ----

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean empty(String s) { return s == null || s.isEmpty(); }

    static String money(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    static String time(long ms, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        // ISO instants in UTC; yyyyMMddHHmmss in the default zone, as the app formats its statement range
        if (pattern.endsWith("'Z'")) f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }

    static String now() { return time(System.currentTimeMillis(), "yyyyMMddHHmmss"); }

    /** Strips a leading '+' and spaces so "+255 700..." and "255700..." name the same customer. */
    static String msisdn(String s) { return s == null ? null : s.replace("+", "").replace(" ", ""); }

    static BigDecimal amount(String s) {
        if (empty(s)) return null;
        try {
            BigDecimal v = new BigDecimal(s.replace(",", ""));
            return v.signum() > 0 ? v : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Outcome resultError(String code, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", code);
        o.addProperty("resultDesc", desc);
        return new Outcome("RESULT_ERROR", o);
    }

    static Outcome ok(String responseType, JsonObject payload) { return new Outcome(responseType, payload); }

    String decodePin(String value) {
        if (value == null) return null;
        if (value.matches("\\d{4,6}")) return value;
        return pinDecoder == null ? null : pinDecoder.decode(value);
    }

    /** Checks the PIN the request carries; counts failures and locks the customer at MAX_PIN_ATTEMPTS. */
    Outcome checkPin(Customer c, JsonObject req) {
        if (c == null) return resultError("2002", "Unknown customer");
        if ("LOCKED".equals(c.status)) return resultError("6008", "Account locked");
        String pin = decodePin(str(req, "pin"));
        if (pin == null || !pin.equals(c.pin)) {
            c.failedPins++;
            if (c.failedPins >= MAX_PIN_ATTEMPTS) c.status = "LOCKED";
            return resultError("2001", "Wrong PIN");
        }
        c.failedPins = 0;
        return null;
    }

    Customer caller(JsonObject req) { return customers.get(msisdn(str(req, "msisdn"))); }

    BigDecimal fee(Kind kind, BigDecimal amount) {
        BigDecimal flat = flatFees.get(kind);
        if (flat == null) flat = BigDecimal.ZERO;
        if (flat.signum() == 0) return BigDecimal.ZERO;
        return flat.add(amount.multiply(percentFee)).setScale(2, RoundingMode.HALF_UP);
    }

    static String receiptNumber() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 10).toUpperCase(Locale.US);
    }

    static Kind kindForDestination(String destinationType) {
        if ("SHORT_CODE".equals(destinationType)) return Kind.PAY_BILL;
        if ("TILL_NUMBER".equals(destinationType)) return Kind.BUY_GOODS;
        return Kind.SEND_MONEY;
    }

    String receiverName(String receiver) {
        Customer c = customers.get(receiver);
        if (c != null) return c.name();
        Organisation o = organisations.get(receiver);
        return o == null ? "" : o.name;
    }

    // ---- operations ----

    /** QUERY_CUSTOMER_BALANCE (the app's login): PIN check, login history, CM_BALANCE. */
    public synchronized Outcome balance(JsonObject req) {
        Customer c = caller(req);
        Outcome err = checkPin(c, req);
        if (c != null) {
            JsonObject login = new JsonObject();
            login.addProperty("deviceType", "ANDROID");
            login.addProperty("loginDate", System.currentTimeMillis());
            login.addProperty("result", err == null ? "SUCCESS" : "ERROR");
            c.loginHistory.add(0, login);
        }
        if (err != null) return err;
        if (!"ACTIVE".equals(c.status)) return resultError("NO_START_PIN", "Customer not active");
        JsonObject p = new JsonObject();
        p.addProperty("boCompletedTime", now());
        p.add("accountBalanceData", accounts(c));
        return ok("CM_BALANCE", p);
    }

    JsonArray accounts(Customer c) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, BigDecimal> e : c.balances.entrySet()) {
            JsonObject a = new JsonObject();
            a.addProperty("accountHolderID", c.msisdn);
            a.addProperty("accountHolderPublicName", c.name());
            a.addProperty("accountTypeName", ACCOUNT_ALIAS);
            a.addProperty("accountTypeAlias", ACCOUNT_ALIAS);
            a.addProperty("accountNo", c.msisdn + "-" + e.getKey());
            a.addProperty("currency", e.getKey());
            a.addProperty("accountStatus", c.status);
            a.addProperty("availableBalance", money(e.getValue()));
            a.addProperty("currentBalance", money(e.getValue()));
            a.addProperty("reservedBalance", "0.00");
            a.addProperty("unclearedBalance", "0.00");
            list.add(a);
        }
        return list;
    }

    /** The status as the identity status code the app reads: 00 new, 02 pending, 03 active (a PIN lock is not the identity's). */
    static String identityStatus(Customer c) {
        return "NEW".equals(c.status) ? "00" : "PENDING".equals(c.status) ? "02" : "03";
    }

    /** The date of birth as the gateway sends and compares it, yyyyMMdd (the state keeps yyyy-MM-dd). */
    static String dateOfBirth(Customer c) { return c.dateOfBirth == null ? null : c.dateOfBirth.replace("-", ""); }

    JsonObject profile(Customer c) {
        JsonObject b = new JsonObject();
        b.addProperty("customerType", "CUSTOMER");
        b.addProperty("identityStatus", identityStatus(c));
        b.addProperty("registrationDate", time(c.registrationDate, "yyyyMMddHHmmss"));
        b.addProperty("primaryMSISDN", c.msisdn);
        b.addProperty("languageCode", c.language);
        b.addProperty("trustLevel", c.trustLevel);
        return b;
    }

    /** QUERY_CUSTOMER_INFO: CM_INFO with customerBasicData (CustomerDetailsResponse: trust level, language). */
    public synchronized Outcome customerInfo(JsonObject req) {
        Customer c = caller(req);
        if (c == null) return resultError("2002", "Unknown customer");
        JsonObject p = new JsonObject();
        p.addProperty("boCompletedTime", now());
        p.add("customerBasicData", profile(c));
        p.addProperty("firstName", c.firstName);
        p.addProperty("lastName", c.lastName);
        p.addProperty("dateOfBirth", dateOfBirth(c));
        return ok("CM_INFO", p);
    }

    /** spOperator/queryCustomerInfo: pushed, and also answered in the immediate reply (CustomerDataResponse). */
    public synchronized Outcome spOperatorCustomerInfo(JsonObject req) {
        Customer c = caller(req);
        if (c == null) return resultError("2002", "Unknown customer");
        if ("PIN_RESET".equals(c.status)) return resultError("WIE-401001", "PIN reset required");
        JsonObject p = new JsonObject();
        p.addProperty("requestSubmitted", true);
        p.add("customerBasicData", profile(c));
        Outcome o = ok("CM_INFO", p);
        o.immediate = p;
        return o;
    }

    /**
     * QUERY_CUSTOMER_KYC / spOperator KYC: name and network of receiverMsisdn (the app reads the name:
     * PersonalDetailsResponse); the operator's query by msisdn (CustomerKycRequest) also gives the date of birth
     * (CustomerDetailsResponse).
     */
    public synchronized Outcome kyc(JsonObject req) {
        String who = msisdn(str(req, "receiverMsisdn"));
        if (who == null) who = msisdn(str(req, "msisdn"));
        Customer c = customers.get(who);
        if (c == null) return resultError("2002", "Unknown number");
        JsonObject p = new JsonObject();
        p.addProperty("firstName", c.firstName);
        p.addProperty("lastName", c.lastName);
        p.addProperty("network", c.network);
        if (str(req, "receiverMsisdn") == null) p.addProperty("dateOfBirth", dateOfBirth(c));
        return ok("CM_KNOW_YOUR_CUSTOMER", p);
    }

    /** REQUEST_ACTIVATE_CUSTOMER: start PIN and date of birth checked, new PIN and language set. */
    public synchronized Outcome activate(JsonObject req) {
        Customer c = caller(req);
        if (c == null) return resultError("2002", "Unknown customer");
        if ("ACTIVE".equals(c.status)) return resultError("TP40046", "Customer already active");
        Outcome err = checkPin(c, req);
        if (err != null) return err;
        String dob = str(req, "dateOfBirth");
        if (c.dateOfBirth != null && !dateOfBirth(c).equals(dob)) return resultError("INCORRECT_DATE_OF_BIRTH", "Wrong date of birth");
        String newPin = decodePin(str(req, "newPIN"));
        if (newPin == null || newPin.equals(c.pin)) return resultError("TP40107", "Invalid new PIN");
        c.pin = newPin;
        if (!empty(str(req, "languageCode"))) c.language = str(req, "languageCode");
        c.status = "ACTIVE";
        JsonObject p = new JsonObject();
        p.addProperty("boCompletedTime", true);
        return ok("CM_ACTIVATE_CUSTOMER", p);
    }

    /** REQUEST_CHANGE_CUSTOMER_PIN: old PIN in "pin", new one in newSecurityCredential (RSA). */
    public synchronized Outcome changePin(JsonObject req) {
        Customer c = caller(req);
        Outcome err = checkPin(c, req);
        if (err != null) return err;
        String newPin = decodePin(str(req, "newSecurityCredential"));
        if (newPin == null || newPin.equals(c.pin)) return resultError("TP40107", "Invalid new PIN");
        c.pin = newPin;
        if ("PIN_RESET".equals(c.status)) c.status = "ACTIVE";
        JsonObject p = new JsonObject();
        p.addProperty("code", "0");
        p.addProperty("message", "PIN changed");
        return ok("CM_CHANGE_CUSTOMER_PIN", p);
    }

    /** REQUEST_CHANGE_CUSTOMER_LANGUAGE. */
    public synchronized Outcome changeLanguage(JsonObject req) {
        Customer c = caller(req);
        Outcome err = checkPin(c, req);
        if (err != null) return err;
        String lang = str(req, "language");
        if (empty(lang)) return resultError("TP40046", "No language");
        c.language = lang;
        JsonObject p = new JsonObject();
        p.addProperty("code", "0");
        p.addProperty("message", lang);
        return ok("CM_CHANGE_CUSTOMER_LANGUAGE", p);
    }

    /** REQUEST_CHARGES: the fee the tariff gives (ChargesResponse.charges). */
    public synchronized Outcome charges(JsonObject req) {
        BigDecimal amount = amount(str(req, "amount"));
        if (amount == null) return resultError("2002", "Invalid amount");
        Kind kind = kindForDestination(str(req, "identifierType"));
        JsonObject p = new JsonObject();
        p.addProperty("charges", money(fee(kind, amount)));
        return ok("CM_CHARGES", p);
    }

    /** TRANSACTION_DETAILS: quote with charge, total and receiver name; kept under a new paymentId. */
    public synchronized Outcome quote(JsonObject req) {
        Customer c = caller(req);
        if (c == null) return resultError("2002", "Unknown customer");
        BigDecimal amount = amount(str(req, "amount"));
        if (amount == null) return resultError("2002", "Invalid amount");
        // the international transfer form quotes without a currency: it sends from the home currency
        String currency = valueOr(str(req, "currency"), homeCurrency);
        if (!c.balances.containsKey(currency)) return resultError("2002", "No account in " + currency);
        Kind kind = kindForDestination(str(req, "destinationType"));
        String receiver = kind == Kind.SEND_MONEY ? msisdn(str(req, "destination")) : str(req, "destination");
        if (empty(receiver) || receiver.equals(c.msisdn)) return resultError("2002", "Invalid receiver");
        Organisation org = organisations.get(receiver);
        // a till number is a merchant's or an agent's till
        if (kind == Kind.BUY_GOODS && org != null && org.kind == Kind.WITHDRAW_FROM_AGENT) kind = org.kind;
        if (kind != Kind.SEND_MONEY && (org == null || org.kind != kind)) return resultError("2002", "Unknown receiver");
        // a number abroad (another country code) is paid as a bill to the partner's short code: priced so
        if (kind == Kind.SEND_MONEY && !receiver.regionMatches(0, c.msisdn, 0, 3)) kind = Kind.PAY_BILL;
        Customer rc = customers.get(receiver);
        Quote q = new Quote();
        q.paymentId = UUID.randomUUID().toString();
        q.payer = c.msisdn;
        q.receiver = receiver;
        q.currency = currency;
        q.kind = kind;
        q.amount = amount;
        q.fee = fee(kind, amount);
        q.withdrawalFee = kind == Kind.SEND_MONEY ? fee(Kind.WITHDRAW_FROM_AGENT, amount) : BigDecimal.ZERO;
        q.billReference = str(req, "billReferenceNumber");
        quotes.put(q.paymentId, q);
        JsonObject p = new JsonObject();
        p.addProperty("status", "SUCCESS");
        p.addProperty("paymentId", q.paymentId);
        p.addProperty("amount", money(amount));
        p.addProperty("charge", money(q.fee));
        p.addProperty("total", money(amount.add(q.fee)));
        p.addProperty("destinationName", receiverName(receiver));
        p.addProperty("network", rc != null ? rc.network : str(req, "network"));
        p.addProperty("registered", rc != null || org != null);
        JsonObject wf = new JsonObject();
        wf.addProperty("active", q.withdrawalFee.signum() > 0);
        wf.addProperty("value", money(q.withdrawalFee));
        p.add("withdrawalFee", wf);
        p.addProperty("governmentCharge", "0.00");
        JsonObject overdraft = overdraftOffer(c, q);
        if (overdraft != null) p.add("overdraft", overdraft);
        return ok("CM_TRANSACTION_DETAILS", p);
    }

    /** customer/payment/individual|bill/{paymentId}/confirm: executes the quoted payment. */
    public synchronized Outcome confirm(String paymentId, boolean bill, JsonObject req) {
        Customer c = caller(req);
        Outcome err = checkPin(c, req);
        if (err != null) return err;
        Quote q = quotes.get(paymentId);
        if (q == null || !q.payer.equals(c.msisdn) || (q.kind == Kind.PAY_BILL) != bill && q.kind != Kind.BUY_GOODS) {
            return resultError("TP40046", "Unknown payment");
        }
        quotes.remove(paymentId);
        boolean includeWf = Boolean.TRUE.equals(bool(req, "includeWithdrawalFee"));
        String billRef = bill ? valueOr(str(req, "billReferenceNumber"), q.billReference) : null;
        return payWithOverdraft(c, q, req, includeWf, () -> transfer(c, q.kind, q.receiver, q.currency, q.amount,
                includeWf ? q.withdrawalFee : BigDecimal.ZERO, billRef, str(req, "requestMoneyId")));
    }

    /** PAY_PERSON (PayPersonSdkRequest): a transfer without a quote. */
    public synchronized Outcome payPerson(JsonObject req) {
        Customer c = caller(req);
        Outcome err = checkPin(c, req);
        if (err != null) return err;
        // a money request addressed to the caller is paid by its id: what it asks for, to whoever asked
        MoneyRequest mr = moneyRequests.get(String.valueOf(str(req, "requestMoneyId")));
        if (mr != null && !c.msisdn.equals(mr.receiver)) mr = null;
        BigDecimal amount = mr != null && empty(str(req, "amount")) ? mr.amount : amount(str(req, "amount"));
        if (amount == null) return resultError("2002", "Invalid amount");
        String receiver = mr != null && empty(str(req, "receiver")) ? mr.sender : msisdn(str(req, "receiver"));
        String currency = mr != null && empty(str(req, "currency")) ? mr.currency : str(req, "currency");
        boolean includeWf = Boolean.TRUE.equals(bool(req, "includeWithdrawalFee"));
        return transfer(c, Kind.PAY_PERSON, receiver, currency, amount,
                includeWf ? fee(Kind.WITHDRAW_FROM_AGENT, amount) : BigDecimal.ZERO, null, str(req, "requestMoneyId"));
    }

    /**
     * REQUEST_TRANSACTION (PerformTransactionRequest): send money, pay bill, buy goods, withdraw,
     * airtime. The kind comes from the request's operation code, else from the receiver identifier type.
     */
    public synchronized Outcome performTransaction(JsonObject req) {
        Customer c = caller(req);
        Outcome err = checkPin(c, req);
        if (err != null) return err;
        if (isVoucherRequest(c, req)) return voucher(c, req);
        BigDecimal amount = amount(str(req, "amount"));
        if (amount == null) return resultError("2002", "Invalid amount");
        Kind kind = kindOf(req);
        String receiver = valueOr(str(req, "receiverIdentifier"), str(req, "receiver"));
        JsonObject params = req.has("transactionParams") && req.get("transactionParams").isJsonObject()
                ? req.getAsJsonObject("transactionParams") : null;
        // the organisation paid (a short code) names the service, e.g. the airtime service
        if (organisations.containsKey(receiver)) kind = organisations.get(receiver).kind;
        if (kind == Kind.BUY_AIRTIME) receiver = msisdn(valueOr(str(params, "RechargedMSISDN"), str(req, "receiver")));
        else if (kind == Kind.SEND_MONEY) receiver = msisdn(valueOr(str(req, "receiver"), receiver));
        String billRef = valueOr(str(params, "BillReferenceNumber"), str(req, "billReferenceNumber"));
        return transfer(c, kind, receiver, str(req, "currency"), amount, BigDecimal.ZERO, billRef, null);
    }

    static Kind kindOf(JsonObject req) {
        String op = valueOr(str(req, "operationCode"), str(req, "operationType"));
        if (op != null) {
            switch (op) {
                case "2": case "SEND_MONEY": return Kind.SEND_MONEY;
                case "3": case "WITHDRAW_FROM_AGENT": return Kind.WITHDRAW_FROM_AGENT;
                case "4": case "BUY_GOODS": return Kind.BUY_GOODS;
                case "5": case "PAY_BILL": return Kind.PAY_BILL;
                case "6": case "PAY_PERSON": return Kind.PAY_PERSON;
                case "7": case "BUY_AIRTIME": return Kind.BUY_AIRTIME;
                case "8": case "WITHDRAW_FROM_ATM": return Kind.WITHDRAW_FROM_ATM;
                default: break;
            }
        }
        String type = valueOr(str(req, "receiverIdentifierType"), "");
        switch (type) {
            case "SHORT_CODE": return Kind.PAY_BILL;
            case "TILL_NUMBER": return Kind.BUY_GOODS;
            case "AGENT": return Kind.WITHDRAW_FROM_AGENT;
            case "ATM": return Kind.WITHDRAW_FROM_ATM;
            default: return Kind.SEND_MONEY;
        }
    }

    static String valueOr(String a, String b) { return empty(a) ? b : a; }

    static Boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsBoolean();
    }

    /** Moves money: payer pays amount + fee (+ withdrawal fee), the receiver is credited. */
    Outcome transfer(Customer payer, Kind kind, String receiver, String currency, BigDecimal amount,
                     BigDecimal withdrawalFee, String billRef, String requestMoneyId) {
        BigDecimal bal = payer.balances.get(currency);
        if (bal == null) return resultError("2002", "No account in " + currency);
        if (empty(receiver) || receiver.equals(payer.msisdn) && kind != Kind.BUY_AIRTIME) return resultError("2002", "Invalid receiver");
        Customer rc = customers.get(receiver);
        Organisation org = organisations.get(receiver);
        boolean toCustomer = kind == Kind.SEND_MONEY || kind == Kind.PAY_PERSON;
        if (kind == Kind.BUY_AIRTIME) {
            if (rc == null) return resultError("2002", "Unknown number");
        } else if (toCustomer) {
            if (rc == null) return resultError("2002", "Unknown number");
            if (!"ACTIVE".equals(rc.status)) return resultError("TP40046", "Receiver not active");
        } else if (org == null || org.kind != kind) {
            return resultError("2002", "Unknown receiver");
        }
        BigDecimal fee = fee(kind, amount);
        BigDecimal total = amount.add(fee).add(withdrawalFee);
        if (bal.compareTo(total) < 0) return resultError("2006", "Insufficient funds");
        Transaction t = new Transaction();
        t.id = receiptNumber();
        t.kind = kind;
        t.payer = payer.msisdn;
        t.receiver = receiver;
        t.receiverName = receiverName(receiver);
        t.currency = currency;
        t.amount = amount;
        t.fee = fee;
        t.withdrawalFee = withdrawalFee;
        t.billReference = billRef;
        payer.balances.put(currency, bal.subtract(total));
        t.payerBalanceAfter = payer.balances.get(currency);
        if (kind == Kind.BUY_AIRTIME) {
            rc.airtime = rc.airtime.add(amount);
        } else if (toCustomer) {
            t.receiverBalanceAfter = credit(rc.balances, currency, amount.add(withdrawalFee));
        } else {
            credit(org.balances, currency, amount);
        }
        transactions.add(t);
        if (!empty(requestMoneyId)) {
            MoneyRequest mr = moneyRequests.get(requestMoneyId);
            if (mr != null) mr.status = "PAID";
        }
        return ok("TRANSACTION_RESULT", transactionResult(t));
    }

    static BigDecimal credit(Map<String, BigDecimal> balances, String currency, BigDecimal amount) {
        BigDecimal v = balances.getOrDefault(currency, BigDecimal.ZERO).add(amount);
        balances.put(currency, v);
        return v;
    }

    JsonObject transactionResult(Transaction t) {
        JsonObject p = new JsonObject();
        p.addProperty("transactionStatus", t.status);
        p.addProperty("transactionId", t.id);
        JsonArray params = new JsonArray();
        params.add(param("Amount", money(t.amount)));
        params.add(param("Currency", t.currency));
        params.add(param("Charge", money(t.fee)));
        params.add(param("ReceiverName", t.receiverName));
        params.add(param("Balance", money(t.payerBalanceAfter)));
        params.add(param("TransactionDate", now()));
        p.add("resultParameters", params);
        return p;
    }

    static JsonObject param(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("value", value);
        return o;
    }

    Transaction findTransaction(String id) {
        for (Transaction t : transactions) if (t.id.equals(id)) return t;
        return null;
    }

    static boolean reversible(Transaction t) {
        return !t.reversed && t.reversalOf == null && (t.kind == Kind.SEND_MONEY || t.kind == Kind.PAY_PERSON
                || t.kind == Kind.PAY_BILL || t.kind == Kind.BUY_GOODS);
    }

    /** transaction/{id}/reverse: the payer gets amount + fee back, the receiver gives the amount back. */
    public synchronized Outcome reverse(String id, JsonObject req) {
        Customer c = caller(req);
        Outcome err = checkPin(c, req);
        if (err != null) return err;
        Transaction t = findTransaction(id);
        if (t == null || !t.payer.equals(c.msisdn)) return resultError("2002", "Unknown transaction");
        if (!reversible(t)) return resultError("2009", "Transaction cannot be reversed");
        Customer rc = customers.get(t.receiver);
        Map<String, BigDecimal> from = rc != null ? rc.balances : organisations.get(t.receiver).balances;
        BigDecimal back = t.amount.add(t.withdrawalFee);
        BigDecimal rb = from.getOrDefault(t.currency, BigDecimal.ZERO);
        if (rb.compareTo(back) < 0) return resultError("Declined", "Receiver funds no longer available");
        from.put(t.currency, rb.subtract(back));
        BigDecimal refund = t.amount.add(t.fee).add(t.withdrawalFee);
        credit(c.balances, t.currency, refund);
        t.reversed = true;
        t.status = "Reversed";
        Transaction r = new Transaction();
        r.id = receiptNumber();
        r.kind = Kind.REVERSAL;
        r.reversalOf = t.id;
        r.payer = t.receiver;
        r.receiver = t.payer;
        r.receiverName = c.name();
        r.currency = t.currency;
        r.amount = refund;
        r.fee = BigDecimal.ZERO;
        r.payerBalanceAfter = from.get(t.currency);
        r.receiverBalanceAfter = c.balances.get(t.currency);
        transactions.add(r);
        JsonObject p = new JsonObject();
        p.addProperty("success", true);
        p.addProperty("transactionStatus", "Completed");
        return ok("CM_REVERSE_TRANSACTION", p);
    }

    /** transaction/{id}: the receipt (ReceiptResponse). */
    public synchronized Outcome searchTransaction(String id, JsonObject req) {
        Customer c = caller(req);
        Outcome err = checkPin(c, req);
        if (err != null) return err;
        Transaction t = findTransaction(id);
        if (t == null || !(c.msisdn.equals(t.payer) || c.msisdn.equals(t.receiver))) return resultError("2002", "Unknown transaction");
        // the amount is signed as the caller sees it (paid out: negative) and the addressee is the other side
        boolean out = c.msisdn.equals(t.payer);
        JsonObject p = new JsonObject();
        p.addProperty("success", true);
        p.addProperty("receiptNumber", t.id);
        p.addProperty("amount", money(out ? t.amount.negate() : t.amount));
        p.addProperty("currency", t.currency);
        p.addProperty("date", time(t.time, "yyyyMMddHHmmss"));
        p.addProperty("addresseeName", out ? t.receiverName : receiverName(t.payer));
        p.addProperty("addresseeCode", out ? t.receiver : t.payer);
        p.addProperty("transactionType", t.kind.name());
        p.addProperty("isReversible", out && reversible(t));
        return ok("CM_SEARCH_TRANSACTION", p);
    }

    /** Account statements between startTime and endTime (yyyyMMddHHmmss), newest first. */
    public synchronized Outcome statements(JsonObject req) {
        Customer c = caller(req);
        Outcome err = checkPin(c, req);
        if (err != null) return err;
        String start = valueOr(str(req, "startTime"), "00000000000000");
        String end = valueOr(str(req, "endTime"), "99999999999999");
        String currency = str(req, "currency");
        JsonArray items = new JsonArray();
        for (int i = transactions.size() - 1; i >= 0; i--) {
            Transaction t = transactions.get(i);
            boolean out = c.msisdn.equals(t.payer), in = c.msisdn.equals(t.receiver);
            if (!out && !in || (t.kind == Kind.BUY_AIRTIME || t.kind == Kind.BUNDLE) && !out) continue;
            if (currency != null && !currency.equals(t.currency)) continue;
            String when = time(t.time, "yyyyMMddHHmmss");
            if (when.compareTo(start) < 0 || when.compareTo(end) > 0) continue;
            JsonObject it = new JsonObject();
            BigDecimal signed = out ? t.amount.add(t.fee).add(t.withdrawalFee).negate() : t.amount.add(t.withdrawalFee);
            it.addProperty("balanceAmount", money(signed));
            it.addProperty("details", t.kind.name());
            it.addProperty("accountNo", c.msisdn + "-" + t.currency);
            it.addProperty("completionTime", when);
            it.addProperty("currency", t.currency);
            it.addProperty("currentBalance", money(out ? t.payerBalanceAfter : t.receiverBalanceAfter));
            it.addProperty("identityPublicName", c.name());
            it.addProperty("accountType", ACCOUNT_ALIAS);
            it.addProperty("receiptNumber", t.id);
            it.addProperty("addresseeName", out ? t.receiverName : receiverName(t.payer));
            it.addProperty("addresseeCode", out ? t.receiver : t.payer);
            it.addProperty("isReversible", out && reversible(t));
            items.add(it);
        }
        JsonObject list = new JsonObject();
        list.addProperty("nbrOfReturned", String.valueOf(items.size()));
        list.addProperty("nbrOfTotal", String.valueOf(items.size()));
        list.add("accountStatementItem", items);
        JsonObject p = new JsonObject();
        p.addProperty("boCompletedTime", now());
        p.add("accountStatementListData", list);
        return ok("CM_ACCOUNT_STATEMENTS", p);
    }

    /** loginHistory: the balance-query logins recorded for the caller. */
    public synchronized Outcome loginHistory(JsonObject req) {
        Customer c = caller(req);
        if (c == null) return resultError("2002", "Unknown customer");
        JsonObject p = new JsonObject();
        p.addProperty("success", true);
        JsonArray list = new JsonArray();
        for (JsonObject o : c.loginHistory) list.add(o);
        p.add("loginHistory", list);
        return ok("CM_LOGIN_HISTORY", p);
    }

    // ---- favourites ----

    static Outcome favouritesError(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return new Outcome("FAVOURITES_ERROR", o);
    }

    JsonObject favouritesPayload(Customer c) {
        JsonObject p = new JsonObject();
        JsonArray cf = new JsonArray(), of = new JsonArray();
        for (JsonObject o : c.customerFavourites) cf.add(o);
        for (JsonObject o : c.organisationFavourites) of.add(o);
        p.add("customerFavouriteList", cf);
        p.add("organisationFavouriteList", of);
        return p;
    }

    static boolean organisationType(String favouriteType) {
        return favouriteType != null && !favouriteType.equalsIgnoreCase("MSISDN") && !favouriteType.toUpperCase(Locale.US).startsWith("CUSTOMER");
    }

    public synchronized Outcome favourites(JsonObject req) {
        Customer c = caller(req);
        if (c == null) return favouritesError("2002", "Unknown customer");
        return ok("GET_FAVOURITES", favouritesPayload(c));
    }

    public synchronized Outcome addFavourite(JsonObject req) {
        Customer c = caller(req);
        if (c == null) return favouritesError("2002", "Unknown customer");
        String type = str(req, "favouriteType");
        String shortCode = str(req, "favouriteShortCode");
        boolean org = organisationType(type) && !empty(shortCode);
        String target = org ? shortCode : msisdn(str(req, "favouriteMsisdn"));
        if (empty(target)) return favouritesError("2002", "No favourite number");
        if (org ? !organisations.containsKey(target) : !customers.containsKey(target)) return favouritesError("2002", "Unknown favourite number");
        JsonObject f = new JsonObject();
        f.addProperty("id", valueOr(str(req, "id"), UUID.randomUUID().toString()));
        f.addProperty("name", valueOr(str(req, "favouriteName"), receiverName(target)));
        if (org) {
            f.addProperty("shortCode", target);
            f.addProperty("billReferenceNumber", str(req, "favouriteBillReferenceNumber"));
            c.organisationFavourites.add(f);
        } else {
            f.addProperty("msisdn", target);
            c.customerFavourites.add(f);
        }
        return ok("ADD_FAVOURITE", favouritesPayload(c));
    }

    public synchronized Outcome deleteFavourite(JsonObject req) {
        Customer c = caller(req);
        if (c == null) return favouritesError("2002", "Unknown customer");
        String id = str(req, "id");
        boolean removed = c.customerFavourites.removeIf(f -> id != null && id.equals(str(f, "id")))
                | c.organisationFavourites.removeIf(f -> id != null && id.equals(str(f, "id")));
        if (!removed) return favouritesError("2002", "Unknown favourite");
        return ok("DELETE_FAVOURITE", favouritesPayload(c));
    }

    // ---- money requests ----

    public synchronized Outcome requestMoney(JsonObject req) {
        Customer c = caller(req);
        if (c == null) return resultError("2002", "Unknown customer");
        BigDecimal amount = amount(str(req, "amount"));
        String receiver = msisdn(str(req, "receiver"));
        if (amount == null) return resultError("2002", "Invalid amount");
        if (!customers.containsKey(receiver) || receiver.equals(c.msisdn)) return resultError("2002", "Unknown number");
        MoneyRequest m = new MoneyRequest();
        m.id = UUID.randomUUID().toString();
        m.sender = c.msisdn;
        m.senderName = valueOr(str(req, "senderName"), c.name());
        m.receiver = receiver;
        m.amount = amount;
        m.currency = str(req, "currency");
        m.description = str(req, "description");
        moneyRequests.put(m.id, m);
        JsonObject p = new JsonObject();
        p.addProperty("success", true);
        return ok("CM_REQUEST_MONEY", p);
    }

    JsonObject party(String msisdn, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("phoneNumber", msisdn);
        return o;
    }

    public synchronized Outcome listMoneyRequests(JsonObject req) {
        Customer c = caller(req);
        if (c == null) return resultError("2002", "Unknown customer");
        JsonArray list = new JsonArray();
        long now = System.currentTimeMillis();
        for (MoneyRequest m : moneyRequests.values()) {
            if (!c.msisdn.equals(m.sender) && !c.msisdn.equals(m.receiver)) continue;
            if ("PENDING".equals(m.status) && m.expiredDate < now) m.status = "EXPIRED";
            JsonObject o = new JsonObject();
            o.addProperty("amount", money(m.amount));
            o.addProperty("currency", m.currency);
            o.addProperty("description", m.description);
            o.addProperty("expiredDate", time(m.expiredDate, "yyyy-MM-dd'T'HH:mm:ss'Z'"));
            o.add("receiver", party(m.receiver, receiverName(m.receiver)));
            o.addProperty("requestDate", time(m.requestDate, "yyyy-MM-dd'T'HH:mm:ss'Z'"));
            o.addProperty("requestMoneyId", m.id);
            o.add("sender", party(m.sender, m.senderName));
            o.addProperty("status", m.status);
            list.add(o);
        }
        JsonObject p = new JsonObject();
        p.add("requests", list);
        return ok("CM_LIST_REQUEST_MONEY", p);
    }

    /** requestMoney/{id}/status: the receiver rejects / marks paid, the sender cancels. */
    public synchronized Outcome updateMoneyRequest(String id, JsonObject req, boolean delete) {
        Customer c = caller(req);
        MoneyRequest m = moneyRequests.get(id);
        if (c == null || m == null || !c.msisdn.equals(m.sender) && !c.msisdn.equals(m.receiver)) {
            return resultError("2002", "Unknown request");
        }
        if (delete) {
            moneyRequests.remove(id);
        } else {
            String status = str(req, "status");
            if (!"PENDING".equals(m.status) || status == null
                    || !status.matches("CANCELED|MARKED_AS_PAID|REJECTED")
                    || "CANCELED".equals(status) != c.msisdn.equals(m.sender)) {
                return resultError("TP40046", "Status change not allowed");
            }
            m.status = status;
        }
        JsonObject p = new JsonObject();
        p.addProperty("requestUpdated", true);
        return ok(delete ? "CM_DELETE_REQUEST_MONEY" : "CM_UPDATE_REQUEST_MONEY_STATUS", p);
    }

    /** The configuration body served for the config download, or null for 204 (nothing to serve). */
    public synchronized String configuration() {
        if (empty(configContent)) return null;
        return JsonParser.parseString(configContent).toString();
    }

    // ---- beneficiaries ----

    JsonObject beneficiaryPayload(Customer c, boolean org) {
        JsonObject p = new JsonObject();
        p.addProperty("boCompletedTime", now());
        JsonArray list = new JsonArray();
        for (JsonObject o : org ? c.organisationBeneficiaries : c.customerBeneficiaries) list.add(o);
        p.add(org ? "organisationBeneficiaryList" : "customerBeneficiaryList", list);
        return p;
    }

    public synchronized Outcome beneficiaries(JsonObject req, boolean org) {
        Customer c = caller(req);
        if (c == null) return resultError("2002", "Unknown customer");
        return ok(org ? "CM_LOOKUP_ORGANIZATION_BENEFICIARY" : "CM_LOOKUP_CUSTOMER_BENEFICIARY", beneficiaryPayload(c, org));
    }

    public synchronized Outcome addBeneficiary(JsonObject req, boolean org) {
        Customer c = caller(req);
        if (c == null) return resultError("2002", "Unknown customer");
        JsonObject b = new JsonObject();
        if (org) {
            Organisation o = organisations.get(str(req, "shortCode"));
            if (o == null) return resultError("2002", "Unknown organisation");
            c.organisationBeneficiaries.removeIf(x -> o.shortCode.equals(str(x, "billPaymentOrganisationShortCode")));
            b.addProperty("organisationName", o.name);
            b.addProperty("billPaymentOrganisationShortCode", o.shortCode);
            b.addProperty("billReference", str(req, "billReferenceNum"));
            b.addProperty("beneficiaryReference", str(req, "beneficiaryReference"));
            c.organisationBeneficiaries.add(b);
        } else {
            String who = msisdn(str(req, "beneficiaryMsisdn"));
            if (!customers.containsKey(who)) return resultError("2002", "Unknown number");
            c.customerBeneficiaries.removeIf(x -> who.equals(str(x, "beneficiaryMSISDN")));
            b.addProperty("beneficiaryIdentityName", receiverName(who));
            b.addProperty("beneficiaryMSISDN", who);
            b.addProperty("beneficiaryReference", str(req, "beneficiaryReference"));
            c.customerBeneficiaries.add(b);
        }
        return ok(org ? "CM_ADD_ORGANIZATION_BENEFICIARY" : "CM_ADD_CUSTOMER_BENEFICIARY", beneficiaryPayload(c, org));
    }

    public synchronized Outcome deleteBeneficiary(JsonObject req, boolean org) {
        Customer c = caller(req);
        if (c == null) return resultError("2002", "Unknown customer");
        String key = org ? str(req, "shortCode") : msisdn(str(req, "beneficiaryMsisdn"));
        boolean removed = org
                ? c.organisationBeneficiaries.removeIf(x -> key != null && key.equals(str(x, "billPaymentOrganisationShortCode")))
                : c.customerBeneficiaries.removeIf(x -> key != null && key.equals(str(x, "beneficiaryMSISDN")));
        if (!removed) return resultError("2002", "Unknown beneficiary");
        return ok(org ? "CM_DELETE_ORGANIZATION_BENEFICIARY" : "CM_DELETE_CUSTOMER_BENEFICIARY", beneficiaryPayload(c, org));
    }

    // ---- device activation (OTT / device): pushed, and also answered in the immediate reply ----

    void sms(String to, String text) {
        smsSent.add(new String[]{to, text});
        for (SmsListener l : smsListeners) l.onSms(to, text);
    }

    String code() { return String.format(Locale.US, "%06d", random.nextInt(1000000)); }

    /**
     * The app's push handler (FcmMessageHandler) knows no response type of its own for these operations, so
     * their results are pushed as the generic TRANSACTION_RESULT.
     */
    static Outcome immediate(JsonObject p) {
        Outcome o = ok("TRANSACTION_RESULT", p);
        o.immediate = p;
        return o;
    }

    int remaining(Customer c) {
        long left = c.blockedUntil - System.currentTimeMillis();
        return left > 0 ? (int) ((left + 999) / 1000) : 0;
    }

    Customer byActivationKey(String key, JsonObject req) {
        String m = activationKeys.get(key);
        return customers.get(m != null ? m : msisdn(str(req, "msisdn")));
    }

    /** ott/{msisdn}/requestOTC: sends a one-time code by SMS, hands out the activation key (deviceId). */
    public synchronized Outcome requestOtc(String msisdnPath, JsonObject req) {
        Customer c = customers.get(msisdn(msisdnPath));
        JsonObject p = new JsonObject();
        if (c == null || remaining(c) > 0) {
            p.addProperty("success", false);
            p.addProperty("errorCode", c == null ? 2002 : 6008);
            p.addProperty("errorMessage", c == null ? "Unknown number" : "Number blocked");
            return immediate(p);
        }
        c.otc = code();
        c.otcAttempts = MAX_PIN_ATTEMPTS;
        c.imsi = str(req, "imsi");
        c.iccid = str(req, "iccid");
        String key = UUID.randomUUID().toString();
        activationKeys.put(key, c.msisdn);
        sms(c.msisdn, "Your activation code is: " + c.otc + ". Do not share it.");
        p.addProperty("success", true);
        p.addProperty("deviceId", key);
        return immediate(p);
    }

    /** ott/{actkey}/validateOTC: compares the code; too many wrong tries block the number. */
    public synchronized Outcome validateOtc(String key, JsonObject req) {
        Customer c = byActivationKey(key, req);
        JsonObject p = new JsonObject();
        boolean good = c != null && remaining(c) == 0 && c.otc != null && c.otc.equals(str(req, "otc"));
        if (good) {
            c.otc = null;
        } else if (c != null && c.otc != null && --c.otcAttempts <= 0) {
            c.otc = null;
            c.blockedUntil = System.currentTimeMillis() + blockSeconds * 1000;
        }
        p.addProperty("success", good);
        if (c != null && remaining(c) > 0) p.addProperty("remainingTime", remaining(c));
        return immediate(p);
    }

    /** ott/{actkey}/validateSIM: the SIM now in the device against the one seen at requestOTC. */
    public synchronized Outcome validateSim(String key, JsonObject req) {
        Customer c = byActivationKey(key, req);
        JsonObject p = new JsonObject();
        boolean same = c != null && c.imsi != null && c.imsi.equals(str(req, "imsi"))
                && (c.iccid == null || c.iccid.equals(str(req, "iccId")));
        p.addProperty("success", c != null);
        p.addProperty("blocked", c != null && remaining(c) > 0);
        p.addProperty("comparisonResult", same);
        p.addProperty("remainingTime", c == null ? 0 : remaining(c));
        return immediate(p);
    }

    /** ott/{msisdn}/block: blocks the number for blockSeconds. */
    public synchronized Outcome blockMsisdn(String msisdnPath, JsonObject req) {
        Customer c = customers.get(msisdn(msisdnPath));
        JsonObject p = new JsonObject();
        if (c != null) c.blockedUntil = System.currentTimeMillis() + blockSeconds * 1000;
        p.addProperty("success", c != null);
        p.addProperty("blocked", c != null);
        p.addProperty("remainingTime", c == null ? 0 : remaining(c));
        return immediate(p);
    }

    JsonObject deviceStatus(Customer c, Boolean success) {
        JsonObject p = new JsonObject();
        p.addProperty("success", success);
        p.addProperty("remainingAttempts", c == null ? 0 : c.otpAttempts);
        p.addProperty("remainingTime", c == null ? 0 : remaining(c));
        p.addProperty("deviceStatus", c == null ? "BLOCKED" : c.deviceStatus);
        return p;
    }

    /** The fields the app wraps under the request's name ({"ValidateOTPRequest":{...}, ...}). */
    static JsonObject inner(JsonObject req, String name) {
        return req.has(name) && req.get(name).isJsonObject() ? req.getAsJsonObject(name) : req;
    }

    /** Sends a new four-digit one-time PIN (the app's code field takes four) to the customer by SMS. */
    void sendOtp(Customer c) {
        c.otp = String.format(Locale.US, "%04d", random.nextInt(10000));
        c.otpAttempts = MAX_PIN_ATTEMPTS;
        sms(c.msisdn, "Your one-time PIN is: " + c.otp + ". Do not share it.");
    }

    /** device/{actkey}/requestOTP: sends a one-time PIN by SMS. */
    public synchronized Outcome requestOtp(String key, JsonObject req) {
        Customer c = byActivationKey(key, inner(req, "RequestOTPRequest"));
        if (c == null || remaining(c) > 0 || "BLOCKED".equals(c.deviceStatus)) return immediate(deviceStatus(c, false));
        sendOtp(c);
        c.deviceStatus = "VALIDATE_OTP";
        return immediate(deviceStatus(c, true));
    }

    /** device/{actkey}/validateOTP: the right PIN unlocks; a wrong one uses an attempt, the last blocks. */
    public synchronized Outcome validateOtp(String key, JsonObject req) {
        JsonObject body = inner(req, "ValidateOTPRequest");
        Customer c = byActivationKey(key, body);
        boolean good = c != null && c.otp != null && c.otp.equals(str(body, "otp"));
        if (good) {
            c.otp = null;
            c.deviceStatus = "ACTIVE";
        } else if (c != null && c.otp != null && --c.otpAttempts <= 0) {
            c.otp = null;
            c.deviceStatus = "BLOCKED";
            c.blockedUntil = System.currentTimeMillis() + blockSeconds * 1000;
        } else if (c != null && c.otp != null) {
            c.deviceStatus = "VALIDATE_OTP";
        }
        return immediate(deviceStatus(c, good));
    }

    /** Seconds a device locked after a SIM change waits before its one-time PIN is asked for. */
    public long otpWaitSeconds = 60;

    /**
     * device/{deviceId}/block: the app's report of its fraud status (blockedReason: FraudReason JSON). A SIM
     * change (WAITING_OTP / VALIDATE_OTP) locks the device and sends a one-time PIN by SMS, to be entered
     * after otpWaitSeconds; any other status blocks it.
     */
    public synchronized Outcome blockDevice(String key, JsonObject req) {
        JsonObject body = inner(req, "BlockDeviceRequest");
        Customer c = byActivationKey(key, body);
        String reason = str(body, "blockedReason");
        String status = empty(reason) ? null : str(JsonParser.parseString(reason).getAsJsonObject(), "status");
        if (c != null && ("WAITING_OTP".equals(status) || "VALIDATE_OTP".equals(status))) {
            if (c.otp == null) {
                sendOtp(c);
                c.deviceStatus = "WAITING_OTP";
                c.blockedUntil = System.currentTimeMillis() + otpWaitSeconds * 1000;
            }
        } else if (c != null) {
            c.deviceStatus = "BLOCKED";
            c.blockedUntil = System.currentTimeMillis() + blockSeconds * 1000;
        }
        return immediate(deviceStatus(c, c != null));
    }

    // ---- MSISDN discovery over SMS (GetMsisdnTask polls sdk/msisdnInfo) ----

    /** smsRequestId the app sent by SMS, to the msisdn that SMS came from (filled by the SMS side). */
    public final Map<String, String> smsRequestSenders = new LinkedHashMap<>();

    /** Records the app's MSISDN-discovery SMS as received from fromMsisdn. */
    public synchronized void smsRequestReceived(String smsRequestId, String fromMsisdn) {
        smsRequestSenders.put(smsRequestId, msisdn(fromMsisdn));
    }

    /** {msisdn, activationKey} once the SMS with the request's smsRequestId arrived (or the mock msisdn), else null. */
    public synchronized JsonObject msisdnInfo(JsonObject req, String mockMsisdn) {
        String m = empty(mockMsisdn) ? smsRequestSenders.remove(String.valueOf(str(req, "smsRequestId"))) : msisdn(mockMsisdn);
        if (m == null) return null;
        String key = UUID.randomUUID().toString();
        activationKeys.put(key, m);
        JsonObject o = new JsonObject();
        o.addProperty("msisdn", m);
        o.addProperty("activationKey", key);
        return o;
    }

    // ---- bundles: bought from the catalogue in the served configuration (bundles.data) ----

    JsonObject catalogueBundle(String provider, String currency, BigDecimal amount) {
        try {
            JsonObject cfg = JsonParser.parseString(configContent).getAsJsonObject();
            for (JsonElement e : cfg.getAsJsonObject("bundles").getAsJsonArray("data")) {
                JsonObject b = e.getAsJsonObject();
                BigDecimal price = amount(str(b, "amount"));
                if (price != null && price.compareTo(amount) == 0 && (provider == null || provider.equals(str(b, "provider")))
                        && (currency == null || str(b, "currency") == null || currency.equals(str(b, "currency")))) {
                    return b;
                }
            }
        } catch (RuntimeException ignored) {
            // no catalogue in the configuration: nothing can be bought
        }
        return null;
    }

    /** bundles/transaction: PIN checked, bundle found in the catalogue, its price debited. */
    public synchronized Outcome bundleTransaction(JsonObject req) {
        Customer c = caller(req);
        Outcome err = checkPin(c, req);
        if (err != null) return err;
        BigDecimal amount = amount(str(req, "amount"));
        String currency = str(req, "currency");
        String receiver = valueOr(msisdn(str(req, "receiver")), c.msisdn);
        Customer rc = customers.get(receiver);
        if (rc == null) return resultError("2002", "Unknown number");
        JsonObject bundle = amount == null ? null : catalogueBundle(str(req, "provider"), currency, amount);
        if (bundle == null) return resultError("no_bundles", "No such bundle");
        BigDecimal bal = c.balances.get(currency);
        if (bal == null) return resultError("2002", "No account in " + currency);
        if (bal.compareTo(amount) < 0) return resultError("2006", "Insufficient funds");
        c.balances.put(currency, bal.subtract(amount));
        rc.bundles.add(bundle);
        Transaction t = new Transaction();
        t.id = receiptNumber();
        t.kind = Kind.BUNDLE;
        t.payer = c.msisdn;
        t.receiver = receiver;
        t.receiverName = valueOr(str(bundle, "name"), str(bundle, "bundleTypeName"));
        t.currency = currency;
        t.amount = amount;
        t.fee = BigDecimal.ZERO;
        t.payerBalanceAfter = c.balances.get(currency);
        transactions.add(t);
        JsonObject p = new JsonObject();
        p.addProperty("success", true);
        return ok("TRANSACTION_RESULT", p);
    }

    /** Withdrawal vouchers issued (ATM, bank point of sale): code to {msisdn, ReasonType}. */
    public final Map<String, String[]> vouchers = new LinkedHashMap<>();

    /** A transaction without an amount, to the caller's own number, for a ReasonType: a withdrawal voucher. */
    boolean isVoucherRequest(Customer c, JsonObject req) {
        JsonElement params = req.get("transactionParams");
        return empty(str(req, "amount")) && c.msisdn.equals(msisdn(str(req, "receiverIdentifier")))
                && params != null && params.isJsonObject() && !empty(str(params.getAsJsonObject(), "ReasonType"));
    }

    /**
     * Issues a one-time withdrawal voucher (WithdrawAtmRequest, WithdrawBciPosRequest): the code goes to
     * the customer by SMS; the transaction stays pending until the ATM or point of sale redeems it.
     */
    Outcome voucher(Customer c, JsonObject req) {
        String reason = str(req.getAsJsonObject("transactionParams"), "ReasonType");
        String code = String.format(Locale.US, "%08d", random.nextInt(100_000_000));
        vouchers.put(code, new String[]{c.msisdn, reason});
        sms(c.msisdn, reason + ": " + code);
        JsonObject p = new JsonObject();
        p.addProperty("transactionStatus", "Pending Authorization");
        p.addProperty("transactionId", receiptNumber());
        return ok("TRANSACTION_RESULT", p);
    }

    /** The mini apps the service manager lists (MiniAppResponse JSON: id, rootUrl, status, version, serviceDTO ...). */
    public final List<JsonObject> miniApps = new CopyOnWriteArrayList<>();

    /** servicebuilder/service-adapter/v1/manager/getByMsisdn/{msisdn}: the mini apps offered to a known customer. */
    public synchronized Outcome miniApps(String number) {
        if (!customers.containsKey(msisdn(number))) return resultError("2002", "Unknown number");
        JsonObject p = new JsonObject();
        JsonArray results = new JsonArray();
        for (JsonObject app : miniApps) results.add(app.deepCopy());
        p.add("results", results);
        return ok("MINI_APPS_RESULT", p);
    }

    /** Referral invites (InvitesEntry JSON: id, campaignId, updateDate, receiver, status) by the inviter's MSISDN. */
    public final Map<String, List<JsonObject>> referralInvites = new LinkedHashMap<>();

    /** v1/referral-campaigns/{id}/invites: the caller's invites in that campaign. */
    public synchronized Outcome referralInvites(String campaignId, JsonObject req) {
        Customer c = caller(req);
        if (c == null) return resultError("2002", "Unknown customer");
        JsonArray list = new JsonArray();
        for (JsonObject o : referralInvites.getOrDefault(c.msisdn, new ArrayList<>())) {
            if (campaignId.equals(str(o, "campaignId"))) list.add(o);
        }
        JsonObject p = new JsonObject();
        p.addProperty("success", true);
        p.add("invites", list);
        return ok("GET_RC_INVITES", p);
    }

    /** Upsell offers by the short code of the bundle they are offered with; the numbers that opted out of offers. */
    public final Map<String, JsonObject> upsellOffers = new LinkedHashMap<>();
    public final List<String> upsellOptOuts = new CopyOnWriteArrayList<>();

    public synchronized Outcome upsellOffer(JsonObject req) {
        JsonArray bundles = new JsonArray();
        JsonObject offer = upsellOffers.get(str(req, "shortCode"));
        if (offer != null && !upsellOptOuts.contains(msisdn(str(req, "receiver")))) bundles.add(offer);
        JsonObject p = new JsonObject();
        p.add("bundles", bundles);
        return ok("EXTERNAL_SUB_BUNDLES", p);
    }

    public synchronized Outcome optOutUpsellOffers(JsonObject req) {
        String number = msisdn(str(req, "msisdn"));
        if (!customers.containsKey(number)) return resultError("2002", "Unknown number");
        if (!upsellOptOuts.contains(number)) upsellOptOuts.add(number);
        return ok("BUNDLE_OFFER_OPT_OUT", new JsonObject());
    }

    /**
     * v1/referral-campaigns/{id}/register: the receiver (a known customer) joins the sender's invites, pending;
     * an invite of the same pair again is a duplicate, a receiver another sender invited is refused.
     */
    public synchronized Outcome registerReferralInvite(String campaignId, JsonObject req) {
        String sender = msisdn(str(req, "sender")), receiver = msisdn(str(req, "receiver"));
        Customer r = customers.get(receiver);
        if (!customers.containsKey(sender) || r == null || sender.equals(receiver)) return resultError("2002", "Unknown number");
        List<JsonObject> invites = referralInvites.computeIfAbsent(sender, k -> new ArrayList<>());
        for (Map.Entry<String, List<JsonObject>> e : referralInvites.entrySet()) {
            for (JsonObject o : e.getValue()) {
                if (!receiver.equals(str(o.getAsJsonObject("receiver"), "msisdn"))) continue;
                return e.getKey().equals(sender) ? resultError("WIE-409017", "Invite already registered")
                        : resultError("WIE-400015", "Already invited by another customer");
            }
        }
        JsonObject who = new JsonObject();
        who.addProperty("msisdn", receiver);
        who.addProperty("firstName", r.firstName);
        who.addProperty("lastName", r.lastName);
        JsonObject o = new JsonObject();
        o.addProperty("id", UUID.randomUUID().toString());
        o.addProperty("campaignId", campaignId);
        o.addProperty("updateDate", System.currentTimeMillis());
        o.add("receiver", who);
        o.addProperty("status", "PENDING");
        invites.add(o);
        JsonObject p = new JsonObject();
        p.addProperty("inviteRegistered", true);
        return ok("RC_INVITE_REGISTERED", p);
    }

    /**
     * Server-driven screens: by eventId, the screens of its conversation in order, each a list of modules
     * (TEXT / FORM_TEXT / FORM_BUTTON JSON); "{field}" in a label is filled from the values sent so far.
     */
    public final Map<String, List<JsonArray>> dynamicScreens = new LinkedHashMap<>();
    /** Open conversations: id -> eventId, step shown, values sent. */
    public final Map<String, JsonObject> conversations = new LinkedHashMap<>();

    /** dynamicScreen: a new conversation shows the event's first screen; a reply with values shows the next. */
    public synchronized Outcome dynamicScreen(JsonObject req) {
        JsonObject conversation = conversations.get(String.valueOf(str(req, "conversationId")));
        if (conversation == null) {
            List<JsonArray> screens = dynamicScreens.get(String.valueOf(str(req, "eventId")));
            if (screens == null || screens.isEmpty()) return resultError("2002", "Unknown event");
            conversation = new JsonObject();
            conversation.addProperty("id", UUID.randomUUID().toString());
            conversation.addProperty("eventId", str(req, "eventId"));
            conversation.addProperty("step", 0);
            conversation.add("values", new JsonObject());
            conversations.put(str(conversation, "id"), conversation);
        } else {
            JsonObject values = conversation.getAsJsonObject("values");
            if (req.has("valuesList") && req.get("valuesList").isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : req.getAsJsonObject("valuesList").entrySet()) values.add(e.getKey(), e.getValue());
            }
            conversation.addProperty("step", conversation.get("step").getAsInt() + 1);
        }
        List<JsonArray> screens = dynamicScreens.get(str(conversation, "eventId"));
        int step = conversation.get("step").getAsInt();
        if (step >= screens.size()) return resultError("2002", "Conversation finished");
        String modules = screens.get(step).toString();
        for (Map.Entry<String, JsonElement> e : conversation.getAsJsonObject("values").entrySet()) {
            modules = modules.replace("{" + e.getKey() + "}", e.getValue().getAsString());
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", str(conversation, "id"));
        c.addProperty("state", step);
        JsonObject event = new JsonObject();
        event.addProperty("id", step);
        event.add("conversation", c);
        JsonObject p = new JsonObject();
        p.add("event", event);
        p.add("elements", JsonParser.parseString(modules));
        return ok("DS_GET_DS", p);
    }

    /** Units of each currency one US dollar buys; the exchange rates quoted are worked out from these. */
    public final Map<String, BigDecimal> unitsPerDollar = new LinkedHashMap<>();
    /** The currency each international partner (by the partner name the app sends) pays out in. */
    public final Map<String, String> partnerCurrencies = new LinkedHashMap<>();
    /** The currency customers send international transfers from. */
    public String homeCurrency = "TZS";

    /**
     * currency_exchange?partner=: home-currency units per unit of the partner's currency
     * (CurrencyExchangeResponse.currencyExchangeRate); null when the partner or a rate is unknown.
     */
    public synchronized String currencyExchange(String partner) {
        String currency = partner == null ? null : partnerCurrencies.get(partner);
        BigDecimal home = unitsPerDollar.get(homeCurrency);
        BigDecimal foreign = currency == null ? null : unitsPerDollar.get(currency);
        if (home == null || foreign == null || foreign.signum() == 0) return null;
        JsonObject o = new JsonObject();
        o.addProperty("currencyExchangeRate", home.divide(foreign, 4, RoundingMode.HALF_UP).toPlainString());
        return o.toString();
    }

    // ---- overdraft: a credit line per customer that lets a payment go beyond the balance ----

    /** Overdraft limit per customer (msisdn), in overdraftCurrency; a customer without one is offered none. */
    public final Map<String, BigDecimal> overdraftLimits = new LinkedHashMap<>();
    public String overdraftCurrency = "TZS";
    /** Customers who took the overdraft service (their first payment with overdraft, after the app's terms). */
    public final java.util.Set<String> overdraftOptedIn = new java.util.LinkedHashSet<>();
    /** Overdraft lent and not yet repaid, per customer. */
    public final Map<String, BigDecimal> overdraftUsed = new LinkedHashMap<>();

    /** What the unused limit still covers beyond the balance for [total] in [currency]; null: no overdraft for it. */
    BigDecimal overdraftShortfall(Customer c, String currency, BigDecimal total) {
        BigDecimal shortfall = total.subtract(c.balances.get(currency));
        BigDecimal left = overdraftLimits.getOrDefault(c.msisdn, BigDecimal.ZERO)
                .subtract(overdraftUsed.getOrDefault(c.msisdn, BigDecimal.ZERO));
        return currency.equals(overdraftCurrency) && shortfall.signum() > 0 && shortfall.compareTo(left) <= 0 ? shortfall : null;
    }

    /** The quote's overdraft block (TransactionQuote): offered when the balance is short and the limit covers the rest. */
    JsonObject overdraftOffer(Customer c, Quote q) {
        BigDecimal shortfall = overdraftShortfall(c, q.currency, q.amount.add(q.fee));
        if (shortfall == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("registered", overdraftOptedIn.contains(c.msisdn));
        o.addProperty("validationId", q.paymentId);
        o.addProperty("amount", money(shortfall));
        return o;
    }

    /**
     * A confirm carrying overdraftAmount: the shortfall is lent into the account when the unused limit covers it
     * and the amount asked for does, then [pay] runs; the customer is opted in (the app sends overdraftAmount only
     * after its overdraft terms were accepted or with the service taken). A failed payment takes the loan back.
     */
    Outcome payWithOverdraft(Customer c, Quote q, JsonObject req, boolean includeWf, java.util.function.Supplier<Outcome> pay) {
        BigDecimal asked = amount(str(req, "overdraftAmount"));
        BigDecimal balance = c.balances.get(q.currency);
        BigDecimal shortfall = asked == null ? null : overdraftShortfall(c, q.currency,
                q.amount.add(fee(q.kind, q.amount)).add(includeWf ? q.withdrawalFee : BigDecimal.ZERO));
        if (shortfall == null || asked.compareTo(shortfall) < 0) return pay.get();
        c.balances.put(q.currency, balance.add(shortfall));
        Outcome out = pay.get();
        if (out.isError()) {
            c.balances.put(q.currency, balance);
        } else {
            overdraftOptedIn.add(c.msisdn);
            overdraftUsed.put(c.msisdn, overdraftUsed.getOrDefault(c.msisdn, BigDecimal.ZERO).add(shortfall));
        }
        return out;
    }
}
