/*
 * Shows a module as a horizontal list of group titles linked to a horizontal list of cards, where
 * each card holds up to two elements. setData splits each group's elements into columns of two and
 * records where each group's first column lands. Tapping a title scrolls the card list to that
 * group's first column, and scrolling the card list moves the title highlight to the group under
 * its middle. The title click listener, the title binder and the scroll listener share
 * selectedView and currentIndex to track the highlighted title. scrollToSortPosition passes a
 * deferred scroll to the scroll listener through pendingScroll and index.
 */
package cn.mivaro.health.music.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivaro.health.music.R;
import cn.mivaro.health.music.bean.SortItemBean;

import com.mivaro.health.commonlib.DensityUtils;
import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.health.httplib.bean.music.Element;
import com.mivaro.health.httplib.bean.music.Module;

import java.util.ArrayList;
import java.util.List;

public class GangedCardView extends RelativeLayout {

    private Context context;
    private RecyclerView sortRecycler;
    private RecyclerView itemRecycler;
    private SortAdapter sortAdapter;
    private GangedItemAdapter itemAdapter;


    private TextView titleView;
    private TextView subtitleView;
    private OnGangedItemClickListener itemClickListener;
    /**
     * The title view currently drawn as selected; the click and scroll paths clear the view stored
     * here before they highlight another.
     */
    private View selectedView;
    private List<SortItemBean> sortList;
    /**
     * Maps a group index to the position of that group's first column in sortList; for groups of 5
     * and 3 elements it holds 0 to 0 and 1 to 3.
     */
    private SparseIntArray sortPositions;
    private LinearLayoutManager itemLayoutManager;
    private LinearLayoutManager sortLayoutManager;

    /**
     * Set when the tapped group's first column was past the right end of the visible range; the
     * next onScrolled call clears it and finishes aligning column index.
     */
    private boolean pendingScroll;
    /**
     * Column in sortList picked by the last title tap; onScrolled reads it while pendingScroll is
     * set.
     */
    private int index;

