/*
 * Renders a music page as a vertical list with one card view per module and a single footer after
 * the last module. The card type comes from the module's style id: 3 gives an AutoCycleViewPager,
 * 4 a GangedCardView, 5 a SquareCardView and 6 a RankCardView. getItemViewType stores a
 * "position/style" key in viewTypeKeys and returns its index. onCreateViewHolder reads the
 * position back out of that key, and the holder builds its view through createItemView, which
 * attaches one of the adapter's shared card listeners. All card clicks are forwarded to the one
 * ItemClickListener set by the host, and each holder fades in when attached and fades out when
 * detached.
 */
package cn.mivaro.health.music.page;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import cn.mivaro.health.music.R;
import cn.mivaro.health.music.view.AutoCycleViewPager;
import cn.mivaro.health.music.view.GangedCardView;
import cn.mivaro.health.music.view.RankCardView;
import cn.mivaro.health.music.view.SquareCardView;

import com.mivaro.health.commonlib.utils.NetworkUtils;
import com.mivaro.health.httplib.bean.music.Module;
import com.mivaro.health.httplib.bean.music.MusicPageDataBean;
import com.mivaro.smarthome.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out one view per page module, then a single footer. Every position and module style pair is its
 * own view type, so a holder is built for one position and never reused for another.
 */
public class MusicPageAdapter extends RecyclerView.Adapter<MusicPageAdapter.ModuleViewHolder> {

    /**
     * Used to build card views, read dimensions and strings, and check connectivity.
     */
    private Context context;
    private MusicPageDataBean pageData;
    /**
     * Null until setPageData runs; getItemCount returns 0 until then, so the other methods that
     * read this list are not reached by RecyclerView while it is null.
     */
    private List<Module> modules;
    /**
     * A view type int is an index into this list, whose entries look like "0/3" or "4/footer".
     * Entries are only appended, so a type number keeps meaning the same key for the life of the
     * adapter.
     */
    private final List<String> viewTypeKeys = new ArrayList<>();

    /**
     * The forwarding listeners below call this without a null check, so it must be set before any
     * card can be clicked.
     */
    private ItemClickListener itemClickListener;

    /**
     * Shared by every fade animator started in applyAnimation, together with the 300 ms duration
     * below.
     */
    private Interpolator interpolator = new LinearInterpolator();
    private int duration = 300;

    /**
     * Carousel clicks. The plain action is forwarded as a more click only after a network check,
     * while the titled action is forwarded as a query click at once.
     */
    private AutoCycleViewPager.ItemClickListener autoCycleListener = new AutoCycleViewPager.ItemClickListener() {
        @Override
        public void onItemAction(String moduleId) {
            // checkNetwork has already shown the offline toast, so the click is simply dropped
            // here.
            if (!checkNetwork()) {
                return;
            }
            itemClickListener.onMoreClick(moduleId);
        }

        @Override
        public void onItemActionWithTitle(String queryText, String queryTitle) {
            itemClickListener.onQueryClick(queryText, queryTitle);
        }
    };

    /**
     * Ganged card item clicks map to onMoreClick and titled clicks map to onQueryClick.
     */
    private GangedCardView.OnGangedItemClickListener gangedListener = new GangedCardView.OnGangedItemClickListener() {
        @Override
        public void onItemClick(String moduleId) {
            itemClickListener.onMoreClick(moduleId);
        }

        @Override
        public void onItemClickWithTitle(String queryText, String queryTitle) {
            itemClickListener.onQueryClick(queryText, queryTitle);
        }
    };

    /**
     * Rank cards have three callbacks. Their more button maps to onModuleClick, which is kept
     * apart from item clicks, and item clicks map to onMoreClick.
     */
    private RankCardView.OnRankItemClickListener rankListener = new RankCardView.OnRankItemClickListener() {

        @Override
        public void onItemClickWithTitle(String queryText, String queryTitle) {
            itemClickListener.onQueryClick(queryText, queryTitle);
        }

        @Override
        public void onItemClick(String moduleId) {
            itemClickListener.onMoreClick(moduleId);
        }

        @Override
        public void onMoreClick(String moduleId) {
            itemClickListener.onModuleClick(moduleId);
        }
    };

    /**
     * Square cards map events the same way as rank cards: titled clicks become query clicks, plain
     * actions become more clicks and the more button becomes a module click.
     */
    private SquareCardView.OnSquareItemClickListener squareListener = new SquareCardView.OnSquareItemClickListener() {
        @Override
        public void onActionWithTitle(String queryText, String queryTitle) {
            itemClickListener.onQueryClick(queryText, queryTitle);
        }

        @Override
        public void onAction(String moduleId) {
            itemClickListener.onMoreClick(moduleId);
        }

        @Override
        public void onMoreClick(String moduleId) {
            itemClickListener.onModuleClick(moduleId);
        }
    };

