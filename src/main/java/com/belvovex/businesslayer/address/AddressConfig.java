/*
 * Defines the per-country address form rules as one getter per form field, each returning an
 * AddressField with its visibility and mandatory flags. Config.getConfiguration picks the
 * implementation from a country code.
 */
package com.belvovex.businesslayer.address;

public interface AddressConfig {

	public AddressField getApartmentConfig();

	public AddressField getBlockConfig();

	public AddressField getCityConfig();

	public AddressField getCountryConfig();

	public AddressField getBuildingConfig();

	public AddressField getFirstNameConfig();

	public AddressField getLastNameConfig();

	public AddressField getLocationTypeConfig();

	public AddressField getMobileConfig();

	public AddressField getLandlineConfig();

	public AddressField getRegionConfig();

	public AddressField getFloorConfig();

	public AddressField getLandmarkConfig();

	public AddressField getAvenueConfig();

	public AddressField getStreetNameConfig();

	public AddressField getDeliveryTimeConfig();

	public AddressField getShippingNoteConfig();

	/**
	 * May return null; four of the six implementations shown do.
	 */
	public AddressField getGovernorateConfig();
}
