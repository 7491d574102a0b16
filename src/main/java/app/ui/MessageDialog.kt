/*
 * Shows an alert dialog whose title, message, detail text, three optional buttons and cancelable
 * flag are given as strings or as string resource ids. The resource constructor turns the ids into
 * strings and hands them to the primary constructor. onCreate then pushes the stored values into
 * the dialog just before the AlertDialog builds its layout.
 */
package app.ui

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import app.config.fromHtmlCompat
import com.ixvoza.mpesa.R

/**
 * Simple message dialog
 */
class MessageDialog(
    context: Context,
    private var title: String? = null,
    private var message: String? = null,
    private var detailMessage: String? = null,
    private var positiveButtonText: String? = null,
    private var positiveListener: DialogInterface.OnClickListener? = null,
    private var neutralButtonText: String? = null,
    private var neutralListener: DialogInterface.OnClickListener? = null,
    private var negativeButtonText: String? = null,
    private var negativeListener: DialogInterface.OnClickListener? = null,
    private var cancelable: Boolean? = true
) : AlertDialog(context, R.style.AlertDialogTheme) {

    /**
     * Resolves each resource id with context.getString. A non-null titleRes or messageRes wins
     * over the plain title or message, so passing both shows the resource text. Detail and button
     * texts come only from ids, so without an id that text stays null.
     */
    constructor(
        context: Context,
        title: String? = null,
        titleRes: Int? = null,
        message: String? = null,
        messageRes: Int? = null,
        detailMessageRes: Int? = null,
        positiveButtonTextRes: Int? = null,
        positiveListener: DialogInterface.OnClickListener? = null,
        neutralButtonTextRes: Int? = null,
        neutralListener: DialogInterface.OnClickListener? = null,
        negativeButtonTextRes: Int? = null,
        negativeListener: DialogInterface.OnClickListener? = null,
        cancelable: Boolean? = true
    ) : this(
        context,
        titleRes?.let { context.getString(it) } ?: title,
        messageRes?.let { context.getString(it) } ?: message,
        detailMessageRes?.let { context.getString(it) },
        positiveButtonTextRes?.let { context.getString(it) },
        positiveListener,
        neutralButtonTextRes?.let { context.getString(it) },
        neutralListener,
        negativeButtonTextRes?.let { context.getString(it) },
        negativeListener,
        cancelable
    )


    /**
     * Values are set before super.onCreate so they are already in place when AlertDialog installs
     * its content there.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        title?.let {
            setTitle(it.fromHtmlCompat())
        }
        message?.let {
            setMessage(it.fromHtmlCompat())
        }
        // A detail message replaces the message set above and is shown without HTML parsing; for
        // example, message "<b>Hi</b>" with detail "Try later" displays only the plain "Try
        // later".
        detailMessage?.let {
            setMessage(it)
        }
        // A button is added only when both its text and its listener are set; either one alone
        // shows no button.
        if (positiveButtonText != null && positiveListener != null) {
            setButton(BUTTON_POSITIVE, positiveButtonText, positiveListener)
        }
        if (neutralButtonText != null && neutralListener != null) {
            setButton(BUTTON_NEUTRAL, neutralButtonText, neutralListener)
        }
        if (negativeButtonText != null && negativeListener != null) {
            setButton(BUTTON_NEGATIVE, negativeButtonText, negativeListener)
        }
        // A null flag leaves the dialog's default cancel behaviour unchanged.
        cancelable?.let {
            setCancelable(it)
        }
        super.onCreate(savedInstanceState)
    }
}
