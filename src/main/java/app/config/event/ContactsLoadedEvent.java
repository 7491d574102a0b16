package app.config.event;

import app.banking.model.Transaction;

import java.util.List;

/**
 * Event carrying a list of loaded transactions
 */
public class ContactsLoadedEvent {

    public boolean success;

    public List<Transaction> contacts;

    public String requestId;

    /**
     * Default constructor; the third flag is not stored
     */
    public ContactsLoadedEvent(boolean flag, List<Transaction> contacts, boolean isInternal, String reqId) {
        // The first flag becomes success, so DateRange's isInternal ends up here.
        success = flag;
        this.contacts = contacts;
        requestId = reqId;
    }
}
