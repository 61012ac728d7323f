/*
 * Field-only record of a new order's id, timestamp and two self-service flags.
 */
package com.belvovex.apimanager.response.trackorder;

public class NewOrder
{
    public boolean enable_self_cancellation;

    public boolean enable_self_return;

    public long order_id;

    public String order_timestamp;
}
