/*
 * Supplies the per-field settings of an address form: each getter builds a new AddressField, marks
 * it mandatory or optional and gives it an Android View visibility constant. Location type,
 * region, city, building, country, first name, last name and mobile come back mandatory and
 * VISIBLE; avenue and block are optional and GONE; the rest are optional but VISIBLE. Governorate
 * returns null instead of a field, so code reading this config must check for null before using
 * that entry. Since every call creates a fresh object, a caller may change the returned field
 * without affecting later calls.
 */
package com.belvovex.businesslayer.address;

import android.view.View;

/**
 * None of the getters read any state, so each call gives the same settings, just in a new object.
 */
public class UaeConfig implements AddressConfig{
    @Override
    public AddressField getLocationTypeConfig() {
        AddressField addressField = new AddressField();
        addressField.setIsMandatory(true);
        addressField.setFieldVisibility(View.VISIBLE);
        return addressField;
    }

    @Override
    public AddressField getRegionConfig() {
        AddressField addressField = new AddressField();
        addressField.setIsMandatory(true);
        addressField.setFieldVisibility(View.VISIBLE);
        return addressField;
    }

    @Override
    public AddressField getGovernorateConfig() {
        // Null rather than a hidden field, so callers get no mandatory flag or visibility for
        // governorate and have to treat null as the field being absent.
        return null;
    }

    @Override
    public AddressField getCityConfig() {
        AddressField addressField = new AddressField();
        addressField.setIsMandatory(true);
        addressField.setFieldVisibility(View.VISIBLE);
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
    public AddressField getAvenueConfig() {
        AddressField addressField = new AddressField();
        addressField.setIsMandatory(false);
        // GONE removes the view from layout entirely, unlike INVISIBLE which keeps its space; it
        // pairs with non-mandatory so a hidden field is never required.
        addressField.setFieldVisibility(View.GONE);
        return addressField;
    }

    @Override
    public AddressField getStreetNameConfig() {
        AddressField addressField = new AddressField();
        addressField.setIsMandatory(false);
        addressField.setFieldVisibility(View.VISIBLE);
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
    public AddressField getFloorConfig() {
        AddressField addressField = new AddressField();
        addressField.setIsMandatory(false);
        addressField.setFieldVisibility(View.VISIBLE);
        return addressField;
    }

    @Override
    public AddressField getApartmentConfig() {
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
    public AddressField getCountryConfig() {
        AddressField addressField = new AddressField();
        addressField.setIsMandatory(true);
        addressField.setFieldVisibility(View.VISIBLE);
        // Country is the only field whose enabled state is set here; the others leave
        // AddressField's default untouched.
        addressField.setEnabled(true);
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
    public AddressField getMobileConfig() {
        AddressField addressField = new AddressField();
        // Mobile is required while the landline below is optional, so one phone number is enough
        // to complete the form.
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
    public AddressField getShippingNoteConfig() {
        AddressField addressField = new AddressField();
        addressField.setIsMandatory(false);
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
}
