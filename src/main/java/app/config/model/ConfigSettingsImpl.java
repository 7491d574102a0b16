/*
 * Supplies fixed input limits and accepted contact characters as constants, plus a list of
 * numbered reasons that callers set and read by reference.
 */
package app.config.model;

import android.util.Pair;

import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings;

import java.util.ArrayList;
import java.util.List;

public class ConfigSettingsImpl implements ConfigSettings {
    public List<Pair<Integer, String>> sendMoneyToKenyaReasons;

    public String getContactAcceptedChars() {
        return "+1234567890";
    }

    public int getMaxAmountLength() {
        return 9;
    }

    public int getMaxBankLength() {
        return 9;
    }

    public int getMaxContactLength() {
        return 16;
    }

    public int getMaxReferenceLength() {
        return 100;
    }

    /**
     * A new empty list on each call, in line with setProperty, which keeps nothing.
     */
    public List<Pair<String, Object>> getProperties() {
        return new ArrayList();
    }

    public List<Pair<Integer, String>> getSendMoneyToKenyaReasons() {
        return this.sendMoneyToKenyaReasons;
    }

    /**
     * Accepts any name and value and discards them.
     */
    public void setProperty(String property, String value) {
    }

    public void setSendMoneyToKenyaReasons(List<Pair<Integer, String>> reasons) {
        this.sendMoneyToKenyaReasons = reasons;
    }
}
