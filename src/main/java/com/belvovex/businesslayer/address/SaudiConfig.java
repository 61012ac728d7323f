/*
 * The Saudi address form rules: each getter creates a new AddressField with its mandatory flag and
 * visibility, so a caller's edits to one result do not carry into the next call. Its settings
 * match Egypt's except that building is mandatory here. Like Egypt, it hides block and avenue,
 * requires region and governorate, and sets the country field not enabled.
 */
package com.belvovex.businesslayer.address;

import android.view.View;

public class SaudiConfig implements AddressConfig {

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
		// Block is hidden and, like each GONE field in this class, not mandatory, so no hidden
		// field is marked required.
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
		// Country is shown and required but set not enabled, as in Egypt and Kuwait.
		addressField.setEnabled(false);
		return addressField;
	}

	@Override
	public AddressField getBuildingConfig() {
		AddressField addressField = new AddressField();
		// Building is mandatory, the only setting where Saudi differs from Egypt.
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
		addressField.setIsMandatory(false);
		addressField.setFieldVisibility(View.VISIBLE);
		return addressField;
	}

	@Override
	public AddressField getRegionConfig() {
		AddressField addressField = new AddressField();
		// Region is mandatory, as in Egypt and Kuwait.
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
		// Avenue is hidden; only Kuwait shows it.
		addressField.setIsMandatory(false);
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

	@Override
	public AddressField getGovernorateConfig() {
		// Governorate is a visible mandatory field here, as in Egypt, while the other four configs
		// return null for it.
		AddressField addressField = new AddressField();
		addressField.setIsMandatory(true);
		addressField.setFieldVisibility(View.VISIBLE);
		return addressField;
	}

}
