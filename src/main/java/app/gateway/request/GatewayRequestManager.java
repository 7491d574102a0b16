/*
 * Sends the SDK's gateway calls through one HttpRequestSender and turns each outcome into a Pair
 * of a ServiceResult and a payload. Most typed calls follow one sequence: build the URL, call
 * startGatewayCall to arm a per-event handler and send a pending call log, check connectivity (a
 * nonzero status returns early through errorFromCode), run the request with a callback, read the
 * callback's fields, fall back to exceptionResponse when no status arrived, report the call log,
 * then call cancelGatewayCall. The fields are read as soon as the sender call returns, so each
 * method relies on the callback having run by then. The single gson builder is shared and creates
 * a new Gson for each parse or serialisation.
 */
package app.gateway.request;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import app.util.LogUtils;
import app.crypto2.CryptoHelper;
import app.util2.AppUtils;
import config.module.BaseModule;
import app.config.AppConfig;
import app.config.CommonUtils;
import app.config.HttpRequestSender;
import app.config.PerfManager;
import app.config.PublicKeyLoader;
import app.calllog.CallLogKt;
import app.calllog.GenericCallLog;
import app.network.adapter.ModuleTypeAdapter;
import app.miniapp.response.ActivationDetails;
import app.miniapp.response.AppContentResponse;
import app.miniapp.response.BaseResponse;
import app.miniapp.response.GatewayKeyResponse;
import app.miniapp.response.ResponseStatus;
import app.miniapp.response.SmsWhitelistResponse;
import app.network.registration.DeviceRegistrationRequest;
import app.miniapp.model2.MiniStatement;
import app.config.core.ActionRegistry;
import app.config.core.BaseActionHandler;
import app.config.core.ResponseCallback;
import app.config.core.ServiceResult;
import app.config.network.Request;
import app.banking.request.session.SdkSession;
import app.network.task.SdkListenerFactory;
import com.mobile.money.app.network.api.sdk.requests.SynchronousFallbackRequest;
import app.config2.Settings2;
import app.sdk.customer.CustomerDataUpdater;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.security.PublicKey;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;

public class GatewayRequestManager extends BaseActionHandler {
  public PerfManager sdk;
  /**
   * The same initializer stores the PerfManager singleton in sdk, so sdk is set before any method
   * runs; startGatewayCall and cancelGatewayCall read sdk.actionRegistry through it.
   */
  public CustomerDataUpdater callLogger = (sdk = PerfManager.getInstance()).appStateListener;
  /**
   * One sender serves every call on this instance; sendRequest and updateRequest set its timeout
   * before sending and reset it to null afterwards, so the timeout is shared instance state.
   */
  public HttpRequestSender httpClient = new HttpRequestSender();
  public GsonBuilder gson;

  /**
   * The one setting that points the gateway hosts at another server: when the system property
   * "gateway.base.url" is set (for example http://127.0.0.1:8080), the scheme, host and port of a
   * URL on gateway.example, gateway.payments.example or api.example are replaced by it; the path
   * is kept. Unset, URLs go out as built.
   */
  public static String resolveUrl(String url) {
    String base = System.getProperty("gateway.base.url");
    if (url == null || base == null || base.isEmpty()) {
      return url;
    }
    return url.replaceFirst("^https?://(gateway\\.example|gateway\\.payments\\.example|api\\.example)(:\\d+)?",
        java.util.regex.Matcher.quoteReplacement(base.replaceAll("/+$", "")));
  }

  /**
   * Stands in as a 200 status when a parsed body carries no status object of its own.
   */
  public static ResponseStatus successResponse() {
    ResponseStatus status = new ResponseStatus();
    status.setHttpCode(200);
    return status;
  }

