/*
 * Turns a favorites reply into stored contact entries. Customer favorites are added to the user
 * session as they arrive. Organisation favorites are first matched by short code against the
 * configured business and bank entities, so that a match copies the entity's icon URL and business
 * type onto them, and they are added after that. An update for "ALL" is published once, after both
 * lists are stored. Nothing is stored when a required manager is null or when the reply has no
 * favorites payload.
 */
package app.network.listener;

import android.content.Context;

import api.model.response.BaseResponse;
import app.api.response.customer.FavouritesResponse;
import app.config.network.Request;
import app.bundle.action.BillPayee;
import app.bundle.action.ContactBean;
import app.config.PerfManager;
import app.config.core.BaseActionHandler;
import app.contacts.sync.ContactManager;
import app.contacts.sync.ContactsCoordinator;
import app.manager.AppManager;
import app.network.task.SdkListener;
import app.storage.AppStorage;

import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;
import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigDynamicListModule;
import com.calmetra.ConfigurationManagerLib.entities.modules.PickableEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.util2.AppUtils;
import app.contacts.FavoriteContactsHelper;

public class GetFavoritesWitListener extends SdkListener  {


    public GetFavoritesWitListener(Request.RequestMethod method, String requestEvent,
                                                 String operation, ConfigActionSet optimisticCallback, Context context) {
        super(method, requestEvent, operation, optimisticCallback, context);
        logTag = "GetFavoritesWitSdkListener";
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        FavouritesResponse corporateReceiptResponse = FavouritesResponse.class.cast(baseResponse);
        AppManager appManager = AppManager.getInstance();
        AppStorage userSession = appManager.userSession;
        BaseActionHandler perfManager = PerfManager.getInstance().traceConfig;
        ContactsCoordinator reporter = appManager.reporter;
        ContactManager contactProvider=(reporter==null)?null:reporter.contactManager;

        boolean check= (
                !(appManager == null || userSession == null ||
                        perfManager == null || reporter== null || contactProvider==null));
        if (!check)
        {return;}

        // A missing payload ends the call before any entry is stored or any update is published.
        if(corporateReceiptResponse.getPayload6()==null) return;

        List<BillPayee> customerPayees = AppUtils.orEmptyList(corporateReceiptResponse.getPayload6().getCustomerFavourites());
        List<BillPayee> organisationPayees= AppUtils.orEmptyList(corporateReceiptResponse.getPayload6().getOrganisationFavourites());


        // Customer favorites are not enriched, and they are stored in the order of the reply.
        for (BillPayee payee : customerPayees) {
            userSession.addEntry(payee.toPayee());
        }

        // Organisation favorites are converted first so they can be enriched before they are
        // stored.
        List<ContactBean> companyBeans = new ArrayList<>();
        for (BillPayee company : organisationPayees) {
            companyBeans.add(company.toPayee());
        }

        // Configured businesses and banks, used to fill in icon and category of the favorites
        AppStorage storage = AppManager.getInstance().userSession;
        Iterable<PickableEntity> businessEntities = storage.getPickableEntities(ConfigDynamicListModule.ListItemType.BUSINESS);
        Iterable<PickableEntity> bankEntities = storage.getPickableEntities(ConfigDynamicListModule.ListItemType.BANK);
        // Businesses are added before banks, so if a business and a bank share a short code, the
        // search below matches the business.
        List<ContactBean> configuredBeans = new ArrayList<>();
        for (PickableEntity entity : businessEntities) {
            ContactBean bean = new ContactBean(entity.getLabel(), entity.getCode(), "", false);
            bean.setIconUrl(entity.getUrlIcon());
            bean.setBusinessType("Business");
            configuredBeans.add(bean);
        }
        for (PickableEntity entity : bankEntities) {
            ContactBean bean = new ContactBean(entity.getLabel(), entity.getCode(), "", false);
            bean.setIconUrl(entity.getUrlIcon());
            bean.setBusinessType("Bank");
            configuredBeans.add(bean);
        }

        // This is a linear search: F favorites against C configured entities takes up to F×C
        // comparisons. The first equal short code wins, and Objects.equals also treats two null
        // short codes as equal.
        for (ContactBean favorite : companyBeans) {
            ContactBean match = null;
            for (ContactBean configured : configuredBeans) {
                if (Objects.equals(configured.getShortCode(), favorite.getShortCode())) {
                    match = configured;
                    break;
                }
            }
            // A favorite with no match keeps the icon URL and business type that toPayee gave it.
            if (match != null) {
                favorite.setIconUrl(match.getIconUrl());
                favorite.setBusinessType(match.getBusinessType());
            }
        }

        for (ContactBean favorite : companyBeans) {
            userSession.addEntry(favorite);
        }

        // This is published only after the customer and organisation entries have been added.
        FavoriteContactsHelper.INSTANCE.publishFavoriteUpdates("ALL");
    }

    @Override
    public void onFailure(String code, String message) {

    }
}
