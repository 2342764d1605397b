/*
 * Binds the home screen's health cards. A CardBean whose card type is 1 is shown as a sports
 * summary, and type 2 as a body-index summary, each with its own holder and layout.
 * onBindViewHolder looks up the display title through HomeConstants.mHomeCardNameMap and then
 * compares that title with entries 0 to 6 of the category name array; the match picks the
 * background, the value format and, on a click, the extras sent to the trend screen. Values become
 * SpannableStrings whose unit characters are drawn smaller. Closed cards are collapsed to zero
 * size rather than removed, so positions stay aligned with cardList, which HomeListAdapter refills
 * in place before notifying.
 */
package com.mivaro.health.bounddevice;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.event.EventBus;
import com.mivaro.health.R;
import com.mivaro.health.bean.hometab.HomeBodyIndexItemBean;
import com.mivaro.health.bean.hometab.sport.HomeSportsInfoItemBean;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService;
import com.mivaro.health.commonlib.utils.DeviceUtils;
import com.mivaro.health.commonlib.utils.StatisticsReporter;
import com.mivaro.health.constants.HomeConstants;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.syncdata.health.BodyFatWeighSyncTask;
import com.mivaro.health.ui.healthtrend.HealthTrendActivity;
import com.mivaro.health.ui.healthtrend.SportsTrendActivity;
import com.mivaro.health.ui.homeadjust.bean.CardBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HomeCardAdapter extends RecyclerView.Adapter {
    public static final String TAG = "b";
    private Context context = null;
    /**
     * Loaded once from resources. Indices 0 to 3 are matched against sports card titles and 4 to 6
     * against body-index titles, so the array needs at least seven entries in the order these
     * branches expect.
     */
    private String[] categoryNames;//首页卡片数据name

    /**
     * Kept by reference from the constructor. HomeListAdapter clears and refills this same list
     * and then calls notifyDataSetChanged, so its contents can change between binds.
     */
    private List<CardBean> cardList = null;
    /**
     * Formats each card's last record time as year/month/day hour:minute with a fixed Chinese
     * locale, whatever the device locale is.
     */
    private SimpleDateFormat dateFormat;

    public HomeCardAdapter(Context context, List<CardBean> cardList) {
        this.context = context;
        this.cardList = cardList;
        categoryNames = this.context.getResources().getStringArray(R.array.app_data_category_name_list);
        dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);
    }

    /**
     * The viewType is the card's own getCardType() as returned by getItemViewType: 2 inflates the
     * body-index card and 1 the sports card. Any other type gets null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.body_index_item, parent, false);
            return new BodyIndexViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.sports_info_item, parent, false);
            return new SportsInfoViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only the two known bean classes are bound. Any other CardBean returns early and leaves
        // the recycled holder showing whatever it showed before.
        if (!(cardList.get(position) instanceof HomeBodyIndexItemBean) && !(cardList.get(position) instanceof HomeSportsInfoItemBean)) {
            return;
        }
        final int layoutType = getItemViewType(position);

        if (layoutType == 1) {
            HomeSportsInfoItemBean sportsInfoItemBean = (HomeSportsInfoItemBean) cardList.get(position);
            if (sportsInfoItemBean == null) {
                return;
            }

            SportsInfoViewHolder sportsInfoViewHolder = (SportsInfoViewHolder) holder;
            // The inner layout is hidden here, and setItemVisibility at the end of the branch also
            // collapses the whole itemView, so a closed card takes no space in the list.
            if (sportsInfoItemBean.isCardClose()) {
                sportsInfoViewHolder.layout.setVisibility(View.GONE);
            } else {
                sportsInfoViewHolder.layout.setVisibility(View.VISIBLE);
            }
            // The title comes from the name map, not the raw card name, and every later category
            // check compares this title string. A key missing from the map gives null, which
            // matches no category.
            String cardName = HomeConstants.mHomeCardNameMap.get(sportsInfoItemBean.getCard_name());
            sportsInfoViewHolder.titleView.setText(cardName);
            final Date beginTime = sportsInfoItemBean.getBeginTime();
            // Without a start time, the time line shows the empty tip with the card title put in
            // through String.format, and the itemView tag set below becomes null.
            if (beginTime == null) {
                String emptyTip = context.getResources().getString(R.string.str_latest_home_sports_info_empty_tip);
                sportsInfoViewHolder.timeView.setText(String.format(emptyTip, cardName));
            } else {
                sportsInfoViewHolder.timeView.setText(dateFormat.format(beginTime));
            }

            String emptyTip = context.getResources().getString(R.string.str_home_health_info_empty_value);
            String distanceValue = sportsInfoItemBean.getDistance();
            // The empty-value text also works as a sentinel: a value equal to it is treated the
            // same as a missing or empty one.
            if (distanceValue == null || distanceValue.isEmpty() || TextUtils.equals(distanceValue, emptyTip)) {
                sportsInfoViewHolder.distanceView.setText(emptyTip);
            } else {
                SpannableString sports_distance;
                // Sports type 5 uses the total-height format and every other type uses the
                // distance format. In both cases the value is parsed with Float.valueOf, and the
                // last two characters of the formatted text are drawn at 12dp.
                if (sportsInfoItemBean.getSportsType() == 5) {
                    String totalHeight = context.getString(R.string.str_home_health_info_sports_hiking_total_height, Float.valueOf(distanceValue));
                    sports_distance = new SpannableString(totalHeight);
                    sports_distance.setSpan(new AbsoluteSizeSpan(12, true), totalHeight.length() - 2, totalHeight.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                } else {
                    String distance = context.getString(R.string.str_home_health_info_sports_distance, Float.valueOf(distanceValue));
                    sports_distance = new SpannableString(distance);
                    sports_distance.setSpan(new AbsoluteSizeSpan(12, true), distance.length() - 2, distance.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                sportsInfoViewHolder.distanceView.setText(sports_distance);
            }
            int sportsTotalTime = sportsInfoItemBean.getSportsTotalTime();
            // A total of zero seconds counts as no data and shows the empty tip.
            if (sportsTotalTime == 0) {
                sportsInfoViewHolder.timeValueView.setText(emptyTip);
            } else {
                SpannableString totalTime;
                // Under an hour the duration is shown as minutes and seconds. For example, 1865 s
                // gives 1865 / 60 = 31 min and 1865 % 60 = 5 s. The first two characters, and the
                // unit texts found by indexOf, are shrunk to 10dp; the minute-unit span covers
                // three characters and the second-unit span one.
                if (sportsTotalTime < 3600) {
                    int minute = sportsTotalTime / 60;
                    int second = sportsTotalTime % 60;
                    String time = context.getString(R.string.str_home_health_info_sports_time_format_minute_second,
                            minute,
                            second);
                    totalTime = new SpannableString(time);
                    totalTime.setSpan(new AbsoluteSizeSpan(10, true), 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                    int min = time.indexOf(context.getString(R.string.chartlib_str_min_unit));
                    totalTime.setSpan(new AbsoluteSizeSpan(10, true), min, min + 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                    int sec = time.indexOf(context.getString(R.string.chartlib_str_second_unit));
                    totalTime.setSpan(new AbsoluteSizeSpan(10, true), sec, sec + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                } else {
                    // From an hour up, seconds are split into hours and remaining minutes, and
                    // leftover seconds are dropped. For example, 7265 s gives 7265 / 3600 = 2 h
                    // and (7265 % 3600) / 60 = 1 min.
                    int hour = sportsTotalTime / 3600;
                    int min = (sportsTotalTime % 3600) / 60;
                    String time = context.getString(R.string.str_home_health_info_sports_time_format_hour_minute,
                            hour,
                            min);
                    totalTime = new SpannableString(time);
                    totalTime.setSpan(new AbsoluteSizeSpan(10, true), 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                    int h = time.indexOf(context.getString(R.string.chartlib_str_hour_unit));
                    totalTime.setSpan(new AbsoluteSizeSpan(10, true), h, h + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                    int m = time.indexOf(context.getString(R.string.chartlib_str_min_unit));
                    totalTime.setSpan(new AbsoluteSizeSpan(10, true), m, m + 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                sportsInfoViewHolder.timeValueView.setText(totalTime);
            }
            // Stores the start time on the row view, or null when the card has none.
            holder.itemView.setTag(beginTime);
            // The background depends only on the resolved title. A title that matches none of
            // entries 0 to 3 keeps the background the recycled view already had.
            bindSportsBackground(sportsInfoViewHolder, cardName);
            sportsInfoViewHolder.setItemVisibility(!sportsInfoItemBean.isCardClose());
        }

        if (layoutType == 2) {
            HomeBodyIndexItemBean bodyIndexItemBean = (HomeBodyIndexItemBean) cardList.get(position);
            if (bodyIndexItemBean == null) {
                return;
            }
            // Same flow as the sports branch: collapse state, title from the name map, time line,
            // value, trend, background, then row visibility.
            BodyIndexViewHolder bodyIndexViewHolder = (BodyIndexViewHolder) holder;
            if (bodyIndexItemBean.isCardClose()) {
                bodyIndexViewHolder.layout.setVisibility(View.GONE);
            } else {
                bodyIndexViewHolder.layout.setVisibility(View.VISIBLE);
            }
            String cardName = HomeConstants.mHomeCardNameMap.get(bodyIndexItemBean.getCard_name());
            bodyIndexViewHolder.titleView.setText(cardName);

            Date time = bodyIndexItemBean.getTime();
            if (time == null) {
                String emptyTip = context.getResources().getString(R.string.str_latest_home_health_info_empty_tip);
                bodyIndexViewHolder.timeView.setText(String.format(emptyTip, cardName));
            } else {
                bodyIndexViewHolder.timeView.setText(dateFormat.format(time));
            }

            String emptyTip = context.getResources().getString(R.string.str_home_health_info_empty_value);
            String valueText = bodyIndexItemBean.getValue();
            if (valueText == null || valueText.isEmpty() || emptyTip.equals(valueText)) {
                bodyIndexViewHolder.valueView.setText(emptyTip);
            } else {
                SpannableString span = null;
                String value = bodyIndexItemBean.getValue();
                // Weight titles use the kg format and shrink the last two characters to 12dp. Fat
                // and muscle titles use the percent format and shrink only the last character. The
                // raw value string is inserted without parsing.
                if (categoryNames[4].equals(cardName)) {// 体重kg
                    String weight = context.getString(R.string.str_home_health_info_body_index_format_kg, value);
                    span = new SpannableString(weight);
                    span.setSpan(new AbsoluteSizeSpan(12, true), weight.length() - 2, weight.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                } else if (categoryNames[5].equals(cardName) || categoryNames[6].equals(cardName)) {//脂肪率%,肌肉率%
                    String fat = context.getString(R.string.str_home_health_info_body_index_format_percent, value);
                    span = new SpannableString(fat);
                    span.setSpan(new AbsoluteSizeSpan(12, true), fat.length() - 1, fat.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                }
                bodyIndexViewHolder.valueView.setText(span);
            }

            String trendValue = bodyIndexItemBean.getTrendValue();
            if (trendValue == null || trendValue.isEmpty() || emptyTip.equals(trendValue)) {
                bodyIndexViewHolder.trendView.setText(emptyTip);
                bodyIndexViewHolder.trendIcon.setVisibility(View.INVISIBLE);
            } else {
                try {
                    // The trend string must parse as a float. A parse failure lands in the catch
                    // below, which shows the empty tip and hides the arrow.
                    float trend = Float.parseFloat(trendValue);
                    // The sign format is applied first, and its result is then put into the unit
                    // format; the unit characters at the end are shrunk to 10dp.
                    String fTrend = String.format(context.getString(R.string.str_home_health_info_body_index_sign_format), trend);
                    SpannableString span = null;
                    if (categoryNames[4].equals(cardName)) {
                        String weight = context.getString(R.string.str_home_health_info_body_index_trend_format_kg, fTrend);
                        span = new SpannableString(weight);
                        span.setSpan(new AbsoluteSizeSpan(10, true), weight.length() - 2, weight.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                    } else if (categoryNames[5].equals(cardName) || categoryNames[6].equals(cardName)) {
                        String fat = context.getString(R.string.str_home_health_info_body_index_trend_format_percent, fTrend);
                        span = new SpannableString(fat);
                        span.setSpan(new AbsoluteSizeSpan(10, true), fat.length() - 1, fat.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                    }
                    bodyIndexViewHolder.trendView.setText(span);

                    // The arrow reflects only the sign of the trend: zero hides it, a negative
                    // value shows the down icon and a positive value the up icon. For example,
                    // -0.4 gives the down arrow.
                    if (trend == 0) {
                        bodyIndexViewHolder.trendIcon.setVisibility(View.INVISIBLE);
                    } else {
                        bodyIndexViewHolder.trendIcon.setVisibility(View.VISIBLE);
                        int arrowResID;
                        if (trend < 0) {
                            arrowResID = R.drawable.icon_down;
                        } else {
                            arrowResID = R.drawable.icon_up;
                        }
                        bodyIndexViewHolder.trendIcon.setImageResource(arrowResID);
                    }
                } catch (Exception e) {
                    bodyIndexViewHolder.trendView.setText(emptyTip);
                    bodyIndexViewHolder.trendIcon.setVisibility(View.INVISIBLE);
                    e.printStackTrace();
                }
            }
            bindBodyBackground(bodyIndexViewHolder, cardName);
            bodyIndexViewHolder.setItemVisibility(!bodyIndexItemBean.isCardClose());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so no bind runs.
        return cardList == null ? 0 : cardList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the type from the bean itself, so the values 1 and 2 returned here must agree with
        // onCreateViewHolder and onBindViewHolder. With a null or empty list it falls back to the
        // default type.
        if (cardList != null && !cardList.isEmpty()) {
            return cardList.get(position).getCardType();
        }
        return super.getItemViewType(position);
    }

    /**
     * 绑定运动数据的背景
     */
    private void bindSportsBackground(SportsInfoViewHolder sportsInfoViewHolder, String cardName) {
        // The checks are independent ifs. If category names were duplicated, the last match would
        // win.
        if (categoryNames[0].equals(cardName)) {//   跑步
            sportsInfoViewHolder.layout.setBackgroundResource(R.drawable.bg_home_running);
        }
        if (categoryNames[1].equals(cardName)) {//   快走
            sportsInfoViewHolder.layout.setBackgroundResource(R.drawable.bg_home_walking);
        }
        if (categoryNames[2].equals(cardName)) {//骑行
            sportsInfoViewHolder.layout.setBackgroundResource(R.drawable.btn_home_cycling);
        }
        if (categoryNames[3].equals(cardName)) {//登山
            sportsInfoViewHolder.layout.setBackgroundResource(R.drawable.btn_home_hiking);
        }
    }

    /**
     * 绑定身体数据的背景
     */
    private void bindBodyBackground(BodyIndexViewHolder bodyIndexViewHolder, String cardName) {
        // Indices 4 to 6 here must line up with the value formats in onBindViewHolder and with the
        // data types in the body holder's onClick.
        if (categoryNames[4].equals(cardName)) {// 体重kg
            bodyIndexViewHolder.layout.setBackgroundResource(R.drawable.bg_home_weight);
        }
        if (categoryNames[5].equals(cardName)) {//脂肪率%
            bodyIndexViewHolder.layout.setBackgroundResource(R.drawable.bg_home_fat);
        }
        if (categoryNames[6].equals(cardName)) {//肌肉率%
            bodyIndexViewHolder.layout.setBackgroundResource(R.drawable.bg_home_muscle);
        }
    }

    /**
     * 首页健康数据埋点
     */
    private void reportDataClick(String title) {
        // Sends one click event under the home-tab page, with the tapped card's title as the
        // data_name extra.
        Map<String, String> map = new HashMap<>();
        map.put("data_name", title);
        StatisticsReporter.reportClickLogWithExt(context, context.getString(R.string.visit_home_tab),
                context.getString(R.string.click_home_data), map);
    }

    /**
     * Holds the views of one body-index card. A tap on its inner layout opens the health trend
     * screen for that card's category.
     */
    class BodyIndexViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout layout = null;

        public TextView titleView = null;
        public TextView timeView = null;
        public TextView valueView = null;//当前日期的大数据，比如体重值

        public TextView trendView = null;//变化趋势值
        public ImageView trendIcon = null;//变化趋势图标

        public BodyIndexViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.ll_body_index_item_layout);

            titleView = (TextView) itemView.findViewById(R.id.tv_body_index_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_body_index_time);
            valueView = (TextView) itemView.findViewById(R.id.tv_body_index_value);

            trendView = (TextView) itemView.findViewById(R.id.tv_trend_value);
            trendIcon = (ImageView) itemView.findViewById(R.id.iv_trend_icon_img);

            // Only the inner layout listens for clicks, so a tap anywhere else on the row does
            // nothing.
            layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // getAdapterPosition returns -1 (NO_POSITION) while the item is being removed or has
            // not been laid out yet, so those taps are ignored.
            if (position != -1) {
                // The cast expects the card at this position to still be a body-index bean when
                // the tap arrives.
                HomeBodyIndexItemBean infoItemBean = (HomeBodyIndexItemBean) cardList.get(position);
                String cardTitle = titleView.getText().toString().trim();
                UserService userService = (UserService) ServiceLocator.getService("user");
                String goalWeight = userService.getHealthGoal().getTargetWeight();
                Intent intent = new Intent(context, HealthTrendActivity.class);
                // The data type is chosen from the visible title: 0 for weight and also for any
                // unmatched title, 1 for fat rate, and 2 for muscle rate.
                int dataType = 0;
                if (categoryNames[4].equals(cardTitle)) {//体重
                    dataType = 0;
                }
                if (categoryNames[5].equals(cardTitle)) {//脂肪率
                    dataType = 1;
                }
                if (categoryNames[6].equals(cardTitle)) {//肌肉率
                    dataType = 2;
                }
                intent.putExtra("target_weight_extra", goalWeight);
                intent.putExtra("data_type", dataType);
                SmartDeviceInfo deviceInfo = infoItemBean.getSmartDeviceInfo();
                // A card without device info sends an empty device name instead of null.
                intent.putExtra("device_name", deviceInfo != null ? deviceInfo.getDeviceName() : "");
                intent.putExtra("owner_id", infoItemBean.getOwnerId());
                //通过DEVICE_ID的值获取对应的表数据
                intent.putExtra("device_id", BodyFatWeighSyncTask.allType);
                context.startActivity(intent);
                reportDataClick(cardTitle);
            }
        }

        /**
         * Collapses the row by hiding it and setting its RecyclerView layout params to zero width
         * and height. Showing it restores full width and wrapped height. setLayoutParams is needed
         * so the new size takes effect on the next layout pass.
         */
        public void setItemVisibility(boolean isVisible) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (isVisible) {
                params.width = RecyclerView.LayoutParams.MATCH_PARENT;
                params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                params.width = 0;
                params.height = 0;
            }
            itemView.setLayoutParams(params);
        }
    }

    /**
     * Holds the views of one sports card. A tap opens the sports trend screen with the sport
     * chosen from the card title.
     */
    class SportsInfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout layout = null;

        public TextView titleView = null;
        public TextView timeView = null;

        public TextView distanceView = null;//距离值
        public TextView timeValueView = null;//运动总时长

        public SportsInfoViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.ll_sports_info_item_layout);

            titleView = (TextView) itemView.findViewById(R.id.tv_sports_info_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_sports_info_time);
            distanceView = (TextView) itemView.findViewById(R.id.tv_sports_distance_value);
            timeValueView = (TextView) itemView.findViewById(R.id.tv_sports_time_value);

            layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position != -1) {
                String cardTitle = titleView.getText().toString().trim();
                UserService userService = (UserService) ServiceLocator.getService("user");
                // The user's target duration from the health goal goes to the trend screen along
                // with the device id.
                int goalTime = userService.getHealthGoal().getTargetDuration();
                Intent intent = new Intent(context, SportsTrendActivity.class);
                intent.putExtra("sports_device_id", DeviceUtils.getSportsDeviceId(context));
                intent.putExtra("sports_target_time", goalTime);
                // Each recognised title sets sports_type (1, 2, 4 or 5) and the trend header
                // title. An unmatched title leaves both extras unset.
                if (categoryNames[0].equals(cardTitle)) {//跑步
                    intent.putExtra("sports_type", 1);
                    String title = context.getResources().getString(R.string.str_home_health_info_sports_running_trend);
                    intent.putExtra("trend_view_head_title", title);
                }
                if (categoryNames[1].equals(cardTitle)) {//快走
                    intent.putExtra("sports_type", 2);
                    String title = context.getResources().getString(R.string.str_home_health_info_sports_fastwalking_trend);
                    intent.putExtra("trend_view_head_title", title);
                }
                if (categoryNames[2].equals(cardTitle)) {//骑行
                    intent.putExtra("sports_type", 4);
                    String title = context.getResources().getString(R.string.str_home_health_info_sports_cycling_trend);
                    intent.putExtra("trend_view_head_title", title);

                }
                if (categoryNames[3].equals(cardTitle)) {//登山
                    intent.putExtra("sports_type", 5);
                    String title = context.getResources().getString(R.string.str_home_health_info_sports_hiking_trend);
                    intent.putExtra("trend_view_head_title", title);
                }

                //有数据则直接打开趋势页，无数据则通过EventBus发出
                Object obj = v.getTag();
                if (obj == null) {
                    EventBus.getDefault().post(intent);
                } else {
                    context.startActivity(intent);
                }
                reportDataClick(cardTitle);
            }
        }

        /**
         * Same collapse logic as the body-index holder: GONE plus zero-size layout params, or full
         * width and wrapped height when shown.
         */
        public void setItemVisibility(boolean isVisible) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (isVisible) {
                params.width = RecyclerView.LayoutParams.MATCH_PARENT;
                params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                params.width = 0;
                params.height = 0;
            }
            itemView.setLayoutParams(params);
        }
    }
}
