package app.model.profile;

import android.view.View;

import app.config.event.ConfigEvent;
import app.event.result.AccountEvent;
import app.network.task.SdkListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This class enables the view given upon receiving an {@link AccountEvent} or a {@link SdkListener.ActionResult}
 */
public class ViewEnabler implements ConfigEvent {

    public View view;

    public ViewEnabler(View view) {
        this.view = view;
    }

    /**
     * Sticky, so an event posted before registration still enables the view. Runs on the main
     * thread because it touches the view.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleEvent(final AccountEvent event) { view.setEnabled(true);}

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleEvent(final SdkListener.ActionResult event) { view.setEnabled(true); }

}
