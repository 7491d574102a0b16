/*
 * Keeps three in-memory contact lists, each with a loaded flag, and one most-recent-first queue of
 * used contacts per contact type. Index 0 holds the device address book, index 1 the saved
 * contacts and index 2 the saved companies. reloadContacts fills list 0 through
 * loadDeviceContacts, while setContacts and setCompanyContacts replace lists 1 and 2 with what
 * callers pass in; these list changes lock on listsByType. recordRecent matches a used contact
 * against the lists and merges it into the stored recent queue, capped at 20. It writes the queue
 * through the user session and, on success, posts a ContactsUpdatedEvent on the default EventBus.
 */
package app.contacts.sync;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import app.config.CommonUtils;
import app.config.PerfManager;
import app.config.core.BaseActionHandler;
import app.bundle.action.ContactBean;
import app.bundle.action.ContactBean.ContactType;
import app.manager.AppManager;
import app.storage.AppStorage;
import app.util.SessionTracker;
import app.util2.AppUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Responsibilities:
 * - load contacts lists
 * - keep an in-memory cache
 * - maintain a recent contacts list
 */
public class ContactManager {

    public static class EmptyMarker {

    }

    /**
     * ContactListState
     */
    public static class ContactListState {

        /**
         * Boxed flag: ContactManager stores Boolean.FALSE until a list is filled and Boolean.TRUE
         * after, and setListLoaded can set either value.
         */
        public Boolean loaded;
        public List<ContactBean> entries;

        /**
         * @param loaded whether the list has been loaded
         * @param entries list
         */
        public ContactListState(Boolean loaded, List<ContactBean> entries) {
            this.loaded = loaded;
            this.entries = entries;
        }

        /**
         * @param copy state to copy; the entries list is copied
         */
        public ContactListState(ContactListState copy) {
            this.loaded = copy.loaded;
            // Copies the list but not the ContactBean objects in it. A snapshot's size and order
            // stay fixed when the cached list is later cleared or resorted, but its beans are the
            // same objects.
            this.entries = new ArrayList<>(copy.entries);
        }

        @Override
        public String toString() {
            return String.format("loaded=%s list=%s", loaded, entries);
        }
    }

    /**
     * ContactsUpdatedEvent
     */
    public static class ContactsUpdatedEvent {
        public final ContactType type;

        /**
         * @param type contact type that was updated
         */
        public ContactsUpdatedEvent(ContactType type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return String.format("ContactsUpdatedEvent-%s", type);
        }
    }

    public static class DeviceContact {

        public String id;
        public String displayName;
        public String photoUri;
        public List<String> phoneNumbers;

        public DeviceContact() {
            phoneNumbers = new ArrayList<>();
        }

        @Override
        public String toString() {
            return String.format("id=%s name=%s photo=%s phoneNrs=%s", id, displayName, photoUri, CommonUtils.joinWithCommas(phoneNumbers));
        }
    }

    /**
     * Orders beans by their labels using String.compareTo, which is case-sensitive, so "Zed" sorts
     * before "adam". Every list is sorted with it after being filled.
     */
    public class NameComparator implements Comparator<ContactBean> {

        @Override
        public int compare(ContactBean item1, ContactBean item2) {
            String name1 = CommonUtils.toStringOrEmpty(item1.getLabel());
            String name2 = CommonUtils.toStringOrEmpty(item2.getLabel());

            return name1.compareTo(name2);
        }

    }

    public NameComparator nameComparator;

    /**
     * lists by index: 0 = device contacts, 1 = saved contacts, 2 = saved companies
     */
    public final Map<Integer, ContactListState> listsByType;

    /**
     * One queue per contact type. recordRecent overwrites the entry with the queue read back from
     * storage by getRecentForType before changing it.
     */
    public Map<ContactType, Deque<ContactBean>> recentByType;

    public final Context context;

    public ContactManager(Context context) {
        super();
        this.context = context;
        nameComparator = new NameComparator();
        listsByType = new HashMap<>();

        // All three indexes are created here, so get(0), get(1) and get(2) never return null. Any
        // other index passed to setListLoaded finds no state.
        listsByType.put(0, new ContactListState(Boolean.FALSE, new ArrayList<ContactBean>()));
        listsByType.put(1, new ContactListState(Boolean.FALSE, new ArrayList<ContactBean>()));
        listsByType.put(2, new ContactListState(Boolean.FALSE, new ArrayList<ContactBean>()));

        recentByType = new androidx.collection.ArrayMap<>();
    }

