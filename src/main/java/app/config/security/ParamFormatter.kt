/*
 * Joins a pair as key=value, e.g. ("a", "1") gives a=1.
 */
package app.config.security

object ParamFormatter :  (Pair<String, String>) -> String {
    override fun invoke(tuple: Pair<String, String>): String {
        return  "${tuple.component1()}=${tuple.component2()}"
    }
}
