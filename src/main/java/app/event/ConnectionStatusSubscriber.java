/*
 * Reacts to ConfigToggle bus events by driving the helper held in the PerfManager singleton's
 * traceConfig. An enabled toggle either registers the phone listener or moves the helper's state
 * from 3 to 2. A disabled toggle moves the state from 2 back to 3.
 */
package app.event;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.banking.request.session.WitHttpsConnector;
import app.config.PerfManager;
import app.config.core.BaseActionHandler;
import app.config.event.ConfigEvent;
import app.config3.ConfigToggle;

/**
 * Event bus subscriber class for <code>ConnectionStatus</code> events.
 */
public class ConnectionStatusSubscriber implements ConfigEvent
{

	/**
	 * The subscription is sticky, so a subscriber registered after the post still receives the
	 * latest ConfigToggle, and the handler runs off the main thread.
	 */
	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
	public void handleConnectionStatusChangedEvent(ConfigToggle event)
	{
		PerfManager perfManager = PerfManager.getInstance();
		// With no manager or no traceConfig, the event is dropped without any effect.
		if (perfManager == null)
		{
			return;
		}

		BaseActionHandler traceConfig = perfManager.traceConfig;
		if (traceConfig == null)
		{
			return;
		}

		// Current connection state.
		boolean syncConnection = event.enabled;

		WitHttpsConnector sdkHelper = traceConfig.sdkHelper;
		if (syncConnection)
		{
			if (sdkHelper == null)
			{
				traceConfig.registerPhoneListener();
			}
			else
			{

				// Check the SDK current state.
				int state = sdkHelper.state;
				// Other states are left unchanged; for example, state 1 with an enabled toggle
				// changes nothing.
				if (state == 0)
				{
					// Listen for phone states.
					traceConfig.registerPhoneListener();
				}
				else if (state == 3)
				{
					sdkHelper.setState(2);
				}
			}
		}
		else
		{
			// Only state 2 is switched back, so enabled and disabled events toggle the state
			// between 3 and 2.
			if (sdkHelper != null && sdkHelper.state == 2)
			{
				sdkHelper.setState(3);
			}
		}
	}
}