    public MusicPageAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public ModuleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createModuleViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(ModuleViewHolder moduleViewHolder, int position) {
        bindModuleView(moduleViewHolder, position);
    }

    /**
     * Delegates to playEnterAnimation, which also calls the superclass hook.
     */
    @Override
    public void onViewAttachedToWindow(ModuleViewHolder holder) {
        playEnterAnimation(holder);
    }

    /**
     * Delegates to playExitAnimation, which also calls the superclass hook.
     */
    @Override
    public void onViewDetachedFromWindow(ModuleViewHolder holder) {
        playExitAnimation(holder);
    }

    @NonNull
    public ModuleViewHolder createModuleViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is an index returned by getItemViewType. The text before '/' is the position:
        // for example "2/5" gives substring "2", which parses to 2, and "4/footer" gives 4.
        String key = viewTypeKeys.get(viewType);
        return new ModuleViewHolder(Integer.parseInt(key.substring(0, key.indexOf('/'))));
    }

    /**
     * Uses the position captured when the holder was created. It matches the bound position
     * because view types encode positions. The footer index, equal to modules.size(), has nothing to
     * bind.
     */
    public void bindModuleView(@NonNull ModuleViewHolder holder, int position) {
        View itemView = holder.itemView;
        int currentPosition = holder.position;
        // A position equal to modules.size() is the footer. Its layout params were already set in
        // createItemView.
        if (currentPosition < modules.size()) {
            Module module = modules.get(currentPosition);
            // Style ids other than 3 to 6 match no case, so their plain View from createItemView
            // is left unbound.
            switch (module.getModuleStyleId()) {
                case 3:
                    // The instanceof guards skip binding when the view built for this position is
                    // not the card type the style id expects.
                    if (itemView instanceof AutoCycleViewPager) {
                        AutoCycleViewPager cycleViewPager = (AutoCycleViewPager) itemView;
                        cycleViewPager.setData(module);
                    }
                    break;
                case 4:
                    if (itemView instanceof GangedCardView) {
                        GangedCardView gangedCardView = (GangedCardView) itemView;
                        // Replaces the layout params on every bind. The top margin spaces this
                        // card from the one above it, and ganged cards use the radio spacing
                        // dimension.
                        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                                RecyclerView.LayoutParams.WRAP_CONTENT);
                        lp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.discovery_radio_space);
                        gangedCardView.setLayoutParams(lp);
                        gangedCardView.setData(module);
                    }
                    break;
                case 5:
                    if (itemView instanceof SquareCardView) {
                        SquareCardView squareCardView = (SquareCardView) itemView;
                        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView
                                .LayoutParams.WRAP_CONTENT);
                        // Square and rank cards share the music card spacing dimension.
                        lp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.discovery_music_card_space);
                        squareCardView.setLayoutParams(lp);
                        squareCardView.setData(module);
                    }
                    break;
                case 6:
                    if (itemView instanceof RankCardView) {
                        RankCardView rankCardView = (RankCardView) itemView;
                        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView
                                .LayoutParams.WRAP_CONTENT);
                        lp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.discovery_music_card_space);
                        rankCardView.setLayoutParams(lp);
                        rankCardView.setData(module);
                    }
                    break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A unique type per position and style stops RecyclerView from handing a holder built for
        // one module to another.
        String key = position + "/" + (position < modules.size() ? String.valueOf(modules.get(position).getModuleStyleId()) : "footer");
        // A linear search, so asking again for the same position and style returns the type number
        // first assigned to it.
        int type = viewTypeKeys.indexOf(key);
        if (type < 0) {
            viewTypeKeys.add(key);
            type = viewTypeKeys.size() - 1;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer. An empty or missing module list shows nothing at all, not
        // even the footer.
        return modules != null && modules.size() > 0 ? modules.size() + 1 : 0;
    }

    /**
     * pageData must be non-null because getContent is called on it at once. The content list is
     * used as returned, and the whole list is redrawn.
     */
    public void setPageData(MusicPageDataBean pageData) {
        this.pageData = pageData;
        this.modules = pageData.getContent();
        notifyDataSetChanged();
    }

    private View createItemView(int position) {
        // Starting from a blank View means an unknown style id still yields a non-null item view.
        View view = new View(context);
        if (position < modules.size()) {
            Module module = modules.get(position);
            switch (module.getModuleStyleId()) {
                case 3:
                    AutoCycleViewPager cycleViewPager = new AutoCycleViewPager(context);
                    view = cycleViewPager;
                    // Every carousel shares this one listener, so clicks carry only the module id
                    // or query, never the view or position.
                    cycleViewPager.setAutoCycleViewPagerItemOnClickListener(autoCycleListener);
                    break;
                case 4:
                    GangedCardView gangedCardView = new GangedCardView(context);
                    view = gangedCardView;
                    gangedCardView.setGangedItemOnClickListener(gangedListener);
                    break;
                case 5:
                    SquareCardView squareCardView = new SquareCardView(context);
                    view = squareCardView;
                    squareCardView.setSquareItemOnClickListener(squareListener);
                    break;
                case 6:
                    RankCardView rankCardView = new RankCardView(context);
                    view = rankCardView;
                    rankCardView.setRankItemOnClickListener(rankListener);
                    break;
            }
        } else {
            // Footer item shown after the last module
            view = LayoutInflater.from(context).inflate(R.layout.bottom_page_qqmusic_include, null, false);
            // The footer gets side and bottom margins, and it is only reached when position equals
            // modules.size().
            RecyclerView.LayoutParams lp2 = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
            lp2.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_16);
            lp2.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_50);
            lp2.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_16);
            view.setLayoutParams(lp2);
        }
        return view;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Keeps the position it was built for, and bindModuleView reads that value instead of the
     * position it is bound at.
     */
    public class ModuleViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private int position;

        /**
         * As an inner class, this holder can call createItemView, which reads the adapter's
         * modules and context, so modules must be set first.
         */
        ModuleViewHolder(int position) {
            this(position, createItemView(position));
        }

        ModuleViewHolder(int position, View itemView) {
            super(itemView);
            this.position = position;
            this.itemView = itemView;
        }
    }

    /**
     * Calls the superclass attach hook, then starts the fade in.
     */
    public void playEnterAnimation(@NonNull ModuleViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The cast selects the private overload. Without it the call would resolve to this same
        // method and recurse without end.
        playEnterAnimation((RecyclerView.ViewHolder) holder);
    }

    public void playExitAnimation(@NonNull ModuleViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        playExitAnimation((RecyclerView.ViewHolder) holder);
    }

    /**
     * Builds fresh animators on every attach, taking alpha from 0 to 1 on the item view.
     */
    private void playEnterAnimation(RecyclerView.ViewHolder holder) {
        Animator[] fadeInAnimators =
                new FadeInAnimator().createAnimators(holder.itemView);

        for (Animator animator : fadeInAnimators) {
            applyAnimation(animator);
        }
    }

    /**
     * Builds fresh animators on every detach, taking alpha from 1 to 0 on the item view.
     */
    private void playExitAnimation(RecyclerView.ViewHolder holder) {
        Animator[] fadeOutAnimators =
                new FadeOutAnimator().createAnimators(holder.itemView);

        for (Animator animator : fadeOutAnimators) {
            applyAnimation(animator);
        }
    }

    /**
     * Every fade animator passes through here, so changing duration or interpolator affects both
     * the fade in and the fade out.
     */
    protected void applyAnimation(Animator animator) {
        animator.setDuration(duration).start();
        animator.setInterpolator(interpolator);
    }

    /**
     * Animates the view's "alpha" property from the given start value to 1. The default start of 0
     * fades in from fully transparent.
     */
    public class FadeInAnimator {

        private final float alpha;

        public FadeInAnimator() {
            this(0);
        }

        public FadeInAnimator(float alpha) {
            this.alpha = alpha;
        }

        public Animator[] createAnimators(View view) {
            return new Animator[]{
                    ObjectAnimator.ofFloat(view, "alpha", alpha, 1)
            };
        }
    }

    /**
     * Animates the view's "alpha" property from the given start value to 0. The default start of 1
     * fades out from fully opaque.
     */
    public class FadeOutAnimator {

        private final float alpha;

        public FadeOutAnimator() {
            this(1);
        }

        public FadeOutAnimator(float alpha) {
            this.alpha = alpha;
        }

        public Animator[] createAnimators(View view) {
            return new Animator[]{
                    ObjectAnimator.ofFloat(view, "alpha", alpha, 0)
            };
        }
    }


    /**
     * Returns the connectivity state and shows a short toast when offline. Only the carousel's
     * plain action calls it.
     */
    private boolean checkNetwork() {
        boolean bNetworkConnected = NetworkUtils.isNetworkConnected(context);
        if (!bNetworkConnected) {
            ToastUtil.showToast(context, context.getResources().getString(R.string.msg_network_not_connected), Toast.LENGTH_SHORT);
        }
        return bNetworkConnected;
    }

    /**
     * The host receives three events: a query with text and title, a "more" event carrying a
     * module id (which the fragment turns into a music search), and a module event carrying a
     * module id (which the fragment turns into a module page).
     */
    public interface ItemClickListener {

        void onQueryClick(String queryText, String queryTitle);

        void onMoreClick(String moduleId);

        void onModuleClick(String moduleId);
    }
}
