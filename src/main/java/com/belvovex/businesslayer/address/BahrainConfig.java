/*
 * Bahrain's address form rules: each getter builds a fresh AddressField, sets its mandatory flag
 * and visibility, and returns it, so a caller may change one result, for example its error text,
 * without affecting later calls. Fields left unset keep their Java defaults, so isEnabled is false
 * and errorString null except where set. Only avenue is hidden here, and governorate gets no
 * AddressField at all.
 */
package com.belvovex.businesslayer.address;

import android.view.View;

public class BahrainConfig implements AddressConfig {

	@Override
	public AddressField getApartmentConfig() {
		AddressField addressField = new AddressField();
		addressField.setIsMandatory(false);
		addressField.setFieldVisibility(View.VISIBLE);
		return addressField;
	}

	@Override
	public AddressField getBlockConfig() {
		AddressField addressField = new AddressField();
		// Block is required in Bahrain, as in Kuwait; Egypt, Oman, Qatar and Saudi hide it.
		addressField.setIsMandatory(true);
		addressField.setFieldVisibility(View.VISIBLE);
		return addressField;
	}

	@Override
	public AddressField getCityConfig() {
		AddressField addressField = new AddressField();
		addressField.setIsMandatory(true);
		addressField.setFieldVisibility(View.VISIBLE);
		return addressField;
	}

	@Override
	public AddressField getCountryConfig() {
		AddressField addressField = new AddressField();
		addressField.setIsMandatory(true);
		addressField.setFieldVisibility(View.VISIBLE);
		// Only the country getter sets isEnabled. It is true here, as in Oman and Qatar, while
		// Egypt, Kuwait and Saudi set it false.
		addressField.setEnabled(true);
		return addressField;
	}

	@Override
	public AddressField getBuildingConfig() {
		AddressField addressField = new AddressField();
		addressField.setIsMandatory(true);
		addressField.setFieldVisibility(View.VISIBLE);
		return addressField;
	}

	@Override
	public AddressField getFirstNameConfig() {
		AddressField addressField = new AddressField();
		addressField.setIsMandatory(true);
		addressField.setFieldVisibility(View.VISIBLE);
		return addressField;
	}

	@Override
	public AddressField getLastNameConfig() {
		AddressField addressField = new AddressField();
		addressField.setIsMandatory(true);
		addressField.setFieldVisibility(View.VISIBLE);
		return addressField;
	}

	@Override
	public AddressField getLocationTypeConfig() {
		AddressField addressField = new AddressField();
		addressField.setIsMandatory(true);
		addressField.setFieldVisibility(View.VISIBLE);
		return addressField;
	}

	@Override
	public AddressField getMobileConfig() {
		AddressField addressField = new AddressField();
		addressField.setIsMandatory(true);
		addressField.setFieldVisibility(View.VISIBLE);
		return addressField;
	}

	@Override
	public AddressField getLandlineConfig() {
		AddressField addressField = new AddressField();
		// Landline is optional while mobile is mandatory, so mobile is the only required phone
		// field.
		addressField.setIsMandatory(false);
		addressField.setFieldVisibility(View.VISIBLE);
		return addressField;
	}

	@Override
	public AddressField getRegionConfig() {
		AddressField addressField = new AddressField();
		// Region is shown but optional here; Egypt, Kuwait and Saudi make it mandatory.
		addressField.setIsMandatory(false);
		addressField.setFieldVisibility(View.VISIBLE);
		return addressField;
	}

	@Override
	public AddressField getFloorConfig() {
		AddressField addressField = new AddressField();
		addressField.setIsMandatory(false);
		addressField.setFieldVisibility(View.VISIBLE);
		return addressField;
	}

	@Override
	public AddressField getLandmarkConfig() {
		AddressField addressField = new AddressField();
		addressField.setIsMandatory(false);
		addressField.setFieldVisibility(View.VISIBLE);
		return addressField;
	}

	@Override
	public AddressField getAvenueConfig() {
		AddressField addressField = new AddressField();
		addressField.setIsMandatory(false);
		// Avenue is hidden and, like each GONE field in this class, not mandatory, so no hidden
		// field is marked required.
		addressField.setFieldVisibility(View.GONE);
		return addressField;
	}

	@Override
	public AddressField getStreetNameConfig() {
		AddressField addressField = new AddressField();
		addressField.setIsMandatory(true);
		addressField.setFieldVisibility(View.VISIBLE);
		return addressField;
	}

	@Override
	public AddressField getDeliveryTimeConfig() {
		AddressField addressField = new AddressField();
		addressField.setIsMandatory(false);
		addressField.setFieldVisibility(View.VISIBLE);
		return addressField;
	}

	@Override
	public AddressField getShippingNoteConfig() {
		AddressField addressField = new AddressField();
		addressField.setIsMandatory(false);
		addressField.setFieldVisibility(View.VISIBLE);
		return addressField;
	}

	/**
	 * Returns null instead of a hidden AddressField, so callers must check for null before reading
	 * this one.
	 */
	@Override
	public AddressField getGovernorateConfig() {
		// not used for bahrain
		return null;
	}

}
