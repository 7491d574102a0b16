/*
 * Loads the customer beneficiary list into the contact manager. Creating the listener marks list 1
 * as not loaded. On success, the reference and msisdn of each beneficiary become a contact, the
 * manager's contacts are replaced, a CONTACT update is posted on the default EventBus, and the
 * stored contacts are written to the call log. onFailure adds no handling.
 */
package app.network.listener;

import android.content.Context;

import api.model.response.BaseResponse;
import api.model.statement.BeneficiaryInfo;
import app.api.response.customer.BeneficiaryListResponse;
import app.config.network.Request;
import app.bundle.action.ContactBean;
import app.contacts.sync.ContactManager;
import app.contacts.sync.ContactsCoordinator;
import app.manager.AppManager;
import app.network.task.SdkListener;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import java.util.ArrayList;

import app.config.CommonUtils;

public class LookupCustomerBeneficiariesWitListener extends SdkListener {



    public LookupCustomerBeneficiariesWitListener(Request.RequestMethod method, String requestEvent,
                                                  String operation, ConfigActionSet optimisticCallback, Context context) {
        super(method, requestEvent, operation, optimisticCallback, context);
        logTag = "LookupCustomerBeneficiariesWitSdkListener";


        ContactsCoordinator reporter = AppManager.getInstance().reporter;
        // Without a contacts coordinator, the loaded flag for list 1 is left unchanged.
        if(reporter==null) return;

        // This runs at construction time, so list 1 reads as not loaded from that point on.
        reporter.contactManager.setListLoaded(1,false);
    }


    @Override
    public void onSuccess(BaseResponse baseResponse) {
        BeneficiaryListResponse beneficiaryListResponse = BeneficiaryListResponse.class.cast(baseResponse);

        BeneficiaryListResponse.CustomerBeneficiaryPayload customerBeneficiaryResponse = beneficiaryListResponse.getPayload8();


        // This stays null when the payload or its beneficiary list is missing, and setContacts
        // then receives null rather than an empty list.
        ArrayList<ContactBean> contactArrayList = null;
        if (customerBeneficiaryResponse != null) {
            if (customerBeneficiaryResponse.customerBeneficiaryList != null) {
                contactArrayList = new ArrayList<>();
                for (BeneficiaryInfo person : customerBeneficiaryResponse.customerBeneficiaryList) {
                    ContactBean contactPojo = new ContactBean(person.getReference(), person.getMsisdn(),false);

                    contactArrayList.add(contactPojo);
                }
            }
        }

        ContactsCoordinator reporter = AppManager.getInstance().reporter;
        // If there is no coordinator, nothing is stored, posted or logged.
        if(reporter==null) return;
        ContactManager manager=reporter.contactManager;
        manager.setContacts(contactArrayList);

        org.greenrobot.eventbus.EventBus.getDefault().post(new ContactManager.ContactsUpdatedEvent(ContactBean.ContactType.CONTACT));



        // This logs the manager's snapshot rather than the list built above, so it reflects what
        // setContacts left in storage.
        callLog.setResponseProperties(CommonUtils.joinWithCommas(manager.getContactsSnapshot().entries));


    }


    @Override
    public void onFailure(String code, String message) {
    }
}