  // maps a failed connection status to a response status
  public static ResponseStatus errorFromCode(int errorCode) {
    ResponseStatus status = new ResponseStatus();
    // Example: connection status 2 gives httpCode -102 with ServiceResult's description of -102,
    // and 4 and 7 both give -104; any other value, such as 5 or 6, returns a ResponseStatus whose
    // code and message this method never sets.
    if (errorCode == 1) {
      String desc = ServiceResult.describeCode(-101);
      status.setHttpCode(-101);
      status.setMessage(desc);
    } else if (errorCode == 2) {
      String desc = ServiceResult.describeCode(-102);
      status.setHttpCode(-102);
      status.setMessage(desc);
    } else if (errorCode == 3) {
      String desc = ServiceResult.describeCode(-103);
      status.setHttpCode(-103);
      status.setMessage(desc);
    } else if (errorCode == 4
        || errorCode == 7) {
      String desc = ServiceResult.describeCode(-104);
      status.setHttpCode(-104);
      status.setMessage(desc);
    }
    return status;
  }

  /**
   * Code -100 marks a transport or parse failure; the message is the exception's toString when
   * there is one, otherwise the standard description of -100.
   */
  public static ResponseStatus exceptionResponse(Exception exception) {
    ResponseStatus status = new ResponseStatus();
    status.setHttpCode(-100);
    if (exception == null) {
      status.setMessage(ServiceResult.describeCode(-100));
    } else {
      status.setMessage(String.valueOf(exception));
    }
    return status;
  }

  public GatewayRequestManager(SdkListenerFactory hasher, Context context) {
    super(hasher, context);
    // Lenient parsing, serialised nulls and the ModuleTypeAdapter for BaseModule apply to every
    // Gson this class creates, in the outer methods and in every callback alike.
    this.gson = new GsonBuilder();
    this.gson.setLenient();
    this.gson.serializeNulls();
    this.gson.registerTypeAdapter(BaseModule.class, new ModuleTypeAdapter());
  }

  @Override
  public Pair<? extends ServiceResult, String> sendRequest(
      String method, String url, String query, ContentValues params, String dataType) {
    // Connectivity is checked with FALSE here, as in most calls; fetchRequest alone passes TRUE.
    int connStatus = CommonUtils.getConnectionStatus(context, Boolean.FALSE);
    if (connStatus != 0) {
      return new Pair<ServiceResult, String>(errorFromCode(connStatus), null);
    }
    WebServiceCallback responseCallback = new WebServiceCallback(this);
    Integer timeout = AppConfig.getTimeoutNetwork();
    this.httpClient.setTimeoutMillis(timeout);
    // GET and POST use the sender's dedicated helpers; PUT and every other verb go through execute
    // with the method name, PUT passing false as its last flag and the others true.
    switch (method) {
      case "GET":
        this.httpClient.get(resolveUrl(url), dataType, params, responseCallback, false);
        break;
      case "PUT":
        CommonUtils.contentValuesToString(params);
        this.httpClient.execute("PUT", resolveUrl(url), dataType, query, null, params, responseCallback, false, "doHttpPut");
        break;
      case "POST":
        this.httpClient.post(resolveUrl(url), dataType, query, params, responseCallback, false);
        break;
      default:
        this.httpClient.execute(method, resolveUrl(url), dataType, query, null, params, responseCallback, true, "callWebService");
        break;
    }
    // Clearing the timeout keeps this call's setting from carrying over to later requests on the
    // shared sender.
    this.httpClient.setTimeoutMillis(null);
    String callResult = responseCallback.responseBody;
    BaseResponse baseResponse = new BaseResponse();
    // A callback error or an empty body becomes a -100 status; a body that fails to parse is not
    // treated as an error and falls through to an empty BaseResponse with a 200 status.
    if (responseCallback.error != null || TextUtils.isEmpty(callResult) == Boolean.TRUE) {
      baseResponse.setStatus(exceptionResponse(responseCallback.error));
    } else {
      try {
        baseResponse = gson.create().fromJson(callResult, BaseResponse.class);
      } catch (Exception ex) {
        baseResponse = null;
      }
      if (baseResponse == null) {
        baseResponse = new BaseResponse();
      }
      if (baseResponse.getStatus() == null) {
        baseResponse.setStatus(successResponse());
      }
    }
    return new Pair<ServiceResult, String>(baseResponse.getStatus(), callResult);
  }

