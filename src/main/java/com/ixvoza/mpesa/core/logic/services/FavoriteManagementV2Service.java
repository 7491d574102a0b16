/*
 * Pushes locally cached favourite changes to the SDK when an intent arrives with the
 * favourites-sync action. It first requires AppManager's contacts reporter and its contact
 * manager, session storage, and PerfManager's request handler. If any is missing, nothing is sent.
 * It then walks the cached contacts and reads each one's favourite status to choose an add or
 * delete request. Each request is a config action set that invokes an SDK method with an
 * error-suppressing action, plus ContentValues built from the contact's fields. The action set is
 * dispatched with the application context through CommonUtils. This method does not change the
 * cached status after dispatching.
 */
package com.ixvoza.mpesa.core.logic.services;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import app.config.actions.ActionRegistry;
import app.config.model.ConfigActionImpl;
import app.util2.AppUtils;
import app.config.CommonUtils;
import app.config.PerfManager;
import app.config.core.BaseActionHandler;
import app.bundle.action.ContactBean;
import app.config.network.Request;
import app.manager.AppManager;
import app.contacts.sync.ContactsCoordinator;
import app.storage.AppStorage;

import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;
import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import java.util.Map;

import androidx.core.app.JobIntentService;

public class FavoriteManagementV2Service extends JobIntentService {

    public static final int JOB_ID = 0;

    @Override
    public void onHandleWork(Intent intent) {

        if ("com.ixvoza.mpesa.core.logic.services.action.SYNC_FAVORITES_WIT_SDK".equals(intent.getAction())) {
            Context applicationContext = getApplicationContext();

            AppManager appManager = AppManager.getInstance();
            AppStorage appStorage = appManager.userSession;

            BaseActionHandler baseActionHandler = PerfManager.getInstance().traceConfig;

            // The three availability checks fold into this one flag. contactsReporter and its
            // contactManager are only checked here and are not used later.
            boolean canDoNetworkRequest = true;

            ContactsCoordinator contactsReporter = appManager.reporter;

            if (contactsReporter == null
                    || contactsReporter.contactManager == null) {
                canDoNetworkRequest = false;
            }

            if (canDoNetworkRequest && (appStorage == null || baseActionHandler == null)) {
                canDoNetworkRequest = false;
            }

            if (!canDoNetworkRequest) {
                return;
            }

            // Only the map values are used. The String keys play no part in building the requests.
            Map<String, ContactBean> unsyncedContacts = appStorage.getCacheMap();

            if (AppUtils.sizeOfMap(unsyncedContacts) < 1) return;

            for (Map.Entry<String, ContactBean> entry : unsyncedContacts.entrySet()) {
                ContactBean contactBean = entry.getValue();
                // favStatus 1 adds a favorite and 2 deletes one. 0 and any other value are
                // skipped. A `continue` inside this switch moves the for loop to the next entry.
                // Favourites fetched from the server carry no status: nothing to sync.
                if (contactBean.getFavStatus() == null) continue;
                // getFavStatus() returns a boxed value that is unboxed for the switch, which is
                // why the null check above has to come first.
                switch (contactBean.getFavStatus()) {
                    case 0:
                        continue;
                    case 1:

                        // The action set holds the SDK-invoking action as its main action, null in
                        // the second slot, and the disable-error action in the third. The SDK
                        // method is named by REQUEST_ADD_FAVORITE.
                        ConfigActionImpl mainAction4 = new ConfigActionImpl();
                        mainAction4.setType(ConfigAction.ActionType.INVOKE_SDK_METHOD);

                        String addFavoriteRequest = Request.RequestMethod.REQUEST_ADD_FAVORITE.toString();
                        mainAction4.setValue(addFavoriteRequest);

                        ConfigAction disableErrorAction = ActionRegistry.createDisableErrorAction();

                        ConfigActionSet configActionSet4 = new ConfigActionSet(mainAction4, null, disableErrorAction);

                        ContentValues contentValues = new ContentValues();

                        ContactBean.ContactType contactType = contactBean.getContactType();
                        // idNumber comes from the contact's note for both contact types.
                        contentValues.put("idNumber", contactBean.getNote());

                        // CONTACT becomes CUSTOMER and carries the msisdn. COMPANY becomes
                        // ORGANIZATION and carries the short code and bill reference, with nulls
                        // turned into empty strings. Any other type skips the entry before
                        // anything is dispatched.
                        if (contactType == ContactBean.ContactType.CONTACT) {
                            contentValues.put("destinationType", "CUSTOMER");
                            contentValues.put("msisdn", contactBean.getMsisdn());
                        } else if (contactType == ContactBean.ContactType.COMPANY) {
                            contentValues.put("destinationType", "ORGANIZATION");
                            contentValues.put("receiverShortCode", CommonUtils.toStringOrEmpty(contactBean.getShortCode()));
                            contentValues.put("BillReferenceNumber", CommonUtils.toStringOrEmpty(contactBean.getBillReference()));
                        } else {
                            continue;
                        }
                        // The label is added for both types after the type-specific fields, with
                        // null turned into an empty string.
                        contentValues.put("name", CommonUtils.toStringOrEmpty(contactBean.getLabel()));

                        // dispatchConfigAction builds a task from the action set and the
                        // application context, and executeActionTask runs it with these values.
                        // The third argument is null in both places.
                        CommonUtils.executeActionTask(CommonUtils.dispatchConfigAction(configActionSet4, null, applicationContext), contentValues, null);
                        break;

                    case 2:

                        // The delete request uses the SDK method named by REQUEST_DELETE_FAVORITE.
                        // Its values carry only destinationType and idNumber, with no msisdn,
                        // short code, bill reference or name.
                        ConfigActionImpl actionImpl = new ConfigActionImpl();
                        actionImpl.setType(ConfigAction.ActionType.INVOKE_SDK_METHOD);

                        String deleteFavoriteRequest = Request.RequestMethod.REQUEST_DELETE_FAVORITE.toString();
                        actionImpl.setValue(deleteFavoriteRequest);

                        ConfigAction disableErrorAction_alt = ActionRegistry.createDisableErrorAction();

                        ConfigActionSet configActionSet = new ConfigActionSet(actionImpl, null, disableErrorAction_alt);

                        ContentValues contentValues_alt = new ContentValues();

                        {
                            // An unknown contact type continues the for loop before idNumber is
                            // set, so that contact gets no delete request.
                            ContactBean.ContactType typeToDelete = contactBean.getContactType();
                            if (typeToDelete == ContactBean.ContactType.CONTACT) {
                                contentValues_alt.put("destinationType", "CUSTOMER");
                            } else if (typeToDelete == ContactBean.ContactType.COMPANY) {
                                contentValues_alt.put("destinationType", "ORGANIZATION");
                            } else {
                                continue;
                            }
                            contentValues_alt.put("idNumber", contactBean.getNote());
                        }

                        // The delete action set is dispatched the same way as the add request.
                        CommonUtils.executeActionTask(CommonUtils.dispatchConfigAction(configActionSet, null, applicationContext), contentValues_alt, null);
                        break;

                    default:
                        continue;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
