package com.mivaro.mobile.login.custom;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.mobile.login.R;

/**
 * The header's "more" menu: its entries carry a mark (a dot) that the header shows for unread
 * messages.
 */
public class MorePopupMenu {

    private final PopupWindow popupWindow;
    private final TextView[] marks;

    public MorePopupMenu(final Activity activity) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        int[] titles = {R.string.login_more_menu_message};
        marks = new TextView[titles.length];
        for (int i = 0; i < titles.length; i++) {
            LinearLayout item = new LinearLayout(activity);
            TextView title = new TextView(activity);
            title.setText(titles[i]);
            title.setTextColor(Color.BLACK);
            item.addView(title);
            marks[i] = new TextView(activity);
            marks[i].setText("\u25CF");
            marks[i].setTextColor(Color.RED);
            marks[i].setVisibility(View.GONE);
            item.addView(marks[i]);
            layout.addView(item);
        }
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
    }

    public void setMarkVisible(int index, boolean visible) {
        if (index >= 0 && index < marks.length) {
            marks[index].setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void showAt(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }
}
