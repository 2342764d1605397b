/*
 * Binds a list of AudioItem to recycled rows, marking the row at currentIndex and passing the
 * playing flag to that row's beat view. The host hands in the list at construction or through
 * setList, then calls updateState; neither method notifies the adapter, so the host must trigger
 * the rebind itself.
 */
package com.mivaro.player.list;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.player.R;
import com.mivaro.player.bean.AudioItem;
import com.mivaro.player.bean.AudioList;
import com.mivaro.player.view.BeatView;

import java.util.ArrayList;

/**
 * Rows of the player screen's list popup: title, artist, a beat on the current row and a delete
 * button. A tap on the row and a tap on the delete button both reach the listener, with the view
 * that was tapped.
 */
public class AudioListAdapter extends RecyclerView.Adapter<AudioListAdapter.ViewHolder> {

    private ArrayList<AudioItem> items;
    private ItemClickListener<AudioItem> listener;
    /**
     * -1 matches no position, so no row is marked until updateState sets an index.
     */
    private int currentIndex = -1;
    private boolean playing;

    public AudioListAdapter(ArrayList<AudioItem> items) {
        this.items = items;
    }

    public void setOnItemClickListener(ItemClickListener<AudioItem> listener) {
        this.listener = listener;
    }

    public void setList(AudioList list) {
        // Swaps only the reference; rows keep showing old data until the caller notifies the
        // adapter.
        items = list.getList();
    }

    /** Marks the current row and whether it plays; the caller notifies the change. */
    public void updateState(int index, boolean playing) {
        this.currentIndex = index;
        this.playing = playing;
    }

    public boolean isPlaying() {
        return playing;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.music_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final AudioItem item = items.get(position);
        // With currentIndex 2, only position 2 gets a selected title and a visible beat; every
        // other row gets GONE.
        boolean current = position == currentIndex;
        holder.title.setText(item.getTitle());
        // Selection and beat state are set on every bind because recycled holders would otherwise
        // keep a previous row's state.
        holder.title.setSelected(current);
        holder.artist.setText(item.getArtist());
        holder.beat.setState(current ? View.VISIBLE : View.GONE, playing);
        // One listener serves both the row and delete button; the passed view tells them apart.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time, so it can be -1 while the row is being
                    // removed.
                    listener.onItemClick(item, holder.getAdapterPosition(), v);
                }
            }
        };
        holder.itemView.setOnClickListener(click);
        holder.delete.setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView artist;
        final BeatView beat;
        final View delete;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.music_list_item_title);
            artist = view.findViewById(R.id.music_list_item_artist);
            beat = view.findViewById(R.id.music_list_item_status);
            delete = view.findViewById(R.id.music_list_item_delete);
        }
    }
}
