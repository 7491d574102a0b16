/*
 * Extends ContactsListener with the argument true, keeps the inherited refresh behaviour, and
 * returns null from getValue.
 */
package app.response.transaction;

import java.io.Serializable;

public class EmptyResponse extends ContactsListener implements Serializable {

    public EmptyResponse() {
        super(true);
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    public String getValue() {
        return null;
    }

}
