/*
 * Callback that receives the latest unread news card count.
 */
package com.belvovex.businesslayer.analyticsRefactor.News;

public interface NewsListener extends Cloneable
{
    void onUnreadNewsCountUpdate(int unReadCount);

}
