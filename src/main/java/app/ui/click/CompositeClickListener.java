package app.ui.click;

import android.view.View;

import com.calmetra.android.ui.componentsLib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Composite implementation of {@link View.OnClickListener} to execute multiple actions when a
 * click event is triggered on a view.
 *
 */

public class CompositeClickListener implements View.OnClickListener {

    public List<View.OnClickListener> listeners = new ArrayList<>();

    @Override
    public void onClick(View v) {
        // Listeners run in list order, and an empty list only clears the marker. From the second
        // listener on, the marker reads true. If a listener throws, the marker is not reset.
        for (View.OnClickListener listener : listeners) {
            listener.onClick(v);
            v.setTag(R.id.tag_is_from_composite_view_on_click_listener, true);
        }

        // Reset the composite click marker once all listeners have run
        v.setTag(R.id.tag_is_from_composite_view_on_click_listener, false);
    }
}
