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
		// The page count comes from ContentActivity.item_count, so it must not exceed
		// mListViews.size().
		return ContentActivity.item_count;
	}  

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {   
		return arg0 == arg1;  
	}  

	@Override
	public Object instantiateItem(View arg0, int arg1) {  
		Log.e("page", "instantiateItem   " +String.valueOf(arg1));
		try {
			// A view can have only one parent, so a view still attached elsewhere is removed
			// before being added.
			if (mListViews.get(arg1).getParent()==null) {
				((VerticalViewPager)arg0).addView(mListViews.get(arg1),0);
			} else {
				Log.e("page", "destroyItem   " +String.valueOf(arg1));
				((ViewGroup)mListViews.get(arg1).getParent()).removeView(mListViews.get(arg1));
				((VerticalViewPager)arg0).addView(mListViews.get(arg1),0);
			}
		} catch (Exception e) {
			Log.e("page", "parent = " +mListViews.get(arg1).getParent());
			e.printStackTrace();
		};
		// Even pages get the light background, odd pages the dark one.
		if (arg1%2==0) {
			mListViews.get(arg1).setBackgroundResource(R.drawable.zhu_beijing_light);
		} else {
			mListViews.get(arg1).setBackgroundResource(R.drawable.zhu_beijing_dark);
		}
		return mListViews.get(arg1);  
	}  

	/**
	 * Pages are never removed here; instantiateItem re-parents them instead.
	 */
	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {  
	}  
}
