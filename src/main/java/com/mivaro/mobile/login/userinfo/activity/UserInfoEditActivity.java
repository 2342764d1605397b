/*
 * Shows the signed-in user's profile in a list of rows and lets each row be edited through a
 * picker, a confirm dialog or a separate nickname screen. The presenter sends the profile and the
 * lookup lists back through the UserInfoView methods. showUserInfo keeps the bean in userInfo, and
 * the pickers read that bean to choose their starting selection. Every pick or clear opens a
 * loading dialog under the key "user_info_edit_key" and hands the value to a presenter save
 * method. The avatar goes through several steps: popup, permission request, camera or album, crop,
 * then upload. onActivityResult links those steps by request codes 1 to 5, and cameraImageUri and
 * cropOutputUri carry the image between them.
 */
package com.mivaro.mobile.login.userinfo.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.a_2;
import cn.qqtheme.framework.picker.c;
import cn.qqtheme.framework.picker.e;

import com.mivaro.health.commonlib.EnvConfig;
import com.mivaro.health.commonlib.HealthConfig;
import com.mivaro.health.commonlib.activity.PermissionCallback;
import com.mivaro.health.commonlib.activity.PermissionManager;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.service.bean.MedicalBean;
import com.mivaro.health.commonlib.service.bean.UserInfoBean;
import com.mivaro.health.commonlib.utils.ConfigPrefs;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.FileStorageUtil;
import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.userinfo.picker.AddressPicker;
import com.mivaro.mobile.login.userinfo.picker.NumberWheelPicker;
import com.mivaro.mobile.login.userinfo.picker.TwoLevelPicker;
import com.mivaro.mobile.login.userinfo.mvp.contract.UserInfoView;
import com.mivaro.mobile.login.userinfo.mvp.presenter.ProfilePresenter;
import com.mivaro.mobile.login.userinfo.mvp.model.bean.CityBean;
import com.mivaro.mobile.login.userinfo.mvp.model.bean.CountyBean;
import com.mivaro.mobile.login.userinfo.mvp.model.bean.MedicalTypeBean;
import com.mivaro.mobile.login.userinfo.mvp.model.bean.ProvinceBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 个人资料编辑界面
 */
public class UserInfoEditActivity extends BaseActivity implements View.OnClickListener, UserInfoView {

    /**
     * Used as the log tag and also passed to PermissionManager.requestPermissions along with the
     * permission list.
     */
    private static final String TAG = UserInfoEditActivity.class.getSimpleName();
    private PopupWindow popupWindow;
    private View popupView;
    private RelativeLayout headImgLayout;// 头像
    private RelativeLayout nicknameLayout;// 昵称
    private RelativeLayout sexLayout;// 性别
    private RelativeLayout birthdayLayout;//生日
    private RelativeLayout regionLayout;// 地区
    private RelativeLayout heightLayout;// 身高
    private RelativeLayout weightLayout;// 体重
    private RelativeLayout bwhLayout;// 三围
    private RelativeLayout medicalHisLayout;// 医疗史
    private ImageView headImgView;// 头像
    private TextView nicknameText;
    private TextView sexText;
    private TextView birthdayText;
    private TextView regionText;
    private TextView heightText;
    private TextView weightText;
    private TextView bwhText;
    private TextView medicalHisText;
    /**
     * Replaced on every openAlbum or openCamera call, so it holds the permissions of the most
     * recent avatar source the user chose.
     */
    private String[] requiredPermissions;
    /**
     * Holds the image that cropImage will crop. startCamera sets it to the camera's output
     * location, and the album handlers overwrite it with the picked image's uri. Whichever flow
     * ran last decides the crop input.
     */
    private Uri cameraImageUri;// 拍照获取图片的本地文件存储路径
    /**
     * Written by cropImage before the crop activity starts. Read by uploadCroppedAvatar once
     * request code 3 returns RESULT_OK.
     */
    private Uri cropOutputUri;// 裁剪输出图片的本地文件路径
    /**
     * Reset to null at the start of each album result, then filled from a MediaStore query or a
     * file uri path. Crop and upload use the uris, not this field.
     */
    private String imagePath;// 相册获取图片的路径
    private ProfilePresenter presenter;// profile presenter
    /**
     * Request code 5 is kept apart from codes 1 to 4, which the album, camera, crop and permission
     * steps use in onActivityResult.
     */
    private final int nicknameRequestCode = 5;
    /**
     * Null until the first showUserInfo call. Every reader checks for null and falls back to
     * defaults: the sex, birthday, height, weight and measurement pickers, the region preset and
     * the nickname extra.
     */
    private UserInfoBean userInfo;// user info bean
    /**
     * Stays null until showProvinceList runs. While it is null, showProvincePicker returns without
     * showing anything.
     */
    private ArrayList<ProvinceBean> provinceList = null;// 省市数据列表
    /**
     * Filled by showMedicalList. showMedicalPicker refuses to open while it is null or empty.
     */
    private ArrayList<MedicalTypeBean> medicalTypeList = null;// 病例种类数据列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_edit);
        // In every environment except PRD, the environment name is appended to the title so test
        // builds can be told apart on screen.
        if (EnvConfig.getEnv() == HealthConfig.Env.PRD) {
            setTitleText("个人信息");
        } else {
            setTitleText("个人信息_" + EnvConfig.getEnv().toString());
        }

