/*
 * A selectable item with a title, item and unit ids, a price and an image URL. It can travel as
 * Serializable or through an Android Parcel, where CREATOR and the Parcel constructor rebuild what
 * writeToParcel wrote.
 */
package com.belvovex.apimanager.response.bogoItem;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BogoItem implements Serializable,Parcelable{

    /**
     * Android reads this static CREATOR to rebuild BogoItem objects and arrays from a Parcel, and
     * it delegates to the Parcel constructor.
     */
    public static final Creator<BogoItem> CREATOR = new Creator<BogoItem>() {
        @Override
        public BogoItem createFromParcel(Parcel in) {
            return new BogoItem(in);
        }

        @Override
        public BogoItem[] newArray(int size) {
            return new BogoItem[size];
        }
    };
    /**
     * isSelected is not written to the Parcel, so an item rebuilt from a parcel always has it set
     * to false.
     */
    public boolean isSelected;
    public String title;
    public String id_item;
    public String id_unit;
    public double price;
    public String imageUrl;

    /**
     * Leaves every string null, price at 0.0 and isSelected false.
     */
    public BogoItem(){
    }

    public String getId_item() {
        return id_item;
    }

    public String getId_unit() {
        return id_unit;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public double getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public void setId_item(String id_item) {
        this.id_item = id_item;
    }

    public void setId_unit(String id_unit) {
        this.id_unit = id_unit;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * The setter is named setIs_selected while the getter is getIsSelected, so code that expects
     * matching bean names will not pair them.
     */
    public void setIs_selected(boolean is_selected) {
        this.isSelected = is_selected;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (title, id_unit, id_item, price, imageUrl) must match the read order in
        // the Parcel constructor exactly. If the two orders differ, values land in the wrong
        // fields.
        dest.writeString(this.title);
        dest.writeString(this.id_unit);
        dest.writeString(this.id_item);
        dest.writeDouble(this.price);
        dest.writeString(this.imageUrl);
    }

    public BogoItem(Parcel in) {
        this.title = in.readString();
        this.id_unit = in.readString();
        this.id_item = in.readString();
        this.price = in.readDouble();
        this.imageUrl = in.readString();
    }
}
