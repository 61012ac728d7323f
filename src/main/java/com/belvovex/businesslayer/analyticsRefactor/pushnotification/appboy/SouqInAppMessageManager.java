/*
 * Customises how Appboy in-app messages are shown and clicked, and reports to an
 * InAppMessageListener supplied by the caller. When an immersive message opens, its buttons are
 * checked for a Play Store link. If one is found, the back button stops dismissing messages, and
 * the listener gets the result through inAppMessageShowing. Clicks on the message body and on
 * buttons both go through inAppMessageButtonListener. Play Store links open through a view intent;
 * other clicks go to handleClick, which routes news-feed and URI actions to the listener. Every
 * message is displayed at once.
 */
package com.belvovex.businesslayer.analyticsRefactor.pushnotification.appboy;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.appboy.enums.inappmessage.ClickAction;
import com.appboy.models.IInAppMessage;
import com.appboy.models.IInAppMessageImmersive;
import com.appboy.models.MessageButton;
import com.appboy.ui.inappmessage.AppboyInAppMessageManager;
import com.appboy.ui.inappmessage.InAppMessageCloser;
import com.appboy.ui.inappmessage.InAppMessageOperation;
import com.appboy.ui.inappmessage.listeners.IInAppMessageManagerListener;
import com.belvovex.businesslayer.utils.Util;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONObject;


public class SouqInAppMessageManager implements IInAppMessageManagerListener
{
    public InAppMessageListener inAppMessageListener;
    /**
     * The host is compared exactly with equals, so subdomains or a different letter case do not
     * match.
     */
    public static final String PLAY_STORE_HOST = "play.google.com";

    public SouqInAppMessageManager(InAppMessageListener inAppMessageListener)
    {
        this.inAppMessageListener = inAppMessageListener;
    }

    public boolean onInAppMessageReceived(IInAppMessage inAppMessage)
    {
        return false;
    }

    public InAppMessageOperation beforeInAppMessageDisplayed(IInAppMessage inAppMessage)
    {
        // No message is queued or dropped here; each one is shown immediately.
        return InAppMessageOperation.DISPLAY_NOW;
    }

    public void beforeInAppMessageViewOpened(View inAppMessageView, IInAppMessage inAppMessage)
    {
    }

    public void afterInAppMessageViewOpened(View inAppMessageView, IInAppMessage inAppMessage)
    {

        // Only immersive messages are inspected; other kinds leave the back-button setting and the
        // listener untouched.
        if (inAppMessage instanceof IInAppMessageImmersive)
        {
            IInAppMessageImmersive inAppMessageImmersive = (IInAppMessageImmersive) inAppMessage;

            // With no buttons the flag stays false, so the back button keeps dismissing the
            // message.
            boolean isPlayStoreLinkAvaibale = false;
            if(inAppMessageImmersive!=null)
            {
                List<MessageButton> buttonList = inAppMessageImmersive.getMessageButtons();
                if (buttonList != null && !buttonList.isEmpty())
                {
                    for (MessageButton button : buttonList)
                    {
                        // A null button falls back to the message's own JSON, so the message's uri
                        // can also count as a Play Store link.
                        JSONObject buttonJsonObject = button != null ? button.forJsonPut() : inAppMessage.forJsonPut();
                        try
                        {
                            if (buttonJsonObject != null && buttonJsonObject.has("uri"))
                            {
                                URI uri = new URI(buttonJsonObject.optString("uri"));
                                // Each button overwrites the flag, and the loop stops at the first
                                // match so a later button cannot reset it. For example, with
                                // buttons [a play.google.com uri, any other uri], the first sets
                                // true and the loop breaks.
                                isPlayStoreLinkAvaibale = PLAY_STORE_HOST.equals(uri.getHost());
                            }
                            else
                            {
                                isPlayStoreLinkAvaibale = false;
                            }
                        }
                        catch (URISyntaxException e)
                        {
                            // malformed button url: keep the previous result
                        }

                        if (isPlayStoreLinkAvaibale)
                            break;
                    }
                }
            }
            // Back dismisses the message unless a Play Store link was found. This setting lives on
            // the shared manager and stays until the next immersive message sets it.
            AppboyInAppMessageManager.getInstance().setBackButtonDismissesInAppMessageView(!isPlayStoreLinkAvaibale);
            inAppMessageListener.inAppMessageShowing(isPlayStoreLinkAvaibale);
        }
    }