    /**
     * records a recently used contact
     */
    public void recordRecent(ContactBean bean) {
        if (bean == null) {
            return;
        }
        final ContactType type = bean.getContactType();
        // Reloads the queue from the user session first, so the merge below works on the stored
        // recent list rather than on an older in-memory one.
        recentByType.put(type, getRecentForType(type));

        Deque<ContactBean> queue = recentByType.get(type);
        // Falls back to a new queue with capacity 20 when no queue is stored for this type.
        if (queue == null) {
            queue = new ArrayDeque<>(20);
            recentByType.put(type, queue);
        }
        // lookup by MSISDN or shortcode
        // prefer an existing cached contact
        ContactBean cachedRef = null;
        // Looks the bean up with indexOf, so matching depends on ContactBean.equals. The lock
        // keeps reloads and replacements from changing the lists during the search.
        synchronized (listsByType) {
            final List<ContactBean> list0 = listsByType.get(0).entries;
            final List<ContactBean> list1 = listsByType.get(1).entries;
            final List<ContactBean> list2 = listsByType.get(2).entries;
            // For a person, the device list is searched before the saved list, so a device match
            // wins. A company is searched only in list 2, and any other type gets no lookup.
            if (bean.getContactType() == ContactType.CONTACT) {
                // check device contacts first, then saved contacts
                for (List<ContactBean> lookup : new List[]
                        {
                                list0,
                                list1
                        }) {
                    final int idx = lookup.indexOf(bean);
                    if (idx > -1) {
                        cachedRef = lookup.get(idx);
                        break;
                    }
                }
            } else if (bean.getContactType() == ContactType.COMPANY) {
                final int idx = list2.indexOf(bean);
                if (idx > -1) {
                    cachedRef = list2.get(idx);
                }
            }
        }
        // fallback
        if (cachedRef == null) {
            // With no cached match, the caller's bean itself is copied into the new queue entry.
            cachedRef = bean;
            bean.toString();
        }
        // create
        ContactBean nextEntry = new ContactBean(cachedRef);

        // shared properties
        nextEntry.setBusinessType(bean.getBusinessType());

        // compare
        ContactBean previousEntry = null;
        // Finds an entry already queued for the same party: persons match on MSISDN, companies on
        // both short code and bill reference. Only the first match is used.
        for (ContactBean item : queue) {
            if (ContactType.CONTACT.equals(item.getContactType()) && item.getMsisdn().equals(nextEntry.getMsisdn())) {
                previousEntry = item;
                break;
            } else if (ContactType.COMPANY.equals(item.getContactType()) && item.getShortCode().equals(nextEntry.getShortCode()) && item.getBillReference().equals(nextEntry.getBillReference())) {
                previousEntry = item;
                break;
            }
        }

        // apply
        if (previousEntry != null) {
            // Passes the caller's label first and the older entry's label as the default to
            // valueOrDefault, then removes the older entry so the party appears once in the queue.
            nextEntry.setLabel(CommonUtils.valueOrDefault(bean.getLabel(), previousEntry.getLabel(), false, false));
            queue.remove(previousEntry);
        } else {
            nextEntry.setLabel(CommonUtils.valueOrDefault(bean.getLabel(), nextEntry.getLabel(), false, false));
        }
        nextEntry.setTimestamp(System.currentTimeMillis());

        // The newest entry goes to the head. If the queue held 20 and no older entry was removed,
        // it now holds 21, so the tail (oldest) is dropped to return to 20.
        queue.offerFirst(nextEntry);
        if (queue.size() > 20) {
            queue.pollLast();
        }
        // save
        final AppStorage session = AppManager.getInstance().userSession;
        // Only this type's queue is handed to restoreCache. Its boolean result decides whether
        // listeners are told.
        final EnumMap<ContactType, Deque<ContactBean>> cache = new EnumMap<ContactType, Deque<ContactBean>>(ContactType.class);
        cache.put(type, queue);
        final boolean success = session.restoreCache(cache);
        // notify
        if (success) {
            // Subscribers hear of the change only after storage accepted it; a failed write posts
            // nothing.
            org.greenrobot.eventbus.EventBus.getDefault().post(new ContactsUpdatedEvent(type));
        }
    }

