/*
 * Loads images asynchronously into an ImageView, into a View's background, or into a listener,
 * backed by a memory LRU cache and a disk cache. Each load entry point builds a fresh loader from
 * the loader package. It hands that loader the shared memory cache, the disk cache, the static net
 * connector, this instance's thread pool and its handler, so no state carries between requests
 * except through those. The still-image paths run in a fixed order: isNeedLoad, then a synchronous
 * memory lookup that ends the call on a hit, then a placeholder on the view, then start. The GIF
 * paths skip the memory lookup. Each call reads the current cache type and passes it to the
 * loader.
 */
package com.mivaro.mobile.ebuy.snsdk.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.cache.loader.GifLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.loader.HwImageViewResultLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.loader.ImageViewDrawableGifLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.loader.ImageViewGifLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.loader.ImageViewResultDiskLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.loader.ImageViewResultLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.loader.ResultCacheLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.loader.ResultDiskLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.loader.ResultLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.loader.ViewDrawableGifLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.loader.ViewGifLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.loader.ViewResultDiskLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.loader.ViewResultLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.net.BaseNetConnector;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetConnector;
import com.mivaro.mobile.ebuy.snsdk.meteor.utils.LoadUtil;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 图片缓存框架,可以以异步方式获取图片资源，帮助开发者快速地完成图片资源的静默更新
 * 具备完善的缓存机制 ，包括内存缓存和SD卡缓存
 * Image Cache Facade
 *
 */
public class ImageLoader {

	private static final String TAG = "ImageLoader";

	/**         图片缓存方式        **/
	public enum CacheType {
		/**
		 * In this class, ONLY_SDCARD makes removeFromMemory do nothing, and ONLY_MEMORY makes the
		 * disk getters return null without reading the disk.
		 */
		ONLY_MEMORY, ONLY_SDCARD, MEMORY_SDCARD
	}

	/**         硬件CPU核数        **/
	private static final int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();

	/**         图片下载连接器        **/
	private static NetConnector mNetConnector = new BaseNetConnector();

	/**         内存缓存器        **/
	private SuningLruCache mMemoryCache;

	/**         SD卡缓存器        **/
	private SuningDiskCache mDiskLruCache;

	/**         默认缓存方式        **/
	private CacheType mCacheType = CacheType.MEMORY_SDCARD;

	/**         默认分配内存30M        **/
	private static final int MAX_MEMORY_SIZE = 30 * 1024;

