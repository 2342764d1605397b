package com.mivaro.mobile.login.common.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.mivaro.mobile.login.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The suggestions under the account input: the screen fills dataList (history matches and e-mail
 * completions) itself, so the filter keeps the list as it is.
 */
public class AccountSuggestionAdapter extends BaseAdapter implements Filterable {

    public List<String> dataList = new ArrayList<String>();

    private final Context context;

    public AccountSuggestionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView == null
                ? LayoutInflater.from(context).inflate(R.layout.view_accountchoose_item, parent, false) : convertView;
        ((TextView) view.findViewById(android.R.id.text1)).setText(dataList.get(position));
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                results.values = dataList;
                results.count = dataList.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                notifyDataSetChanged();
            }
        };
    }
}
