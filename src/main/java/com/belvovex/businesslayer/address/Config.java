/*
 * Maps a two-letter lowercase country code to its AddressConfig and keeps a static cache of
 * Country objects that isCbtCountry searches. The cache is one static list shared by every Config
 * instance and the static methods, so setCountryList on any instance changes what all of them see.
 */
package com.belvovex.businesslayer.address;

import android.text.TextUtils;

import com.belvovex.apimanager.response.getcountrycitiesandparam.Country;

import java.util.ArrayList;

public class Config {

	public static final String COUNTRY_CODE_BAHRAIN = "bh";

	public static final String COUNTRY_CODE_QATAR = "qa";

	public static final String COUNTRY_CODE_UAE = "ae";

	public static final String COUNTRY_CODE_KUWAIT = "kw";

	public static final String COUNTRY_CODE_OMAN = "om";

	public static final String COUNTRY_CODE_EGYPT = "eg";

	public static final String COUNTRY_CODE_SAUDI = "sa";

	/**
	 * Returns true only when iso2 is non-empty and exactly equals, case-sensitively, the code of
	 * some cached Country. With an empty cache, as before setCountryList runs, it returns false.
	 */
	public static boolean isCbtCountry(String iso2) {

		if (!TextUtils.isEmpty(iso2) && countryListCache.size() > 0) {

			for (Country country : countryListCache) {

				if (country.getCountryCode().equals(iso2)) {
					return true;
				}
			}
		}

		return false;
	}

	public static ArrayList<Country> countryListCache = new ArrayList<Country>();

	public Config() {
	}

	public AddressConfig getConfiguration(String countryCode) {

		AddressConfig address = null;

		// A null countryCode makes the switch throw NullPointerException. An unmatched code, such
		// as "BH" in upper case, falls through and leaves the result null.
		switch (countryCode) {
		case COUNTRY_CODE_BAHRAIN:
			address = new BahrainConfig();
			break;
		case COUNTRY_CODE_OMAN:
			address = new OmanConfig();
			break;
		case COUNTRY_CODE_QATAR:
			address = new QatarConfig();
			break;
		case COUNTRY_CODE_UAE:
			address = new UaeConfig();
			break;
		case COUNTRY_CODE_KUWAIT:
			address = new KuwaitConfig();
			break;
		case COUNTRY_CODE_EGYPT:
			address = new EgyptConfig();
			break;
		case COUNTRY_CODE_SAUDI:
			address = new SaudiConfig();
			break;
		}

		return address;
	}

	public ArrayList<Country> getCountryList() {
		// Returns the shared list itself, so changes a caller makes to it alter the cache.
		return countryListCache;
	}

	public void setCountryList(ArrayList<Country> countryListCache) {
		// The list must not be null, because isCbtCountry calls size() on it.
		Config.countryListCache = countryListCache;
	}

}
