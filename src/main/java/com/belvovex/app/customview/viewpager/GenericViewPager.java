/*
 * Abstract ViewPager base that adds three hooks, setData, getData and init, which each subclass
 * implements in its own way to fill and set up its pages.
 */
package com.belvovex.app.customview.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

public abstract class GenericViewPager extends ViewPager {

	public GenericViewPager(Context context) {
		super(context);
	}

	public GenericViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public abstract void setData(List<Object> list);
	public abstract List<Object> getData();
	public abstract void init();
}
