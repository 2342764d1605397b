/*
 * Renders one module as a card with a title, a subtitle, an optional "more" link and up to six
 * tiles, each showing a rounded icon and a title. Construction inflates the card layout, looks up
 * every child view and sets each tile's icon size and margins once. setData first hides all six
 * tiles, then fills and shows one tile per element of the module's resource list, in list order;
 * elements past the sixth get no tile. Tile clicks and "more" clicks go to the listener from
 * setSquareItemOnClickListener. The listener is read at click time, so it can be set before or
 * after setData.
 */
package cn.mivaro.health.music.view;

import android.content.Context;
import android.text.TextUtils;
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

public class SquareCardView extends RelativeLayout {

    private Context context;
    private TextView titleView, moreView;
    private TextView subtitleView;
    private ImageView moreIcon;
    /**
     * Slot N (0 to 5) shows element N of the module's resource list; the icon and title fields use
     * the same numbering.
     */
    private RelativeLayout item0Layout, item1Layout, item2Layout, item3Layout, item4Layout, item5Layout;
    private ImageView item0Icon, item1Icon, item2Icon, item3Icon, item4Icon, item5Icon;
    private TextView item0Title, item1Title, item2Title, item3Title, item4Title, item5Title;

    private String moduleId;
    private String moreModuleId;
    private Module module;
    private OnSquareItemClickListener listener;

