package app.config.input;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvoza.mpesa.R;
import com.calmetra.ConfigurationManagerLib.entities.ConfigItem;
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigInputModule;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.config.CommonUtils;
import app.config.event.ConfigEvent;
import app.model.profile.ClickCallback;
import app.model.profile.InputModuleListener;
import app.model.profile.Marker;
import app.util2.AppUtils;

/**
 * Controller for {@link ConfigInputModule} components.<br>
 * The instances of this class are responsible for handling the ConfigInputModule views displayed
 * in screens.
 */
public class SimpleInputController implements TextWatcher, View.OnFocusChangeListener, ConfigEvent,
		ClickCallback
{

	// Parent controller.
	public InputFormController parentController;

	// Event callback for module focus.
	public InputModuleListener mFocusCallback;

	// Input module data.
	public ConfigInputModule<ConfigItem> inputModule;

	// Parent controller supporting the event callback.
	public Marker<String> mController;

	// Values to be formatted in default value element
	public Map<String, String> mPlaceholders;

	// Layout resources (used for visibility update).
	public View rootView;
	public View mInputLayout;
	public TextView mInputView;

	// =========================================================================================//
	// Constructor & Initializers
	// =========================================================================================//

	public SimpleInputController()
	{
	}

	public SimpleInputController(ConfigInputModule module, InputFormController controller)
	{
		// Instantiate the input module and set the controller reference.
		inputModule = module;
		mController = controller;
		mFocusCallback = controller;
		parentController = controller;

		module.getTransformationParams();

	}

	public void bindView(View view)
	{
		rootView = view;
		mInputLayout = view.findViewById(R.id.InputLayout);
		mInputView = (TextView) view.findViewById(R.id.InputView);
		mInputView.addTextChangedListener(this);
		mInputView.setOnFocusChangeListener(this);
		mInputView.setOnClickListener(this);
	}

	public String getControllerName()
	{
		return "SimpleInputController";
	}

	/**
	 * Checks the current editable and sync it with the parent controller.<br>
	 * If the desired input length is met, the entry is signaled by passing the focus to the next
	 * available input view.
	 *
	 * @param editable
	 * 		the current text
	 */
	@Override
	public void afterTextChanged(Editable editable)
	{

		// Check the current input length.
		String inputValue = String.valueOf(editable);
		Integer length = inputModule.getLength();
		if (length != null && inputValue.length() > length &&
				inputModule.getInputType() != ConfigInputModule.InputType.AMOUNT)
		{

			// Not supposed to go above the found length.
			inputValue = inputValue.substring(0, length);
			CommonUtils.setTextViewText(mInputView, inputValue);
			return;
		}

		if (length != null && inputValue.length() == length)
		{

			// Update the stored value with the current input and refresh the submit view state.
			InputFormController formController = (InputFormController) mController;
			formController.moduleValues.put(inputModule, inputValue);
			View submitView = formController.confirmButton;
			if (submitView != null)
			{
				submitView.setEnabled(formController.allValid());
			}

			// Move the focus to the next in sequence input (if any) and scroll to it.
			inputModule.getPosition();
			Activity activity = formController.host;
			if (activity != null)
			{
				View currentFocus = activity.getCurrentFocus();
				if (currentFocus != null)
				{
					View nextView = currentFocus.focusSearch(View.FOCUS_DOWN);
					if (nextView != null)
					{
						nextView.requestFocus();
						View parentLayout = (View) nextView.getTag(R.id.tag_let_parent_layout);
						if (parentLayout != null)
						{
							ViewParent parent = formController.containerView.getParent();
							if (!(parent instanceof ScrollView))
							{
								formController.containerView.scrollTo(0, parentLayout.getTop());
							}
							else
							{
								((ScrollView) parent).smoothScrollTo(0, parentLayout.getTop());
							}
						}
					}
				}
			}
		}
		else
		{

			// Update the stored value with the current state of the input view.
			((InputFormController) mController).setValue(inputValue, inputModule);
		}
	}

	/**
	 * Necessary override abstract method.
	 */
	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
	{
		// Not used (required override).
	}

	/**
	 * Necessary override abstract method.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Not used (required override).
	}

	/**
	 * Update the visibility of this component according to the received trigger.
	 *
	 * @param trigger
	 * 		the modules trigger received
	 */
	public void updateVisibility(String trigger)
	{

		// Check if the incoming trigger correspond to this owner's module.
		List<String> mOwnerTriggers =
				inputModule.getOwnerTriggers();
		if (AppUtils.sizeOfCollection(mOwnerTriggers) > 0 && mOwnerTriggers.contains(trigger))
		{

			// Display the layout and apply the default value.
			CommonUtils.setViewVisibility(rootView, View.VISIBLE);
			applyDefaultValue(true);

			// Update the parent controller.
			unregisterFromController();

			// Find the position of the currently focused view.
			int tag = Integer.MAX_VALUE;

			if (rootView.getContext() instanceof Activity)
			{
				Activity act = (Activity) rootView.getContext();
				View currentFocus = act.getCurrentFocus();
				if (currentFocus != null)
				{
					try
					{
						if (currentFocus.getTag() instanceof Integer)
						{
							tag = Integer.parseInt(currentFocus.getTag().toString());
						}
					}
					catch (NumberFormatException e)
					{
						// Keep the default position.
						tag = Integer.MAX_VALUE;
					}
				}
			}

			if (tag > inputModule.getPosition())
			{
				// Put the focus on the view.
				mInputView.setTag(inputModule.getPosition());
				rootView.requestFocus();
			}
		}
		else
		{

			// Need to hide the layout, reset the default value and update the parent.
			rootView.clearFocus();
			CommonUtils.setViewVisibility(rootView, View.GONE);
			applyDefaultValue(false);
			registerWithController();
		}
	}

	/**
	 * Applies the default value of the {@link ConfigInputModule} to the input view when the view
	 * is being hidden.<br/>
	 * If placeholder values are set, they are applied to the default value first.
	 *
	 * @param isVisible
	 * 		indicates whether the view is being displayed or hidden
	 */
	public void applyDefaultValue(boolean isVisible)
	{

		// Only a hidden view gets the default value.
		if (!isVisible)
		{
			Context context = rootView.getContext();
			String defaultValue = inputModule.getDefaultValue();

			boolean applyPlaceholder = AppUtils.sizeOfMap(mPlaceholders) > 0;
			// completes any available information inside the default value.
			if (applyPlaceholder)
				defaultValue = b.f.a.c.e.o.a_2.fillPlaceholders(defaultValue, mPlaceholders, context);

			// Sets the text.
			if (TextUtils.isEmpty(defaultValue))
			{
				CommonUtils.setTextViewText(mInputView, "");
			}
			else
			{
				CommonUtils.setTextViewText(mInputView, defaultValue);
			}
		}
	}

	/**
	 * Registers this module as non-mandatory.
	 */
	public final void registerWithController()
	{
		InputFormController parentController = this.parentController;
		if (parentController != null)
		{
			ConfigInputModule<ConfigItem> module = inputModule;
			if (module != null)
			{
				parentController.skippedModules.add(module);
				View submitView = parentController.confirmButton;
				if (submitView != null)
				{
					submitView.setEnabled(parentController.allValid());
				}
			}
		}
	}

	/**
	 * Unregisters this module from controller's list.
	 */
	public final void unregisterFromController()
	{
		InputFormController parentController = this.parentController;
		if (parentController != null)
		{
			ConfigInputModule<ConfigItem> module = inputModule;
			if (module != null)
			{
				parentController.skippedModules.remove(module);
				View submitView = parentController.confirmButton;
				if (submitView != null)
				{
					submitView.setEnabled(parentController.allValid());
				}
			}
		}
	}

	// =========================================================================================//
	// Handlers
	// =========================================================================================//

	/**
	 * Handles the {@link InputEvent} bus events, mainly used for input visibility management. <br>
	 * The ownership of the event will always be checked prior to handling it.
	 *
	 * @param event
	 * 		the event
	 */
	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleInputControllerEvent(InputEvent event)
	{
		if (event == null)
		{
			return;
		}

		// Check ownership.
		String moduleOwner = inputModule.getOwner();
		if (event.owner != null && event.owner.equalsIgnoreCase(moduleOwner))
		{
			updateVisibility(event.trigger);
		}
	}

	// =========================================================================================//
	// Event Listeners
	// =========================================================================================//

	@Override
	public void onClick(View view)
	{
		if (view == mInputView)
		{
			// Check if there is a callback set.
			if (mFocusCallback != null)
			{
				mFocusCallback.onModuleHidden(inputModule);
			}
		}
	}

	/**
	 * Called when the focus is changed on the current input view.
	 *
	 * @param view
	 * 		the input view
	 * @param hasFocus
	 * 		whether the focus is on, or not
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus)
	{

		// Notify focus events.
		if (mFocusCallback == null)
		{
			inputModule.getId();
		}
		else
		{
			if (view == mInputView && hasFocus)
			{
				mFocusCallback.onModuleHidden(inputModule);
			}
			else
			{
				mFocusCallback.onModuleShown(inputModule);
			}
		}
	}

	/**
	 * Empty override method. Must be overridden by the component that extends {@link
	 * SimpleInputController}, if needed.
	 */
	@Override
	public void onClickView(View view)
	{
		// Not used (can be overridden).
	}

	// =========================================================================================//
	// Inner Classes
	// =========================================================================================//

	/**
	 * POJO class that do not imply inheritance with any other event type.
	 */
	public static class InputEvent
	{

		// Event data.
		public String owner;
		public String trigger;
	}
}
