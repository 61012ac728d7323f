/*
 * Plain Serializable bean describing one product entry: its order, product id, image, title and
 * price. Parsing code elsewhere fills it through public fields or setters.
 */
package com.belvovex.apimanager.response.rateexperience;

import com.belvovex.apimanager.response.listsubresponse.Images;

import java.io.Serializable;

public class RateExpNextProduct implements Serializable
{
    /**
     * Because the class is Serializable, serializing an instance throws NotSerializableException
     * unless the Images object held here is itself serializable or null.
     */
    public Images    image;
    public String    orderId               ;
    public String    productId             ;
    /**
     * The price is kept twice: as ready-to-show text and as an int, so the unformatted field can
     * hold whole numbers only.
     */
    public String    productPriceFormatted ;
    public int productPriceUnformatted ;
    public String    productTitle          ;

    public Images getImage()
    {
        return image;
    }

    public String getOrderId()
    {
        return orderId;
    }

    public String getProductId()
    {
        return productId;
    }

    public String getProductPriceFormatted()
    {
        return productPriceFormatted;
    }

    public int getProductPriceUnformatted()
    {
        return productPriceUnformatted;
    }

    public String getProductTitle()
    {
        return productTitle;
    }

    public void setImage(Images image)
    {
        this.image = image;
    }

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    public void setProductId(String productId)
    {
        this.productId = productId;
    }

    public void setProductPriceFormatted(String productPriceFormatted)
    {
        this.productPriceFormatted = productPriceFormatted;
    }

    public void setProductPriceUnformatted(int productPriceUnformatted)
    {
        this.productPriceUnformatted = productPriceUnformatted;
    }

    public void setProductTitle(String productTitle)
    {
        this.productTitle = productTitle;
    }
}
