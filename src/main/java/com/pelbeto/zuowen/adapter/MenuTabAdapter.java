/*
 * Pages a caller-supplied list of fragments in a ViewPager, and takes each tab title from the
 * matching entry of the type list. UpdateList swaps in new pages, and getItemPosition makes the
 * pager rebuild them.
 */
package com.pelbeto.zuowen.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelbeto.zuowen.bean.TypeInfo;

import java.util.List;

public class MenuTabAdapter extends FragmentStatePagerAdapter {

	private List<Fragment> fragments;
	private List<TypeInfo.ResultBean> mTypes;
	private Boolean updateData;
	public MenuTabAdapter(FragmentManager fm, List<Fragment> fragments, List<TypeInfo.ResultBean> types) {
		super(fm);
		this.fragments=fragments;
		this.mTypes = types;

	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	/**
	 * Clears and refills the list object given to the constructor, so the caller's list changes
	 * too. mTypes is not updated here.
	 */
	public void UpdateList(List<Fragment> list) {
		fragments.clear();
		fragments.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Indexes the type list by page position, so it must hold at least as many entries as
		// there are fragments.
		return mTypes.get(position).getName();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every page as gone after notifyDataSetChanged, so it
		// fetches all pages again and UpdateList's new fragments appear.
		return POSITION_NONE;
	}
}
