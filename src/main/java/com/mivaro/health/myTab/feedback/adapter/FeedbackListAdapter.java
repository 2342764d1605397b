/*
 * Shows the user's feedback threads in a RecyclerView, with one extra footer row after the last
 * brief. Each row shows the title, the latest reply or an image label, the time, and an unread
 * dot. A tap hands the brief and its index to OnItemClickListener. The caller moves the footer
 * between load-more, loading and hidden with setFooterState, which rebinds only the last row. An
 * empty or null list yields no rows, not even the footer.
 */
package com.mivaro.health.myTab.feedback.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.health.R;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.myTab.feedback.bean.FeedbackBriefBean;

import java.util.ArrayList;
import java.util.List;

/*
 * @description 问题列表适配器
 */
public class FeedbackListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	private String tag = getClass().getSimpleName();
	private List<FeedbackBriefBean> briefs = new ArrayList<>();
	private final int itemType = 0;
	private final int footType = 1;
	private OnItemClickListener listener;

	// 1: loading, 3: hidden, 4: load more
	int footerState = 4;

	public FeedbackListAdapter(Context context, List<FeedbackBriefBean> briefs) {
		this.context = context;
		// Kept as the caller's list, so the caller must notify the adapter after changing it.
		this.briefs = briefs;
	}

	public void setListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getItemViewType(int i) {

		DebugLogger.logDebug(tag, "position" + i + " " + getItemCount());
		// The last position is the footer; for example, with two briefs getItemCount is 3, so
		// position 2 is the footer and positions 0 and 1 are briefs.
		if (i + 1 == getItemCount()) {
			return footType;
		} else {
			return itemType;
		}

	}

	@Override
	public int getItemCount() {
		// One extra row holds the footer, but only when at least one brief exists.
		return (briefs == null || briefs.size() <= 0) ? 0 : briefs.size() + 1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		if (viewType == itemType) {
			View view = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.my_feedback_list_item, viewGroup, false);
			return new ItemViewHolder(view);
		} else if (viewType == footType) {
			View view = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.feedback_recycler_load_more_layout, viewGroup, false);
			DebugLogger.logDebug(tag, "FootViewHolder1");
			return new FooterViewHolder(view);
		}
		// Not reached, since getItemViewType only returns the two types above.
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
	                             int position) {
		DebugLogger.logDebug(tag, "onBindViewHolder " + position);
		if (viewHolder instanceof ItemViewHolder) {
			// Positions map straight to briefs because the footer comes after them.
			final FeedbackBriefBean brief = briefs.get(position);
			ItemViewHolder item = (ItemViewHolder) viewHolder;
			item.titleView.setText(brief.description);
			// A feedbackType of "1" shows a fixed image label in place of the reply text.
			if("1".equals(brief.feedbackType)){
				item.latestView.setText("[图片]");
			} else {
				item.latestView.setText(brief.feedbackReply);
			}
			item.timeView.setText(brief.getTimeToShow());
			// The dot is set on every bind so a recycled row never keeps another brief's unread
			// mark.
			item.redDot.setVisibility(brief.getHasUnread() ? View.VISIBLE : View.GONE);

			// The listener is read at click time, so setListener may be called after binding; the
			// callback gets the position from this bind.
			item.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemClick(brief, position);
					}
				}
			});
		} else if (viewHolder instanceof FooterViewHolder) {
			DebugLogger.logDebug(tag, "FootViewHolder");
			final FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;

			// States 4 and 1 both show the text with padding and differ only in the progress bar:
			// INVISIBLE keeps its space in 4, VISIBLE in 1. State 3 zeroes the padding and hides
			// the text and bar but leaves the row itself visible, and any other value keeps the
			// previous look.
			switch (footerState) {
				case 4:
					// normal
					footerViewHolder.progressBar.setVisibility(View.INVISIBLE);
					footerViewHolder.footerText.setVisibility(View.VISIBLE);
					footerViewHolder.footerText.setText("加载更多");
					footerViewHolder.itemView.setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.feedback_foot_header_padding), 0, context.getResources().getDimensionPixelSize(R.dimen.feedback_foot_header_padding));
					break;
				case 1:
					// show loading
					footerViewHolder.progressBar.setVisibility(View.VISIBLE);
					footerViewHolder.footerText.setVisibility(View.VISIBLE);
					footerViewHolder.footerText.setText("加载中");
					footerViewHolder.itemView.setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.feedback_foot_header_padding), 0, context.getResources().getDimensionPixelSize(R.dimen.feedback_foot_header_padding));
					break;
				case 3:
					// hide footer
					footerViewHolder.itemView.setPadding(0, 0, 0, 0);
					footerViewHolder.progressBar.setVisibility(View.GONE);
					footerViewHolder.footerText.setText("");
					footerViewHolder.footerText.setVisibility(View.GONE);
					break;
				default:
					break;
			}

		}
	}

	public void setFooterState(int state) {
		this.footerState = state;
		// The footer is always the last row, so only getItemCount() - 1 is rebound.
		notifyItemChanged(getItemCount() - 1);
	}

	public interface OnItemClickListener {
		void onItemClick(FeedbackBriefBean bean, int position);
	}

	public class ItemViewHolder extends RecyclerView.ViewHolder {
		public final TextView titleView;
		public final TextView latestView;
		public final TextView timeView;
		public final ImageView redDot;

		public ItemViewHolder(View view) {
			super(view);
			titleView = (TextView) view.findViewById(R.id.tv_title);
			latestView = (TextView) view.findViewById(R.id.tv_latest_msg);
			timeView = (TextView) view.findViewById(R.id.tv_time);
			redDot = (ImageView) view.findViewById(R.id.iv_red_point);
		}

		@Override
		public String toString() {
			// Appends the bound title so logged holders can be told apart.
			return super.toString() + " '" + titleView.getText() + "'";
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
}
