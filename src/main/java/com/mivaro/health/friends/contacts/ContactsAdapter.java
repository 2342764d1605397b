/*
 * RecyclerView adapter that renders each ContactsBean with its nick name, a sex icon and an action
 * button styled by group. Type 1 rows show an avatar, the registered nick name and an add button;
 * type 2 rows show a default icon and an invite button. Every button carries its bean as a tag and
 * shares this adapter as its listener. onClick then forwards the tapped bean to the
 * OnContactClickListener set by the activity.
 */
package com.mivaro.health.friends.contacts;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.health.commonlib.utils.AppUtils2;
import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.health.friends.R;
import com.mivaro.health.friends.bean.ContactsBean;
import com.mivaro.health.friends.bean.GroupBean;

import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private List<ContactsBean> contacts;
    private OnContactClickListener clickListener;

    /**
     * Context used only for resources and image loading, taken from AppUtils2 rather than from the
     * parent view.
     */
    private Context context = AppUtils2.getContext();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contacts_recyclerview_item, parent, false);
        ContactViewHolder holder = new ContactViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContactViewHolder contactViewHolder = (ContactViewHolder) holder;
        ContactsBean contactsBean = contacts.get(position);
        GroupBean groupBean = contactsBean.getGroup();
        contactViewHolder.contactNickName.setText(contactsBean.getNickName());

        //显示性别
        if ("124000000010".equals(contactsBean.getSex())) {
            // Only the two exact sex codes checked here show an icon; any other value, including
            // null, hides it.
            contactViewHolder.contactSex.setVisibility(View.VISIBLE);
            contactViewHolder.contactSex.setImageResource(R.drawable.icon_sex_man);
        } else if ("124000000020".equals(contactsBean.getSex())) {
            contactViewHolder.contactSex.setVisibility(View.VISIBLE);
            contactViewHolder.contactSex.setImageResource(R.drawable.icon_sex_woman);
        } else {
            contactViewHolder.contactSex.setVisibility(View.GONE);
        }

        // Type 1 and type 2 each set every styled view, which matters because holders are recycled
        // between the two groups.
        if (groupBean.getType() == 1) {
            contactViewHolder.contactButton.setBackgroundResource(R.drawable.selector_friends_btn_white_bg);
            contactViewHolder.contactButton.setText(context.getResources().getText(R.string.friends_add));
            contactViewHolder.contactButton.setTextColor(context.getResources().getColor(R.color.color_848e9a));
            ImageLoaderUtil.getInstance().loadImageWithPlaceholder(context, R.drawable.icon_default_user_image, contactsBean.getHeadImgUrl(), contactViewHolder.contactIcon);
            contactViewHolder.contactBiuNickName.setVisibility(View.VISIBLE);
            // The registered nick name is inserted into a format string resource.
            contactViewHolder.contactBiuNickName.setText(context.getResources().getString(R.string.friends_contacts_biu_nick_name, contactsBean.getBiuNickName()));
        } else if (groupBean.getType() == 2) {
            contactViewHolder.contactButton.setBackgroundResource(R.drawable.selector_friends_btn_blue_bg);
            contactViewHolder.contactButton.setText(context.getResources().getText(R.string.friends_invite));
            contactViewHolder.contactButton.setTextColor(context.getResources().getColor(R.color.color_FFFFFF));
            contactViewHolder.contactIcon.setImageResource(R.drawable.icon_default_user_image);
            contactViewHolder.contactBiuNickName.setVisibility(View.GONE);
        }

        // The tag is rewritten on every bind, so a recycled button always reports the bean now at
        // its position.
        contactViewHolder.contactButton.setTag(contactsBean);
        contactViewHolder.contactButton.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // Zero until setContacts is first called.
        return contacts == null ? 0 : contacts.size();
    }

    public void setContacts(List<ContactsBean> contacts) {
        this.contacts = contacts;
        // Stores the given list reference without copying it and redraws the whole list.
        notifyDataSetChanged();
    }

    public void setOnContactClickListener(OnContactClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, as after onDestroy, taps are ignored.
        if (clickListener != null) {
            ContactsBean contactsBean = (ContactsBean) v.getTag();
            clickListener.onContactClick(contactsBean);
        }
    }

    public interface OnContactClickListener {
        /**
         * Implemented by ContactsActivity.
         */
        void onContactClick(ContactsBean contactsBean);
    }
}
