/*
 * Offers four ways to add friends: a search row that opens SearchFriendsActivity, a contacts
 * button that opens ContactsActivity once READ_CONTACTS is granted, and two buttons that share an
 * app link through ShareUtils. onCreate inflates the layout, prepares the sharing helper, binds
 * every view to this activity as click listener and sets the title. onClick then routes each tap
 * by view id. The contacts path first shows a one-time permission description, remembered in
 * ConfigPrefs, and only then asks for the permission.
 */
package com.mivaro.health.friends.addfriends;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.activity.PermissionCallback;
import com.mivaro.health.commonlib.activity.PermissionManager;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.BitmapUtils;
import com.mivaro.health.commonlib.utils.ConfigPrefs;
import com.mivaro.health.commonlib.utils.ShareUtils;
import com.mivaro.health.friends.R;
import com.mivaro.health.friends.contacts.ContactsActivity;
import com.mivaro.health.friends.searchfriends.SearchFriendsActivity;

import java.util.List;

public class AddFriendsActivity extends BaseActivity implements View.OnClickListener {

    private View searchLayout;

    private Button contactsButton;

    private Button wxButton;

    private Button qqButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friends);
        ShareUtils.getTencentApi(getApplicationContext());
        initViews();
        setupTitle();
    }

    private void initViews() {
        searchLayout = findViewById(R.id.rl_add_friends_search);
        contactsButton = (Button) findViewById(R.id.btn_add_friends_contacts);
        wxButton = (Button) findViewById(R.id.btn_add_friends_wx);
        qqButton = (Button) findViewById(R.id.btn_add_friends_qq);
        // All four views share this one listener, and onClick tells them apart by id.
        searchLayout.setOnClickListener(this);
        contactsButton.setOnClickListener(this);
        wxButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
    }

    private void setupTitle() {
        setTitle(R.string.friends_add_friends);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.rl_add_friends_search) {//搜索好友
            openSearchFriends();
        } else if (viewId == R.id.btn_add_friends_contacts) {//通讯录好友（需要读联系人权限）
            showContactsPermissionStatement();
        } else if (viewId == R.id.btn_add_friends_wx) {//微信好友
            shareToWx();
        } else if (viewId == R.id.btn_add_friends_qq) {//QQ好友
            shareToQq();
        }
    }

    private void openSearchFriends() {
        Intent intent = new Intent(this, SearchFriendsActivity.class);
        startActivity(intent);
    }

    private void showContactsPermissionStatement() {
        // The flag is written only from the dialog's confirm button, so closing the dialog with
        // the exit button leaves it false and the statement appears again on the next tap.
        boolean isShow = ConfigPrefs.getBoolean(this, "contacts_activity_permission_showed", false);
        if (!isShow) {
            showConfirmDialog(0, R.string.common_dialog_contacts_permission_description, com.mivaro.health.commonlib.R.string.title_exit,
                    R.string.title_confirm, 3, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ConfigPrefs.saveBoolean(AddFriendsActivity.this,
                                    "contacts_activity_permission_showed", true);
                            requestContactsPermission();
                        }
                    });
        } else {
            requestContactsPermission();
        }
    }

    private void requestContactsPermission() {
        // Uses request code 1, which onActivityResult also checks, and the single permission in
        // requiredPermissions. Only a granted callback is supplied, so a denial opens nothing
        // here.
        PermissionManager.requestPermissions(AddFriendsActivity.this,
                1, "", requiredPermissions, null, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(AddFriendsActivity.this, ContactsActivity.class);
                        startActivity(intent);
                    }
                });
    }

    private void shareToWx() {
        // The app logo drawable is turned into a bitmap to serve as the share thumbnail. The
        // title, description and link are the same ones shareToQq uses.
        Drawable appLogo = getResources().getDrawable(R.drawable.ic_share_app_logo);
        Bitmap appThumb = BitmapUtils.drawableToBitmap(appLogo);
        ShareUtils.shareWebpageToWeixin(this,
                getString(R.string.friends_share_title),
                getString(R.string.friends_share_description),
                appThumb,
                HealthConfig.getInstance().shareUrl,
                0);
    }

    private void shareToQq() {
        Drawable appLogo = getResources().getDrawable(R.drawable.ic_share_app_logo);
        Bitmap appThumb = BitmapUtils.drawableToBitmap(appLogo);
        ShareUtils.shareToQQAndCleanup(this,
                getString(R.string.friends_share_title),
                getString(R.string.friends_share_description),
                appThumb,
                HealthConfig.getInstance().shareUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one used in requestContactsPermission. When it comes back
        // with result code 10010 the permission request is made again, and any other result is
        // ignored.
        if (1 == requestCode
                && resultCode == 10010) {
            requestContactsPermission();
        }
    }

    @Override
    protected List<Releasable> createReleasables() {
        // Nothing on this screen needs releasing, so no list is built.
        return null;
    }

    /**
     * Initialised with the instance before onCreate runs, so it is set whenever
     * requestContactsPermission reads it.
     */
    private String[] requiredPermissions = {Manifest.permission.READ_CONTACTS};
}
