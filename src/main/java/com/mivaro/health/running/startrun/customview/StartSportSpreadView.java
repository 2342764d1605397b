/*
 * Reveal circle that grows from a given point until it covers the view, blending its gradient fill
 * from the palette's tertiary color to its primary and secondary colors. initAnim builds the
 * animator from the point and the measured size, so it must run after layout and before start.
 * Each frame GradientUpdater writes the radius and shader and redraws. onDraw paints only once the
 * animation has started, and the listener is told at the end.
 */
package com.mivaro.health.running.startrun.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.mivaro.health.commonlib.DensityUtils;
import com.mivaro.health.running.helper.RunColorPalette;

public class StartSportSpreadView extends View {
    private Paint spreadPaint;
    public static final String logTag = "SportSpread_" + StartSportSpreadView.class.getSimpleName();

    /**
     * 0 until the spread starts, then 1 for good; onDraw draws only in state 1.
     */
    private int state;
    private ValueAnimator spreadAnimator;

    /**
     * 中心x,y坐标
     */
    private int centerX;
    private int centerY;
    private RunColorPalette colorPalette;


    /**
     * 扩散圆的半径
     */
    private int radius;

    private SpreadEndListener animStateListener;
    private Context context;

    /**
     * Callback invoked when the spread animation ends.
     */
    public interface SpreadEndListener {
        void onSpreadEnd();
    }

    public StartSportSpreadView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public StartSportSpreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        state = 0;
        spreadPaint = new Paint();
        spreadPaint.setColor(0xff000000);
        spreadPaint.setStyle(Paint.Style.FILL);
        spreadPaint.setAntiAlias(true);
        colorPalette = new RunColorPalette(context);
    }

    public void setAnimStateChange(SpreadEndListener listener) {
        this.animStateListener = listener;
    }

    public void initAnim(Point point, final int colorPaletteIndex) {
        Log.d(logTag, "initAnim: screenWidth= " + getMeasuredWidth() + "  screenHeight= " + getMeasuredHeight());
        Log.d(logTag, "initAnim: point.x= " + point.x + "  point.y= " + point.y);
        centerX = point.x;
        centerY = point.y;
        // Start radius is 85% of 50 dp, e.g. 150 px at density 3 gives 127 after truncation.
        radius = (int) ((float) DensityUtils.dip2px(context, 50.0f) * 0.85);

        double hypot = Math.hypot(Math.max(centerX, getMeasuredWidth() - centerX),
                Math.max(centerY, getMeasuredHeight() - centerY));
        // One pixel past the distance from the point to the farthest view corner, e.g. point
        // (540, 1800) in a 1080 x 2400 view gives 1879.3, so 1880.
        int coverRadius = (int) hypot + 1;
        spreadAnimator = ValueAnimator.ofInt(radius, coverRadius);
        // Fast early growth that slows as the circle nears full coverage within 350 ms.
        spreadAnimator.setInterpolator(new DecelerateInterpolator());
        spreadAnimator.setDuration(350);

        spreadAnimator.addUpdateListener(new GradientUpdater(colorPaletteIndex));
        spreadAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                state = 1;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animStateListener != null) {
                    animStateListener.onSpreadEnd();
                }
            }
        });

    }

    /**
     * initAnim must have run, since spreadAnimator is created there.
     */
    public void start() {
        setVisibility(VISIBLE);
        spreadAnimator.start();
    }

    /**
     * Keeps the RGB parts of the three palette colors, so each frame only blends numbers.
     */
    class GradientUpdater implements ValueAnimator.AnimatorUpdateListener {
        final int colorIndex;
        int baseR, baseG, baseB;
        int mColorR, mColorG, mColorB;
        int mColor2R, mColor2G, mColor2B;

        GradientUpdater(int colorIndex) {
            this.colorIndex = colorIndex;
            int startColor = colorPalette.primaryColor(colorIndex);
            int endColor = colorPalette.secondaryColor(colorIndex);

            int baseColor = colorPalette.tertiaryColor(colorIndex);

            baseR = Color.red(baseColor);
            baseG = Color.green(baseColor);
            baseB = Color.blue(baseColor);

            mColorR = Color.red(startColor);
            mColorG = Color.green(startColor);
            mColorB = Color.blue(startColor);
            mColor2R = Color.red(endColor);
            mColor2G = Color.green(endColor);
            mColor2B = Color.blue(endColor);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            radius= (int) animation.getAnimatedValue();


            // The interpolated fraction, so colors follow the radius's deceleration; each channel
            // moves linearly from base, e.g. base 0 toward 200 at 0.5 gives 100.
            float over = animation.getAnimatedFraction();
            int liniarColor1 = (int) (baseR + (mColorR - baseR) * over);
            int liniarColor12 = (int) (baseR + (mColor2R - baseR) * over);
            int liniarColor2 = (int) (baseG + (mColorG - baseG) * over);
            int liniarColor22 = (int) (baseG + (mColor2G - baseG) * over);
            int liniarColor3 = (int) (baseB + (mColorB - baseB) * over);
            int liniarColor32 = (int) (baseB + (mColor2B - baseB) * over);
            int[] colors = new int[]{Color.argb(255, liniarColor1, liniarColor2, liniarColor3), Color.argb(255, liniarColor12, liniarColor22, liniarColor32)};
            // A new shader each frame spans the view height, blended primary at top to blended
            // secondary at bottom.
            LinearGradient shader = new LinearGradient(0, 0, 0, getMeasuredHeight(), colors, null, Shader.TileMode.CLAMP);
            spreadPaint.setShader(shader);
            invalidate();
        }
    }

    /**
     * Hides the circle without changing state; a frame from a running animator would set the
     * radius again.
     */
    public void clearCircle() {
        radius = 0;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (state == 1) {
            canvas.drawCircle(centerX, centerY, radius, spreadPaint);
        }
        super.onDraw(canvas);
    }

}
