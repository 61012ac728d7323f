/*
 * Holds one variant of a product: its product id, offer id, variant attribute value, code,
 * thumbnail and label, plus a link. Each field has a plain getter and setter, and toString joins
 * the product id, offer id and attribute value into a single key.
 */
package com.belvovex.apimanager.response.listsubresponse;

import java.io.Serializable;

public class VariationProducts implements Serializable {

	public String product_id;
	public String offer_id;

	public String variant_attribute_value;
	public String product_link;
	public String variantAttributeCode;
	public String  variantAttributeThumb;
    public String variationLabel;

	// Getters
	public String getOffer_id() {
		return offer_id;
	}
	public String getProduct_id() {
		return product_id;
	}
	public String getVariant_attribute_value() {
		return variant_attribute_value;
	}
	public String getProduct_link() {
		return product_link;
	}
    public String getVariantAttributeCode() {
        return variantAttributeCode;
    }
	public String getVariantAttributeThumb() {
		return variantAttributeThumb;
	}
	public String getVariationLabel() {
        return variationLabel;
    }

	// Setters
	public void setOffer_id(String offer_id) {
		this.offer_id = offer_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public void setVariant_attribute_value(String variant_attribute_value) {
		this.variant_attribute_value = variant_attribute_value;
	}
	public void setProduct_link(String product_link) {
		this.product_link = product_link;
	}
    public void setVariantAttributeCode(String variantAttributeCode) {
        this.variantAttributeCode = variantAttributeCode;
    }
	public void setVariantAttributeThumb(String variantAttributeThumb) {
		this.variantAttributeThumb = variantAttributeThumb;
	}
	public void setVariationLabel(String variationLabel) {
        this.variationLabel = variationLabel;
    }
    @Override
    public String toString() {
        // Joins the three values with '#'. For example, product "12", offer "34" and value "Red"
        // give "12#34#Red". StringBuilder writes a null field as the text "null", so the result
        // always has exactly two separators.
        StringBuilder builder = new StringBuilder();
        builder.append(getProduct_id()).append("#").append(getOffer_id())
                .append("#").append(getVariant_attribute_value());
        return builder.toString();
    }
}
