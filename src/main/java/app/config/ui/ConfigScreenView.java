package app.config.ui;

import android.view.View;
import android.view.ViewGroup;

import app.config.input.InputFormController;
import app.ui.base.BaseActivity;

import com.calmetra.ConfigurationManagerLib.entities.ConfigScreen;

import java.util.Map;

import androidx.fragment.app.FragmentManager;

/**
 * Bundles a screen with its form values and the views and helpers that render it.
 */
public class ConfigScreenView {
        public ConfigScreen screen;
        public Map<String, String> values;
        public ViewGroup container;
        public BaseActivity labelFormatter;
        public InputFormController validator;

        public ConfigScreenView() {
        }

        /**
         * Of the arguments, only container, labelFormatter, validator and values are stored;
         * screen stays null until assigned.
         */
        public ConfigScreenView(View view, ViewGroup toolbar, ViewGroup container, ViewGroup footer,
                                BaseActivity labelFormatter, FragmentManager userRepository,
                                InputFormController validator, Map<String, String> values) {
            this.container = container;
            this.labelFormatter = labelFormatter;
            this.validator = validator;
            this.values = values;
        }
    }
