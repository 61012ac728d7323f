package com.amazon.identity.platform.metric.csm;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.amazon.identity.auth.device.endpoint.OpenIdRequest;
import com.amazon.identity.auth.device.utils.AppLogger;
import com.amazon.identity.platform.weblab.Weblab;

public class CsmTransitionReporter {

    public static final String TAG = "com.amazon.identity.platform.metric.csm.a";

    public final Context context;
    public Weblab.Treatment treatment;
    public MAPCSMTransition transition;

    public CsmTransitionReporter(final Context context) {
        this.context = context;
    }

    /**
     * Prepare the CsmTransition to measure and report the timing of a newly created Activity
     * started by an Intent.
     */
    public void recordIntentStart(final Intent startingIntent) {
        final long currentTime = SystemClock.elapsedRealtime();
        // The extra and the current value both come from elapsedRealtime, so their difference is
        // elapsed time that can be moved onto the wall clock. If the extra is missing the
        // difference is 0. For example, an extra of 1000 with a current value of 1500 gives 500,
        // so the transition starts 500 ms before the current wall time.
        final long timeSinceActivityStart =
                currentTime - startingIntent.getLongExtra("activity_start_time", currentTime);
        startTransition(System.currentTimeMillis() - timeSinceActivityStart);

        // Zero here usually means the intent carried no start time, so the onCreate time stands in
        // for the click.
        if (timeSinceActivityStart == 0) {
            addTag("on_create_click_time");
        } else {
            addTag("intent_click_time");
        }

        mark("activityOnCreate");
        setSubType("first-view");
    }

    /**
     * Prepare the CsmTransition to measure and report the timing of a newly started web page.
     */
    public void onPageStarted(final String url, final OpenIdRequest.REQUEST_TYPE requestType) {
        // The transition opened by recordIntentStart is reused for the first page. Later pages
        // open a new intra-page transition after the previous one has been stopped.
        if (transition == null) {
            startTransition(System.currentTimeMillis());
            setSubType("intrapage-transition");
            addTag("on_page_started_click_time");
        }

        mark("webviewOnPageStarted");

        if (transition != null) {
            OpenIdRequest.REQUEST_TYPE targetType = requestType;

            // The URL path takes precedence over the given request type
            if (!TextUtils.isEmpty(url)) {
                if (url.contains("/ap/signin")) {
                    targetType = OpenIdRequest.REQUEST_TYPE.SIGN_IN;
                } else if (url.contains("/ap/register")) {
                    targetType = OpenIdRequest.REQUEST_TYPE.REGISTER;
                }
            }

            transition.addAttribute("pageType", "AuthenticationPortalNative");

            switch (targetType) {
                case SIGN_IN:
                    transition.addAttribute("subPageType", "SignIn");
                    break;
                case REGISTER:
                    transition.addAttribute("subPageType", "Register");
                    break;
                default:
                    // Request types other than sign-in and register drop the transition, so later
                    // marks, tags and stops do nothing.
                    transition = null;
            }
        }
    }

    /**
     * Send WebView's request id to the Transition for stamping onto it.
     *
     * @param webView WebView containing the page to send the Request Id for.
     */
    public void fetchRequestId(final WebView webView) {
        /* The request id is only fetched under treatment T3 */
        if (treatment == Weblab.Treatment.T3 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("(function() { return ue && ue.rid ? ue.rid : \"\"; })()",
                    new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(final String s) {
                            // The result arrives as a quoted JSON string
                            if (!TextUtils.isEmpty(s)) {
                                // This strips the surrounding quotes, so the result "abc" becomes
                                // abc.
                                applyRequestId(s.substring(1, s.length() - 1));
                            }
                            // The stop runs inside the asynchronous callback, so the request id is
                            // attached before reporting.
                            stopTransition();
                        }
                    });
        } else {
            stopTransition();
        }
    }

    /**
     * Set a request id to the request id the server used.
     *
     * @param requestId Server request id to be attached to the transition.
     */
    private void applyRequestId(final String requestId) {
        if (transition != null) {
            transition.setRequestId(requestId);
        }
    }

    /**
     * Start a transition if the weblab treatment enables it.
     *
     * @param clickTime Start time of the transition, or 0 or less to use the current time.
     */
    private void startTransition(final long clickTime) {
        // The treatment is re-read on every start and is also used later by fetchRequestId. T1 and
        // T3 create transitions, but only T3 fetches the request id.
        treatment = Weblab.MAP_MSHOP_ANDROID_CSM_METRICS.getTreatment();

        if (treatment == Weblab.Treatment.T1 || treatment == Weblab.Treatment.T3) {
            if (clickTime > 0) {
                transition = MAPCSMTransitionFactoryProvider.getInstance().getMAPCSMTransitionFactory()
                        .getMAPCSMTransitionFactory(clickTime);
            } else {
                transition = MAPCSMTransitionFactoryProvider.getInstance().getMAPCSMTransitionFactory()
                        .getMAPCSMTransitionFactory();
            }

            // This produces a tag such as the weblab name followed by _T1.
            addTag(Weblab.MAP_MSHOP_ANDROID_CSM_METRICS.getName() + "_" + treatment.toString());
        }
    }

    /**
     * Stop and report the transition.
     */
    private void stopTransition() {
        if (transition != null) {
            AppLogger.log(TAG);
            transition.stopTransition(context);
            // Clearing the transition makes a repeated stop a no-op and lets the next
            // onPageStarted begin a new transition.
            transition = null;
        }
    }

    /**
     * Mark the transition to attach a timestamp to it.
     *
     * @param name Name of the mark.
     */
    private long mark(final String name) {
        return transition != null ? transition.mark(name) : 0;
    }

    /**
     * Add a tag to the transition.
     *
     * @param tag Tag to be applied to the transition.
     */
    private void addTag(final String tag) {
        if (transition != null) {
            transition.addTag(tag);
        }
    }

    /**
     * Attach the sub type attribute to the transition.
     *
     * @param subType Sub type to be attached to the transition.
     */
    private void setSubType(final String subType) {
        if (transition != null) {
            transition.addAttribute("transition.subType", subType);
        }
    }

}
