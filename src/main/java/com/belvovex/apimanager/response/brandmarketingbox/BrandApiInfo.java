/*
 * Holds one brand's API details and moves them between Android components either as a Serializable
 * or as a Parcelable. writeToParcel and the Parcel constructor form a pair: each writes or reads
 * the same nine values in the same fixed order. CREATOR hands Android that constructor when it
 * rebuilds an instance or an array.
 */
package com.belvovex.apimanager.response.brandmarketingbox;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvovex.apimanager.response.marketingsubresponse.A;

import java.io.Serializable;
import java.util.List;

public class BrandApiInfo implements Serializable, Parcelable {

	public String tags;
	public boolean fbs;
	public String q;
	public String co;
	public Cp cp;
	public String type;
	public A a;
	public String s;
	public String ln;
	public long id;
	public List<AmarkAndMerch> mbAndmerchA;
	public String t;

	public A getA() {
		return a;
	}

	public String getCo() {
		return co;
	}

	public Cp getCp() {
		return cp;
	}

	public long getId() {
		return id;
	}

	public String getLn() {
		return ln;
	}

	public List<AmarkAndMerch> getMbAndmerchA() {
		return mbAndmerchA;
	}

	public String getQ() {
		return q;
	}

	/**
	 * Returns field s, the same field setSeller_id writes; no accessor is named after s itself.
	 */
	public String getSeller_id() {
		return s;
	}

	public String getT() {
		return t;
	}

	public String getTags() {
		return tags;
	}

	public String getType() {
		return type;
	}

	public boolean isFbs() {
		return fbs;
	}

	public void setA(A a) {
		this.a = a;
	}

	public void setCo(String co) {
		this.co = co;
	}

	public void setCp(Cp cp) {
		this.cp = cp;
	}

	public void setFbs(boolean fbs) {
		this.fbs = fbs;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setLn(String ln) {
		this.ln = ln;
	}

	public void setMbAndmerchA(List<AmarkAndMerch> mbAndmerchA) {
		this.mbAndmerchA = mbAndmerchA;
	}

	public void setQ(String q) {
		this.q = q;
	}

	public void setSeller_id(String seller_id) {
		this.s = seller_id;
	}

	public void setT(String t) {
		this.t = t;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the reads in the Parcel constructor exactly, because a
		// Parcel holds no field names; moving one line shifts every later value.
		dest.writeString(this.co);
		dest.writeString(this.ln);
		dest.writeString(this.type);
		dest.writeLong(this.id);
		dest.writeString(this.q);
		dest.writeString(this.s);
		dest.writeString(this.t);
		dest.writeString(this.tags);
		// fbs is stored as byte 1 or 0 and read back as true for any nonzero byte.
		dest.writeByte(this.fbs ? (byte) 1 : (byte) 0);
	}

	public BrandApiInfo() {
	}

	/**
	 * Reads the values in the order writeToParcel wrote them; fields not read here keep their
	 * default values.
	 */
	public BrandApiInfo(Parcel in) {
		this.co = in.readString();
		this.ln = in.readString();
		this.type = in.readString();
		this.id = in.readLong();
		this.q = in.readString();
		this.s = in.readString();
		this.t = in.readString();
		this.tags = in.readString();
		this.fbs = in.readByte() != 0;
	}

	public static final Creator<BrandApiInfo> CREATOR = new Creator<BrandApiInfo>() {
		@Override
		public BrandApiInfo createFromParcel(Parcel source) {
			return new BrandApiInfo(source);
		}

		@Override
		public BrandApiInfo[] newArray(int size) {
			return new BrandApiInfo[size];
		}
	};
}
