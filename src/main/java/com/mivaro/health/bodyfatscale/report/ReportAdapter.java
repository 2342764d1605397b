/*
 * Feeds a RecyclerView for a body-fat report. Position 0 is a header row with the score, weight,
 * body-fat figures, a comparison with the previous measurement and three filter tabs. Below it
 * come indicator cards that expand to show detail, and an optional footer with an error title and
 * message. setReportData stores the head, footer and indicator lists. setCurrentTab or a tab click
 * then picks a list, and buildDisplayList wraps it with the head and footer and posts setItems
 * through the handler. setItems swaps the rows, marks every card collapsed in expandStates and
 * refreshes the whole list. setReportData must run before the first header bind or tab change,
 * because refreshTabs, isBottomCornerCard and the tab lists dereference normalList, unnormalList
 * and commonList.
 */
package com.mivaro.health.bodyfatscale.report;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.health.bodyfatscale.R;
import com.mivaro.health.bodyfatscale.bean.userdataui.ScaleReportFooterBean;
import com.mivaro.health.bodyfatscale.bean.userdataui.ScaleReportHeadBean;
import com.mivaro.health.bodyfatscale.bean.userdataui.UserDataBaseBean;
import com.mivaro.health.bodyfatscale.bean.userdataui.UserDetailHeadBean;
import com.mivaro.health.bodyfatscale.report.views.SegmentedBarView;
import com.mivaro.health.bodyfatscale.util.DateFormatter;
import com.mivaro.health.bodyfatscale.util.ReportAnimUtils;
import com.mivaro.health.bodyfatscale.util.ScoreLevelUtils;
import com.mivaro.health.commonlib.utils.FontUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * 体脂报告折叠列表适配器
 */
public class ReportAdapter extends RecyclerView.Adapter {

    /* view holder type begin */
    private static final int VIEW_HOLDER_HEADER = 0;
    /**
     * Item rows are every position between the header at 0 and the optional footer at the last
     * position; getItemViewType decides which of the three applies.
     */
    private static final int VIEW_HOLDER_ITEM = 1;
    private static final int VIEW_HOLDER_FOOTER = 2;

    /**
     * Rows currently shown, including the header and footer beans; only setItems replaces it, and
     * only with a non-empty list.
     */
    private List<UserDataBaseBean> items;

    private Context context;

    /**
     * Shown in the header only in simple mode.
     */
    private String userName;
    private String userSubtitle;
    /**
     * Prepended at index 0 by buildDisplayList when not null.
     */
    private UserDetailHeadBean headDetail;
    /**
     * Appended last by buildDisplayList; whether it is null also decides if getItemViewType treats
     * the last position as a footer.
     */
    private ScaleReportFooterBean footerBean;

    /**
     * 所有指标的数据
     */
    private List<UserDataBaseBean> allList;
    /**
     * 正常列表的数据
     */
    private List<UserDataBaseBean> normalList;
    /**
     * 异常列表的数据
     */
    private List<UserDataBaseBean> unnormalList;
    /**
     * 正常和异常标签下都附加的指标列表
     */
    private List<UserDataBaseBean> commonList;

    /**
     * May stay null; every callback checks it first.
     */
    private ItemListener listener;

    /**
     * Read at bind time, so a change only shows after the rows are bound again.
     */
    private boolean simpleMode;

    /**
     * 当前标签：100 全部，101 正常，102 异常
     */
    private int currentTab;

    /**
     * Created with the no-argument constructor, so posted work runs on the looper of the thread
     * that built the adapter; that thread must have a Looper or the constructor throws.
     */
    private Handler handler;

    /**
     * Cast to Interpolator when handed to each ExpandableLayout, so the value from ReportAnimUtils
     * must implement that interface.
     */
    private TimeInterpolator interpolator;

    /**
     * Expanded flag per adapter position, not per bean; setItems writes false for positions 0 to
     * size-1, so every card starts collapsed after the rows change.
     */
    private SparseBooleanArray expandStates = new SparseBooleanArray();

    /**
     * Pixel size read once from the dimension resource and used only as the bottom margin of the
     * last item row.
     */
    private int itemBottomMargin;

