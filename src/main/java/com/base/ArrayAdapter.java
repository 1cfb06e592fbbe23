/*
 * Base BaseAdapter over the caller's own list: updateData keeps the reference and refreshes, a
 * null list counts as zero rows, and getView creates a row view through newView only when none is
 * recycled, then binds the row's data into it.
 */
package com.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView的adapter父类，直接使用调用者的list
 *
 * @param <T> 每行的数据
 */
public abstract class ArrayAdapter<T> extends BaseAdapter {
	private Context mContext;
	private List<T> mList;

	public ArrayAdapter(Context context) {
		mContext = context;
	}

	/**
	 * 保存list的引用并刷新，null表示没有数据
	 */
	public void updateData(List<T> data) {
		mList = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		T data = getItem(position);
		if (convertView == null) {
			convertView = newView(mContext, data, parent, getItemViewType(position));
		}
		// bindView runs on new and recycled views alike, so it must set every part of the row, or
		// a reused view keeps an earlier row's values.
		bindView(convertView, position, data);
		return convertView;
	}

	/**
	 * 新建一行的View，只在没有可复用的View时调用
	 */
	public abstract View newView(Context context, T data, ViewGroup parent, int viewType);

	public abstract void bindView(View view, int position, T data);
}
