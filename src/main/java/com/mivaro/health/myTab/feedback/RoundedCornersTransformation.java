/*
 * Glide bitmap transformation that center-crops the image to the requested size and then paints it
 * inside a rounded rectangle. The corner radius is converted from dp to pixels once, in the
 * constructor. The radius is also part of the disk cache key, so results with different radii are
 * cached separately.
 */
package com.mivaro.health.myTab.feedback;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * 圆角处理
 */
public class RoundedCornersTransformation extends BitmapTransformation {
    private float radius; //圆角半径，像素

    /**
     * @param context Context
     * @param dp      圆角的度数，dp为单位
     */
    public RoundedCornersTransformation(Context context, int dp) {
        // Uses the system display density, not the passed context. For example, density 3.0 with 4
        // dp gives a radius of 12 px.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }


    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        //这里一定要return 要不显示不出来
        return roundCorners(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
    }

    /**
     * 处理圆角
     */
    private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        // Reuses a same-size ARGB_8888 bitmap from Glide's pool when one is available, to avoid a
        // new allocation.
        Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            // 如果没有合适的复用
            bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        //使用android提供的BitmapShader来处理
        //得到被圆角处理后的图片
        //获得画布
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        //new 图片颜色填充器 BitmapShader的填充方式是CLAMP
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        // With a BitmapShader, drawing the rounded rectangle fills it with the source pixels, so
        // only the area inside the rounded corners is copied.
        paint.setShader(shader);
        paint.setAntiAlias(true);//为了图片 锯齿平滑嗯。
        //建立一个要填充的矩形 为了图片的大小
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        //画一个实心的圆角矩形
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Combines the class name with the pixel radius, e.g. a 12.0 radius appends "12.0", so
        // cached results differ by radius.
        messageDigest.update((getClass().getName() + radius).getBytes(CHARSET));
    }
}
