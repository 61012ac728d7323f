/*
 * Names the two directions a quantity can change in: up or down.
 */
package com.belvovex.app.customview.numberpickerview;

public enum QuantityActionType
{
    INCREASE_QUANTITY,
    DECREASE_QUANTITY
}
