/*
 * Routes each launch of the app to its first screen. onCreate turns the launching Intent into a
 * Bundle tagged with an externalsource value (launcher, appUrlSetting, deeplink, push or
 * internal), runs initLibraries, then passes the bundle to openNextScreen. openNextScreen uses
 * that tag, the news-feed flag and whether this activity is the task root to show the splash
 * fragment, start the news-feed screen or finish. Before routing, onCreate stores the AppUtil
 * package value and, if no Play Store currency is cached, starts an asynchronous billing query
 * that stores one later.
 */
package com.belvovex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.appboy.support.StringUtils;
import com.facebook.FacebookSdk;
import com.belvovex.app.R;
import com.belvovex.app.fragment.base.BaseSouqFragment;
import com.belvovex.app.fragment.common.LocalePreferenceFragment;
import com.belvovex.app.fragment.common.SplashFragment;
import com.belvovex.app.mobileutils.AppUtil;
import com.belvovex.app.mobileutils.DeepLinkUtil;
import com.belvovex.app.mobileutils.JavaScriptHandleUtil;
import com.belvovex.app.mobileutils.LaunchUtil;
import com.belvovex.app.mobileutils.SQApplication;
import com.belvovex.app.mobileutils.SouqLog;
import com.belvovex.businesslayer.analytics.OmnitureHelper;
import com.belvovex.businesslayer.utils.Constants;
import com.belvovex.businesslayer.utils.PreferenceHandler;
import com.belvovex.businesslayer.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/*
 * This page is for the deep linking , send notification , open particular product by external source
 */
public class MainLaunchActivity extends BaseContentActivity {
/**
 * DEEPLINK is both the externalsource value for data-carrying intents and the value openNextScreen
 * compares against to set SQApplication.isLaunchFromDeepLink.
 */
public static final String DEEPLINK = "deeplink";
	public static final String EXTERNAL_SOURCE = "externalsource";
	public static final String IS_APPBOY_CAMPAIGN = "appBoyCampaign";
	public static final String IS_NEWS_FEED = "isNewsFeed";

