/*
 * Holds a date range that defaults to one year back through one day ahead, and posts loaded
 * transaction lists on the EventBus.
 */
package app.config.core;

import app.banking.model.Transaction;
import app.config.event.ContactsLoadedEvent;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateRange {
    public Date startDate, endDate;

    public DateRange() {
        initDates();
    }

    public final void initDates() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -1);
        startDate = c.getTime();

        c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        endDate = c.getTime();
    }

    public void postContactsEvent(boolean isInternal, List<Transaction> contacts, boolean isFetched, String requestId) {
        // A size below 1 posts a fresh empty list. Otherwise a copy is posted, so later changes to
        // the caller's list do not reach subscribers.
        final List<Transaction> list = AppUtils.sizeOfCollection(contacts) < 1 ? new ArrayList<Transaction>() : new ArrayList<>(contacts);
        org.greenrobot.eventbus.EventBus.getDefault().post(new ContactsLoadedEvent(isInternal, list, isFetched, requestId));
    }
}
