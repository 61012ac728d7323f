package com.belvovex.businesslayer.analyticsRefactor.pushnotification.appboy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.appboy.models.cards.Card;
import com.appboy.support.StringUtils;
import com.appboy.ui.actions.IAction;
import com.appboy.ui.feed.listeners.IFeedClickActionListener;

public class CustomFeedClickActionListener implements IFeedClickActionListener {


    @Override
    public boolean onFeedCardClicked(Context context, Card card, IAction feedCardClickAction)
    {

        String uri = card == null ? null : card.getUrl();
        if (!StringUtils.isNullOrBlank(uri) && uri.startsWith("souq://"))
        {


            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.putExtra("isNewsFeed", true);
            // NEW_TASK is needed because the given context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("internal",true);
            context.startActivity(intent);

            return true;
        }

        return false;
    }
}
