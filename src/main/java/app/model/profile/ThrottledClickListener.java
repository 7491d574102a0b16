package app.model.profile;

import android.view.View;

import app.contacts.sync.ContactsCoordinator;
import app.manager.AppManager;

import com.ixvoza.mpesa.R;

/**
 * Extend this class to add click throttling: a click within 450 ms of the last accepted one is ignored, unless the
 * view is tagged as clicked from a composite view's click listener.
 */
public abstract class ThrottledClickListener implements ClickCallback {

    /**
     * The window is shared through the reporter's lastUpdate, so an accepted click throttles
     * clicks on every view. With no reporter, every click passes.
     */
    public static void dispatchClick(View view, ClickCallback callback) {
        ContactsCoordinator contacts = AppManager.getInstance().reporter;
        if (contacts != null) {
            boolean isFromCompositeViewOnClickListener =
                    Boolean.TRUE.equals((Boolean) view.getTag(R.id.tag_is_from_composite_view_on_click_listener));

            boolean ignore;
            // Composite-view clicks always pass and also restart the 450 ms window.
            if (isFromCompositeViewOnClickListener || (System.currentTimeMillis() - contacts.lastUpdate) >= 450) {
                ignore = false;
                contacts.lastUpdate = System.currentTimeMillis();
            }
            else {
                ignore = true;
            }
            if (ignore) return;
        }

        callback.onClickView(view);
    }

    @Override
    public final void onClick(View v) {
        ThrottledClickListener.dispatchClick(v, this);
    }
}
