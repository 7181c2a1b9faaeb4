/*
 * Supplies a fixed list of views as the pages of a vertical pager, with two backgrounds
 * alternating by page position. instantiateItem moves a page's view into the pager even when it
 * already has a parent. destroyItem leaves views attached, so each view is reused rather than
 * rebuilt.
 */
package com.lorralix.easylighting_pro;

import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.lorralix.easylight.view.VerticalViewPager;

import java.util.List;

public class VerticalAdapter extends PagerAdapter {  
	List<View> mListViews;  
	public VerticalAdapter(List<View> mListViews) {  
		this.mListViews = mListViews;   
	}  
	@Override
	public int getCount() {    
		// The page count comes from ContentActivity.item_count, not from the list, and must not
		// exceed the list's length, since instantiateItem indexes the list by position.
		return ContentActivity.item_count;
	}  

	@Override
	public boolean isViewFromObject(View view, Object object) {   
		return view == object;  
	}  

	@Override
	public Object instantiateItem(View container, int position) {  
		Log.e("page", "instantiateItem   " +position);
		try {
			// A View can have only one parent, so a view still held by a group is removed from it
			// first; either way it is inserted at index 0. Exceptions are logged, and the view is
			// still returned.
			if (mListViews.get(position).getParent()==null) {
				((VerticalViewPager)container).addView(mListViews.get(position),0);
			} else {
				Log.e("page", "destroyItem   " +position);
				((ViewGroup)mListViews.get(position).getParent()).removeView(mListViews.get(position));
				((VerticalViewPager)container).addView(mListViews.get(position),0);
			}
		} catch (Exception e) {
			Log.e("page", "parent = " +mListViews.get(position).getParent());
			e.printStackTrace();
		}
		// Even positions get the light background, odd ones the dark.
		if (position%2==0) {
			mListViews.get(position).setBackgroundResource(R.drawable.zhu_beijing_light);
		} else {
			mListViews.get(position).setBackgroundResource(R.drawable.zhu_beijing_dark);
		}
		return mListViews.get(position);  
	}  

	/**
	 * Nothing is removed, so a view stays in the pager until instantiateItem moves it.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {  
	}  
}
