package com.belvovex.app.mobileutils;

import com.belvovex.businesslayer.utils.PreferenceHandler;

/**
 * App-wide switches read from the stored settings. refresh() reloads them.
 */
public class AppSettings {

    /**
     * When true the deals tiles offer "add to cart" instead of "buy now".
     */
    public static boolean addToCartEnabled;

    private static AppSettings instance;

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
            instance.refresh();
        }
        return instance;
    }

    public void refresh() {
        addToCartEnabled = PreferenceHandler.getBoolean(SQApplication.getSqApplicationContext(), "add_to_cart_enabled", false);
    }
}