  @Override
  public Pair<? extends ServiceResult, AppContentResponse> saveContent(ContentValues params) {
    long startTime = System.currentTimeMillis();
    String gatewayUrl = "https://gateway.example:443";
    String url = String.format(
        "%1s/mobile_gateway/v1/configuration/apps/%2s",
        gatewayUrl,
        "YOUR_APP_ID-2.7.5");
    if (params.size() > 0) {
      String query = CommonUtils.buildQueryUrl(url, params);
      url = query;
    }
    // Starting the call arms the GET_CONFIGURATION handler and records the final URL as the log's
    // request property.
    GenericCallLog callLog = startGatewayCall("GET_CONFIGURATION", url);
    int connStatus = CommonUtils.getConnectionStatus(context, Boolean.FALSE);
    callLog.populate(connStatus, context);
    if (connStatus != 0) {
      // On no connection the log is marked failed and cancelGatewayCall is not reached, so the
      // handler armed above stays registered.
      callLogger.markTransactionFailed(callLog, true);
      return new Pair<ServiceResult, AppContentResponse>(errorFromCode(connStatus), null);
    }
    JsonResponseCallback<AppContentResponse> responseCallback = new JsonResponseCallback<>(
        AppContentResponse.class,
        "ConfigurationV2ResponseCallback",
        "getConfigurationV2",
        callLog);
    this.httpClient.get(resolveUrl(url), "application/json", params, responseCallback, false);
    AppContentResponse content = responseCallback.result2;
    ServiceResult result = responseCallback.result;
    if (result == null) {
      result = exceptionResponse(responseCallback.error);
    }
    // The log is updated only if it holds properties and the status is not 204; a no-content reply
    // therefore leaves the pending log without a final result.
    if (AppUtils.sizeOfCollection(callLog.toPairList()) > 0 && result.getHttpCode() != HttpURLConnection.HTTP_NO_CONTENT) {
      callLogger.updateTransactionResult(callLog, result, true);
    }
    long endTime = System.currentTimeMillis();
    cancelGatewayCall("GET_CONFIGURATION");
    return new Pair<ServiceResult, AppContentResponse>(result, content);
  }

  @Override
  public Pair<? extends ServiceResult, GatewayKeyResponse> queryContent(String publicKey, String cCode) {
    String gatewayUrl = "https://gateway.example:444/api";
    String url = String.format(
        "%1s/sdk/secureChannel/getGwPublicKey",
        gatewayUrl);
    DeviceRegistrationRequest registration = new DeviceRegistrationRequest(publicKey, cCode);
    String regJSON = gson.create().toJson(registration);
    GenericCallLog callLog = startGatewayCall("REQUEST_GET_GW_PUBLIC_KEY", regJSON);
    int connStatus = CommonUtils.getConnectionStatus(context, Boolean.FALSE);
    callLog.populate(connStatus, context);
    if (connStatus != 0) {
      callLogger.markTransactionFailed(callLog, true);
      return new Pair<ServiceResult, GatewayKeyResponse>(errorFromCode(connStatus), null);
    }
    JsonResponseCallback<GatewayKeyResponse> responseCallback = new JsonResponseCallback<>(
        GatewayKeyResponse.class,
        "GetGwPublicKeyResponseCallback",
        "getGwPublicKey",
        callLog);
    this.httpClient.post(resolveUrl(url), "application/json", regJSON, null, responseCallback, true);
    GatewayKeyResponse gatewayKey = responseCallback.result2;
    // No parsed response means a -100 status wrapped in an empty GatewayKeyResponse, so the caller
    // always gets a non-null second value.
    if (gatewayKey == null) {
      gatewayKey = new GatewayKeyResponse();
      gatewayKey.setStatus(exceptionResponse(responseCallback.error));
    } else {
      // A reply with no status but a non-empty gateway key counts as success; a reply with neither
      // keeps a null status, and that null is what the returned Pair and the log update carry.
      if (gatewayKey.getStatus() == null && TextUtils.isEmpty(gatewayKey.getGwPublicKey()) == Boolean.FALSE) {
        gatewayKey.setStatus(successResponse());
      }
    }
    if (AppUtils.sizeOfCollection(callLog.toPairList()) > 0) {
      callLogger.updateTransactionResult(callLog, gatewayKey.getStatus(), true);
    }
    cancelGatewayCall("REQUEST_GET_GW_PUBLIC_KEY");
    return new Pair<ServiceResult, GatewayKeyResponse>(gatewayKey.getStatus(), gatewayKey);
  }

