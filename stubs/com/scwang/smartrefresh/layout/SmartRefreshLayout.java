// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), which no registry serves.
// A layout that refreshes its content when pulled down past its header, and loads more when pulled
// up past its footer (once loading more is enabled). Members carry the library's obfuscated names.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.a.d;
import com.scwang.smartrefresh.layout.a.e;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.b.b;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.e.a_2;
import com.scwang.smartrefresh.layout.e.c;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class SmartRefreshLayout extends ViewGroup implements h {
    private static final float DRAG_RATE = 0.5f;

    private RefreshState state = RefreshState.None;
    private d header;
    private e footer;
    private View content;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean loadMoreSetManually = false;
    private c refreshListener;
    private a_2 loadMoreListener;
    private com.scwang.smartrefresh.layout.e.b multiListener;
    private int spinner;
    private float downY;
    private float lastY;
    private boolean dragging;
    private final int touchSlop;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipToPadding(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof d && header == null) {
                header = (d) child;
            } else if (child instanceof e && footer == null) {
                footer = (e) child;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (header == null) {
            a(new ClassicsHeader(getContext()));
        }
        if (footer == null) {
            a(new b(getContext()));
        }
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    // ---- setters ----

    @Override
    public h a(d newHeader) {
        if (header != null) {
            removeView(header.getView());
        }
        header = newHeader;
        if (header != null) {
            addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    @Override
    public h a(e newFooter) {
        if (footer != null) {
            removeView(footer.getView());
        }
        footer = newFooter;
        if (footer != null) {
            addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    @Override
    public h a(c listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public h a(a_2 listener) {
        loadMoreListener = listener;
        if (!loadMoreSetManually) {
            enableLoadMore = listener != null;
        }
        return this;
    }

    @Override
    public h a(com.scwang.smartrefresh.layout.e.b listener) {
        multiListener = listener;
        return this;
    }

    @Override
    public h a(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public h b(boolean enabled) {
        loadMoreSetManually = true;
        enableLoadMore = enabled;
        return this;
    }

    // ---- refresh and load ----

    /** setStateRefreshing: the header is open and the refresh listeners are told. */
    protected void d() {
        setState(RefreshState.Refreshing);
        int height = headerHeight();
        animateSpinner(height);
        if (header != null) {
            header.a(this, height, height);
        }
        if (multiListener != null && header != null) {
            multiListener.a(header, height, height);
        }
        if (refreshListener != null) {
            refreshListener.a_(this);
        }
        if (multiListener != null) {
            multiListener.a_(this);
        }
    }

    /** setStateLoading: the footer is open and the load-more listeners are told. */
    protected void a() {
        setState(RefreshState.Loading);
        int height = footerHeight();
        animateSpinner(-height);
        if (footer != null) {
            footer.a(this, height, height);
        }
        if (multiListener != null && footer != null) {
            multiListener.a(footer, height, height);
        }
        if (loadMoreListener != null) {
            loadMoreListener.a(this);
        }
        if (multiListener != null) {
            multiListener.a(this);
        }
    }

    @Override
    public boolean p() {
        return f(0);
    }

    @Override
    public boolean f(int delayed) {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.None) {
                    d();
                }
            }
        }, delayed);
        return true;
    }

    @Override
    public h l() {
        return d(0);
    }

    @Override
    public h d(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.Refreshing) {
                    int wait = header != null ? header.a(SmartRefreshLayout.this, true) : 0;
                    if (multiListener != null && header != null) {
                        multiListener.a(header, true);
                    }
                    setState(RefreshState.RefreshFinish);
                    closeAfter(wait);
                }
            }
        }, delayed);
        return this;
    }

    @Override
    public h m() {
        return g(0);
    }

    @Override
    public h g(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.Loading) {
                    int wait = footer != null ? footer.a(SmartRefreshLayout.this, true) : 0;
                    if (multiListener != null && footer != null) {
                        multiListener.a(footer, true);
                    }
                    setState(RefreshState.LoadFinish);
                    closeAfter(wait);
                }
            }
        }, delayed);
        return this;
    }

    @Override
    public h x() {
        if (state == RefreshState.Refreshing) {
            l();
        } else if (state == RefreshState.Loading) {
            m();
        } else {
            animateSpinner(0);
            setState(RefreshState.None);
        }
        return this;
    }

    private void closeAfter(int wait) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateSpinner(0);
                setState(RefreshState.None);
            }
        }, wait);
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.a(this, old, newState);
        }
        if (footer != null) {
            footer.a(this, old, newState);
        }
        if (multiListener != null) {
            multiListener.a(this, old, newState);
        }
    }

    // ---- dragging ----

    private int headerHeight() {
        return header != null ? Math.max(header.getView().getMeasuredHeight(), header.getView().getMinimumHeight()) : 0;
    }

    private int footerHeight() {
        return footer != null ? Math.max(footer.getView().getMeasuredHeight(), footer.getView().getMinimumHeight()) : 0;
    }

    private boolean contentCanScroll(int direction) {
        return content != null && ViewCompat.canScrollVertically(content, direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (state == RefreshState.None && Math.abs(dy) > touchSlop) {
                    if (dy > 0 && enableRefresh && !contentCanScroll(-1)
                            || dy < 0 && enableLoadMore && !contentCanScroll(1)) {
                        dragging = true;
                        lastY = event.getY();
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return state == RefreshState.None;
            case MotionEvent.ACTION_MOVE:
                // No child took the touch, so the move comes here without the intercept check.
                if (!dragging) {
                    onInterceptTouchEvent(event);
                }
                if (dragging) {
                    moveSpinner(spinner + (int) ((event.getY() - lastY) * DRAG_RATE));
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private void moveSpinner(int value) {
        if (value > 0 && !enableRefresh || value < 0 && !enableLoadMore) {
            value = 0;
        }
        setSpinner(value);
        if (value > 0) {
            int height = headerHeight();
            setState(value >= height ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            if (multiListener != null && header != null) {
                multiListener.a(header, height == 0 ? 0 : value / (float) height, value, height, height);
            }
        } else if (value < 0) {
            int height = footerHeight();
            setState(-value >= height ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            if (multiListener != null && footer != null) {
                multiListener.a(footer, height == 0 ? 0 : -value / (float) height, -value, height, height);
            }
        }
    }

    private void release() {
        if (state == RefreshState.ReleaseToRefresh) {
            d();
        } else if (state == RefreshState.ReleaseToLoad) {
            a();
        } else {
            setState(spinner > 0 ? RefreshState.PullDownCanceled : RefreshState.PullUpCanceled);
            animateSpinner(0);
            setState(RefreshState.None);
        }
    }

    private void animateSpinner(int target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setSpinner((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
            }
        });
        animator.start();
    }

    private void setSpinner(int value) {
        spinner = value;
        requestLayout();
    }

    // ---- layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (header != null && child == header.getView() || footer != null && child == footer.getView()) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && content != null) {
            height = content.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childHeight = child.getMeasuredHeight();
            if (header != null && child == header.getView()) {
                child.layout(0, spinner - childHeight, width, spinner);
            } else if (footer != null && child == footer.getView()) {
                child.layout(0, height + spinner, width, height + spinner + childHeight);
            } else {
                int top = getPaddingTop() + spinner;
                child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(), top + childHeight);
            }
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (content == null && !(child instanceof d) && !(child instanceof e)) {
            content = child;
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