        // init views
        initViews();
        // load data
        presenter = new ProfilePresenter(this);
        // Three requests are started one after another without waiting on each other. Their
        // results arrive later through showUserInfo, showMedicalList and showProvinceList.
        presenter.loadProfile(true, true);
        presenter.loadMedicalTypes();
        presenter.loadProvinces();
    }

    /**
     * 初始化view
     */
    public void initViews() {
        // 控件布局
        headImgLayout = (RelativeLayout) findViewById(R.id.rela_head_img);
        nicknameLayout = (RelativeLayout) findViewById(R.id.rela_nickname);
        sexLayout = (RelativeLayout) findViewById(R.id.rela_sex);
        birthdayLayout = (RelativeLayout) findViewById(R.id.rela_birthday);
        regionLayout = (RelativeLayout) findViewById(R.id.rela_region);
        heightLayout = (RelativeLayout) findViewById(R.id.rela_height);
        weightLayout = (RelativeLayout) findViewById(R.id.rela_weight);
        bwhLayout = (RelativeLayout) findViewById(R.id.rela_BWH);
        medicalHisLayout = (RelativeLayout) findViewById(R.id.rela_medical_his);
        // 显示个人信息的控件
        headImgView = (ImageView) findViewById(R.id.iv_head_img);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        sexText = (TextView) findViewById(R.id.tv_sex);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        regionText = (TextView) findViewById(R.id.tv_region);
        heightText = (TextView) findViewById(R.id.tv_height);
        weightText = (TextView) findViewById(R.id.tv_weight);
        bwhText = (TextView) findViewById(R.id.tv_BWH);
        medicalHisText = (TextView) findViewById(R.id.tv_medical_his);

        // All nine rows share this activity as their click listener. onClick tells them apart by
        // view id.
        headImgLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        regionLayout.setOnClickListener(this);
        heightLayout.setOnClickListener(this);
        weightLayout.setOnClickListener(this);
        bwhLayout.setOnClickListener(this);
        medicalHisLayout.setOnClickListener(this);
    }

    /**
     * 弹出popwindow选择头像的图片来源
     */
    private void showPhotoPopup(View view) {
        // A new popup is inflated on each call and replaces popupWindow. openAlbum and openCamera
        // therefore dismiss the latest popup.
        popupView = LayoutInflater.from(this).inflate(R.layout.popwindow_choise_takephoto_camera, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        Button clearPhotoBtn = (Button) popupView.findViewById(R.id.btn_clear_photo);
        Button takePhotoBtn = (Button) popupView.findViewById(R.id.btn_take_photo);
        Button choiceBtn = (Button) popupView.findViewById(R.id.btn_choice);
        Button cancel = (Button) popupView.findViewById(R.id.btn_cancel);

        // The clear-photo button is hidden, which leaves take photo, choose from album and cancel.
        clearPhotoBtn.setVisibility(View.GONE);

        // 0x66000000 is black with partial alpha in ARGB. With a background drawable set and
        // outside touches enabled, a tap outside the popup content dismisses it.
        ColorDrawable dw = new ColorDrawable(0x66000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Anchored at the bottom of the decor view that onClick passes in, so the popup covers the
        // whole window.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        takePhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first time, an explanation dialog appears. Only its confirm button saves the
                // flag and opens the camera, so if the dialog is closed any other way, the
                // explanation shows again on the next tap.
                if (ConfigPrefs.getBoolean(UserInfoEditActivity.this
                        , "take_photo_permission_showed", false)) {
                    openCamera();
                } else {
                    showConfirmDialog(0
                            , R.string.common_dialog_userinfo_edit_take_photo_permission_description
                            , R.string.title_exit
                            , R.string.title_confirm
                            , 3, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ConfigPrefs.saveBoolean(UserInfoEditActivity.this
                                    , "take_photo_permission_showed", true);
                            openCamera();
                        }
                    });
                }
            }
        });

        // Same one-time explanation flow as the camera button, but tracked under its own
        // preference key, so each source is explained once on its own.
        choiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConfigPrefs.getBoolean(UserInfoEditActivity.this
                        , "album_permission_showed", false)) {
                    openAlbum();
                } else {
                    showConfirmDialog(0
                            , R.string.common_dialog_userinfo_edit_album_permission_description
                            , R.string.title_exit
                            , R.string.title_confirm
                            , 3, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ConfigPrefs.saveBoolean(UserInfoEditActivity.this
                                    , "album_permission_showed", true);
                            openAlbum();
                        }
                    });
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * 打开相册获取图片
     */
    private void openAlbum() {
        // Acts only while a popup exists, which is always true when called from the popup buttons.
        // It then stores isClickCamera=false so that onActivityResult case 4 knows to reopen the
        // album.
        if (popupWindow != null) {
            popupWindow.dismiss();
            ConfigPrefs.saveBoolean(UserInfoEditActivity.this, "isClickCamera", false);
            requiredPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // Request code 4 is shared with the camera flow. If permission is already granted,
            // onGranted goes straight to the picker; otherwise the result returns through case 4.
            PermissionManager.requestPermissions(this, 4, TAG, requiredPermissions, null, new PermissionCallback() {
                @Override
                public void onGranted() {
                    pickFromAlbum();
                }
            });
        }
    }

    /**
     * 打开照相机获取图片
     */
    private void openCamera() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            // Stores true so that a permission result arriving on request code 4 restarts the
            // camera rather than the album.
            ConfigPrefs.saveBoolean(UserInfoEditActivity.this, "isClickCamera", true);
            // Camera capture asks for CAMERA on top of the two storage permissions that the album
            // flow requests.
            requiredPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE
                    , Manifest.permission.CAMERA};
            PermissionManager.requestPermissions(this, 4, TAG
                    , requiredPermissions, null, new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            startCamera();
                        }
                    });
        }
    }

    /**
     * 拍照获取图片
     */
    private void startCamera() {
        // 创建输出的File对象
        File cameraImageFile = FileStorageUtil.newCacheImageFile();

        // 权限验证1 android7.0(API 24)
        if (Build.VERSION.SDK_INT >= 24) {
            cameraImageUri = FileProvider.getUriForFile(this
                    , "com.mivaro.health.login.fileprovider", cameraImageFile);
        } else {
            cameraImageUri = Uri.fromFile(cameraImageFile);
        }

        Intent intent = new Intent();
        // 权限验证2 android7.0(API 24)
        if (Build.VERSION.SDK_INT >= 24) {
            // Grants the receiving camera app read access to the content uri created above.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // 调用照相机获取图片
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes its full-size image to cameraImageUri. On RESULT_OK, request code 2
        // crops that same uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        startActivityForResult(intent, 2);
    }

    /**
     * 从相册中获取图片
     */
    private void pickFromAlbum() {
        // Asks for an image from the external MediaStore images collection. The answer arrives
        // under request code 1, whatever the result code.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 1);
    }

    /**
     * 从相册中获取图片后处理
     */
    @TargetApi(19)
    private void handleAlbumResult(Intent data) {
        // Cleared first so that a path from an earlier pick cannot survive when none of the
        // branches below sets a new one.
        imagePath = null;
        if (data != null && data.getData() != null) {
            // The picked uri replaces the camera uri, so the crop below works on the album image.
            cameraImageUri = data.getData();
            // Document uris hold an id rather than a path, so the provider authority decides how
            // that id is turned back into a path.
            if (DocumentsContract.isDocumentUri(this, cameraImageUri)) {
                // 如果是document类型的Uri，则通过document id处理
                String docId = DocumentsContract.getDocumentId(cameraImageUri);
                // Media document ids look like "image:123". The part after the colon becomes the
                // selection "_id=123" in the external images table.
                if ("com.android.providers.media.documents".equals(cameraImageUri.getAuthority())) {
                    String id = docId.split(":")[1];// 解析出数字格式的id
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    imagePath = queryImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                } else if ("com.android.providers.downloads.documents".equals(cameraImageUri.getAuthority())
                        && TextUtils.isDigitsOnly(docId)) {
                    // A numeric downloads document id is appended to the public downloads Uri;
                    // other ids ("raw:" or "msf:") leave the path unresolved.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    // Only all-digit download ids reach this point. Any other download id, and any
                    // other document authority, leaves imagePath null.
                    imagePath = queryImagePath(contentUri, null);
                }
            } else if ("content".equalsIgnoreCase(cameraImageUri.getScheme())) {
                // 如果是content类型的Uri，则使用普通方式处理
                imagePath = queryImagePath(cameraImageUri, null);
            } else if ("file".equalsIgnoreCase(cameraImageUri.getScheme())) {
                // 如果是file类型的Uri，直接获取图片路径即可
                imagePath = cameraImageUri.getPath();
            }
            // Called for every non-null result, even when imagePath stayed null, because cropImage
            // reads cameraImageUri and not the path.
            cropImage();
        }
    }

    /**
     * 通过uri和selection获取图片路径
     *
     * @return 返回对应的图片路径
     */
    private String queryImagePath(Uri uri, String selection) {
        // Returns the DATA column of the first row. Returns null when the cursor is null or has no
        // rows. The cursor is closed in both cases.
        String path = null;
        // 通过Uri和selection来获取真实的图片路径
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * 裁剪图片
     */
    private void cropImage() {
        // 创建输出的File对象
        File cropOutputFile = FileStorageUtil.newRootImageFile();
        // The crop output always uses a file uri, unlike the camera output, which switches to
        // FileProvider on API 24 and above.
        cropOutputUri = Uri.fromFile(cropOutputFile);

        // Not a documented platform action; devices without a matching activity are handled by the
        // catch below.
        Intent intent = new Intent("com.android.camera.action.CROP");
        // 权限验证2 android7.0(API 24)
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // The crop input is whatever cameraImageUri holds at this moment: the camera output or the
        // picked album image.
        intent.setDataAndType(cameraImageUri, "image/*");
        intent.putExtra("crop", "true");
        // Aspect 1:1 with a 200 by 200 output asks the cropper for a small square avatar.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        // With return-data false, the cropped image goes to the EXTRA_OUTPUT file rather than
        // being returned as a bitmap in the result intent. That is why request code 3 uploads from
        // cropOutputUri.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        try {
            // If no app handles the crop action, the user sees a toast, nothing is uploaded, and
            // cropOutputUri keeps the file uri it was just given.
            startActivityForResult(intent, 3);
        } catch (ActivityNotFoundException e) {
            DebugLogger.logDebug(this, "cropPhoto activity does not exist, message:" + e.getMessage());
            Toast.makeText(this, R.string.common_crop_activity_not_exist, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 通过选择器选择图片后处理
     */
    private void handlePickResult(Intent data) {
        // Used below API 19. It treats the result as a plain content uri without any
        // DocumentsContract handling, then crops the same way.
        if (data != null && data.getData() != null) {
            cameraImageUri = data.getData();
            imagePath = queryImagePath(cameraImageUri, null);
            cropImage();
        }
    }

    /**
     * 打开相册|拍照的结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the album pick, 2 is camera capture, 3 is crop, 4 is the permission
        // flow, and nicknameRequestCode (5) is the nickname screen.
        switch (requestCode) {
            case 1:
                // handleAlbumResult relies on DocumentsContract calls that exist from API 19,
                // hence its TargetApi(19) annotation.
                if (Build.VERSION.SDK_INT >= 19) {
                    handleAlbumResult(data);
                } else {
                    handlePickResult(data);
                }
                break;
            case 2:
                // Crops only on RESULT_OK, so a cancelled capture leaves the current avatar
                // unchanged.
                if (resultCode == RESULT_OK) {
                    cropImage();
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    uploadCroppedAvatar();
                }
                break;
            case 4:
                // Only result code 10010 resumes the flow. It chooses between camera and album
                // from the isClickCamera flag that openCamera or openAlbum stored before asking
                // for permission.
                if (resultCode == 10010) {
                    if (ConfigPrefs.getBoolean(UserInfoEditActivity.this, "isClickCamera", false)) {
                        startCamera();
                    } else {
                        pickFromAlbum();
                    }
                }
                break;
            case nicknameRequestCode:
                // The profile is reloaded whatever the nickname screen returns, so a saved
                // nickname shows up without this screen tracking the change itself.
                presenter.loadProfile(false, true);// 重新获取数据
                break;
            default:
                break;
        }
    }

    /**
     * 上传裁剪后的头像
     */
    private void uploadCroppedAvatar() {
        // Uploads only when the crop produced an output uri. The loading dialog shares its key
        // with onResult, which shows the save failure toast.
        if (cropOutputUri != null && cropOutputUri.getPath() != null && cropOutputUri != null) {
            // 显示loading状态
            showLoadingDialog(1, "", "user_info_edit_key");
            presenter.uploadHeadImage(cropOutputUri);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every row is blocked while there is no network. The tap does nothing further.
        if (!checkNetworkConnected(true)) {
            return;
        }
        if (id == R.id.iv_head_img || id == R.id.rela_head_img) {// 头像
            showPhotoPopup(getWindow().getDecorView());
        } else if (id == R.id.rela_nickname) {// 昵称
            Intent intent = new Intent(this, NicknameEditActivity.class);
            // Passes the current nickname, or an empty string before the profile has loaded, so
            // the edit screen can start from it.
            intent.putExtra("nickName", userInfo != null ? userInfo.getNickname() : "");
            startActivityForResult(intent, nicknameRequestCode);
        } else if (id == R.id.rela_sex) {// 性别
            // Sex, birthday, height and weight each show a one-time statement dialog that must be
            // agreed to before their picker opens. Each tracks agreement under its own preference
            // key. Region, measurements and medical history open directly.
            if (!ConfigPrefs.getBoolean(this, "sex_statement_showed", false)) {
                showConfirmDialog(0
                        , R.string.dialog_sex_statement
                        , R.string.title_disAgree
                        , R.string.title_agree
                        , 3, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConfigPrefs.saveBoolean(UserInfoEditActivity.this
                                , "sex_statement_showed", true);
                        showSexPicker();
                    }
                });
            } else {
                showSexPicker();
            }
        } else if (id == R.id.rela_birthday) {// 出生日期
            if (!ConfigPrefs.getBoolean(this, "birthday_statement_showed", false)) {
                showConfirmDialog(0
                        , R.string.dialog_birthday_statement
                        , R.string.title_disAgree
                        , R.string.title_agree
                        , 3, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConfigPrefs.saveBoolean(UserInfoEditActivity.this
                                , "birthday_statement_showed", true);
                        showBirthdayPicker();
                    }
                });
            } else {
                showBirthdayPicker();
            }
        } else if (id == R.id.rela_region) {// 地区
            showProvincePicker();
        } else if (id == R.id.rela_height) {// 身高
            if (!ConfigPrefs.getBoolean(this, "height_statement_showed", false)) {
                showConfirmDialog(0
                        , R.string.dialog_height_statement
                        , R.string.title_disAgree
                        , R.string.title_agree
                        , 3, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConfigPrefs.saveBoolean(UserInfoEditActivity.this
                                , "height_statement_showed", true);
                        showHeightPicker();
                    }
                });
            } else {
                showHeightPicker();
            }
        } else if (id == R.id.rela_weight) {// 体重
            if (!ConfigPrefs.getBoolean(this, "weight_statement_showed", false)) {
                showConfirmDialog(0
                        , R.string.dialog_weight_statement
                        , R.string.title_disAgree
                        , R.string.title_agree
                        , 3, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConfigPrefs.saveBoolean(UserInfoEditActivity.this
                                , "weight_statement_showed", true);
                        showWeightPicker();
                    }
                });
            } else {
                showWeightPicker();
            }
        } else if (id == R.id.rela_BWH) {// 三围
            showBwhPicker();
        } else if (id == R.id.rela_medical_his) {// 医疗史
            showMedicalPicker();
        }
    }

    // ============================ 底部选取弹窗 =============================== //

    /**
     * 性别选择
     */
    public void showSexPicker() {
        // The order matters: index 0 is "男" and index 1 is "女". The preselection below and saveSex
        // both depend on it.
        String[] items = new String[]{"男", "女"};
        final e<String> picker = new e<>(this, items);
        picker.a(BitmapFactory.decodeResource(getResources(), R.drawable.icon_line_divider_long));
        picker.c(100);
        // Starts on index 0 only when the stored sex code is "124000000010". An unset or any other
        // code starts on index 1.
        if (userInfo != null && "124000000010".equals(userInfo.getuSex())) {
            picker.b(0);
        } else {
            picker.b(1);
        }

        picker.f(R.string.clear);
        picker.g(getResources().getColor(R.color.color_333333));
        // The picked item's string is passed to saveSex, which turns it back into a sex code.
        picker.a(new e.a_2() {
            @Override
            public void a(int index, Object item) {
                saveSex(item.toString());
            }
        });
        picker.m();
        // The listener calls picker.o() and then asks for confirmation. On confirm,
        // clearProfileFields gets a one-element list holding the code below.
        picker.a(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.o();
                showConfirmDialog(R.string.dialog_clear_user_info_title,
                        R.string.dialog_clear_user_info_content, 3,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showLoadingDialog(1, "", "user_info_edit_key");
                                ArrayList<String> list = new ArrayList<>();
                                list.add("276000000040");
                                presenter.clearProfileFields(list);
                            }
                        });
            }
        });
    }

    /**
     * 保存或清除性别
     *
     * @param result 性别字符串（男|女）
     */
    private void saveSex(String result) {
        // 显示UI
        showLoadingDialog(1, "", "user_info_edit_key");
        // An empty string goes to the presenter unchanged. A non-empty result maps "男" to
        // "124000000010", and any other text to "124000000020".
        if (TextUtils.isEmpty(result)) {
            // 清除操作
            presenter.saveSex(result);
        } else {
            // 保存操作
            if ("男".equals(result)) {
                presenter.saveSex("124000000010");
            } else {
                presenter.saveSex("124000000020");
            }
        }
    }

    /**
     * 生日选择
     */
    public void showBirthdayPicker() {
        // 默认初始化年月日
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, so one is added to match the 1-based month read from the
        // stored birthday.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;// jan=0
        int currentDay = calendar.get(Calendar.DATE);
        // If the stored birthday is empty, the picker starts at 1990-1-1.
        int selectYear = 1990;
        int selectMonth = 1;
        int selectDay = 1;
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getuBirthday())) {
            // "1985-7-15" splits into 1985, 7 and 15. A string without exactly three
            // dash-separated parts keeps the 1990-1-1 defaults, which are then validated as below.
            String[] birArray = userInfo.getuBirthday().split("-");
            if (birArray.length == 3) {
                selectYear = Integer.valueOf(birArray[0]);
                selectMonth = Integer.valueOf(birArray[1]);
                selectDay = Integer.valueOf(birArray[2]);
            }
            // 如果格式不正确或日期错误则改变为默认值
            boolean isModify = false;
            // Accepts years from 90 before the current year up to the current year. A stored year
            // one year in the future becomes 1990 and sets isModify.
            if (selectYear > currentYear || selectYear < currentYear - 90) {
                // validate year
                selectYear = 1990;
                isModify = true;
            }
            // Once the year has been reset, the month resets to 1 as well. It also resets when it
            // is outside 1 to 12 or lies later in the current year than today.
            if (isModify || selectMonth > 12 || selectMonth < 1
                    || (selectYear == currentYear && selectMonth > currentMonth)) {
                // validate month
                selectMonth = 1;
                isModify = true;
            }
            // The day resets to 1 after any earlier reset, when it is outside 1 to 31, or when it
            // falls after today in the current month.
            if (isModify || selectDay > 31 || selectDay < 1
                    || (selectYear == currentYear && selectMonth == currentMonth && selectDay > currentDay)) {
                // validate day
                selectDay = 1;
            }
        }

        final a_2 picker = new a_2(this);
        picker.f(R.string.clear);
        picker.g(getResources().getColor(R.color.color_333333));
        picker.a(BitmapFactory.decodeResource(getResources(), R.drawable.icon_line_divider_short));
        picker.f(true);
        picker.d(true);
        picker.c(1940, 1, 1);
        picker.d(currentYear, currentMonth, currentDay);
        picker.e(selectYear, selectMonth, selectDay);
        picker.a(false);
        picker.a(new a_2.c() {
            @Override
            public void a(String year, String month, String day) {
                // The three callback strings are joined with dashes, the same shape the parser
                // above splits back apart.
                String dateStr = year + "-" + month + "-" + day;
                saveBirthday(dateStr);
            }
        });
        picker.m();
        picker.a(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.o();
                showConfirmDialog(R.string.dialog_clear_user_info_title,
                        R.string.dialog_clear_user_info_content,
                        3, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showLoadingDialog(1, "", "user_info_edit_key");
                                ArrayList<String> list = new ArrayList<>();
                                // Clearing the birthday sends a single field code through
                                // clearProfileFields; sex clearing does the same with a different
                                // code.
                                list.add("276000000030");
                                presenter.clearProfileFields(list);
                            }
                        });
            }
        });
    }

    /**
     * 保存或清除生日选项后的调用
     *
     * @param result 生日字符串
     */
    private void saveBirthday(String result) {
        // 显示UI
        showLoadingDialog(1, "", "user_info_edit_key");
        presenter.saveBirthday(result);
    }

    /**
     * 地区选择（1-显示省市数据）
     */
    public void showProvincePicker() {
        if (provinceList == null) {
            return;
        }
        final AddressPicker picker = new AddressPicker(this, provinceList);
        picker.f(R.string.clear);
        picker.g(getResources().getColor(R.color.color_333333));
        picker.a(BitmapFactory.decodeResource(getResources(), R.drawable.icon_line_divider_short));
        picker.setHideCounty(false);
        picker.e(false);
        picker.a(true);
        // Presets the picker only when both a province name and a city name are stored. The county
        // is passed as null.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getProvinceName())
                && !TextUtils.isEmpty(userInfo.getCityName())) {
            picker.setAddress(userInfo.getProvinceName(), userInfo.getCityName(), null);
        }
        picker.setOnAddressPickedListener(new AddressPicker.OnAddressPickedListener() {
            @Override
            public void onAddressPicked(ProvinceBean province, CityBean city, CountyBean county) {
                // Only the province and the city are saved. The picked county is dropped.
                saveRegion(province, city);
            }
        });
        picker.m();
        picker.a(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.o();
                // On confirm, clearing the region goes through saveRegion with two nulls rather
                // than through clearProfileFields.
                showConfirmDialog(R.string.dialog_clear_user_info_title,
                        R.string.dialog_clear_user_info_content,
                        3, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 省市信息置空
                                saveRegion( null, null);
                            }
                        });
            }
        });
    }

    /**
     * 保存或清除地区
     *
     * @param province 省
     * @param city     市
     */
    private void saveRegion(ProvinceBean province, CityBean city) {
        // 显示UI
        showLoadingDialog(1, "", "user_info_edit_key");
        // Province and city ids are sent as decimal strings next to their names. If either is
        // null, all four fields are sent as empty strings.
        if (province != null && city != null) {
            presenter.saveRegion(String.valueOf(province.getId()), province.getName()
                    , String.valueOf(city.getId()), city.getName());
        } else {
            // 清除操作时置为空字符串
            presenter.saveRegion("", "", "", "");
        }
    }

    /**
     * 身高选择
     */
    public void showHeightPicker() {
        // Starts at 170 unless the stored height parses to a whole number from 80 to 240, the same
        // bounds passed to the picker.
        int currentHeight = 170;
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getuHeight())) {
            int heightNum = Integer.valueOf(userInfo.getuHeight());
            if (heightNum >= 80 && heightNum <= 240) {
                currentHeight = heightNum;
            }
        }

        final c picker = new c(this);
        picker.f(R.string.clear);
        picker.g(getResources().getColor(R.color.color_333333));
        picker.a(BitmapFactory.decodeResource(getResources(), R.drawable.icon_line_divider_long));
        picker.a(80, 240, 1);
        picker.a("厘米");
        picker.a(currentHeight);
        picker.a(new c.a_2() {
            @Override
            public void a(int index, Number item) {
                // The picked Number becomes a plain string, so 175 is saved as "175".
                saveHeight(String.valueOf(item));
            }
        });
        picker.m();
        picker.a(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.o();
                showConfirmDialog(R.string.dialog_clear_user_info_title,
                        R.string.dialog_clear_user_info_content, 3,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirming the clear saves an empty height string through the
                                // same saveHeight path as a pick.
                                saveHeight("");
                            }
                        });
            }
        });
    }

    /**
     * 保存或清除身高选项后的调用
     *
     * @param result 身高字符串
     */
    private void saveHeight(String result) {
        // 显示UI
        showLoadingDialog(1, "", "user_info_edit_key");
        presenter.saveHeight(result);
    }

    /**
     * 体重选择
     */
    public void showWeightPicker() {
        // The first wheel's index is the weight minus 10, so the default index 50 comes out as 60
        // in the pick listener.
        int integerSelectIndex = 50;// 50kg
        int pointSelectIndex = 0;// 0
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getuWeight())) {
            // The split pattern is an escaped dot because split takes a regex. "65.5" gives ["65",
            // "5"] and "65" gives ["65"].
            String[] weightArr = userInfo.getuWeight().split("\\.");
            int integerWeight = 10; // default value
            int pointWeight = 0; // default value
            if (weightArr.length == 2) {
                integerWeight = Integer.valueOf(weightArr[0]);
                pointWeight = Integer.valueOf(weightArr[1]);
            } else if (weightArr.length == 1) {
                integerWeight = Integer.valueOf(weightArr[0]);
            }
            // validate
            if (integerWeight >= 10 && integerWeight <= 180) {
                // "65.5" gives index 55 on the first wheel. A whole part outside 10 to 180, such
                // as 200, leaves the default index 50.
                integerSelectIndex = integerWeight - 10;
            }
            // Only a single decimal digit is kept. "65.25" gives 25, which is reset to 0, so the
            // picker opens at 65.0.
            if (pointWeight < 0 || pointWeight > 9) {
                pointWeight = 0;
            }
            // set select index
            pointSelectIndex = pointWeight;
        }

        final TwoLevelPicker picker = new TwoLevelPicker(this);
        picker.f(R.string.clear);
        picker.g(getResources().getColor(R.color.color_333333));
        picker.a(BitmapFactory.decodeResource(getResources(), R.drawable.icon_line_divider_long));
        // These ranges match the validation above, so index = value - 10 on the first wheel and
        // index = digit on the second.
        picker.addFirstRange(10, 180);
        picker.setFirstLabel(".");
        picker.addSecondRange(0, 9);
        picker.setSecondLabel("公斤     ");
        picker.setSelectedIndexes(integerSelectIndex, pointSelectIndex);

        picker.setPickListener(new TwoLevelPicker.OnTwoLevelPickedListener() {
            @Override
            public void onPicked(int integerSelectedIndex, int pointSelectedIndex) {
                // Indexes 55 and 5 give "65.5". The saved text always has exactly one decimal
                // digit.
                String weightNum = String.valueOf(integerSelectedIndex + 10)
                        + "." + String.valueOf(pointSelectedIndex);
                saveWeight(weightNum);
            }
        });
        picker.m();
        picker.a(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.o();
                showConfirmDialog(R.string.dialog_clear_user_info_title,
                        R.string.dialog_clear_user_info_content, 3,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                saveWeight("");
                            }
                        });
            }
        });
    }


    /**
     * 保存或清除体重选项后的调用
     *
     * @param result 体重字符串
     */
    private void saveWeight(String result) {
        // 显示UI
        showLoadingDialog(1, "", "user_info_edit_key");
        presenter.saveWeight(result);
    }

    /**
     * 三围选择
     */
    public void showBwhPicker() {
        // Default starting values for bust, waist and hip, used when the stored values are missing
        // or out of range.
        int bustNum = 95;
        int waistNum = 80;
        int hipNum = 100;
        if (userInfo != null) {
            // Each stored measurement is kept only inside the same range given to its wheel below,
            // so the index computed from it cannot go negative or past the wheel's end.
            if (userInfo.getuBust() >= 57 && userInfo.getuBust() <= 220) {
                bustNum = userInfo.getuBust();
            }
            if (userInfo.getuWaist() >= 48 && userInfo.getuWaist() <= 185) {
                waistNum = userInfo.getuWaist();
            }
            if (userInfo.getuHip() >= 60 && userInfo.getuHip() <= 230) {
                hipNum = userInfo.getuHip();
            }
        }

        final NumberWheelPicker picker = new NumberWheelPicker(this);
        picker.f(R.string.clear);
        picker.g(getResources().getColor(R.color.color_333333));
        picker.a(BitmapFactory.decodeResource(getResources(), R.drawable.icon_line_divider_long));
        picker.addFirstRange(57, 220);
        picker.addSecondRange(48, 185);
        picker.addThirdRange(60, 230);
        picker.g(10, 0);
        // Indexes are the value minus each range's start: a bust of 90 gives index 33, a waist of
        // 70 gives 22, a hip of 95 gives 35.
        picker.setSelectedIndexes(bustNum - 57, waistNum - 48, hipNum - 60);
        picker.setPickListener(new NumberWheelPicker.OnNumberPickedListener() {
            @Override
            public void onNumberPicked(int bustIndex, int waistIndex, int hipIndex) {
                // The same offsets are added back, so indexes 33, 22 and 35 save 90, 70 and 95.
                saveBwh(bustIndex + 57, waistIndex + 48, hipIndex + 60);
            }
        });
        picker.m();
        picker.a(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.o();
                showConfirmDialog(R.string.dialog_clear_user_info_title,
                        R.string.dialog_clear_user_info_content, 3,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clearing sends -1 for all three values. showUserInfo then shows
                                // an empty text, since every value is at or below 0.
                                saveBwh(-1, -1, -1);
                            }
                        });
            }
        });
    }

    /**
     * 保存或清除三围选项后的调用
     *
     * @param bust 胸围    注：当清除时这里传-1
     * @param waist 腰围   注：当清除时这里传-1
     * @param hip 臀围     注：当清除时这里传-1
     */
    private void saveBwh(int bust, int waist, int hip) {
        // 显示UI
        showLoadingDialog(1, "", "user_info_edit_key");
        presenter.saveMeasurements(bust, waist, hip);
    }

    /**
     * 医疗史选择(数据获取成功才调用)
     */
    public void showMedicalPicker() {
        // Does nothing until showMedicalList has supplied at least one type.
        if (medicalTypeList == null || medicalTypeList.size() == 0) {
            Log.d(TAG, "none medicalTypeList");
            return;
        }
        // Preselects the type whose name equals the row text. A row listing several names, such as
        // "A,B", matches nothing and starts at index 0.
        String currentName = medicalHisText.getText().toString().trim();
        int selectIndex = 0;
        for (int index = 0; index < medicalTypeList.size(); index++) {
            if (medicalTypeList.get(index).getName().equals(currentName)) {
                selectIndex = index;
                break;
            }
        }

        final e<MedicalTypeBean> picker = new e<>(this, medicalTypeList);
        picker.f(R.string.clear);
        picker.g(getResources().getColor(R.color.color_333333));
        picker.a(BitmapFactory.decodeResource(getResources(), R.drawable.icon_line_divider_long));
        picker.b(selectIndex);
        picker.a(new e.a_2() {
            @Override
            public void a(int index, Object item) {
                List<MedicalBean> resultList = new ArrayList<>();
                MedicalBean medicalBean = new MedicalBean();
                // The callback index points into medicalTypeList, the same list the picker was
                // built from, so the saved id and name belong to the picked type.
                medicalBean.setMedicalId(medicalTypeList.get(index).getId());
                medicalBean.setMedicalName(medicalTypeList.get(index).getName());
                resultList.add(medicalBean);
                saveMedical(resultList);
            }
        });
        picker.m();
        picker.a(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.o();
                showConfirmDialog(R.string.dialog_clear_user_info_title,
                        R.string.dialog_clear_user_info_content, 3,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An empty list is saved to clear the medical history. A pick
                                // always saves a one-element list.
                                saveMedical(new ArrayList<MedicalBean>());
                            }
                        });
            }
        });
    }

    /**
     * 保存或清除医疗史选项后的调用
     *
     * @param result 医疗史列表
     */
    private void saveMedical(List<MedicalBean> result) {
        // 显示UI
        showLoadingDialog(1, "", "user_info_edit_key");
        // 调用接口
        presenter.saveMedicalList(result);
    }

    // ============================= UserInfoView  ============================= //

    /**
     * 显示个人信息
     *
     * @param userInfoBean 获取到的资料
     */
    @Override
    public void showUserInfo(UserInfoBean userInfoBean, boolean isUserWantsRefresh) {
        Log.d(TAG, "updateUserInfo userInfoBean: " + userInfoBean + isUserWantsRefresh);
        // Closes the loading dialog opened under the shared key. Passing true here marks the load
        // as successful.
        finishLoading(true, "user_info_edit_key");

        // Stored before the null check, so a null bean clears userInfo and the pickers fall back
        // to defaults, while the rows keep their previous text.
        userInfo = userInfoBean;// save user info
        if (userInfo == null) {
            return;
        }
        // 头像
        if (!TextUtils.isEmpty(userInfo.getHeadImg())) {
            // Shows the default avatar while the remote image loads. An empty image string shows
            // the default avatar straight away.
            ImageLoaderUtil.getInstance().loadImageWithPlaceholder(this
                    , R.drawable.icon_default_user_image, userInfo.getHeadImg(), headImgView);
        } else {
            headImgView.setImageResource(R.drawable.icon_default_user_image);
        }
        // 昵称
        if (!TextUtils.isEmpty(userInfoBean.getNickname())) {
            nicknameText.setText(userInfoBean.getNickname());
        } else {
            nicknameText.setText("");
        }
        // 性别
        if ("124000000010".equals(userInfoBean.getuSex())) {
            // The reverse of saveSex's mapping. Any other code, including an empty one, leaves the
            // row blank.
            sexText.setText("男");
        } else if ("124000000020".equals(userInfoBean.getuSex())) {
            sexText.setText("女");
        } else {
            sexText.setText("");
        }
        // 生日
        if (!TextUtils.isEmpty(userInfoBean.getuBirthday())) {
            birthdayText.setText(userInfoBean.getuBirthday());
        } else {
            birthdayText.setText("");
        }
        // 地区
        if (!TextUtils.isEmpty(userInfoBean.getProvinceName())
                && !TextUtils.isEmpty(userInfoBean.getCityName())) {
            // The row shows "Province,City" only when both names are present; otherwise it is
            // blank.
            regionText.setText(userInfoBean.getProvinceName() + "," + userInfoBean.getCityName());
        } else {
            regionText.setText("");
        }
        // 身高
        if (!TextUtils.isEmpty(userInfoBean.getuHeight())) {
            heightText.setText(userInfoBean.getuHeight());
        } else {
            heightText.setText("");
        }
        // 体重
        if (!TextUtils.isEmpty(userInfoBean.getuWeight())) {
            weightText.setText(userInfoBean.getuWeight());
        } else {
            weightText.setText("");
        }
        // 三围
        String bwh = "";
        // Blank only when all three values are at or below 0. Otherwise all three are shown, for
        // example "90  70  95 cm".
        if (userInfoBean.getuBust() <= 0 && userInfoBean.getuWaist() <= 0
                && userInfoBean.getuHip() <= 0) {
            bwh = "";
        } else {
            bwh = String.valueOf(userInfoBean.getuBust()) + "  "
                    + String.valueOf(userInfoBean.getuWaist())
                    + "  " + String.valueOf(userInfoBean.getuHip()) + " cm";
        }
        bwhText.setText(bwh);
        // 医疗史
        StringBuffer medicalHis = new StringBuffer();
        List<MedicalBean> medicalList = userInfoBean.getMedicalList();
        if (medicalList != null && medicalList.size() > 0) {
            int size = medicalList.size();
            for (int i = 0; i< size; i++) {
                medicalHis.append(medicalList.get(i).getMedicalName());
                // A comma is added after every name except the last, so names A and B show as
                // "A,B".
                if (i < size - 1) {
                    medicalHis.append(",");
                }
            }
            medicalHisText.setText(medicalHis.toString());
        } else {
            medicalHisText.setText("");
        }
    }

    @Override
    public void showLoading() {
        showShortToast("获取个人信息失败");
    }

    /**
     * 显示省市数据列表
     *
     * @param provinces 获取到的数据
     */
    @Override
    public void showProvinceList(List<ProvinceBean> provinces) {
        Log.d(TAG, "updateProvinceList: " + provinces.size());
        // The received items are copied into a new list that the activity owns, which the region
        // picker then reads.
        provinceList = new ArrayList<>();
        provinceList.clear();
        provinceList.addAll(provinces);
    }

    /**
     * 显示病例种类列表
     *
     * @param medicalTypes 获取到的数据
     */
    @Override
    public void showMedicalList(List<MedicalTypeBean> medicalTypes) {
        Log.d(TAG, "updateMedicalTypeList: " + medicalTypes.size());
        // The received items are copied into a new list that the activity owns, which the medical
        // picker indexes into.
        medicalTypeList = new ArrayList<>();
        medicalTypeList.clear();
        medicalTypeList.addAll(medicalTypes);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onRefreshComplete() {
        // Closes the loading dialog under the shared key, passing false.
        finishLoading(false, "user_info_edit_key");
    }

    @Override
    public void onSaveSuccess() {

    }

    @Override
    public void showError(String msg) {
        // Closes the loading dialog under the shared key, passing false. The message itself is not
        // shown.
        finishLoading(false, "user_info_edit_key");
    }

    @Override
    public void onResult(boolean success, String key) {
        super.onResult(success, key);
        // Reacts only to results for the key that every save and clear on this screen uses, and
        // shows the save failure toast when success is false.
        if ("user_info_edit_key".equals(key)) {
            if (!success) {
                showShortToastRes(R.string.save_fail_tip);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected List<Releasable> createReleasables() {
        List<Releasable> list = new ArrayList<>();
        // Hands the presenter to the base activity in the list it requests; nothing else is added
        // to that list.
        list.add(presenter);
        return list;
    }
}
