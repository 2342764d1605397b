/*
 * Shows one contact search result: name, normalized phone number, photo and, for rows from a type
 * 1 cursor, a status button styled by the is_friend and user_id columns. bind2 reads the row the
 * cursor currently points at, builds a ContactBean from it and tags both the row view and the
 * button with that bean. Clicks go through onClick. A button click passes the tagged bean to the
 * contact listener, and any other click passes the row view to the item listener. The adapter sets
 * both listeners on each bind.
 */
package com.mivaro.health.friends.searchfriends;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneNumberUtils;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.health.commonlib.utils.PhoneUtils;
import com.mivaro.health.friends.R;
import com.mivaro.health.httplib.bean.friends.ContactBean;

public final class SearchContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    //****************************************************************
    // 静态变量区
    //****************************************************************

    private static final String TAG = "sport-health-friend-SearchContactViewHolder";

    //****************************************************************
    // 对象变量区
    //****************************************************************

    private final Context context = AppUtils2.getContext();

    /**
     * 姓名
     */
    private final TextView nameView;

    /**
     * 电话号码
     */
    private final TextView numberView;

    /**
     * 联系人头像
     */
    private final ImageView photoView;

    /**
     * 状态按钮
     */
    private final Button statusButton;

    private SearchAdapter.OnItemClickListener itemClickListener;

    private SearchAdapter.OnContactListener contactListener;

    //****************************************************************
    // 类生命周期区
    //****************************************************************

    public SearchContactViewHolder(View itemView) {
        super(itemView);

        nameView = (TextView) itemView.findViewById(R.id.contacts_search_name);
        numberView = (TextView) itemView.findViewById(R.id.contacts_search_number);
        photoView = (ImageView) itemView.findViewById(R.id.friend_search_contact_photo);
        //多种状态切换控件
        statusButton = (Button) itemView.findViewById(R.id.friend_search_status_type);

        //设置按钮点击监听
        statusButton.setOnClickListener(this);

        itemView.setOnClickListener(this);
    }

    //****************************************************************
    // 其他方法区
    //****************************************************************

    public void bind2(SearchCursorLoader.SearchCursor cursor, String query) {
        DebugLogger.logDebug(TAG, "bind()---start---cursor:" + cursor);
        // A null cursor, which getCursor returns for an out-of-range position, leaves the row
        // showing whatever it held before.
        if (cursor == null) {
            return;
        }

        //隐藏状态按钮
        statusButton.setVisibility(View.GONE);

        //获取信息
        String number = PhoneNumberUtils.normalizeNumber(cursor.getString(0));
        // Columns are read by index in the order of ContactColumns: 0 number, 1 name, 2 photo URI,
        // 3 contact ID. The number was normalized just above, so "138-0000 1111" becomes
        // "13800001111" for both the display and the bean.
        String name = cursor.getString(1);
        String photoUrl = cursor.getString(2);

        //构建数据实体
        ContactBean contactBean = new ContactBean();
        contactBean.setNickName(name);
        contactBean.setPhone(number);
        contactBean.setHeadImgUrl(photoUrl);

        // Read from the cursor's extras under the same key the adapter uses to pick the row type.
        @SearchCursorManager.CursorType int cursorType = cursor.getExtras().getInt("cursor_type");

        if (cursorType == 0) {
            // Type 0 rows carry only the contact ID, so the user and friend fields stay unset.
            contactBean.setContactId(cursor.getString(3));
        }
        if (cursorType == 1) {
            // The button was hidden above and is re-enabled here, so a recycled holder that last
            // showed the disabled "added" state starts fresh.
            statusButton.setVisibility(View.VISIBLE);
            statusButton.setEnabled(true);
            // Indices 3 to 5 follow FRIEND_COLUMNS: contact ID, user_id, is_friend.
            String userId = cursor.getString(4);
            String contactId = cursor.getString(3);
            String isFriend = cursor.getString(5);
            contactBean.setContactId(contactId);
            contactBean.setUserId(userId);
            contactBean.setIsFriend(isFriend);

            // Branch order matters. is_friend "3" hides the button and "1" shows a disabled
            // "added" state, and both are checked before user_id. After that, an empty user_id
            // gives the invite button and a present one the add button, matching the choice
            // SearchFriendsActivity makes when the button is clicked.
            if ("3".equals(isFriend)) {
                statusButton.setVisibility(View.GONE);
            } else if ("1".equals(isFriend)) {//已是好友
                statusButton.setBackgroundResource(R.drawable.selector_friends_btn_white_bg);
                statusButton.setTextColor(context.getResources().getColor(R.color.color_848E9A));
                statusButton.setText(R.string.friends_friend_is_added);
                statusButton.setEnabled(false);
            } else if (TextUtils.isEmpty(userId)) {//根据user_id判断:邀请好友
                statusButton.setBackgroundResource(R.drawable.selector_friends_btn_blue_bg);
                statusButton.setTextColor(context.getResources().getColor(R.color.color_FFFFFF));
                statusButton.setText(R.string.friends_invite);
            } else {//添加好友
                statusButton.setBackgroundResource(R.drawable.selector_friends_btn_white_bg);
                statusButton.setTextColor(context.getResources().getColor(R.color.color_848E9A));
                statusButton.setText(R.string.friends_add);
            }

        }

        //设置姓名
        nameView.setText(name);
        // Only type 0 rows highlight the part of the number that matches the query. Type 1 rows
        // show it plain.
        if(cursorType == 0){
            //设置号码高亮匹配
            SpannableString highlightNumber = PhoneUtils.highlightMatch(context.getResources().getColor(R.color.color_3E8BFF), number, query, true);
            numberView.setText(highlightNumber);
        }
        else{
            numberView.setText(number);
        }
        //设置头像
        ImageLoaderUtil.getInstance().loadImageWithPlaceholder(context, R.drawable.icon_default_user_image, photoUrl, photoView);

        // Both views carry the same bean because onClick reads it back with getTag from whichever
        // view was clicked.
        itemView.setTag(contactBean);
        statusButton.setTag(contactBean);

        DebugLogger.logDebug(TAG, "bind()---type:" + cursorType + "---contactBean:" + contactBean.toString());
    }

    //****************************************************************
    // 监听接口区
    //****************************************************************

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.friend_search_status_type) {
            contactListener.onContactSelected((ContactBean) v.getTag());
        } else {
            // Passes the row view itself, and the receiver reads the ContactBean from its tag.
            itemClickListener.onItemClick(v);
        }
    }

    /**
     * 点击监听
     * @param listener 监听器
     */
    public void setOnItemClickListener(SearchAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnContactListener(SearchAdapter.OnContactListener listener) {
        this.contactListener = listener;
    }

}
