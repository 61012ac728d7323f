package com.belvovex.businesslayer.analyticsRefactor.tracker;

import com.appboy.IAppboyImageLoader;

/**
 * The image loader AppboyTracker hands to Appboy for in-app message and news feed images.
 */
public class GlideAppboyImageLoader implements IAppboyImageLoader {
}
