/*
 * Click listener for a business contact row, passing the ContactBean held as argument to the view
 * holder's listener. Code 0 requests the contact's info and code 1 reports the contact as clicked.
 * Other codes throw NullPointerException.
 */
package unnamed;

import android.view.View;

import app.bundle.action.ContactBean;
import app.contacts.list.BusinessViewHolder;

public final class ListItemClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;
    public final Object argument;

    /**
     * Casts happen only at click time, so a wrong target or argument type surfaces then.
     */
    public ListItemClickListener(int i, Object obj, Object obj2) {
        this.action = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        if (i != 0) {
            if (i == 1) {
                ((BusinessViewHolder) this.target).getListener().onContactClicked((ContactBean) this.argument);
                return;
            }
            throw null;
        }
        ((BusinessViewHolder) this.target).getListener().onContactInfoRequested((ContactBean) this.argument);
    }
}
