/*
 * Parcelable bean that carries the four texts of a non-returnable, restricted item between Android
 * components. writeToParcel and the private Parcel constructor must handle the fields in the same
 * order, and CREATOR ties them together for the platform.
 */
package com.belvovex.apimanager.response.selfreturn;

import android.os.Parcel;
import android.os.Parcelable;

public class NonReturnableRestrictedItem implements Parcelable {

    public String getContactUsHtml() {
        return contactUsHtml;
    }

    public String getReturnPolicyLabel() {
        return returnPolicyLabel;
    }

    public String getReturnPolicyLink() {
        return returnPolicyLink;
    }

    public String getTitle() {
        return title;
    }

    public void setContactUsHtml(String contactUsHtml) {
        this.contactUsHtml = contactUsHtml;
    }

    public void setReturnPolicyLabel(String returnPolicyLabel) {
        this.returnPolicyLabel = returnPolicyLabel;
    }

    public void setReturnPolicyLink(String returnPolicyLink) {
        this.returnPolicyLink = returnPolicyLink;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String title ;
    public String returnPolicyLabel     ;
    public String returnPolicyLink   ;
    public String contactUsHtml     ;

    /**
     * Used when an instance is built outside a parcel; every field starts as null.
     */
    public NonReturnableRestrictedItem()
    {

    }
    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order title, label, link, contact must match the reads in the private constructor;
        // reordering only one side shifts every field into the wrong slot.
        parcel.writeString(title);
        parcel.writeString(returnPolicyLabel);
        parcel.writeString(returnPolicyLink);
        parcel.writeString(contactUsHtml);
    }
    private NonReturnableRestrictedItem(Parcel in)
    {
        title = in.readString();
        returnPolicyLabel = in.readString();
        returnPolicyLink = in.readString();
        contactUsHtml = in.readString();

    }

    /**
     * Android's Parcelable contract requires this static CREATOR to rebuild instances and to
     * allocate typed arrays of them.
     */
    public static final Creator<NonReturnableRestrictedItem> CREATOR = new Creator<NonReturnableRestrictedItem>()
    {
        @Override
        public NonReturnableRestrictedItem createFromParcel(Parcel parcel)
        {
            return new NonReturnableRestrictedItem(parcel);
        }

        @Override
        public NonReturnableRestrictedItem[] newArray(int i)
        {
            return new NonReturnableRestrictedItem[i];
        }
    };
}
