package app.miniapp.response;

import b.f.d.b0.b_2;

/**
 * Inherits internalId, requestId and status from RequestReceipt.
 */
public class NameResponse extends RequestReceipt{

    @b_2("name")
    private String name;

}
