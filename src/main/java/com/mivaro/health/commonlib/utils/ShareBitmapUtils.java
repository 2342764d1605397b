/*
 * Renders Android views into bitmaps for sharing and can save a bitmap to the device gallery. The
 * capture methods draw a ScrollView, a plain view or every item of a RecyclerView into a bitmap,
 * build a footer by inflating a layout with a QR code of the report URL, and stack the two with
 * mergeBitmaps or mergeBitmapsWithWidth. composeRaceReport assembles header, content and QR
 * bitmaps instead, and saveImageToGallery inserts a finished bitmap into MediaStore and triggers a
 * media scan. The merge and compose methods recycle the footer or QR bitmap they are given, so
 * callers must not use it afterwards.
 */
package com.mivaro.health.commonlib.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivaro.health.commonlib.R;

import java.io.File;

public class ShareBitmapUtils {
    private static final String TAG = ShareBitmapUtils.class.getSimpleName() + "robin";

    /**
     * Captures the whole scrolled content, not just the visible part, by sizing the bitmap to the
     * summed child heights and drawing the ScrollView into it.
     */
    public static Bitmap captureScrollView(ScrollView scrollView) {
        int h = 0;
        View child;
        String tag;
        // A ScrollView normally holds one child, so h is usually that child's full height; e.g. a
        // child 2400 px tall in an 800 px viewport gives a 2400 px bitmap.
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            child = scrollView.getChildAt(i);
            tag = (String) child.getTag();
            h += child.getHeight();
            // Children tagged "changeBackground" get the #f3f3f3 fill before drawing, so it shows
            // in the capture and also stays on the live view afterwards.
            if (tag != null && "changeBackground".equals(tag)) {
                child.setBackgroundColor(Color.parseColor("#f3f3f3"));
            }
        }
        DebugLogger.logDebug(TAG, "实际高度:" + h);
        DebugLogger.logDebug(TAG, " 高度:" + scrollView.getHeight());
        // Width comes from the ScrollView itself, so it must already be laid out; a zero width or
        // height makes Bitmap.createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);

