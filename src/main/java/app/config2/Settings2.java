package app.config2;

import android.content.Context;
import android.util.Pair;

import app.banking.model.AccountInfo;
import app.bundle.action.ActionListItem;
import app.bundle.action.ContactBean;
import app.bundle.action.DiscoverCard;
import app.bundle.action.DynamicScreenItem;
import app.bundle.action.InvitesEntry;
import app.bundle.action.KeyValue;
import app.bundle.action.MiniAppLocalInfo;
import app.bundle.action.UserNetworks;
import app.calllog.GenericCallLog;
import app.data.recent.ActivationCustomerInfo;
import app.data.recent.BillerInfo;
import com.calmetra.ConfigurationManagerLib.entities.ConfigSettings;
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigDynamicListModule;
import com.calmetra.ConfigurationManagerLib.entities.modules.PickableEntity;

import java.util.Deque;
import java.util.List;
import java.util.Map;

/**
 * Settings and cached data the app reads and writes through its storage manager. A Java interface,
 * so Kotlin callers may read its getters with property syntax (token2, statusDao, msisdn, ...).
 */
public interface Settings2 {
    /**
     * Stores a plain value under the given setting name.
     */
    boolean storeValue(String name, String value);

    default boolean storeValue(String name, char[] value) {
        return storeValue(name, new String(value));
    }

    /** Keeps a PIN under a "$..." name; stored like every non-sensitive value, AES-encrypted. */
    default boolean storeSecureValue(String name, char[] value) {
        return storeValue(name, value);
    }

    /** Reads back a value kept with storeSecureValue, or null when none is stored. */
    default char[] loadSecureValue(String name) {
        String value = readDecryptedValue(name);
        return value == null ? null : value.toCharArray();
    }

    boolean setPremiumEnable(boolean enable);

    List<BillerInfo> queryRecords();

    boolean insertAll(List<GenericCallLog> genericCallLogs, boolean shouldReplace);

    List<String> getKeys();
    void flush();
    Boolean isActive();
    boolean setActive(boolean isActive);
    boolean setPremium(boolean isConnected);
    int getCount();
    boolean setState(int state);
    Integer getStateCount();
    Pair<Integer, String> getStatusPair();
    boolean matchesCode(int versionCode, String fcmToken);
    String getLabel(Context context);
    String getIdentifier();

    /** The customer's MSISDN, under the name the request layer reads it by. */
    default String getCarrier() {
        return getIdentifier();
    }

    /** The customer's MSISDN, under the name the screens read it by. */
    default String getMsisdn() {
        return getIdentifier();
    }

    /** Id of the current login session: set fresh after each login, cleared with null. */
    String getSessionId();
    void setSessionUuid(String sessionUuid);

    /** Reads back a value stored with storeValue, decrypted when it was stored encrypted. */
    String readDecryptedValue(String key);
    boolean setIdentifier(String msisdn);
    String getToken2();

    /** The stored language ("liu"); AppStorage documents it. */
    String getToken();
    boolean hasKey(String customerFirstName);
    String getUserId2();
    boolean removeEntry(String lastName);
    boolean containsEntry(String language);
    void removeFlag(String newPredictedUnlockTimestamp);
    void deleteEntry(String newDeviceStatus);
    void removeSession(String newNumberOfRetries);
    Map<String, KeyValue> getStoredValues();
    String getStoredValue(String preferenceKey);
    List<String> getSwlList();
    boolean saveSetting(String preferenceKey, String value);
    Deque<ContactBean> getQueue();
    Deque<ContactBean> getPendingQueue();
    void storeCustomerInfoTimestamp();
    Integer getRetryCount();
    void setPriority(Integer simPreference);
    ActivationCustomerInfo getStatusDao();
    boolean isBlocked(String preferenceKey);
    boolean isBlocked2(String favoriteId);
    boolean addEntry(ContactBean favorite);
    boolean setLastSmsSentStatus(int lastActionSmsSent);
    List<InvitesEntry> getInvites(String campaignId);
    List<DiscoverCard> getTasks();
    List<ActionListItem> getPendingEntries();
    boolean saveEntries(List<ActionListItem> items);
    List<DynamicScreenItem> getEntriesByType(DynamicScreenItem.SectionType sectionType);
    List<DynamicScreenItem> getEntriesPage(int pageMode);
    boolean setSessionStatus(boolean status);
    UserNetworks getPolicy(String transactionTypes);
    void removeSetting(String operation);
    Map<String, ContactBean> getCacheMap();
    boolean restoreCache(Map<ContactBean.ContactType, Deque<ContactBean>> recentContactsList);
    boolean hasData();
    boolean storeEntities(ConfigDynamicListModule.ListItemType entityListItemType, List<? extends PickableEntity> entities);
    List<? extends PickableEntity> getEntities(ConfigDynamicListModule.ListItemType entityListItemType);
    void updateMiniApp(PickableEntity miniApp);
    void updateRecord(MiniAppLocalInfo miniAppLocalInfo);
    boolean addItems(List<AccountInfo> accountInfoList);
    List<AccountInfo> getQueuedItems();
    boolean removeItems(List<GenericCallLog> genericCallLogs);

    /** The one configuration settings object of the session (limits, Kenya send reasons). */
    ConfigSettings getConfigSettings();
}
