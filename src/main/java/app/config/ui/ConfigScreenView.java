/*
 * Holds the state that one configuration screen view shares: its screen definition, form values
 * keyed by name, the container its content goes into, the hosting activity and the input form
 * controller. All fields are public and mutable, so callers set and read them directly.
 */
package app.config.ui;

import android.view.View;
import android.view.ViewGroup;

import app.config.input.InputFormController;
import app.ui.base.BaseActivity;

import com.calmetra.ConfigurationManagerLib.entities.ConfigScreen;

import java.util.Map;

import androidx.fragment.app.FragmentManager;

public class ConfigScreenView {
        public ConfigScreen screen;
        public Map<String, String> values;
        public ViewGroup contentContainer;
        public BaseActivity activity;
        public InputFormController formController;

        /**
         * Leaves every field null; callers must assign them before use.
         */
        public ConfigScreenView() {
        }

        /**
         * Of the arguments, only container, labelFormatter (as activity), validator (as formController) and values are stored;
         * screen stays null until assigned.
         */
        public ConfigScreenView(View view, ViewGroup toolbar, ViewGroup container, ViewGroup footer,
                                BaseActivity labelFormatter, FragmentManager userRepository,
                                InputFormController validator, Map<String, String> values) {
            this.contentContainer = container;
            this.activity = labelFormatter;
            this.formController = validator;
            this.values = values;
        }
    }