        return bitmap;
    }

    /**
     * Same capture as captureScrollView, returning null for a null view, then a light-themed QR
     * footer is built and merged below the report.
     */
    public static Bitmap captureScrollViewWithQrCode(ScrollView scrollView, String reportUrl, int QrCodeSize) {
        if (scrollView == null) {
            return null;
        }

        int h = 0;
        View child;
        String tag;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            child = scrollView.getChildAt(i);
            tag = (String) child.getTag();
            h += child.getHeight();
            if (tag != null && "changeBackground".equals(tag)) {
                child.setBackgroundColor(Color.parseColor("#f3f3f3"));
            }
        }
        DebugLogger.logDebug(TAG, "实际高度:" + h);
        DebugLogger.logDebug(TAG, " 高度:" + scrollView.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);

        // true selects the light footer, with a white background and dark app-name text.
        Bitmap footerBitmap = createShareFooter(scrollView.getContext(), reportUrl, QrCodeSize, true);
        return mergeBitmaps(scrollView.getContext(), bitmap, footerBitmap);
    }

    /**
     * Destroying the old cache first forces a fresh render of the current content; getDrawingCache
     * can return null when the cache cannot be built.
     */
    public static Bitmap getDrawingCacheBitmap(View view) {
        view.destroyDrawingCache();
        view.buildDrawingCache(false);
        return view.getDrawingCache();
    }

    /**
     * Uses the view's drawing cache as the report image, so the result is the view's current
     * on-screen size, with the footer in the layout's default colors.
     */
    public static Bitmap captureViewWithQrCode(View view, String reportUrl, int QrCodeSize) {
        if (view == null) {
            return null;
        }

        view.destroyDrawingCache();
        view.buildDrawingCache(false);
        Bitmap bitmap = view.getDrawingCache();
        // false keeps the footer's layout-defined colors instead of the white background.
        Bitmap footerBitmap = createShareFooter(view.getContext(), reportUrl, QrCodeSize, false);
        return mergeBitmaps(view.getContext(), bitmap, footerBitmap);
    }

    /**
     * 生成分享的底部布局
     * @param isLight 是否是浅色主题
     */
    @Nullable
    private static Bitmap createShareFooter(Context context, String reportUrl, int QrCodeSize, boolean isLight) {
        // Inflated with a null parent, so the footer is detached and must be measured and laid out
        // by convertViewToBitmap before drawing.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View shareFooter = inflater.inflate(R.layout.share_footer_layout, null);
        View shareFooterRoot = shareFooter.findViewById(R.id.ll_share_footer_root);
        ImageView qrCode = (ImageView) shareFooter.findViewById(R.id.iv_share_qrcode);
        TextView appName = (TextView) shareFooter.findViewById(R.id.tv_share_footer_app_name);
        if (isLight) {
            shareFooterRoot.setBackgroundResource(R.color.color_FFFFFF);
            appName.setTextColor(context.getResources().getColor(R.color.color_333333));
        }
        // reportUrl and QrCodeSize go to QrCodeUtils as both width and height, so the QR image is
        // square.
        qrCode.setImageBitmap(QrCodeUtils.createQrCodeBitmap(context, reportUrl, QrCodeSize, QrCodeSize, 0));
        return convertViewToBitmap(shareFooter);
    }

    public static Bitmap convertViewToBitmap(View view) {

        // UNSPECIFIED in both directions lets the view take its natural content size instead of a
        // size imposed by a parent it does not have.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int bitmapHeight = view.getMeasuredHeight();
        int bitmapWidth = view.getMeasuredWidth();
        DebugLogger.logDebug(TAG, "convertViewToBitmap  width:" + view.getMeasuredWidth() + "  height:" + view.getMeasuredHeight());

        // layout must run before getWidth/getHeight are read below; without it both stay 0 and
        // createBitmap throws.
        view.layout(0, 0, bitmapWidth, bitmapHeight);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

    /**
     * 合并报告部分和二维码页脚
     * @param scrollViewBitmap 报告部分
     * @param footerBitmap 二维码页脚部分
     */
    public static Bitmap mergeBitmaps(Context context, Bitmap scrollViewBitmap, Bitmap footerBitmap) {
        // The merged width is fixed by the share_report_width dimension, not by the input bitmap,
        // so a narrower report is centered and a wider one is clipped on both sides.
        int width = context.getResources().getDimensionPixelSize(R.dimen.share_report_width);
        int sivWidth = scrollViewBitmap.getWidth();
        int sivHeight = scrollViewBitmap.getHeight();
        int sfbHeight = 0;
        if (footerBitmap != null) {
            sfbHeight = footerBitmap.getHeight();
        }
        int topSpace = 0;//设置顶部留白像素
        int bottomSpace = 0;//设置底部留白像素
        int top = 0;//报告位置
        // Both spacing values are 0, so the height is report height plus footer height; e.g. 2400
        // + 300 = 2700, with the footer drawn at y = 2400.
        int mergedBmpHeight = topSpace + sivHeight + bottomSpace + sfbHeight;//长图的最终高度
        final Bitmap mergedBmp = Bitmap.createBitmap(width, mergedBmpHeight, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(mergedBmp);
        canvas.drawColor(Color.parseColor("#f3f3f3"));
        // Centering offset: width 1080 and report 1000 give x = (1080 - 1000) / 2 = 40; integer
        // division drops an odd leftover pixel.
        canvas.drawBitmap(scrollViewBitmap, (width - sivWidth) / 2, top, null);
        if (footerBitmap != null) {
            // The footer is drawn at x = 0, not centered, so it lines up with the report only when
            // its width matches the merged width.
            canvas.drawBitmap(footerBitmap, 0, sivHeight + topSpace + bottomSpace, null);
        }
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        // The footer is recycled once copied into the merged bitmap, so the caller's footer
        // reference is unusable after this call.
        if (footerBitmap != null) {
            footerBitmap.recycle();
        }
        return mergedBmp;
    }

    /**
     * Same stacking as mergeBitmaps, but the caller supplies the width; captureRecyclerView passes
     * the content bitmap's own width so no centering offset applies.
     */
    public static Bitmap mergeBitmapsWithWidth(Context context, int width, Bitmap scrollViewBitmap, Bitmap footerBitmap) {
        int sivWidth = scrollViewBitmap.getWidth();
        int sivHeight = scrollViewBitmap.getHeight();
        int sfbHeight = 0;
        if (footerBitmap != null) {
            sfbHeight = footerBitmap.getHeight();
        }
        int topSpace = 0;//设置顶部留白像素
        int bottomSpace = 0;//设置底部留白像素
        int top = 0;//报告位置
        int mergedBmpHeight = topSpace + sivHeight + bottomSpace + sfbHeight;//长图的最终高度
        final Bitmap mergedBmp = Bitmap.createBitmap(width, mergedBmpHeight, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(mergedBmp);
        canvas.drawColor(Color.parseColor("#f3f3f3"));
        canvas.drawBitmap(scrollViewBitmap, (width - sivWidth) / 2, top, null);
        if (footerBitmap != null) {
            canvas.drawBitmap(footerBitmap, 0, sivHeight + topSpace + bottomSpace, null);
        }
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        if (footerBitmap != null) {
            footerBitmap.recycle();
        }
        return mergedBmp;
    }

    /**
     * 组装赛事报告图片
     * @param headerBitmap 标题部分
     * @param rcBitmap 报告内容部分
     * @param qrCodeBitmap 二维码
     * @return 组装完成的赛事报告图片
     */
    public static Bitmap composeRaceReport(Context context, Bitmap headerBitmap, Bitmap rcBitmap, Bitmap qrCodeBitmap) {
        // Canvas width comes from share_race_report_width; the content and QR code are centered on
        // it while the header is drawn at the left edge.
        int width = context.getResources().getDimensionPixelSize(R.dimen.share_race_report_width);
        int rcWidth = rcBitmap.getWidth();
        int rcHeight = rcBitmap.getHeight();
        int qBitmapWidth = 0;
        int qBitmapHeight = 0;
        // The QR code sits below the content with the top offset above it and the bottom offset
        // below it, both read from dimension resources.
        int qRcWidthOffset = context.getResources().getDimensionPixelOffset(R.dimen.share_race_report_qrcode_top);
        int qRcWidthOffsetBottom = context.getResources().getDimensionPixelSize(R.dimen.share_race_report_qrcode_bottom);
        if (qrCodeBitmap != null) {
            qBitmapWidth = qrCodeBitmap.getWidth();
            qBitmapHeight = qrCodeBitmap.getHeight();
        }
        int topSpacePixel = 0;
        int bottomSpacePixel = 0;
       // e.g. content 1800, QR 240, top offset 40, bottom offset 60 give 1800 + 240 + 40 + 60 =
       // 2140 px; a null QR bitmap adds nothing itself, but both offsets are still reserved.
       int mergedBmpHeight = (topSpacePixel) + rcHeight + (bottomSpacePixel )+ qBitmapHeight + qRcWidthOffset + qRcWidthOffsetBottom;
        final Bitmap mergedBmp = Bitmap.createBitmap(width, mergedBmpHeight, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(mergedBmp);
        canvas.drawColor(Color.parseColor("#f3f3f3"));
        // Header and content both start at y = 0; the content is drawn second, so where they
        // overlap the content covers the header.
        canvas.drawBitmap(headerBitmap, 0, 0, null);
        canvas.drawBitmap(rcBitmap, (width - rcWidth) / 2, 0, null);
        if (qrCodeBitmap != null) {
            // With the example numbers the QR code's top lands at y = 1800 + 40 = 1840.
            canvas.drawBitmap(qrCodeBitmap, (width - qBitmapWidth) / 2, topSpacePixel + rcBitmap.getHeight() + (bottomSpacePixel) + qRcWidthOffset, null);
        }
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        // The QR bitmap is recycled after drawing; headerBitmap and rcBitmap are left to the
        // caller.
        if (qrCodeBitmap != null) {
            qrCodeBitmap.recycle();
        }
        return mergedBmp;
    }

    /**
     * Returns true only when MediaStore accepts the image and its file path can be read back; a
     * null bitmap returns false at once.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        if (bmp == null) {
            return false;
        }


        ensurePicturesDirectory();

        boolean success = false;

        // 首先保存图片
        String url = MediaStore.Images.Media.insertImage(context.getApplicationContext().getContentResolver(), bmp, "biu_"+System.currentTimeMillis(), null);

        // insertImage returns null on failure, and the title is "biu_" plus the current time in
        // milliseconds.
        if (!TextUtils.isEmpty(url)) {
            String filePath = null;
            Uri uri = Uri.parse(url);
            // Can throw IllegalArgumentException when the query returns no cursor, which then
            // propagates out of this method.
            filePath = getFilePathFromUri(context.getApplicationContext(), uri);
            DebugLogger.logDebug(TAG, "saveImageToGallery filePath:" + filePath);
            if (!TextUtils.isEmpty(filePath)) {
                // The scan runs asynchronously and its callback only logs, so success is set
                // without waiting for the scan to finish.
                MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{filePath}, new String[]{"image/jpeg"}, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        DebugLogger.logDebug(TAG, "onScanCompleted path:" + path);
                    }
                });
                success = true;
            }
        }

        return success;
    }

    /**
     * Creates a Pictures folder under the external storage root if missing; the result of mkdirs
     * is not checked.
     */
    private static void ensurePicturesDirectory() {
        File file = Environment.getExternalStorageDirectory();
        if (file != null) {
            File pictures = new File(file, "Pictures");
            if (!pictures.exists()) {
                pictures.mkdirs();
            }
        }
    }

    /**
     * Resolves a content URI to a file path by reading the MediaStore DATA column of its single
     * row.
     */
    private static String getFilePathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }

        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        String path = null;
        if (cursor == null) {
            // A null cursor is treated as an error rather than a missing path, unlike the zero- or
            // multi-row case below.
            throw new IllegalArgumentException("Query on " + uri + " returns null result.");
        }
        try {
            // Zero or several matching rows return null; the cursor is closed in the finally block
            // on every path.
            if ((cursor.getCount() != 1) || !cursor.moveToFirst()) {
                return path;
            }
            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        } finally {
            cursor.close();
        }
        return path;
    }

    /**
     * 捕获RecyclerView 整个列表显示效果截图并为此截图绘制底部二维码部分
     */
    public static Bitmap captureRecyclerView(RecyclerView recyclerView, String reportShareUrl, int QrCodeSize) {
        // 获得recyclerView的适配器
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // bigBitmap stays null when there is no adapter, and that case still reaches
        // bigBitmap.getWidth() at the end of the method.
        Bitmap bigBitmap = null;
        if (adapter != null) {
            int size = adapter.getItemCount();
            // 定义高度
            int height = 0;

            // 创建一个画笔
            Paint paint = new Paint();
            // 缓存Bitmap
            int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
            // 使用最大运行内存的1/8作缓存
            LruCache<String, Bitmap> lc = new LruCache<String, Bitmap>(cacheSize);  // 设置缓存的大小
            // 遍历
            for (int i = 0; i < size; i++) {
                // Each item gets a fresh view holder bound at position i, so off-screen items are
                // rendered too, not only the attached rows.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                holder.itemView.destroyDrawingCache();
                // 测量
                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // 布局
                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                holder.itemView.setDrawingCacheEnabled(true);
                // 最主要是这个方法
                holder.itemView.buildDrawingCache();
                // 获得Bitmap缓存
                Bitmap drawingCache = holder.itemView.getDrawingCache();
                // Items whose cache cannot be built are left out of the cache, yet their measured
                // height is still added to the total below.
                if (drawingCache != null) {
                    lc.put(String.valueOf(i), drawingCache);
                }
                height += holder.itemView.getMeasuredHeight();
            }

            // 以全部测量大小创建一个位图
            bigBitmap = Bitmap.createBitmap(recyclerView.getMeasuredWidth(), height, Bitmap.Config.ARGB_8888);
            // 创建画布
            Canvas bigCanvas = new Canvas(bigBitmap);
            // 获得背景
            Drawable lBackground = recyclerView.getBackground();
            // Only a plain color background is copied; any other drawable leaves the canvas
            // transparent behind the items.
            if (lBackground instanceof ColorDrawable) {
                ColorDrawable lColorDrawable = (ColorDrawable) lBackground;
                int lColor = lColorDrawable.getColor();
                // 绘制背景
                bigCanvas.drawColor(lColor);
            }
            // The drawing offset restarts at 0, and rows are stacked by each cached bitmap's own
            // height, so skipped items leave no gap between rows.
            height = 0;
            // 把每个item绘制在整体位图里
            for (int u = 0; u < size; u++) {
                Bitmap bitmap = lc.get(String.valueOf(u));
                if (bitmap == null) {
                    continue;
                }
                // 绘制
                bigCanvas.drawBitmap(bitmap, 0f, height, paint);
                height += bitmap.getHeight();
                // Each cached item bitmap is recycled once drawn onto the big canvas.
                bitmap.recycle();
            }
        }
        // The footer is built at screen width and merged at the content bitmap's width, drawn from
        // x = 0.
        Bitmap footerBitmap = createScaleReportFooter(recyclerView.getContext(), reportShareUrl, QrCodeSize);
        return mergeBitmapsWithWidth(recyclerView.getContext(), bigBitmap.getWidth(), bigBitmap, footerBitmap);
    }


    @Nullable
    private static Bitmap createScaleReportFooter(Context context, String reportShareUrl, int QrCodeSize) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the scale-report footer layout and fills its QR image from reportShareUrl at
        // the given size.
        View shareFooter = inflater.inflate(R.layout.scale_report_share_footer_layout, null);
        ImageView qrCode = (ImageView) shareFooter.findViewById(R.id.iv_share_qrcode);
        Bitmap qrCodeBitMap = QrCodeUtils.createQrCodeBitmap(context, reportShareUrl, QrCodeSize, QrCodeSize, 0);
        qrCode.setImageBitmap(qrCodeBitMap);
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        // Measured to exactly the display width in pixels with a free height, so the footer spans
        // the screen regardless of its content.
        shareFooter.measure(View.MeasureSpec.makeMeasureSpec(outMetrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
        int bitmapHeight = shareFooter.getMeasuredHeight();
        int bitmapWidth = shareFooter.getMeasuredWidth();
        // Laying out to the measured size gives the view the nonzero width and height that
        // createBitmap needs.
        shareFooter.layout(0, 0, bitmapWidth, bitmapHeight);
        Bitmap bitmap = Bitmap.createBitmap(shareFooter.getWidth(), shareFooter.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        shareFooter.draw(canvas);

        return bitmap;
    }


}
