/*
 * Click listener for support contacts that calls NavigationHelper with the target as Context. Code
 * 0 dials local support, 1 opens web chat, 2 dials customer care, 3 Tanzania support and 4 English
 * support. Other codes throw NullPointerException.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import app.navigation.NavigationHelper;

public final class SupportClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    /**
     * target is cast to Context on each click, so it must be one, such as an activity.
     */
    public SupportClickListener(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i == 4) {
                            NavigationHelper.instance.dialEnglishSupport((Context) this.target);
                            return;
                        }
                        throw null;
                    }
                    NavigationHelper.instance.dialTanzaniaSupport((Context) this.target);
                    return;
                }
                NavigationHelper.instance.dialCustomerCare((Context) this.target);
                return;
            }
            NavigationHelper.instance.openWebChat((Context) this.target);
            return;
        }
        NavigationHelper.instance.dialLocalSupport((Context) this.target);
    }
}
