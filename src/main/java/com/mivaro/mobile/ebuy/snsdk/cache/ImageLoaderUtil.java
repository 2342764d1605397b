/*
 * Decodes GIF bytes frame by frame into a looping CompatGifDrawable, then sets it as an
 * ImageView's image or a View's background. The overloads without a url pass an empty string,
 * which is stored on the drawable and used in log lines.
 */
package com.mivaro.mobile.ebuy.snsdk.cache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.cache.drawable.CompatGifDrawable;
import com.mivaro.mobile.ebuy.snsdk.cache.drawable.gif.GifDecoder;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

public class ImageLoaderUtil {

	private static final String TAG = "ImageLoaderUtil";

	/** 直接对gif类型的byte[]解码 **/
	public static void setGifImageDrawable(ImageView v, byte[] bytes) {
		setGifImageDrawable(v, bytes, "");
	}

	public static void setGifImageDrawable(ImageView v, byte[] bytes, String url) {
		// Null input leaves the view unchanged. Bytes that decode to no usable frame yield null,
		// which clears the view.
		if (v == null || bytes == null) {
			return;
		}
		Resources res = v.getResources();
		v.setImageDrawable(getGifDrawable(res, bytes, url));
	}

	public static void setGifBackgroundDrawable(View v, byte[] bytes) {
		setGifBackgroundDrawable(v, bytes, "");
	}

	/** 直接对gif类型的byte[]解码 **/
	@SuppressWarnings("deprecation")
	public static void setGifBackgroundDrawable(View v, byte[] bytes, String url) {
		if (v == null || bytes == null) {
			return;
		}
		Resources res = v.getResources();
		v.setBackgroundDrawable(getGifDrawable(res, bytes, url));
	}

	public static CompatGifDrawable getGifDrawable(Resources res, byte[] bytes) {
		return getGifDrawable(res, bytes, "");
	}

	/** 直接对gif类型的byte[]解码 **/
	public static CompatGifDrawable getGifDrawable(Resources res, byte[] bytes, String url) {
		if (bytes == null) {
			return null;
		}

		GifDecoder gifDecoder = new GifDecoder();
		gifDecoder.read(bytes);
		int gifDecodeFrameCount = gifDecoder.getFrameCount();
		CompatGifDrawable gifDrawable = null;
		Bitmap b = null;
		for (int i = 0; i < gifDecodeFrameCount; i++) {
			gifDecoder.setFrameIndex(i);
			try {
				b = gifDecoder.getNextFrame();
				if (gifDrawable == null) {
					// The drawable's size comes from the first frame that decodes without an
					// exception, and it loops because one-shot is false.
					gifDrawable = new CompatGifDrawable(b.getWidth(), b.getHeight());
					gifDrawable.setOneShot(false);
					gifDrawable.setImageUrl(url);
				}
			} catch (Exception e1) {
				// Any exception from decoding, not only an index error, drops this frame and moves
				// on to the next index.
				b = null;
				if (SuningLog.logEnabled) {
					SuningLog.e("gif array index of bounds exception");
				}
			}
			// Frames that decode but fail the transparency check are skipped. A GIF with no usable
			// frame returns null.
			if (isValidBitmap(b)) {
				gifDrawable.addFrame(new BitmapDrawable(res, b), gifDecoder.getDelay(i));
			} else {
				if (SuningLog.logEnabled) {
					SuningLog.e(TAG, "Invalid bitmap : " + (i + 1) + ", " + url);
				}
			}
		}
		return gifDrawable;
	}

	/**
	 * 验证bitmap是否有效
	 */
	private static boolean isValidBitmap(Bitmap b) {
		if (b == null) {
			return false;
		}

		int width = b.getWidth();
		int height = b.getHeight();
		// 采样16个点，只要一个点不是透明，则bitmap有效
		boolean valid = false;
		// Sixteen random pixels are sampled, and any nonzero ARGB value counts as visible. The
		// sampling is random, so a mostly transparent frame may pass on one call and fail on
		// another.
		int count = 16;
		for (int i = 0; i < count; i++) {
			int pixel = b.getPixel((int) (Math.random() * width),
					(int) (Math.random() * height));
			if (pixel != 0) {
				valid = true;
				break;
			}
		}
		return valid;
	}

}
