/*
 * Loads images into ImageViews through Glide from a shared singleton, and defines round-corner and
 * circle bitmap transforms. Every URL-based load first passes the URL through
 * UrlUtils.applyHttpsSetting, then calls isContextFinished and skips the request when the host
 * Activity is finishing or destroyed, since Glide rejects loads for a destroyed Activity. All
 * requests share the same base options: no animation, disk caching of source and transformed data,
 * and normal priority. The methods differ only in placeholders, listener, thumbnail and transform.
 */
package com.mivaro.health.commonlib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.mivaro.health.commonlib.transform.RoundedCornersTransformation;

import java.security.MessageDigest;

public class ImageLoaderUtil {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ImageLoaderUtil instance;

    /**
     * The second null check inside the lock stops two threads that both saw null from building two
     * instances.
     */
    public static ImageLoaderUtil getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderUtil.class) {
                if (instance == null) {
                    instance = new ImageLoaderUtil();
                }
            }
        }
        return instance;
    }


    public void loadImage(Context activity, String imageUrl, ImageView imageView) {
        imageUrl = UrlUtils.applyHttpsSetting(imageUrl);
        if (!isContextFinished(activity)) {
            Glide.with(activity)
                    .load(imageUrl)
                    .apply(RequestOptions.noAnimation()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .priority(Priority.NORMAL))
                    .into(imageView);
        }
    }

    /**
     * The same resource shows while loading and again if the load fails.
     */
    public void loadImageWithPlaceholder(Context activity, int placeHolderResId, String imageUrl, ImageView imageView) {
        imageUrl = UrlUtils.applyHttpsSetting(imageUrl);
        if (!isContextFinished(activity)) {
            Glide.with(activity)
                    .load(imageUrl)
                    .apply(RequestOptions.noAnimation()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .priority(Priority.NORMAL)
                            .placeholder(placeHolderResId)
                            .error(placeHolderResId))
                    .into(imageView);
        }
    }

    /**
     * As loadImageWithPlaceholder, with the listener receiving Glide's load-failed and
     * resource-ready callbacks.
     */
    public void loadImageWithListener(Context activity, int placeHolderResId, String imageUrl, ImageView imageView, RequestListener listener) {
        imageUrl = UrlUtils.applyHttpsSetting(imageUrl);
        if (!isContextFinished(activity)) {
            Glide.with(activity)
                    .load(imageUrl)
                    .apply(RequestOptions.noAnimation()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .priority(Priority.NORMAL)
                            .placeholder(placeHolderResId)
                            .error(placeHolderResId))
                    .listener(listener)
                    .into(imageView);
        }
    }

    /**
     * Loads an in-memory Bitmap, so no URL rewriting happens, but the context check still runs
     * first; leftTopRounded, rightTopRounded and radius go straight to
     * RoundedCornersTransformation.
     */
    public void loadRoundedBitmap(Context activity, Bitmap bitmap, boolean leftTopRounded, boolean rightTopRounded, int radius, ImageView imageView) {
        if (isContextFinished(activity))
            return;

        Glide.with(activity)
                .load(bitmap)
                .apply(RequestOptions.noAnimation()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.NORMAL)
                        .transform(new RoundedCornersTransformation(activity, leftTopRounded, rightTopRounded, radius)))
                .into(imageView);
    }

    /**
     * thumbnail(0.1f) shows the image loaded at a tenth of the target size while the full one
     * loads; the circle crop runs on each.
     */
    public void loadCircleThumbnail(Context activity, int placeholderResId, String imageUrl, ImageView imageView) {
        imageUrl = UrlUtils.applyHttpsSetting(imageUrl);
        if (isContextFinished(activity))
            return;

        Glide.with(activity)
                .load(imageUrl)
                .thumbnail(0.1f)
                .apply(RequestOptions.noAnimation()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.NORMAL)
                        .placeholder(placeholderResId)
                        .error(placeholderResId)
                        .fitCenter()
                        .transform(new CircleCropTransform(activity)))
                .into(imageView);
    }

    /**
     * Center-crops to the view size and rounds corners by the default 4dp of
     * RoundedCornersTransform.
     */
    public void loadRoundedImage(Context activity, int placeHolderResId, String imageUrl, ImageView imageView) {
        imageUrl = UrlUtils.applyHttpsSetting(imageUrl);
        if (isContextFinished(activity))
            return;

        Glide.with(activity)
                .load(imageUrl)
                .apply(RequestOptions.noAnimation()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.NORMAL)
                        .placeholder(placeHolderResId)
                        .error(placeHolderResId)
                        .transform(new RoundedCornersTransform(activity)))
                .into(imageView);
    }

    public void loadCircleImage(Context activity, int placeHolder, String imgUrl, ImageView imgView) {
        imgUrl = UrlUtils.applyHttpsSetting(imgUrl);
        if (isContextFinished(activity))
            return;

        Glide.with(activity)
                .load(imgUrl)
                .thumbnail(0.1f)
                .apply(RequestOptions.noAnimation()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.NORMAL)
                        .placeholder(placeHolder)
                        .error(placeHolder)
                        .transform(new CircleCropTransform(activity)))
                .into(imgView);
    }

    /**
     * Only an Activity can be reported finished; null and non-Activity contexts, such as an
     * application context, return false so loads go ahead. Both flags are checked because an
     * Activity can be destroyed without isFinishing being true, as on a configuration change.
     */
    public boolean isContextFinished(Context context) {
        if (null != context && context instanceof Activity) {
            Activity activity = (Activity) context;
            DebugLogger.logDebug("ImageLoaderUtil", "displayImage  " + context + " is finish " + activity.isFinishing());
            if (activity.isFinishing()) {
                return true;
            }

            if (activity.isDestroyed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inner class, so each instance holds a reference to the ImageLoaderUtil that created it.
     */
    public class RoundedCornersTransform extends BitmapTransformation {
        private float radius = 0f;

        public RoundedCornersTransform(Context context, int dp) {
            // Converts dp to pixels with the system display density, not the context's; 4dp at
            // density 3.0 gives a 12px radius.
            this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
        }

        public RoundedCornersTransform(Context context) {
            this(context, 4);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Center-cropping to the output size first puts the rounding on the corners of the
            // final box, not of the source image.
            Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
            return roundCorners(pool, bitmap);
        }

        private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            // A pooled bitmap of the same size is reused when available, else a new one is
            // allocated; ARGB_8888 keeps an alpha channel for the corners.
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The shader fills the shape with source pixels at the same coordinates, so drawing
            // the round rect copies the image inside it and leaves the area outside the curves
            // undrawn.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            canvas.drawRoundRect(rectF, radius, radius, paint);
            return result;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // Putting the radius in the key makes Glide cache each radius separately, for example
            // the class name followed by 12.0; CHARSET is the UTF-8 charset from Glide's Key.
            messageDigest.update((getClass().getName() + radius).getBytes(CHARSET));
        }
    }

    public class CircleCropTransform extends BitmapTransformation {
        public CircleCropTransform(Context context) {
            super();
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // outWidth and outHeight are not used, so the result is sized by the source's shorter
            // side, not by the view.
            return cropCircle(pool, toTransform);
        }

        private Bitmap cropCircle(BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            // Side of the centered square: a 300x200 source gives size 200, x 50 and y 0, and the
            // circle below has radius 100 centered at (100, 100).
            int size = Math.min(source.getWidth(), source.getHeight());

            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // Only the class name is hashed, since the transform has no parameters that change its
            // output.
            messageDigest.update(getClass().getName().getBytes(CHARSET));
        }
    }
}
