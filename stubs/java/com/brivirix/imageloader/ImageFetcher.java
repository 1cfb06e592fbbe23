// Stand-in for the app's image loader library (com.brivirix.imageloader): fetches an http image off
// the main thread, decodes it sampled to the image size and sets it on the ImageView on the main
// thread, showing the loading image meanwhile.
package com.brivirix.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageFetcher {
	private static final int TIMEOUT_MS = 10000;

	private final ExecutorService mExecutor = Executors.newFixedThreadPool(2, r -> {
		Thread t = new Thread(r, "image-fetcher");
		t.setDaemon(true);
		return t;
	});
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	/** The key each view waits for (main thread only), so a reused view keeps only its latest image. */
	private final Map<ImageView, String> mPending = new WeakHashMap<ImageView, String>();
	private final Object mPauseLock = new Object();
	private ImageCache mImageCache;
	private Bitmap mLoadingBitmap;
	private int mImageSize;
	private volatile boolean mPauseWork;
	private volatile boolean mExitTasksEarly;

	/** cacheDirName names the disk cache, which the stand-in does not keep. */
	public ImageFetcher(Context context, int imageSize, String cacheDirName) {
		mImageSize = imageSize;
	}

	public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams cacheParams) {
		mImageCache = new ImageCache(cacheParams);
	}

	/** The app turns fading off, and the stand-in never fades. */
	public void setImageFadeIn(boolean fadeIn) {
	}

	public void setLoadingImage(Bitmap bitmap) {
		mLoadingBitmap = bitmap;
	}

	/** The app only turns local paths off: every load is an http URL. */
	public void setLocalBitmap(boolean localBitmap) {
	}

	public void setImageSize(int size) {
		mImageSize = size;
	}

	/** Images are sampled to the image size alone, so the edge length is not used. */
	public void setEdgeLength(int edgeLength) {
	}

	public void setExitTasksEarly(boolean exitTasksEarly) {
		mExitTasksEarly = exitTasksEarly;
		setPauseWork(false);
	}

	/** Nothing is buffered: the stand-in keeps no disk cache. */
	public void flushCache() {
	}

	public void setPauseWork(boolean pauseWork) {
		synchronized (mPauseLock) {
			mPauseWork = pauseWork;
			if (!pauseWork) {
				mPauseLock.notifyAll();
			}
		}
	}

	public void loadImage(Object data, final ImageView imageView) {
		if (data == null) {
			return;
		}
		final String key = String.valueOf(data);
		Bitmap cached = mImageCache.get(key);
		if (cached != null) {
			mPending.remove(imageView);
			imageView.setImageBitmap(cached);
			return;
		}
		if (mLoadingBitmap != null) {
			imageView.setImageBitmap(mLoadingBitmap);
		} else {
			imageView.setImageDrawable(null);
		}
		if (TextUtils.isEmpty(key)) {
			mPending.remove(imageView);
			return;
		}
		mPending.put(imageView, key);
		final int size = mImageSize;
		mExecutor.execute(() -> {
			synchronized (mPauseLock) {
				while (mPauseWork && !mExitTasksEarly) {
					try {
						mPauseLock.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
			}
			final Bitmap bitmap = mExitTasksEarly ? null : fetch(key, size);
			if (bitmap == null) {
				return;
			}
			mImageCache.put(key, bitmap);
			mMainHandler.post(() -> {
				if (key.equals(mPending.get(imageView))) {
					mPending.remove(imageView);
					imageView.setImageBitmap(bitmap);
				}
			});
		});
	}

	private static Bitmap fetch(String key, int size) {
		byte[] bytes;
		try {
			URLConnection conn = new URL(key).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			InputStream in = conn.getInputStream();
			try {
				bytes = in.readAllBytes();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		options.inSampleSize = 1;
		while (options.outWidth / (options.inSampleSize * 2) >= size
				&& options.outHeight / (options.inSampleSize * 2) >= size) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
	}
}
