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
			if (CommonUtils.isPlainTextAllowed(controller.host)
					&& "$PIN_CODE".equals(controller.inputModule.getValueName()))
			{
				settings.storeValue("$PIN_CODE_PLAIN_TEXT", pin);
			}

			// Store the value locally unless the server encrypts it.
			if (!Boolean.TRUE.equals(controller.inputModule.isServerEncrypted()))
			{
				if ("$PIN_CODE".equals(controller.inputModule.getValueName()))
				{
					pin = CommonUtils.encodePin(controller.host, pin);
				}
				settings.storeValue(fieldName, pin);
			}

			controller.moduleValues.put(controller.inputModule, String.valueOf(pin));
			controller.presenter.submitForm(controller.host, controller.inputModule,
					controller.moduleValues, controller.extraValues, true);
		}

	}

}
