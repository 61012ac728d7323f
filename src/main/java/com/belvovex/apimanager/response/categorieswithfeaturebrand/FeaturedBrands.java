/*
 * Parcelable holder for one featured brand, made of three strings, a list of integers and an
 * ExtraParameters object. writeToParcel and the Parcel constructor must handle the fields in the
 * same order, because a Parcel is read back sequentially.
 */
package com.belvovex.apimanager.response.categorieswithfeaturebrand;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FeaturedBrands implements Parcelable {

	public String label;
	public String logo_brand;
	public String q;
	/**
	 * Holds Integer values. The Parcel constructor always creates a new list before reading into
	 * it, so an unparceled object never has a null list.
	 */
	public ArrayList<Integer> tArraylist;

	public ExtraParameters getExtraParameters()
	{
		return extraParameters;
	}

	public void setExtraParameters(ExtraParameters extraParameters)
	{
		this.extraParameters = extraParameters;
	}

	public ExtraParameters extraParameters;

	public String getLabel() {
		return label;
	}

	public String getLogo_brand() {
		return logo_brand;
	}

	public String getQ() {
		return q;
	}

	public ArrayList<Integer> gettArraylist() {
		return tArraylist;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setLogo_brand(String logo_brand) {
		this.logo_brand = logo_brand;
	}

	public void setQ(String q) {
		this.q = q;
	}

	public void settArraylist(ArrayList<Integer> tArraylist) {
		this.tArraylist = tArraylist;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.label);
		dest.writeString(this.logo_brand);
		dest.writeString(this.q);
		dest.writeList(this.tArraylist);
		// The flags value 0 is passed on to ExtraParameters.writeToParcel.
		dest.writeParcelable(this.extraParameters,0);
	}

	public FeaturedBrands() {
	}

	public FeaturedBrands(Parcel in) {
		this.label = in.readString();
		this.logo_brand = in.readString();
		this.q = in.readString();
		this.tArraylist = new ArrayList<Integer>();
		// Integer elements need no class from the app, so the class loader of List is enough here.
		in.readList(this.tArraylist, List.class.getClassLoader());
		// The ExtraParameters class loader lets the Parcel find that class and its CREATOR.
		this.extraParameters = in.readParcelable(ExtraParameters.class.getClassLoader());
	}

	public static final Creator<FeaturedBrands> CREATOR = new Creator<FeaturedBrands>() {
		@Override
		public FeaturedBrands createFromParcel(Parcel source) {
			return new FeaturedBrands(source);
		}

		@Override
		public FeaturedBrands[] newArray(int size) {
			return new FeaturedBrands[size];
		}
	};
}
