package com.mivaro.health.running;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Map stand-in: AMap renders through native GL libraries that do not load on the JVM, so a screenshot of the map
 * comes back, on the main looper, as a plain picture of the map's size.
 */
@Implements(AMap.class)
public class ShadowAMap {

    @Implementation
    protected void getMapScreenShot(final AMap.OnMapScreenShotListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bitmap shot = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
                shot.eraseColor(Color.rgb(0xE8, 0xE4, 0xD8));
                listener.onMapScreenShot(shot);
                listener.onMapScreenShot(shot, 1);
            }
        });
    }
}
