/*
 * Turns a payment-options response, given as a JSON string under the map key "response", into a
 * PaymentOptionResponseObject. The result holds the available and disabled payment methods,
 * per-method fees, wallet, installment and disabled-reason details, a saved card, and page
 * messages. Every value sits in a wrapper where children are arrays whose first element carries
 * "@nodes", "@attributes" or "@value", so most reads take index 0. getResponseModel builds a fresh
 * object, returns early when the request reports errors, and otherwise walks the "paymnet" key
 * list, looking up each key's details and its entry in "paymentmethods_extrainformation". The
 * payment list and saved card are built in the receiving instance's fields and copied onto the
 * returned object only at the very end, so any exception on the way leaves them unset there.
 */
package com.belvovex.apimanager.response;

import com.belvovex.apimanager.models.baseresponsemodel.BaseResponseObject;
import com.belvovex.apimanager.response.paymentoption.PaymentMethod;
import com.belvovex.apimanager.response.paymentoption.SavedCreditCard;
import com.belvovex.apimanager.utils.ApiManagerUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentOptionResponseObject extends BaseResponseObject {

    public String errors;
    public String codFeesFormatted;
    /**
     * COD fee after getUnFormattedPriceAccToCountry; with several COD methods the last one parsed
     * wins, and it stays 0 when none exists.
     */
    public double cod_fees;
    /**
     * Available methods in "paymnet" order, followed by every disabled method; null on the
     * returned object when payment keys are absent or parsing fails.
     */
    public ArrayList<PaymentMethod> paymentLists;
    /**
     * Wallet figures from the "hitmeister" block; stays null when that block is absent, no payment
     * key exists, or every method is COD.
     */
    public PartialInfo partialInfo;
    /**
     * Card from the last "creditcard" or "fort" method that carries saved card information.
     */
    public SavedCreditCard savedCreditCard;
    public String termAndConditionMessage;
    /**
     * Set from COUPON_PAYMENT_AVAILABLE, but only while looping over payment keys, so it stays
     * null when the key list is empty.
     */
    public String alertMessage;
    public String requiredDocumentMessage;
    /**
     * Stays false unless the shared "creditcard" extra-information block sets it.
     */
    public boolean is_disable_save_creditcard;

    public String getAlertMessage() {
        return alertMessage;
    }

    public String getCodFeesFormatted() {
        return codFeesFormatted;
    }

    public double getCod_fees() {
        return cod_fees;
    }

    public String getErrors() {
        return errors;
    }

    public PartialInfo getPartialInfo() {
        return partialInfo;
    }

    public ArrayList<PaymentMethod> getPaymentLists() {
        return paymentLists;
    }

    public String getRequiredDocumentMessage() {
        return requiredDocumentMessage;
    }

    /**
     * Reads only map.get("response"), which must be a JSON string; a missing or non-string value
     * ends in the outer catch and yields an empty object. Returns early on server errors or when
     * no payment keys exist, and any exception is printed, not thrown.
     */
    @Override
    public BaseResponseObject getResponseModel(HashMap<String, Object> map, BaseResponseObject baseResponse) {

        PaymentOptionResponseObject obj = new PaymentOptionResponseObject();


        try {
            String response = (String) map.get("response");

            JSONObject root = new JSONObject(response);
            // Both request and result live under the root's "@nodes"; a missing node makes an opt
            // call return null and the next dereference throws into the outer catch.
            JSONArray requestArr = root.optJSONObject("@nodes").optJSONArray("request");
            JSONObject request = requestArr.optJSONObject(0).optJSONObject("@nodes");

            JSONArray errorArr =request.optJSONArray("errors");
            JSONObject error = errorArr.optJSONObject(0);

            // optInt gives 0 when count is missing, which is treated as no error.
            int count = error.optJSONObject("@attributes").optInt("count");
            obj.setError(count);

            // Only a count of 1 or more returns early with the error type and details; a count of
            // 0 goes on to parse the result.
            if (obj.getError() >= 1) {
                JSONObject errorNode = error.optJSONObject("@nodes");
                // Only the first error and first error_details entries are kept.
                String errorType = (String) errorNode.optJSONArray("error").optJSONObject(0).opt("@value");
                obj.setErrorType(errorType);
                String errorDetails = (String) errorNode.optJSONArray("error_details").optJSONObject(0).opt("@value");
                obj.setErrorDetails(errorDetails);

                return obj;
            }


            JSONArray resultArr = root.optJSONObject("@nodes").optJSONArray("result");

            JSONObject result = resultArr.optJSONObject(0).optJSONObject("@nodes");

            JSONObject paymentMethods = result.optJSONArray("payment_methods").optJSONObject(0);

            JSONObject node = paymentMethods.optJSONObject("@nodes");
            JSONArray payment = node.optJSONArray("paymnet");
            JSONArray paymentMethodsArray = node.optJSONArray("paymentmethods");
            JSONArray requiredDocuments = node.optJSONArray("REQUIRED_DOCUMENTS");
            // opt(0) returns null for an empty array, so the cast and the null check below cover
            // both an absent and an empty REQUIRED_DOCUMENTS.
            JSONObject doc = requiredDocuments != null ? (JSONObject) requiredDocuments.opt(0) : null;
            String reqDocMsg = doc != null ? doc.optString("@value") : null;
            // Document and terms messages are set before the payment-key check, so they are kept
            // even when no payment keys follow.
            obj.setRequiredDocumentMessage(reqDocMsg);

            JSONArray termconditon = node.optJSONArray("TERMS_CONDITION");
            JSONObject TermConMsg = termconditon != null ? (JSONObject) termconditon.opt(0) : null;
            String TermConstring = TermConMsg != null ? TermConMsg.optString("@value") : null;
            obj.setTermAndConditionMessage(TermConstring);

            // Extra information is keyed by payment method key, plus shared blocks such as
            // "creditcard", "hitmeister", "fort" and "saved_creditcard_information".
            JSONArray RestrictedArray = node.optJSONArray("paymentmethods_extrainformation");
            JSONArray dicountRestrictions = node.optJSONArray("COUPON_PAYMENT_AVAILABLE");
            JSONObject methodDetails = null;

            JSONArray disabledMethods = node.optJSONArray("disabled_payment_methods");

            // Without "paymnet" the returned object keeps null paymentLists, partialInfo and
            // savedCreditCard.
            if (payment == null) return obj;
            // The list is the receiver's own field; it is handed to obj only at the end, after
            // which obj and the receiver refer to the same list.
            paymentLists = new ArrayList<PaymentMethod>(payment.length());
            // "paymentmethods" must be present whenever "paymnet" is. methodDetails holds each method's
            // details under its key, and a missing node aborts the whole parse in the outer catch.
            methodDetails = paymentMethodsArray.optJSONObject(0).optJSONObject("@nodes");

            JSONObject restrictedObject = null;
            if (RestrictedArray != null) {
                // Unlike the opt calls around it, getJSONObject throws when the first entry or its
                // "@nodes" is missing, which aborts the whole parse.
                JSONObject JRestricted = RestrictedArray.getJSONObject(0);
                restrictedObject = JRestricted.getJSONObject("@nodes");
            }


            try {
                // Wrapped in its own try so a malformed creditcard block only logs and leaves
                // is_disable_save_creditcard false, instead of losing the payment list.
                if (restrictedObject != null && restrictedObject.has("creditcard")) {
                    JSONArray creditArray = restrictedObject.optJSONArray("creditcard");
                    JSONObject objectCC = creditArray.optJSONObject(0);
                    JSONObject NodeobjectCC = objectCC.optJSONObject("@nodes");
                    JSONArray arrayDisabledCC = NodeobjectCC.optJSONArray("disable_save_creditcard");
                    JSONObject disabledCC = arrayDisabledCC.optJSONObject(0);
                    // optBoolean defaults to false when @value is missing.
                    boolean disbldoption = disabledCC.optBoolean("@value");
                    obj.setIs_disable_save_creditcard(disbldoption);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Rebuilt on each non-COD pass while "hitmeister" exists; every pass reads the same
            // block, so the last copy matches the earlier ones.
            PartialInfo partialInfo = null;

            for (int i = 0; i < payment.length(); i++) {

                JSONObject jsonObject = payment.optJSONObject(i);
                // Each entry's @value is both the lookup key into methodDetails and the key into
                // the extra-information block.
                String key = jsonObject.optString("@value");
                // A key absent from methodDetails makes jsonArray null. The resulting exception lands in the
                // outer catch, and obj then gets no payment list at all.
                JSONArray jsonArray = methodDetails.optJSONArray(key);

                JSONObject methodEntry = jsonArray.optJSONObject(0);
                // getJSONObject makes "@nodes" mandatory for every listed method, and display_text
                // must also be present.
                JSONObject methodNode = methodEntry.getJSONObject("@nodes");
                JSONArray displayTextArray = methodNode.optJSONArray("display_text");
                JSONObject displayTextEntry = displayTextArray.optJSONObject(0);

                String displayText = displayTextEntry.optString("@value");

                PaymentMethod pModel = new PaymentMethod();


                pModel.setPaymentName(displayText);
                pModel.setPaymentKey(key);

                // Marks a method that got COD fees, so the wallet and fort blocks below skip it.
                boolean isCod = false;

                //COD START
                if (restrictedObject != null) {
                    // A method is COD only if the extra-information block has an entry under its
                    // own key that contains cod_fees; an entry without cod_fees leaves it a normal
                    // method.
                    if (restrictedObject.optJSONArray(pModel.getPaymentKey()) != null) {
                        JSONObject object = restrictedObject.getJSONArray(pModel.getPaymentKey()).getJSONObject(0);
                        JSONObject methodExtraInfo = object.getJSONObject("@nodes");

                        if (methodExtraInfo.optJSONArray("cod_fees") != null) {

                            double cod_fees =
                                    methodExtraInfo.getJSONArray("cod_fees").getJSONObject(0).getDouble("@value");
                            // The object-level fee goes through getUnFormattedPriceAccToCountry
                            // while the method's AdditionalInfo keeps the raw value; each COD
                            // method overwrites obj's fee and formatted fee.
                            obj.setCod_fees(ApiManagerUtils.getUnFormattedPriceAccToCountry(cod_fees));
                            // cod_fees_formatted is required once cod_fees exists; getJSONArray
                            // throws otherwise and the outer catch drops the payment list.
                            String cod_fees_formatted =
                                    methodExtraInfo.getJSONArray("cod_fees_formatted")
                                            .getJSONObject(0)
                                            .getString("@value");
                            // paymentmethod_message is optional and becomes an empty string when
                            // absent.
                            String paymentmethod_message =
                                    methodExtraInfo.has("paymentmethod_message") ?
                                            methodExtraInfo.getJSONArray("paymentmethod_message")
                                                    .getJSONObject(0)
                                                    .getString("@value") : "";

                            obj.setCodFeesFormatted(cod_fees_formatted);

                            // AdditionalInfo is an inner class, so it is created through the
                            // PaymentMethod instance it belongs to.
                            PaymentMethod.AdditionalInfo ai = pModel.new AdditionalInfo();
                            ai.setFees(cod_fees);
                            ai.setFormattedFees(cod_fees_formatted);
                            ai.setPaymentMethodMsg(paymentmethod_message);
                            pModel.setAdditionalInfo(ai);

                            isCod = true;

                        }

                    }
                }//COD END

                //Partial Payment start
                if (!isCod && restrictedObject != null) {
                    // The "hitmeister" block is not matched against the method key, so while it
                    // exists every non-COD method receives the same wallet details.
                    if (restrictedObject.optJSONArray("hitmeister") != null) {
                        JSONObject hitmeisterArray = restrictedObject.getJSONArray("hitmeister").getJSONObject(0);
                        JSONObject hitmeisterNode = hitmeisterArray.getJSONObject("@nodes");
                        // All five wallet fields are required; optJSONArray returns null for a
                        // missing one and the following getJSONObject call throws into the outer
                        // catch.
                        double wallet_balance =
                                hitmeisterNode.optJSONArray("wallet_balance").getJSONObject(0).getDouble("@value");
                        String wallet_balance_formatted =
                                hitmeisterNode.optJSONArray("wallet_balance_formatted").getJSONObject(0).getString("@value");

                        boolean notEnoughBalance =
                                hitmeisterNode.optJSONArray("not_enough_balance").getJSONObject(0).getBoolean("@value");
                        double due_amount =
                                hitmeisterNode.optJSONArray("due_amount").getJSONObject(0).getDouble("@value");
                        String due_amount_formatted =
                                hitmeisterNode.optJSONArray("due_amount_formatted").getJSONObject(0).getString("@value");
                        String paymentmethod_message = hitmeisterNode.has("paymentmethod_message") ?
                                hitmeisterNode.getJSONArray("paymentmethod_message").getJSONObject(0).getString("@value") : "";


                        // PartialInfo stores the amounts after getUnFormattedPriceAccToCountry;
                        // formatted strings pass through as received.
                        partialInfo = new PartialInfo();
                        partialInfo.setWalletBalance(ApiManagerUtils.getUnFormattedPriceAccToCountry(wallet_balance));
                        partialInfo.setWalletBalanceFormatted(wallet_balance_formatted);
                        partialInfo.setNotEnoughBalance(notEnoughBalance);
                        partialInfo.setDueAmount(ApiManagerUtils.getUnFormattedPriceAccToCountry(due_amount));
                        partialInfo.setDueAmountFormatted(due_amount_formatted);

                        PaymentMethod.AdditionalInfo ai = pModel.new AdditionalInfo();
                        ai.setWalletBalance(ApiManagerUtils.getUnFormattedPriceAccToCountry(wallet_balance));
                        ai.setWalletBalanceFormatted(wallet_balance_formatted);
                        ai.setNotEnoughBalance(notEnoughBalance);
                        ai.setDueAmount(ApiManagerUtils.getUnFormattedPriceAccToCountry(due_amount));
                        ai.setDueAmountFormatted(due_amount_formatted);
                        ai.setPaymentMethodMsg(paymentmethod_message);
                        pModel.setAdditionalInfo(ai);

                    }
                }

                //Partial Payment end

                if (!isCod && restrictedObject != null) {

                    //Fort Payment start
                    if (restrictedObject.has("fort")) {
                        // Like "hitmeister", "fort" is shared by all non-COD methods, and its
                        // fresh AdditionalInfo replaces any wallet info set just above, so when
                        // both blocks exist only the installment fields remain.
                        JSONArray fortArray = restrictedObject.optJSONArray("fort");
                        JSONObject fortObj = null;

                        if (fortArray != null) {
                            JSONObject object = fortArray.optJSONObject(0);
                            if (object != null) {
                                fortObj = object.optJSONObject("@nodes");
                            }

                            if (fortObj != null) {

                                PaymentMethod.AdditionalInfo ai = pModel.new AdditionalInfo();

                                // Each of the four fort fields is optional: an absent key leaves
                                // its setter uncalled, while a present key whose value is not an
                                // array sets an empty string.
                                if (fortObj.has("installment_message")) {
                                    JSONArray installmentMsgArray = fortObj.optJSONArray("installment_message");

                                    String installmentMsg = "";
                                    if (installmentMsgArray != null) {
                                        installmentMsg = (installmentMsgArray.optJSONObject(0)).optString("@value");
                                    }
                                    ai.setInstallmentMessage(installmentMsg);
                                }

                                if (fortObj.has("installment_short_message")) {
                                    JSONArray installmentShortMsgArray = fortObj.optJSONArray("installment_short_message");

                                    String installmentShortMsg = "";
                                    if (installmentShortMsgArray != null) {
                                        installmentShortMsg = (installmentShortMsgArray.optJSONObject(0)).optString("@value");
                                    }
                                    ai.setInstallmentShortMessage(installmentShortMsg);
                                }

                                if (fortObj.has("participating_banks_text")) {
                                    JSONArray bankLabelArray = fortObj.optJSONArray("participating_banks_text");

                                    String bankUrlLabel = "";
                                    if (bankLabelArray != null) {
                                        bankUrlLabel = (bankLabelArray.optJSONObject(0)).optString("@value");
                                    }
                                    ai.setBankUrlLabel(bankUrlLabel);
                                }

                                if (fortObj.has("participation_url")) {
                                    JSONArray participationUrlArray = fortObj.optJSONArray("participation_url");

                                    String bankUrl = "";
                                    if (participationUrlArray != null) {
                                        bankUrl = (participationUrlArray.optJSONObject(0)).optString("@value");
                                    }
                                    ai.setParticipationUrl(bankUrl);
                                }

                                // Set even when none of the four fields exist, so the method then
                                // carries an empty AdditionalInfo.
                                pModel.setAdditionalInfo(ai);
                            }
                        }
                    }
                    //Fort Payment end
                }

                if (disabledMethods != null) {
                    // Only the first disabled entry is compared with the current key; it is parsed
                    // again on every pass, and payment_method, reason and display_payment_method
                    // are mandatory.
                    JSONObject firstDisabledNode = disabledMethods.getJSONObject(0).getJSONObject("@nodes");
                    String firstDisabledKey = firstDisabledNode.getJSONArray("payment_method").getJSONObject(0).getString("@value");
                    String disabledPaymentText = firstDisabledNode.getJSONArray("reason").getJSONObject(0).getString("@value");
                    String firstDisabledName = firstDisabledNode.getJSONArray("display_payment_method").getJSONObject(0).getString("@value");
                    // reason_color_code is optional and becomes an empty string when absent.
                    String disabledReasonColor = disabledMethods.getJSONObject(0).getJSONObject("@nodes").has("reason_color_code") ?
                            disabledMethods.getJSONObject(0).getJSONObject("@nodes").getJSONArray("reason_color_code")
                                    .getJSONObject(0).getString("@value") : "";


                    // A match keeps the method in the available list but attaches the disabled
                    // reason; the same entry is also appended later as a separate disabled method.
                    if (pModel.getPaymentKey().equals(firstDisabledKey)) {
                        // Keeps any COD, wallet or fort info already attached and only adds the
                        // disabled fields.
                        if (pModel.getAdditionalInfo() == null) {
                            PaymentMethod.AdditionalInfo ai = pModel.new AdditionalInfo();
                            pModel.setAdditionalInfo(ai);
                        }
                        pModel.getAdditionalInfo().setDisabledText(disabledPaymentText);
                        pModel.getAdditionalInfo().setDisabledTextColor(disabledReasonColor);
                    }
                }

                if (dicountRestrictions != null) {
                    // The same coupon message is written once per method.
                    String message = dicountRestrictions.getJSONObject(0).getString("@value");
                    obj.setAlertMessage(message);
                }

                // Added before the saved-card lookup, so the continue statements below never drop
                // the method from the list.
                paymentLists.add(pModel);


                // Case-insensitive, so keys such as "CreditCard" or "FORT" also qualify.
                if ("creditcard".equalsIgnoreCase(key) || "fort".equalsIgnoreCase(key)) {

                    // A broken saved card entry is logged and skipped without dropping the other methods
                    try {
                        // Saved card data is read from the method's own details, not from the
                        // extra-information block.
                        JSONArray preRequestedParams = methodEntry.getJSONObject("@nodes").optJSONArray("pre_requested_params");
                        if (preRequestedParams == null) continue;

                        JSONArray savedCardArray = preRequestedParams.optJSONObject(0).getJSONObject("@nodes").optJSONArray("saved_creditcard_information");

                        if (savedCardArray == null) continue;

                        JSONObject savedCardNode = savedCardArray.optJSONObject(0).getJSONObject("@nodes");
                        String cardNo;
                        // The number comes from "cardno" or, failing that, "card_number"; if
                        // neither exists, the exception lands in the catch below and no card is
                        // recorded for this method.
                        if (savedCardNode.has("cardno")) {
                            cardNo = savedCardNode.optJSONArray("cardno").optJSONObject(0).opt("@value").toString();
                        } else {
                            cardNo = savedCardNode.optJSONArray("card_number").optJSONObject(0).opt("@value").toString();
                        }
                        String brand = savedCardNode.has("brand") ? savedCardNode.optJSONArray("brand").optJSONObject(0).opt("@value").toString() : "";
                        String cardHolderName = savedCardNode.has("card_holder_name")
                                ? savedCardNode.optJSONArray("card_holder_name").optJSONObject(0).opt("@value").toString() : "";
                        String expiryDateMonth = savedCardNode.has("expiry_date_month")
                                ? savedCardNode.optJSONArray("expiry_date_month").optJSONObject(0).opt("@value").toString() : "";
                        String expiryDateYear = savedCardNode.has("expiry_date_year")
                                ? savedCardNode.optJSONArray("expiry_date_year").optJSONObject(0).opt("@value").toString() : "";
                        String binCard = savedCardNode.has("binCard") ? savedCardNode.optJSONArray("binCard").optJSONObject(0).opt("@value").toString() : "";
                        // Replaces any card found for an earlier method, so when both creditcard
                        // and fort carry one, the later key in the list wins; setPaymentType
                        // records which key it came from.
                        savedCreditCard = new SavedCreditCard();
                        savedCreditCard.setCardNo(cardNo);
                        savedCreditCard.setBrand(brand);
                        savedCreditCard.setCardHolderName(cardHolderName);
                        savedCreditCard.setExpiryDateMonth(expiryDateMonth);
                        savedCreditCard.setExpiryDateYear(expiryDateYear);
                        savedCreditCard.setBinCard(binCard);
                        savedCreditCard.setPaymentType(key);


                        //Prohibited card Start
                        try {
                            // When restrictedObject is null this throws into the inner catch,
                            // which keeps the card but sets neither its prohibited flag nor its
                            // message.
                            if (restrictedObject.has("saved_creditcard_information")) {
                                JSONArray creditArray = restrictedObject.optJSONArray("saved_creditcard_information");
                                JSONObject prohibitedCard = creditArray.optJSONObject(0);
                                JSONObject Node = prohibitedCard.optJSONObject("@nodes");
                                JSONArray restrictedCard = Node.optJSONArray("restricted_card_bin");
                                JSONObject restrictCrd = restrictedCard.optJSONObject(0);
                                JSONObject nodeRestricted = restrictCrd.optJSONObject("@nodes");
                                JSONArray prohibitedArray = nodeRestricted.optJSONArray("prohibited");
                                JSONObject jObjectProhib = prohibitedArray.optJSONObject(0);

                                // optInt yields 0 when @value is missing, so only an explicit 1
                                // marks the card prohibited.
                                int prohiCard = jObjectProhib.optInt("@value");

                                if (prohiCard == 1) {
                                    savedCreditCard.setProhibited_card(true);
                                } else {
                                    savedCreditCard.setProhibited_card(false);
                                }

                                // msgs is read after the flag, so a missing msgs keeps the flag
                                // but sets no message.
                                JSONArray msgs = nodeRestricted.optJSONArray("msgs");
                                JSONObject objMsg = msgs.optJSONObject(0);

                                String binErrorMessage = objMsg.optString("@value");
                                savedCreditCard.setBinErrorMessage(binErrorMessage);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //Prohibited card End
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            // Methods the server disabled are appended after the available ones
            if (disabledMethods != null) {
                // Each disabled entry becomes a PaymentMethod with isDisabled true plus its
                // display name, reason and optional color; the mandatory fields match those above,
                // and one bad entry aborts the whole parse.
                for (int j = 0; j < disabledMethods.length(); j++) {
                    JSONObject disabledNode = disabledMethods.getJSONObject(j).getJSONObject("@nodes");
                    String disabledKey = disabledNode.getJSONArray("payment_method").getJSONObject(0).getString("@value");
                    String disabledReason = disabledNode.getJSONArray("reason").getJSONObject(0).getString("@value");
                    String disabledName = disabledNode.getJSONArray("display_payment_method").getJSONObject(0).getString("@value");
                    String disabledColor = disabledMethods.getJSONObject(j).getJSONObject("@nodes").has("reason_color_code") ?
                            disabledMethods.getJSONObject(j).getJSONObject("@nodes").getJSONArray("reason_color_code")
                                    .getJSONObject(0).getString("@value") : "";

                    PaymentMethod disabledModel = new PaymentMethod();
                    disabledModel.setIsDisabled(true);
                    disabledModel.setPaymentKey(disabledKey);
                    disabledModel.setPaymentName(disabledName);
                    if (disabledModel.getAdditionalInfo() == null) {
                        disabledModel.setAdditionalInfo(disabledModel.new AdditionalInfo());
                    }
                    disabledModel.getAdditionalInfo().setDisabledText(disabledReason);
                    disabledModel.getAdditionalInfo().setDisabledTextColor(disabledColor);
                    paymentLists.add(disabledModel);
                }
            }


            // partialInfo stays null unless a hitmeister block was read for some non-COD method.
            obj.setPartialInfo(partialInfo);
            obj.setPaymentLists(paymentLists);
            obj.setSavedCreditCard(savedCreditCard);

        } catch (Exception e) {
            // The exception is swallowed; callers get obj with whatever was set before it, such as
            // the error count or messages.
            e.printStackTrace();
        }

        return obj;
    }

    public SavedCreditCard getSavedCreditCard() {
        return savedCreditCard;
    }

    public String getTermAndConditionMessage() {
        return termAndConditionMessage;
    }

    public boolean is_disable_save_creditcard() {
        return is_disable_save_creditcard;
    }

    public void setAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
    }

    public void setCodFeesFormatted(String codFeesFormatted) {
        this.codFeesFormatted = codFeesFormatted;
    }

    public void setCod_fees(double cod_fees) {
        this.cod_fees = cod_fees;
    }

    public void setErrors(String errors) {
        this.errors = errors;
    }

    public void setIs_disable_save_creditcard(boolean is_disable_save_creditcard) {
        this.is_disable_save_creditcard = is_disable_save_creditcard;
    }

    public void setPartialInfo(PartialInfo partialInfo) {
        this.partialInfo = partialInfo;
    }

    public void setPaymentLists(ArrayList<PaymentMethod> paymentLists) {
        this.paymentLists = paymentLists;
    }


    public void setRequiredDocumentMessage(String requiredDocumentMessage) {
        this.requiredDocumentMessage = requiredDocumentMessage;
    }

    public void setSavedCreditCard(SavedCreditCard savedCreditCard) {
        this.savedCreditCard = savedCreditCard;
    }

    public void setTermAndConditionMessage(String termAndConditionMessage) {
        this.termAndConditionMessage = termAndConditionMessage;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing PaymentOptionResponseObject;
     * getResponseModel creates it through the receiver.
     */
    public class PartialInfo {

        public double walletBalance;
        public String walletBalanceFormatted;
        public boolean notEnoughBalance;
        public double dueAmount;
        public String dueAmountFormatted;

        public double getDueAmount() {
            return dueAmount;
        }

        public String getDueAmountFormatted() {
            return dueAmountFormatted;
        }

        public double getWalletBalance() {
            return walletBalance;
        }

        public String getWalletBalanceFormatted() {
            return walletBalanceFormatted;
        }

        public boolean isNotEnoughBalance() {
            return notEnoughBalance;
        }

        public void setDueAmount(double dueAmount) {
            this.dueAmount = dueAmount;
        }

        public void setDueAmountFormatted(String dueAmountFormatted) {
            this.dueAmountFormatted = dueAmountFormatted;
        }

        public void setNotEnoughBalance(boolean notEnoughBalance) {
            this.notEnoughBalance = notEnoughBalance;
        }

        public void setWalletBalance(double walletBalance) {
            this.walletBalance = walletBalance;
        }

        public void setWalletBalanceFormatted(String walletBalanceFormatted) {
            this.walletBalanceFormatted = walletBalanceFormatted;
        }
    }

}
