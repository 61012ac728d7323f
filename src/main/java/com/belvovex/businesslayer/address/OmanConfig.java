/*
 * Oman's address form rules: each getter returns a fresh AddressField with its mandatory flag and
 * visibility set. Oman hides the most fields of any config: apartment, block, building, region,
 * avenue and street name. It keeps the name, phone, city, country, location type, floor, landmark,
 * delivery time and shipping note fields on the form. Governorate gets no AddressField at all, and
 * only the country field sets isEnabled.
 */
package com.belvovex.businesslayer.address;

import android.view.View;

public class OmanConfig implements AddressConfig {

	@Override
	public AddressField getApartmentConfig() {
		AddressField addressField = new AddressField();
		// Apartment is hidden only in Oman; every other config shows it as optional.
		addressField.setIsMandatory(false);
		addressField.setFieldVisibility(View.GONE);
		return addressField;
	}

	@Override
	public AddressField getBlockConfig() {
		AddressField addressField = new AddressField();
		addressField.setIsMandatory(false);
		addressField.setFieldVisibility(View.GONE);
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
		// Country is enabled here, as in Bahrain and Qatar.
		addressField.setEnabled(true);
		return addressField;
	}

	@Override
	public AddressField getBuildingConfig() {
		AddressField addressField = new AddressField();
		// Building is hidden and therefore left optional. Each GONE field in this class has
		// isMandatory false, so no hidden field is marked required.
		addressField.setIsMandatory(false);
		addressField.setFieldVisibility(View.GONE);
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
		addressField.setIsMandatory(false);
		addressField.setFieldVisibility(View.VISIBLE);
		return addressField;
	}

	@Override
	public AddressField getRegionConfig() {
		AddressField addressField = new AddressField();
		// Region is hidden, as in Qatar.
		addressField.setIsMandatory(false);
		addressField.setFieldVisibility(View.GONE);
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
		addressField.setFieldVisibility(View.GONE);
		return addressField;
	}

	@Override
	public AddressField getStreetNameConfig() {
		AddressField addressField = new AddressField();
		// Street name is optional and hidden only in Oman; every other config requires it.
		addressField.setIsMandatory(false);
		addressField.setFieldVisibility(View.GONE);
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
	 * Returns null instead of a hidden AddressField, so callers must check for null.
	 */
	@Override
	public AddressField getGovernorateConfig() {
		// not used for oman
		return null;
	}

}
