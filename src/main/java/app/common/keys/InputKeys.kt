package app.common.keys

/**
 * Value names of input modules whose value is shared between screens, so their field is filled from
 * the parsed SMS whatever screen shows it. The first commit names no such value, so none is listed.
 */
object InputKeys {
    @JvmField
    val sharedValueNames: Array<String> = arrayOf()
}
