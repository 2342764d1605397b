/*
 * Lists privacy permissions as rows, each with a name, an on/off label and a tip whose trailing
 * "see description" part is a link. initViews builds six rows from privacy_settings_item through
 * createPermissionItem and tags each state label with a key. onResume finds those labels by the
 * same keys and sets their text from PermissionUtils.lacksPermission, so the labels refresh when
 * the user comes back from system settings. Tapping any row opens the app's settings screen
 * through AppSettingsUtils. Tapping a link opens a bundled HTML description in
 * WebViewPermissionDescriptionActivity.
 */
package com.mivaro.health.myTab.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.health.R;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.AppSettingsUtils;
import com.mivaro.health.commonlib.utils.PermissionUtils;
import com.mivaro.health.ui.webview.WebViewPermissionDescriptionActivity;

import java.util.List;

/**
 * @desc 隐私设置
 */
public class PrivacySettingsActivity extends BaseActivity {

    /**
     * Holds the rows built in initViews. onResume searches it by tag, so the rows must be added
     * before the first onResume.
     */
    LinearLayout contentLayout;

    /**
     * Label texts are read once in initViews and reused by every onResume refresh, so initViews
     * must run first.
     */
    private String openText;
    private String closeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_settings);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        initViews();
    }

    private void initViews() {
        // Six rows are added in this order: location, camera, album, self-start, contacts, phone
        // state. onResume finds them by tag, not by position.
        setTitle(R.string.str_privacy_settings);
        openText = getString(R.string.permission_state_open);
        closeText = getString(R.string.permission_state_close);
        // This suffix is appended to every tip, and its length decides where the link span starts.
        String tip_see_description = getString(R.string.see_permission_description);

        //位置
        String tip_location = getString(R.string.privacy_access_location_tip) + tip_see_description;
        // The link covers the last tip_see_description.length() characters. For example, a
        // 20-character tip plus an 8-character suffix gives a 28-character string with the link
        // spanning 20 to 28.
        View location_layout = createPermissionItem("location", getString(R.string.privacy_allow_access_location), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the app settings page rather than requesting the permission in place. The
                // new state is picked up in onResume.
                AppSettingsUtils.openSettings(PrivacySettingsActivity.this);
            }
        }, buildLinkText(tip_location, tip_location.length() - tip_see_description.length()
                , tip_location.length(), new LinkSpan() {
                    @Override
                    void onLinkClick() {
                        openPermissionDescription(getString(R.string.str_location),
                                "file:///android_asset/permission_description_location.htm");
                    }
                }));
        contentLayout.addView(location_layout);

        //拍照
        String tip_camera = getString(R.string.privacy_access_camera_tip) + tip_see_description;
        View camera_layout = createPermissionItem("camera", getString(R.string.privacy_allow_access_camera), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettingsUtils.openSettings(PrivacySettingsActivity.this);
            }
        }, buildLinkText(tip_camera, tip_camera.length() - tip_see_description.length()
                , tip_camera.length(), new LinkSpan() {
                    @Override
                    void onLinkClick() {
                        openPermissionDescription(getString(R.string.str_camera),
                                "file:///android_asset/permission_description_camera.htm");
                    }
                }));
        contentLayout.addView(camera_layout);

        //相册
        String tip_album = getString(R.string.privacy_access_album_tip) + tip_see_description;
        // The tag photoalbum must match the one onResume looks up. A mismatch makes
        // findViewWithTag return null and the refresh throw.
        View album_layout = createPermissionItem("photoalbum", getString(R.string.privacy_allow_access_album), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettingsUtils.openSettings(PrivacySettingsActivity.this);
            }
        }, buildLinkText(tip_album, tip_album.length() - tip_see_description.length()
                , tip_album.length(), new LinkSpan() {
                    @Override
                    void onLinkClick() {
                        openPermissionDescription(getString(R.string.str_album),
                                "file:///android_asset/permission_description_album.htm");
                    }
                }));
        contentLayout.addView(album_layout);

        //自启动
        String tip_selfStart = getString(R.string.privacy_access_self_start_tip) + tip_see_description;
        View selfStart_layout = createPermissionItem("selfStart", getString(R.string.privacy_allow_access_self_start), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettingsUtils.openSettings(PrivacySettingsActivity.this);
            }
        }, buildLinkText(tip_selfStart, tip_selfStart.length() - tip_see_description.length()
                , tip_selfStart.length(), new LinkSpan() {
                    @Override
                    void onLinkClick() {
                        openPermissionDescription(getString(R.string.str_self_start),
                                "file:///android_asset/permission_description_selfStart.htm");
                    }
                }));
        contentLayout.addView(selfStart_layout);

        //通讯录权限
        String tip_contacts = getString(R.string.privacy_access_contacts_tip) + tip_see_description;
        View contacts_layout = createPermissionItem("contacts", getString(R.string.privacy_allow_access_contacts), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettingsUtils.openSettings(PrivacySettingsActivity.this);
            }
        }, buildLinkText(tip_contacts, tip_contacts.length() - tip_see_description.length()
                , tip_contacts.length(), new LinkSpan() {
                    @Override
                    void onLinkClick() {
                        openPermissionDescription(getString(R.string.str_contacts),
                                "file:///android_asset/permission_description_contacts.htm");
                    }
                }));
        contentLayout.addView(contacts_layout);

        //手机权限
        String tip_phone_state = getString(R.string.privacy_access_phone_state_tip) + tip_see_description;
        // The same pattern again: onResume maps this row's tag to READ_PHONE_STATE.
        View phone_state_layout = createPermissionItem("phone_state", getString(R.string.privacy_allow_access_phone_state), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettingsUtils.openSettings(PrivacySettingsActivity.this);
            }
        }, buildLinkText(tip_phone_state, tip_phone_state.length() - tip_see_description.length()
                , tip_phone_state.length(), new LinkSpan() {
                    @Override
                    void onLinkClick() {
                        openPermissionDescription(getString(R.string.str_phone_state),
                                "file:///android_asset/permission_description_phone_state.htm");
                    }
                }));
        contentLayout.addView(phone_state_layout);
    }

    /**
     * Puts the clickable LinkSpan and a ForegroundColorSpan with color_6293FF on the same
     * start-to-end range, end exclusive. The rest of the string keeps the TextView's own style.
     */
    private SpannableString buildLinkText(String str, int highlightTextStart, int highlightTextEnd, LinkSpan span) {
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(span, highlightTextStart, highlightTextEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_6293FF)), highlightTextStart, highlightTextEnd, 33);
        return spannableString;
    }

    private View createPermissionItem(String tag, String privacy, View.OnClickListener click, SpannableString instruction) {
        // The view is inflated with no parent, so the root's layout params are ignored until
        // addView attaches it.
        View view = View.inflate(this, R.layout.privacy_settings_item, null);
        ((TextView) view.findViewById(R.id.tv_privacy)).setText(privacy);
        ((TextView) view.findViewById(R.id.tv_set)).setTag(tag);
        // The tag sits on the tv_set label, not on the row, so onResume's findViewWithTag returns
        // that label. Clicks go to the whole row.
        view.setOnClickListener(click);
        TextView tv_instruction = (TextView) view.findViewById(R.id.tv_instruction);
        tv_instruction.setText(instruction);
        // LinkMovementMethod is what makes the ClickableSpan respond to taps. Without it the link
        // text would not react.
        tv_instruction.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }

    @Override
    protected void onResume() {
        // Each lacksPermission check sets closeText when the permission is missing and openText
        // otherwise. The album row is checked against READ_EXTERNAL_STORAGE.
        super.onResume();

        //自启动
        TextView tv_selfStart_set = (TextView) contentLayout.findViewWithTag("selfStart");
        // Self-start has no permission check behind it and always shows the closed text.
        tv_selfStart_set.setText(closeText);

        //位置权限
        if (PermissionUtils.lacksPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            ((TextView) contentLayout.findViewWithTag("location")).setText(closeText);
        } else {
            ((TextView) contentLayout.findViewWithTag("location")).setText(openText);
        }

        //相机权限
        if (PermissionUtils.lacksPermission(this, Manifest.permission.CAMERA)) {
            ((TextView) contentLayout.findViewWithTag("camera")).setText(closeText);
        } else {
            ((TextView) contentLayout.findViewWithTag("camera")).setText(openText);
        }

        //相册权限
        if (PermissionUtils.lacksPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ((TextView) contentLayout.findViewWithTag("photoalbum")).setText(closeText);
        } else {
            ((TextView) contentLayout.findViewWithTag("photoalbum")).setText(openText);
        }

        //通讯录权限
        if (PermissionUtils.lacksPermission(this, Manifest.permission.READ_CONTACTS)) {
            ((TextView) contentLayout.findViewWithTag("contacts")).setText(closeText);
        } else {
            ((TextView) contentLayout.findViewWithTag("contacts")).setText(openText);
        }

        //手机权限
        if (PermissionUtils.lacksPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            ((TextView) contentLayout.findViewWithTag("phone_state")).setText(closeText);
        } else {
            ((TextView) contentLayout.findViewWithTag("phone_state")).setText(openText);
        }
    }

    /**
     * Base for the tip links. A tap forwards to onLinkClick, so each row supplies only its own
     * action.
     */
    abstract class LinkSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            onLinkClick();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Sets the colour to pub_color_twenty without calling super, so ClickableSpan's
            // default link colour and underline are not applied.
            ds.setColor(getResources().getColor(R.color.pub_color_twenty));
        }

        abstract void onLinkClick();
    }

    private void openPermissionDescription(String title, String url) {
        Intent intent = new Intent(this, WebViewPermissionDescriptionActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("useJS", true);
        startActivity(intent);
    }


    @Override
    protected List<Releasable> createReleasables() {
        return null;
    }
}
