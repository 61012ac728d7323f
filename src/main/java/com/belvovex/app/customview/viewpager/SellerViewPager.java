/*
 * ViewPager subclass that only holds a PagerSlidingTabStrip reference, through getTabStrip and
 * setTabStrip. Its GenericViewPager hooks setData and init do nothing, and getData returns null.
 */
package com.belvovex.app.customview.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import com.belvovex.app.customview.tabview.PagerSlidingTabStrip;

import java.util.List;

public class SellerViewPager extends GenericViewPager {
	public PagerSlidingTabStrip tabStrip;

	public SellerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SellerViewPager(Context context) {
		super(context);
	}

	public PagerSlidingTabStrip getTabStrip() {
		return tabStrip;
	}

	public void setTabStrip(PagerSlidingTabStrip tabStrip) {
		this.tabStrip = tabStrip;
	}

	@Override
	public void setData(List<Object> dataList) {}

	@Override
	public void init() {}

	@Override
	public List<Object> getData() {
		return null;
	}
}