	/**
	 * Rebuilds a push payload that has no message text into a deep-link bundle. A non-blank "uri"
	 * extra is wrapped in an ACTION_VIEW intent with the original extras and parsed by
	 * DeepLinkUtil. A blank uri returns the input bundle unchanged.
	 */
	private Bundle getFCMBundle(Context context,Bundle bundle) {
		String uri=bundle.getString("uri");
		if(!StringUtils.isNullOrBlank(uri)){
			//if external link
			if (uri.startsWith("http:") || uri.startsWith("https://")) {
				uri = "souq://mobile/web?link=" + Uri.encode(uri) + "&external=" + "0";
			}
			Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).putExtras(bundle);
			bundle=new DeepLinkUtil().getLaunchBundle(intent, context);
			// Tags the rebuilt bundle as deeplink, so openNextScreen routes this push like a link
			// launch and sets isLaunchFromDeepLink, unless the intent is later flagged internal.
			bundle.putString("externalsource", "deeplink");
		}
		return bundle;
	}

	@Override
	public int getLayoutId() {
		
		return R.layout.activity_main;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before routing; the billing query it may start finishes asynchronously and routing
		// does not wait for it.
		setPlayStoreCurrencyOnPreference();
		String amazonPackage = AppUtil.getInstance().getAmazonPackage();
		// A literal "null" string is treated like an empty value, so the preference is cleared
		// rather than holding that text.
		if (!TextUtils.isEmpty(amazonPackage)
				&& !"null".equalsIgnoreCase(amazonPackage)) {
			PreferenceHandler.putString(SQApplication.getSqApplicationContext(), "amazon_package_info", amazonPackage);
		} else {
			PreferenceHandler.putString(SQApplication.getSqApplicationContext(), "amazon_package_info", "");
		}
		Bundle bundle = handleDeepLinkOrPush();
		initLibraries();
		openNextScreen(bundle);

	}

	private void setPlayStoreCurrencyOnPreference() {
		String defaultCurrency = "";
		String currency = PreferenceHandler.getString(getApplicationContext(), "play_store_currency", defaultCurrency);
		// Only an empty cached value triggers a query; once a currency is stored, later launches
		// skip the billing connection.
		if (TextUtils.isEmpty(currency)){
			getPlayStoreCurrency();
		}
	}

	@Override
	public void onBackPressed(){
		Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.container1);
		// Back does nothing while LocalePreferenceFragment is in container1; any other fragment
		// gets the default back handling.
		if (fragment != null && fragment instanceof LocalePreferenceFragment) {
			return;
		}else {
			super.onBackPressed();
		}
	}

	private Bundle handleDeepLinkOrPush() {
		Intent launchIntent = getIntent();
		Bundle bundle = null;
		if(null != launchIntent) {
			String action = launchIntent.getAction();
			// A launcher start returns early, so the internal, news-feed and message handling
			// below never applies to it.
			if(Intent.ACTION_MAIN.equalsIgnoreCase(action)) {
				bundle = launchIntent.getExtras();
				if(bundle == null) {
					bundle = new Bundle();
				}
				bundle.putString(EXTERNAL_SOURCE, "launcher");
				return bundle;
			} else if("com.belvovex.app.intent.action.APP_URL".equalsIgnoreCase(action)){
				bundle = new Bundle();
				bundle.putString(EXTERNAL_SOURCE, "appUrlSetting");
			}else {
				// An intent with both an action and data is parsed as a deep link; a null result
				// leaves the bundle null, which ends the launch in finish().
				if(null != action && null != launchIntent.getData()){
					DeepLinkUtil deepLinkUtil = new DeepLinkUtil(); 
					bundle = deepLinkUtil.getLaunchBundle(launchIntent, this);
					if(bundle != null) {
						bundle.putString(EXTERNAL_SOURCE, DEEPLINK);
					}
				} else {
					// Otherwise the extras are taken as a push payload; if they carry no message
					// text, getFCMBundle rebuilds them from their uri extra.
					bundle = launchIntent.getExtras();
					if(bundle != null) {
						bundle.putString(EXTERNAL_SOURCE, "push");
						if(TextUtils.isEmpty(bundle.getString("message"))){
							bundle=getFCMBundle(SQApplication.getSqApplicationContext(),bundle);
						}
					}
				} 
			}
			if(bundle != null){
				// The internal flag overrides whatever source was set above.
				if(launchIntent.getBooleanExtra("internal", false)){
					bundle.putString(EXTERNAL_SOURCE, "internal");
				}
				bundle.putBoolean(IS_NEWS_FEED, launchIntent.getBooleanExtra(IS_NEWS_FEED, false));

				// for appboy campaign
				if(launchIntent.getBooleanExtra(IS_APPBOY_CAMPAIGN, false)) {
					bundle.putBoolean(IS_APPBOY_CAMPAIGN, true);
				}

			}
			// Copies a non-empty message extra into whichever bundle was built, including one
			// created by DeepLinkUtil or for the app URL action.
			String pushMessage = launchIntent.getStringExtra("message");
			if(!TextUtils.isEmpty(pushMessage) && bundle != null){
				bundle.putString("message", pushMessage);
			}
		}
		return bundle;
	}


	private void initLibraries() {
		// Any failure while configuring OmnitureHelper or the Facebook SDK is ignored so the
		// launch continues; the SDK is initialised only when IS_LOGGED_IN is stored as true.
		try {
			OmnitureHelper.configureAppMeasurement(getApplicationContext());
			if (PreferenceHandler.getBoolean(SQApplication.getSqApplicationContext(), Constants.IS_LOGGED_IN, false)) {
				FacebookSdk.sdkInitialize(SQApplication.getSqApplicationContext());
			}
		}catch (Exception e){

		}

	}

	private void openNextScreen(Bundle bundle) {
		String extSrc = bundle != null && bundle.containsKey(EXTERNAL_SOURCE)
				? bundle.getString(EXTERNAL_SOURCE) : "";
		boolean isNewsFeed = bundle != null && bundle.containsKey(IS_NEWS_FEED) && bundle.getBoolean(IS_NEWS_FEED);

		//Tracking for campaign click
		try {
			// A WebView is created only when a bundle exists, and runJavaScriptForCampaign does
			// nothing with it unless uri_campaign is set.
			if (bundle != null) {
				WebView browser = new WebView(this);
				runJavaScriptForCampaign(browser, bundle);
			}
		}catch (Exception exPromotionalCamp){
			exPromotionalCamp.printStackTrace();
		}
		// Set globally before navigation: true for news-feed launches and for deeplink sources,
		// false for every other source.
		SQApplication.isLaunchFromDeepLink = isNewsFeed || DEEPLINK.equalsIgnoreCase(extSrc);
		// The news-feed flag wins first. Otherwise, when other activities sit below this one in
		// the task, "push" starts the news-feed screen and "launcher" just finishes. A task-root
		// launch or appUrlSetting shows the splash. No source, including a null bundle, finishes.
		if(isNewsFeed){
			startHomeActivity(bundle);
		} else if(!TextUtils.isEmpty(extSrc)) {
			if(!isTaskRoot()  && !"appUrlSetting".equalsIgnoreCase(extSrc)) {
				if("launcher".equalsIgnoreCase(extSrc)) {
					finish();
				} else {
					startHomeActivity(bundle);
				}
			} else {
				openSplash(bundle);
			}
		} else {
			finish();
		}
	}


	private void openSplash(Bundle bundle) {
		// Only ar and en are applied to the locale; any other stored language leaves the current
		// locale as it is.
		String language=Utility.getLanguage(this);
		if(language.equalsIgnoreCase("ar") || language.equalsIgnoreCase("en")){
			Utility.updateLocale(this,language);
		}
		SplashFragment splashFragment=SplashFragment.getInstance();
		splashFragment.setArguments(bundle);
		// The bundle becomes SplashFragment's arguments, so the splash sees the same
		// externalsource and flags used for routing.
		BaseSouqFragment.addToBackStack(this, splashFragment, false);
	}
	/*
    Start campaign tracking for the campaign uri, if any
     */
	private void runJavaScriptForCampaign(WebView browser,Bundle bundle){
		try {
			String uriCampaign = null;
			if(bundle!=null){
				uriCampaign =bundle.getString("uri_campaign");
			}
			// Tracking starts only when there is both a non-empty campaign uri and a WebView; any
			// exception is logged and does not stop the launch.
			if(!TextUtils.isEmpty(uriCampaign)&& browser!=null) {
				new JavaScriptHandleUtil(this,uriCampaign,browser);
			}
		}catch (Exception e) {
			SouqLog.e("Error in campaign tracking init",e);
		}
	}


	private void startHomeActivity(Bundle bundle) {
		LaunchUtil.openSouqActivity(this, bundle, "NewsFeedPage", true);
	}



	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the OmnitureHelper setup in initLibraries by stopping activity tracking each
		// time this screen pauses.
		OmnitureHelper.stopActivity();
	}

	/*
	Retrieve currency from playStore
	 */

	private void getPlayStoreCurrency() {
		final BillingClient mBillingClient;
		// The purchase listener does nothing; this client is used here only to query SKU details.
		mBillingClient = BillingClient.newBuilder(getApplicationContext()).enablePendingPurchases().setListener(new PurchasesUpdatedListener() {
			@Override
			public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {

			}
		}).build();
		mBillingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				// Any response other than OK, or a disconnect, leaves the preference empty, so the
				// next launch tries again.
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

					List<String> skuList = new ArrayList<>();
					skuList.add("android.test.purchased");

					SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();
					mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
						@Override
						public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
							// The currency comes from the first returned SKU's price and is stored
							// only when it is INR; any other currency is dropped, so the query
							// repeats on every launch.
							if (list != null && !list.isEmpty()) {
								String playStoreCurrency = list.get(0).getPriceCurrencyCode();
								if (!TextUtils.isEmpty(playStoreCurrency) && playStoreCurrency.equals("INR")) {
									PreferenceHandler.putString(getApplicationContext(), "play_store_currency", playStoreCurrency);
								}
							}
						}
					});
				}
			}

			@Override
			public void onBillingServiceDisconnected() {
			}
		});
	}

}
