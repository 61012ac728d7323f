/*
 * Holds three strings for an address information notice: the address message, a header message and
 * a help link. Each is null until set, and because the fields are public the accessors are not the
 * only way to reach them.
 */
package com.belvovex.apimanager.response.addressgetalladdress;

public class InformationMessageAddress {

    public String addressMessage;

    public String headerMessage;

    public String helpLink;

    public String getAddressMessage ()
    {
        return addressMessage;
    }

    public void setAddressMessage (String addressMessage)
    {
        this.addressMessage = addressMessage;
    }

    public String getHeaderMessage ()
    {
        return headerMessage;
    }

    public void setHeaderMessage (String headerMessage)
    {
        this.headerMessage = headerMessage;
    }

    public String getHelpLink ()
    {
        return helpLink;
    }

    public void setHelpLink (String helpLink)
    {
        this.helpLink = helpLink;
    }

}
