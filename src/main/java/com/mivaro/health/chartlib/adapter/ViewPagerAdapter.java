/*
 * Pages a caller-owned list of prebuilt BaseTrendView instances in a PagerAdapter. instantiateItem
 * attaches a page's view to the container and returns that same view as the page key, so
 * isViewFromObject compares by identity. destroyItem detaches the view. getItemPosition reports
 * the view's current index in the list, so after notifyDataSetChanged any page no longer in the
 * list is dropped.
 */
package com.mivaro.health.chartlib.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.health.chartlib.view.BaseTrendView;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List<BaseTrendView> views;

    public ViewPagerAdapter(List<BaseTrendView> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {

        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        View view = (View) object;
        // A view still in the list keeps its current index, for example 2 after an earlier page is
        // removed; a removed view gets POSITION_NONE.
        return views.contains(view) ? views.indexOf(view) : POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        View view = views.get(position);
        // A view that still has a parent is returned without a second addView, since Android
        // throws when a view is added while it already has a parent.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;

    }
}