  @Override
  public Pair<? extends ServiceResult, Boolean> sendSms(MiniStatement statement, String filePath) {
    String gatewayUrl = "https://gateway.example:443";
    String url = String.format(
        "%1s/mobile_gateway/pdfGenerate/miniStatement",
        gatewayUrl);
    String json = gson.create().toJson(statement);
    GenericCallLog callLog = startGatewayCall("REQUEST_GET_STATEMENT_TRANSACTIONS_PDF_URL", json);
    int connStatus = CommonUtils.getConnectionStatus(context, Boolean.FALSE);
    callLog.populate(connStatus, context);
    if (connStatus != 0) {
      this.callLogger.markTransactionFailed(callLog, true);
      return new Pair<ServiceResult, Boolean>(errorFromCode(connStatus), null);
    }
    // Local class so it can use callLog and filePath from this call and the outer gson and
    // callLogger.
    class PdfResponseCallback extends ResponseCallback {
      public boolean success = false;

      PdfResponseCallback() {
        super("StatementTransactionsPdfResponseCallback");
      }

      @Override
      public void onResponse(InputStream responseStream) {
        callLog.setResponseTime(System.currentTimeMillis());
        if (responseStream == null) {
          callLog.setStatus(GenericCallLog.CallStatus.FAILURE);
          return;
        }
        FileOutputStream targetStream = null;
        ByteArrayInputStream inputStream = null;
        BaseResponse response = null;
        BufferedReader reader = null;
        try {
          // The response is copied into a ByteArrayInputStream so it can be read once as JSON and
          // then rewound with reset and read again as raw bytes.
          inputStream = AppUtils.toByteArrayInputStream(responseStream);
          //parse the error response
          reader = new BufferedReader(new InputStreamReader(inputStream));
          try {
            response = gson.create().fromJson(reader, BaseResponse.class);
            // Setting result here passes an error body's own status to the caller.
            result = response.getStatus();
          } catch (Exception exp) {
            response = null;
            // the response wasn't in the expected format
          }
        } catch (Exception exp) {
          response = null;
          // the response wasn't in the expected format
        } finally {
          AppUtils.closeQuietly("RequestManagerJSON", "getPdfFile", responseStream, reader);
        }
        // Closing the reader also closes the byte copy, but closing a ByteArrayInputStream has no
        // effect, so reset still rewinds it to the start.
        if (inputStream != null) {
          try {
            inputStream.reset();
          } catch (Exception exp) {
            AppUtils.closeQuietly("RequestManagerJSON", "getPdfFile", inputStream);
            return;
          }
        } else {
          // Without a byte copy there is nothing to write; result stays null, so the caller
          // reports -100 with any recorded error.
          return;
        }
        // a parsable JSON body means an error response instead of the PDF
        if (response != null) {
          callLog.setStatus(GenericCallLog.CallStatus.FAILURE);
          AppUtils.closeQuietly("RequestManagerJSON", "getPdfFile", inputStream);
          return;
        }
        try {
          byte[] buffer = new byte[4096];
          int i;
          // The log is marked successful before the file is opened; a failed open or write then
          // goes through markTransactionFailed and success stays false.
          callLog.setStatus(GenericCallLog.CallStatus.SUCCESS);
          targetStream = new FileOutputStream(filePath);
          // Copies in 4096-byte chunks until read returns -1 at the end of the copy.
          while ((i = inputStream.read(buffer)) != -1) {
            targetStream.write(buffer, 0, i);
          }
          targetStream.flush();
          result = successResponse();
          success = true;
        } catch (Exception e) {
          //log error event
          callLogger.markTransactionFailed(callLog, true);
        } finally {
          AppUtils.closeQuietly("RequestManagerJSON", "getPdfFile", inputStream, targetStream);
        }
      }
    }
    PdfResponseCallback responseCallback = new PdfResponseCallback();
    this.httpClient.post(resolveUrl(url), "application/json", json, null, responseCallback, false);
    // result is set either to the error body's status or to a 200 after a complete write;
    // otherwise it stays null and becomes -100.
    ServiceResult result = responseCallback.result;
    if (result == null) {
      result = exceptionResponse(responseCallback.error);
    }
    if (AppUtils.sizeOfCollection(callLog.toPairList()) > 0) {
      callLogger.updateTransactionResult(callLog, result, true);
    }
    cancelGatewayCall("REQUEST_GET_STATEMENT_TRANSACTIONS_PDF_URL");
    return new Pair<ServiceResult, Boolean>(result, responseCallback.success);
  }

