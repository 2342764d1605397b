/*
 * Glide transformation that redraws a bitmap with rounded corners into a pooled ARGB_8888 bitmap
 * of the same size, then repaints square patches over the top and/or bottom corners according to
 * the two flags. The corner radius is converted from dp to px once at construction. The cache key
 * includes the radius and both flags, so each configuration is cached separately.
 */
package com.mivaro.health.commonlib.transform;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
* @desc 圆角显示转化类
*/
public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * Corner radius in px, held per instance.
     */
    private float cornerRadius;
    private boolean squareTop;
    private boolean squareBottom;

    public RoundedCornersTransformation(Context mContext, boolean squareTop, boolean squareBottom, int cornerRadius) {
        // Scales by the system display density: a radius of 8 at density 2.0 gives 16 px.
        this.cornerRadius = cornerRadius * Resources.getSystem().getDisplayMetrics().density;
        this.squareTop = squareTop;
        this.squareBottom = squareBottom;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return applyRoundCorners(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Changing any of these fields changes the disk cache key.
        messageDigest.update((getClass().getName() + cornerRadius + squareTop + squareBottom).getBytes(CHARSET));
    }

    /** 通过BitmapPool拿出空的Bitmap作画布用 */
    private Bitmap applyRoundCorners(BitmapPool pool, Bitmap bitmap) {
        if (null == bitmap) {
            return null;
        }
        // The output keeps the source size rather than outWidth and outHeight, and a new bitmap is
        // created if the pool returns null.
        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888); //绘画结果图
        if (null == result) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        /*BitmapShader是着色器BitmapShader */
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // A CLAMP shader paints source pixels wherever a shape is drawn, so each later drawRect
        // fills its area with the original image.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), cornerRadius, cornerRadius, paint);

        // With squareTop false, both top corners are covered by radius-sized squares of the source
        // image, so those corners come out square; squareBottom acts the same way on the bottom
        // corners.
        if (!squareTop) {
            // 左上角
            canvas.drawRect(0, 0, cornerRadius, cornerRadius, paint);

            // 右上角
            canvas.drawRect(canvas.getWidth() - cornerRadius, 0, canvas.getWidth(), cornerRadius, paint);

        }

        if (!squareBottom) {
            // 左下角
            canvas.drawRect(0, canvas.getHeight() - cornerRadius, cornerRadius, canvas.getHeight(), paint);

            // 右下角
            canvas.drawRect(canvas.getWidth() - cornerRadius, canvas.getHeight() - cornerRadius, canvas.getWidth(), canvas.getHeight(), paint);
        }
        return result;
    }
}