    /**
     * 点击事件处理
     */
    private final View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (selectedView != null) {
                selectedView.setSelected(false);
            }
            v.setSelected(true);
            selectedView = v;
            // The tag is the adapter position that SortViewHolder.bind stored, which is also the
            // group index used as a key in sortPositions.
            int position = (int) v.getTag();
            Log.d("GangedView", "position = " + position);
            scrollToSortPosition(position);
        }
    };

    /**
     * Group whose title should be highlighted; SortViewHolder.bind compares against it, so a title
     * that is rebound after recycling gets its highlight back. Field initializers run before the
     * constructor body, so it is 0 when the first titles bind.
     */
    private int currentIndex = 0;
    private boolean reversing = false;//记录是否往回移动。
    /**
     * Middle column at the last moment it matched a group's first column; onScrolled compares the
     * new middle against it to tell whether the view moved back into the previous group.
     */
    private int lastMiddlePosition;

    public GangedCardView(Context context) {
        super(context);
        initContext(context);
    }

    private int lastTouchY;
    private int lastTouchX;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Raw screen coordinates keep the deltas independent of this view's own position while its
        // children scroll.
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
                // A drag that has moved more sideways than up or down since ACTION_DOWN asks the
                // parent not to intercept, so the inner lists keep the gesture; for example 30 px
                // right and 10 px down counts as sideways. Otherwise interception is handed back
                // to the parent.
                if (Math.abs(xDiff) > Math.abs(deltaY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        // The default ViewGroup result is returned, so this override only changes what the parent
        // may do.
        return super.onInterceptTouchEvent(ev);
    }

    private void initContext(Context context) {
        this.context = context;
        initViews();
    }

    /**
     * 初始化布局
     */
    private void initViews() {

        // Inflating with this view as root makes the ids found below children of this card.
        View.inflate(context, R.layout.recycleview_ganged, this);

        sortRecycler = findViewById(R.id.rv_sort);
        itemRecycler = findViewById(R.id.rv_item);
        titleView = findViewById(R.id.tv_title);
        subtitleView = findViewById(R.id.tv_subtitle);
        sortLayoutManager = new LinearLayoutManager(context);
        sortLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        sortRecycler.setLayoutManager(sortLayoutManager);

        itemLayoutManager = new LinearLayoutManager(context);
        itemLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemRecycler.setLayoutManager(itemLayoutManager);

        sortAdapter = new SortAdapter();
        // Gives the first title a leading margin and every title a trailing gap.
        sortRecycler.addItemDecoration(new MusicPaddingDecoration(context));
        sortRecycler.setAdapter(sortAdapter);
        itemAdapter = new GangedItemAdapter();
        itemRecycler.setAdapter(itemAdapter);

        itemRecycler.addItemDecoration(new RightSpaceDecoration(context));
        // This listener is what moves the title highlight when the card list is scrolled by hand
        // or by a title tap.
        itemRecycler.addOnScrollListener(new GangedScrollListener());
    }

    public void setData(Module module) {
        if (titleView != null) {
            titleView.setText(module.getTitle());
        }
        if (subtitleView != null) {
            subtitleView.setText(module.getSubTitle());
        }
        // Fresh lists on every call replace the previous module's data; the adapters receive these
        // lists as they are.
        sortList = new ArrayList<>();
        List<String> groupTitleList = new ArrayList<>();
        sortPositions = new SparseIntArray();
        List<Element> res = module.getRes();
        for (int i = 0; i < res.size(); i++) {
            groupTitleList.add(res.get(i).getGroupTitle());

            List<Element> elementList = res.get(i).getRes();
            // Number of two-element columns, rounded up: 5 elements give 3 columns, 4 give 2.
            int rows = elementList.size() % 2 == 0 ? elementList.size() / 2 : elementList.size() / 2 + 1;
            // Recorded before this group's columns are appended, so the value equals the index of
            // its first column.
            sortPositions.put(i, sortList.size());
            for (int j = 0; j < rows; j++) {
                SortItemBean sortItemBean = new SortItemBean();
                // Marks the group's first column so GangedItemHolder.bind shows the divider at the
                // group boundary.
                if (j == 0) {
                    sortItemBean.setFirstGroup(true);
                }
                Log.v("GangedView", "sortItemBean.getIndex = " + sortPositions);
                // Column j holds elements 2j and 2j+1; with 5 elements the third column gets
                // element 4 only, and its second slot stays empty.
                sortItemBean.setSkill0(elementList.get(j * 2));
                if (elementList.size() > (j * 2 + 1)) {
                    sortItemBean.setSkill1(elementList.get(j * 2 + 1));
                }
                sortList.add(sortItemBean);

            }
        }
        // Titles are added in group order, so title position i is the key i in sortPositions.
        sortAdapter.setNames(groupTitleList);
        itemAdapter.setItems(sortList);
    }

    /**
     * 滚动条目列表，使所选分类的首项位于最左侧
     *
     * @param position sort position
     */
    private void scrollToSortPosition(int position) {
        // 单击项滚动算法：
        index = sortPositions.get(position);
        int firstItem = itemLayoutManager.findFirstVisibleItemPosition();
        int lastItem = itemLayoutManager.findLastVisibleItemPosition();
        Log.d("GangedView", "position = " + position + " index = " + index + "firstItem = " + firstItem + "lastItem = " + lastItem);
        if (index <= firstItem) { // 如果目标项的位置小于首项的位置，直接滚动至目标项。
            itemRecycler.scrollToPosition(index);
        } else if (index <= lastItem) { // 如果目标项位置可范围内，则计算出item项的偏移量再滚动。
            // 带移动动画的滚动
            View childAt = itemRecycler.getChildAt(index - firstItem);
            // getChildAt counts only attached children, so index minus firstItem turns the adapter
            // position into a child index: index 6 with firstItem 4 is child 2. That child's left
            // edge is the distance to scroll to bring it to the list's left edge.
            int left = childAt.getLeft();
            Log.d("GangedView", "left = " + left);
            itemRecycler.smoothScrollBy(left, 0);
        } else { // 如果目标项位置已超过末项位置，先快速滚动至目标项，再计算出偏移量滚动至首项。
            itemRecycler.scrollToPosition(index);
            // The target's view only exists after the jump has been laid out, so its offset is
            // measured in the next onScrolled call.
            pendingScroll = true;
        }
    }

    /**
     * The listener is read only when a cell is clicked, so it can be set before or after setData.
     */
    public void setGangedItemOnClickListener(OnGangedItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 项目点击回调
     */
    public interface OnGangedItemClickListener {

        /**
         * 卡片项单击回调
         *
         * @param actCmd 执行命令
         */
        void onItemClick(String actCmd);

        /**
         * 带标题的卡片项单击回调
         *
         * @param actCmd 执行命令
         * @param title  标题
         */
        void onItemClickWithTitle(String actCmd, String title);
    }

    /**
     * One item per column in sortList.
     */
    private class GangedItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<SortItemBean> items;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.recycleview_item, null, false);
            return new GangedItemHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            ((GangedItemHolder) holder).bind(items, position);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }


        /**
         * Keeps the given list itself; notifyDataSetChanged makes the list rebind every visible
         * column.
         */
        public void setItems(List<SortItemBean> list) {
            this.items = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Binds one column: the first element to the left cell and the optional second element to the
     * right cell.
     */
    private class GangedItemHolder extends RecyclerView.ViewHolder {


        private final TextView titleView;
        private final TextView subtitleView;
        private final ImageView leftImage;
        private final ImageView rightImage;
        private final RelativeLayout leftLayout;
        private final RelativeLayout rightLayout;

        private View divider;

        public GangedItemHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_item0);
            subtitleView = itemView.findViewById(R.id.tv_item1);
            leftImage = itemView.findViewById(R.id.iv_item0);
            rightImage = itemView.findViewById(R.id.iv_item1);
            leftLayout = itemView.findViewById(R.id.rl0);
            rightLayout = itemView.findViewById(R.id.rl1);
            divider = itemView.findViewById(R.id.view);
            // Sizes are set in the constructor, before the view is laid out, so the changed params
            // are used at its first layout; cells and images are both 88dp wide.
            setImageSize(leftImage);
            setImageSize(rightImage);
            setLayoutWidth(leftLayout);
            setLayoutWidth(rightLayout);
        }

        private void setLayoutWidth(RelativeLayout rl) {
            if (rl == null) {
                return;
            }
            int size = DensityUtils.dp2px(context, 88.0F);
            ViewGroup.LayoutParams layoutParams = rl.getLayoutParams();
            layoutParams.width = size;
        }

        private void setImageSize(ImageView imageView) {
            if (imageView == null) {
                return;
            }
            int size = DensityUtils.dp2px(context, 88.0F);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = size;
            layoutParams.height = size;
        }

        /**
         * Recycled holders get new click listeners here that capture this position's item,
         * replacing those from an earlier binding.
         */
        public void bind(List<SortItemBean> items, int position) {
            SortItemBean item = items.get(position);
            // Reset first because holders are reused; only a group's first column shows the
            // divider.
            divider.setVisibility(GONE);
            if (item != null && item.isFirstGroup()) {
                divider.setVisibility(VISIBLE);
            }
            if (leftLayout != null) {
                leftLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener == null) {
                            return;
                        }
                        // actId 0 sends just the command, actId 1 also sends the element's title,
                        // and any other value does nothing.
                        Element element = item.getSkill0();
                        String actCmd = element.getActCmd();
                        int actId = element.getActId();
                        if (actId == 0) {
                            itemClickListener.onItemClick(actCmd);
                        } else if (actId == 1) {
                            itemClickListener.onItemClickWithTitle(actCmd, element.getResTitle());
                        }
                    }
                });
            }
            if (rightLayout != null) {
                rightLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener == null) {
                            return;
                        }
                        // Reads the second element; the right cell is hidden below whenever that
                        // element is null.
                        Element element = item.getSkill1();
                        String actCmd = element.getActCmd();
                        int actId = element.getActId();
                        if (actId == 0) {
                            itemClickListener.onItemClick(actCmd);
                        } else if (actId == 1) {
                            itemClickListener.onItemClickWithTitle(actCmd, element.getResTitle());
                        }
                    }
                });
            }
            titleView.setText(item.getSkill0().getResTitle());
            ImageLoaderUtil.getInstance().loadCircleImage(context, R.drawable.default_img,
                    item.getSkill0().getIcon(), leftImage);
            // Hidden first so a holder reused from a full column does not show the previous second
            // element when this column has only one.
            rightLayout.setVisibility(GONE);
            if (item.getSkill1() != null) {
                rightLayout.setVisibility(VISIBLE);
                subtitleView.setText(item.getSkill1().getResTitle());
                ImageLoaderUtil.getInstance().loadCircleImage(context, R.drawable.default_img,
                        item.getSkill1().getIcon(), rightImage);
            }
        }
    }

    /**
     * One item per group title.
     */
    private class SortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<String> names;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.recycleview_sort, null, false);
            return new SortViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((SortViewHolder) holder).bind(names, position);
        }

        @Override
        public int getItemCount() {
            return names == null ? 0 : names.size();
        }

        public void setNames(List<String> groupTitleList) {
            this.names = groupTitleList;
            notifyDataSetChanged();
        }
    }

    private class SortViewHolder extends RecyclerView.ViewHolder {

        private final TextView textView;

        public SortViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_sort);

        }

        public void bind(List<String> names, final int position) {

            String text = names.get(position);

            textView.setText(text);
            // The tag carries this title's position to sortClickListener, which looks up the
            // group's first column with it.
            textView.setTag(position);
            textView.setOnClickListener(sortClickListener);
            Log.v("GangedView", "SortViewHolder position = " + position + " mCurrentIndex = " + currentIndex);

            // Reset on every bind because title views are reused across groups. Restores the
            // highlight when the current group's title is rebound after recycling.
            textView.setSelected(false);
            if (position == currentIndex) {
                selectedView = textView;
                textView.setSelected(true);
            }

        }
    }

    /**
     * 滚动监听器
     */
    private class GangedScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Log.v("GangedView", "onScrollStateChanged");
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            Log.v("GangedView", "onScrolled");
            // Finishes a title tap whose target column was off screen: after the jump it is
            // attached, so its left edge gives the distance to scroll.
            if (pendingScroll) {
                pendingScroll = false;
                Log.d("GangedView", "mItemLinearLayoutManager.findFirstVisibleItemPosition() = " + itemLayoutManager.findFirstVisibleItemPosition() + " index = " + index);
                int size = index - itemLayoutManager.findFirstVisibleItemPosition();
                Log.d("GangedView ---->", String.valueOf(size) + "  rvItem.getChildCount() = " + itemRecycler.getChildCount());
                // 确保下标在当前可见子项范围内
                if (size >= 0 && size < itemRecycler.getChildCount()) {
                    int left = itemRecycler.getChildAt(size).getLeft();
                    Log.d("GangedView left--->", String.valueOf(left));
                    itemRecycler.smoothScrollBy(left, 0);
                }
            }

            int firstItem = itemLayoutManager.findFirstVisibleItemPosition();
            int lastItem = itemLayoutManager.findLastVisibleItemPosition();
            // Column halfway across the visible range: first 4 and last 9 give (9 - 4) / 2 + 4 =
            // 6.
            int middlePosition = (lastItem - firstItem) / 2 + firstItem;
            Log.v("GangedView", "firstItem = " + firstItem + " lastItem = " + lastItem + " middlePosition = " + middlePosition);
            // Matches only when the middle column is exactly some group's first column. The keys
            // were added as 0, 1, 2 and so on in order, so the array index returned is the group
            // index.
            int indexOfValue = sortPositions.indexOfValue(middlePosition);
            Log.v("GangedView", "index = " + indexOfValue);
            if (indexOfValue >= 0) {
                Log.v("GangedView", "reverse 1 = " + reversing);
                // Arms the branch below for the first callback after the middle leaves this
                // group's first column.
                reversing = true;
                currentIndex = indexOfValue;

                lastMiddlePosition = middlePosition;
                // Null when that title is not laid out; the smooth scroll still brings it into
                // view.
                SortViewHolder viewHolder = (SortViewHolder) sortRecycler.findViewHolderForAdapterPosition(currentIndex);
                sortRecycler.smoothScrollToPosition(currentIndex);
                if (null != selectedView) {
                    selectedView.setSelected(false);
                }
                if (viewHolder != null) {
                    viewHolder.textView.setSelected(true);
                    selectedView = viewHolder.textView;
                }
            } else if (reversing) { //很多组左右移动衔接的滚动处理
                // Runs once after the middle leaves a group's first column: if it moved left of
                // that column, the view is now in the previous group, so the highlight steps back
                // one. With groups starting at columns 0 and 3, a middle going from 3 to 2 moves
                // currentIndex from 1 to 0, while going from 3 to 4 keeps it at 1.
                reversing = false;
                Log.v("GangedView", "reverse 2 = " + reversing);
                if (middlePosition < lastMiddlePosition) {
                    currentIndex--;
                    SortViewHolder viewHolder = (SortViewHolder) sortRecycler.findViewHolderForAdapterPosition(currentIndex);
                    sortRecycler.smoothScrollToPosition(currentIndex);
                    if (null != selectedView) {
                        selectedView.setSelected(false);
                    }
                    if (viewHolder != null) {
                        viewHolder.textView.setSelected(true);
                        selectedView = viewHolder.textView;
                    } else {
                        Log.v("GangedView", "notifyItemChanged");
                        // The title is not attached, so it is rebound; SortViewHolder.bind selects
                        // it because its position equals currentIndex.
                        sortAdapter.notifyItemChanged(currentIndex);
                    }

                }
            }
            // Showing the final column highlights the last group even if its first column never
            // reached the middle, as happens when the last group is too short to be centered.
            if (lastItem == sortList.size() - 1) {

                currentIndex = sortPositions.size() - 1;
                Log.v("GangedView", "mCurrentIndex = " + currentIndex);
                SortViewHolder viewHolder = (SortViewHolder) sortRecycler.findViewHolderForAdapterPosition(currentIndex);
                sortRecycler.smoothScrollToPosition(currentIndex);
                if (null != selectedView) {
                    selectedView.setSelected(false);
                }
                if (viewHolder != null) {
                    viewHolder.textView.setSelected(true);
                    selectedView = viewHolder.textView;
                } else {
                    Log.v("GangedView", "notifyItemChanged");
                    sortAdapter.notifyItemChanged(currentIndex);
                }
            }
        }
    }

}
