/*
 * Receives the new quantity after a plus or minus click, along with the matching image view.
 */
package com.belvovex.app.customview.numberpickerview;

import android.view.View;

public interface QuantityChangeListener
{
    void onIncreaseQuantityClick(Integer newQuantity,View increaseQuantityImageView);
    void onDecreaseQuantityClick(Integer newQuantity,View decreaseQuantityImageView);
}
