/*
 * Declares the contract for a configured screen: id, title, operation, a terms-and-conditions flag
 * and a list of modules, with generic key/value properties.
 */
package com.calmetra.ConfigurationManagerLib.entities;

import android.util.Pair;

import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigModule;

import java.util.List;

public interface ConfigScreen {

    String PROPERTY_REQUIRES_TERMS_CONDITIONS = "requiresTermsConditions";
    String PROPERTY_OPERATION = "operation";

    String getId();
    void setId(String id);

    String getTitle();
    void setTitle(String title);

    String getOperation();
    void setOperation(String operation);

    Boolean requiresTermsAndConditions();
    void setRequiresTermsAndConditions(Boolean required);

    /**
     * The wildcard list type lets an implementation return a list of any ConfigModule subtype.
     */
    List<? extends ConfigModule> getModules();
    void setModules(List<? extends ConfigModule> modules);

    List<Pair<String, Object>> getProperties();
    void setProperty(String key, String value);
}