	/**
	 * 用于内部线程调度
	 */
	private ThreadPoolExecutor mRequestExecutor = new ThreadPoolExecutor(NUMBER_OF_CORES, NUMBER_OF_CORES, 1,
			TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

	/**
	 * Main thread handler to communicate with background thread.
	 */
	private final Handler mHandler;

	/**
	 * 需要外部提供图片下载连接器
	 */
	public static void setNetConnector(NetConnector c) {
		// A null connector is ignored and the previous one stays. The field is static, so the
		// change reaches every ImageLoader instance. Loaders receive the connector when they are
		// built, so only loads started after this call use it.
		if (c != null) {
			ImageLoader.mNetConnector = c;
		}
	}

	/**
	 * 设置图片缓存方式，默认为MEMORY_SDCARD 即内存缓存和SD卡缓存都有
	 */
	public void setBitmapCacheType(CacheType type) {
		// There is no null check. Each load method reads mCacheType when it runs, so the new type
		// applies only to later calls.
		this.mCacheType = type;
	}

	/**
	 * ImageLoader 通过AppContext 进行默认初始化
	 *
	 * @param context
	 *            context default is AppContext Application Context
	 */
	public ImageLoader(Context context) {
		// The size is in KB: available memory divided by 16, capped at 30720 KB, or 30720 KB when
		// there is no context.
		mMemoryCache = new SuningLruCache(getMemoryCacheSize(context));
		// The disk cache comes from a static getInstance factory rather than a constructor, and
		// destory does not touch it.
		mDiskLruCache = SuningDiskCache.getInstance(context);
		// new Handler() binds to the Looper of the thread running this constructor. Android throws
		// a RuntimeException if that thread has none, so the constructor must run on a Looper
		// thread such as the main thread.
		mHandler = new Handler();
	}

	/** 请求加载图片的外部接口，提供ImageView加载 **/
	public void loadImage(String imageUri, ImageView imgView) {
		// -1 is not a resource id. setImageResource clears the view's drawable for -1, so the view
		// shows nothing until the image arrives.
		loadImage(imageUri, imgView, -1);
	}

	public void loadImage(String imageUri, ImageView imgView, int defaultDrawable) {
		loadImage(imageUri, imgView, defaultDrawable, null);
	}

	/** 请求加载图片的外部接口，提供ImageView加载,可提供回调 **/
	public void loadImage(String imageUri, final ImageView imgView, int defaultDrawable,
			final OnLoadCompleteListener listener) {
		// A new loader is built for every request, so per-request state lives in the loader, not
		// in ImageLoader.
		final ImageViewResultLoader loader = new ImageViewResultLoader(
				mMemoryCache,
				mDiskLruCache,
				mNetConnector,
				mRequestExecutor,
				mHandler);
		// When no load is needed, the call returns before the memory lookup and the placeholder,
		// so the view and the listener are left untouched.
		if (!loader.isNeedLoad(imageUri, imgView, listener)) {
			if (SuningLog.logEnabled) {
				SuningLog.w(TAG, "No need to load : " + (TextUtils.isEmpty(imageUri) ? "" : imageUri));
			}
			return;
		}
		// load image from memory first
		if (loader.memoryCallback(imageUri, imgView, listener, loader.getFromMemoryCache(imageUri, mCacheType))) {
			if (SuningLog.logEnabled) {
				SuningLog.i(TAG, "Memory hit it : " + (TextUtils.isEmpty(imageUri) ? "" : imageUri));
			}
			return;
		}
		// This line is reached only on a memory miss, so a memory hit never briefly shows the
		// placeholder. An id above 0 sets that resource, -2 keeps the current image, and any other
		// id clears it.
		setImageResource(imgView, defaultDrawable);
		// Disk and network work is handed to the loader, which gets mRequestExecutor and mHandler
		// for the background work and for returning to the handler's thread.
		loader.start(imageUri, imgView, listener, mCacheType);
	}

	/** 请求加载图片的外部接口，提供ImageView加载背景 **/
	public void loadImageBackground(String imageUri, View imgView) {
		// As for images, -1 clears the background while the load runs.
		loadImageBackground(imageUri, imgView, -1);
	}

	public void loadImageBackground(String imageUri, View imgView, int defaultDrawable) {
		loadImageBackground(imageUri, imgView, defaultDrawable, null);
	}

	/** 请求加载图片的外部接口，提供ImageView加载背景 **/
	public void loadImageBackground(String imageUri, final View imgView, int defaultDrawable,
			final OnLoadCompleteListener listener) {
		final ViewResultLoader loader = new ViewResultLoader(
				mMemoryCache,
				mDiskLruCache,
				mNetConnector,
				mRequestExecutor,
				mHandler);
		if (!loader.isNeedLoad(imageUri, imgView, listener)) {
			if (SuningLog.logEnabled) {
				SuningLog.w(TAG, "No need to load : " + (TextUtils.isEmpty(imageUri) ? "" : imageUri));
			}
			return;
		}
		// load image from memory first
		if (loader.memoryCallback(imageUri, imgView, listener, loader.getFromMemoryCache(imageUri, mCacheType))) {
			if (SuningLog.logEnabled) {
				SuningLog.i(TAG, "Memory hit it : " + (TextUtils.isEmpty(imageUri) ? "" : imageUri));
			}
			return;
		}
		// Same order as loadImage, but the placeholder goes to the background through
		// setImageBackgroundResource.
		setImageBackgroundResource(imgView, defaultDrawable);
		loader.start(imageUri, imgView, listener, mCacheType);
	}

	/**
	 * 通过本地缓存加载图片作为View背景
	 */
	public void loadDiskImageBackground(String imageUri, View imageView, int defaultDrawable) {
		loadDiskImageBackground(imageUri, imageView, -1, -1, defaultDrawable, null);
	}

	public void loadDiskImageBackground(String imageUri, View imageView, int defaultDrawable,
			OnLoadCompleteListener listener) {
		loadDiskImageBackground(imageUri, imageView, -1, -1, defaultDrawable, listener);
	}

	/**
	 * 通过本地缓存加载指定尺寸的图片作为View背景
	 */
	public void loadDiskImageBackground(String imageUri, View imageView, int width, int height, int defaultDrawable) {
		loadDiskImageBackground(imageUri, imageView, width, height, defaultDrawable, null);
	}

	/**
	 * 通过本地缓存加载指定尺寸的图片作为View背景
	 */
	public void loadDiskImageBackground(String imageUri, final View imageView, int width, int height,
			int defaultDrawable, final OnLoadCompleteListener listener) {
		final ViewResultDiskLoader loader = new ViewResultDiskLoader(
				mMemoryCache,
				mDiskLruCache,
				mNetConnector,
				mRequestExecutor,
				mHandler);
		// The size is set before isNeedLoad, so every later call on the loader already sees the
		// requested width and height.
		loader.setImageSize(width, height);
		if (!loader.isNeedLoad(imageUri, imageView, listener)) {
			if (SuningLog.logEnabled) {
				SuningLog.w(TAG, "No need to load : " + (TextUtils.isEmpty(imageUri) ? "" : imageUri));
			}
			return;
		}

		// load image from memory first
		if (loader.memoryCallback(imageUri, imageView, listener, loader.getFromMemoryCache(imageUri, mCacheType))) {
			if (SuningLog.logEnabled) {
				SuningLog.i(TAG, "Memory hit it : " + (TextUtils.isEmpty(imageUri) ? "" : imageUri));
			}
			return;
		}

		setImageBackgroundResource(imageView, defaultDrawable);
		loader.start(imageUri, imageView, listener, mCacheType);

	}

	/**
	 * 通过本地缓存加载图片到ImageView
	 */
	public void loadDiskImage(String imageUri, ImageView imageView, int defaultDrawable) {
		loadDiskImage(imageUri, imageView, -1, -1, defaultDrawable, null);
	}

	public void loadDiskImage(String imageUri, ImageView imageView, int defaultDrawable, OnLoadCompleteListener listener) {
		loadDiskImage(imageUri, imageView, -1, -1, defaultDrawable, listener);
	}

	/**
	 * 通过本地缓存加载指定尺寸的图片到ImageView
	 */
	public void loadDiskImage(String imageUri, ImageView imageView, int width, int height, int defaultDrawable) {
		loadDiskImage(imageUri, imageView, width, height, defaultDrawable, null);
	}

	/**
	 * 通过本地缓存加载指定尺寸的图片到ImageView
	 */
	public void loadDiskImage(String imageUri, final ImageView imageView, int width, int height, int defaultDrawable,
			final OnLoadCompleteListener listener) {
		final ImageViewResultDiskLoader loader = new ImageViewResultDiskLoader(
				mMemoryCache,
				mDiskLruCache,
				mNetConnector,
				mRequestExecutor,
				mHandler);
		loader.setImageSize(width, height);
		if (!loader.isNeedLoad(imageUri, imageView, listener)) {
			if (SuningLog.logEnabled) {
				SuningLog.w(TAG, "No need to load : " + (TextUtils.isEmpty(imageUri) ? "" : imageUri));
			}
			return;
		}

		// load image from memory first
		if (loader.memoryCallback(imageUri, imageView, listener, loader.getFromMemoryCache(imageUri, mCacheType))) {
			if (SuningLog.logEnabled) {
				SuningLog.i(TAG, "Memory hit it : " + (TextUtils.isEmpty(imageUri) ? "" : imageUri));
			}
			return;
		}

		setImageResource(imageView, defaultDrawable);
		loader.start(imageUri, imageView, listener, mCacheType);

	}

	/**
	 * 使用提供者获取图片
	 */
	public void loadDiskImage(String imageUri, final OnLoadCompleteListener listener) {
		loadDiskImage(imageUri, -1, -1, listener);
	}

	/**
	 * 使用提供者获取图片
	 */
	public void loadDiskImage(String imageUri, int width, int height, final OnLoadCompleteListener listener) {
		final ResultDiskLoader loader = new ResultDiskLoader(
				mMemoryCache,
				mDiskLruCache,
				mNetConnector,
				mRequestExecutor,
				mHandler);
		loader.setImageSize(width, height);

		// With no view, the result reaches the caller only through the listener, and no
		// placeholder step exists.
		if (!loader.isNeedLoad(imageUri, null, listener)) {
			if (SuningLog.logEnabled) {
				SuningLog.w(TAG, "No need to load : " + (TextUtils.isEmpty(imageUri) ? "" : imageUri));
			}
			return;
		}

		// load image from memory first
		if (loader.memoryCallback(imageUri, null, listener, loader.getFromMemoryCache(imageUri, mCacheType))) {
			if (SuningLog.logEnabled) {
				SuningLog.i(TAG, "Memory hit it : " + (TextUtils.isEmpty(imageUri) ? "" : imageUri));
			}
			return;
		}

		loader.start(imageUri, null, listener, mCacheType);

	}

	/**
	 * 使用提供者获取图片
	 */
	public void loadImage(String imageUri, final OnLoadCompleteListener listener) {
		// Same order as the other listener-only paths: need check, memory lookup, then start with
		// a null view.
		final ResultLoader loader = new ResultLoader(
				mMemoryCache,
				mDiskLruCache,
				mNetConnector,
				mRequestExecutor,
				mHandler);
		if (!loader.isNeedLoad(imageUri, null, listener)) {
			if (SuningLog.logEnabled) {
				SuningLog.w(TAG, "No need to load : " + (TextUtils.isEmpty(imageUri) ? "" : imageUri));
			}
			return;
		}

		// load image from memory first
		if (loader.memoryCallback(imageUri, null, listener, loader.getFromMemoryCache(imageUri, mCacheType))) {
			if (SuningLog.logEnabled) {
				SuningLog.i(TAG, "Memory hit it : " + (TextUtils.isEmpty(imageUri) ? "" : imageUri));
			}
			return;
		}

		loader.start(imageUri, null, listener, mCacheType);

	}

	/** 下载缓存至本地，不会将图片加载至内存 **/
	public void loadImageInCache(String imageUri, final OnLoadCompleteListener listener) {
		// Even this path checks memory first, so a memory hit ends the call through memoryCallback
		// and nothing is downloaded.
		final ResultCacheLoader loader = new ResultCacheLoader(
				mMemoryCache,
				mDiskLruCache,
				mNetConnector,
				mRequestExecutor,
				mHandler);
		if (!loader.isNeedLoad(imageUri, null, listener)) {
			if (SuningLog.logEnabled) {
				SuningLog.w(TAG, "No need to load : " + (TextUtils.isEmpty(imageUri) ? "" : imageUri));
			}
			return;
		}

		// load image from memory first
		if (loader.memoryCallback(imageUri, null, listener, loader.getFromMemoryCache(imageUri, mCacheType))) {
			if (SuningLog.logEnabled) {
				SuningLog.i(TAG, "Memory hit it : " + (TextUtils.isEmpty(imageUri) ? "" : imageUri));
			}
			return;
		}
		loader.start(imageUri, null, listener, mCacheType);
	}

	/** 请求加载gif的外部接口，提供ImageView加载,可提供回调 **/

	public void loadGifImage(String imageUri, ImageView imgView) {
		loadGifImage(imageUri, imgView, -1);
	}

	public void loadGifImage(String imageUri, ImageView imgView, int defaultDrawable) {
		loadGifImage(imageUri, imgView, defaultDrawable, null);
	}

	public void loadGifImage(String imageUri, final ImageView imgView, int defaultDrawable,
			final OnGifLoadCompleteListener lis) {
		// GIF loads have no memory lookup step: the placeholder is set right after the need check
		// and the loader then starts.
		final ImageViewGifLoader loader = new ImageViewGifLoader(
				mMemoryCache, mDiskLruCache, mNetConnector, mRequestExecutor, mHandler);
		if (!loader.isNeedLoad(imageUri, imgView, lis)) {
			if (SuningLog.logEnabled) {
				SuningLog.w(TAG, "No need to load : " + (TextUtils.isEmpty(imageUri) ? "" : imageUri));
			}
			return;
		}
		setImageResource(imgView, defaultDrawable);
		loader.start(imageUri, imgView, lis, mCacheType);
	}

	/** 请求加载gif的外部接口，提供View加载背景,可提供回调 **/

	public void loadGifImageBackground(String imageUri, View v) {
		loadGifImageBackground(imageUri, v, -1);
	}

	public void loadGifImageBackground(String imageUri, View v, int defaultDrawable) {
		loadGifImageBackground(imageUri, v, defaultDrawable, null);
	}

	public void loadGifImageBackground(String imageUri, final View v, int defaultDrawable,
			final OnGifLoadCompleteListener lis) {
		final ViewGifLoader loader = new ViewGifLoader(
				mMemoryCache, mDiskLruCache, mNetConnector, mRequestExecutor, mHandler);
		if (!loader.isNeedLoad(imageUri, v, lis)) {
			if (SuningLog.logEnabled) {
				SuningLog.w(TAG, "No need to load : " + (TextUtils.isEmpty(imageUri) ? "" : imageUri));
			}
			return;
		}
		setImageBackgroundResource(v, defaultDrawable);
		loader.start(imageUri, v, lis, mCacheType);
	}

	/** 请求加载gif的外部接口，提供ImageView加载gif **/
	public void loadDrawableGifImage(int id, ImageView imgView) {
		final ImageViewDrawableGifLoader loader = new ImageViewDrawableGifLoader(
				mMemoryCache, mDiskLruCache, mNetConnector, mRequestExecutor, mHandler);
		// The resource id becomes a string through LoadUtil.resIdToUrl, which the loader takes in
		// place of a network uri. The same conversion runs again before start.
		if (!loader.isNeedLoad(LoadUtil.resIdToUrl(id), imgView, null)) {
			if (SuningLog.logEnabled) {
				SuningLog.w(TAG, "No need to load : " + id);
			}
			return;
		}
		// The caller gives no placeholder here, so -1 clears the view's current image before the
		// GIF loads.
		setImageResource(imgView, -1);
		loader.start(LoadUtil.resIdToUrl(id), imgView, null, mCacheType);
	}

	/** 请求加载gif的外部接口，提供View加载gif **/
	public void loadDrawableGifImageBackground(int id, View v) {
		final ViewDrawableGifLoader loader = new ViewDrawableGifLoader(
				mMemoryCache, mDiskLruCache, mNetConnector, mRequestExecutor, mHandler);
		if (!loader.isNeedLoad(LoadUtil.resIdToUrl(id), v, null)) {
			if (SuningLog.logEnabled) {
				SuningLog.w(TAG, "No need to load : " + id);
			}
			return;
		}
		// As in the ImageView variant, -1 clears the background before the resource GIF loads.
		setImageBackgroundResource(v, -1);
		loader.start(LoadUtil.resIdToUrl(id), v, null, mCacheType);
	}

	/** 请求加载gif的外部接口，通过回调返回结果 **/
	@Deprecated
	public void loadGifImage(String imageUri, final OnGifLoadCompleteListener lis) {
		// This path has no view and no placeholder, so the result is delivered only through lis.
		final GifLoader loader = new GifLoader(
				mMemoryCache, mDiskLruCache, mNetConnector, mRequestExecutor, mHandler);
		if (!loader.isNeedLoad(imageUri, null, lis)) {
			if (SuningLog.logEnabled) {
				SuningLog.w(TAG, "No need to load : " + (TextUtils.isEmpty(imageUri) ? "" : imageUri));
			}
			return;
		}
		loader.start(imageUri, null, lis, mCacheType);
	}

	/**
	 * @param imgView      ImageView
	 * @param imgUri       图片地址
	 * @param defaultResId 默认图片ID
	 * @param lis          图片加载完成回调
	 */
	public void loadDMGifImage(String imgUri, ImageView imgView, int defaultResId, OnGifLoadCompleteListener lis) {
		ImageViewGifLoader loader = new ImageViewGifLoader(mMemoryCache, mDiskLruCache, mNetConnector, mRequestExecutor,
				mHandler);
		if (!loader.isNeedLoad(imgUri, imgView, lis)) {
			if (SuningLog.logEnabled) {
				SuningLog.w(TAG, "No need to load : " + (TextUtils.isEmpty(imgUri) ? "" : imgUri));
			}
			// Unlike the other entry points, a skipped load still calls the listener, with the
			// view's current drawable, or null when there is no view. A null lis is not called.
			if (lis != null) {
				lis.onGifLoadComplete(imgUri, imgView == null ? null : imgView.getDrawable());
			}
			return;
		}
		// The flow matches loadGifImage with a view; only the skipped-load branch above differs.
		setImageResource(imgView, defaultResId);
		loader.start(imgUri, imgView, lis, mCacheType);
	}

	/**
	 * @param defaultResId 默认图ID
	 */
	public void loadHwImage(String imageUri, ImageView imgView, int defaultResId, OnLoadCompleteListener listener) {
		// Same flow as loadImage with a listener, but it uses HwImageViewResultLoader.
		final HwImageViewResultLoader loader = new HwImageViewResultLoader(mMemoryCache,
				mDiskLruCache, mNetConnector, mRequestExecutor, mHandler);
		if (!loader.isNeedLoad(imageUri, imgView, listener)) {
			if (SuningLog.logEnabled) {
				SuningLog.w(TAG, "No need to load : " + (TextUtils.isEmpty(imageUri) ? "" : imageUri));
			}
			return;
		}
		// load image from memory first
		if (loader.memoryCallback(imageUri, imgView, listener, loader.getFromMemoryCache(imageUri, mCacheType))) {
			if (SuningLog.logEnabled) {
				SuningLog.i(TAG, "Memory hit it : " + (TextUtils.isEmpty(imageUri) ? "" : imageUri));
			}
			return;
		}
		setImageResource(imgView, defaultResId);
		loader.start(imageUri, imgView, listener, mCacheType);
	}

	/**
	 * Shared by the ImageView entry points. It does nothing for a null view. Examples: id
	 * 2131230720 sets that resource, -2 leaves the image as it is, and 0 or -1 clear it to null.
	 * An OutOfMemoryError from inflating the resource is caught and logged, so the load still goes
	 * on.
	 */
	private static void setImageResource(ImageView imgView, int id) {
		if (imgView == null) {
			return;
		}
		try {
			if (id > 0) {
				imgView.setImageResource(id);
			} else if (id != -2) { // -2 means not reset
				imgView.setImageDrawable(null);
			}
		} catch (OutOfMemoryError e) {
			if (SuningLog.logEnabled) {
				SuningLog.e(TAG, e);
			}
		}
	}

	/**
	 * The background twin of setImageResource, with the same id rules. setBackgroundDrawable is
	 * deprecated, hence the suppression. It also catches Resources.NotFoundException, so a
	 * positive id with no matching resource is logged instead of thrown.
	 */
	@SuppressWarnings("deprecation")
	private static void setImageBackgroundResource(View imgView, int id) {
		if (imgView == null) {
			return;
		}
		try {
			if (id > 0) {
				imgView.setBackgroundResource(id);
			} else if (id != -2) { // -2 means not reset
				imgView.setBackgroundDrawable(null);
			}
		} catch (Resources.NotFoundException e) {
			if (SuningLog.logEnabled) {
				SuningLog.e(TAG, e);
			}
		} catch (OutOfMemoryError e) {
			if (SuningLog.logEnabled) {
				SuningLog.e(TAG, e);
			}
		}
	}

	/**
	 * 动态设置内存缓存容量，根据当前可用内存，默认为系统可用内存的1/16
	 */
	private static int getMemoryCacheSize(Context context) {
		// Size in KB, used as the memory cache capacity. A null context, or a service that is not
		// an ActivityManager, falls back to the 30720 KB cap.
		int size;
		if (context == null) {
			size = MAX_MEMORY_SIZE;
		} else {
			Object service = context.getSystemService(Context.ACTIVITY_SERVICE);
			if (service != null && service instanceof ActivityManager) {
				ActivityManager am = (ActivityManager) service;
				ActivityManager.MemoryInfo memroyInfo = new ActivityManager.MemoryInfo();
				am.getMemoryInfo((memroyInfo));
				long availableByte = memroyInfo.availMem;
				// Shifting right by 14 divides by 16384, which is bytes to KB (1024) and then one
				// sixteenth (16). For example, 268435456 bytes available gives 16384 KB, and
				// 2147483648 bytes gives 131072 KB.
				int sizeKb = (int) (availableByte >> 14);
				if (SuningLog.logEnabled) {
					SuningLog.d(TAG, "available memory " + "1/16 [KB] : " + sizeKb);
				}
				// The cap keeps large-memory devices at 30720 KB. In the example, 131072 KB
				// becomes 30720 KB and 16384 KB stays as it is.
				if (sizeKb > MAX_MEMORY_SIZE) {
					sizeKb = MAX_MEMORY_SIZE;
				}
				size = sizeKb;
				if (SuningLog.logEnabled) {
					SuningLog.d(TAG, "memory cache size [KB] : " + size);
				}
			} else {
				size = MAX_MEMORY_SIZE;
			}
		}
		return size;
	}

	/**
	 * 根据Url从内存中移除指定图片
	 */
	public void removeFromMemory(String url) {
		// An empty url has no entry to remove. In ONLY_SDCARD mode nothing is kept in memory, so
		// the memory cache is not touched.
		if (TextUtils.isEmpty(url) || mCacheType == CacheType.ONLY_SDCARD) {
			return;
		}
		mMemoryCache.recycle(url);
	}

	/**
	 * 清空内存
	 */
	public void clearMemoryCache() {
		mMemoryCache.clearAll();
	}

	/**
	 * 根据Url从SD卡中移除指定图片
	 */
	public void removeFromSDCard(String url) {
		// Unlike the memory removal, this runs in every cache mode, including ONLY_MEMORY.
		mDiskLruCache.deleteCacheFile(url);
	}

	/**
	 * 根据Url删除指定图片缓存
	 */
	public void remove(String url) {
		// Memory is cleared first and then disk, so a load in between cannot be served from
		// memory. It could still find the disk file until the second step runs.
		removeFromMemory(url);
		removeFromSDCard(url);
	}

	/**
	 * 从本地存储中获取图片
	 */
	public Bitmap getBitmapFromDiskCache(String url) {
		// In ONLY_MEMORY mode this returns null even if a file for the url is still on disk.
		if (mCacheType == CacheType.ONLY_MEMORY) {
			return null;
		} else {
			return mDiskLruCache.getImage(url);
		}
	}

	public byte[] getGifDataFromDiskCache(String url) {
		if (mCacheType == CacheType.ONLY_MEMORY) {
			return null;
		} else {
			return mDiskLruCache.getGifImageData(url);
		}
	}

	/**
	 * reqWidth and reqHeight are passed unchanged to the disk cache's sized getImage.
	 */
	public Bitmap getBitmapFromDiskCache(String url, int reqWidth, int reqHeight) {
		if (mCacheType == CacheType.ONLY_MEMORY) {
			return null;
		} else {
			return mDiskLruCache.getImage(url, reqWidth, reqHeight);
		}
	}

	public void destory() {
		// A null token removes every pending callback and message on this handler, so results
		// already posted but not yet run are dropped.
		mHandler.removeCallbacksAndMessages(null);
		// The pool has a fixed thread count equal to the CPU core count and an unbounded queue, so
		// extra requests wait in the queue. shutdown still runs queued tasks but refuses new ones.
		mRequestExecutor.shutdown();
		// Only the memory cache is torn down. The disk cache from getInstance stays in place.
		mMemoryCache.destory();
	}

	/** 自定义监听接口，图片加载完成后调用，可在各段自定义扩展业务接口 **/
	public interface OnLoadCompleteListener {
		/**
		 * Called with the bitmap and the view the request was made for. view is null for the
		 * listener-only entry points.
		 */
		void onLoadComplete(Bitmap bitmap, View view, String imageUri, ImageLoadedParams params);
	}

	/**
	 * Callback for the GIF paths. loadDMGifImage also calls it when a load is skipped.
	 */
	public interface OnGifLoadCompleteListener {
		void onGifLoadComplete(String imageUri, Drawable d);
	}
}
