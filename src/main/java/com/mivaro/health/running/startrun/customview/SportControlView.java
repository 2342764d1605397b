/*
 * Hosts a run's control row and switches it between a collapsed layout, where only the pause
 * button shows, and an expanded one with music, continue, finish and map-switch buttons. Pixel X
 * positions for both layouts are computed once from the screen width. showPauseState and
 * showContinueState snap every child to one layout. The expand and collapse animators move the
 * buttons between those positions and call the matching snap method when they end. Touches on the
 * whole view are swallowed while an animation runs, and the finish ring ignores touches in the
 * collapsed layout. Taps and finish-ring press events are forwarded to the ActionCallback given to
 * setActionCallback.
 */
package com.mivaro.health.running.startrun.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivaro.health.music.MusicActivity;

import com.mivaro.health.commonlib.DensityUtils;
import com.mivaro.health.running.R;
import com.mivaro.player.view.MusicCircleImageView;

/**
 * 自定义运动时暂停、继续、结束模块的View
 */
public class SportControlView extends RelativeLayout {
    public static final String TAG = "SportControlView_" + SportControlView.class.getSimpleName();

    /**
     * Each control has a hidden and a shown X in pixels. Hidden values stack the buttons around
     * the pause button; shown values spread them across the row. Both sets are computed once in
     * initViews from the screen width at construction.
     */
    private int continueHiddenX;
    private int overHiddenX;
    private int pauseShownX;
    private int overShownX;
    private int continueShownX;
    private int pauseHiddenX;
    private int musicHiddenX;
    private int musicShownX;
    private int mapHiddenX;
    private int mapShownX;

    /**
     * 继续按钮是否显示
     */
    private boolean continueVisible;
    /**
     * One-shot guard for the collapse animation. The first frame past 0.3 snaps the buttons to
     * hidden X and swaps visibility, then this stays true so later frames only scale the pause
     * button. Each animator's onAnimationStart resets it.
     */
    private boolean pauseReset;
    private Context context;
    private MusicCircleImageView musicButton;
    private ImageView switchMapButton;
    private View pauseButton;
    private View continueLayout;
    private TextView continueText;
    private View overLayout;
    private TextView overText;
    /**
     * Long-press ring used to confirm finishing; initViews relays its press events to
     * ActionCallback.
     */
    private SportsOverLongPressView finishRing;

    /**
     * Both animators are built once and reused. Each runs a float from 0 to 0.4 over 400 ms, and
     * the update listeners split that range into phases.
     */
    private ValueAnimator expandAnimator;
    private ValueAnimator collapseAnimator;
    private ActionCallback actionCallback;
    /**
     * Shared by all four clickable children; it dispatches on view id.
     */
    private OnClickListener clickListener;

    /**
     * 为true时，屏蔽所有触摸事件，避免动画播放期间用户频繁点击影响动画
     */
    private boolean touchBlocked;

    public SportControlView(Context context) {
        this(context, null);
    }

