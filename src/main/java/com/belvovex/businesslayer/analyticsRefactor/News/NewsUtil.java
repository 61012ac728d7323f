/*
 * Keeps one shared instance that subscribes once to Appboy feed-updated events, stores the unread
 * card count from each event and pushes it to the registered NewsListener observers. getInstance
 * creates the instance on its first call, stores that context and subscribes; later calls return
 * the same instance and ignore their context. An observer registered after a positive count has
 * arrived gets the stored count at once, and so does every other observer in the list.
 */
package com.belvovex.businesslayer.analyticsRefactor.News;

import android.content.Context;

import com.appboy.events.FeedUpdatedEvent;
import com.appboy.events.IEventSubscriber;
import com.belvovex.businesslayer.analyticsRefactor.tracker.AppboyTracker;

import java.util.ArrayList;

public class NewsUtil {


    public static final String TAG = "NewsUtil";
    public Context context;
    public ArrayList<NewsListener> observerList = new ArrayList<NewsListener>();
    public IEventSubscriber<FeedUpdatedEvent> mFeedUpdatedSubscriber = null;
    public int unReadNewsCount = 0;
    public static NewsUtil newsUtil;
    public static NewsUtil getInstance(Context context)
    {
        if(newsUtil == null){
            newsUtil = new NewsUtil();
            newsUtil.context = context;

            // The subscription is made only when the context is non-null; getInstance does not try
            // again once the instance exists.
            newsUtil.registerForBadgeUpdates();
        }
        return newsUtil;
    }

    private void notifyForUnreadCount(int unReadCount)
    {
        // Iterate over a copy so observers may (un)register while being notified
        @SuppressWarnings("unchecked")
        ArrayList<NewsListener> clonedObserverList = (ArrayList<NewsListener>) observerList
                .clone();
        for (NewsListener observer : clonedObserverList)
        {
            if (observer != null)
                observer.onUnreadNewsCountUpdate(unReadCount);
        }
    }

    public int getUnReadNewsCount()
    {
        return unReadNewsCount;
    }



    public void registerForBadgeUpdates()
    {
        try
        {
            if(context!=null)
            {
                // This guard stops a second call from adding a second subscriber, since the field
                // stays set once it is created.
                if (mFeedUpdatedSubscriber == null)
                {
                    mFeedUpdatedSubscriber = new IEventSubscriber<FeedUpdatedEvent>()
                    {
                        @Override
                        public void trigger(final FeedUpdatedEvent feedUpdatedEvent)
                        {
                            // The count is stored before observers are notified, so
                            // getUnReadNewsCount and later registrations see the newest value.
                            unReadNewsCount = feedUpdatedEvent.getUnreadCardCount();
                            notifyForUnreadCount(unReadNewsCount);
                        }
                    };
                    AppboyTracker.getInstance().getAppboyinstance(context.getApplicationContext())
                            .subscribeToFeedUpdates(mFeedUpdatedSubscriber);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void registerObserver(NewsListener observer)
    {
        // Null and duplicate observers are ignored; contains compares with equals.
        if (observer != null && !observerList.contains(observer))
        {
            observerList.add(observer);
        }

        // A zero count is never replayed, so a new observer hears nothing until the next feed
        // update. When the count is positive, every registered observer is notified again, not
        // only the new one.
        if (unReadNewsCount>0) {
            notifyForUnreadCount(unReadNewsCount);

        }
    }

    public void unRegisterObserver(NewsListener observer)
    {
        if (observer != null && observerList.contains(observer))
            observerList.remove(observer);
    }

}
