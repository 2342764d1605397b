package com.mivaro.health.utils;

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
 * 自定义图片圆角效果
 */
public class RoundedCornersTransformation extends BitmapTransformation {
    private float radius;

    public RoundedCornersTransformation(Context context, int dp) {
        // dp is converted with system density, not the context: 10 dp at density 3.0 gives radius
        // 30 px.
        radius = dp * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored. The result keeps the source's size.
        return roundBitmap(pool, toTransform);
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }

        // A pooled bitmap of the same size is reused when available. ARGB_8888 keeps alpha, so
        // pixels outside the rounded rectangle stay transparent.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // With CLAMP and a rectangle equal to the source bounds, the shader maps the source pixel
        // for pixel.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((getClass().getName() + radius).getBytes(CHARSET));
    }
}
