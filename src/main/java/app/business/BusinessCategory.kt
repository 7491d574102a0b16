/*
 * Lists business categories, each paired with a fixed tag string.
 */
package app.business

enum class BusinessCategory(val tag: String) {
    FEATURED                ("Featured"),
    DSTV                    ("DStv")
}
