/*
 * Reuses the add-member screen to edit an existing family member. The owner arrives as a
 * parcelable intent extra, and its values prefill the inherited inputs. Saving rebuilds an owner
 * from the form and sends it through the modify presenter. The View2 callbacks onMemberSaved and
 * showError are inherited from the parent activity.
 */
package com.mivaro.health.bodyfatscale.modifymember;

import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.health.bodyfatscale.R;
import com.mivaro.health.bodyfatscale.addmember.AddMemberActivity;
import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;

/**
 * 修改家人信息
 */

public class ModifyMemberActivity extends AddMemberActivity implements ModifyMemberContract.View2 {

    private SmartDeviceOwner owner2;
    private ModifyMemberContract.Presenter presenter2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        presenter2 = new ModifyMemberPresenter(this);
        // The parent's initData runs first. After that, the inherited headImageUrl is seeded from
        // this owner, so it starts with the existing avatar URL.
        owner2 = getIntent().getParcelableExtra("smartDeviceOwner");
        if (owner2 != null) {
            headImageUrl = owner2.getHeadImageUrl();
        }
        initViews();
    }

    @Override
    protected void initTitle() {
        setTitle(R.string.modify_member_title);
    }

    private void initViews() {
        if (owner2 == null) {
            return;
        }
        nickNameInput.setText(owner2.getNickName());
        if ("124000000010".equals(owner2.getGender())) {
            sexInput.setText("男");
        } else {
            sexInput.setText("女");
            headImage.setImageResource(R.drawable.icon_photo_woman);
        }
        birthdayInput.setText(owner2.getBirthday());
        heightInput.setText(owner2.getHeight() + " cm");
        weightInput.setText(owner2.getWeight() + " 公斤");

        //界面上显示默认的图片
        if (TextUtils.isEmpty(owner2.getHeadImageUrl())) {
            if ("124000000010".equals(owner2.getGender())) {
                headImage.setImageResource(R.drawable.icon_photo_man);
            } else {
                headImage.setImageResource(R.drawable.icon_photo_woman);
            }
        } else {
            ImageLoaderUtil.getInstance().loadImageWithPlaceholder(this, R.drawable.icon_default_user_image, owner2.getHeadImageUrl(), headImage);
        }

    }

    @Override
    protected void saveOwner(int fromPage) {
        showLoadingDialog(2, getResources().getString(R.string.common_saving), "add_member_save_key");
        submitOwner(fromPage);
    }

    private void submitOwner(int fromPage) {
        SmartDeviceOwner owner = buildOwner();
        // Requires owner2 to have been supplied in the intent. The creator, device, model and
        // owner ids are carried over from that original record onto the owner rebuilt from the
        // form.
        owner.setCreateUserId(owner2.getCreateUserId());
        owner.setDeviceId(owner2.getDeviceId());
        owner.setModelId(owner2.getModelId());
        owner.setOwnerId(owner2.getOwnerId());

        presenter2.save(fromPage, owner);//请求接口
    }

}
