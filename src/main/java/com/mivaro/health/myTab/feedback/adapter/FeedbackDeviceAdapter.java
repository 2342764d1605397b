/*
 * Lists FeedbackAttachment entries as device tiles in a RecyclerView. fileName is the image
 * source, and url is both the label and the key for the selected highlight. setDevices swaps the
 * list and refreshes every row, while setSelectedName only stores the key, so the highlight
 * changes on the next bind. Clicks go to OnItemClickListener with the holder's current adapter
 * position.
 */
package com.mivaro.health.myTab.feedback.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.mivaro.health.R;
import com.mivaro.health.myTab.feedback.bean.FeedbackAttachment;
import com.mivaro.health.myTab.feedback.widget.FeedbackDeviceItemView;

import java.util.List;

public class FeedbackDeviceAdapter extends RecyclerView.Adapter {
	private Context context;
	private List<FeedbackAttachment> devices;
	private OnItemClickListener listener;
	private String selectedName;

	public FeedbackDeviceAdapter(Context context) {
		this.context = context;
	}
	
	public void setDevices(List<FeedbackAttachment> devices) {
		// The list is kept as given, and a null list yields zero rows.
		this.devices = devices;
		notifyDataSetChanged();
	}

	@NonNull
	@Override
	public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// The listener is handed to each holder when it is created, so setListener must run before
		// rows are created for them to report clicks.
		return new DeviceViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_feedback_device_item, parent, false), listener);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		DeviceViewHolder holder1 = (DeviceViewHolder) holder;
		holder1.itemView.setVisibility(View.VISIBLE);
		// With no fileName, any pending Glide load on this recycled view is cleared first so it
		// cannot overwrite the local picture. The no-device label gets its own drawable, and any
		// other entry gets none.
		if (TextUtils.isEmpty(devices.get(position).fileName)) {
			Glide.with(holder1.deviceView.getImageView()).clear(holder1.deviceView.getImageView());
			if ("无设备".equals(devices.get(position).url)) {
				holder1.deviceView.getImageView().setImageResource(R.drawable.no_device);
			} else {
				holder1.deviceView.getImageView().setImageDrawable(null);
			}
		} else {
			Glide.with(holder1.deviceView.getImageView()).load(devices.get(position).fileName).into(holder1.deviceView.getImageView());
		}
		holder1.deviceView.setText(devices.get(position).url);
		// Selected only when a non-empty selectedName equals this entry's url; other rows are
		// explicitly unselected because holders are reused.
		if (!TextUtils.isEmpty(selectedName) && selectedName.equals(devices.get(position).url)) {
			holder1.deviceView.setSelected(true);
		} else {
			holder1.deviceView.setSelected(false);
		}
	}

	@Override
	public int getItemCount() {
		if (devices == null) {
			return 0;
		}
		return devices.size();
	}

	public void setListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	static class DeviceViewHolder extends RecyclerView.ViewHolder {

		FeedbackDeviceItemView deviceView;
		private OnItemClickListener clickListener;

		public DeviceViewHolder(@NonNull View itemView, OnItemClickListener listener) {
			super(itemView);
			this.deviceView = (FeedbackDeviceItemView) itemView;
			this.clickListener = listener;
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// getAdapterPosition may be RecyclerView.NO_POSITION (-1) while the data
					// is changing; such a click is ignored.
					if (null != clickListener && getAdapterPosition() != RecyclerView.NO_POSITION) {
						clickListener.onItemClick(itemView, getAdapterPosition());
					}
				}
			});
		}


	}

	public interface OnItemClickListener {
		void onItemClick(View itemView, int position);
	}

	/**
	 * Does not notify the adapter; call setDevices or a notify method to redraw the highlight.
	 */
	public void setSelectedName(String deviceName) {
		this.selectedName = deviceName;
	}


}
