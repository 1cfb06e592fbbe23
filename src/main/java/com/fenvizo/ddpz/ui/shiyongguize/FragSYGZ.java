/*
 * Shows the usage rules as a fixed list of five question-and-answer pairs read from string
 * resources, with a title and back icon. All data is built locally in setAdapter, so nothing is
 * fetched from the network.
 */
package com.fenvizo.ddpz.ui.shiyongguize;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;

import com.base.FragBaseRefreshList;
import com.base.ViewTitle;
import com.fenvizo.ddpz.R;
import com.fenvizo.ddpz.entity.ESYGZ;

import java.util.ArrayList;

/**
 * 使用规则
 *
 */
public class FragSYGZ extends FragBaseRefreshList<ESYGZ> {


    @Override
    protected void setAdapter(LayoutInflater inflater, ListView listView, ViewGroup container) {
        mAdapter = new AdapterSYGZ(getActivity());
        mView.setBackgroundColor(getResources().getColor(R.color.background));
        listView.setAdapter(mAdapter);


        // The list grows past its initial capacity of 1 as the five pairs are added.
        mData = new ArrayList<ESYGZ>(1);

        mData.add(new ESYGZ(getString(R.string.q1),getString(R.string.a1)));
        mData.add(new ESYGZ(getString(R.string.q2),getString(R.string.a2)));
        mData.add(new ESYGZ(getString(R.string.q3),getString(R.string.a3)));
        mData.add(new ESYGZ(getString(R.string.q4),getString(R.string.a4)));
        mData.add(new ESYGZ(getString(R.string.q5),getString(R.string.a5)));

        mAdapter.updateData(mData);

    }

    /**
     * Left empty because the rows are already complete after setAdapter; a refresh loads nothing
     * new.
     */
    @Override
    protected void requestData() {

    }

    @Override
    protected void setTitleView(ViewTitle titleView) {
        titleView.setZhongJianText(R.string.frag_sygz_sygz);
        titleView.setZuobianImgResId(R.drawable.back);
    }
}
