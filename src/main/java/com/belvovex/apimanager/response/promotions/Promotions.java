package com.belvovex.apimanager.response.promotions;

import com.belvovex.apimanager.response.bogoItem.BogoItem;

import java.util.ArrayList;

/**
 * <p>Wrapper to hold promotion details.</p>
 */
public class Promotions {

    /**
     * Static and not final, so a reassignment anywhere changes the value for all code that reads
     * it.
     */
    public static String VISA = "4";

    public static String MASTERCARD = "5";

    public String type;

    public String subtype;

    public String promotion_message;

    /**
     * Prices and quantities held as Strings need parsing by the caller before any arithmetic.
     */
    public String price_after_discount;

    public String icon_url;

    public String id_campaign;

    public String qty;

    /**
     * Both discount values are zero until set, so zero also means no value was given.
     */
    public double percentage_value;

    public double fixed_value;

    public boolean appear_in_cart;

    public boolean appear_in_vip;

    public int max_quantity;

    public double total_discount_value;

    public String promotion_xo_msg;

    public boolean appear_in_xo;

    public String promotion_cart_msg;

    public String total_price_after_discount;

    public int reward_quantity;

    public String bundle_tag;

    public String section_title;

    public String unit_id;

    public String origin_price;

    public boolean is_bin;

    public String bin_message;

    public String unit_discount;

    public String discount_type;

    public String template_msg;

    /**
     * Starts false and changes only through setUsed; comparePromotion never reads it.
     */
    public boolean isUsed = false;

    public ArrayList<String> getBank_bins() {
        return bank_bins;
    }

    public void setBank_bins(ArrayList<String> bank_bins) {
        this.bank_bins = bank_bins;
    }

    /**
     * Null until set. comparePromotion iterates over it when both promotions are bin promotions,
     * so it must then be non-null on both sides.
     */
    public ArrayList<String> bank_bins;

    public ArrayList<BogoItem> getVip_bundle_level_promotion_units() {
        return vip_bundle_level_promotion_units;
    }

    public void setVip_bundle_level_promotion_units(ArrayList<BogoItem> vip_bundle_level_promotion_units) {
        this.vip_bundle_level_promotion_units = vip_bundle_level_promotion_units;
    }

    /**
     * Unlike bundle_promotion_units, which holds Strings, these units are BogoItem objects.
     */
    public ArrayList<BogoItem> vip_bundle_level_promotion_units;

    public ArrayList<String> getBundle_promotion_units() {
        return bundle_promotion_units;
    }

    public void setBundle_promotion_units(ArrayList<String> bundle_promotion_units) {
        this.bundle_promotion_units = bundle_promotion_units;
    }

    public ArrayList<String> bundle_promotion_units;

    /**
     * Getter function.
     *
     * @return appear_in_vip flag
     */
    public boolean getAppear_in_vip() {
        return appear_in_vip;
    }

    /**
     * Getter function
     *
     * @return bin message
     */
    public String getBin_message() {
        return bin_message;
    }

    /**
     * Getter function
     *
     * @return bundle_tag
     */
    public String getBundle_tag() {
        return bundle_tag;
    }

    /**
     * Getter function
     *
     * @return discount_type
     */
    public String getDiscount_type() {
        return discount_type;
    }

    /**
     * Getter function
     *
     * @return fixed_value
     */
    public double getFixed_value() {
        return fixed_value;
    }

    /**
     * Getter function
     * return icon_url
     *
     * @return icon_url
     */
    public String getIcon_url() {
        return icon_url;
    }

    /**
     * Getter function
     *
     * @return id_campaign
     */
    public String getId_campaign() {
        return id_campaign;
    }

    /**
     * Getter function
     *
     * @return max_quantity
     */
    public int getMax_quantity() {
        return max_quantity;
    }

    /**
     * Getter function.
     *
     * @return origin_price
     */
    public String getOrigin_price() {
        return origin_price;
    }

    /**
     * Getter function.
     *
     * @return percentage_value
     */
    public double getPercentage_value() {
        return percentage_value;
    }

    /**
     * Getter function.
     *
     * @return price_after_discount
     */
    public String getPrice_after_discount() {
        return price_after_discount;
    }

