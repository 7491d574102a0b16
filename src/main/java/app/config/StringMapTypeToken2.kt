package app.config

import com.google.gson.reflect.TypeToken

/**
 * Gson type of a JSON object read as a map from names to values.
 */
class StringMapTypeToken2 : TypeToken<HashMap<String, Any>>()
