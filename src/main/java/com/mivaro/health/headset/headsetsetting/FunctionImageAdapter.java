/*
 * RecyclerView adapter that shows one image for each string in the list given to setGuides, and
 * the caller must call notifyDataSetChanged afterwards. onCreateViewHolder inflates an item
 * holding a single ImageView. The inner ImageViewHolder reads the adapter's list and context and
 * loads the string at its position through ImageLoaderUtil.
 */
package com.mivaro.health.headset.headsetsetting;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.health.headset.R;

import java.util.ArrayList;
import java.util.List;

public class FunctionImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The hosting activity, used both to inflate items and as the image loader's context.
     */
    private Context context;

    private List<String> guides;

    public FunctionImageAdapter(HeadFunctionActivity headFunctionActivity) {
        context = headFunctionActivity;
    }

    public void setGuides(ArrayList<String> images) {
        guides = images;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.head_use_adapter_image_item, parent, false);
        return new ImageViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageViewHolder) {
            ImageViewHolder vh = (ImageViewHolder) holder;
            vh.bindImage(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list, as before setGuides runs or when it is given null, counts as empty.
        if (guides != null) {
            return guides.size();
        }
        return 0;
    }

    /**
     * Non-static so it can read the enclosing adapter's guides and context.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private ImageView image;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            findViews();
        }

        private void findViews() {
            image = rootView.findViewById(R.id.head_image);
        }

        public void bindImage(int position) {
            // Skips loading when the list is null or empty, or when the item layout has no
            // head_image view.
            if (guides != null && guides.size() > 0) {
                if (image != null) {
                    ImageLoaderUtil.getInstance().loadImage(context, guides.get(position), image);
                }
            }
        }
    }
}
