/*
 * Serializable holder for one bundle line in a tracked order, made of public fields, each paired
 * with a getter and setter, plus a list of Units for the bundle's contents. Nothing here computes
 * or checks values, so prices, quantities and flags keep whatever the last setter gave them.
 */
package com.belvovex.apimanager.response.trackorder;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization writes the units list element by element, so each Units object in it must
 * itself be Serializable or writing throws NotSerializableException.
 */
public class BundleUnit implements Serializable
{
	public String id_bundle;
	public String bundle_title;
	public String bundle_type;
	public String bundle_image;
	public int bundle_quantity;
	/**
	 * Kept apart from bundle_price, and no code here keeps the display string and the number in
	 * step.
	 */
	public String bundle_price_formatted;
	public double bundle_price;
	public int bundle_discount;
	public String id_shipment;
	/**
	 * A separate field from bundle_quantity, so setting one leaves the other unchanged.
	 */
	public int original_quantity;
	public boolean bundle_is_fbs;
	public String return_bundle_shipment_id;
	/**
	 * Null until setUnits is called; getUnits returns this same list object, so changes made
	 * through it show up here.
	 */
	public ArrayList<Units> units;
	public boolean isEligibleToReturn;
	public boolean isBundleIDEN;
	
	public String getBundle_image() {
		return bundle_image;
	}
	/**
	 * Bean-style pair for isBundleIDEN: the is-prefix getter and setBundleIDEN read and write the
	 * public field directly.
	 */
	public boolean isBundleIDEN() {
		return isBundleIDEN;
	}

	public void setBundleIDEN(boolean isBundleIDEN) {
		this.isBundleIDEN = isBundleIDEN;
	}
	public boolean isEligibleToReturn() {
		return isEligibleToReturn;
	}

	public void setEligibleToReturn(boolean isEligibleToReturn) {
		this.isEligibleToReturn = isEligibleToReturn;
	}
	public void setBundle_image(String bundle_image) {
		this.bundle_image = bundle_image;
	}
	public String getReturn_bundle_shipment_id() {
		return return_bundle_shipment_id;
	}

	public void setReturn_bundle_shipment_id(String return_bundle_shipment_id) {
		this.return_bundle_shipment_id = return_bundle_shipment_id;
	}

	public String getId_shipment() {
		return id_shipment;
	}

	public void setId_shipment(String id_shipment) {
		this.id_shipment = id_shipment;
	}

	public int getOriginal_quantity() {
		return original_quantity;
	}

	public void setOriginal_quantity(int original_quantity) {
		this.original_quantity = original_quantity;
	}

	public boolean isBundle_is_fbs() {
		return bundle_is_fbs;
	}

	public void setBundle_is_fbs(boolean bundle_is_fbs) {
		this.bundle_is_fbs = bundle_is_fbs;
	}

	public String getId_bundle() {
		return id_bundle;
	}
	public void setId_bundle(String id_bundle) {
		this.id_bundle = id_bundle;
	}
	public String getBundle_title() {
		return bundle_title;
	}
	public void setBundle_title(String bundle_title) {
		this.bundle_title = bundle_title;
	}
	public String getBundle_type() {
		return bundle_type;
	}
	public void setBundle_type(String bundle_type) {
		this.bundle_type = bundle_type;
	}
	public int getBundle_quantity() {
		return bundle_quantity;
	}
	public void setBundle_quantity(int bundle_quantity) {
		this.bundle_quantity = bundle_quantity;
	}
	public String getBundle_price_formatted() {
		return bundle_price_formatted;
	}
	public void setBundle_price_formatted(String bundle_price_formatted) {
		this.bundle_price_formatted = bundle_price_formatted;
	}
	public double getBundle_price() {
		return bundle_price;
	}
	public void setBundle_price(double bundle_price) {
		this.bundle_price = bundle_price;
	}
	public int getBundle_discount() {
		return bundle_discount;
	}
	public void setBundle_discount(int bundle_discount) {
		this.bundle_discount = bundle_discount;
	}
	public ArrayList<Units> getUnits() {
		return units;
	}
	public void setUnits(ArrayList<Units> units) {
		this.units = units;
	}
}
