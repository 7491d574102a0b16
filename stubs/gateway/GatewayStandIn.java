/*
 * Stand-in for the wallet gateway: a loopback HTTP server answering the configuration, secure-channel
 * (key exchange) and sdk endpoints the app calls, written from the app's own request/response classes
 * (app/gateway/request/GatewayRequestManager, app/banking/request/session/WitHttpsConnector,
 * app/task/WitExecutorTask, app/fcm/FcmMessageHandler, app/crypto2/CryptoHelper).
 *
 * Protocol as the app implements it:
 *  - getGwPublicKey: {appPublicKey: DH Y (decimal), deviceToken} -> {gwPublicKey: DH Y (decimal)} over
 *    CryptoHelper's 2048-bit group, g=2; session key = first 32 bytes of the shared secret, kept per
 *    device token.
 *  - sdk calls: body = b64 AES/CBC(K, json) with IV in H2; H1 = AES/CBC(session key, K) with IV H4;
 *    H3 = b64 HMAC-SHA256(K, body + REQUEST-ID). An unknown device token or an undecryptable H1 gets
 *    status businessCode 4012 (the app re-keys and retries). The immediate reply is
 *    {"requestSubmitted":true} encrypted with K / H2; the result follows as a push data message
 *    {responseType, requestId, payload = b64 AES/CBC(K, H2, json)} handed to the PushListener(s) and
 *    the pushes queue (the start class or tests hand it to the app's FirebaseMessagingService), and
 *    kept for /api/sdk/fallback/get.
 * Endpoints (the sdk ones under /api/sdk/, /wallet/sdk/ or /sdk/):
 *   GET  /mobile_gateway/v1/configuration/apps/{appId}   state.configContent (204 when none, 503 while serviceDisabled)
 *   GET  /mobile_gateway/sms_whitelist                   {"smsWhitelist":[...]}
 *   POST /mobile_gateway/msisdn                          header enrichment {msisdn: RSA b64, activationKey}
 *   POST /mobile_gateway/pdfGenerate/miniStatement       PDF of the posted rows
 *   GET  /mobile_gateway/currency_exchange?partner=P     {"currencyExchangeRate"} from state.unitsPerDollar
 *   POST /api/sdk/secureChannel/getGwPublicKey           key exchange
 *   sdk/fallback/get, sdk/msisdnInfo                     answered in the (encrypted) reply
 *   sdk/ott/{msisdn}/requestOTC|block, sdk/ott/{actkey}/validateOTC|validateSIM,
 *   sdk/device/{actkey}/requestOTP|validateOTP|block, sdk/spOperator/queryCustomerInfo
 *                                                        pushed, and also answered in the reply
 *   pushed: sdk/customer/balance|info|kyc|activate|changePin|changeLanguage|charges|transaction[/details]|
 *   statements, sdk/customer/payment/individual[/{paymentId}/confirm], sdk/customer/payment/bill/{paymentId}/confirm,
 *   sdk/spOperator/queryCustomerKYC, sdk/transaction/{id}[/reverse], sdk/loginHistory,
 *   sdk/favourites/get|add|delete, sdk/customer/beneficiary|organizationBeneficiary/lookup|add|delete,
 *   sdk/requestMoney[/list], sdk/requestMoney/{id}/status|delete, sdk/bundles/transaction,
 *   sdk/bundles/middleware/getUpsellOffer|optOutUpsellOffer,
 *   sdk/v1/referral-campaigns/{id}/invites|register, sdk/dynamicScreen,
 *   servicebuilder/service-adapter/v1/manager/getByMsisdn/{msisdn} (the mini apps of state.miniApps).
 *   (balance ... statements, favourites, beneficiaries, requestMoney and requestMoney/list have no URL
 *   in the app yet; the missing request router is expected to use these.)
 * Plain HTTP on 127.0.0.1: point the app's https://gateway.example:443, https://gateway.example:444,
 * http://gateway.example:8192 and https://gateway.payments.example:444 at baseUrl(); the paths do not
 * clash, so one port serves them all.
 */
