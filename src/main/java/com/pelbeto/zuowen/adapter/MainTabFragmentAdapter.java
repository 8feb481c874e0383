/*
 * Supplies the two main tab pages to a ViewPager, creating a new MenuFragment for position 0 and a
 * new NewsFragment for position 1. The page count is whatever the caller passes in.
 */
package com.pelbeto.zuowen.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelbeto.zuowen.fragment.MenuFragment;
import com.pelbeto.zuowen.fragment.NewsFragment;

public class MainTabFragmentAdapter extends FragmentPagerAdapter {
	public static final int FRAGMENT_MENU = 0;
	public static final int FRAGMENT_NEWS = 1;

	private int mFragmentCount;// 子Fragment个数

	public MainTabFragmentAdapter(FragmentManager fm, int fragmentCount) {
		super(fm);
		mFragmentCount = fragmentCount;
	}

	@Override
	public Fragment getItem(int position) {
		return getFragment(position);
	}

	@Override
	public int getCount() {
		return mFragmentCount;
	}

	/**
	 * Any position other than 0 or 1 gets null, so a fragmentCount above 2 makes getItem return
	 * null for the extra pages.
	 */
	private Fragment getFragment(int position) {
		Fragment fragment;
		switch (position) {
			case FRAGMENT_MENU:
				fragment = new MenuFragment();
				break;
			case FRAGMENT_NEWS:
				fragment = new NewsFragment();
				break;

			default:
				fragment = null;
				break;
		}
		return fragment;
	}

}
