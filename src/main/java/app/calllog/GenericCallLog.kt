/*
 * Holds one call log entry and moves it between three forms: Gson JSON through the @SerializedName
 * names, a list of short-key pairs from toPairList, and field updates through setProperty, which
 * reads the same short keys. uuid, auxiliaryInfo and networkStatusInfo are @Transient, so Gson
 * leaves them out of JSON; uuid and networkStatusInfo still travel in the pair list, while
 * auxiliaryInfo appears in neither. populate fills the connection fields from the device's
 * telephony state, and later setProperty calls on those keys replace them.
 */
package app.calllog

import android.content.Context
import android.telephony.TelephonyManager
import android.util.Pair
import app.config.addIfNotNull
import app.config.getNetworkTypeDescription
import app.config.getSmsStatusLabel
import app.config.toStringOrEmpty
import com.google.gson.annotations.SerializedName

/**
 * Every constructor field is optional: uuid defaults to an empty string and all others to null, so
 * a log built with only a uuid carries no other data until setProperty or populate fill it.
 */
@SuppressWarnings("SpellCheckingInspection")
class GenericCallLog constructor(

  /**
   * Universally unique identifier.
   */
  @Transient
  var uuid: String = "",

  /**
   * Session id.
   */
  @SerializedName("sid")
  private var sessionId: String? = null,

  /**
   *  MDN mobile number.
   */
  @SerializedName("msisdn")
  private var msisdn: String? = null,

  /**
   * Application environment.
   */
  @SerializedName("environment")
  private var environment: String? = null,

  /**
   * configAppId Application Id of the config
   */
  @SerializedName("appConfigId")
  private var appConfigId: String? = null,

  /**
   * apkVersion APK version.
   */
  @SerializedName("apkVersion")
  private var apkVersion: String? = null,

  /**
   * deviceId Device identifier.
   */
  @SerializedName("deviceId")
  private var deviceId: String? = null,

  /**
   * deviceModel Device Model Name.
   */
  @SerializedName("deviceModel")
  private var deviceModel: String? = null,

  /**
   * Generic operation of the log.
   */
  @SerializedName("sdkOperation")
  private var operation: String? = null,

  /**
   * Request property.
   */
  @SerializedName("request")
  private var requestProperties: String? = null,

  /**
   * Request time.
   */
  @SerializedName("requestTime")
  private var requestTime: Long? = null,

  /**
   * Response property.
   */
  @SerializedName("response")
  private var responseProperties: String? = null,

  /**
   * Response time.
   */
  @SerializedName("responseTime")
  private var responseTime: Long? = null,

  /**
   * Call status.
   */
  @SerializedName("status")
  private var status: CallStatus? = null,

  /**
   * Network status
   */
  @SerializedName("connectionStatus")
  private var connectionStatus: String? = null,

  /**
   * Connection type
   */
  @SerializedName("connectionType")
  private var connectionType: String? = null,

  /**
   * Card carrier
   */
  @SerializedName("cardCarrier")
  private var cardCarrier: String? = null,

  /**
   * Network carrier
   */
  @SerializedName("networkCarrier")
  private var networkCarrier: String? = null,

  /**
   * Request Id
   */
  @SerializedName("requestId")
  private var requestId: String? = null,

  /**
   * Auxiliary information about the call log.
   */
  @Transient var auxiliaryInfo: String? = null,

  /**
   * Network status info
   */
  @Transient var networkStatusInfo: String? = null

) {

  /**
   * Enum for call logs state.
   */
  @SuppressWarnings("SpellCheckingInspection")
  enum class CallStatus(val code: Int) {
    @SerializedName("0")
    SUCCESS(0),
    @SerializedName("1")
    FAILURE(1),
    @SerializedName("2")
    TIMEOUT(2),
    @SerializedName("3")
    PENDING(3);

    companion object {
      /**
       * Scans the four constants in order; a null input or a code with no constant gives null,
       * e.g. fromCode(7) and fromCode(null) both return null, so setProperty("rps", ...) clears
       * status for unknown codes.
       */
      fun fromCode(integer: Int?): CallStatus? {
        for (status in CallStatus.values()) {
          if (integer != null && status.code == integer) {
            return status
          }
        }
        return null
      }
    }
  }

  /**
   * @return the apkVersion
   */
  fun getApkVersion() = apkVersion

  /**
   * @return the environment
   */
  fun getEnvironment() = environment

  fun getCardCarrier() = cardCarrier

  /**
   * @return the appConfigId
   */
  fun getAppConfigId() = appConfigId

  fun getConnectionStatus() = connectionStatus

  fun getConnectionType() = connectionType

  /**
   * @return the deviceId
   */
  fun getDeviceId() = deviceId

  /**
   * @return the deviceModel
   */
  fun getDeviceModel() = deviceModel

  /**
   * @return the callStatus
   */
  fun getStatus() = status

  /**
   * @return the genericOperation
   */
  fun getOperation() = operation

  /**
   * @return the requestProperties
   */
  fun getRequestProperties() = requestProperties

  /**
   * @return the requestTime
   */
  fun getRequestTime() = requestTime

  /**
   * @return the responseProperties
   */
  fun getResponseProperties() = responseProperties

  /**
   * @return the msisdn
   */
  fun getMsisdn() = msisdn

  fun getNetworkCarrier() = networkCarrier

  // Uses the same keys setProperty accepts, so replaying the list through setProperty restores
  // every field but auxiliaryInfo, which has no key. uid is added unconditionally, even when uuid
  // is empty.
  fun toPairList(): List<Pair<String, Any>> {
    val pairList = ArrayList<Pair<String, Any>>()
    pairList.add(Pair("uid", uuid))
    addIfNotNull(pairList, "sid", sessionId)
    addIfNotNull(pairList, "mdn", msisdn)
    addIfNotNull(pairList, "env", environment)
    addIfNotNull(pairList, "cid", appConfigId)
    addIfNotNull(pairList, "apv", apkVersion)
    addIfNotNull(pairList, "did", deviceId)
    addIfNotNull(pairList, "dm", deviceModel)
    addIfNotNull(pairList, "sop", operation)
    addIfNotNull(pairList, "rqp", requestProperties)
    // The check is needed because toString() on a null Long? gives the text "null", which would
    // reach the list and be parsed back by setProperty as 0 instead of leaving requestTime unset.
    if (requestTime != null) {
      addIfNotNull(pairList, "rqt", requestTime.toString())
    }
    addIfNotNull(pairList, "rpp", responseProperties)
    if (responseTime != null) {
      addIfNotNull(pairList, "rpt", responseTime.toString())
    }
    // status is sent as its numeric code, e.g. FAILURE becomes "1", which setProperty decodes back
    // through CallStatus.fromCode.
    status?.let { addIfNotNull(pairList, "rps", it.code.toString()) }
    // This key contains spaces, unlike the others; setProperty matches the same literal, so both
    // must change together.
    addIfNotNull(pairList, "Network Status Info", networkStatusInfo)
    addIfNotNull(pairList, "connst", connectionStatus)
    addIfNotNull(pairList, "conntp", connectionType)
    addIfNotNull(pairList, "crdcar", cardCarrier)
    addIfNotNull(pairList, "netcar", networkCarrier)
    addIfNotNull(pairList, "reqid", requestId)
    return pairList
  }

  /**
   * @return the requestId
   */
  fun getRequestId() = requestId

  // Precondition: requestTime must already be set, through the constructor or setProperty("rqt",
  // ...); otherwise !! throws NullPointerException.
  fun getRequestTimeMillis() = requestTime!!

  fun getResponseTime() = responseTime

  /**
   * @return the sessionId
   */
  fun getSessionId() = sessionId

  // Prints every field except auxiliaryInfo, with unset ones shown as null; toPairList, not this
  // text, is the form setProperty can read back.
  override fun toString(): String {
    return StringBuilder("GenericCallLog{")
        .append("UUID=$uuid")
        .append(", sessionId=$sessionId")
        .append(", MSISDN=$msisdn")
        .append(", applicationEnvironment=$environment")
        .append(", configAppId=$appConfigId")
        .append(", apkVersion=$apkVersion")
        .append(", deviceId=$deviceId")
        .append(", deviceModel=$deviceModel")
        .append(", genericOperation=$operation")
        .append(", genericRequestProperties=$requestProperties")
        .append(", genericRequestTimestamp=$requestTime")
        .append(", genericResponseProperties=$responseProperties")
        .append(", genericResponseTimestamp=$responseTime")
        .append(", genericCallStatus=$status")
        .append(", requestId=$requestId")
        .append(", connectionStatus=$connectionStatus")
        .append(", connectionType=$connectionType")
        .append(", cardCarrier=$cardCarrier")
        .append(", networkCarrier=$networkCarrier")
        .append(", networkStatusInfo=$networkStatusInfo")
        .toString()
  }

  fun setStatus(status: CallStatus?) {
    this.status = status
  }

  fun setRequestProperties(requestProperties: String?) {
    this.requestProperties = requestProperties
  }

  // Overwrites the connection fields from the given SMS status code and the telephony state.
  // cardCarrier joins the names from getSimCarrierNames with ", ", giving "" when there are none.
  // networkStatusInfo is assigned last because it is built from the two fields set first, e.g. a
  // label A and a type B give "A: B".
  fun populate(smsStatus: Int, context: Context) {
    connectionStatus = getSmsStatusLabel(smsStatus)
    connectionType = getNetworkTypeDescription(context)
    cardCarrier = getSimCarrierNames(context).joinToString()
    // A missing TelephonyManager or any exception while reading it yields null, which the next
    // step turns into "", so networkCarrier is never null after populate.
    val networkOperatorName = try {
      val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
      telephonyManager?.let { it.simOperatorName.toStringOrEmpty() }
    } catch (e: Exception) {
      null
    }
    networkCarrier = networkOperatorName ?: ""
    networkStatusInfo = "$connectionStatus: $connectionType"
  }

  // Sets the field named by a short key, the same keys toPairList emits; keys not listed are
  // ignored without error.
  @SuppressWarnings("MagicNumber")
  fun setProperty(propertyName: String, o: String?) {
    // Keys differ in how they treat input: sid through rqp, and rpp, assign o directly, so null
    // clears them; rqt and rpt ignore null and store 0 for text that is not a Long, e.g. "12x"
    // gives 0; rps ignores null and sets status to null for an unknown code, e.g. "9"; reqid,
    // connst, conntp, crdcar, netcar and Network Status Info ignore null and keep the old value;
    // uid stores "" for null.
    when (propertyName) {
      "sid" -> sessionId = o
      "mdn" -> msisdn = o
      "env" -> environment = o
      "cid" -> appConfigId = o
      "apv" -> apkVersion = o
      "did" -> deviceId = o
      "dm" -> deviceModel = o
      "sop" -> operation = o
      "rqp" -> requestProperties = o
      "rqt" -> o?.let { requestTime = o.toLongOrNull() ?: 0 }
      "rpp" -> responseProperties = o
      "rpt" -> o?.let { responseTime = o.toLongOrNull() ?: 0 }
      "rps" -> o?.let { status = CallStatus.fromCode(o.toIntOrNull()) }
      "reqid" -> o?.let { requestId = o }
      "uid" -> uuid = o ?: ""
      "connst" -> o?.let { connectionStatus = o }
      "conntp" -> o?.let { connectionType = o }
      "crdcar" -> o?.let { cardCarrier = o }
      "netcar" -> o?.let { networkCarrier = o }
      "Network Status Info" -> o?.let { networkStatusInfo = o }
    }
  }

  fun setResponseProperties(responseProperties: String?) {
    this.responseProperties = responseProperties
  }

  // Takes a non-null Long, so this setter cannot clear responseTime.
  fun setResponseTime(responseTime: Long) {
    this.responseTime = responseTime
  }

  // Compares every field, transient ones included, so two logs sharing a uuid are unequal once any
  // value differs, e.g. after only one of them has been through populate.
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is GenericCallLog) return false

    if (uuid != other.uuid) return false
    if (sessionId != other.sessionId) return false
    if (msisdn != other.msisdn) return false
    if (environment != other.environment) return false
    if (appConfigId != other.appConfigId) return false
    if (apkVersion != other.apkVersion) return false
    if (deviceId != other.deviceId) return false
    if (deviceModel != other.deviceModel) return false
    if (operation != other.operation) return false
    if (requestProperties != other.requestProperties) return false
    if (requestTime != other.requestTime) return false
    if (responseProperties != other.responseProperties) return false
    if (responseTime != other.responseTime) return false
    if (status != other.status) return false
    if (connectionStatus != other.connectionStatus) return false
    if (connectionType != other.connectionType) return false
    if (cardCarrier != other.cardCarrier) return false
    if (networkCarrier != other.networkCarrier) return false
    if (requestId != other.requestId) return false
    if (auxiliaryInfo != other.auxiliaryInfo) return false
    if (networkStatusInfo != other.networkStatusInfo) return false

    return true
  }

  // Combines the same fields as equals, so equal logs get equal hashes; null fields count as 0 and
  // the 31-based sum wraps on Int overflow without error.
  override fun hashCode(): Int {
    var result = uuid.hashCode()
    result = 31 * result + (sessionId?.hashCode() ?: 0)
    result = 31 * result + (msisdn?.hashCode() ?: 0)
    result = 31 * result + (environment?.hashCode() ?: 0)
    result = 31 * result + (appConfigId?.hashCode() ?: 0)
    result = 31 * result + (apkVersion?.hashCode() ?: 0)
    result = 31 * result + (deviceId?.hashCode() ?: 0)
    result = 31 * result + (deviceModel?.hashCode() ?: 0)
    result = 31 * result + (operation?.hashCode() ?: 0)
    result = 31 * result + (requestProperties?.hashCode() ?: 0)
    result = 31 * result + (requestTime?.hashCode() ?: 0)
    result = 31 * result + (responseProperties?.hashCode() ?: 0)
    result = 31 * result + (responseTime?.hashCode() ?: 0)
    result = 31 * result + (status?.hashCode() ?: 0)
    result = 31 * result + (connectionStatus?.hashCode() ?: 0)
    result = 31 * result + (connectionType?.hashCode() ?: 0)
    result = 31 * result + (cardCarrier?.hashCode() ?: 0)
    result = 31 * result + (networkCarrier?.hashCode() ?: 0)
    result = 31 * result + (requestId?.hashCode() ?: 0)
    result = 31 * result + (auxiliaryInfo?.hashCode() ?: 0)
    result = 31 * result + (networkStatusInfo?.hashCode() ?: 0)
    return result
  }
}
