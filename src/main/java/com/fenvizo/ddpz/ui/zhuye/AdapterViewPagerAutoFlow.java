/*
 * Pager adapter for a strip of ad images built from ELoadingBody.EAD entries. Raw pager positions
 * are offsets around mStartItem and are folded onto data indices modulo the data size.
 * instantiateItem builds an image view for the mapped ad. setPrimaryItem reloads the image for the
 * page that becomes current and records its raw position. The click listener reads that position
 * to open the ad's URL. bindData must supply a non-empty list before pages are built or shown,
 * because mDataSize is used as a divisor.
 */
package com.fenvizo.ddpz.ui.zhuye;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.base.ActBase;
import com.base.ActGuide;
import com.fenvizo.ddpz.entity.ELoadingBody;
import com.brivirix.imageloader.ImageFetcher;
import com.brivirix.imageloader.RecyclingImageView;

import java.util.List;

public class AdapterViewPagerAutoFlow extends PagerAdapter {

	/**
	 * Page positions are mapped to data indices relative to this value, modulo the data size.
	 */
	public static final int mStartItem = Integer.MAX_VALUE / 2;
	private List<ELoadingBody.EAD> mDataList;
	/**
	 * Starts at -1 so the first setPrimaryItem call always proceeds. After that it holds the raw
	 * position of the current page, which the click listener also reads.
	 */
	private int mPosition = -1;
	private int mDataSize;

	@Override
	public int getCount() {
		return mDataList != null && !mDataList.isEmpty() ? mDataList.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only image views built by addView are removed. Their drawable is cleared so the page no
		// longer holds its image.
		if (RecyclingImageView.class.isInstance(object)) {
			RecyclingImageView imageView = (RecyclingImageView) object;
			container.removeView(imageView);
			imageView.setImageDrawable(null);
		}
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// Repeated calls for the same current page, and calls with no data, do nothing.
		if (mPosition == position || mDataSize == 0)
			return;

		mPosition = position;
		Context context = container.getContext();
		// Example with mDataSize 3: position mStartItem+7 gives span 7, 7 % 3 = 1, so index 1.
		// Position mStartItem-1 gives span -1, abs 1 % 3 = 1, then (3 - 1) % 3 = 2. Position
		// mStartItem-3 gives 0, then (3 - 0) % 3 = 0.
		int span = position - mStartItem;
		position = Math.abs(span) % mDataSize;

		if (span < 0) {
			position = (mDataSize - position) % mDataSize;
		}
		String url = mDataList.get(position).getImg();

		ImageFetcher mImageFetcher = ((ActBase) context).getImageFetcher();
		mImageFetcher.setLoadingImage(null);
		mImageFetcher.loadImage(url, ((RecyclingImageView) object));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return addView(container, position);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged rebuild every page, so new data from bindData
		// replaces all shown images.
		return POSITION_NONE;
	}

	protected RecyclingImageView addView(ViewGroup container, int position) {
		Context context = container.getContext();
		RecyclingImageView childView = new RecyclingImageView(context);
		childView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		childView.setScaleType(ImageView.ScaleType.FIT_XY);
		int span = position - mStartItem;
		position = Math.abs(span) % mDataSize;

		if (span < 0) {
			position = (mDataSize - position) % mDataSize;
		}
		String url = mDataList.get(position).getImg();

		ImageFetcher mImageFetcher = ((ActBase) context).getImageFetcher();
		mImageFetcher.setLoadingImage(null);
		mImageFetcher.loadImage(url, childView);
		childView.setOnClickListener(childOnClickListener);

		// New pages go in at child index 0, behind views already in the container.
		container.addView(childView, 0);

		return childView;
	}

	/**
	 * Passing null clears the list, and mDataSize keeps its old value.
	 */
	public void bindData(List<ELoadingBody.EAD> data) {
		mDataList = data;
		if (data != null) {
			mDataSize = data.size();
		}
		notifyDataSetChanged();
	}

	private View.OnClickListener childOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Maps mPosition, the raw pager position, to the shown ad the same way as setPrimaryItem.
			ELoadingBody.EAD ead = mDataList.get(((mPosition - mStartItem) % mDataSize + mDataSize) % mDataSize);
			String url = ead.getUrl();
			if (!TextUtils.isEmpty(url)) {
				Bundle bundle = new Bundle();
				bundle.putString("title", ead.getTitle());
				bundle.putString("weburl", url);
				ActGuide.goBundle(v.getContext(), bundle, ActGuide.FRAG_WEB_DDKJXY);
			}
		}
	};

	public List<ELoadingBody.EAD> getDataList() {
		return mDataList;
	}

	public int getDataCount() {
		// Reports 0 when no list is bound; otherwise the size recorded by the last non-null
		// bindData.
		return mDataList == null ? 0 : mDataSize;
	}

}
