/*
 * Click listener that forwards a tap to AppRatingDialog.handleButtonClick, choosing the rating
 * screen's button by action code: 0 for the primary button, 1 for the secondary one.
 */
package unnamed;

import android.view.View;

import app.rating.AppRatingDialog;
import app.rating.AppRatingScreen;

public final class BindClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;
    public final Object argument;

    /**
     * target must be the AppRatingDialog and argument its AppRatingScreen; the casts run only at
     * click time and throw ClassCastException otherwise.
     */
    public BindClickListener(int i, Object obj, Object obj2) {
        this.action = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        if (i != 0) {
            if (i == 1) {
                AppRatingDialog.handleButtonClick((AppRatingDialog) this.target, ((AppRatingScreen) this.argument).secondaryButton);
                return;
            }
            // Any other action code throws a NullPointerException.
            throw null;
        }
        AppRatingDialog.handleButtonClick((AppRatingDialog) this.target, ((AppRatingScreen) this.argument).primaryButton);
    }
}
