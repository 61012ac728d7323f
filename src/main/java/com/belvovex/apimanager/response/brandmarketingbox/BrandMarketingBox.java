/*
 * Bundles a marketing box's label, description, images and brand details, and parcels them by
 * nesting. writeToParcel writes the two strings and then the Images and BrandApiInfo objects as
 * Parcelables, and the Parcel constructor reads them back in the same order.
 */
package com.belvovex.apimanager.response.brandmarketingbox;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvovex.apimanager.response.listsubresponse.Images;

import java.io.Serializable;

public class BrandMarketingBox implements Serializable, Parcelable {

	public BrandApiInfo brandApiInfo;
	public String description;
	public String label;
	public Images images;

	public BrandApiInfo getBrandApiInfo() {
		return brandApiInfo;
	}

	public String getDescription() {
		return description;
	}

	public Images getImages() {
		return images;
	}

	public String getLabel() {
		return label;
	}

	public void setBrandApiInfo(BrandApiInfo brandApiInfo) {
		this.brandApiInfo = brandApiInfo;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setImages(Images images) {
		this.images = images;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.label);
		dest.writeString(this.description);
		// writeParcelable records each object's class name before its data, which lets
		// readParcelable find the matching CREATOR through the class loader given in the
		// constructor.
		dest.writeParcelable(this.images, flags);
		dest.writeParcelable(this.brandApiInfo, flags);
	}

	public BrandMarketingBox() {
	}

	public BrandMarketingBox(Parcel in) {
		// Reads must follow the write order: label, description, images, then brandApiInfo.
		this.label = in.readString();
		this.description = in.readString();
		this.images = in.readParcelable(Images.class.getClassLoader());
		this.brandApiInfo = in.readParcelable(BrandApiInfo.class.getClassLoader());
	}

	public static final Creator<BrandMarketingBox> CREATOR = new Creator<BrandMarketingBox>() {
		@Override
		public BrandMarketingBox createFromParcel(Parcel source) {
			return new BrandMarketingBox(source);
		}

		@Override
		public BrandMarketingBox[] newArray(int size) {
			return new BrandMarketingBox[size];
		}
	};
}
