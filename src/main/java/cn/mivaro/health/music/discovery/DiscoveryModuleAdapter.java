/*
 * Feeds a RecyclerView from an AudioList: each track gets a row with its 1-based number, title,
 * artist and album, and one extra footer row after the last track leaves space for the playback
 * control bar. Only the row at playingPosition is enabled and shows a BeatView carrying the
 * playing flag; every other row is disabled and hides it. Callers set the data, listener and
 * playing state, then refresh the RecyclerView themselves, because these setters do not notify it.
 */
package cn.mivaro.health.music.discovery;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivaro.health.music.R;

import com.mivaro.player.bean.AudioItem;
import com.mivaro.player.bean.AudioList;
import com.mivaro.player.view.BeatView;

/**
 * 音频列表适配器
 */
public class DiscoveryModuleAdapter extends RecyclerView.Adapter {
    private AudioList audioList;
    private Context context;
    private OnItemClickListener<AudioItem> itemClickListener;
    /**
     * -1 matches no row, so until setPlayingState is called no item is highlighted.
     */
    private int playingPosition = -1;
    private boolean playing;

    public DiscoveryModuleAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Track rows and the footer are both ItemViewHolder instances, so this cast holds at every
        // position.
        bindViewHolder((ItemViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @NonNull
    public ItemViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType selects the layout in inflateItemView: -1 gives the footer, and any other value
        // gives a track row.
        return new ItemViewHolder(viewType);
    }

    public void bindViewHolder(@NonNull final ItemViewHolder holder, final int position) {
        // The footer sits at position audioList.size() and is left unbound with its blank layout.
        // For example, with 3 tracks, positions 0 to 2 are bound and position 3 returns here.
        if (position >= audioList.size()) {
            return;
        }

        // Enabled is set to true on the playing row and false on all others, which also resets
        // recycled views that were highlighted before.
        boolean currentPlaying = playingPosition == position ;
        Log.d("AudioListAdapter", "position = " + position );
        final AudioItem item = audioList.get(position);
        TextView numberTv = holder.view.findViewById(R.id.album_item_number);
        // Positions are zero-based, so position 0 is shown as 1.
        numberTv.setText(String.valueOf(position+1));
        numberTv.setEnabled(currentPlaying);
        TextView titleTv = holder.view.findViewById(R.id.album_item_title);
        titleTv.setText(item.getTitle());
        titleTv.setEnabled(currentPlaying);
        TextView authorTv = holder.view.findViewById(R.id.album_item_author);
        authorTv.setText(item.getArtist());
        authorTv.setEnabled(currentPlaying);
        View dividerView = holder.view.findViewById(R.id.divider_view);
        dividerView.setEnabled(currentPlaying);
        TextView albumTv = holder.view.findViewById(R.id.album_item);
        albumTv.setText(item.getAlbum());
        albumTv.setEnabled(currentPlaying);
        BeatView beatView = holder.view.findViewById(R.id.music_list_item_status);
        beatView.setState(currentPlaying ? View.VISIBLE : View.GONE, playing);

        // A new listener is attached on each bind, so the captured item and position always match
        // the row. itemClickListener is read at click time, so a listener set later still receives
        // clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item, position, v);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        //底部添加额外的空白项，占用播放控制条的空间
        if (audioList != null && position == audioList.size()) {
            return -1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows and no footer; otherwise there is one row more than
        // there are tracks, so 5 tracks give 6 rows.
        return audioList != null && audioList.size() > 0 ? audioList.size()+1 : 0;
    }

    public void setData(AudioList audioList) {
        this.audioList = audioList;
    }

    public void setOnItemClickListener(OnItemClickListener<AudioItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setPlayingState(int position, boolean isPlaying) {
        playingPosition = position;
        playing = isPlaying;
    }

    private View inflateItemView(int viewType) {
        View view;
        if (viewType == -1) {
            view = View.inflate(context, R.layout.bottom_page_qqmusic_include, null);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            // The dp_50 bottom margin is set on the same params object already attached to the
            // footer view, so it still takes effect.
            layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_50);

        }else {
            view = View.inflate(context, R.layout.discovery_album_detail_rv_item, null);
        }
        return view;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private int viewType;

        ItemViewHolder(int viewType) {
            // The view is inflated as an argument to the other constructor, because the superclass
            // needs the item view at construction time.
            this(viewType, inflateItemView(viewType));
        }

        ItemViewHolder(int viewType, View view) {
            super(view);
            this.viewType = viewType;
            this.view = view;
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T item, int position, View item_view);
    }
}
