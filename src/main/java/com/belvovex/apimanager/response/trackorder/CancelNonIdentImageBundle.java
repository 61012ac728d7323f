/*
 * Plain holder for an in-progress image set: an array of Bitmaps, a list of image strings, one
 * single Bitmap and a busy flag, each exposed through a getter and setter. It isn't Serializable,
 * and nothing ties the array length to the list size.
 */
package com.belvovex.apimanager.response.trackorder;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class CancelNonIdentImageBundle {

	public Bitmap[] bitmapObjects;
	public ArrayList<String> imageList;
	public boolean isImageInProcess;
	public Bitmap nonIdentBundleImage;
	
	
	public Bitmap getNonIdentBundleImage() {
		return nonIdentBundleImage;
	}
	public void setNonIdentBundleImage(Bitmap nonIdentBundleImage) {
		this.nonIdentBundleImage = nonIdentBundleImage;
	}
	public ArrayList<String> getImageList() {
		return imageList;
	}
	public void setImageList(ArrayList<String> imageList) {
		this.imageList = imageList;
	}
	public boolean isImageInProcess() {
		return isImageInProcess;
	}
	public void setImageInProcess(boolean isImageInProcess) {
		this.isImageInProcess = isImageInProcess;
	}
	public Bitmap[] getBitmapObjects() {
		return bitmapObjects;
	}
	public void setBitmapObjects(Bitmap[] bitmapObjects) {
		this.bitmapObjects = bitmapObjects;
	}
}
