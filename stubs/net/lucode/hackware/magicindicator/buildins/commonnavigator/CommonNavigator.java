// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of titles with an indicator drawn behind them. In adjust mode the titles share the width
 * equally; otherwise the row scrolls.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private LinearLayout titleContainer;
    private FrameLayout indicatorContainer;
    private IPagerIndicator indicator;
    private int selectedIndex;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            build();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        build();
    }

    private void build() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        ViewGroup holder;
        if (adjustMode) {
            holder = new FrameLayout(getContext());
            addView(holder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            HorizontalScrollView scroller = new HorizontalScrollView(getContext());
            scroller.setHorizontalScrollBarEnabled(false);
            scroller.setFillViewport(true);
            addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            holder = new FrameLayout(getContext());
            scroller.addView(holder, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        indicatorContainer = new FrameLayout(getContext());
        holder.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleContainer = new LinearLayout(getContext());
        titleContainer.setGravity(Gravity.CENTER_VERTICAL);
        holder.addView(titleContainer, new LayoutParams(adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            if (title instanceof View) {
                LinearLayout.LayoutParams params = adjustMode
                        ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                titleContainer.addView((View) title, params);
                if (i == selectedIndex) {
                    title.onSelected(i, count);
                } else {
                    title.onDeselected(i, count);
                }
            }
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        titleContainer.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                provideBounds();
            }
        });
    }

    private void provideBounds() {
        if (indicator == null || titleContainer == null) {
            return;
        }
        List<Rect> bounds = new ArrayList<>();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View child = titleContainer.getChildAt(i);
            bounds.add(new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));
        }
        indicator.onPositionDataProvide(bounds);
        indicator.onPageScrolled(selectedIndex, 0, 0);
    }

    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;
        if (titleContainer == null) {
            return;
        }
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titleContainer.getChildAt(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, 0, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
        build();
    }
}
