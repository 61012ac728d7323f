/*
 * Parses the get-all-addresses reply into a list of Address objects plus an optional information
 * message. The reply text under the map's "response" key is walked to the first errors entry. With
 * an error count of 1 or more, the error is copied, except for CUSTOMER_ADDRESS_NOT_FOUND, which
 * is reset to a success with an empty address list. Without errors, getAddress maps each address
 * entry field by field, pulling KYC data through getKycDetail and turning blank coordinates into
 * null through checkAddress. The information message, update flags and governorate are read inside
 * their own try blocks, so their failures are swallowed.
 */
package com.belvovex.apimanager.response;

import android.text.TextUtils;

import com.belvovex.apimanager.exception.ApiParsingException;
import com.belvovex.apimanager.exception.Error;
import com.belvovex.apimanager.exception.SQException;
import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.addressgetalladdress.Address;
import com.belvovex.apimanager.response.addressgetalladdress.InformationMessageAddress;
import com.belvovex.apimanager.response.newordersummaryshipping.KycDetails;
import com.belvovex.apimanager.utils.ApiManagerUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressGetAllAddressResponseObject extends BaseResponseObject {


    /**
     * Stays null when the reply carries an error other than CUSTOMER_ADDRESS_NOT_FOUND; that case
     * yields an empty list.
     */
    public ArrayList<Address> addresses;
    /**
     * Set only when the addresses node contains informationMessage; otherwise stays null.
     */
    public InformationMessageAddress informationMessageAddress;

    public void setInformationMessageAddress(InformationMessageAddress informationMessageAddress) {
        this.informationMessageAddress = informationMessageAddress;
    }

    public void setAddresses(ArrayList<Address> addresses) {
        this.addresses = addresses;
    }

    public ArrayList<Address> getAddresses() {
        return addresses;
    }

    public InformationMessageAddress getInformationMessageAddress() {
        return informationMessageAddress;
    }

    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> responseMap, BaseResponseObject baseResponseObject) throws SQException {
        // A new instance is filled, and the passed baseResponseObject is not used.
        AddressGetAllAddressResponseObject addressGetAllAddressResponseObject = new AddressGetAllAddressResponseObject();
        try {
            String responseText = (String) responseMap.get("response");
            JSONObject root = new JSONObject(responseText);
            JSONObject requestOBJ = root.optJSONObject("@nodes").optJSONArray("request").optJSONObject(0);
            JSONObject errorobj = requestOBJ.optJSONObject("@nodes").optJSONArray("errors").optJSONObject(0);


            // Only a count of 1 or more takes the error branch. A count of 0 parses the result.
            addressGetAllAddressResponseObject.setError(errorobj.optJSONObject("@attributes").optInt("count"));
            if (addressGetAllAddressResponseObject.getError() >= 1) {
                String error = (String) errorobj.optJSONObject("@nodes").optJSONArray("error").optJSONObject(0).opt("@value");
                addressGetAllAddressResponseObject.setErrorType(error);

                // Clears the error before the details are read; the list set here is replaced
                // again below.
                if(addressGetAllAddressResponseObject.getErrorType().equals("CUSTOMER_ADDRESS_NOT_FOUND")){
                    addressGetAllAddressResponseObject.setError(null);
                    addressGetAllAddressResponseObject.setAddresses(new ArrayList<Address>());
                }

                // error_details is read for every error, including the not-found case, so that
                // node must exist or the parse ends in ApiParsingException.
                addressGetAllAddressResponseObject.setErrorDetails((String) errorobj.optJSONObject("@nodes").optJSONArray("error_details").optJSONObject(0).opt("@value"));

                // A missing address book is not reported as an error: the count becomes 0, the
                // type and details become empty strings, and an empty list is returned.
                if(addressGetAllAddressResponseObject.getErrorType().equals("CUSTOMER_ADDRESS_NOT_FOUND")){
                    addressGetAllAddressResponseObject.setError(0);
                    addressGetAllAddressResponseObject.setErrorType("");
                    addressGetAllAddressResponseObject.setErrorDetails("");
                    addressGetAllAddressResponseObject.setAddresses(getemptyAddressList());
                }else{
                    // Other errors also get an Error object carrying the same code and details.
                    Error customError = new Error();
                    customError.setError(addressGetAllAddressResponseObject.getErrorType());
                    customError.setError_details(addressGetAllAddressResponseObject.getErrorDetails());
                    addressGetAllAddressResponseObject.setErrorobj(customError);
                }
            } else {
                // The result node is walked only on success, so error replies need not contain
                // one.
                JSONObject resultOBJnodes = root.optJSONObject("@nodes").optJSONArray("result").optJSONObject(0).optJSONObject("@nodes");

                JSONObject addressesOBJ = resultOBJnodes.optJSONArray("addresses").optJSONObject(0);
                JSONObject addressesOBJnodes = addressesOBJ.optJSONObject("@nodes");
                // Entries of the address array are mapped in order, and an empty array gives an
                // empty list.
                addressGetAllAddressResponseObject.setAddresses(getAddress(addressesOBJnodes.optJSONArray("address")));

                if (addressesOBJnodes.has("informationMessage")) {
                    JSONArray informationMessageArray = addressesOBJnodes.optJSONArray("informationMessage");
                    InformationMessageAddress informationMessageAddress = new InformationMessageAddress();
                    // Failures inside the information message are swallowed, and the object is
                    // still attached with whatever fields were set before the failure.
                    try {
                        JSONObject informationMessageArrayOBJ = informationMessageArray.optJSONObject(0);
                        JSONObject informationMessageNodes = informationMessageArrayOBJ.optJSONObject("@nodes");
                        informationMessageAddress.setHeaderMessage(informationMessageNodes.optJSONArray("headerMessage").optJSONObject(0).optString("@value"));
                        informationMessageAddress.setAddressMessage(informationMessageNodes.optJSONArray("addressMessage").optJSONObject(0).optString("@value"));
                        // helpLink is read only when present, while a missing headerMessage or
                        // addressMessage ends the block through the swallowed exception.
                        if (informationMessageNodes.has("helpLink")) {
                            informationMessageAddress.setHelpLink(informationMessageNodes.optJSONArray("helpLink").optJSONObject(0).optString("@value"));
                        }
                    } catch (Exception e) {

                    }
                    addressGetAllAddressResponseObject.setInformationMessageAddress(informationMessageAddress);
                }
            }
            return addressGetAllAddressResponseObject;
        } catch (Exception e) {
            // Any exception, including those thrown from getAddress, is printed and then rethrown
            // as ApiParsingException.
            e.printStackTrace();
            throw new ApiParsingException(e, "Parsing Error in" + AddressGetAllAddressResponseObject.class.getCanonicalName());
        }
    }

    private ArrayList<Address> getAddress(JSONArray list) throws Exception {
        ArrayList<Address> addressList = new ArrayList<Address>();
        for (int j = 0; j < list.length(); j++) {
            Address adrs = new Address();
            JSONObject listArrayOBJ = list.optJSONObject(j);
            JSONObject listOBJnodes = listArrayOBJ.optJSONObject("@nodes");
            // An entry without id_customer_address is still added; it simply gets no id set.
            if (listOBJnodes.optJSONArray("id_customer_address") != null) {
                adrs.setId_customer_address(listOBJnodes.optJSONArray("id_customer_address").optJSONObject(0).optInt("@value"));
            }

            adrs.setRegion(listOBJnodes.optJSONArray("region").optJSONObject(0).optString("@value"));
            adrs.setIs_primary(listOBJnodes.optJSONArray("is_primary").optJSONObject(0).optInt("@value"));
            adrs.setFirstname(listOBJnodes.optJSONArray("firstname").optJSONObject(0).optString("@value"));
            adrs.setLastname(listOBJnodes.optJSONArray("lastname").optJSONObject(0).optString("@value"));
            adrs.setStreet(listOBJnodes.optJSONArray("street").optJSONObject(0).optString("@value"));
            adrs.setCity(listOBJnodes.optJSONArray("city").optJSONObject(0).optString("@value"));
            adrs.setPhone(listOBJnodes.optJSONArray("phone").optJSONObject(0).optString("@value"));
            adrs.setCountry(listOBJnodes.optJSONArray("country").optJSONObject(0).optString("@value"));
            adrs.setBuilding_no(listOBJnodes.optJSONArray("building_no").optJSONObject(0).optString("@value"));
            adrs.setFloor_no(listOBJnodes.optJSONArray("floor_no").optJSONObject(0).optString("@value"));
            adrs.setApartment_no(listOBJnodes.optJSONArray("apartment_no").optJSONObject(0).optString("@value"));
            adrs.setId_city(listOBJnodes.optJSONArray("id_city").optJSONObject(0).optInt("@value"));
            adrs.setId_region(listOBJnodes.optJSONArray("id_region").optJSONObject(0).optInt("@value"));
            adrs.setHousenumber(listOBJnodes.optJSONArray("housenumber").optJSONObject(0).optString("@value"));
            // is_verified_phone is kept as a string, unlike is_primary and do_not_call, which are
            // read as ints.
            adrs.setIs_verified_phone(listOBJnodes.optJSONArray("is_verified_phone").optJSONObject(0).optString("@value"));
            adrs.setNote(listOBJnodes.optJSONArray("note").optJSONObject(0).optString("@value"));
            adrs.setAvenue(listOBJnodes.optJSONArray("avenue").optJSONObject(0).optString("@value"));
            adrs.setBlock_no(listOBJnodes.optJSONArray("block_no").optJSONObject(0).optString("@value"));
            adrs.setAddress_location(listOBJnodes.optJSONArray("address_location").optJSONObject(0).optString("@value"));
            adrs.setDo_not_call(listOBJnodes.optJSONArray("do_not_call").optJSONObject(0).optInt("@value"));
            adrs.setNearest_landmark(listOBJnodes.optJSONArray("nearest_landmark").optJSONObject(0).optString("@value"));
            // Coordinates pass through checkAddress, so empty, "null" or "0" values are stored as
            // null; a missing key leaves the coordinate unset.
            if (listOBJnodes.optJSONArray("longitude") != null) {
                adrs.setLongitude(checkAddress(listOBJnodes.optJSONArray("longitude").optJSONObject(0).optString("@value")));
            }
            if (listOBJnodes.optJSONArray("latitude") != null) {
                adrs.setLatitude(checkAddress(listOBJnodes.optJSONArray("latitude").optJSONObject(0).optString("@value")));
            }
            // Attaches KYC details when the entry has a kyc node whose first element holds an
            // object value.
            getKycDetail(listOBJnodes, adrs);

            // Both boolean flags are optional, and any failure reading them is ignored while the
            // entry is kept. optBoolean accepts true or the string "true", so a value such as 1
            // reads as false.
            try {
                if (listOBJnodes.has("should_be_updated")) {
                    adrs.setShould_be_updated(listOBJnodes.optJSONArray("should_be_updated").optJSONObject(0).optBoolean("@value"));
                }
                if (listOBJnodes.has("intercept_address")) {
                    adrs.setIfInterceptAddress(listOBJnodes.optJSONArray("intercept_address").optJSONObject(0).optBoolean("@value"));
                }
            } catch (Exception e) {

            }

            try{
                if(listOBJnodes.has("id_governorate")) {
                    String governorateId = listOBJnodes.optJSONArray("id_governorate").optJSONObject(0).optString("@value");
                    // Values are stored only when ApiManagerUtils.validateString accepts them.
                    if (ApiManagerUtils.validateString(governorateId)){
                        adrs.setGovernorateId(governorateId);
                    }
                }
                if(listOBJnodes.has("governorate_name")) {
                    String governorateName = listOBJnodes.optJSONArray("governorate_name").optJSONObject(0).optString("@value");
                    if (ApiManagerUtils.validateString(governorateName)){
                        adrs.setGovernorateName(governorateName);
                    }
                }
            }catch (Exception e) {}

            addressList.add(adrs);
        }
        return addressList;
    }

    private void getKycDetail(JSONObject listOBJnodes, Address adrs) {
        if(listOBJnodes.has("kyc")){
            JSONArray kyc  =  listOBJnodes.optJSONArray("kyc");
            if(kyc !=null){
                JSONObject kycObject = kyc.optJSONObject(0).optJSONObject("@value");
                if(kycObject!=null){
                    KycDetails kycDetails = new KycDetails();
                    boolean is_kyc_required = kycObject.optBoolean("kyc_is_required");
                    String message =kycObject.optString("message");
                    int ky_level = kycObject.optInt("kyc_level");
                    if(kycObject.optJSONObject("document") != null){
                        JSONObject document = kycObject.optJSONObject("document");
                        kycDetails.setHolderName(document.optString("holder_name"));
                        kycDetails.setIdDocument(document.optLong("id_document"));
                        kycDetails.setNationalId(document.optString("national_id"));
                    }
                    kycDetails.setKycRequired(is_kyc_required);
                    kycDetails.setKycMessage(message);
                    kycDetails.setKyc_level(ky_level);
                    adrs.setKycDetails(kycDetails);
                }
            }
        }
    }

    /**
     * Returns the input unchanged unless it is null, empty, "null" in any case, or exactly "0";
     * all of those become null. For example, "0" gives null but "0.0" is kept, because only the
     * exact string 0 is rejected.
     */
    private String checkAddress(String address) {
        if (!TextUtils.isEmpty(address) && !address.equalsIgnoreCase("null") && !address.equals("0")) {
            return address;
        } else {
            return null;
        }
    }

    /**
     * Returns a fresh empty list on each call, used for the not-found case.
     */
    private ArrayList<Address> getemptyAddressList() {
        return new ArrayList<Address>();
    }


}
