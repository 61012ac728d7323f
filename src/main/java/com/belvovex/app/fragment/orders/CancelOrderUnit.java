/*
 * Holds one cancel or return request for an order. It carries the order and shipment IDs, the
 * selected unit ID lists, display data (name, seller, image, price, quantity), bundle details, and
 * flags for return eligibility, the cancel button, restriction and isAgs. It implements Parcelable
 * so an instance can travel in a Bundle or Intent. writeToParcel and the Parcel constructor must
 * write and read fields in exactly the same sequence, since a parcel carries no field names. The
 * three Units lists live only in memory and do not travel through the parcel.
 */
package com.belvovex.app.fragment.orders;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvovex.apimanager.response.selfreturn.NonReturnableRestrictedItem;
import com.belvovex.apimanager.response.trackorder.Units;

import java.util.ArrayList;

public class CancelOrderUnit implements Parcelable {

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    /**
     * Empty constructor for building a unit through setters, as the cancel fragment does with only
     * an order ID and unit IDs; every other field then stays null, false or zero.
     */
    public CancelOrderUnit() {
    }


    /**
     * unitID holds the IDs sent in a cancel request; unitIDAGS is a second list parcelled right
     * after it. Either may be null, and the parcel keeps that null.
     */
    public ArrayList<String> unitID,unitIDAGS;
    public ArrayList<String> getUnitID() {
        return unitID;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setUnitID(ArrayList<String> unitID) {
        this.unitID = unitID;
    }

    public String orderID;
    public String shipmentID;

    public String getShipmentID() {
        return shipmentID;
    }

    public void setUnitIDAGS(ArrayList<String> unitIDAGS){
        this.unitIDAGS=unitIDAGS;
    }
    public ArrayList<String> getUnitIDAGS(){
        return unitIDAGS;
    }
    public void setShipmentID(String shipmentID) {
        this.shipmentID = shipmentID;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int position;
    public String itemName;

    public String getItemName() {
        return itemName;
    }

    public String getImgPath() {
        return imgPath;
    }

    /**
     * List passed alongside the unit IDs in a cancel request; it stays null when only setOrderID
     * and setUnitID are used.
     */
    public ArrayList<String> id_bundle;

    public String sellerName;
    public String quantity;
    public String price, imgPath;

    public String getBundleTitle() {
        return bundleTitle;
    }

    public void setBundleTitle(String bundleTitle) {
        this.bundleTitle = bundleTitle;
    }

    public String bundleTitle;

    public String originalQuantity;

    public String shipingStatus;

    public String bundleType;

    public String getBundle_price_formatted() {
        return bundle_price_formatted;
    }
    public String getBundleType() {
        return bundleType;
    }

    public void setBundleType(String bundleType) {
        this.bundleType = bundleType;
    }

    public void setBundle_price_formatted(String bundle_price_formatted) {
        this.bundle_price_formatted = bundle_price_formatted;
    }
    public String bundle_price_formatted;


    public ArrayList<String> imgList;


    /**
     * Parcelled as one byte, next to nonReturnableRestrictedItem, which is written with
     * writeParcelable and may be null.
     */
    public boolean isRestrictedItem;

    public NonReturnableRestrictedItem nonReturnableRestrictedItem;

    public boolean isEligibleToReturn;
    public boolean showCancelButton;

    public boolean isNonIdentReturn;

    /**
     * Parcelled with writeInt between isNonIdentReturn and isAgs; defaults to 0 when never set.
     */
    public int bundleOf;
    public boolean isAgs;

    /**
     * writeToParcel does not write these three lists, so a copy rebuilt from a parcel has all
     * three null.
     */
    public ArrayList<Units> agsCancellationUnitsArrayList,allCancelOrReturnUnits,anBundleCancelOrReturnUnits;

    public int getBundleOf() {
        return bundleOf;
    }

    public void setBundleOf(int bundleOf) {
        this.bundleOf = bundleOf;
    }


    public ArrayList<Units> getAgsCancellationUnitsArrayList() {
        return agsCancellationUnitsArrayList;
    }

    public void setAgsCancellationUnitsArrayList(ArrayList<Units> agsCancellationUnitsArrayList) {
        this.agsCancellationUnitsArrayList = agsCancellationUnitsArrayList;
    }

    public boolean isAgs() {
        return isAgs;
    }

    public void setAgs(boolean ags) {
        isAgs = ags;
    }

    public boolean isEligibleToReturn() {
        return isEligibleToReturn;
    }

    public boolean isShowCancelButton() {
        return showCancelButton;
    }

    public String getShipingStatus() {
        return shipingStatus;
    }

    public void setShipingStatus(String shipingStatus) {
        this.shipingStatus = shipingStatus;
    }

    public void setEligibleToReturn(boolean eligibleToReturn) {
        isEligibleToReturn = eligibleToReturn;
    }

    public void setShowCancelButton(boolean showCancelButton) {
        this.showCancelButton = showCancelButton;
    }

    public boolean isNonIdentReturn() {
        return isNonIdentReturn;
    }

    public void setNonIdentReturn(boolean nonIdentReturn) {
        isNonIdentReturn = nonIdentReturn;
    }

    public boolean isRestrictedItem() {
        return isRestrictedItem;
    }

    public void setRestrictedItem(boolean restrictedItem) {
        isRestrictedItem = restrictedItem;
    }

    public NonReturnableRestrictedItem getNonReturnableRestrictedItem() {
        return nonReturnableRestrictedItem;
    }

    public void setNonReturnableRestrictedItem(NonReturnableRestrictedItem nonReturnableRestrictedItem) {
        this.nonReturnableRestrictedItem = nonReturnableRestrictedItem;
    }

    /**
     * Android looks up this static field to rebuild instances: createFromParcel delegates to the
     * Parcel constructor, and newArray supplies typed arrays of the requested size.
     */
    public static final Parcelable.Creator<CancelOrderUnit> CREATOR = new Parcelable.Creator<CancelOrderUnit>() {
        @Override
        public CancelOrderUnit createFromParcel(Parcel parcel) {
            return new CancelOrderUnit(parcel);
        }

        @Override
        public CancelOrderUnit[] newArray(int size) {
            return new CancelOrderUnit[size];
        }
    };

    public void setOriginalQuantity(String originalQuantity) {
        this.originalQuantity = originalQuantity;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginalQuantity() {
        return originalQuantity;
    }

    public String getPrice() {
        return price;
    }

    public ArrayList<String> getId_bundle() {
        return id_bundle;
    }

    public void setId_bundle(ArrayList<String> id_bundle) {
        this.id_bundle = id_bundle;
    }

    public ArrayList<String> getImgList() {
        return imgList;
    }

    public void setImgList(ArrayList<String> imgList) {
        this.imgList = imgList;
    }




    /**
     * Reads fields in the order writeToParcel wrote them: strings and lists first, then the flags,
     * with bundleOf as an int between isNonIdentReturn and isAgs. A new field must be added at the
     * same spot in both methods, or every later value is read from the wrong place.
     */
    public CancelOrderUnit(Parcel in) {
        orderID = in.readString();
        // createStringArrayList gives null when a null list was written, so unitID, unitIDAGS,
        // id_bundle and imgList keep their null state across the parcel.
        unitID = in.createStringArrayList();

        unitIDAGS = in.createStringArrayList();

        shipmentID = in.readString();
        position = in.readInt();
        itemName = in.readString();
        sellerName = in.readString();
        imgPath = in.readString();
        quantity = in.readString();
        price = in.readString();
        id_bundle=in.createStringArrayList();
        bundleTitle=in.readString();
        originalQuantity = in.readString();
        shipingStatus = in.readString();
        bundleType=in.readString();
        bundle_price_formatted=in.readString();
        imgList=in.createStringArrayList();
        // Each flag is one byte, and any nonzero byte reads back as true.
        isEligibleToReturn = in.readByte() != 0;
        showCancelButton=in.readByte() != 0;
        isNonIdentReturn = in.readByte() != 0;
        bundleOf=in.readInt();
        isAgs = in.readByte() != 0;
        isRestrictedItem = in.readByte() != 0;
        // Uses the class loader of NonReturnableRestrictedItem so the nested object can be
        // instantiated; a null that was written reads back as null.
        nonReturnableRestrictedItem = in.readParcelable(NonReturnableRestrictedItem.class.getClassLoader());

    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each boolean as a single byte, 1 or 0. For example, isEligibleToReturn true and
     * showCancelButton false go out as bytes 1 then 0, and the constructor turns them back into
     * true and false.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(orderID);
        parcel.writeStringList(unitID);

        parcel.writeStringList(unitIDAGS);

        parcel.writeString(shipmentID);
        parcel.writeInt(position);
        parcel.writeString(itemName);
        parcel.writeString(sellerName);
        parcel.writeString(imgPath);
        parcel.writeString(quantity);
        parcel.writeString(price);
        parcel.writeStringList(id_bundle);
        parcel.writeString(bundleTitle);
        parcel.writeString(originalQuantity);
        parcel.writeString(shipingStatus);
        parcel.writeString(bundleType);
        parcel.writeString(bundle_price_formatted);
        parcel.writeStringList(imgList);
        parcel.writeByte((byte) (isEligibleToReturn ? 1 : 0));
        parcel.writeByte((byte) (showCancelButton ? 1 : 0));
        parcel.writeByte((byte) (isNonIdentReturn ? 1 : 0));
        parcel.writeInt(bundleOf);
        parcel.writeByte((byte) (isAgs ? 1 : 0));
        parcel.writeByte((byte) (isRestrictedItem ? 1 : 0));
        // writeParcelable writes the object's class name before its contents, which is why the
        // reader passes a class loader.
        parcel.writeParcelable(nonReturnableRestrictedItem, 1);
    }
    public void setAllCancelOrReturnUnits(ArrayList<Units> allCancelOrReturnUnits) {
        this.allCancelOrReturnUnits = allCancelOrReturnUnits;
    }
    public ArrayList<Units> getAllCancelOrReturnUnits() {
        return allCancelOrReturnUnits;
    }
    /**
     * Stores the caller's list by reference, so later changes the caller makes to that list are
     * visible here.
     */
    public void setAnBundleCancelOrReturnUnits(ArrayList<Units> anBundleCancelOrReturnUnits) {
        this.anBundleCancelOrReturnUnits=anBundleCancelOrReturnUnits;
    }
    public ArrayList<Units> getAnBundleCancelOrReturnUnits() {
        return anBundleCancelOrReturnUnits;
    }
}
