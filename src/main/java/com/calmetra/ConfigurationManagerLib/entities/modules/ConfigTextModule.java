/*
 * Extends the base module with a label and an alignment string, and redeclares the generic
 * property accessors without changing them.
 */
package com.calmetra.ConfigurationManagerLib.entities.modules;

import android.util.Pair;

import java.util.List;

public interface ConfigTextModule extends ConfigModule {
    String getLabel();
    String getAlign();

    void setLabel(String label);
    void setAlign(String align);

    @Override
    void setProperty(String key, String value);
    @Override
    List<Pair<String, Object>> getProperties();
}
