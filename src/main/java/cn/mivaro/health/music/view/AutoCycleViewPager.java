/*
 * A banner carousel made of a ViewPager, an indicator and a WeakHandler-driven timer. setData
 * supplies a Module whose elements feed an adapter that reports an effectively endless page count.
 * Each page selection maps the raw position modulo the element count onto the indicator and queues
 * message 1 to move to the next position after cycleInterval. onMessageReceived performs that
 * scroll, which fires onPageSelected again and keeps the cycle going. Attaching to the window
 * restarts the timer, detaching clears it, and tapping a page dispatches on the element's actId.
 */
package cn.mivaro.health.music.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.mivaro.health.music.R;

import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.ImageLoaderUtils;
import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.headset.manager.utils.WeakHandler;
import com.mivaro.health.httplib.bean.music.Element;
import com.mivaro.health.httplib.bean.music.Module;
import com.mivaro.smarthome.utils.ToastUtil;

public class AutoCycleViewPager extends RelativeLayout implements ViewPager.OnPageChangeListener, WeakHandler.MessageCallback {

    private Context context;
    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    /**
     * Raw adapter position, which keeps growing. Element indices are derived from it modulo
     * itemCount.
     */
    private int currentPosition = 0;
    private AutoCycleViewPageIndicator indicator;
    private WeakHandler<AutoCycleViewPager> handler;
    /**
     * Delay in milliseconds between automatic page advances.
     */
    private int cycleInterval = 2000;
    /**
     * Cached size of module.getRes(). Zero makes the adapter report no pages.
     */
    private int itemCount = 0;
    private Module module;
    private ItemClickListener itemClickListener;

    public AutoCycleViewPager(Context context) {
        this(context, null);
    }

    public AutoCycleViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoCycleViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Lets child views draw outside this layout's bounds.
        setClipChildren(false);

        inflate(context, R.layout.view_auto_cycle_viewpager, this);
        viewPager = (ViewPager) findViewById(R.id.vp_auto_cycle);
        indicator = (AutoCycleViewPageIndicator) findViewById(R.id.ac_vp);

        handler = new WeakHandler<>(this);
        adapter = new ViewPagerAdapter();

        // Keeps up to 3 pages on each side of the current one alive instead of recreating them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Expects a non-null module with a non-null res list. The indicator is sized before the
     * adapter is notified, and getItemPosition returning POSITION_NONE makes existing pages
     * rebuild with the new data.
     */
    public void setData(Module module) {
        this.module = module;

        itemCount = module.getRes().size();

        indicator.setItemSize(itemCount);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        return;
    }

    @Override
    public void onPageSelected(int position) {
        // Maps the raw position onto an element, e.g. position 7 with 3 elements highlights bar 1.
        indicator.setIndex(position % itemCount);

        currentPosition = position;

        // Clears any pending advance so only one timer runs at a time; a manual swipe therefore
        // restarts the full interval.
        handler.removeMessages(1);
        Message message = handler.obtainMessage();
        message.what = 1;
        // arg1 carries the target position, read back in onMessageReceived.
        message.arg1 = currentPosition + 1;

        handler.sendMessageDelayed(message, cycleInterval);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Returns 0 while there is no data so the pager shows nothing. Otherwise
            // Integer.MAX_VALUE lets positions keep increasing while the modulo wraps them onto
            // the elements.
            if (itemCount == 0) {
                return itemCount;
            }

            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated without a parent and added to the container by hand, matching the
            // removeView in destroyItem.
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.itemview_auto_cycle_viewpager, null);
            ImageView ivIcon = (ImageView) relativeLayout.findViewById(R.id.iv_item);

            // banner_default is shown as the placeholder while the element's icon loads.
            ImageLoaderUtils.getInstance().loadImage(context,
                    R.drawable.banner_default,
                    module.getRes().get(position % itemCount).getIcon(),
                    ivIcon);


            container.addView(relativeLayout);

            relativeLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener == null) {
                        return;
                    }

                    // The element is looked up at click time from the current module, so it
                    // reflects the latest setData.
                    Element element = module.getRes().get(position % itemCount);
                    String actCmd = element.getActCmd();
                    int actId = element.getActId();

                    // actId 0 passes the command and 1 adds the title, both only when a listener
                    // is set. 2 opens the page after a network check, 3 opens it directly, and any
                    // other value does nothing.
                    if (actId == 0) {
                        itemClickListener.onItemAction(actCmd);
                    } else if (actId == 1) {
                        itemClickListener.onItemActionWithTitle(actCmd, element.getResTitle());
                    } else if (actId == 2) {
                        openBaike(actCmd);
                    } else if (actId == 3) {
                        openWebView(actCmd);
                    }
                }
            });

            return relativeLayout;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Forces every page to be destroyed and recreated on notifyDataSetChanged, so new data
            // always shows.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }


    @Override
    public void onMessageReceived(Message message) {
        if (message.what == 1) {
            int index = message.arg1;

            // Smooth-scrolls to the queued position. The resulting onPageSelected queues the next
            // step, which closes the cycle.
            viewPager.setCurrentItem(index, true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending advances so the carousel stops while off-screen.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (handler == null) {
            return;
        }

        // Resumes only when no advance is already queued, continuing from the page after
        // currentPosition.
        if (!handler.hasMessages(1)) {
            handler.removeMessages(1);
            Message message = handler.obtainMessage(1);

            message.arg1 = currentPosition + 1;
            handler.sendMessageDelayed(message, cycleInterval);
        }
    }

    public interface ItemClickListener {
        void onItemAction(String command);

        void onItemActionWithTitle(String command, String title);
    }

    public void setAutoCycleViewPagerItemOnClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Shows a toast and returns when the network is unavailable. Otherwise it starts the host
     * package's web view activity with the URL in the "url" extra, without the NEW_TASK handling
     * that openWebView adds.
     */
    public void openBaike(String url) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.showToast(context, context.getResources().getString(R.string.msg_network_not_connected), Toast.LENGTH_SHORT);
            return;
        }

        Intent intent = new Intent();
        intent.setComponent(new ComponentName(AppUtils2.getPackageName(), "com.mivaro.health.ui.webview.WebViewCommonActivity"));
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public void openWebView(String url) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(AppUtils2.getPackageName(), "com.mivaro.health.ui.webview.WebViewCommonActivity"));
        intent.putExtra("url", url);

        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }
}
