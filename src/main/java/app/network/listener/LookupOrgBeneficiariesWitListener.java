/*
 * Loads the organisation beneficiary list into the contact manager. Creating the listener marks
 * list 2 as not loaded. On success, each entry's beneficiary reference, short code and bill
 * reference become a company contact, the manager's company contacts are replaced, and a COMPANY
 * update is posted on the default EventBus. The stored company list is then copied under a lock
 * and written to the call log. onFailure adds no handling.
 */
package app.network.listener;

import android.content.Context;

import api.model.response.BaseResponse;
import api.model.statement.BillPaymentInfo;
import app.api.response.customer.OrganisationBeneficiaryResponse;
import app.config.network.Request;
import app.bundle.action.ContactBean;
import app.calllog.GenericCallLog;
import app.contacts.sync.ContactManager;
import app.contacts.sync.ContactsCoordinator;
import app.manager.AppManager;
import app.network.task.SdkListener;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import java.util.ArrayList;

import app.config.CommonUtils;

public class LookupOrgBeneficiariesWitListener extends SdkListener {

    public LookupOrgBeneficiariesWitListener(Request.RequestMethod method, String requestEvent,
                                             String operation, ConfigActionSet optimisticCallback, Context context) {
        super(method, requestEvent, operation, optimisticCallback, context);
        logTag = "LookupOrgBeneficiariesWitSdkListener";

        ContactsCoordinator reporter = AppManager.getInstance().reporter;
        // Without a contacts coordinator, the loaded flag for list 2 is left unchanged.
        if(reporter==null) return;

        // This runs at construction time, so list 2 reads as not loaded from that point on.
        reporter.contactManager.setListLoaded(2,false);
    }


    @Override
    public void onSuccess(BaseResponse baseResponse) {
        OrganisationBeneficiaryResponse beneficiaryRegisteredResponse = OrganisationBeneficiaryResponse.class.cast(baseResponse);

        OrganisationBeneficiaryResponse.OrganisationBeneficiaryPayload organisationBeneficiaryResponse = beneficiaryRegisteredResponse.getPayload9();


        // This stays null when the payload or its list is missing, and setCompanyContacts then
        // receives null.
        ArrayList<ContactBean> contactArrayList = null;
        if (organisationBeneficiaryResponse != null) {
            if (organisationBeneficiaryResponse.organisationBeneficiaryList != null) {
                contactArrayList = new ArrayList<>();
                for (BillPaymentInfo person : organisationBeneficiaryResponse.organisationBeneficiaryList) {

                    ContactBean contactPojo = new ContactBean(person.getBeneficiaryReference(), person.getShortCode(),
                            person.getBillReference(), false);

                    contactArrayList.add(contactPojo);
                }
            }
        }

        ContactsCoordinator reporter = AppManager.getInstance().reporter;
        // If there is no coordinator, nothing is stored, posted or logged.
        if(reporter==null) return;
        ContactManager manager=reporter.contactManager;
        manager.setCompanyContacts(contactArrayList);
        org.greenrobot.eventbus.EventBus.getDefault().post(new ContactManager.ContactsUpdatedEvent(ContactBean.ContactType.COMPANY));
        GenericCallLog callLog = this.callLog;
        // Copy the company list while holding the lists lock
        ArrayList<ContactBean> companyEntries;
        // The copy is taken while holding the monitor of listsByType, so code that writes under
        // the same lock cannot change the entries during the copy. The comma join then runs on the
        // copy, outside the lock.
        synchronized (manager.listsByType) {
            // Key 2 is the same list that the constructor marked as not loaded.
            ContactManager.ContactListState companyList = manager.listsByType.get(2);
            Boolean loaded = companyList.loaded;
            companyEntries = new ArrayList<>(companyList.entries);
        }
        callLog.setResponseProperties(CommonUtils.joinWithCommas(companyEntries));

    }

    @Override
    public void onFailure(String code, String message) {
    }



}