    /**
     * items starts empty so getItemCount is 0 until setItems receives rows; currentTab starts at
     * 100, the all-indicators tab.
     */
    public ReportAdapter(Context context) {
        items = new ArrayList<>();
        handler = new Handler();
        currentTab = 100;
        this.context = context;
        interpolator = ReportAnimUtils.getInterpolator(0);
        itemBottomMargin = context.getResources().getDimensionPixelSize(R.dimen.bodyfatscale_report_item_margin_bottom);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than header or footer gets the expandable card layout.
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_HOLDER_HEADER) {
            holder = new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.report_header, parent, false));
        } else if (viewType == VIEW_HOLDER_FOOTER) {
            holder = new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.report_footer, parent, false));
        } else {
            holder = new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.report_recycler_view_list_row, parent, false));
        }

        return holder;
    }

    /**
     * Set when the header binds and cleared by the first item bound after it in simple mode, so
     * only that first card gets the top-rounded background; this relies on the header binding
     * before the cards.
     */
    boolean firstItemBind = true;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // With no rows there is nothing to bind; items.get below would otherwise throw.
        if (null == items || items.size() == 0) {
            return;
        }
        UserDataBaseBean itemDetail = items.get(position);
        if (getItemViewType(position) == VIEW_HOLDER_HEADER) { // 如果当前索引为0，则使用头部HeaderViewHolder
            firstItemBind = true;
            // Any other bean at position 0, such as a list built without a head, leaves the header
            // views unbound.
            if (!(itemDetail instanceof ScaleReportHeadBean)) {
                return;
            }
            ScaleReportHeadBean headBean = (ScaleReportHeadBean) itemDetail;
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // 刷新tabs
            headerViewHolder.refreshTabs();
            if (headBean != null) {
                String score = headBean.getIndicatorValue();
                // An empty score is shown as "0" rather than a blank field.
                if (TextUtils.isEmpty(score)) {
                    score = "0";
                }
                headerViewHolder.scoreView.setTypeface(FontUtils.getNumberTypeface(context));
                headerViewHolder.scoreView.setText(score);
                headerViewHolder.resultDescView.setText(headBean.getIndicatorDesc());
                String time = DateFormatter.formatDateTime(Long.valueOf(headBean.getTime()));
                headerViewHolder.measureDateView.setText(time);
            }
            headerViewHolder.weightView.setTypeface(FontUtils.getNumberTypeface(context));
            headerViewHolder.pbfView.setTypeface(FontUtils.getNumberTypeface(context));
            headerViewHolder.shapeView.setTypeface(FontUtils.getTextTypeface(context));

            headerViewHolder.weightView.setText(headBean.getWeight());
            headerViewHolder.weightUnitView.setText(headBean.getWeightUnit());

            headerViewHolder.pbfView.setText(headBean.getPbf());
            headerViewHolder.pbfUnitView.setText(headBean.getPbfUnit());

            String shape = headBean.getShape();
            headerViewHolder.shapeView.setText(shape);
            // A body-shape text longer than six characters drops to 12sp; a seven-character shape
            // is shrunk, a six-character one keeps the layout's size.
            if (!TextUtils.isEmpty(shape) && shape.length() > 6) { // 体型文字长度大于6，缩小字号
                headerViewHolder.shapeView.setTextSize(12);
            }

            // The comparison block is shown only when a previous measurement exists; otherwise it
            // is removed from layout entirely (GONE).
            if (headBean.isPreMeasureDataExists()) { // 上次体重称重数据信息
                headerViewHolder.preDataCompareRoot.setVisibility(View.VISIBLE);
                headerViewHolder.weightChangeView.setTypeface(FontUtils.getNumberTypeface(context));
                headerViewHolder.pbfChangeView.setTypeface(FontUtils.getNumberTypeface(context));

                String preMeasureDate = DateFormatter.formatMonthDay(Long.valueOf(headBean.getPreMeasureDate()));
                String weightChange = headBean.getWeightChange();
                headerViewHolder.weightChangeView.setText(weightChange);
                headerViewHolder.weightChangeUnitView.setText(headBean.getWeightUnit());
                headerViewHolder.weightChangeTitleView.setText(context.getResources().getString(R.string.report_weight_change_title, preMeasureDate));

                String pbfChange = headBean.getPbfChange();
                headerViewHolder.pbfChangeView.setText(pbfChange);
                headerViewHolder.pbfChangeUnitView.setText(headBean.getPbfUnit());
                headerViewHolder.pbfChangeTitleView.setText(context.getResources().getString(R.string.report_pbf_change_title, preMeasureDate));

                // "--" or empty is grey, any "+" is red, otherwise any "-" is green, and anything
                // else is grey. For example "+0.8" is red, "-1.2" is green and "0.0" is grey. The
                // "+" test runs first, so a string with both signs is red.
                if ("--".equals(weightChange) || TextUtils.isEmpty(weightChange)) {
                    headerViewHolder.weightChangeView.setTextColor(context.getResources().getColor(R.color.color_ABB5C0));
                } else if (weightChange.contains("+")) {
                    headerViewHolder.weightChangeView.setTextColor(context.getResources().getColor(R.color.color_E84B59));
                } else if (weightChange.contains("-")) {
                    headerViewHolder.weightChangeView.setTextColor(context.getResources().getColor(R.color.color_10B410));
                } else {
                    headerViewHolder.weightChangeView.setTextColor(context.getResources().getColor(R.color.color_ABB5C0));
                }

                // Same colour rule as the weight change, applied to the body-fat change.
                if ("--".equals(pbfChange) || TextUtils.isEmpty(pbfChange)) {
                    headerViewHolder.pbfChangeView.setTextColor(context.getResources().getColor(R.color.color_ABB5C0));
                } else if (pbfChange.contains("+")) {
                    headerViewHolder.pbfChangeView.setTextColor(context.getResources().getColor(R.color.color_E84B59));
                } else if (pbfChange.contains("-")) {
                    headerViewHolder.pbfChangeView.setTextColor(context.getResources().getColor(R.color.color_10B410));
                } else {
                    headerViewHolder.pbfChangeView.setTextColor(context.getResources().getColor(R.color.color_ABB5C0));
                }

            } else {
                headerViewHolder.preDataCompareRoot.setVisibility(View.GONE);
            }

            headerViewHolder.filterTitleView.setTypeface(FontUtils.getTextTypeface(context));
            headerViewHolder.shapeView.setTypeface(FontUtils.getTextTypeface(context));
            // Simple mode hides the tab filter and shows the user row and name instead; the filter
            // title is hidden only when the header is the only row.
            if (simpleMode) {
                if (items.size() == 1) {
                    headerViewHolder.filterTitleView.setVisibility(View.GONE);
                }
                headerViewHolder.scoreRoot.setBackgroundResource(R.color.color_6293FF);
                headerViewHolder.filterRoot.setVisibility(View.GONE);
                headerViewHolder.userInfoRoot.setVisibility(View.VISIBLE);
                headerViewHolder.userNameView.setText(userName);
            }
        } else if (getItemViewType(position) == VIEW_HOLDER_ITEM) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            // Defaults stay null only if the bean is null; otherwise the empty checks below give
            // placeholders.
            String unit = null;
            String reportTitle = null;
            String reportData = null;
            String reportResult = null;
            String description = null;
            String levelName = null;
            HashMap<String, String> resultRangeMap = null;
            if (itemDetail != null) {
                unit = itemDetail.getIndicatorUnit();
                reportTitle = itemDetail.getIndicatorName();
                reportData = itemDetail.getIndicatorValue();
                reportResult = itemDetail.getIndicatorResult();

                description = itemDetail.getIndicatorNote();
                levelName = itemDetail.getLevelValue();
                resultRangeMap = itemDetail.getResultRangeMap();

                // An empty value becomes "--", so with unit "kg" the cell reads "--kg".
                if (TextUtils.isEmpty(reportData)) {
                    reportData = "--";
                }
                if (TextUtils.isEmpty(reportTitle)) {
                    reportTitle = "--";
                }
                if (TextUtils.isEmpty(description)) {
                    description = "";
                }
                if (TextUtils.isEmpty(unit)) {
                    unit = "";
                }
            }
            // Keeps the RecyclerView from recycling this holder, so the position captured by the
            // expansion listener below and the per-row views set here stay tied to this row.
            itemViewHolder.setIsRecyclable(false);
            itemViewHolder.nameView.setText(reportTitle);
            int uiStyle = itemDetail.getIndicatorLevel();
            // Value and unit are joined with no space, e.g. "23.5" and "%" give "23.5%".
            itemViewHolder.numView.setText(reportData + unit);
            // The level badge is shown only with a level name; its background comes from
            // ScoreLevelUtils using the indicator level.
            if (TextUtils.isEmpty(levelName)) {
                itemViewHolder.levelView.setVisibility(View.GONE);
            }else {
                itemViewHolder.levelView.setText(levelName);
                itemViewHolder.levelView.setBackground(context.getResources().getDrawable(ScoreLevelUtils.getLevelBackgroundRes(uiStyle)));
                itemViewHolder.levelView.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(description)) {
                itemViewHolder.descView.setVisibility(View.GONE);
            } else {
                itemViewHolder.descView.setText(description);
                itemViewHolder.descView.setVisibility(View.VISIBLE);
            }

            // 有结果区间数据时显示分段指示条
            if (resultRangeMap != null && resultRangeMap.size() > 0) {
                itemViewHolder.bodyIconView.setVisibility(View.VISIBLE);
                itemViewHolder.bodyIconView.setDatas(itemDetail);
            } else {
                itemViewHolder.bodyIconView.setVisibility(View.GONE);
            }
            // Hidden by default; only the bean that starts the "fixed" group shows the section
            // title below.
            itemViewHolder.titleView.setVisibility(View.GONE);
            // 圆角类型：1 顶部圆角，2 底部圆角，3 四角圆角
            int cornerType = itemDetail.getItemCornerType();
            // Type 2 gets the rounded bottom only when isBottomCornerCard allows it; otherwise it
            // is drawn as a plain white middle card.
            if (cornerType == 1) {
                itemViewHolder.foldRoot.setBackgroundResource(R.drawable.bg_report_card_top_radius);
            } else if (cornerType == 2) {
                if (!isBottomCornerCard(itemDetail)) {
                    itemViewHolder.foldRoot.setBackgroundResource(R.color.color_FFFFFF);
                } else {
                    itemViewHolder.foldRoot.setBackgroundResource(R.drawable.bg_report_card_bottom_radius);
                }
            } else if (cornerType == 3) {
                itemViewHolder.foldRoot.setBackgroundResource(R.drawable.bg_report_card);
            } else {
                itemViewHolder.foldRoot.setBackgroundResource(R.color.color_FFFFFF);
            }
            if ("fixed".equals(itemDetail.getIndicatorType())) {
                if (itemDetail.isClassifyBegain()) {
                    itemViewHolder.titleView.setVisibility(View.VISIBLE);
                    itemViewHolder.titleView.setTypeface(FontUtils.getTextTypeface(context));
                    String title = context.getResources().getString(R.string.report_indicator_fixed_tip_title);
                    itemViewHolder.titleView.setText(title);
                }
            }

            // The interpolator is set again on each bind because each row owns its own
            // ExpandableLayout.
            itemViewHolder.expandableLayout.setInterpolator((Interpolator) interpolator);
            // Restores the saved expansion without animation; a position missing from expandStates
            // reads as false, so the card shows collapsed.
            itemViewHolder.expandableLayout.setExpanded(expandStates.get(position), false);

            // 没有区间数据或结果、且没有描述时，不需要点击事件
            if (((resultRangeMap == null || (resultRangeMap != null && resultRangeMap.size() == 0)) || "".equals(reportResult)) && TextUtils.isEmpty(description)) {
                itemViewHolder.itemView.setOnClickListener(null);
                itemViewHolder.arrowView.setVisibility(View.INVISIBLE);
            } else { // 设置展开状态监听
                itemViewHolder.arrowView.setVisibility(View.VISIBLE);
                // The spacer below the expanded area stays hidden until the card starts expanding.
                itemViewHolder.expandableBottomSpace.setVisibility(View.GONE);
                itemViewHolder.expandableLayout.setBackgroundResource(R.color.color_FFFFFF);
                itemViewHolder.expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener(){

                    @Override
                    public void onExpansionUpdate(float expansionFraction, int state) {
                        // State 3 is taken as fully expanded (per the comment); position is the
                        // value at bind time, which stays valid because the holder is not
                        // recycled.
                        if (state == 3) { // 已展开
                            if (listener != null) {
                                listener.onItemExpanded(position);
                            }
                        } else if (state == 0) { // 已收起
                            if (listener != null) {
                                listener.onItemCollapsed();
                            }
                            // For cards whose bottom corners are rounded (type 3, or type 2 that
                            // passes isBottomCornerCard), collapsing hands the rounded bottom back
                            // to the fold root and hides the spacer.
                            int cornerType = itemDetail.getItemCornerType();
                            if (cornerType == 3
                                    || (cornerType == 2 && isBottomCornerCard(itemDetail))) {
                                itemViewHolder.expandableBottomSpace.setVisibility(View.GONE);
                                if (cornerType == 3)
                                    itemViewHolder.foldRoot.setBackgroundResource(R.drawable.bg_report_card);
                                else itemViewHolder.foldRoot.setBackgroundResource(R.drawable.bg_report_card_bottom_radius);
                            }
                            itemViewHolder.triangleView.setVisibility(View.GONE);
                        } else if (state == 2) { // 正在展开
                            // While expanding, the rounded bottom moves to the expandable area and
                            // the fold root drops its bottom rounding: type 3 keeps only the top
                            // radius and type 2 turns plain white. The card still ends in one
                            // rounded edge below the detail.
                            int cornerType = itemDetail.getItemCornerType();
                            if (cornerType == 3
                                    || (cornerType == 2 && isBottomCornerCard(itemDetail))) {
                                itemViewHolder.expandableLayout.setBackgroundResource(R.drawable.bg_report_card_bottom_radius);
                                itemViewHolder.expandableBottomSpace.setVisibility(View.VISIBLE);
                                if (cornerType == 3)
                                    itemViewHolder.foldRoot.setBackgroundResource(R.drawable.bg_report_card_top_radius);
                                else itemViewHolder.foldRoot.setBackgroundResource(R.color.color_FFFFFF);
                            }
                            itemViewHolder.triangleView.setVisibility(View.VISIBLE);
                        }
                    }
                });

            }

            // Arrow angle follows the saved state, 180 degrees when expanded and 0 when collapsed.
            itemViewHolder.arrowView.setRotation(expandStates.get(position) ? 180f : 0f);
            itemViewHolder.indicatorIconView.setImageResource(itemDetail.getIndicatorIcon());
            // Each bind builds fresh RelativeLayout params (match width, wrap height), replacing
            // the row's previous params. Only the last row gets itemBottomMargin; when a footer
            // exists the footer is last, so no card gets the margin.
            if (position == items.size() - 1) { // 如果是最后一个cell，则在底部留出一定量的空间距离
                RelativeLayout.LayoutParams itemRootParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemRootParams.bottomMargin = itemBottomMargin;
                itemViewHolder.itemRoot.setLayoutParams(itemRootParams);
            } else {
                RelativeLayout.LayoutParams itemRootParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemRootParams.bottomMargin = 0;
                itemViewHolder.itemRoot.setLayoutParams(itemRootParams);
            }

            // Simple mode hides every arrow. The first card after the header gets the top-rounded
            // background, or the fully rounded one if it is also the last row.
            if (simpleMode) {
                itemViewHolder.arrowView.setVisibility(View.GONE);
                if (firstItemBind) {
                    firstItemBind = false;
                    if (position == items.size() - 1)
                        itemViewHolder.foldRoot.setBackgroundResource(R.drawable.bg_report_card);
                    else itemViewHolder.foldRoot.setBackgroundResource(R.drawable.bg_report_card_top_radius);
                }
            }

        } else if (getItemViewType(position) == VIEW_HOLDER_FOOTER) {
            // The footer is left unbound in simple mode or when the last bean is not a footer
            // bean.
            if (!(itemDetail instanceof ScaleReportFooterBean) || simpleMode) {
                return;
            }
            ScaleReportFooterBean bean = (ScaleReportFooterBean) itemDetail;
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            footerViewHolder.titleView.setText(bean.getErrorTitle());
            footerViewHolder.messageView.setText(bean.getErrorContent());
        }
    }

    /**
     * Returns false only when normalList has items, the all tab (100) is active and the indicator
     * type is "core_unnormal". For example, on tab 100 with three normal indicators, a
     * "core_unnormal" card of corner type 2 is drawn plain white instead of bottom-rounded. Throws
     * if normalList was never set.
     */
    private boolean isBottomCornerCard(UserDataBaseBean itemDetail) {
        return normalList.size() <= 0 || currentTab != 100 || !("core_unnormal".equals(itemDetail.getIndicatorType()));
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView messageView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            // Both views show the error title and content from the footer bean.
            titleView = (TextView) itemView.findViewById(R.id.report_error_message_title);
            messageView = (TextView) itemView.findViewById(R.id.report_error_message_content);
        }
    }


    /**
     * 在指标列表前后加上头部和底部，并在主线程刷新显示
     */
    private void buildDisplayList(List<UserDataBaseBean> list) {
        // With a head, the result is head, then the given indicators, then the footer if present:
        // five indicators give seven rows, 0 to 6. Inserting at index 1 equals appending, since
        // only the head is in the list. A null list throws here.
        List<UserDataBaseBean> finalList = new ArrayList<>();
        if (headDetail != null) {
            finalList.add(headDetail);
            finalList.addAll(1, list);
            if (footerBean != null) {
                finalList.add(footerBean);
            }
        } else {
            finalList.addAll(list);
            if (footerBean != null) {
                finalList.add(footerBean);
            }
        }

        // setItems runs later on the handler's looper, not here; currentTab has already changed,
        // so the header rebind triggered by notifyDataSetChanged shows the new tab as selected.
        handler.post(new Runnable() {
            @Override
            public void run() {
                setItems(finalList);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header type, even when no head bean was added; onBindViewHolder
        // then skips binding it. The last position is a footer only while footerBean is not null.
        // For seven rows with a footer: 0 is header, 1 to 5 are items, 6 is footer.
        if (position == 0) {
            return VIEW_HOLDER_HEADER;
        } else if (footerBean != null && position == items.size() - 1) {
            return VIEW_HOLDER_FOOTER;
        }
        return VIEW_HOLDER_ITEM;
    }

    /**
     * 折叠布局的cell item视图holder
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView titleView;
        public TextView nameView;
        public TextView levelView;
        public TextView numView;
        public ImageView arrowView;
        /**
         * Shown only for indicators with range data and given the whole bean to draw from.
         */
        public SegmentedBarView bodyIconView;
        /**
         * 指标描述信息
         */
        public TextView descView;

        public ExpandableLayout expandableLayout;
        // fold rl
        public View foldRoot;

        public ImageView indicatorIconView;

        /**
         * Shown while the card is expanding and hidden again once it has collapsed.
         */
        public View triangleView;

        /**
         * Visible only while a bottom-rounded card is expanded, giving room below the rounded
         * detail area.
         */
        public View expandableBottomSpace;

        /**
         * Receives new layout params on each bind so the last row can carry the bottom margin.
         */
        public RelativeLayout itemRoot;

        public ItemViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.report_title_tv);
            nameView = view.findViewById(R.id.report_item_name_tv);
            levelView = view.findViewById(R.id.report_item_level_tv);
            numView = view.findViewById(R.id.report_item_num_tv);
            arrowView = view.findViewById(R.id.report_item_arrow_iv);

            bodyIconView = view.findViewById(R.id.report_item_body_icon);
            descView = view.findViewById(R.id.report_item_desc_tv);
            expandableLayout = view.findViewById(R.id.report_item_expandableLayout);
            foldRoot = view.findViewById(R.id.report_item_fold_rl);
            triangleView = view.findViewById(R.id.report_item_triangle);
            expandableBottomSpace = view.findViewById(R.id.report_item_expandable_bottom_space);
            indicatorIconView = view.findViewById(R.id.report_item_indicator_icon);
            itemRoot = view.findViewById(R.id.rv_list_item);

            // The holder is stored as the tag so onClick can get it back from the clicked view.
            view.setOnClickListener(this);
            view.setTag(this);
        }

        @Override
        public void onClick(View v) {
            // Acts only from the two settled states: 0 calls b(), turns the arrow from 0 to 180
            // degrees and saves true. 3 calls c(), turns it back and saves false. Any other state,
            // such as mid-animation, ignores the click.
            int pos = getAdapterPosition();
            ItemViewHolder holder = (ItemViewHolder) v.getTag();
            if (holder.expandableLayout.getState() == 0) { // 已收起，展开
                holder.expandableLayout.b();
                ReportAnimUtils.rotateArrow(holder.arrowView, 0f, 180f).start();
                expandStates.put(pos, true);
            } else if (holder.expandableLayout.getState() == 3) { // 已展开，收起
                holder.expandableLayout.c();
                ReportAnimUtils.rotateArrow(holder.arrowView, 180f, 0f).start();
                expandStates.put(pos, false);
            }
        }
    }

    /**
     * Told when a card has fully expanded, with its position, or fully collapsed.
     */
    interface ItemListener{
        void onItemCollapsed();
        void onItemExpanded(int position);
    }

    /**
     * Replaces any previous listener; null turns the callbacks off.
     */
    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * 头部HeaderViewHolder
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * The first three views show the score, measurement time and result text; the rest show
         * weight, body-fat, shape, change figures, the user row and the three tabs.
         */
        TextView scoreView;
        TextView measureDateView;
        TextView resultDescView;
        public TextView weightView;
        public TextView weightUnitView;
        public TextView pbfView;
        public TextView pbfUnitView;
        public TextView shapeView;
        public TextView weightChangeView;
        public TextView weightChangeUnitView;
        public TextView weightChangeTitleView;
        public TextView pbfChangeView;
        public TextView pbfChangeUnitView;
        public TextView pbfChangeTitleView;
        public View preDataCompareRoot;
        public View filterRoot;
        public ImageView userIconView;
        public TextView userNameView;
        public View userInfoRoot;
        public View scoreRoot;

        /**
         * Clickable tab areas whose ids bindTabClicks compares to pick a tab.
         */
        public View tabAllRoot;
        public View tabNormalRoot;
        public View tabUnnormalRoot;

        public TextView tabAllView;
        public TextView tabNormalView;
        public TextView tabUnnormalView;

        /**
         * Underline marks; refreshTabs shows only the selected tab's mark.
         */
        public View tabAllIndicator;
        public View tabNormalIndicator;
        public View tabUnnormalIndicator;

        public TextView filterTitleView;

        public HeaderViewHolder(View view) {
            super(view);
            scoreView = view.findViewById(R.id.report_score_tv);
            measureDateView = view.findViewById(R.id.report_measure_date_tv);
            resultDescView = view.findViewById(R.id.report_result_description_tv);
            filterTitleView = view.findViewById(R.id.tv_report_filter_item_title);

            weightView = view.findViewById(R.id.tv_report_head_weight_data);
            weightUnitView = view.findViewById(R.id.tv_report_head_weight_unit);
            pbfView = view.findViewById(R.id.tv_report_head_pbf_data);
            pbfUnitView = view.findViewById(R.id.tv_report_head_pbf_unit);
            shapeView = view.findViewById(R.id.tv_report_head_shape_data);

            weightChangeView = view.findViewById(R.id.tv_report_head_weight_change_data);
            weightChangeUnitView = view.findViewById(R.id.tv_report_head_weight_change_unit);
            weightChangeTitleView = view.findViewById(R.id.tv_report_head_weight_change_title);
            pbfChangeView = view.findViewById(R.id.tv_report_head_pbf_change_data);
            pbfChangeUnitView = view.findViewById(R.id.tv_report_head_pbf_change_unit);
            pbfChangeTitleView = view.findViewById(R.id.tv_report_head_pbf_change_title);

            preDataCompareRoot = view.findViewById(R.id.ll_pre_data_compare_result_root);
            filterRoot = view.findViewById(R.id.ll_report_filter_root);
            userIconView = view.findViewById(R.id.iv_report_head_user_icon);
            userNameView = view.findViewById(R.id.tv_report_head_user_name);
            userInfoRoot = view.findViewById(R.id.rl_report_head_user_info_root);
            scoreRoot = view.findViewById(R.id.rl_report_score_root);

            tabAllRoot = view.findViewById(R.id.rl_report_head_tab_all);
            tabNormalRoot = view.findViewById(R.id.rl_report_head_tab_normal);
            tabUnnormalRoot = view.findViewById(R.id.rl_report_head_tab_unnormal);

            tabAllView = view.findViewById(R.id.tv_report_head_tab_all);
            tabNormalView = view.findViewById(R.id.tv_report_head_tab_normal);
            tabUnnormalView = view.findViewById(R.id.tv_report_head_tab_unnormal);

            tabAllIndicator = view.findViewById(R.id.view_report_head_tab_all);
            tabNormalIndicator = view.findViewById(R.id.view_report_head_tab_normal);
            tabUnnormalIndicator = view.findViewById(R.id.view_report_head_tab_unnormal);

            // Tab clicks are wired once per header holder, not on each bind.
            bindTabClicks();
        }

        /**
         * One shared listener tells tabs apart by view id. Clicking the active tab does nothing.
         * Otherwise it sets currentTab and rebuilds the rows: all uses allList, normal uses
         * normalList then commonList, and abnormal uses unnormalList then commonList. Common
         * indicators therefore appear under both filtered tabs.
         */
        private void bindTabClicks() {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == tabAllRoot.getId()) {
                        if (currentTab == 100) {
                            return;
                        }
                        currentTab = 100;
                        buildDisplayList(allList);
                    } else if (id == tabNormalRoot.getId()) {
                        if (currentTab == 101) {
                            return;
                        }
                        currentTab = 101;
                        List<UserDataBaseBean> list = new ArrayList<>();
                        list.addAll(normalList);
                        list.addAll(commonList);
                        buildDisplayList(list);
                    } else if (id == tabUnnormalRoot.getId()) {
                        if (currentTab == 102) {
                            return;
                        }
                        currentTab = 102;
                        List<UserDataBaseBean> list = new ArrayList<>();
                        list.addAll(unnormalList);
                        list.addAll(commonList);
                        buildDisplayList(list);
                    }
                }
            };
            tabAllRoot.setOnClickListener(listener);
            tabNormalRoot.setOnClickListener(listener);
            tabUnnormalRoot.setOnClickListener(listener);
        }

        /**
         * Tab labels show the size of the normal and abnormal lists, e.g. 12 normal indicators
         * format the normal label with 12. The current tab gets the selected style and its
         * indicator; a tab value other than 100 to 102 leaves the styles as they were.
         */
        public void refreshTabs() {
            tabNormalView.setText(context.getResources().getString(R.string.report_tab_normal_title, normalList.size()));
            tabUnnormalView.setText(context.getResources().getString(R.string.report_tab_unnormal_title, unnormalList.size()));
            if (currentTab == 100) {
                tabAllView.setTextAppearance(context, R.style.tab_selected_style);
                tabAllIndicator.setVisibility(View.VISIBLE);

                tabNormalView.setTextAppearance(context, R.style.tab_unselected_style);
                tabNormalIndicator.setVisibility(View.GONE);

                tabUnnormalView.setTextAppearance(context, R.style.tab_unselected_style);
                tabUnnormalIndicator.setVisibility(View.GONE);
            } else if (currentTab == 101) {
                tabNormalView.setTextAppearance(context, R.style.tab_selected_style);
                tabNormalIndicator.setVisibility(View.VISIBLE);

                tabAllView.setTextAppearance(context, R.style.tab_unselected_style);
                tabAllIndicator.setVisibility(View.GONE);

                tabUnnormalView.setTextAppearance(context, R.style.tab_unselected_style);
                tabUnnormalIndicator.setVisibility(View.GONE);
            } else if (currentTab == 102) {
                tabUnnormalView.setTextAppearance(context, R.style.tab_selected_style);
                tabUnnormalIndicator.setVisibility(View.VISIBLE);

                tabAllView.setTextAppearance(context, R.style.tab_unselected_style);
                tabAllIndicator.setVisibility(View.GONE);

                tabNormalView.setTextAppearance(context, R.style.tab_unselected_style);
                tabNormalIndicator.setVisibility(View.GONE);
            }
        }
    }


    /**
     * A null or empty list keeps the previous rows but still resets the expand flags and
     * refreshes. Positions 0 to size-1 are set false; any higher keys from a longer earlier list
     * keep old values until a later call overwrites them.
     */
    public void setItems(List<UserDataBaseBean> mValues) {
        if (mValues != null && mValues.size() != 0) {
            this.items = mValues;
        }
        for (int i = 0; i < items.size(); i++) {
            expandStates.append(i, false);
        }
        notifyDataSetChanged();
    }

    /**
     * Only stores the data and resets the tab to 100 without rebuilding rows; call setCurrentTab
     * to show them. The lists are kept by reference, not copied.
     */
    public void setReportData(String userName, String subtitle, UserDetailHeadBean headDetail, ScaleReportFooterBean footerBean, List<UserDataBaseBean> all, List<UserDataBaseBean> normal, List<UserDataBaseBean> unnormal, List<UserDataBaseBean> common) {
        this.currentTab = 100;
        this.userName = userName;
        this.userSubtitle = subtitle;
        this.headDetail = headDetail;
        this.footerBean = footerBean;
        this.allList = all;
        this.normalList = normal;
        this.unnormalList = unnormal;
        this.commonList = common;
    }

    /**
     * Takes effect on the next bind, as header, card and footer binding read it then.
     */
    public void setSimpleMode(boolean isSimple) {
        this.simpleMode = isSimple;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Unlike a tab click, this rebuilds even when the tab has not changed. A value other than 100
     * to 102 is stored with no rebuild, and refreshTabs then leaves every tab style unchanged.
     */
    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        if (this.currentTab == 100) {
            buildDisplayList(allList);
        } else if (this.currentTab == 101) {
            List<UserDataBaseBean> list = new ArrayList<>();
            list.addAll(normalList);
            list.addAll(commonList);
            buildDisplayList(list);
        } else if (this.currentTab == 102) {
            List<UserDataBaseBean> list = new ArrayList<>();
            list.addAll(unnormalList);
            list.addAll(commonList);
            buildDisplayList(list);
        }
    }
}
