/*
 * Declares the contract for a bundle with id, cost, calls, SMS, data and shortcode fields, plus a
 * generic key/value property list.
 */
package com.calmetra.ConfigurationManagerLib.entities;

import android.util.Pair;

import java.util.List;

public interface ConfigBundle {

    String PROPERTY_ID = "bundleId";
    String PROPERTY_COST = "cost";
    String PROPERTY_CALLS = "calls";
    String PROPERTY_SMS = "sms";
    String PROPERTY_DATA = "data";
    String PROPERTY_SHORTCODE = "shortcode";

    String getId();
    void setId(String id);

    /**
     * Cost is a boxed Float, so the signature allows null rather than defaulting to zero.
     */
    Float getCost();
    void setCost(Float cost);

    String getCalls();
    void setCalls(String calls);

    String getSms();
    void setSms(String sms);

    String getData();
    void setData(String data);

    String getShortcode();
    void setShortcode(String shortcode);

    List<Pair<String, Object>> getProperties();
    void setProperty(String key, String value);
}
