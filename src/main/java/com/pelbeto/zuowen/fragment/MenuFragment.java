package com.pelbeto.zuowen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelbeto.zuowen.R;
import com.pelbeto.zuowen.activity.TypeActivity;
import com.pelbeto.zuowen.adapter.MenuTabAdapter;
import com.pelbeto.zuowen.bean.TypeInfo;
import com.pelbeto.zuowen.utils.SaveArrayListUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's first page: one tab per category in the "typelist" history that TypeActivity
 * saves, each listing that category's compositions, and the entry that opens TypeActivity.
 */
public class MenuFragment extends Fragment {
    private ViewPager mViewPager;
    private MenuTabAdapter mAdapter;
    /**
     * The tab titles; the adapter holds this list, so it is refilled in place.
     */
    private List<TypeInfo.ResultBean> typeList = new ArrayList<>();
    private SaveArrayListUtil listUtil;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_layout, container, false);
        listUtil = new SaveArrayListUtil(getActivity(), "typelist");
        mViewPager = view.findViewById(R.id.menu_pager);
        mAdapter = new MenuTabAdapter(getChildFragmentManager(), new ArrayList<Fragment>(), typeList);
        mViewPager.setAdapter(mAdapter);
        view.findViewById(R.id.type_entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), TypeActivity.class));
            }
        });
        return view;
    }

    /**
     * Each time the page is shown, the tabs are rebuilt if the history has changed since.
     */
    @Override
    public void onResume() {
        super.onResume();
        List<TypeInfo.ResultBean> saved = listUtil.getDataList("typelist");
        if (mAdapter.getCount() > 0 && saved.equals(typeList)) {
            return;
        }
        List<Fragment> fragments = new ArrayList<>();
        for (TypeInfo.ResultBean bean : saved) {
            fragments.add(CompositionFragment.newInstance(bean.getId()));
        }
        typeList.clear();
        typeList.addAll(saved);
        mAdapter.UpdateList(fragments);
    }
}
