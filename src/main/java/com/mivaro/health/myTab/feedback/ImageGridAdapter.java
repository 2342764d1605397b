/*
 * Backs a grid of picked image paths followed by one add-photo cell. The adapter keeps the list it
 * is given, so the delete icon removes entries from the caller's own list and then refreshes the
 * grid. Positions below the list size show a rounded image with a delete icon, and the next
 * position shows the add button. Once the list holds seven or more paths, the add cell disappears.
 */
package com.mivaro.health.myTab.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mivaro.health.R;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * This is the caller's list itself. getCount treats null as empty and shows only the add cell.
     */
    private List<String> imagePaths;
    private OnAddClickListener listener;
    private LayoutInflater inflater;
    private Context context;

    public ImageGridAdapter(Context context, List<String> images) {
        this.context = context;
        this.imagePaths = images;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // With 3 paths the count is 4 (three images and the add cell). With 7 paths the count
        // would be 8, which is over 7, so 7 is returned and no add cell is shown.
        int count = imagePaths != null ? imagePaths.size() + 1 : 1;
        // 超过7格时不再多出添加按钮
        if (count > 7) {
            return imagePaths.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Valid only for positions below imagePaths.size(). The add cell has no item.
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call, so no state from a recycled view carries over.
        convertView = inflater.inflate(R.layout.layout_grid_item, parent, false);

        ImageView imageView = convertView.findViewById(R.id.iv_image_item_show);
        ImageView imageViewDel = convertView.findViewById(R.id.iv_del);
        imageViewDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the position captured when the cell was bound. notifyDataSetChanged
                // then rebinds every cell, so the remaining cells get their new indices.
                imagePaths.remove(position);
                notifyDataSetChanged();
            }
        });

        if (position < imagePaths.size()) {
            imageViewDel.setVisibility(View.VISIBLE);
            String imagePath = imagePaths.get(position);
            RequestOptions.centerCropTransform();
            Glide.with(context)
                    .load(imagePath)
                    .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(context, 4)))
                    .into(imageView);

        } else {
            // INVISIBLE keeps the delete icon's space in the layout, so the add cell lines up with
            // the image cells, and it receives no clicks.
            imageViewDel.setVisibility(View.INVISIBLE);
            imageView.setImageResource(R.drawable.bg_btn_addphoto);
        }

        // This applies to whatever cell is at index 6, whether it holds an image or the add
        // button.
        if (position == 6) {  //第7格不显示图片
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        listener.onAddClick(v);
    }

    public interface OnAddClickListener {
        public void onAddClick(View view);
    }
}
