/*
 * Value-equal record pairing a language name and code with an integer icon.
 */
package app.language.model

data class LanguageItem(val name  : String, val  icon  : Int, val code : String  )
