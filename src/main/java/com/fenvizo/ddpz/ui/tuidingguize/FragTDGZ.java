/*
 * Shows the rules for pushing a listing to the top as a static screen: the frag_tdyjzzgz layout
 * with a centred title and a back icon. It has no data loading or state.
 */
package com.fenvizo.ddpz.ui.tuidingguize;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.FragBase;
import com.base.ViewTitle;
import com.fenvizo.ddpz.R;

/**
 * 推顶规则
 *
 */
public class FragTDGZ extends FragBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View initContainerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves the view unattached; it is handed back to FragBase, which places
        // it.
        View view = inflater.inflate(R.layout.frag_tdyjzzgz, container, false);

        return view;
    }




    @Override
    protected void setTitleView(ViewTitle titleView) {
        titleView.setZhongJianText(R.string.tdyjzzgz);
        titleView.setZuobianImgResId(R.drawable.back);
    }

}