package stubs.gateway;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.DHPublicKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class GatewayStandIn {

    /** The DH group of app/crypto2/CryptoHelper. */
    public static final BigInteger MODULUS = new BigInteger("19111856926162247061161907363517530190627665517736792939587343464756902996898171006471093621266362434340704921058602731749509714289753411482233338372173454283090956625524921797917374163523207374995935503772671378436601168278482446157698324779108284237162684454031117967491220617022740492292169391876175334577309234420214349794644577419648023954069123964481198551471442722005015649643128990327768247975053224766282395178039891120069260495729535524099535995654069229518336811544147024611145434019017496750697201172830103562139353123520229470237775863281922859437179041287825923943512225913941250027201301961541951599181");
    public static final BigInteger GENERATOR = BigInteger.valueOf(2);
    public static final Integer REKEY_CODE = 4012;

    /** Receives each push data message (responseType, requestId, payload) as FCM would carry it. */
    public interface PushListener {
        void onPush(Map<String, String> data);
    }

    public final GatewayState state;
    /** The gateway's SMS side, on the same state. */
    public final GatewaySms sms;
    public final LinkedBlockingQueue<Map<String, String>> pushes = new LinkedBlockingQueue<>();
    public final List<PushListener> pushListeners = new CopyOnWriteArrayList<>();
    /** Milliseconds between the immediate reply and the push. */
    public volatile long pushDelayMillis;

    private final Map<String, SecretKeySpec> sessionKeys = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> undelivered = new ConcurrentHashMap<>();
    private final KeyPair rsa;
    /**
     * The stand-in's own RSA key (PKCS#8, made for this host only): the app encrypts PINs with its public
     * half, which ships as the asset ipg_public_key.der.
     */
    private static final String PIN_KEY_PKCS8 = "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQDMQ2IxKgGw5v6Rjz9Eyw4ew+dJHtwzzSSajLxAoA4LZGgadtwNiAtHZFGUX61gc5QhSLbQzn8b/SP7tYthdqapl2hw95PasfxTAsm0/gxteQNgITPucfjUgHKG+UUcV8n41D3Bhn3C9Ho4XV5rdDj5OaNU9kJuylH3LCoHia3foHtVerL6PpTZmTY9A22v3dA//b+mFbUR7BvfDLWxlYT0F7RLYHYbqI/+kP/DailgUqTjGQquOVB/yc7wyhJFsocLAMVzSY6XvlS0AK2+lJG+hGKo84OJms20myJV2qT4kFtZxHO7PiaqO30J1lhdRxA7wSyUirdDmb/I0IJYHSXNAgMBAAECggEAEJbGYjzJn17bPOIX3tPo5Sm+3mrhsllOSDj2zv7QtS8l30RY8cZjOByXHYg5sfQhCyT3J/UlUJYZ9obTd4pl1a8kvcv1l5TN68X1sLvTMY7a7dM0fwCFl2iJJJoY+UjN7+X4z/9Gtm8Zf/thQDPTrrX2JF/NnGbVClBtZ2hQlTEzr3G1apjubd50+9REa18Z0CO8xNBynBw3WJpu1+DsRSY4QJnGlcilg3cswHblQBNrESegTJsNH39E69iShyXayNC0gNBBks6eSMMq47TudZNPKoAtFIuNtPgubTxKeN1Jg3nE7Hx1sFaA2uxEw19qX2h/6BgHUxUayDOo3fHcVwKBgQDx1nLs5X3sswTKqqt/fgRlBT4vbzggsdsKJEwE8ZEVLLeLGT8pEIwvkTyrXbs7RwUQ9nOMFTa05VtOgCrHu5Frx6rZYwUgi5Aj3IfaHIeIA4Ibu6JKrqeThto9Z9jiKwoxkOco6DUSRHwHaC4KMz/AWBwpHiny7eZKWngC6Cmn1wKBgQDYOaFnjesBbfx8laBIDwBkpw/XwdVbyRiruRR0hEqOUT+IB3EogqWDUQn1zm7ahkKg9JLDPvp+C32ParTeej0aRNPBIq0etRcfoOInQcSYSrAXLNZ/Nik0bhDD9nYr44pUXMyhmrf6ga7z5Df8/hUtK9JCIRRwl2G/S1uAJ1xa+wKBgGrNaX3jsCQrv279xrWMYsZ2dUsflCskQPcOpp/8SzWNxRViNfmdvDt5qdCImZqJN9yQ6uCvsbRcImHdyobg+E0gJfzRdT81Q5gC2eBifxx7aCd1SywuTAWkJZe+2BKyLVNMijoPqviBVEE1KjgJABujDfS+xInrtKubnqqx+0uLAoGBAMms3y3eQe7AbnqpeKkdTOmUpQNB6MZGh/tLkpem+H9Lqu0uu83kJYqY4KhjViP+jFDiLa1spWlBQGivR2onK6y/u55twHlewOWgQrAI+Nxu9VV4XcyjcMVVT8/nposDHXfYYojs7WL66HrVR59yQcAzGlbR0eW+XM529C5RCCRXAoGAHmSUl1eHKU81GJad5EacTcgbhcw+G5QNKWVFE1K8tWkEWpkDHXYGYvDaFWrkghFmm8giTJ1hPFKsmmCRO3NfKu9eFnGCHlX/ZpHw2ESbTLfxRiAGOZAKvICL7E2nOM+bLYC/L+vCygrSB7KbTSJVXGj3KTOPg1bGZ5Z5UXQnYhU=";
    private final Gson gson = new com.google.gson.GsonBuilder().disableHtmlEscaping().create();
    private final ExecutorService pushExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "gateway-stand-in-push");
        t.setDaemon(true);
        return t;
    });
    private HttpServer server;

    public GatewayStandIn(GatewayState state) {
        this.state = state;
        this.sms = new GatewaySms(state);
        try {
            KeyFactory f = KeyFactory.getInstance("RSA");
            java.security.interfaces.RSAPrivateCrtKey key = (java.security.interfaces.RSAPrivateCrtKey) f.generatePrivate(
                    new java.security.spec.PKCS8EncodedKeySpec(Base64.getDecoder().decode(PIN_KEY_PKCS8)));
            rsa = new KeyPair(f.generatePublic(new java.security.spec.RSAPublicKeySpec(key.getModulus(), key.getPublicExponent())), key);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        state.pinDecoder = this::rsaDecrypt;
    }

    /** Starts on 127.0.0.1; port 0 picks a free one. */
    public GatewayStandIn start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "gateway-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
        pushExecutor.shutdownNow();
    }

    public int port() { return server.getAddress().getPort(); }

    /** http://127.0.0.1:PORT, to replace the app's gateway host bases with. */
    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    /**
     * X.509 DER of the key the app encrypts PINs with (newSecurityCredential, NewPIN): the app reads it
     * from the asset ipg_public_key.der (app/config/PublicKeyLoader).
     */
    public byte[] pinPublicKeyDer() { return rsa.getPublic().getEncoded(); }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/mobile_gateway/v1/configuration/apps/")) {
                String content = state.configuration();
                if (state.serviceDisabled) send(ex, 503, "application/json", status(503, null, "Service unavailable"));
                else if (content == null) send(ex, 204, null, null);
                else send(ex, 200, "application/json", content);
            } else if (path.equals("/mobile_gateway/sms_whitelist")) {
                JsonObject o = new JsonObject();
                o.add("smsWhitelist", gson.toJsonTree(state.smsWhitelist));
                send(ex, 200, "application/json", o.toString());
            } else if (path.equals("/api/sdk/secureChannel/getGwPublicKey")) {
                send(ex, 200, "application/json", keyExchange(new String(body, StandardCharsets.UTF_8)));
            } else if (path.equals("/mobile_gateway/pdfGenerate/miniStatement")) {
                miniStatementPdf(ex, new String(body, StandardCharsets.UTF_8));
            } else if (path.equals("/mobile_gateway/report_log")) {
                for (JsonElement log : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonArray()) {
                    state.reportedLogs.add(log.getAsJsonObject());
                }
                send(ex, 200, "application/json", status(200, null, "OK"));
            } else if (path.equals("/mobile_gateway/currency_exchange")) {
                String query = ex.getRequestURI().getQuery();
                String partner = query != null && query.startsWith("partner=") ? query.substring(8) : null;
                String rate = state.currencyExchange(partner);
                if (rate == null) send(ex, 404, "application/json", status(404, null, "No rate for partner " + partner));
                else send(ex, 200, "application/json", rate);
            } else if (path.equals("/mobile_gateway/msisdn")) {
                headerEnrichment(ex);
            } else if (path.startsWith("/api/sdk/") || path.startsWith("/wallet/sdk/") || path.startsWith("/sdk/")) {
                secure(ex, path.substring(path.indexOf("/sdk/")), new String(body, StandardCharsets.UTF_8));
            } else if (path.startsWith("/servicebuilder/service-adapter/v1/manager/getByMsisdn/")) {
                secure(ex, path, new String(body, StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "application/json", status(404, null, "No such endpoint: " + path));
            }
        } catch (Exception e) {
            send(ex, 500, "application/json", status(500, null, String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        if (body == null) {
            ex.sendResponseHeaders(code, -1);
            return;
        }
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    /** {"status":{httpCode,businessCode,message}} as GatewayRequestManager reads it (ResponseStatus). */
    static String status(int httpCode, Integer businessCode, String message) {
        JsonObject s = new JsonObject();
        s.addProperty("httpCode", httpCode);
        if (businessCode != null) s.addProperty("businessCode", businessCode);
        s.addProperty("message", message);
        JsonObject o = new JsonObject();
        o.add("status", s);
        return o.toString();
    }

    // ---- key exchange ----

    private String keyExchange(String json) throws Exception {
        JsonObject req = JsonParser.parseString(json).getAsJsonObject();
        String appY = GatewayState.str(req, "appPublicKey");
        String token = GatewayState.str(req, "deviceToken");
        if (GatewayState.empty(appY) || GatewayState.empty(token)) return status(400, null, "appPublicKey and deviceToken required");
        KeyPairGenerator g = KeyPairGenerator.getInstance("DH");
        g.initialize(new DHParameterSpec(MODULUS, GENERATOR));
        KeyPair kp = g.generateKeyPair();
        KeyAgreement ka = KeyAgreement.getInstance("DH");
        ka.init(kp.getPrivate());
        ka.doPhase(KeyFactory.getInstance("DiffieHellman")
                .generatePublic(new DHPublicKeySpec(new BigInteger(appY), MODULUS, GENERATOR)), true);
        sessionKeys.put(token, new SecretKeySpec(Arrays.copyOf(ka.generateSecret(), 32), "AES"));
        JsonObject o = new JsonObject();
        o.addProperty("gwPublicKey", ((javax.crypto.interfaces.DHPublicKey) kp.getPublic()).getY().toString());
        return o.toString();
    }

    // ---- header enrichment: {msisdn: RSA(private key) b64, activationKey} ----

    private void headerEnrichment(HttpExchange ex) throws Exception {
        String msisdn = state.networkMsisdn;
        if (msisdn == null) {
            send(ex, 200, "application/json", status(404, null, "MSISDN not enriched"));
            return;
        }
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.ENCRYPT_MODE, rsa.getPrivate());
        String key = UUID.randomUUID().toString();
        synchronized (state) {
            state.activationKeys.put(key, msisdn);
        }
        JsonObject o = new JsonObject();
        o.addProperty("msisdn", Base64.getEncoder().encodeToString(c.doFinal(msisdn.getBytes(StandardCharsets.UTF_8))));
        o.addProperty("activationKey", key);
        send(ex, 200, "application/json", o.toString());
    }

    // ---- mini statement: the posted rows (MiniStatement JSON) laid out as a one-page PDF ----

    private void miniStatementPdf(HttpExchange ex, String json) throws IOException {
        JsonObject req = JsonParser.parseString(json).getAsJsonObject();
        if (!req.has("miniStatementRequestList") || !req.get("miniStatementRequestList").isJsonArray()) {
            send(ex, 200, "application/json", status(400, null, "miniStatementRequestList required"));
            return;
        }
        StringBuilder text = new StringBuilder("BT /F1 10 Tf 40 800 Td 14 TL (")
                .append(pdfText(GatewayState.str(req, "title"))).append(") Tj T*");
        for (com.google.gson.JsonElement e : req.getAsJsonArray("miniStatementRequestList")) {
            JsonObject r = e.getAsJsonObject();
            text.append(" (").append(pdfText(GatewayState.str(r, "date") + " " + GatewayState.str(r, "time") + "  "
                    + GatewayState.str(r, "transactionId") + "  " + GatewayState.str(r, "description") + "  "
                    + GatewayState.str(r, "amount") + "  charges " + GatewayState.str(r, "charges"))).append(") Tj T*");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) pdf.append(String.format("%010d 00000 n \n", o));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        byte[] b = pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
        ex.getResponseHeaders().set("Content-Type", "application/pdf");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private static String pdfText(String s) {
        StringBuilder b = new StringBuilder();
        for (char ch : String.valueOf(s).toCharArray()) {
            if (ch == '(' || ch == ')' || ch == '\\') b.append('\\');
            b.append(ch < 256 ? ch : '?');
        }
        return b.toString();
    }

    // ---- secure sdk calls ----

    private void secure(HttpExchange ex, String path, String body) throws Exception {
        String token = ex.getRequestHeaders().getFirst("DEVICE-TOKEN");
        String requestId = ex.getRequestHeaders().getFirst("REQUEST-ID");
        String h1 = ex.getRequestHeaders().getFirst("H1"), h2 = ex.getRequestHeaders().getFirst("H2");
        String h3 = ex.getRequestHeaders().getFirst("H3"), h4 = ex.getRequestHeaders().getFirst("H4");
        SecretKeySpec session = token == null ? null : sessionKeys.get(token);
        byte[] k = session == null || h1 == null || h4 == null ? null : aes(Cipher.DECRYPT_MODE, session, h4, b64(h1));
        if (k == null) {
            send(ex, 200, "application/json", status(401, REKEY_CODE, "Secure session unknown, exchange keys again"));
            return;
        }
        SecretKeySpec key = new SecretKeySpec(k, "AES");
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(k, "HmacSHA256"));
        byte[] expected = mac.doFinal((body + requestId).getBytes(StandardCharsets.UTF_8));
        if (h3 == null || !MessageDigest.isEqual(expected, b64(h3))) {
            send(ex, 200, "application/json", status(401, 4010, "Request signature invalid"));
            return;
        }
        byte[] plain = aes(Cipher.DECRYPT_MODE, key, h2, b64(body));
        if (plain == null) {
            send(ex, 200, "application/json", status(400, 4000, "Body not decryptable"));
            return;
        }
        JsonObject req = JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
        if (GatewayState.empty(requestId)) requestId = GatewayState.str(req, "requestId");

        if (path.equals("/sdk/fallback/get")) {
            Map<String, String> kept = undelivered.remove(String.valueOf(GatewayState.str(req, "fallbackRequestId")));
            if (kept == null) {
                send(ex, 200, "application/json", status(404, null, "No result for this request"));
            } else {
                send(ex, 200, "text/plain", b64(aes(Cipher.ENCRYPT_MODE, key, h2, gson.toJson(kept).getBytes(StandardCharsets.UTF_8))));
            }
            return;
        }
        if (path.equals("/sdk/msisdnInfo")) {
            String query = ex.getRequestURI().getQuery();
            String mock = null;
            if (query != null && query.contains("mock=true")) {
                for (String kv : query.split("&")) if (kv.startsWith("msisdn=")) mock = kv.substring(7);
            }
            JsonObject info = state.msisdnInfo(req, mock);
            if (info == null) {
                send(ex, 200, "application/json", status(404, 4044, "MSISDN not found yet"));
            } else {
                send(ex, 200, "text/plain", b64(aes(Cipher.ENCRYPT_MODE, key, h2, info.toString().getBytes(StandardCharsets.UTF_8))));
            }
            return;
        }
        GatewayState.Outcome outcome = route(path, req);
        if (outcome == null) {
            send(ex, 200, "application/json", status(404, null, "No such operation: " + path));
            return;
        }
        JsonObject immediate = outcome.immediate != null && !outcome.isError() ? outcome.immediate.deepCopy() : new JsonObject();
        immediate.addProperty("requestSubmitted", true);
        send(ex, 200, "text/plain", b64(aes(Cipher.ENCRYPT_MODE, key, h2, immediate.toString().getBytes(StandardCharsets.UTF_8))));
        // Every result also goes out as a push: the app records the request on requestSubmitted and waits for
        // the push (the extra fields of the immediate reply stay for callers that read them).
        Map<String, String> data = new LinkedHashMap<>();
        data.put("responseType", outcome.responseType);
        data.put("requestId", requestId);
        data.put("payload", b64(aes(Cipher.ENCRYPT_MODE, key, h2, outcome.payload.toString().getBytes(StandardCharsets.UTF_8))));
        undelivered.put(requestId, data);
        pushExecutor.execute(() -> deliver(data));
    }

    private void deliver(Map<String, String> data) {
        try {
            if (pushDelayMillis > 0) Thread.sleep(pushDelayMillis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        }
        pushes.add(data);
        for (PushListener l : pushListeners) l.onPush(data);
    }

    /** Marks a push as handed over, so /api/sdk/fallback/get no longer returns it. */
    public void acknowledge(String requestId) { undelivered.remove(requestId); }

    /**
     * Operation by path (the part from /sdk/ on). Paths WitExecutorTask builds are used as they are;
     * for the operations whose URL only the request router holds, the router is expected to use these.
     */
    GatewayState.Outcome route(String path, JsonObject req) {
        String[] p = path.split("/");  // "", "sdk", ...
        String a = p.length > 2 ? p[2] : "", b = p.length > 3 ? p[3] : "", c = p.length > 4 ? p[4] : "";
        String d = p.length > 5 ? p[5] : "", e = p.length > 6 ? p[6] : "";
        switch (a) {
            case "customer":
                switch (b) {
                    case "balance": return state.balance(req);
                    case "info": return state.customerInfo(req);
                    case "kyc": return state.kyc(req);
                    case "activate": return state.activate(req);
                    case "changePin": return state.changePin(req);
                    case "changeLanguage": return state.changeLanguage(req);
                    case "charges": return state.charges(req);
                    case "transaction": return "details".equals(c) ? state.quote(req) : state.performTransaction(req);
                    case "statements": return state.statements(req);
                    case "beneficiary":
                    case "organizationBeneficiary":
                        if ("lookup".equals(c)) return state.beneficiaries(req, "organizationBeneficiary".equals(b));
                        if ("add".equals(c)) return state.addBeneficiary(req, "organizationBeneficiary".equals(b));
                        if ("delete".equals(c)) return state.deleteBeneficiary(req, "organizationBeneficiary".equals(b));
                        return null;
                    case "payment":
                        if ("confirm".equals(e) && ("individual".equals(c) || "bill".equals(c))) {
                            return state.confirm(d, "bill".equals(c), req);
                        }
                        return "individual".equals(c) && d.isEmpty() ? state.payPerson(req) : null;
                    default: return null;
                }
            case "spOperator":
                if ("queryCustomerInfo".equals(b)) return state.spOperatorCustomerInfo(req);
                if ("queryCustomerKYC".equals(b)) return state.kyc(req);
                return null;
            case "transaction":
                if (b.isEmpty()) return null;
                return "reverse".equals(c) ? state.reverse(b, req) : state.searchTransaction(b, req);
            case "loginHistory": return state.loginHistory(req);
            case "bundles":
                if ("middleware".equals(b) && "getUpsellOffer".equals(c)) return state.upsellOffer(req);
                if ("middleware".equals(b) && "optOutUpsellOffer".equals(c)) return state.optOutUpsellOffers(req);
                return "transaction".equals(b) ? state.bundleTransaction(req) : null;
            case "ott":
                switch (c) {
                    case "requestOTC": return state.requestOtc(b, req);
                    case "validateOTC": return state.validateOtc(b, req);
                    case "validateSIM": return state.validateSim(b, req);
                    case "block": return state.blockMsisdn(b, req);
                    default: return null;
                }
            case "device":
                switch (c) {
                    case "requestOTP": return state.requestOtp(b, req);
                    case "validateOTP": return state.validateOtp(b, req);
                    case "block": return state.blockDevice(b, req);
                    default: return null;
                }
            case "favourites":
                if ("get".equals(b)) return state.favourites(req);
                if ("add".equals(b)) return state.addFavourite(req);
                if ("delete".equals(b)) return state.deleteFavourite(req);
                return null;
            case "requestMoney":
                if (b.isEmpty()) return state.requestMoney(req);
                if ("list".equals(b)) return state.listMoneyRequests(req);
                if ("status".equals(c)) return state.updateMoneyRequest(b, req, false);
                if ("delete".equals(c)) return state.updateMoneyRequest(b, req, true);
                return null;
            case "v1":
                if (!"referral-campaigns".equals(b) || c.isEmpty()) return null;
                if ("invites".equals(d)) return state.referralInvites(c, req);
                if ("register".equals(d)) return state.registerReferralInvite(c, req);
                return null;
            case "dynamicScreen": return state.dynamicScreen(req);
            case "service-adapter": return state.miniApps(e);
            default: return null;
        }
    }

    // ---- crypto helpers (AES/CBC/PKCS5 as app/crypto2/CryptoHelper) ----

    static byte[] b64(String s) {
        try {
            return Base64.getDecoder().decode(s.trim());
        } catch (Exception e) {
            return new byte[0];
        }
    }

    static String b64(byte[] b) { return Base64.getEncoder().encodeToString(b); }

    static byte[] aes(int mode, SecretKey key, String ivB64, byte[] data) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(mode, key, new IvParameterSpec(b64(ivB64)));
            return c.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    private String rsaDecrypt(String b64) {
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
            return new String(c.doFinal(Base64.getDecoder().decode(b64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
