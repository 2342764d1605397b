/*
 * Full-screen countdown overlay that paints a vertical color gradient, a faint pulse circle and a
 * count digit, with a sound cue at each step. initAnim must run before startCountDown: it picks
 * colors, center and offset and builds both animators. startCountDown resets state and paints,
 * then starts the pulse once the voice player is ready. The pulse runs twice for digits 3 and 2,
 * and its end starts the main animator for digit 1. When that ends, the listener is told, the view
 * hides itself and audio focus is dropped later; update listeners write circleRadius and the
 * paints that onDraw reads.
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
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.mivaro.health.commonlib.DensityUtils;
import com.mivaro.health.commonlib.utils.FontUtils;
import com.mivaro.health.running.R;
import com.mivaro.health.running.helper.RunColorPalette;
import com.mivaro.health.running.helper.VoicePlayer;

public class StartSportCountDownView extends View {
    private Paint circlePaint;

    private Paint textPaint;

    /**
     * Fills the background; updateGradient and onSizeChanged replace its shader.
     */
    private Paint gradientPaint;
    /**
     * 动画状态：1 未开始，2 倒计时动画，3 最后一个数字的动画
     */
    private int animState;
    public static final String logTag = "StartSportCountDown_" + StartSportCountDownView.class.getSimpleName();

    /**
     * 脉冲动画
     */
    private ValueAnimator pulseAnimator;
    /**
     * Shows the last digit "1" for 1700 ms and finishes the countdown when it ends.
     */
    private ValueAnimator mainAnimator;

    /**
     * 倒数计数
     */
    private int countdown;

    /**
     * 中心x,y坐标
     */
    private int centerX;
    private int centerY;
    /**
     * Upward shift for circle and digit, one sixth of centerY.
     */
    private int offset;
    private RunColorPalette colorPalette;

    /**
     * Palette colors set in initAnim; updateGradient reapplies the alpha field to both.
     */
    private int startColor;
    private int endColor;
    /**
     * 圆的半径
     */
    private int circleRadius;
    private String countText;

    private CountDownEndListener animStateListener;
    /**
     * Set once the view switches to a software layer for the growing last digit, so setLayerType
     * is not repeated every frame.
     */
    private boolean layerSet;
    private Context context;

    private Rect textBounds;
    /**
     * Palette index kept from initAnim and passed to the voice player as its sport mode.
     */
    private int colorIndex;

    /**
     * Background gradient alpha: 255 until the last digit fades, then it follows the text alpha
     * down to 0.
     */
    private int alpha;
    private VoicePlayer soundPlayer;
    /**
     * True only if requestFocus succeeded, so focus is abandoned only when it was obtained.
     */
    private boolean soundPlaying = false;

    /**
     * Callback invoked when the countdown animation ends.
     */
    public interface CountDownEndListener {
        void onCountDownEnd();
    }

    public StartSportCountDownView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public StartSportCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public void setAnimStateChange(CountDownEndListener listener) {
        this.animStateListener = listener;
    }

    private void initView() {
        circlePaint = new Paint();
        circlePaint.setColor(getResources().getColor(R.color.colorAccent));
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setAntiAlias(true);

        textBounds = new Rect();

        animState = 1;
        countdown = 3;
        alpha = 255;

        layerSet = false;
        // Returning true consumes every touch, so views under the visible overlay get no input.
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        colorPalette = new RunColorPalette(context);
        soundPlayer = new VoicePlayer();
    }

    public void initAnim(int cx, int cy, final int colorPaletteIndex) {
        int statusBarHeight = DensityUtils.getStatusBarHeight(context);
        colorIndex = colorPaletteIndex;

        startColor = colorPalette.primaryColor(colorPaletteIndex);
        endColor = colorPalette.secondaryColor(colorPaletteIndex);

        // Centers on the screen minus the status bar, not on the view size; e.g. a 1080 x 2400
        // screen with an 80 px status bar gives centerX 540, centerY 1160 and offset 193.
        centerY = (DensityUtils.getScreenHeight(context) - statusBarHeight) / 2;
        centerX = DensityUtils.getScreenWidth(context) / 2;
        
        Log.d(logTag, "initAnim: statusBarHeight= " + statusBarHeight);
        Log.d(logTag, "initAnim: getScreenHeight= " + DensityUtils.getScreenHeight(context));
        Log.d(logTag, "initAnim: getScreenWidth= " + DensityUtils.getScreenWidth(context));
        offset = centerY / 6;

        int initialRadius = (int) ((float) DensityUtils.dip2px(context, 50.0f) * 0.85);
        double hypot = Math.hypot(cx, cy);
        int coverRadius = (int) hypot + 1;
        Log.d(logTag, "initAnim: i5= " + initialRadius + " hypot= " + coverRadius);

        pulseAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        pulseAnimator.setDuration(1200);
        pulseAnimator.setRepeatMode(ValueAnimator.RESTART);

        // RESTART with one repeat runs the 1200 ms cycle twice: onAnimationStart shows 3 and
        // onAnimationRepeat shows 2, 2400 ms in all after the start delay.
        pulseAnimator.setRepeatCount(1);
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // With centerX 540 this gives maxRadius 432 and minRadius 54.
            int maxRadius = centerX * 2 * 2 / 5;
            int minRadius = maxRadius / 8;
            int maxTextSize = DensityUtils.dip2px(context, 200.0f);
            int minTextSize = DensityUtils.dip2px(context, 160.0f);

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Seconds elapsed in the current cycle, 0 to 1.2; the fraction starts over on the
                // repeat.
                float time = (animation.getAnimatedFraction() * pulseAnimator.getDuration()) / 1000;

                double time0pt4 = 0.2;
                float circleAlphaRatio = 0.0f;
                double time0pt1 = 0.1f;

                // The circle grows over the first 0.2 s; at 0.1 s the ratio is 0.5, so the radius
                // is 54 + 378 * 0.5 = 243.
                if (time >= time0pt4) {
                    circleAlphaRatio = 1;
                } else {
                    circleAlphaRatio = 10 * time / 2;           //入门阶段
                }
                circleRadius = (int) (minRadius + (maxRadius - minRadius) * circleAlphaRatio);        //动画扩展效果
                // The digit grows from 160 to 200 dp while fading in up to 0.1 s, then holds. It
                // shrinks and fades out from 0.85 to 1.0 s, where (1 - t) * 20 / 3 goes from 1 to
                // 0, and stays hidden for the last 0.2 s.
                if (time >= 1.0f) {
                    textPaint.setAlpha(0);
                } else if (time >= 0.85f) {
                    textPaint.setTextSize(minTextSize + (maxTextSize - minTextSize) * (1 - time) * 20 / 3);
                    textPaint.setAlpha((int) (255 * (1 - time) * 20 / 3));
                } else if (time >= 0.1) {
                    //不透明无变化
                    textPaint.setTextSize(maxTextSize);
                    textPaint.setAlpha(255);
                } else {
                    textPaint.setTextSize(minTextSize + (maxTextSize - minTextSize) * time * 20 / 2);
                    textPaint.setAlpha((int) (255 * time * 20 / 2));
                }

                // Circle alpha climbs to 40 at 0.1 s (0.1 * 400) and back to 0 by 0.2 s, a brief
                // faint flash.
                if (time >= time0pt4) {
                    circlePaint.setAlpha(0);

                } else if (time >= time0pt1) {
                    double toTime = time0pt4 - time;
                    circlePaint.setAlpha((int) (toTime * 40 * 20 / 2));
                } else {
                    circlePaint.setAlpha((int) (time * 40 * 20 / 2));
                }

                invalidate();
            }
        });
        pulseAnimator.addListener(new AnimatorListenerAdapter() {
            boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After the second cycle this switches to state 3 and starts mainAnimator with
                // digit 1; the state and cancel checks stop it from starting twice or after a
                // cancel.
                if (animState != 3 && !cancelled) {
                    animState = 3;
                    countText = "" + 1;
                    mainAnimator.start();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Runs between the two cycles: plays cue 2 and moves the digit from 3 to 2.
                soundPlayer.play(2);
                countdown--;
                countText = String.valueOf(countdown);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                cancelled = false;
                // Focus is requested once per countdown; its result decides later abandonment.
                soundPlaying = soundPlayer.requestFocus();
                soundPlayer.play(3);
                countText = String.valueOf(countdown);
                // State 2 makes onDraw add the circle and digit to the gradient.
                animState = 2;
            }
        });

        mainAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        mainAnimator.setDuration(1700);
        mainAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            int maxRadius = centerX * 2 * 2 / 5;
            int minRadius = maxRadius / 8;
            int threeSize = DensityUtils.dip2px(context, 200.0f);
            int goTextSize = DensityUtils.dip2px(context, 160.0f);
            int lastTextSize = DensityUtils.dip2px(context, 640.0f);

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Seconds elapsed, 0 to 1.7; circle timing matches the pulse cycle.
                float time = (animation.getAnimatedFraction() * mainAnimator.getDuration()) / 1000;
                double time0pt4 = 0.2;
                double time0pt1 = 0.1;
                float circleAlphaRatio = 0.0f;
                if (time >= time0pt4) {
                    circleAlphaRatio = 1;
                } else {
                    circleAlphaRatio = 10 * time / 2;
                }
                circleRadius = (int) (minRadius + (maxRadius - minRadius) * circleAlphaRatio);
                double time0pt2 = 1.6;
                double time0pt15 = 1.3;
                double time0pt13 = 0.85;
                // Text phases: grow to 200 dp by 0.1 s, hold, shrink to 160 dp between 0.85 and
                // 1.3 s, grow toward 640 dp while fading until 1.6 s, then stay invisible.
                if (time >= time0pt2) {
                    textPaint.setAlpha(0);
                    alpha = 0;
                } else if (time >= time0pt15) {
                    if (!layerSet) {
                        layerSet = true;
                        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    }
                    // curve is 0 at 1.3 s (18.7778 - 37.5556 + 18.7778) and 1 at 1.6 s (28.4444 -
                    // 46.2222 + 18.7778), so size goes 160 to 640 dp and alpha 255 to 0; the alpha
                    // field fades the background too.
                    float curve = 11.1111f * time * time - 28.8889f * time + 18.7778f;
                    textPaint.setTextSize(goTextSize + (lastTextSize - goTextSize) * curve);
                    int textAlpha = (int) ((1 - curve) * 255);
                    textPaint.setAlpha(textAlpha);
                    alpha = textAlpha;
                } else if (time >= time0pt13) {
                    // This quadratic is 1 at 0.85 s and 0 at its lowest point, 1.3 s, so size
                    // falls smoothly from 200 to 160 dp while alpha keeps its earlier 255.
                    textPaint.setTextSize((4.93827f * time * time - 12.8395f * time + 8.34568f) * (threeSize - goTextSize) + goTextSize);
                } else if (time >= time0pt1) {
                    //静止 不变化
                    textPaint.setTextSize(threeSize);
                    textPaint.setAlpha(255);
                } else {
                    textPaint.setTextSize(goTextSize + (threeSize - goTextSize) * time * 20 / 2);
                    textPaint.setAlpha((int) (255 * time * 20 / 2));
                }


                if (time >= time0pt4) {
                    circlePaint.setAlpha(0);
                } else if (time >= time0pt1) {
                    double toTime = time0pt4 - time;
                    circlePaint.setAlpha((int) (toTime * 40 * 20 / 2));
                } else {
                    circlePaint.setAlpha((int) (time * 40 * 20 / 2));
                }

                invalidate();
            }
        });
        mainAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Cue 0 marks the end; this also runs when cancelAnim cancels a started
                // mainAnimator, but then the listener is already null.
                soundPlayer.play(0);
                if (animStateListener != null) {
                    animStateListener.onCountDownEnd();
                }
                setVisibility(GONE);
                //延迟释放音频焦点
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The null check covers onDetachedFromWindow releasing and clearing
                        // soundPlayer within the 1500 ms delay.
                        if (soundPlaying && null != soundPlayer) {
                            soundPlayer.abandonFocus();
                            soundPlaying = false;
                        }
                    }
                }, 1500);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                soundPlayer.play(1);
                super.onAnimationStart(animation);
            }
        });
    }

    void cancelAnim() {
        // Cleared first so an end callback caused by cancelling mainAnimator does not report the
        // countdown as finished.
        animStateListener = null;
        // Cancelling pulseAnimator does not start mainAnimator, because its end listener skips
        // that after a cancel.
        pulseAnimator.cancel();
        mainAnimator.cancel();
        setVisibility(GONE);
    }

    public void startCountDown(int delay) {
        // Resets every value the animators change, so the view can run again after an earlier
        // countdown.
        countdown = 3;
        alpha = 255;
        animState = 1;
        updateGradient();
        setVisibility(VISIBLE);
        circlePaint.reset();
        circlePaint.setColor(0xffffffff);
        circlePaint.setStyle(Paint.Style.FILL);

        // textPaint is created only here, so onDraw in states 2 and 3 depends on startCountDown
        // having run.
        textPaint = new Paint();
        textPaint.setColor(0xffffffff);
        textPaint.setTypeface(FontUtils.getTypeface(context));
        textPaint.setTextAlign(Paint.Align.CENTER);

        // The delay comes before the first cycle only, counted from when the player is ready.
        pulseAnimator.setStartDelay(delay);

        soundPlayer.setSportMode(colorIndex);
        // The pulse starts only from onReady, so nothing animates until the player reports ready.
        soundPlayer.init(context, new VoicePlayer.ReleaseCallback() {
            @Override
            public void onReady() {
                pulseAnimator.start();
            }
        });
    }

    private void updateGradient() {
        // Both ends carry the alpha field, so the background fades together with the last digit.
        int[] colors = {
                Color.argb(alpha, Color.red(startColor), Color.green(startColor), Color.blue
                        (startColor)),
                Color.argb(alpha, Color.red(endColor), Color.green(endColor), Color.blue
                        (endColor))};
        LinearGradient shader = new LinearGradient(0, 0, 0, getMeasuredHeight(), colors, null, Shader.TileMode.CLAMP);
        gradientPaint.setShader(shader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (animState == 2 || animState == 3) {
            updateGradient();
            canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), gradientPaint);
            float y1 = centerY - offset;
            canvas.drawCircle(centerX, y1, circleRadius, circlePaint);

            textPaint.getTextBounds(countText, 0, countText.length(), textBounds);

            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            // (height - bottom + top) / 2 - top centers the text box in the view; subtracting
            // offset and 30 px lifts it toward the circle.
            int baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top - offset - 30;
            canvas.drawText(countText, centerX, baseline, textPaint);

        } else if (animState == 1) {
            // In state 1, e.g. during the start delay, only the gradient shows.
            canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), gradientPaint);
        }
        super.onDraw(canvas);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Raw palette colors without the alpha field; updateGradient replaces this shader on each
        // draw in states 2 and 3.
        int[] colors = new int[]{startColor, endColor};
        LinearGradient shader = new LinearGradient(0, 0, 0, getMeasuredHeight(), colors, null, Shader.TileMode.CLAMP);
        gradientPaint.setShader(shader);
    }

    @Override
    protected void onDetachedFromWindow() {
        Log.d(logTag, "onDetachedFromWindow");
        cancelAnim();
        if (null != colorPalette) {
            colorPalette = null;
        }
        // Once the player and context are released here, this instance cannot run another
        // countdown.
        if (null != soundPlayer) {
            if (soundPlaying) {
                soundPlayer.abandonFocus();
                soundPlaying = false;
            }
            soundPlayer.release();
            soundPlayer = null;
        }
        if (null != context) {
            context = null;
        }
        super.onDetachedFromWindow();
    }

}
