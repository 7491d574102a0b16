/*
 * Carries the generic HashMap type that Gson needs for deserialization.
 */
package app.qrpayment

import com.google.gson.reflect.TypeToken

class StringMapTypeToken : TypeToken<HashMap<String, String>>()
