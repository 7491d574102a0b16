/*
 * Declares read access to length limits, accepted contact characters and a list of integer/string
 * pairs for send-money reasons, plus property setters. The limits are primitive ints, so they can
 * never be null.
 */
package com.calmetra.ConfigurationManagerLib.entities;

import android.util.Pair;

import java.util.List;

public interface ConfigSettings {

    String getContactAcceptedChars();
    int getMaxReferenceLength();
    int getMaxContactLength();
    int getMaxAmountLength();
    int getMaxBankLength();
    List<Pair<String, Object>> getProperties();
    List<Pair<Integer, String>> getSendMoneyToKenyaReasons();

    void setSendMoneyToKenyaReasons(List<Pair<Integer, String>> sendMoneyToKenyaReasons);
    void setProperty(String key, String value);
}
