/*
 * Binds one parent row of the measurement history list. It shows weight, fat and time from a
 * HistoryParentBean, then the member's avatar, gender icon and name, chosen by the row's data
 * type, and a report-status marker. Clicking anywhere on the row flips the item's expand flag,
 * notifies the ExpandCollapseListener and animates the arrow between 0 and 180 degrees through
 * onAnimationUpdate. Every bind of this holder shares the owner list passed to the constructor and
 * the current user read at construction. Because holders are recycled, bind first sets the arrow
 * to the item's stored state before any animation runs.
 */
package com.mivaro.health.bodyfatscale.history.historyextpandable;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.health.bodyfatscale.R;
import com.mivaro.health.bodyfatscale.bean.userdataui.HistoryParentBean;
import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.health.database.constants.StatusFlags;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;
import com.mivaro.health.devicemanager.bean.UserBean;
import com.mivaro.health.devicemanager.util.UserInfoHelper;
import com.mivaro.mobile.commonview.CircleImageView;

import java.util.List;

public class ParentViewHolder<T extends ExpandableData>
        extends AbstractParentViewHolder<T> {

    public TextView userNameText;
    public TextView weightText;
    public TextView fatText;
    public TextView dateText;
    public ConstraintLayout itemLayout;

    /**
     * 用户头像
     */
    private CircleImageView userIcon;
    /**
     * 性别图标
     */
    private ImageView genderIcon;
    /**
     * 展开收起图标
     */
    public ImageView expandButton;
    private Drawable sunDrawable;
    private Drawable moonDrawable;
    private UserBean user;
    private HistoryParentBean parentBean;
    private View reportStatusView;
    /**
     * Searched by owner id for labelTwo rows. It is iterated directly, so it must be non-null
     * whenever a labelTwo row with a non-empty owner id is bound.
     */
    private List<SmartDeviceOwner> owners = null;

    public ParentViewHolder(View itemView, List<SmartDeviceOwner> owners) {
        super(itemView);
        this.owners = owners;
        // Fetched once per holder and reused for every labelOne row that the holder later shows.
        user = UserInfoHelper.INSTANCE.getUserBean();
        userIcon = (CircleImageView) itemView.findViewById(R.id.history_user_icon_im);
        genderIcon = (ImageView) itemView.findViewById(R.id.history_user_gender_icon_im);
        expandButton = (ImageView) itemView.findViewById(R.id.history_button_iv);
        userNameText = (TextView) itemView.findViewById(R.id.history_user_name_tv);
        weightText = (TextView) itemView.findViewById(R.id.history_weight_tv);
        fatText = (TextView) itemView.findViewById(R.id.history_fat_tv);
        dateText = (TextView) itemView.findViewById(R.id.history_item_date_tv);
        itemLayout = (ConstraintLayout) itemView.findViewById(R.id.history_item_ll);
        sunDrawable = getContext().getResources().getDrawable(R.drawable.icon_sun);
        moonDrawable = getContext().getResources().getDrawable(R.drawable.icon_moon);
        reportStatusView = itemView.findViewById(R.id.report_status_view);
    }

    @Override
    public void bind(T item, int position, final ExpandCollapseListener listener) {
        // Setting the rotation directly, without animating, makes a recycled row's arrow match the
        // item's stored expand flag, for example 180 degrees for an expanded item.
        rotateArrow(item, expandButton, null);
        // The click listener is replaced on each bind so that it captures this item, not the item
        // the view showed before.
        bindItemClick(itemView, item, listener, position);
        parentBean = (HistoryParentBean) item;

        String weightStr = parentBean.getWeightNum();
        // A null or empty value is shown as "--".
        weightStr = TextUtils.isEmpty(weightStr) ? "--" : weightStr;
        String fatStr = parentBean.getFatNum();
        fatStr = TextUtils.isEmpty(fatStr) ? "--" : fatStr;
        weightText.setText(weightStr);
        fatText.setText(fatStr);
        dateText.setText(parentBean.getTime());

        String memberType = parentBean.getDataType();
        String ownerId = parentBean.getOwnerId();
        // Other data types leave the avatar, gender icon and name as the holder last showed them.
        // A labelTwo row whose owner is not found shows the default avatar and no gender or name.
        if (StatusFlags.labelOne.equals(memberType)) {
            // In this branch the logged-in user's avatar always uses the default placeholder,
            // whatever the gender.
            ImageLoaderUtil.getInstance().loadImageWithPlaceholder(getContext(), R.drawable.icon_default_user_image, user.getHeadImg(), userIcon);
            setSexIcon(genderIcon, user.getGender());
            userNameText.setText(user.getNickName());
        } else if (!TextUtils.isEmpty(ownerId) && StatusFlags.labelTwo.equals(memberType)) {
            SmartDeviceOwner owner = null;
            // The loop does not stop at a match, so when owner ids are duplicated the last
            // matching owner in the list is shown.
            for (SmartDeviceOwner o : owners) {
                if (ownerId.equals(o.getOwnerId())) {
                    owner = o;
                }
            }
            if (owner != null) {
                loadAvatar(userIcon, owner.getHeadImageUrl(), owner.getGender());
                setSexIcon(genderIcon, owner.getGender());
                userNameText.setText(owner.getNickName());
            } else {
                ImageLoaderUtil.getInstance().loadImageWithPlaceholder(getContext(), R.drawable.icon_default_user_image, null, userIcon);
                genderIcon.setImageDrawable(null);
                userNameText.setText("");
            }
        }
        // Status 0 shows the marker and status 1 hides it while keeping its layout space. Any
        // other value leaves the visibility set by this recycled view's previous bind.
        int reportStatus = parentBean.getReportStatus();
        if (reportStatus == 0) {
            reportStatusView.setVisibility(View.VISIBLE);
        } else if (reportStatus == 1) {
            reportStatusView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Called for each frame of the animator started in animateRotation. The value is a Float
     * because the animator is built with ofFloat.
     */
    @TargetApi(11)
    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // get the animated value
        float animatedValue = (Float) valueAnimator.getAnimatedValue();
        // update the expand button rotation
        expandButton.setRotation(animatedValue);
    }

    /**
     * 使用动画实现 点击了展开图标，实际上触发了同样的点击事件 。
     */
    private void toggleExpand(ExpandableData item, ExpandCollapseListener listener, int position) {
        // With a null listener a click changes nothing, neither the flag nor the arrow. The
        // listener is notified before the flag flips, so it still sees the old state. For example,
        // a collapsed item gets onExpand, then becomes expanded, and the arrow turns from 0 to
        // 180.
        if (listener != null) {
            if (item.isExpand()) {
                // we are currently expanded
                // collapse the group
                listener.onCollapse(item);
                item.setExpand(false);

                // animate arrow rotation
                animateRotation(getExpandedRotation(), getCollapsedRotation());

                // set the views visible state
                setContentVisibility(View.GONE);
            } else {
                // we are currently collapsed
                // expand the group
                listener.onExpand(item);
                item.setExpand(true);

                // animate the rotation
                animateRotation(getCollapsedRotation(), getExpandedRotation());

                // get the children
                List children = item.getChildren();
                // The count, for example "(3)" for three children, goes to setCountText, and the
                // detail text goes to setDetailText. Both methods are empty in this class, as is
                // setContentVisibility.
                if (children != null) {
                    // set and show the count
                    setCountText(String.format("(%s)", children.size()));
                }

                // set the details text
                setDetailText(item.toString());

                // set the views visible state
                setContentVisibility(View.VISIBLE);
            }
        }
    }


    @TargetApi(11)
    @Override
    public void animateRotation(float fromDegree, float toDegree) {
        // Below API 11 no animation runs, so the arrow keeps its old angle until the next bind
        // sets it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Each call creates a new 300 ms animator that reports every frame to this holder's
            // onAnimationUpdate.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(fromDegree, toDegree);

            // set the duration of the animation
            valueAnimator.setDuration(300);

            // set the interpolator
            valueAnimator.setInterpolator(new LinearOutSlowInInterpolator());

            // set the update listener
            valueAnimator.addUpdateListener(this);

            // start
            valueAnimator.start();
        }
    }


    /**
     * Sets the arrow to the angle for the item's current flag, with no animation.
     */
    @Override
    protected void rotateArrow(ExpandableData item, View mExpandButton, TextView mTitleText) {
        if (item.isExpand()) {
            mExpandButton.setRotation(getExpandedRotation());
        } else {
            mExpandButton.setRotation(getCollapsedRotation());
        }
    }

    @Override
    protected <V extends View> void bindItemClick(final V view, final ExpandableData item, final ExpandCollapseListener listener, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpand(item, listener, position);
            }
        });
    }

    /**
     * 无需这些方法，将其设置为空实现
     */
    @Override
    protected void setCountText(String children) {
    }

    @Override
    public void setDetailText(String detail) {
    }

    @Override
    protected void setContentVisibility(int visibility) {
    }

    /**
     * 箭头设置为收起的角度
     */
    @Override
    public int getCollapsedRotation() {
        // Collapsed is 0 degrees and expanded is 180, so the arrow makes a half turn between the
        // two states.
        return 0;
    }

    @Override
    public int getExpandedRotation() {
        return 180;
    }

    /**
     * Returns early for a null view. The drawable is loaded again from resources on every call.
     */
    private void setSexIcon(ImageView genderIcon, String gender) {
        if (genderIcon == null) {
            return;
        }
        // Codes are matched as exact strings; an empty or unmatched code clears the icon.
        if ("124000000010".equals(gender)) {
            genderIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_sex_man));
        } else if ("124000000020".equals(gender)) {
            genderIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_sex_woman));
        } else {
            genderIcon.setImageDrawable(null);
        }
    }

    /**
     * Unlike setSexIcon, an unmatched gender still loads the URL. Only the placeholder resource
     * passed to the loader changes.
     */
    private void loadAvatar(ImageView headImage, String url, String gender) {
        if (headImage == null) {
            return;
        }
        // The placeholder depends on the gender code: the default image when empty or unmatched,
        // one of the two photos for the known codes.
        if (TextUtils.isEmpty(gender)) {
            ImageLoaderUtil.getInstance().loadImageWithPlaceholder(getContext(), R.drawable.icon_default_user_image, url, userIcon);
        } else if ("124000000010".equals(gender)) {
            ImageLoaderUtil.getInstance().loadImageWithPlaceholder(getContext(), R.drawable.icon_photo_man, url, userIcon);
        } else if ("124000000020".equals(gender)) {
            ImageLoaderUtil.getInstance().loadImageWithPlaceholder(getContext(), R.drawable.icon_photo_woman, url, userIcon);
        } else {
            ImageLoaderUtil.getInstance().loadImageWithPlaceholder(getContext(), R.drawable.icon_default_user_image, url, userIcon);
        }
    }

}
