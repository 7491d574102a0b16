package com.calmetra.ConfigurationManagerLib.entities.modules.options;

import android.util.Pair;

import java.util.List;

/**
 * Options for a text module.
 */
public interface ConfigTextModuleOptions extends ConfigModuleOptions {

    /**
     * Key for the label option
     */
    String PROPERTY_LABEL = "label";

    /**
     * Key for the align option
     */
    String PROPERTY_ALIGN = "align";

    /**
     * @return label
     */
    String getLabel();

    /**
     * Sets label option
     *
     * @param label label
     */
    void setLabel(String label);

    /**
     * @return align
     */
    String getAlign();

    /**
     * Sets align option
     *
     * @param align align
     */
    void setAlign(String align);

    /**
     * Re-declared from ConfigModuleOptions. PROPERTY_LABEL shares the string "label" with
     * ConfigInputModuleOptions.PROPERTY_INPUT_LABEL.
     */
    @Override
    List<Pair<String, Object>> getProperties();

    /**
     * Values arrive as strings, keyed by the PROPERTY_* constants above.
     */
    @Override
    void setProperty(String key, String value);
}
