/*
 * Holds the keys of one shipping service entry: a string key, several numeric ids, a premium
 * marker and a provider label. The accessors only read and write the public fields.
 */
package com.belvovex.apimanager.response.ordersummarygetshipping;

public class ShippingService{
	public String complex_key;
	/**
	 * Boxed Integers are null when unset, and unboxing one into an int throws
	 * NullPointerException.
	 */
	public Integer id_index;
	public Integer id_shipping_provider;
	public Integer id_shipping_service;
	public Integer id_unit;
	/**
	 * The premium marker is an Integer, not a boolean, so callers compare its value rather than
	 * test it directly.
	 */
	public Integer is_premium_service;
	public String providerLabel;

	public void setComplex_key(String complex_key){
		this.complex_key = complex_key;
	}

	public String getComplex_key(){
		return complex_key;
	}

	public void setId_index(Integer id_index){
		this.id_index = id_index;
	}

	public Integer getId_index(){
		return id_index;
	}

	public void setId_shipping_provider(Integer id_shipping_provider){
		this.id_shipping_provider = id_shipping_provider;
	}

	public Integer getId_shipping_provider(){
		return id_shipping_provider;
	}

	public void setId_shipping_service(Integer id_shipping_service){
		this.id_shipping_service = id_shipping_service;
	}

	public Integer getId_shipping_service(){
		return id_shipping_service;
	}

	public void setId_unit(Integer id_unit){
		this.id_unit = id_unit;
	}

	public Integer getId_unit(){
		return id_unit;
	}

	public void setIs_premium_service(Integer is_premium_service){
		this.is_premium_service = is_premium_service;
	}

	public Integer getIs_premium_service(){
		return is_premium_service;
	}

	public String getProviderLabel() {
		return providerLabel;
	}

	public void setProviderLabel(String providerLabel) {
		this.providerLabel = providerLabel;
	}
}
