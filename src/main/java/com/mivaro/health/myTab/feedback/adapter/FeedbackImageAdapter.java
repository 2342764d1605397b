/*
 * Shows a list of image sources as rounded thumbnails loaded with Glide, using one view type and
 * one holder per image. Tapping a thumbnail opens FullscreenImageDialog with that source. The
 * adapter keeps the last dialog it opened so a new tap dismisses it first. FeedbackDetailAdapter
 * creates a new instance for each user entry it binds.
 */
package com.mivaro.health.myTab.feedback.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mivaro.health.R;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.myTab.feedback.widget.FullscreenImageDialog;
import com.mivaro.health.utils.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.List;

public class FeedbackImageAdapter extends RecyclerView.Adapter {

	private Context context;
	private String tag = getClass().getSimpleName();
	private List<String> images = new ArrayList<>();
	private final int itemType = 0;

	public FeedbackImageAdapter(Context context, List<String> uris) {
		this.context = context;
		// Stored as given and may be null, in which case getItemCount reports zero.
		this.images = uris;
	}

	@Override
	public int getItemViewType(int i) {
		return itemType;
	}

	@Override
	public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.layout_feedback_img_item_view, viewGroup, false);
		return new ImageViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
	                             int position) {
		DebugLogger.logDebug(tag, "onBindViewHolder " + position);
		ImageViewHolder holder = (ImageViewHolder) viewHolder;
		String uri = images.get(position);
		// 4 is passed to RoundedCornersTransformation as its corner setting.
		Glide.with(context).load(uri).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(context, 4)))
				.into(holder.imageView);
		// The click listener is replaced on every bind and captures this row's source, so a
		// recycled view never opens an earlier image.
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDialog(uri);
			}
		});
	}

	@Override
	public int getItemCount() {
		if (images != null) {
			// Logs the size on each count query while the list is present.
			DebugLogger.logDebug(tag, "getItemCount " + images.size());
		}
		return (images == null) ? 0 : images.size();
	}

	FullscreenImageDialog dialog;

	private void showDialog(String src) {
		// Dismisses the dialog opened before, then shows a new one and gives it the source, so
		// this adapter keeps at most one open.
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = new FullscreenImageDialog(context, R.style.DialogFullscreen);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
		dialog.loadImage(src);
	}

	public class ImageViewHolder extends RecyclerView.ViewHolder {
		public final ImageView imageView;

		public ImageViewHolder(View view) {
			super(view);
			imageView = (ImageView) view.findViewById(R.id.iv_pic);
		}

		@Override
		public String toString() {
			return super.toString();
		}
	}

}