  @Override
  public Pair<? extends ServiceResult, List<String>> listItems() {
    String gatewayUrl = "https://gateway.example:443";
    String url = String.format(
        "%1s/mobile_gateway/sms_whitelist",
        gatewayUrl);
    GenericCallLog callLog = startGatewayCall("REQUEST_GET_SMS_WHITE_LISTED_NUMBERS", url);
    int execStatus = CommonUtils.getConnectionStatus(context, Boolean.FALSE);
    callLog.populate(execStatus, context);
    if (execStatus != 0) {
      callLogger.markTransactionFailed(callLog, true);
      return new Pair<ServiceResult, List<String>>(errorFromCode(execStatus), null);
    }
    JsonResponseCallback<SmsWhitelistResponse> responseCallback = new JsonResponseCallback<SmsWhitelistResponse>(
        SmsWhitelistResponse.class,
        "SmsWhitelistedNumbersResponseCallback",
        "getSmsWhitelistedNumbers",
        callLog);
    this.httpClient.get(resolveUrl(url), null, null, responseCallback, true);
    SmsWhitelistResponse whitelistResponse = responseCallback.result2;
    if (whitelistResponse == null) {
      whitelistResponse = new SmsWhitelistResponse();
      whitelistResponse.setStatus(exceptionResponse(responseCallback.error));
    }
    if (AppUtils.sizeOfCollection(callLog.toPairList()) > 0) {
      callLogger.updateTransactionResult(callLog, whitelistResponse.getStatus(), true);
    }
    cancelGatewayCall("REQUEST_GET_SMS_WHITE_LISTED_NUMBERS");
    // The status may come from the parsed body or from the -100 fallback, and the list is read
    // from the same object in both cases.
    return new Pair<ServiceResult, List<String>>(whitelistResponse.getStatus(), whitelistResponse.getSmsWhitelist());
  }

  @Override
  public Pair<? extends ServiceResult, String> updateRequest(
      String method, String content, ContentValues query, String body) {
    if ((query != null) && (query.size() > 0)) {
      JsonObject jsonObject = new JsonObject();
      Set<String> keys = query.keySet();
      for (String key : keys) {
        String strValue = query.getAsString(key);
        // Only values that start with { and end with } are tried as JSON. Example: {"a":1} becomes
        // a nested object, {} {} parses its first object but has trailing content and its key is
        // dropped, abc becomes the string "abc", and a null value becomes JSON null.
        boolean isJsonString = (!TextUtils.isEmpty(strValue) && strValue.startsWith("{") && strValue.endsWith("}")) ? true : false;
        if (isJsonString) {
          try {
            StringReader stringReader = new StringReader(strValue);
            JsonElement jsonElement;
            try {
              JsonReader jsonReader = new JsonReader(stringReader);
              jsonElement = JsonParser.parseReader(jsonReader);
              // The peek check rejects anything after the first value, so the whole string must be
              // exactly one JSON document.
              if (!(jsonElement instanceof JsonNull) && jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonSyntaxException("Did not consume the entire document.");
              }
            } catch (MalformedJsonException ex) {
              throw new JsonSyntaxException(ex);
            } catch (IOException ex) {
              throw new JsonIOException(ex);
            } catch (NumberFormatException ex) {
              throw new JsonSyntaxException(ex);
            }
            jsonObject.add(key, jsonElement);
            // A parsed value must skip the primitive branch below, or the key would be added a
            // second time as a string.
            continue;
          } catch (Exception ex) {
            // values that look like JSON but do not parse are left out
            continue;
          }
        }
        JsonElement jsonElement = strValue == null ? JsonNull.INSTANCE : new JsonPrimitive(strValue);
        jsonObject.add(key, jsonElement);
      }
      body = jsonObject.toString();
    }
    String responseBody = null;
    BaseResponse responseStatus;
    int connStatus = CommonUtils.getConnectionStatus(context, Boolean.FALSE);
    // Without a connection nothing is sent and responseBody stays null.
    if (connStatus != 0) {
      responseStatus = new BaseResponse();
      responseStatus.setStatus(errorFromCode(connStatus));

    } else {
      JsonWebServiceCallback responseCallback = new JsonWebServiceCallback(this);
      Integer timeout = AppConfig.getTimeoutNetwork();
      this.httpClient.setTimeoutMillis(timeout);
      // POST sends the built body, GET sends no body, and any other verb goes through execute with
      // the body and true as its last flag.
      switch (method) {
        case "POST":
          this.httpClient.post(resolveUrl(content), "application/json", body, null, responseCallback, false);
          break;
        case "GET":
          this.httpClient.get(resolveUrl(content), "application/json", null, responseCallback, false);
          break;
        default:
          this.httpClient.execute(method, resolveUrl(content), "application/json", body, null, null, responseCallback, true, "callWebService");
          break;
      }
      this.httpClient.setTimeoutMillis(null);
      responseBody = responseCallback.body;
      // A missing response object becomes a -100 status carrying any callback error; the returned
      // body may be null in that case.
      responseStatus = responseCallback.response;
      if (responseStatus == null) {
        responseStatus = new BaseResponse();
        responseStatus.setStatus(exceptionResponse(responseCallback.error));
      }
    }
    return new Pair<ServiceResult, String>(responseStatus.getStatus(), responseBody);
  }

