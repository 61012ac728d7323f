/*
 * Holds lists of image strings per size bucket (XS, S, M, L, XL) plus a common list, and can be
 * passed both as Serializable and as an Android Parcelable. writeToParcel writes the six lists in
 * a fixed order, and the Parcel constructor reads them back in that same order. Adding, removing
 * or reordering a list must therefore change both methods together.
 */
package com.belvovex.apimanager.response.listsubresponse;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class Images implements Serializable,Parcelable{
    public ArrayList<String> getCommon() {
        return common;
    }

    public void setCommon(ArrayList<String> common) {
        this.common = common;
    }

    /**
     * Lets Android rebuild instances from a Parcel through the Parcel constructor and allocate
     * typed arrays of them.
     */
    public static final Creator<Images> CREATOR = new Creator<Images>() {
        @Override
        public Images createFromParcel(Parcel in) {
            return new Images(in);
        }

        @Override
        public Images[] newArray(int size) {
            return new Images[size];
        }
    };

    public ArrayList<String> getXS() {
        return XS;
    }

    public void setXS(ArrayList<String> XS) {
        this.XS = XS;
    }

    public ArrayList<String> getS() {
        return S;
    }

    public void setS(ArrayList<String> s) {
        S = s;
    }

    public ArrayList<String> getM() {
        return M;
    }

    public void setM(ArrayList<String> m) {
        M = m;
    }

    public ArrayList<String> getL() {
        return L;
    }

    public void setL(ArrayList<String> l) {
        L = l;
    }

    public ArrayList<String> getXL() {
        return XL;
    }
    /**
     * Reads the lists in the order writeToParcel wrote them; a list written as null comes back as
     * null.
     */
    public Images(Parcel in) {
        this.XS = in.createStringArrayList();
        this.S = in.createStringArrayList();
        this.M = in.createStringArrayList();
        this.L = in.createStringArrayList();
        this.XL = in.createStringArrayList();
        this.common = in.createStringArrayList();
    }
    public void setXL(ArrayList<String> XL) {
        this.XL = XL;
    }

    public ArrayList<String> XS;
    public ArrayList<String> S;
    public ArrayList<String> M;
    public ArrayList<String> L;
    public ArrayList<String> XL;
    public ArrayList<String> common;

    public Images() {
    }

    @Override
    public int describeContents() {
        // The contents hold no file descriptors, so no special flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeStringList(this.XS);
        parcel.writeStringList(this.S);
        parcel.writeStringList(this.M);
        parcel.writeStringList(this.L);
        parcel.writeStringList(this.XL);
        parcel.writeStringList(this.common);

    }
}
