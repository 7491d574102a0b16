/*
 * Holds a points value as text in a data class.
 */
package app.mpesa.points

data class SyviNo(val points: String)
