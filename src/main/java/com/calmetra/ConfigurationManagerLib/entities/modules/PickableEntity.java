/*
 * Declares an entity identified by a code, with a label, an icon URL and generic key/value
 * properties.
 */
package com.calmetra.ConfigurationManagerLib.entities.modules;

import android.util.Pair;

import java.util.List;

public interface PickableEntity {
    String getCode();
    String getLabel();
    String getUrlIcon();

    void setCode(String code);
    void setLabel(String label);
    void setUrlIcon(String urlIcon);

    List<Pair<String, Object>> getProperties();
    void setProperty(String key, String value);
}
