/*
 * Adds onClickView, to which dispatchClick forwards clicks it accepts.
 */
package app.model.profile;

import android.view.View;

public interface ClickCallback extends View.OnClickListener {
    
    void onClickView(View v);
    
}