  @Override
  public Pair<? extends ServiceResult, String> fetchRequest(String data) {
    String gatewayUrl = "http://gateway.example:8192";
    String url = String.format("%1s/mobile_gateway/msisdn?sync=true", gatewayUrl);
    ContentValues postHeaders = LogUtils.contentValuesOf(
        "APP-ID", "YOUR_APP_ID");
    // A fresh random REQUEST-ID is generated on every call, so no two requests share one.
    postHeaders.put("REQUEST-ID", AppUtils.randomUuid());
    Settings2 sessionConfig = PerfManager.getInstance().sessionConfig;
    ContentValues headers = LogUtils.contentValuesOf("appVersion", "2.7.5");
    headers.put("imei", sessionConfig.getLabel(context));
    headers.put("deviceBrandModel", CommonUtils.getDeviceModel());
    GenericCallLog callLog = startGatewayCall(
        "REQUEST_POST_HEADER_ENRICHMENT",
        CommonUtils.contentValuesToString(postHeaders));
    int execStatus = CommonUtils.getConnectionStatus(context, Boolean.TRUE);
    callLog.populate(execStatus, context);
    if (execStatus != 0) {
      this.callLogger.markTransactionFailed(callLog, true);
      return new Pair<ServiceResult, String>(errorFromCode(execStatus), null);
    }
    class PostHeaderCallback extends ResponseCallback {
      public ActivationDetails details = null;
      public String sessionKey = null;

      PostHeaderCallback() {
        super("PostHeaderEnrichmentResponseCallback");
      }

      @Override
      public void onResponse(InputStream responseStream) {
        callLog.setResponseTime(System.currentTimeMillis());
        if (responseStream == null) {
          callLog.setStatus(GenericCallLog.CallStatus.FAILURE);
          return;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream))) {
          callLog.setStatus(GenericCallLog.CallStatus.SUCCESS);
          details = gson.create().fromJson(reader, ActivationDetails.class);
          // The msisdn field holds Base64 ciphertext that is decrypted below with the public key
          // from PublicKeyLoader.
          String token = details.getMsisdn();
          String activationKey = details.getActivationKey();
          // The activation key is saved before decryption, so it is kept even if the decryption
          // steps that follow throw.
          PerfManager.getInstance().sessionConfig
              .saveSetting("actkey", activationKey);
          PublicKey publicKey = PublicKeyLoader.INSTANCE.loadPublicKey(context);
          Cipher decryptCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
          decryptCipher.init(Cipher.DECRYPT_MODE, publicKey);
          byte[] ciphertextBytes = Base64.decode(token, Base64.DEFAULT);
          byte[] clearBytes = decryptCipher.doFinal(ciphertextBytes);
          // Bytes are turned into text with the platform default charset.
          sessionKey = new String(clearBytes);
        } catch (Exception exp) {
          // Any failure, including a null details object from an empty body, marks the log failed
          // and leaves sessionKey null.
          callLogger.markTransactionFailed(callLog, true);
        } finally {
          AppUtils.closeQuietly("RequestManagerJSON", "postHeaderEnrichment-callback", responseStream);
        }
      }
    }
    PostHeaderCallback responseCallback = new PostHeaderCallback();
    this.httpClient.execute("POST",
        resolveUrl(url), "text/plain",
        data, headers, postHeaders, responseCallback, true,
        "postHeaderEnrichment");
    ServiceResult status = responseCallback.result;
    if (status == null) {
      status = exceptionResponse(responseCallback.error);
    }
    if (AppUtils.sizeOfCollection(callLog.toPairList()) > 0) {
      callLogger.updateTransactionResult(callLog, status, true);
    }
    cancelGatewayCall("REQUEST_POST_HEADER_ENRICHMENT");
    // The second value is null unless parsing and decryption both completed.
    return new Pair<ServiceResult, String>(status, responseCallback.sessionKey);
  }

  @Override
  public Pair<? extends ServiceResult, String> cancelRequest(String requestId) {
    Pair<? extends ServiceResult, String> result = null;
    boolean available = false;
    if (sdkHelper != null && sdkHelper.state == 2) {
      available = true;
    }
    if (available == true) {
      String gatewayUrl = "https://gateway.example:444/api";
      String url = String.format(
          "%1s/sdk/fallback/get",
          gatewayUrl);
      SynchronousFallbackRequest fallbackRequest = new SynchronousFallbackRequest(requestId);
      // Builds its own pending log instead of calling startGatewayCall, so no per-event handler is
      // armed, and every outcome is sent synchronously with sendLogSync.
      GenericCallLog callLog = CallLogKt.buildStatusLog(
          "sdkCallLog",
          Request.RequestMethod.REQUEST_FALLBACK.getMethodName(),
          requestId,
          null,
          GenericCallLog.CallStatus.PENDING,
          sdkHelper.context);
      boolean isNetworkAvailable = true;
      int connStatus = CommonUtils.getConnectionStatus(sdkHelper.context, Boolean.FALSE);
      callLog.populate(connStatus, sdkHelper.context);
      if (connStatus != 0) {
        isNetworkAvailable = false;
      }
      if (isNetworkAvailable == false) {
        callLog.setStatus(GenericCallLog.CallStatus.FAILURE);
        callLog.setRequestProperties(sdkHelper.getGson().toJson(fallbackRequest.toString()));
        CallLogKt.sendLogSync(callLog, true);
        // Without a connection the result carries the errorFromCode status and a null body.
        result = new Pair<ServiceResult, String>(errorFromCode(connStatus), null);

      } else {
        SdkSession.SecureResponse response = sdkHelper.sendRequest(
            url,
            fallbackRequest,
            "requestFallbackResponse", 0);
        callLog.setResponseTime(System.currentTimeMillis());
        // A missing response or inner Pair leaves result null after logging the failure.
        if (response == null || response.response == null) {
          callLog.setStatus(GenericCallLog.CallStatus.FAILURE);
          callLog.setRequestProperties(sdkHelper.getGson().toJson(fallbackRequest.toString()));
          CallLogKt.sendLogSync(callLog, true);

        } else {
          result = response.response;
          ServiceResult errorStatus = result.first;
          String rawResponse = result.second;
          // A null status counts as failure; a failed status is recorded as code and message, e.g.
          // code -101 with message x gives "-101 (x)", while success records the raw response.
          if (errorStatus == null) {
            callLog.setStatus(GenericCallLog.CallStatus.FAILURE);
          } else {
            if (errorStatus.isSuccessful() == false) {
              callLog.setStatus(GenericCallLog.CallStatus.FAILURE);
              //if error
              //store http code and the error message
              callLog.setResponseProperties(String.format("%s (%s)", errorStatus.getHttpCode(), CommonUtils.toStringOrEmpty(errorStatus.getMessage())));
            } else {

              callLog.setStatus(GenericCallLog.CallStatus.SUCCESS);
              //if successful
              //store the response
              callLog.setResponseProperties(rawResponse);
            }
          }
          //send-out the log
          callLog.setRequestProperties(sdkHelper.getGson().toJson(fallbackRequest.toString()));
          CallLogKt.sendLogSync(callLog, true);
        }
      }
    }
    return result;
  }

  /**
   * Parses the whole body into responseType and stores it in result2; it is an inner class because
   * it uses the outer gson builder and callLogger.
   */
  public class JsonResponseCallback<T> extends ResponseCallback {
    public Class<T> responseType;
    public T result2;
    public GenericCallLog callLog;
    public String callbackTag;

    public JsonResponseCallback(
        Class<T> responseType,
        String callbackName,
        String callbackTag,
        GenericCallLog callLog) {
      super(callbackName);
      this.responseType = responseType;
      this.callLog = callLog;
      this.callbackTag = callbackTag;
    }

    @Override
    public void onResponse(InputStream responseStream) {
      // The response time is stamped before the null check, so a missing stream still records when
      // the call ended.
      callLog.setResponseTime(System.currentTimeMillis());
      if (responseStream == null) {
        callLog.setStatus(GenericCallLog.CallStatus.FAILURE);
        return;
      }
      try (BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream))) {
        // The log is marked successful before parsing; a parse failure then calls
        // markTransactionFailed and leaves result2 null, which the outer methods turn into -100.
        callLog.setStatus(GenericCallLog.CallStatus.SUCCESS);
        System.currentTimeMillis();
        result2 = gson.create().fromJson(reader, responseType);
        System.currentTimeMillis();
      } catch (Exception exp) {
        callLogger.markTransactionFailed(callLog, true);
      } finally {
        AppUtils.closeQuietly("RequestManagerJSON", callbackTag, responseStream);
      }
    }
  }

  /**
   * Removes the handler for eventType under the registry's write lock and drops its queued message
   * 0; an event with no handler is ignored.
   */
  public final void cancelGatewayCall(String eventType) {
    ActionRegistry registry = sdk.actionRegistry;
    registry.handlersLock.writeLock().lock();
    try {
      ActionRegistry.PendingRequestHandler handler = (ActionRegistry.PendingRequestHandler) registry.handlers.remove(eventType);
      if (handler != null) {
        handler.removeMessages(0);
      }
    } finally {
      registry.handlersLock.writeLock().unlock();
    }
  }

  /**
   * Reuses or creates the handler for eventType and posts message 0 after registry.timeout
   * milliseconds, first removing any queued message so repeated calls restart the delay instead of
   * stacking it. The lock is released before the pending log is built; url is stored under "rqp"
   * and may be any request text.
   */
  public final GenericCallLog startGatewayCall(String eventType, String url) {
    ActionRegistry registry = sdk.actionRegistry;
    registry.handlersLock.writeLock().lock();
    try {
      ActionRegistry.PendingRequestHandler handler = (ActionRegistry.PendingRequestHandler) registry.handlers.get(eventType);
      if (handler == null) {
        handler = new ActionRegistry.PendingRequestHandler(eventType);
        registry.handlers.put(eventType, handler);
      } else {
        handler.removeMessages(0);
      }
      // (re)start the timeout for this call
      handler.sendEmptyMessageDelayed(0, registry.timeout.intValue());
    } finally {
      registry.handlersLock.writeLock().unlock();
    }
    // The two empty strings fill the same argument slots that cancelRequest fills with requestId
    // and null.
    GenericCallLog callLog = CallLogKt.buildStatusLog(
        "gatewayCallLog",
        eventType,
        "",
        "",
        GenericCallLog.CallStatus.PENDING,
        context);
    callLog.setProperty("rqp", url);
    // The pending log goes out asynchronously; the same object is returned so the caller can fill
    // in status and timing and report it later.
    CallLogKt.sendLogAsync(callLog, false);
    return callLog;
  }

}
