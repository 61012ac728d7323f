/*
 * Kuwait's address form rules: each getter creates a new AddressField, sets whether it is
 * mandatory and visible, and returns it. Kuwait is the only config shown where every configured
 * field is visible and avenue is mandatory. Governorate is not configured and comes back null.
 * isEnabled and errorString stay at their Java defaults, false and null, in each getter except the
 * country one.
 */
package com.belvovex.businesslayer.address;

import android.view.View;

public class KuwaitConfig implements AddressConfig {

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
		// Block is mandatory, as in Bahrain; the other four configs hide it.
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
		// Country is visible and required but set not enabled, as in Egypt and Saudi.
		addressField.setEnabled(false);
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
		// Landline is optional while mobile is mandatory, so mobile is the only required phone.
		addressField.setIsMandatory(false);
		addressField.setFieldVisibility(View.VISIBLE);
		return addressField;
	}

	@Override
	public AddressField getRegionConfig() {
		AddressField addressField = new AddressField();
		// Region is mandatory, matching Egypt and Saudi; Bahrain shows it as optional, and Oman
		// and Qatar hide it.
		addressField.setIsMandatory(true);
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
		// Avenue is visible and mandatory only in this config; every other country config hides it
		// and marks it optional.
		addressField.setIsMandatory(true);
		addressField.setFieldVisibility(View.VISIBLE);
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
	 * it.
	 */
	@Override
	public AddressField getGovernorateConfig() {
		// not used for kuwait
		return null;
	}

}