    /**
     * Getter function
     *
     * @return promotion_cart_message
     */
    public String getPromotion_cart_msg() {
        return promotion_cart_msg;
    }

    /**
     * Getter function.
     *
     * @return promotion_message
     */
    public String getPromotion_message() {
        return promotion_message;
    }

    /**
     * Getter function
     *
     * @return promotion_xo_msg
     */
    public String getPromotion_xo_msg() {
        return promotion_xo_msg;
    }

    /**
     * Getter function.
     *
     * @return qty
     */
    public String getQty() {
        return qty;
    }

    /**
     * Getter function
     *
     * @return reward_quantity
     */
    public int getReward_quantity() {
        return reward_quantity;
    }

    /**
     * Getter function
     *
     * @return section_title
     */
    public String getSection_title() {
        return section_title;
    }

    /**
     * Getter function.
     *
     * @return subtype
     */
    public String getSubtype() {
        return subtype;
    }

    /**
     * Getter function
     *
     * @return template_msg
     */
    public String getTemplate_msg() {
        return template_msg;
    }

    /**
     * Getter function
     *
     * @return total_discount_value
     */
    public double getTotal_discount_value() {
        return total_discount_value;
    }

    /**
     * Getter function
     *
     * @return total_price_after_discount
     */
    public String getTotal_price_after_discount() {
        return total_price_after_discount;
    }

    /**
     * Getter function.
     *
     * @return type
     */
    public String getType() {
        return type;
    }

    /**
     * Getter function
     *
     * @return unit_discount
     */
    public String getUnit_discount() {
        return unit_discount;
    }

    /**
     * Getter function
     *
     * @return unit_id
     */
    public String getUnit_id() {
        return unit_id;
    }

    /**
     * Getter function.
     *
     * @return appear_in_cart
     */
    public boolean isAppear_in_cart() {
        return appear_in_cart;
    }

    /**
     * Getter function
     *
     * @return appear_in_xo
     */
    public boolean isAppear_in_xo() {
        return appear_in_xo;
    }

    /**
     * Getter function
     *
     * @return isUsed boolean value
     */
    public boolean isUsed() {
        return isUsed;
    }

    /**
     * Getter function
     *
     * @return is_bin
     */
    public boolean is_bin() {
        return is_bin;
    }

    /**
     * <p>Setter function</p>
     *
     * @param appear_in_cart is true or false
     */
    public void setAppear_in_cart(boolean appear_in_cart) {
        this.appear_in_cart = appear_in_cart;
    }

    /**
     * <p>Setter function</p>
     *
     * @param appear_in_vip
     */
    public void setAppear_in_vip(boolean appear_in_vip) {
        this.appear_in_vip = appear_in_vip;
    }

    /**
     * <p>Setter function</p>
     *
     * @param appear_in_xo
     */
    public void setAppear_in_xo(boolean appear_in_xo) {
        this.appear_in_xo = appear_in_xo;
    }

    /**
     * <p>Setter function</p>
     *
     * @param bin_message
     */
    public void setBin_message(String bin_message) {
        this.bin_message = bin_message;
    }

    /**
     * <p>Setter function</p>
     *
     * @param bundle_tag
     */
    public void setBundle_tag(String bundle_tag) {
        this.bundle_tag = bundle_tag;
    }

    /**
     * <p>Setter function</p>
     *
     * @param discount_type
     */
    public void setDiscount_type(String discount_type) {
        this.discount_type = discount_type;
    }

    /**
     * <p>Setter function</p>
     *
     * @param fixed_value
     */
    public void setFixed_value(double fixed_value) {
        this.fixed_value = fixed_value;
    }

    /**
     * <p>Setter function</p>
     *
     * @param icon_url
     */
    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    /**
     * <p>Setter function</p>
     *
     * @param id_campaign
     */
    public void setId_campaign(String id_campaign) {
        this.id_campaign = id_campaign;
    }

    /**
     * <p>Setter function</p>
     * * @param is_bin
     */
    public void setIs_bin(boolean is_bin) {
        this.is_bin = is_bin;
    }

    /**
     * <p>Setter function</p>
     *
     * @param max_quantity
     */
    public void setMax_quantity(int max_quantity) {
        this.max_quantity = max_quantity;
    }

