/*
 * Converts between Bitmap, Drawable and JPEG bytes, and builds new bitmaps by scaling,
 * aspect-ratio cropping and vertical stacking. The methods are independent of each other.
 * mergeBitmaps and appendBitmap recycle both source bitmaps after drawing them. rasterize sets the
 * bounds of any drawable that is not a BitmapDrawable.
 */
package com.mivaro.health.commonlib.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {
    /**
     * 把bitmap转为Jpeg质量的压缩byte[]
     */
    public static byte[] bitmapToJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting, and the whole encoded image is held in memory.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

    public static Drawable bitmapToDrawable(Bitmap bmp) {
        Drawable drawable = null;

        if (null != bmp) {
            drawable = new BitmapDrawable(bmp);
        }

        return drawable;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bmp = null;

        if (null != drawable) {
            // The cast throws ClassCastException for any other drawable type; rasterize handles
            // those by drawing them.
            bmp = ((BitmapDrawable) drawable).getBitmap();
        }

        return bmp;
    }

    /**
     * Returns the drawable as a bitmap, drawing it onto a new bitmap when it is not a BitmapDrawable.
     */
    public static Bitmap rasterize(Drawable view) {
        Bitmap bmp = null;

        if (view instanceof BitmapDrawable) {
            bmp = ((BitmapDrawable) view).getBitmap();
        } else {
            // Drawables without an intrinsic size report -1, which createBitmap rejects with
            // IllegalArgumentException.
            bmp = Bitmap.createBitmap(view.getIntrinsicWidth(), view.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            view.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            view.draw(canvas);
        }

        return bmp;
    }

    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        // Each scale factor is target size over source size, so 200x100 to 100x100 gives 0.5 and
        // 1.0. The aspect ratio is not kept, and filtering smooths the result.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }

    /**
     * 按 cropX:cropY 的宽高比将bitmap进行裁剪
     *
     * @param bitmap 图像源
     * @param cropX  目标宽高比的宽
     * @param cropY  目标宽高比的高
     * @param center 是否居中裁剪，否则从左上角开始
     * @return 裁剪后的图片，失败返回 null
     */
    public static Bitmap cropBitmap(Bitmap bitmap, float cropX, float cropY, boolean center) {
        if (bitmap == null) {
            return null;
        }

        float cutWidth;
        float cutHeight;
        float cutX = 0;
        float cutY = 0;
        float cutRatio;
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();

        // Each branch keeps the largest cropX:cropY region that fits: full width when the matching
        // height is available, otherwise full height. For a 1000x500 bitmap at 4:3, centred,
        // cutHeight 750 exceeds 500, so the crop is 666.67x500 at x 166.67.
        if (cropX > cropY) {
            cutRatio = cropX / cropY;

            cutHeight = bitmapWidth / cutRatio;
            if (bitmapHeight > cutHeight) {
                cutWidth = bitmapWidth;

                if (center) {
                    cutY = (bitmapHeight - cutHeight) / 2;
                }
            } else {
                cutWidth = bitmapHeight * cutRatio;
                cutHeight = bitmapHeight;

                if (center) {
                    cutX = (bitmapWidth - cutWidth) / 2;
                }
            }
        } else if (cropX < cropY) {
            cutRatio = cropY / cropX;

            cutWidth = bitmapHeight / cutRatio;
            if (bitmapWidth > cutWidth) {
                cutHeight = bitmapHeight;

                if (center) {
                    cutX = (bitmapWidth - cutWidth) / 2;
                }
            } else {
                cutHeight = bitmapWidth * cutRatio;
                cutWidth = bitmapWidth;

                if (center) {
                    cutY = (bitmapHeight - cutHeight) / 2;
                }
            }
        } else {
            if (bitmapWidth > bitmapHeight) {
                cutWidth = bitmapHeight;
                cutHeight = bitmapHeight;

                if (center) {
                    cutX = (bitmapWidth - cutWidth) / 2;
                }
            } else {
                cutWidth = bitmapWidth;
                cutHeight = bitmapWidth;

                if (center) {
                    cutY = (bitmapHeight - cutHeight) / 2;
                }
            }
        }

        // Truncating to int gives 666x500 at x 166 in that example. createBitmap failures, such as
        // a zero size, are caught and give null.
        int x = (int) cutX;
        int y = (int) cutY;
        int width = (int) cutWidth;
        int height = (int) cutHeight;

        Bitmap ret = null;

        try {
            ret = Bitmap.createBitmap(bitmap, x, y, width, height, null, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * 拼接图片
     *
     * @desc 将两张图片上下拼成一张，bitmap2在bitmap1底部，没有间隙高度，背景色#00000000透明
     */
    public static Bitmap appendBitmap(Bitmap bitmap1, Bitmap bitmap2) {
        // Like mergeBitmaps, this recycles both inputs.
        return mergeBitmaps(bitmap1, bitmap2, 0, 0, Color.parseColor("#00000000"));
    }

    /**
     * 拼接图片
     *
     * @param paddingTop 上边距
     * @param padding    图片中间的间隙高度
     * @param bgLolor    背景色
     * @desc 将两张图片上下拼成一张，拼接后回收两张原图
     */
    public static Bitmap mergeBitmaps(Bitmap bitmap1, Bitmap bitmap2, int paddingTop, int padding, int bgLolor) {
        if (bitmap1 == null || bitmap2 == null) {
            return null;
        }

        int width1 = bitmap1.getWidth();
        int height1 = bitmap1.getHeight();
        int width2 = bitmap2.getWidth();
        int height2 = bitmap2.getHeight();

        int w = Math.max(width1, width2);
        // The width is that of the wider input, and the height adds both heights and both gaps.
        // Inputs of 100x50 and 80x30 with paddingTop 10 and padding 5 give 100x95, with bitmap2
        // drawn at x 10, y 65.
        int h = height1 + height2 + padding + paddingTop;

        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        canvas.drawColor(bgLolor);//背景色

        canvas.drawBitmap(bitmap1, (w - width1) / 2, paddingTop, null);//bitmap1 水平居中放在上方
        canvas.drawBitmap(bitmap2, (w - width2) / 2, height1 + padding + paddingTop, null);//bitmap2 水平居中放在 bitmap1 下方


        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        // After this point callers must not draw or read either input bitmap.
        bitmap1.recycle();
        bitmap2.recycle();

        return result;
    }
}
