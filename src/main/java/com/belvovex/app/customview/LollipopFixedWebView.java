/*
 * WebView subclass whose every constructor passes its context through getFixedContext before
 * calling the matching WebView constructor, so the view is always built on the context that method
 * returns.
 */
package com.belvovex.app.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that uses a fresh configuration context on API levels 21 and 22.
 */
public class LollipopFixedWebView extends WebView
{

	public LollipopFixedWebView(Context context )
	{
		super( getFixedContext(context) );
	}

	public LollipopFixedWebView(Context context, AttributeSet attrs )
	{
        
		super( getFixedContext(context), attrs );
	}

	public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyle )
	{
		super( getFixedContext(context), attrs, defStyle );
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyle, int defStyleRes )
	{
		super( getFixedContext(context), attrs, defStyle, defStyleRes );
	}

	public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing )
	{
		super( getFixedContext(context), attrs, defStyle, privateBrowsing );
	}

	/**
	 * Only on API 21 and 22 does it return a context built from an empty Configuration; on every
	 * other level the given context comes back unchanged.
	 */
	public static Context getFixedContext(Context context)
	{
		if( Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23) {
			return context.createConfigurationContext( new Configuration());
		}
		return context;
	}

}
