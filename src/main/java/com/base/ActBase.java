/*
 * Supplies the shared activity base: a lazily built image fetcher with its cache, held in static
 * fields and so shared by every subclass instance. It also makes analytics session calls in
 * onResume and onPause, and keeps a one-shot set of listeners for activity results. Once the
 * fetcher exists, it stops its tasks early and flushes its cache on pause, and stops exiting early
 * again on resume.
 */
package com.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.fenvizo.ddpz.R;
import com.brivirix.imageloader.ImageCache;
import com.brivirix.imageloader.ImageFetcher;
import com.umeng.analytics.MobclickAgent;
import com.utils.data.PhoneInfo;

import java.util.Iterator;
import java.util.WeakHashMap;

public abstract class ActBase extends FragmentActivity {

	public static final int MIN_WIDTH = 1080;
	/**
	 * Static, so it is built once with the context of the first activity that asks for it and
	 * reused by all later ones.
	 */
	private static ImageFetcher mImageFetcher;
	private static Bitmap loadingImg;
	private WeakHashMap<IActivityResultListener,String> mActivityResultListeners;
	public String BANNER_CACHE_DIR = "banners";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Builds the fetcher only on the first call, but reapplies the loading image, local-bitmap
	 * flag and 1080 image size on every call. Any exception or OutOfMemoryError there is caught
	 * and the fetcher is still returned, possibly without those settings.
	 */
	public ImageFetcher getImageFetcher() {
		if (mImageFetcher == null)
			initImageFetcher();
		try {
			initLoadingImg();
			mImageFetcher.setLoadingImage(loadingImg);
			mImageFetcher.setLocalBitmap(false);
			mImageFetcher.setImageSize(MIN_WIDTH);
		} catch (OutOfMemoryError e) {
		} catch (Exception e) {
		}
		return mImageFetcher;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (mImageFetcher != null) {
			mImageFetcher.setExitTasksEarly(false);
		}
		MobclickAgent.onResume(this);
		getWindow().setBackgroundDrawable(null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mImageFetcher != null) {
			mImageFetcher.setExitTasksEarly(true);
			mImageFetcher.flushCache();
		}
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected void initImageFetcher() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, BANNER_CACHE_DIR);
		cacheParams.setMemCacheSizePercent(0.25f);
		mImageFetcher = new ImageFetcher(this, MIN_WIDTH,BANNER_CACHE_DIR);
		mImageFetcher.setImageFadeIn(false);
		initLoadingImg();
		mImageFetcher.setLoadingImage(loadingImg);
		// Edge length is a third of the screen width; for example, 1080 px gives 360.
		mImageFetcher.setEdgeLength(PhoneInfo.getScreenWidth(this)/3);
		mImageFetcher.addImageCache(this.getSupportFragmentManager(), cacheParams);
	}
	
	private void initLoadingImg() {
		if (loadingImg == null) {
			loadingImg = BitmapFactory.decodeResource(getResources(), R.drawable.default_small);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//消息通告 
		if (mActivityResultListeners != null) {
			// Each registered listener gets the result once and is then removed, so a listener
			// that wants later results must register again.
			Iterator<IActivityResultListener> iterator = mActivityResultListeners.keySet().iterator();
			while (iterator.hasNext()) {
				IActivityResultListener listener =  iterator.next();
				listener.onActivityResultListener(requestCode, resultCode, data);
				iterator.remove();
			}
		}
	}
	
	/**
	 * Duplicate listeners are ignored. Keys are held weakly, so a listener with no other strong
	 * reference can drop out before a result arrives.
	 */
	public void addOnActivityResultListener(IActivityResultListener listener) {
		if (null == mActivityResultListeners) {
			mActivityResultListeners = new WeakHashMap<IActivityResultListener,String>();
		}
		if (!mActivityResultListeners.containsKey(listener)) {
			mActivityResultListeners.put(listener, "");
		}
	}

}
