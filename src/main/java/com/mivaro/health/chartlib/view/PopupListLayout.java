/*
 * A dropdown-style selector. A button row shows the selected string with an arrow, and tapping the
 * row opens a PopupWindow holding a RecyclerView of the same strings. refresh rebuilds the popup
 * from the current dataList and selectedPosition, sets the button text, and installs the tap
 * handler. Picking a different item dismisses the popup, updates the text and the stored position,
 * and notifies the PopupItemClickListener. The arrow image turns up when the popup opens and back
 * down in the dismiss listener.
 */
package com.mivaro.health.chartlib.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.health.chartlib.R;
import com.mivaro.health.chartlib.adapter.SportIndexAdapter;

import java.util.ArrayList;

/**
 * Describe：用自定义列表封装的popuplist
 * 把弹出的PopupWindow封装到PopupListLayout中
 * 使用前设置dataList，如果要改变selectedPosition也要先设置
 * 然后调用refresh()方法，即可应用当前已经修改的dataList和selectedPosition
 */

public class PopupListLayout extends LinearLayout {

    private ImageView                arrowImage;
    private TextView                 dataTypeText;
    private ViewGroup                parentLayout;
    private PopupWindow              popupWindow;
    /**
     * 弹出列表中要显示的数据
     */
    private ArrayList<String>        dataList;
    /**
     * Must be a valid index into dataList when refresh runs. Otherwise dataList.get throws.
     */
    private int                      selectedPosition = 0;
    private PopupItemClickListener   itemListener;
    /**
     * Kept for inflating the popup and building its adapter in createPopup.
     */
    private Context                  context;

    public PopupListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating into this attaches the layout's children, so bindViews searches this view.
        View view = layoutInflater.inflate(R.layout.layout_popuplist_button, this);
        bindViews(view);
    }

    public PopupListLayout(Context context) {
        this(context, null);
    }

    private void bindViews(View root) {
        arrowImage = (ImageView) root.findViewById(R.id.iv_arrow);
        dataTypeText = (TextView) root.findViewById(R.id.btn_data_type);
        parentLayout = (ViewGroup) root.findViewById(R.id.ll_popuplist_parent);

        // 设置显示图标
        arrowImage.setImageResource(R.drawable.arrow_down);
    }

    /**
     * 设置要显示的列表
     *
     * @param datalist 列表数据
     */
    public void setDataList(ArrayList<String> datalist) {
        // Stored as given. The popup is rebuilt from it only when refresh is called next. A null
        // list makes refresh throw.
        this.dataList = datalist;
    }

    /**
     * 设置选中项的position
     *
     * @param selectedPosition 选中位置
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * 应用dataList和selectedPosition
     */
    public void refresh() {
        // Each call builds a new popup and replaces the row's click listener, so the latest
        // dataList and selectedPosition take effect. The previous popup is dropped.
        createPopup();
        dataTypeText.setText(dataList.get(selectedPosition));
        parentLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                showPopup();
                // 更改图标
                arrowImage.setImageResource(R.drawable.arrow_up);
            }
        });
    }

    private void createPopup() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // parentLayout supplies layout parameters only. The view is not attached, because it
        // becomes the popup's content below.
        View popView = inflater.inflate(R.layout.layout_popup_recyclerview, parentLayout, false);
        RecyclerView listView = (RecyclerView) popView.findViewById(R.id.select);
        LinearLayoutManager layout = new LinearLayoutManager(context);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        // 添加分隔线
        listView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        listView.setLayoutManager(layout);
        SportIndexAdapter adapter = new SportIndexAdapter(context);
        // The adapter gets the current selection so it can mark it in the list.
        adapter.addItems(dataList, selectedPosition);
        adapter.setOnItemClickListener(new SportIndexAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // 选中项发生变化时才做相应改变
                if (position != selectedPosition) {
                    selectedPosition = position;
                    dataTypeText.setText(dataList.get(position));
                    if (itemListener != null) {
                        itemListener.onItemSelected(selectedPosition);
                    }
                }
            }
        });

        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        popupWindow = new PopupWindow(parentLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The popup's content is replaced with the inflated list view.
        popupWindow.setContentView(popView);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);

        // A background is set and outside touches are enabled, so a touch outside the window
        // dismisses it and the dismiss listener below runs.
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

        // 加popupWindow关闭监听，使popupWindow关闭时图标再次变回向下图标

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                arrowImage.setImageResource(R.drawable.arrow_down);
            }
        });
    }

    /**
     * 列表弹出动作
     */
    private void showPopup() {
        if (popupWindow != null) {
            // Shows the popup below parentLayout, shifted 40 px right and 20 px up. Before the
            // first refresh no popup exists, so this does nothing.
            popupWindow.showAsDropDown(parentLayout, 40, -20, Gravity.BOTTOM);
        }
    }

    /**
     * Description ：点击Item事件监听
     */
    public interface PopupItemClickListener {
        /**
         * @param selectedPosition 点击位置
         */
        void onItemSelected(int selectedPosition);
    }


    public void setPopUpListItemClickedInterface(PopupItemClickListener pol) {
        this.itemListener = pol;
    }
}