    public void beforeInAppMessageViewClosed(View inAppMessageView, IInAppMessage inAppMessage)
    {
    }

    public void afterInAppMessageViewClosed(IInAppMessage inAppMessage)
    {
    }

    public boolean onInAppMessageClicked(IInAppMessage inAppMessage, InAppMessageCloser inAppMessageCloser)
    {
        // A body click passes no button, so the message's own JSON and click action are used.
        return inAppMessageButtonListener(inAppMessage, null, inAppMessageCloser);
    }

    @Override
    public boolean onInAppMessageButtonClicked(IInAppMessage inAppMessage, MessageButton button, InAppMessageCloser inAppMessageCloser) {

       // A button click passes no message, so only the button's JSON and click action are read.
       return inAppMessageButtonListener(null, button, inAppMessageCloser);
    }

    private boolean inAppMessageButtonListener(IInAppMessage inAppMessage,MessageButton button,InAppMessageCloser inAppMessageCloser)
    {
        // The button takes precedence when it is present; otherwise the message supplies the JSON.
        JSONObject jsonObject = button !=null ? button.forJsonPut() : inAppMessage.forJsonPut();

        String url = jsonObject != null ? jsonObject.optString("uri") : null;
        boolean doSomething;
        try
        {
            // A malformed uri is caught below and reported as unhandled, and the message is not
            // closed.
            URI uri = new URI(url);

            // Play Store links bypass handleClick and the listener, and the message is not closed
            // on this path.
            if (!TextUtils.isEmpty(uri.getHost()) && uri.getHost().equals(PLAY_STORE_HOST))
            {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The activity is started from the application context, which is why NEW_TASK is
                // added above.
                Util.getSqMobileApplicationContext().startActivity(browserIntent);
                doSomething = true;
            }
            else
            {
                ClickAction clickAction = button !=null ? button.getClickAction() : inAppMessage.getClickAction();
                JSONObject buttonJsonObject = button != null ? button.forJsonPut() : inAppMessage.forJsonPut();
                doSomething = handleClick(clickAction,
                        buttonJsonObject);

                // This runs whether or not handleClick handled the click.
                inAppMessageListener.inAppMessageShowing(false);

                if(doSomething){
                    // The message closes only when handleClick reports that it handled the click.
                    inAppMessageCloser.close(false);
                }
            }
        }
        catch (URISyntaxException e)
        {
            doSomething = false;
        }


        return doSomething;
    }

    private boolean handleClick(ClickAction action, JSONObject data)
    {
        // Only NEWS_FEED and URI actions are handled here; any other action, or null, returns
        // false.
        if (action != null && (action.equals(ClickAction.NEWS_FEED) || action.equals(ClickAction.URI)))
        {
            // When either Util flag is on, a news-feed click returns true without calling the
            // listener, so the caller just closes the message.
            if (action == ClickAction.NEWS_FEED && (Util.isCbtCountryAvailable() || Util.isAppCutOverON()))
                return true;

            String uri = data != null ? data.optString("uri") : null;

            if (inAppMessageListener != null)
            {
                // With no uri, the generic click callback fires.
                if (TextUtils.isEmpty(uri))
                {
                    inAppMessageListener.onInAppClickAction();
                }
                else if(uri.startsWith("http://") || uri.startsWith("https://"))
                {
                    // web links are left to the default handler
                    return false;
                }
                else
                {
                    // Any uri that is not http or https is passed to the listener unchanged.
                    inAppMessageListener.onInAppMsgButtonClickAction(uri);
                }

                // Handled cases return true, which makes the caller close the message.
                return true;
            }
        }

        // This is also reached when inAppMessageListener is null.
        return false;
    }

    public void onInAppMessageDismissed(IInAppMessage inAppMessage)
    {
    }


    /**
     * Callbacks supplied by the constructor's caller: a generic click, a click that carries a uri,
     * and whether a message with a Play Store link is showing.
     */
    public interface InAppMessageListener
    {
        void onInAppClickAction();

        void onInAppMsgButtonClickAction(String action);

        void inAppMessageShowing(boolean showMessage);
    }
}