    /**
     * Shared by the more icon and the more text. moreModuleId is only assigned in setData when the
     * module has more text, so before the first such call it is null.
     */
    private View.OnClickListener moreClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            if (listener != null){
                listener.onMoreClick(moreModuleId);
            }
        }
    };

    public SquareCardView(Context context) {
        super(context);
        setContext(context);
    }

    /**
     * The context must be stored before initViews, because the margin and size helpers use it for
     * dp-to-pixel conversion.
     */
    private void setContext(final Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflates into this view itself, so every findViewById below must run after this call.
        inflate(context, R.layout.card_square, this);
        titleView = (TextView) findViewById(R.id.tv_title);
        moreView = (TextView) findViewById(R.id.tv_more);
        moreIcon = (ImageView) findViewById(R.id.iv_more);
        subtitleView = (TextView) findViewById(R.id.tv_subtitle);
        item0Layout = (RelativeLayout) findViewById(R.id.rl_item0);
        item0Icon = (ImageView) findViewById(R.id.iv_item0);
        item0Title = (TextView) findViewById(R.id.tv_item0);
        item1Layout = (RelativeLayout) findViewById(R.id.rl_item1);
        item1Icon = (ImageView) findViewById(R.id.iv_item1);
        item1Title = (TextView) findViewById(R.id.tv_item1);
        item2Layout = (RelativeLayout) findViewById(R.id.rl_item2);
        item2Icon = (ImageView) findViewById(R.id.iv_item2);
        item2Title = (TextView) findViewById(R.id.tv_item2);
        item3Layout = (RelativeLayout) findViewById(R.id.rl_item3);
        item3Icon = (ImageView) findViewById(R.id.iv_item3);
        item3Title = (TextView) findViewById(R.id.tv_item3);
        item4Layout = (RelativeLayout) findViewById(R.id.rl_item4);
        item4Icon = (ImageView) findViewById(R.id.iv_item4);
        item4Title = (TextView) findViewById(R.id.tv_item4);
        item5Layout = (RelativeLayout) findViewById(R.id.rl_item5);
        item5Icon = (ImageView) findViewById(R.id.iv_item5);
        item5Title = (TextView) findViewById(R.id.tv_item5);

        // Gives every icon the same square size, set in code rather than taken from the layout.
        applyIconSize(item0Icon);
        applyIconSize(item1Icon);
        applyIconSize(item2Icon);
        applyIconSize(item3Icon);
        applyIconSize(item4Icon);
        applyIconSize(item5Icon);
        // Slots 0 and 3 get a 16dp leading margin, and slots 3 to 5 get a 20dp top margin. All six
        // get 8dp on the trailing side, so slots 0-2 and 3-5 are spaced as two rows of three.
        applyFirstItemMargin(item0Layout);
        applyEdgeItemMargin(item1Layout);
        applyEdgeItemMargin(item2Layout);
        applyLeadingItemMargin(item3Layout);
        applyItemMargin(item4Layout);
        applyItemMargin(item5Layout);

        moreIcon.setOnClickListener(moreClickListener);
        moreView.setOnClickListener(moreClickListener);
    }

    /**
     * Changes the existing LayoutParams in place without reassigning them, so the margins apply at
     * the next layout pass. The cast assumes the item sits directly in a RelativeLayout.
     */
    private void applyItemMargin(RelativeLayout item) {
        if (item == null) return;
        int edge = DensityUtils.dpToPx(context,8.0F);
        int top = DensityUtils.dpToPx(context,20.0F);
        LayoutParams params = (LayoutParams) item.getLayoutParams();
        params.setMargins(0,top,edge,0);
    }

    /**
     * Same as applyItemMargin, plus the 16dp leading margin used for the first slot of the second
     * row.
     */
    private void applyLeadingItemMargin(RelativeLayout item) {
        if (item == null) return;
        int edge = DensityUtils.dpToPx(context,8.0F);
        int top = DensityUtils.dpToPx(context,20.0F);
        int left = DensityUtils.dpToPx(context,16.0F);
        LayoutParams params = (LayoutParams) item.getLayoutParams();
        params.setMargins(left,top,edge,0);
    }

    /**
     * Leading and trailing margins only, with no top offset, for the first slot of the first row.
     */
    private void applyFirstItemMargin(RelativeLayout item) {
        if (item == null) return;
        int edge = DensityUtils.dpToPx(context,8.0F);
        int left = DensityUtils.dpToPx(context,16.0F);
        LayoutParams params = (LayoutParams) item.getLayoutParams();
        params.setMargins(left,0,edge,0);
    }

    /**
     * Trailing margin only, for the remaining slots of the first row.
     */
    private void applyEdgeItemMargin(RelativeLayout item) {
        if (item == null) return;
        int edge = DensityUtils.dpToPx(context,8.0F);
        LayoutParams params = (LayoutParams) item.getLayoutParams();
        params.setMargins(0,0,edge,0);
    }

    private void applyIconSize(ImageView icon) {
        if (icon == null) return;
        // Width and height both get the 109dp value, so each icon is square.
        int realSize = DensityUtils.dpToPx(context,109.0F);
        ViewGroup.LayoutParams params = icon.getLayoutParams();
        params.width = realSize;
        params.height = realSize;
    }

    /**
     * Expects a non-null module with a non-null resource list. It can be called again with new
     * data, because every slot is hidden and its click listener replaced on each call.
     */
    public void setData(Module data){
        module = data;
        moduleId = String.valueOf(module.getModuleId());

        if (titleView != null){
            titleView.setText(module.getTitle());
        }
        if (subtitleView != null){
            subtitleView.setText(module.getSubTitle());
        }

        if (!TextUtils.isEmpty(module.getMoreText())){
            moreView.setVisibility(VISIBLE);
            moreView.setText(module.getMoreText());
            // A more-module id of zero or less falls back to the module's own id. For example,
            // moreModuleId 0 with moduleId 42 gives "42", while moreModuleId 17 gives "17".
            int mid = module.getMoreModuleId();
            moreModuleId = String.valueOf(mid > 0 ? mid : module.getModuleId());
        } else {
            moreView.setVisibility(GONE);
        }

        // Hiding all slots first makes sure that a list shorter than the previous one leaves no
        // stale tiles visible.
        item0Layout.setVisibility(GONE);
        item1Layout.setVisibility(GONE);
        item2Layout.setVisibility(GONE);
        item3Layout.setVisibility(GONE);
        item4Layout.setVisibility(GONE);
        item5Layout.setVisibility(GONE);

        List<Element> list = module.getRes();
        // For indices 6 and up, all three slot references stay null, so those elements are
        // skipped.
        for (int i = 0; i < list.size(); i++) {
            final Element element = list.get(i);
            TextView elementTitle = null;
            ImageView elementIcon = null;
            RelativeLayout item = null;

            if (i == 0){
                elementTitle = item0Title;
                elementIcon = item0Icon;
                item = item0Layout;
            } else if(i == 1){
                elementTitle = item1Title;
                elementIcon = item1Icon;
                item = item1Layout;
            } else if (i == 2){
                elementTitle = item2Title;
                elementIcon = item2Icon;
                item = item2Layout;
            } else if (i == 3){
                elementTitle = item3Title;
                elementIcon = item3Icon;
                item = item3Layout;
            } else if (i == 4){
                elementTitle = item4Title;
                elementIcon = item4Icon;
                item = item4Layout;
            } else if (i == 5){
                elementTitle = item5Title;
                elementIcon = item5Icon;
                item = item5Layout;
            }

            // An empty title clears the slot's text.
            if (elementTitle != null){
                elementTitle.setText(element.getResTitle());
            }
            if (elementIcon != null){
                // Passes the default_img drawable and the element's icon to the shared image
                // loader, which loads a rounded image into the slot's icon.
                ImageLoaderUtil.getInstance().loadRoundedImage(context,R.drawable.default_img, element.getIcon(),elementIcon);
            }

            if (item != null){
                item.setVisibility(VISIBLE);
                // Each call installs a fresh listener bound to this element, so a click always
                // acts on the element currently shown in the slot.
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener == null){
                            return;
                        }
                        // only actId 1 (command with title) and 0 (plain command) are handled
                        int actId = element.getActId();
                        if (actId == 1) {
                            listener.onActionWithTitle(element.getActCmd(), element.getResTitle());
                        } else if (actId == 0) {
                            listener.onAction(element.getActCmd());
                        }
                    }
                });
            }
        }
    }

    /**
     * Passing null makes tile and more clicks do nothing, because both handlers check for null
     * before calling back.
     */
    public void setSquareItemOnClickListener(OnSquareItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Tile clicks call onAction or onActionWithTitle with the element's command, depending on its
     * actId. onMoreClick receives the resolved more-module id as a string.
     */
    public interface OnSquareItemClickListener{
        void onAction(String action);
        void onActionWithTitle(String action, String title);
        void onMoreClick(String moduleId);
    }
}
