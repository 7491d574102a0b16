/*
 * InputFilter that keeps only the characters in the given string. It returns null to accept the
 * input as it is, and otherwise removes the rejected characters.
 */
package app.ui.filter

import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned

class CharacterWhitelistFilter(validCharacters: String) : InputFilter {
    private val allowedChars: CharArray

    init {
        allowedChars = validCharacters.toCharArray()
    }

    private fun isAllowed(c: Char): Boolean {
        // Scans from the end of the array. With an empty whitelist, every character is rejected.
        var i = allowedChars.size
        do {
            i--
            if (i < 0)
                return false
        } while (allowedChars[i] != c)

        return true
    }

    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        if (source == null) return source
        var i = start

        while (i < end) {
            if (!isAllowed(source[i]))
                break

            i++
        }

        return when {
            i == end -> null
            end - start == 1 -> ""
            else -> SpannableStringBuilder(source, start, end).apply {
                // Deletes from the end so that lower indices stay valid. For example, with source
                // "a#b$" and whitelist "ab", i stops at 1, and deleting index 3 and then index 1
                // gives "ab".
                for (j in end - start - 1 downTo i - start) {
                    if (!isAllowed(source[start + j])) {
                        delete(j, j + 1)
                    }
                }
            }
        }
    }
}