    /**
     * returns a copy of the saved contacts list
     * @return copy of the list state
     */
    public ContactListState getContactsSnapshot() {
        synchronized (listsByType) {
            // Returns a copy of list 1 taken under the lock, so callers can iterate it while
            // reloads run.
            return new ContactListState(listsByType.get(1));
        }
    }

    /**
     * loads the stored recent list for the type and marks entries found in the saved list as favorites
     * @param type contact type
     * @return recent entries
     */
    public Deque<ContactBean> getRecentForType(ContactType type) {
        final AppManager manager = AppManager.getInstance();
        final AppStorage session = manager.userSession;
        final BaseActionHandler perfConfig = PerfManager.getInstance().traceConfig;
        final ContactsCoordinator coordinator = manager.reporter;
        final ContactManager lookup = coordinator == null ? null : coordinator.contactManager;
        // When the session, trace config, coordinator or its contact manager is missing, returns a
        // new empty queue that is not stored anywhere.
        if (manager == null || session == null || perfConfig == null || coordinator == null || lookup == null) {
            return new ArrayDeque<>();
        }
        final Deque<ContactBean> recentList;
        final List<ContactBean> contactList;
        // CONTACT pairs the session's queue with saved list 1. Every other type pairs the pending
        // queue with company list 2.
        if (type == ContactType.CONTACT) {
            recentList = session.getQueue();
            contactList = listsByType.get(1).entries;
        } else {
            recentList = session.getPendingQueue();
            contactList = listsByType.get(2).entries;
        }
        // update favorite status
        synchronized (listsByType) {
            // For each recent entry, takes the first equal saved contact, marks the entry favorite
            // and copies its business name. Entries with no match keep whatever favorite flag they
            // already had.
            for (ContactBean item : recentList) {
                for (ContactBean contact : contactList) {
                    if (contact.equals(item)) {
                        item.setFavorite(true);
                        item.setBusinessName(contact.getBusinessName());
                        break;
                    }
                }
            }
        }

        return recentList;
    }

    /**
     * rebuilds the device contacts list from the address book, one entry per cleaned phone number
     */
    public void reloadContacts() {
        final long timeStart = System.currentTimeMillis();

        // The whole reload, including the address book query, runs under the lock, so other list
        // readers and writers wait until it ends.
        synchronized (listsByType) {
            final ContactListState deviceList = listsByType.get(0);
            // The list is cleared and marked unloaded first. If the device returns no contacts,
            // the method returns with an empty list that stays unloaded.
            deviceList.loaded = Boolean.FALSE;
            final List<ContactBean> contacts = deviceList.entries;
            contacts.clear();
            final Map<String, ContactBean> resultStore = new HashMap<>();
            // loadDeviceContacts builds its result as an ArrayList, so this cast holds.
            final List<DeviceContact> dataItems = (ArrayList<DeviceContact>) loadDeviceContacts();
            if (AppUtils.sizeOfCollection(dataItems) < 1) {
                return;
            }
            for (DeviceContact item : dataItems) {
                if (AppUtils.sizeOfCollection(item.phoneNumbers) < 1) {
                    continue;
                }
                for (String phone : item.phoneNumbers) {
                    // Removes every match of the session's phone filter from each raw number. Null
                    // or empty raw numbers are skipped.
                    final Pattern filter = SessionTracker.PHONE_NUMBER_FILTER;
                    final String number;
                    if (TextUtils.isEmpty(phone)) {
                        number = null;
                    } else {
                        number = filter.matcher(phone).replaceAll("");
                    }
                    // Numbers are deduplicated across all device contacts by their cleaned form. A
                    // contact with three distinct numbers yields three beans, and a number shared
                    // by two contacts keeps only the bean from whichever contact the
                    // HashMap-ordered input lists first.
                    if (number == null || resultStore.containsKey(number)) {
                        continue;
                    }
                    final ContactBean bean = new ContactBean(CommonUtils.toStringOrEmpty(item.displayName), number, false);
                    // The photo contact id is set only when both a photo URI and a contact id
                    // exist; the id is parsed to a Long.
                    if (!TextUtils.isEmpty(item.photoUri) && !TextUtils.isEmpty(item.id)) {
                        bean.setPhotoContactId(CommonUtils.parseLongOrNull(item.id, "ContactManager", "loadAndProcessDeviceContacts"));
                    }
                    resultStore.put(number, bean);
                    bean.setFavSource(1);
                }
            }
            // The map's values come out in hash order, so sorting by label afterwards gives the
            // list a stable display order.
            contacts.addAll(resultStore.values());
            Collections.sort(contacts, nameComparator);
            contacts.size();
            // Reached only on the non-empty path, so loaded is TRUE only after a successful fill.
            deviceList.loaded = Boolean.TRUE;
        }
        final long timeEnd = System.currentTimeMillis();
    }

