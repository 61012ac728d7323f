/*
 * Wraps a single A value so it can travel in an Android Parcel, writing it with Java serialization
 * and reading it back through CREATOR.
 */
package com.belvovex.apimanager.response.categorieswithfeaturebrand;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvovex.apimanager.response.marketingsubresponse.A;

public class ExtraParameters implements Parcelable {

	public A a;

	public A getA()
	{
		return a;
	}

	public void setA(A a)
	{
		this.a = a;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor reads this value back with readSerializable, so this write and
		// that read must stay a matching pair.
		dest.writeSerializable(this.a);
	}

	public ExtraParameters() {
	}

	public ExtraParameters(Parcel in) {
		this.a = (A) in.readSerializable();
	}

	public static final Creator<ExtraParameters> CREATOR = new Creator<ExtraParameters>() {
		@Override
		public ExtraParameters createFromParcel(Parcel source) {
			return new ExtraParameters(source);
		}

		@Override
		public ExtraParameters[] newArray(int size) {
			return new ExtraParameters[size];
		}
	};
}
