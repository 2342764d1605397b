package com.mivaro.mobile.ebuy.snsdk.meteor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the sdk's image loader: fetches a picture over HTTP on a background thread (with
 * the app's cookies, through the process CookieHandler, so that captcha pictures belong to the
 * session), decodes it and hands it to an ImageView or a LoadListener on the main thread. A view
 * shows the placeholder set by init() while loading and when loading fails.
 */
public class Meteor {

    private static final Meteor INSTANCE = new Meteor();

    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    private final Handler main = new Handler(Looper.getMainLooper());

    private int placeholderRes;

    private Meteor() {
    }

    public static Meteor get() {
        return INSTANCE;
    }

    public static Meteor with(Context context) {
        return INSTANCE;
    }

    public void init(boolean debug, int placeholderRes) {
        this.placeholderRes = placeholderRes;
    }

    public void loadImage(final String url, final ImageView view) {
        if (placeholderRes != 0) {
            view.setImageResource(placeholderRes);
        }
        load(url, new Delivery() {
            @Override
            public void deliver(Bitmap bitmap) {
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                }
            }
        });
    }

    public void loadImage(final String url, final LoadListener listener) {
        load(url, new Delivery() {
            @Override
            public void deliver(Bitmap bitmap) {
                listener.onLoadCompleted(null, new ImageInfo(bitmap));
            }
        });
    }

    private interface Delivery {
        void deliver(Bitmap bitmap);
    }

    private void load(final String url, final Delivery delivery) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        delivery.deliver(bitmap);
                    }
                });
            }
        });
    }

    private static Bitmap fetch(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            SuningLog.w("Meteor", "load failed: " + url);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
