package com.lorralix.easylight.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The main screen's pager of light pages.
 */
public class CustomViewPager extends VerticalViewPager {

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The gap between two pages, in pixels.
	 */
	public void set_scroll_margin(int margin) {
		setPageMargin(margin);
	}

	/**
	 * Clears the pages through the adapter first, so each fragment destroys its view while that
	 * view is still in the pager.
	 */
	@Override
	public void removeAllViews() {
		setAdapter(null);
		super.removeAllViews();
	}
}
