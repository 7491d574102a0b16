package app.common

import android.content.Context

/**
 * Helpers for HTML content shown in web views.
 */
object HtmlUtils {

    /**
     * Returns the given HTML as a full document. Content that is already a document is returned
     * unchanged; a fragment is placed in the body of a UTF-8 document whose text direction follows
     * the context's layout direction.
     */
    fun withHtmlDocument(context: Context, html: String): String {
        if (html.contains("<html", ignoreCase = true)) {
            return html
        }
        val direction = if (context.resources.configuration.layoutDirection == android.view.View.LAYOUT_DIRECTION_RTL) "rtl" else "ltr"
        return "<!DOCTYPE html><html dir=\"$direction\"><head><meta charset=\"UTF-8\">" +
            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head>" +
            "<body>$html</body></html>"
    }
}
