/*
 * Shows a module as one horizontal row of elements, each with a rounded icon and a title, under
 * the module's title, subtitle and an optional "more" link. setData fills the header and passes
 * the module's elements to the adapter. Item taps and the more link report through
 * OnRankItemClickListener, and an element's actId picks which item callback runs. A touch hook
 * keeps a parent that scrolls vertically from taking sideways drags.
 */
package cn.mivaro.health.music.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivaro.health.music.R;

import com.mivaro.health.commonlib.DensityUtils;
import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.health.httplib.bean.music.Element;
import com.mivaro.health.httplib.bean.music.Module;

import java.util.List;

public class RankCardView extends RelativeLayout {

    private Context context;

    private RecyclerView recyclerView;

    private RankItemAdapter adapter;

    private TextView titleView;
    private TextView moreView;
    private ImageView moreIcon;
    private TextView subtitleView;
    /**
     * Id sent by the more link; setData writes it only when the module has more text.
     */
    private String moreModuleId;
    private Module module;

    private LinearLayoutManager layoutManager;
    private String moduleId;
    private OnRankItemClickListener rankItemClickListener;

    public RankCardView(Context context) {
        super(context);
        initContext(context);
    }

    private void initContext(Context context) {
        this.context = context;
        initViews();
    }

    private int lastTouchY;
    private int lastTouchX;

    /**
     * Same rule as the grouped card: a drag more sideways than vertical since ACTION_DOWN asks the
     * parent not to intercept, for example 40 px left and 5 px up; otherwise the parent may take
     * it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int y = (int) ev.getRawY();
        int x = (int) ev.getRawX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                lastTouchX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY = y - lastTouchY;
                int xDiff = x - lastTouchX;
                if (Math.abs(xDiff) > Math.abs(deltaY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void initViews() {

        View.inflate(context, R.layout.card_recycleview_horizontal_rank, this);

        recyclerView = findViewById(R.id.rv_item);
        titleView = findViewById(R.id.tv_title);
        moreView = findViewById(R.id.tv_more);
        moreIcon = findViewById(R.id.iv_more);
        subtitleView = findViewById(R.id.tv_subtitle);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // Gives the first item a leading margin and every item a trailing gap.
        recyclerView.addItemDecoration(new RankPaddingDecoration(context));
        recyclerView.setLayoutManager(layoutManager);

        adapter = new RankItemAdapter();
        recyclerView.setAdapter(adapter);
        // moreClickListener is declared further down, but instance field initializers run before
        // the constructor body calls initViews, so it is already assigned here.
        moreIcon.setOnClickListener(moreClickListener);
        moreView.setOnClickListener(moreClickListener);
    }

    private android.view.View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (rankItemClickListener != null) {
                rankItemClickListener.onMoreClick(moreModuleId);
            }
        }
    };

    public void setData(Module module) {

        this.module = module;

        moduleId = String.valueOf(module.getModuleId());

        if (titleView != null) {
            titleView.setText(module.getTitle());
        }

        if (subtitleView != null) {
            subtitleView.setText(module.getSubTitle());
        }

        // The more link is shown only when the module supplies text for it.
        if (!TextUtils.isEmpty(module.getMoreText())) {
            moreView.setVisibility(VISIBLE);
            moreView.setText(module.getMoreText());
            int moreModuleId = module.getMoreModuleId();
            // Falls back to the module's own id when no positive more id is given: more id 0 with
            // module id 12 yields "12", while more id 30 yields "30".
            this.moreModuleId = String.valueOf(moreModuleId > 0 ? moreModuleId : module.getModuleId());
        } else {
            moreView.setVisibility(GONE);
        }
        // The adapter keeps the module's element list as it is and rebinds every row.
        adapter.setItems(module.getRes());
    }

    public void setRankItemOnClickListener(OnRankItemClickListener listener) {
        this.rankItemClickListener = listener;
    }

    /**
     * actId 0 leads to onItemClick, actId 1 to onItemClickWithTitle, and the more link or icon to
     * onMoreClick.
     */
    public interface OnRankItemClickListener {

        void onItemClick(String actCmd);

        void onItemClickWithTitle(String actCmd, String title);

        void onMoreClick(String moreId);

    }

    /**
     * 排行 Adapter
     */
    private class RankItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<Element> items;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.card_rv_horizontal_rank_item, null, false);
            return new RankItemHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            ((RankItemHolder) holder).bind(items, position);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }


        public void setItems(List<Element> list) {
            this.items = list;
            notifyDataSetChanged();
        }
    }

    /**
     * 排行ViewHolder
     */
    private class RankItemHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private ImageView iconView;
        private View itemView;

        public RankItemHolder(@NonNull View itemView) {
            super(itemView);

            this.itemView = itemView;

            titleView = itemView.findViewById(R.id.tv_item);
            iconView = itemView.findViewById(R.id.iv_item);
            setImageSize(iconView);

        }

        /**
         * The listener looks up the element when the click happens, from the list and position
         * captured at bind time; actId values other than 0 and 1 do nothing.
         */
        public void bind(final List<Element> elements, final int position) {

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rankItemClickListener == null) {
                        return;
                    }
                    int actId = elements.get(position).getActId();
                    if (actId == 0) {
                        rankItemClickListener.onItemClick(elements.get(position).getActCmd());
                    } else if (actId == 1) {
                        rankItemClickListener.onItemClickWithTitle(elements.get(position).getActCmd(),
                                elements.get(position).getResTitle());
                    }
                }
            });

            Element element = elements.get(position);
            titleView.setText(element.getResTitle());
            // Loads the element's icon as a rounded image, with the placeholder drawable shown
            // until it arrives.
            ImageLoaderUtil.getInstance().loadRoundedImage(context, R.drawable.baike_card_defult, element.getIcon(), iconView);
        }

        /**
         * Makes the icon a 108dp square before the view's first layout.
         */
        private void setImageSize(ImageView iv) {
            if (iv == null) {
                return;
            }
            int size = DensityUtils.dp2px(context, 108.0F);
            ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
            layoutParams.width = size;
            layoutParams.height = size;
        }
    }

}
