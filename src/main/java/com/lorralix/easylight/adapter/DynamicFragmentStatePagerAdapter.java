/*
 * Serves a pager its fragments straight from a list held by reference: getItem returns the
 * fragment at the position and getCount the list's size at the time of the call.
 */
package com.lorralix.easylight.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pages the given fragment instances in list order.
 */
public class DynamicFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
	ArrayList<Fragment> fragmentList;

	public DynamicFragmentStatePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		// A position outside the list throws IndexOutOfBoundsException.
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}
}
