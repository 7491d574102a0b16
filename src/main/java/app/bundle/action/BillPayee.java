/*
 * Holds a bill payee read by Gson from the JSON keys id, name, msisdn, shortCode and
 * billReferenceNumber, and turns it into a ContactBean marked as a favorite.
 */
package app.bundle.action;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class BillPayee {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("msisdn")
    private String msisdn;

    @SerializedName("shortCode")
    private String shortCode;

    @SerializedName("billReferenceNumber")
    private String billReferenceNumber;

    public ContactBean toPayee() {
        ContactBean contact = new ContactBean(name);
        contact.setNote(id);

        // A non-empty msisdn makes a person contact. A null or empty one makes a company built
        // from shortCode and billReferenceNumber, and in that case no msisdn is set.
        if (!TextUtils.isEmpty(msisdn)) {
            contact.setContactType(ContactBean.ContactType.CONTACT);
            contact.setMsisdn(msisdn);
        } else {
            contact.setContactType(ContactBean.ContactType.COMPANY);
            contact.setShortCode(shortCode);
            contact.setBillReference(billReferenceNumber);
        }

        contact.setFavorite(true);
        contact.setFavStatus(3);

        return contact;
    }

    @Override
    public String toString() {
        return String.format("id=%s name=%s msisdn=%s shortCode=%s billReferenceNumber=%s", id, name, msisdn, shortCode, billReferenceNumber);
    }
}