    /**
     * <p>Setter function</p>
     *
     * @param origin_price
     */
    public void setOrigin_price(String origin_price) {
        this.origin_price = origin_price;
    }

    /**
     * <p>Setter function</p>
     *
     * @param percentage_value
     */
    public void setPercentage_value(double percentage_value) {
        this.percentage_value = percentage_value;
    }

    /**
     * <p>Setter function</p>
     *
     * @param price_after_discount
     */
    public void setPrice_after_discount(String price_after_discount) {
        this.price_after_discount = price_after_discount;
    }

    /**
     * <p>Setter function</p>
     *
     * @param promotion_cart_msg
     */
    public void setPromotion_cart_msg(String promotion_cart_msg) {
        this.promotion_cart_msg = promotion_cart_msg;
    }

    /**
     * <p>Setter function</p>
     *
     * @param promotion_message
     */
    public void setPromotion_message(String promotion_message) {
        this.promotion_message = promotion_message;
    }

    /**
     * <p>Setter function</p>
     *
     * @param promotion_xo_msg
     */
    public void setPromotion_xo_msg(String promotion_xo_msg) {
        this.promotion_xo_msg = promotion_xo_msg;
    }

    /**
     * <p>Setter function</p>
     *
     * @param qty
     */
    public void setQty(String qty) {
        this.qty = qty;
    }

    /**
     * <p>Setter function</p>
     *
     * @param reward_quantity
     */
    public void setReward_quantity(int reward_quantity) {
        this.reward_quantity = reward_quantity;
    }

    /**
     * <p>Setter function</p>
     *
     * @param section_title
     */
    public void setSection_title(String section_title) {
        this.section_title = section_title;
    }

    /**
     * <p>Setter function</p>
     *
     * @param subtype
     */
    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    /**
     * <p>Setter function</p>
     *
     * @param template_msg
     */
    public void setTemplate_msg(String template_msg) {
        this.template_msg = template_msg;
    }

    /**
     * <p>Setter function</p>
     *
     * @param total_discount_value
     */
    public void setTotal_discount_value(double total_discount_value) {
        this.total_discount_value = total_discount_value;
    }

    /**
     * <p>Setter function</p>
     *
     * @param total_price_after_discount
     */
    public void setTotal_price_after_discount(String total_price_after_discount) {
        this.total_price_after_discount = total_price_after_discount;
    }

    /**
     * <p>Setter function</p>
     *
     * @param type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * <p>Setter function</p>
     *
     * @param unit_discount
     */
    public void setUnit_discount(String unit_discount) {
        this.unit_discount = unit_discount;
    }

    /**
     * <p>Setter function</p>
     *
     * @param unit_id
     */
    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    /**
     * <p>Setter function</p>
     *
     * @param used boolean to identify is this promotion used or not
     */
    public void setUsed(boolean used) {
        isUsed = used;
    }

    /**
     * To compare promotion object based on subtype
     *
     * @param promotion promotion object
     * @return compare result
     */
    public boolean comparePromotion(Promotions promotion) {
        // Stays false unless a branch below sets it, so a subtype mismatch always gives false.
        boolean result = false;

        // Subtypes match ignoring case. A null subtype on this object throws NullPointerException,
        // while a null subtype on the argument gives false.
        if (getSubtype().equalsIgnoreCase(promotion.getSubtype())) {
            if (is_bin() == promotion.is_bin()) {
                if (is_bin()) {
                    // When both are bin promotions, the result is true once any bin of the
                    // argument appears in this object's list. For example, this {"a","b"} and
                    // argument {"c","b"} match on "b". An empty argument list gives false.
                    for (String bank_bin : promotion.getBank_bins()) {
                        // Membership uses String.equals, so bins are compared case-sensitively.
                        if (getBank_bins().contains(bank_bin)) {
                            result = true;
                            break;
                        }
                    }

                } else {
                    result = true;
                }
            } else {
                // For a mixed pair the result equals this object's is_bin: a bin promotion matches
                // a non-bin one, but not the reverse. Swapping the two operands can therefore
                // change the result.
                result = is_bin();
            }
        }
        return result;
    }

}