    public SportControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initState must run before initViews, because initViews attaches clickListener and initState
     * is what creates it; attaching it while still null would leave the buttons without handlers.
     */
    public SportControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initState();
        initViews();
    }

    private void initState() {
        continueVisible = false;
        pauseReset = false;
        touchBlocked = false;
        clickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every branch but music dereferences actionCallback. Until setActionCallback is
                // called, a tap throws a NullPointerException that this catch prints and swallows.
                // The same catch also covers a failed startActivity.
                try {
                    int id = view.getId();
                    if (id == R.id.ivb_switch_map_pause) {
                        actionCallback.onSwitchMapClicked();
                    } else if (id == R.id.lila_continue) {
                        // Resets any half-filled finish ring before resuming. cancelPress reports
                        // onPressReleased, which arrives as onOverPressCancelled, so the callback
                        // sees the press end before onContinueClicked.
                        finishRing.cancelPress();
                        actionCallback.onContinueClicked();
                    } else if (id == R.id.iv_pause) {
                        actionCallback.onPauseClicked();
                    } else if (id == R.id.ivb_music) {
                        // Opens the music screen directly rather than going through
                        // ActionCallback.
                        Intent intent = new Intent(getContext(), MusicActivity.class);
                        getContext().startActivity(intent);
                    }
                }catch (Throwable th){
                    th.printStackTrace();
                }
            }
        };
    }

    private void initViews() {
        inflate(context, R.layout.view_sports_control_layout, this);
        pauseButton = findViewById(R.id.iv_pause);
        switchMapButton = (ImageView) findViewById(R.id.ivb_switch_map_pause);
        musicButton = (MusicCircleImageView) findViewById(R.id.ivb_music);
        overLayout = findViewById(R.id.lila_over);
        overText = (TextView) findViewById(R.id.tv_over);
        finishRing = (SportsOverLongPressView) findViewById(R.id.finish_ring);
        // The row starts collapsed, where the ring must not react to presses; showContinueState
        // clears this.
        finishRing.setStopTheWorld(true);
        continueLayout = findViewById(R.id.lila_continue);
        continueText = (TextView) findViewById(R.id.tv_continue);
        pauseButton.setOnClickListener(clickListener);
        continueLayout.setOnClickListener(clickListener);
        switchMapButton.setOnClickListener(clickListener);
        musicButton.setOnClickListener(clickListener);
        // These callbacks call actionCallback without a null check, so it must be set before the
        // ring is first pressed.
        finishRing.setProgressListener(new SportsOverLongPressView.ProgressListener() {
            @Override
            public void onPressStarted() {
                actionCallback.onOverPressStarted();
            }

            @Override
            public void onLongPressCompleted() {
                // Reports the press as ended before confirming, so onOverConfirmed always follows
                // an onOverPressCancelled for the same press.
                actionCallback.onOverPressCancelled();
                actionCallback.onOverConfirmed();
            }

            // Two cases reach the callback as the same onOverPressCancelled: a release that drains
            // the ring back to zero (onPressCancelled) and any cancelPress call (onPressReleased).
            @Override
            public void onPressCancelled() {
                actionCallback.onOverPressCancelled();
            }

            @Override
            public void onPressReleased() {
                actionCallback.onOverPressCancelled();
            }
        });

        int screenWidth = DensityUtils.getScreenWidth(context);
        // Worked example, if dip2px gives 3 px per dp on a 1080 px screen. The collapsed anchor is
        // (1080 - 648) / 2 + 168 = 384, shared by continue, finish and pause. Map hides at 384 +
        // 324 = 708 and music at 384 - 144 = 240.
        continueHiddenX = (screenWidth - DensityUtils.dip2px(context, 216.0F)) / 2 + DensityUtils.dip2px(context, 56.0F);
        overHiddenX = continueHiddenX;
        pauseShownX = overHiddenX;
        mapHiddenX = pauseShownX + DensityUtils.dip2px(context, 108.0F);
        musicHiddenX = pauseShownX - DensityUtils.dip2px(context, 48.0F);
        // The expanded row is a 332 dp span centred on screen. With the same numbers, shownBase is
        // (1080 - 996) / 2 = 42, giving music 66, continue 198, finish 198 + 372 = 570 and map 570
        // + 312 = 882.
        int shownBase = (screenWidth - DensityUtils.dip2px(context, 332.0F)) / 2;
        musicShownX = DensityUtils.dip2px(context, 8.0F) + shownBase;
        continueShownX = shownBase + DensityUtils.dip2px(context, 52.0F);
        overShownX = continueShownX + DensityUtils.dip2px(context, 124.0F);
        mapShownX = overShownX + DensityUtils.dip2px(context, 104.0F);
        // The pause button never moves between layouts; it is hidden by GONE and by scale instead.
        pauseHiddenX = pauseShownX;
        // Labels start at their shown X, and the expand animation offsets them from there.
        continueText.setX(continueShownX);
        overText.setX(overShownX);

        // Snaps to the collapsed layout before the animators exist, so the view first appears with
        // only the pause button.
        showPauseState();
        initExpandAnimator();
        initCollapseAnimator();
    }

    private void initExpandAnimator() {
        // The animated value runs through phases. Up to 0.1 the pause button shrinks. Above that
        // the buttons slide outward, the layouts become visible on the first frame at or below
        // 0.3, and labels fade in from 0.3 to 0.4. Timing follows ElasticInterpolator rather than
        // a straight line.
        expandAnimator = ValueAnimator.ofFloat(0, 0.4f);
        expandAnimator.setDuration(400);
        expandAnimator.setInterpolator(new ElasticInterpolator(0.5f));
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float interval = (float) valueAnimator.getAnimatedValue();
                // Scale goes from 1 at 0 to 0.8 at 0.1; e.g. 0.05 gives 0.9.
                if (interval <= 0.1) {
                    //暂停按钮缩小
                    pauseButton.setScaleX(1 - 2 * interval);
                    pauseButton.setScaleY(1 - 2 * interval);
                } else {
                    // Rescales the range so the slide fraction is 1 at 0.4. At 0.1 it is already
                    // 0.25, so the first sliding frame places the buttons at least a quarter of
                    // the way out.
                    float scaled = interval * 2.5f;
                    //按钮展开
                    continueLayout.setX(continueHiddenX + (continueShownX - continueHiddenX) * scaled);
                    overLayout.setX(overHiddenX + (overShownX - overHiddenX) * scaled);
                    switchMapButton.setX(mapHiddenX + (mapShownX - mapHiddenX) * scaled);
                    musicButton.setX(musicHiddenX + (musicShownX - musicHiddenX) * scaled);
                    //继续、结束文字向两侧偏移
                    continueText.setX(continueShownX - continueShownX * (scaled - 1));
                    overText.setX(overShownX + continueShownX * (scaled - 1));
                    if (interval <= 0.3) {
                        // continueVisible makes this visibility swap run once per animation, on
                        // the first frame in this range.
                        if (!continueVisible) {
                            continueLayout.setVisibility(VISIBLE);
                            overLayout.setVisibility(VISIBLE);
                            pauseButton.setVisibility(GONE);
                            continueVisible = true;
                        }
                    } else if (interval <= 0.4) {
                        //继续、结束字体显示
                        continueText.setAlpha((interval - 0.3f) * 10);
                        overText.setAlpha((interval - 0.3f) * 10);
                        continueText.setVisibility(VISIBLE);
                        overText.setVisibility(VISIBLE);
                    }
                }
                SportControlView.this.invalidate();
            }
        });
        expandAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Clears both one-shot guards so a replay runs the visibility swaps again.
                continueVisible = false;
                pauseReset = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Snaps every child to the exact expanded layout, whatever the last interpolated
                // frame left, and this also makes the ring touchable. Touches resume only after
                // that.
                showContinueState();
                setTouchBlocked(false);
            }
        });
    }

    private void initCollapseAnimator() {
        collapseAnimator = ValueAnimator.ofFloat(0, 0.4f);
        // Runs linearly over the same 0 to 0.4 range. Labels fade, buttons slide in over 0.1 to
        // 0.3, then the pause button reappears and grows from 0.8 to 1.
        collapseAnimator.setInterpolator(new LinearInterpolator());
        collapseAnimator.setDuration(400);
        collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float interval = (float) valueAnimator.getAnimatedValue();
                // Alpha would fall from 1 at 0 to 0 at 0.25. Frames above 0.1 also enter the next
                // branch, which forces alpha 0, so the fade seen runs only from 1 to about 0.6;
                // e.g. 0.05 gives 0.8.
                if (interval <= 0.25) {
                    continueText.setAlpha((0.25f - interval) * 4);
                    overText.setAlpha((0.25f - interval) * 4);
                }
                if (interval <= 0.3 && interval > 0.1) {
                    //按钮收缩
                    interval = (interval - 0.1f) * 5;
                    continueLayout.setX(continueShownX + (continueHiddenX - continueShownX) * interval);
                    overLayout.setX(overShownX + (overHiddenX - overShownX) * interval);
                    switchMapButton.setX(mapShownX + (mapHiddenX - mapShownX) * interval);
                    musicButton.setX(musicShownX + (musicHiddenX - musicShownX) * interval);
                    continueText.setAlpha(0);
                    overText.setAlpha(0);
                } else if (interval > 0.3 && interval <= 0.4) {
                    //暂停按钮放大
                    interval = 0.8f + (interval - 0.3f) * 10 * 0.2f;
                    pauseButton.setScaleX(interval);
                    pauseButton.setScaleY(interval);
                    // On the first frame here, parks every button at hidden X even if the slide
                    // phase skipped frames. Then it hides the expanded controls and shows the
                    // pause button.
                    if (!pauseReset) {
                        continueLayout.setX(continueHiddenX);
                        overLayout.setX(overHiddenX);
                        switchMapButton.setX(mapHiddenX);
                        musicButton.setX(musicHiddenX);
                        pauseButton.setVisibility(VISIBLE);
                        continueLayout.setVisibility(GONE);
                        continueText.setVisibility(GONE);
                        overLayout.setVisibility(GONE);
                        overText.setVisibility(GONE);
                        pauseReset = true;
                    }
                }
                SportControlView.this.invalidate();
            }
        });
        collapseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                continueVisible = false;
                pauseReset = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Snaps to the collapsed layout, which also makes the finish ring ignore touches
                // again.
                showPauseState();
                setTouchBlocked(false);
            }
        });
    }

    /**
     * 设置切换地图View是否可见
     *
     * @param visible 是否可见
     */
    public void setSwitchMapViewVisible(boolean visible) {
        if (switchMapButton != null) {
            // INVISIBLE keeps the button's slot in the layout, where GONE would remove it.
            switchMapButton.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Places every child at its expanded position at full opacity, with the pause button gone and
     * unscaled. The ring sits 7 dp right of the finish layout's X and becomes touchable. The
     * expand animation ends here, and callers can use it alone to skip the animation.
     */
    public void showContinueState() {
        finishRing.setStopTheWorld(false);
        musicButton.setX(musicShownX);
        switchMapButton.setX(mapShownX);
        continueLayout.setX(continueShownX);
        overLayout.setX(overShownX);
        finishRing.setX(overShownX + DensityUtils.dip2px(context, 7.0F));
        pauseButton.setX(pauseHiddenX);
        pauseButton.setVisibility(GONE);
        continueLayout.setVisibility(VISIBLE);
        continueText.setVisibility(VISIBLE);
        continueText.setAlpha(1);
        continueText.setX(continueShownX);
        overLayout.setVisibility(VISIBLE);
        overText.setVisibility(VISIBLE);
        overText.setAlpha(1);
        overText.setX(overShownX);
        finishRing.setAlpha(1);
        resetButtonScale();
    }

    /**
     * Inverse of showContinueState: collapses the buttons to hidden X, hides the expanded controls
     * and their labels, and shows the unscaled pause button. It also makes the ring ignore touches
     * but leaves the ring's X where it was.
     */
    public void showPauseState() {
        finishRing.setStopTheWorld(true);
        musicButton.setX(musicHiddenX);
        switchMapButton.setX(mapHiddenX);
        continueLayout.setX(continueHiddenX);
        overLayout.setX(overHiddenX);
        pauseButton.setX(pauseShownX);
        continueLayout.setVisibility(GONE);
        continueText.setVisibility(GONE);
        continueText.setAlpha(0);
        overLayout.setVisibility(GONE);
        overText.setVisibility(GONE);
        overText.setAlpha(0);
        pauseButton.setVisibility(VISIBLE);
        resetButtonScale();
    }

    /**
     * Undoes the shrink the animators apply to the pause button.
     */
    private void resetButtonScale() {
        pauseButton.setScaleX(1);
        pauseButton.setScaleY(1);
    }

    public void setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    /**
     * Touches are blocked before starting; only the animator's onAnimationEnd lifts the block.
     */
    public void startExpandAnimation() {
        setTouchBlocked(true);
        expandAnimator.start();
    }

    public void startCollapseAnimation() {
        setTouchBlocked(true);
        collapseAnimator.start();
    }

    /**
     * 设置阻止所有的触摸事件
     *
     * @param blocked true：将所有触摸事件吞噬掉，false：将触摸事件向下传递
     */
    public void setTouchBlocked(boolean blocked) {
        this.touchBlocked = blocked;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without calling super keeps every event from the children. For a down
        // event, it also means the parent does not send the rest of that gesture here.
        if (touchBlocked) {
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Receives every user action on the control row. Set it before any interaction, since the
     * handlers call it directly.
     */
    public interface ActionCallback {
        /**
         * 切换地图按钮点击
         */
        void onSwitchMapClicked();

        /**
         * 点击继续按钮
         */
        void onContinueClicked();

        /**
         * 长按结束触发的回调
         */
        void onOverConfirmed();

        /**
         * 结束开始按压
         */
        void onOverPressStarted();

        /**
         * 结束取消按压
         */
        void onOverPressCancelled();

        /**
         * 点击暂停按钮
         */
        void onPauseClicked();
    }

}
