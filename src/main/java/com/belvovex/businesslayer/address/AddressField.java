/*
 * Mutable holder for one address form field's rules, filled through its setters by the country
 * configs and read back through its getters.
 */
package com.belvovex.businesslayer.address;

public class AddressField {

	/**
	 * Defaults to false; the configs set it only for the country field.
	 */
	public boolean isEnabled;

	/**
	 * Holds an Android View visibility constant; the configs use only VISIBLE or GONE.
	 */
	public int fieldVisibility;

	public String errorString;

	public boolean isMandatory;

	public String getErrorString() {
		return errorString;
	}

	public int getFieldVisibility() {
		return fieldVisibility;
	}

	public boolean getIsMandatory() {
		return isMandatory;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	public void setErrorString(String errorString) {
		this.errorString = errorString;
	}

	public void setFieldVisibility(int fieldVisibility) {
		this.fieldVisibility = fieldVisibility;
	}

	public void setIsMandatory(boolean isMandatory) {
		this.isMandatory = isMandatory;
	}

}
