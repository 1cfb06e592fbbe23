/*
 * Fragment base whose container view comes wholly from the subclass: initContainerView returns
 * whatever setContainerView builds from the same inflater, container and saved state.
 */
package com.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 带tab的Fragment，子类给出tab的布局
 */
public abstract class FragBaseTabs extends FragBase {

	@Override
	protected View initContainerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return setContainerView(inflater, container, savedInstanceState);
	}

	protected abstract View setContainerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
