package com.mivaro.health.commonlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivaro.health.commonlib.utils.ImageLoaderUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** Pictures put into views through Glide, and no load for a screen that is gone. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoadingTest {
    private ActivityController<FragmentActivity> controller;
    private ImageView imageView;
    private String pictureUrl;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        imageView = new ImageView(controller.get());
        controller.get().setContentView(imageView, new ViewGroup.LayoutParams(120, 80));
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(app.getCacheDir(), "picture.png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        pictureUrl = file.toURI().toString();
    }

    private Drawable waitForDrawable() throws InterruptedException {
        for (int i = 0; i < 200 && imageView.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return imageView.getDrawable();
    }

    @Test
    public void loadsThePictureIntoTheView() throws Exception {
        Activity activity = controller.get();
        ImageLoaderUtil.getInstance().loadImage(activity, pictureUrl, imageView);
        Drawable drawable = waitForDrawable();
        assertNotNull(drawable);
        assertEquals(120, drawable.getIntrinsicWidth());
    }

    @Test
    public void circleThumbnailIsCroppedSquare() throws Exception {
        ImageLoaderUtil.getInstance().loadCircleThumbnail(controller.get(), 0, pictureUrl, imageView);
        Drawable drawable = waitForDrawable();
        assertNotNull(drawable);
        assertEquals(drawable.getIntrinsicHeight(), drawable.getIntrinsicWidth());
    }

    @Test
    public void loadsNothingForAFinishedScreen() throws Exception {
        controller.get().finish();
        ImageLoaderUtil.getInstance().loadImage(controller.get(), pictureUrl, imageView);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(imageView.getDrawable());
    }
}
