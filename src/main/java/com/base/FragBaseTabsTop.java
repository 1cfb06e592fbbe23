/*
 * Supplies FragBaseTabs with the tab host layout that has its tabs at the top, inflating a fresh
 * view each time without attaching it to the container.
 */
package com.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvizo.ddpz.R;

public abstract class FragBaseTabsTop extends FragBaseTabs {
    @Override
    protected View setContainerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tabhost_top, container, false);
        return view;
    }

}
