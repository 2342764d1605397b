package com.mivaro.service.ebuy.service.location.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.service.ebuy.service.location.model.Area;

import java.util.ArrayList;
import java.util.List;

/**
 * List of areas (one level at a time), one name per row.
 */
public class AreaAdapter extends BaseAdapter {

    private final LayoutInflater inflater;

    private final List<Area> areas = new ArrayList<>();

    public AreaAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /** Shows the given areas; null empties the list. */
    public void notify(List<Area> list) {
        areas.clear();
        if (list != null) {
            areas.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public Area getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(getItem(position).getName());
        return view;
    }
}
