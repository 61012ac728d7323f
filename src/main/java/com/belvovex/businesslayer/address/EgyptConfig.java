/*
 * Egypt's address form rules: each getter returns a new AddressField with its mandatory flag and
 * visibility set, so callers can change one without touching later results. isEnabled and
 * errorString keep their Java defaults, false and null, except the country field's flag. Egypt
 * hides block and avenue, requires region and governorate, and leaves building optional. With
 * Saudi, it is one of the two configs that return a real governorate entry.
 */
package com.belvovex.businesslayer.address;

import android.view.View;

public class EgyptConfig implements AddressConfig {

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
		// Country is shown and required but set not enabled, as in Kuwait and Saudi; Bahrain, Oman
		// and Qatar enable it.
		addressField.setEnabled(false);
		return addressField;
	}

	@Override
	public AddressField getBuildingConfig() {
		AddressField addressField = new AddressField();
		// Building is optional only in Egypt; Bahrain, Kuwait, Qatar and Saudi require it, and
		// Oman hides it.
		addressField.setIsMandatory(false);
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
		// Region is mandatory here, as in Kuwait and Saudi.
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
		addressField.setIsMandatory(false);
		addressField.setFieldVisibility(View.GONE);
		return addressField;
	}

	@Override
	public AddressField getStreetNameConfig() {
		AddressField addressField = new AddressField();
		// Street name stays mandatory; only Oman makes it optional and hides it.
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
		// Governorate is a visible mandatory field here, whereas Bahrain, Kuwait, Oman and Qatar
		// return null for it.
		AddressField addressField = new AddressField();
		addressField.setIsMandatory(true);
		addressField.setFieldVisibility(View.VISIBLE);
		return addressField;
	}

}
