package app.event;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.config.CommonUtils;
import app.config.event.ConfigEvent;
import app.config.input.InputFormController;
import app.config2.Settings2;
import app.manager.AppManager;
import app.util.buffer.CharArrayHolder;

/**
 * Events handler for submit events on authentication
 */
public class PinSubmitHandler implements ConfigEvent
{

	//Reference to input form controller
	public final InputFormController controller;

	//Determines the pin field name that will be used to store the value
	public final String fieldName;


	public PinSubmitHandler(String fieldName, InputFormController controller)
	{
		this.fieldName = fieldName;
		this.controller = controller;

	}


	/**
	 * Handles the security pin
	 *
	 * @param holder
	 * 		the character array with the pin
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleEvent(CharArrayHolder holder)
	{
		if (controller != null)
		{
			char[] pin = holder.chars;
			Settings2 settings = AppManager.getInstance().userSession;

			// Keep a plain text copy of the pin when allowed.
			if (CommonUtils.isPlainTextAllowed(controller.activity)
					&& "$PIN_CODE".equals(controller.currentModule.getValueName()))
			{
				settings.storeValue("$PIN_CODE_PLAIN_TEXT", pin);
			}

			// Store the value locally unless the server encrypts it.
			if (!Boolean.TRUE.equals(controller.currentModule.isServerEncrypted()))
			{
				if ("$PIN_CODE".equals(controller.currentModule.getValueName()))
				{
					pin = CommonUtils.encodePin(controller.activity, pin);
				}
				settings.storeValue(fieldName, pin);
			}

			controller.moduleValues.put(controller.currentModule, String.valueOf(pin));
			controller.submitListener.onFormSubmitted(controller.activity, controller.currentModule,
					controller.moduleValues, controller.submitParams, true);
		}

	}

}
