/*
 * Shows one feedback thread in a RecyclerView. Adapter position 0 is a loading header, and each
 * later position p shows items.get(p - 1), either as the user's own entry or as a reply entry. The
 * user's entry has text plus a horizontal strip of thumbnails fed by FeedbackImageAdapter; a reply
 * shows either text or a single picture. getItemViewType picks the layout from the bean's read
 * flag, while onBindViewHolder picks the avatar and nickname from hasReply, so both flags shape
 * one row. The caller drives the header through setFooterState, and tapping a reply picture opens
 * a full-screen dialog kept in the dialog field.
 */
package com.mivaro.health.myTab.feedback.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mivaro.health.R;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.devicemanager.util.UserInfoHelper;
import com.mivaro.health.headset.discoveryandconnect.view.ListDividerDecoration;
import com.mivaro.health.myTab.feedback.bean.FeedbackDetailBean;
import com.mivaro.health.myTab.feedback.widget.FullscreenImageDialog;
import com.mivaro.health.utils.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.List;

/*
 * @description 详情列表适配器
 */
public class FeedbackDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	private RequestOptions avatarOptions;
	private String tag = getClass().getSimpleName();
	/**
	 * Replaced by the list given to the constructor, which is kept as a reference, so changes made
	 * to that list show once the caller notifies the adapter.
	 */
	private List<FeedbackDetailBean> items = new ArrayList<>();
	private final int viewTypeSelf = 0;// user
	private final int viewTypeReply = 1;// customer reply
	private final int viewTypeFooter = 2;
	private ItemClickListener listener;
	// 1: loading, 2 and 4: hidden
	int footerState = 4;

	public FeedbackDetailAdapter(Context context, List<FeedbackDetailBean> briefs) {
		this.context = context;
		this.items = briefs;
		// Built once and reused for every user avatar: circle crop, the default icon as
		// placeholder and on error, full disk caching and the memory cache kept on.
		avatarOptions = RequestOptions.circleCropTransform()
				.placeholder(R.drawable.default_icon)
				.error(R.drawable.default_icon)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.skipMemoryCache(false);
	}

	public void setListener(ItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getItemViewType(int i) {
		// position 0 is the load-more header
		if (i == 0) {
			return viewTypeFooter;
		}
		// Row p maps to items.get(p - 1); for example, with three items row 1 shows index 0 and
		// row 3 shows index 2. A bean with read set gets the self layout and any other gets the
		// reply layout.
		if (items.get(i - 1).read)
			return viewTypeSelf;
		else
			return viewTypeReply;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		if (viewType == viewTypeSelf) {
			View view = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.feedback_detail_first_submit_item, viewGroup, false);
			return new DetailViewHolder(view);
		}
		if (viewType == viewTypeReply) {
			View view = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.feedback_detail_reply_item, viewGroup, false);
			return new DetailViewHolder(view);
		}
		if (viewType == viewTypeFooter) {
			View view = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.feedback_recycler_load_more_layout, viewGroup, false);
			return new FooterViewHolder(view);
		}
		// Not reached, since getItemViewType only returns the three types above.
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
	                             int position) {
		DebugLogger.logDebug(tag, "onBindViewHolder " + position);
		if (viewHolder instanceof DetailViewHolder) {
			// Shifted by one because row 0 is the header.
			final FeedbackDetailBean brief = items.get(position - 1);
			final DetailViewHolder item = (DetailViewHolder) viewHolder;
			int viewType = getItemViewType(position);
			// Avatar and nickname follow hasReply, not the layout chosen: a reply bean gets the
			// bundled icon and the service name, any other loads the current user's head image
			// through Glide.
			if (brief.hasReply()) {
				item.headView.setImageResource(R.drawable.icon);
				item.nickView.setText("小Biu客服");
			} else {
				Glide.with(context).load(UserInfoHelper.getUserBean().getHeadImg()).apply(avatarOptions).into(item.headView);
				item.nickView.setText("我");
			}
			item.timeView.setText(brief.getTimeToShow());
			if (viewType == viewTypeSelf) {// user's submission: text and images

				if (!TextUtils.isEmpty(brief.description)) {
					item.msgView.setVisibility(View.VISIBLE);
					item.msgView.setText(brief.description);
				} else {
					item.msgView.setVisibility(View.GONE);
				}
				// A fresh layout manager and FeedbackImageAdapter are set on every bind, so a
				// recycled holder always shows this bean's images.
				if (brief.imgurlList != null && brief.imgurlList.size() > 0) {
					item.imageContainer.setVisibility(View.VISIBLE);
					item.imageList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
					FeedbackImageAdapter adapter = new FeedbackImageAdapter(context, brief.imgurlList);
					item.imageList.setAdapter(adapter);
					// Holders are reused across rows, so the divider decoration is added only once
					// per holder; adding it on each bind would stack decorations and widen the
					// gaps.
					if (!item.imageDividerAdded) {
						item.imageList.addItemDecoration(
								ListDividerDecoration.newHorizontal(0, context.getResources().getDimensionPixelOffset(R.dimen.dp_8)));
						item.imageDividerAdded = true;
					}
				} else {
					item.imageContainer.setVisibility(View.GONE);
				}
			} else { // customer reply's single item
				// For a resolved reply, feedbackType is shown as text; otherwise the same field is
				// loaded as an image, which opens full screen on tap.
				if (brief.isResolved()) {
					item.imageContainer.setVisibility(View.GONE);
					item.msgView.setVisibility(View.VISIBLE);
					item.msgView.setText(brief.feedbackType);
				} else {
					item.msgView.setVisibility(View.GONE);
					item.imageContainer.setVisibility(View.VISIBLE);
					Glide.with(context).load(brief.feedbackType).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(context, 4)))
							.into(item.picView);
					item.picView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							showDialog(brief.feedbackType);
						}
					});
				}
			}
		} else if (viewHolder instanceof FooterViewHolder) {
			DebugLogger.logDebug(tag, "HeaderViewHolder");
			final FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;

			// Only 1, 2 and 4 are handled; any other value leaves the header as it was last bound.
			switch (footerState) {
				case 4:
				case 2:
					// hide footer
					footerViewHolder.itemView.setVisibility(View.GONE);
					footerViewHolder.itemView.setPadding(0, 0, 0, 0);
					footerViewHolder.progressBar.setVisibility(View.GONE);
					footerViewHolder.footerText.setText("");
					footerViewHolder.footerText.setVisibility(View.GONE);
					break;
				case 1:
					// show loading
					footerViewHolder.itemView.setVisibility(View.VISIBLE);
					// The loading state gets the header padding on top and bottom; the hidden
					// state zeroes it and sets the row GONE.
					footerViewHolder.itemView.setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.feedback_foot_header_padding), 0, context.getResources().getDimensionPixelSize(R.dimen.feedback_foot_header_padding));
					footerViewHolder.progressBar.setVisibility(View.VISIBLE);
					footerViewHolder.footerText.setVisibility(View.VISIBLE);
					footerViewHolder.footerText.setText("加载中");
					break;
				default:
					break;
			}
		}
	}

	@Override
	public int getItemCount() {
		// An empty or null list gives zero rows, so not even the header shows; three items give
		// four rows.
		return (items == null || items.size() <= 0) ? 0 : items.size() + 1;// one extra row for the load-more header
	}


	public class DetailViewHolder extends RecyclerView.ViewHolder {
		public final TextView timeView;
		public final TextView nickView;
		public final TextView msgView;
		public final ImageView headView;
		public final View imageContainer;
		public final ImageView picView;
		public final RecyclerView imageList;
		/**
		 * Set once the divider decoration has been added to imageList, and kept for the life of
		 * the holder.
		 */
		private boolean imageDividerAdded;

		public DetailViewHolder(View view) {
			super(view);
			timeView = (TextView) view.findViewById(R.id.tv_time);
			nickView = (TextView) view.findViewById(R.id.tv_nick);
			msgView = (TextView) view.findViewById(R.id.tv_msg);
			headView = (ImageView) view.findViewById(R.id.iv_headpic);
			imageContainer = view.findViewById(R.id.image_container);
			picView = (ImageView) view.findViewById(R.id.iv_pic);
			imageList = (RecyclerView) view.findViewById(R.id.rv_img);
		}

		@Override
		public String toString() {
			return super.toString();
		}
	}

	public static class FooterViewHolder extends RecyclerView.ViewHolder {
		private ProgressBar progressBar;
		private TextView footerText;

		public FooterViewHolder(View rootView) {
			super(rootView);
			progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
			footerText = (TextView) rootView.findViewById(R.id.foot_head_view_item_tv);
		}
	}

	/**
	 * The header always sits at position 0, so only that row is rebound after the state changes.
	 */
	public void setFooterState(int footerState) {
		this.footerState = footerState;
		notifyItemChanged(0);
	}

	/**
	 * Holds the last dialog opened from this adapter so the next tap can dismiss it first.
	 */
	FullscreenImageDialog dialog;

	private void showDialog(String src) {
		// Any dialog still open is dismissed before a new one replaces it, so at most one from
		// this adapter stays showing.
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = new FullscreenImageDialog(context, R.style.DialogFullscreen);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		// The dialog is shown first and is then handed the source to load.
		dialog.show();
		dialog.loadImage(src);
	}

	public interface ItemClickListener {

	}
}