    /**
     * loads device contacts by (1) querying ContactsContract.Contacts and (2) ContactsContract.CommonDataKinds.Phone
     */
    public final List<DeviceContact> loadDeviceContacts() {
        final long timeStart = System.currentTimeMillis();
        // Runs two provider queries. The first builds a map from contact id to name and photo; the
        // second attaches each phone row to its contact through CONTACT_ID. Contacts with no phone
        // rows stay in the result with an empty number list.
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        Cursor phoneCursor = null;
        final Map<String, DeviceContact> accountIndex = new HashMap<>();
        try {
            // fetch contacts
            final String[] proj1 = new String[]
            {
                    ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.Contacts.PHOTO_URI,
                    ContactsContract.Contacts.HAS_PHONE_NUMBER
            };
            // A null cursor leaves the map empty, and the phone pass then attaches nothing.
            cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, proj1, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    final String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    final String photo = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));
                    // Gets or creates the entry by id, so a repeated id reuses one DeviceContact
                    // and its last row's name and photo win.
                    DeviceContact entry = accountIndex.get(id);
                    if (entry == null) {
                        entry = new DeviceContact();
                        accountIndex.put(id, entry);
                    }
                    entry.id = id;
                    entry.displayName = name;
                    entry.photoUri = photo;
                }
            }
            // fetch phone numbers
            final String[] proj2 = new String[]
            {
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.NUMBER
            };
            phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, proj2, null, null, null);
            if (phoneCursor != null) {
                while (phoneCursor.moveToNext()) {
                    final String id = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    final String phone = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // Phone rows whose contact id did not appear in the first query are dropped.
                    // Duplicate numbers are kept here and deduplicated later by reloadContacts.
                    DeviceContact entry = accountIndex.get(id);
                    if (entry != null) {
                        entry.phoneNumbers.add(phone);
                    }
                }
            }
        } finally {
            // Both cursors are closed in finally, including when a query or cursor read throws.
            AppUtils.closeQuietly("ContactManager", "loadDeviceContacts", cursor, phoneCursor);
        }
        // The result follows HashMap iteration order, not the provider's row order.
        List<DeviceContact> result = new ArrayList<>(accountIndex.values());
        AppUtils.sizeOfCollection(result);
        final long elapsed = System.currentTimeMillis() - timeStart;
        return result;
    }


    /**
     * replaces the saved contacts list
     * @param contacts list
     */
    public void setContacts(List<ContactBean> contacts) {
        // Replaces list 1 under the lock, so no reader sees it cleared and not yet refilled. It is
        // marked loaded even when the input is null and AppUtils.orEmptyList supplies the list.
        synchronized (listsByType) {
            ContactListState contactList = listsByType.get(1);
            contactList.loaded = Boolean.TRUE;
            final List<ContactBean> warehouse = contactList.entries;
            warehouse.clear();
            warehouse.addAll(AppUtils.orEmptyList(contacts));
            Collections.sort(warehouse, nameComparator);
            CommonUtils.joinWithCommas(warehouse);
        }
    }

    /**
     * replaces the saved company contacts list
     * @param contacts list
     */
    public void setCompanyContacts(List<ContactBean> contacts) {
        // Same replacement as setContacts, but for company list 2.
        synchronized (listsByType) {
            ContactListState contactList = listsByType.get(2);
            contactList.loaded = Boolean.TRUE;
            final List<ContactBean> warehouse = contactList.entries;
            warehouse.clear();
            warehouse.addAll(AppUtils.orEmptyList(contacts));
            Collections.sort(warehouse, nameComparator);
            CommonUtils.joinWithCommas(warehouse);
        }
    }

    /**
     * @param type       list index
     * @param loadedFlag boolean flag
     */
    public void setListLoaded(Integer type, boolean loadedFlag) {
        synchronized (listsByType) {
            // The index must be 0, 1 or 2; any other value finds no state in the map.
            listsByType.get(type).loaded = loadedFlag;
        }
    }


}
