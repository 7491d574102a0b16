/*
 * Click listener for a language row that passes its LanguageItem to the selection listener of the
 * view holder's adapter. Codes 0 and 1 make the same call; any other code throws
 * NullPointerException.
 */
package unnamed;

import android.view.View;

import app.language.model.LanguageItem;
import app.settings.language.LanguageAdapter;

public final class ItemClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;
    public final Object argument;

    /**
     * target must be a LanguageViewHolder and argument a LanguageItem; the casts fail at click
     * time otherwise.
     */
    public ItemClickListener(int i, Object obj, Object obj2) {
        this.action = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        if (i != 0) {
            if (i == 1) {
                ((LanguageAdapter.LanguageViewHolder) this.target).adapter.listener.onLanguageSelected((LanguageItem) this.argument);
                return;
            }
            throw null;
        }
        ((LanguageAdapter.LanguageViewHolder) this.target).adapter.listener.onLanguageSelected((LanguageItem) this.argument);
    }
}
