/*
 * Shows one full-size ImageView per URL in a ViewPager, creating each view in code and loading its
 * image through ImageUtil. Pages are plain views added to and removed from the container.
 * saveState returns null, so the adapter keeps no state across saves.
 */
package com.belvovex.app.customview.viewpager;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belvovex.app.mobileutils.ImageUtil;

import java.util.List;

/**
 * PagerAdapter that shows one image per URL inside the ViewPager
 */
public class VipViewPagerAdapter  extends PagerAdapter {
    public List<String> stringList = null;
    public Context activity = null;

    public
    VipViewPagerAdapter(final Context activity, final List<String> stringList) {
        this.stringList = stringList;
        this.activity = activity;
    }

    @Override
    public
    void destroyItem(final ViewGroup container, final int position, final Object object) {
        // Works for any page, because each page object is the ImageView added in instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public
    int getCount() {
        // The list must be non-null; an empty list gives no pages.
        return stringList.size();
    }

    @Override
    public
    Object instantiateItem(final ViewGroup container, final int position) {
        // Built in code, so no layout resource is needed. The constructor's context creates the
        // view and supplies the image request manager.
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setBackgroundColor(Color.WHITE);
        // The padding is given in pixels, not density-independent units.
        imageView.setPadding(0, 16, 0, 0);
        ImageUtil imageUtil = ImageUtil.getInstance();
        String imageLink = stringList.get(position);
        imageUtil.loadImage(imageUtil.getRequestManager(activity), imageLink, imageView);
        ((ViewPager) container).addView(imageView, 0);
        // The ImageView itself is the page key, matched by identity in isViewFromObject.
        return imageView;
    }

    @Override
    public
    boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }

    @Override
    public
    Parcelable saveState() {
        return null;
    }
}
