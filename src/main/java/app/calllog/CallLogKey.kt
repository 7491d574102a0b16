/*
 * Fixed key names for call log property maps, each exposed through key.
 */
package app.calllog

enum class CallLogKey(val key: String) {
  ELAPSED_TIME("elapsedTime"),

  TITLE("title"),

  STATUS("status"),

  REASON("reason"),

  AMOUNT("amount"),

  FEES("fees"),

  TRANSACTION_TYPE("transactionType"),

  RECEIVER("receiver"),

  LANGUAGE_CODE("languageCode"),
}
