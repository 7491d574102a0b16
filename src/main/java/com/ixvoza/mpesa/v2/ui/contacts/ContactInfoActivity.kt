/*
 * Shows a ContactLimitDialog under a toolbar. newIntent packs the contact type and the current and
 * maximum sizes as extras. onCreate copies them into the dialog's arguments, picks a ScreenName
 * for its customTag and places the dialog in the layout container.
 */
package com.ixvoza.mpesa.v2.ui.contacts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import app.analytics.ScreenName
import app.config.CommonUtils
import app.bundle.action.ContactBean
import app.ui.TimeoutActivity
import app.contacts.ContactLimitDialog
import com.ixvoza.mpesa.R

class ContactInfoActivity: TimeoutActivity() {
    companion object {
        /**
         * Both sizes default to -1 when the caller leaves them out.
         */
        fun newIntent(
            context: Context,
            contactType: ContactBean.ContactType,
            currentSize: Int = -1,
            maxSize: Int = -1
        ) = Intent(context, ContactInfoActivity::class.java).apply {
            putExtra("contact_type", contactType)
            putExtra("current_size", currentSize)
            putExtra("max_size", maxSize)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_empty_toolbar)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(false)

        // A missing contact_type extra makes this cast throw, and newIntent always sets one.
        val contactType = intent.getSerializableExtra("contact_type") as ContactBean.ContactType
        val currentSize = intent.getIntExtra("current_size", -1)
        val maxSize = intent.getIntExtra("max_size", -1)

        val dialog = ContactLimitDialog()
        val bundle = Bundle()
        bundle.putInt("current_size", currentSize)
        bundle.putInt("max_size", maxSize)
        CommonUtils.putEnum(bundle, "contact_type", contactType)
        dialog.arguments = bundle

        // The screen name follows the contact type and size limit stored in the dialog arguments
        val dialogArguments = dialog.arguments
        val dialogContactType = if (dialogArguments != null) {
            // The value is read back as an int, where Bundle.getInt gives 0 when the key is
            // missing or holds another type, and a negative value falls back to CONTACT.
            val ordinal = dialogArguments.getInt("contact_type")
            if (ordinal >= 0) ContactBean.ContactType.values()[ordinal] else ContactBean.ContactType.CONTACT
        } else {
            null
        }
        // Example: max_size -1 with CONTACT gives FavouriteContactsLimitDialog, while max_size 20
        // with any other type gives FavouriteOrganizationsNearLimitDialog.
        dialog.customTag = (
            if (dialog.arguments?.getInt("max_size") == -1) {
                if (dialogContactType == ContactBean.ContactType.CONTACT) ScreenName.FavouriteContactsLimitDialog.name
                else ScreenName.FavouriteOrganizationsLimitDialog.name
            } else {
                if (dialogContactType == ContactBean.ContactType.CONTACT) ScreenName.FavouriteContactsNearLimitDialog.name
                else ScreenName.FavouriteOrganizationsNearLimitDialog.name
            }
        )

        // commit schedules the replace on the main thread rather than running it at once.
        supportFragmentManager.beginTransaction().replace(
            R.id.container,
            dialog
        ).commit()
    }

}
