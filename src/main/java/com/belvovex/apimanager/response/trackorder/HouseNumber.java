package com.belvovex.apimanager.response.trackorder;

import java.io.Serializable;

/**
 * Serializable with only String fields, so the three parts are kept exactly as set, including any
 * leading zeros.
 */
public class HouseNumber implements Serializable
{
	public String city_prefix;
    public String country_code;
    public String landline_number;
	public String getCity_prefix() {
		return city_prefix;
	}
	public void setCity_prefix(String city_prefix) {
		this.city_prefix = city_prefix;
	}
	public String getCountry_code() {
		return country_code;
	}
	public void setCountry_code(String country_code) {
		this.country_code = country_code;
	}
	public String getLandline_number() {
		return landline_number;
	}
	public void setLandline_number(String landline_number) {
		this.landline_number = landline_number;
	}
}
