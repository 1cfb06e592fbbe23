// Stand-in for the app's image loader library (com.brivirix.imageloader): the memory cache of
// decoded bitmaps, keyed by URL, and the cache directory helper.
package com.brivirix.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.LruCache;

import java.io.File;

public class ImageCache {

	public static class ImageCacheParams {
		int memCacheSizeKb;

		/** The stand-in keeps no disk cache, so the directory name is not used. */
		public ImageCacheParams(Context context, String diskCacheDirectoryName) {
		}

		public void setMemCacheSizePercent(float percent) {
			memCacheSizeKb = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
		}
	}

	private final LruCache<String, Bitmap> mMemoryCache;

	ImageCache(ImageCacheParams params) {
		mMemoryCache = new LruCache<String, Bitmap>(params.memCacheSizeKb) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return Math.max(1, bitmap.getByteCount() / 1024);
			}
		};
	}

	Bitmap get(String key) {
		return mMemoryCache.get(key);
	}

	void put(String key, Bitmap bitmap) {
		mMemoryCache.put(key, bitmap);
	}

	/** A directory under the external cache dir when storage is mounted, else the internal one. */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? context.getExternalCacheDir() : null;
		return new File(dir != null ? dir : context.getCacheDir(), uniqueName);
	}
}
