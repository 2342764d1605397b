/*
 * Collects a device owner's profile (nickname, avatar, sex, birthday, height, weight) and hands it
 * to an AddMemberContract presenter to save or bind. onCreate reads an operation mode and an
 * action type from the intent, and these decide which views show, which title is used, which
 * fields are validated and which presenter call saveOwner makes. Birthday, height, weight and sex
 * are set through pickers opened from touch listeners, while the avatar goes through a permission
 * request, the camera or gallery, then a crop whose output file is uploaded. Presenter callbacks
 * store their results in fields and close the loading dialog keyed "add_member_save_key", and
 * onResult then finishes with either a local broadcast or an activity result.
 */
package com.mivaro.health.bodyfatscale.addmember;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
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
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.qqtheme.framework.picker.e;

import com.mivaro.health.bodyfatscale.R;
import com.mivaro.health.commonlib.activity.PermissionCallback;
import com.mivaro.health.commonlib.activity.PermissionManager;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.CommonAlertDialog;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService2;
import com.mivaro.health.commonlib.service.bean.UserInfoBean;
import com.mivaro.health.commonlib.utils.DateUtil;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.FileStorageUtil;
import com.mivaro.health.commonlib.utils.ImageLoaderUtil;
import com.mivaro.health.database.constants.StatusFlags;
import com.mivaro.health.database.convert.UserInfoUtil;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;
import com.mivaro.health.httplib.bean.BindReqBean;
import com.mivaro.mobile.login.userinfo.picker.TwoLevelPicker;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 描    述：添加成员页面
 */
public class AddMemberActivity extends BaseActivity implements OnClickListener, AddMemberContract.View2 {
    public String tag = getClass().getSimpleName();
    /**
     * Read from the "action_type" extra (default 1); any other value hides the save-and-scale
     * button in initViews.
     */
    private int actionType = 0;
    protected ImageView headImage;
    private View nickNameLayout, photoPopupView;
    protected EditText nickNameInput;
    protected EditText birthdayInput;
    private ImageView birthdayArrow;
    protected EditText heightInput;
    private ImageView heightArrow;
    protected EditText weightInput;
    private ImageView weightArrow;
    private ImageView sexArrow;
    protected EditText sexInput;
    private Button saveAndScaleButton;
    private Button saveButton;
    /**
     * Read from "mode_operation" (default 3). Mode 2 binds a device from a BindReqBean and
     * preloads the user's info, mode 3 saves a member for the device in deviceInfo, and mode 4
     * hides nickname and avatar and reaches neither presenter call in saveOwner.
     */
    protected int operationMode;
    /**
     * Output target of the last crop request. A non-empty path here stops the sex picker from
     * swapping in a default avatar, and the clear-photo option resets it to null.
     */
    protected Uri cropUri;
    /**
     * URL returned by a successful avatar upload; buildOwner stores it on the owner, or an empty
     * string when it is unset.
     */
    protected String headImageUrl;
    protected UserService2 userService;
    protected String deviceId;
    protected String modelId;
    private BindReqBean bindReqBean;
    private SmartDeviceInfo deviceInfo;
    private AddMemberContract.Presenter presenter;
    private String photoPath;
    /**
     * Source image for the crop: the camera output URI set in launchCamera, or the URI returned by
     * the gallery.
     */
    private Uri photoUri;
    private PopupWindow photoPopup;
    /**
     * 1 for the plain save button, 2 for save-and-scale; set in onMemberSaved and read by
     * finishWithResult.
     */
    private int nextAction;
    /**
     * Message from showError, shown as a toast when onResult reports that the save key failed.
     */
    private String errorMessage;
    /**
     * Records which photo option was chosen, so request code 4 in onActivityResult relaunches the
     * same source.
     */
    private boolean fromCamera;
    /**
     * Owner returned by the presenter after a successful save; needShowTip and finishWithResult
     * both read it.
     */
    private SmartDeviceOwner owner;

    /**
     * The camera option and the gallery option both request all three permissions together.
     */
    static final String[] requiredPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addmember_activity);
        Intent intent = getIntent();
        // Both extras are read before initViews and initData because those methods branch on them.
        operationMode = intent.getIntExtra("mode_operation", 3);
        actionType = intent.getIntExtra("action_type", 1);
        initViews();
        bindListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoading2();
    }

    @Override
    protected List<Releasable> createReleasables() {
        List<Releasable> releasables = new ArrayList<>();
        // Registers the presenter created in initData as the only releasable.
        releasables.add(presenter);
        return releasables;
    }

    private void initViews() {
        headImage = (ImageView) findViewById(R.id.iv_add_member_head_sculpture);
        nickNameLayout = findViewById(R.id.ll_add_member_nick_name_layout);
        nickNameInput = (EditText) findViewById(R.id.et_add_member_nick_name);
        birthdayInput = (EditText) findViewById(R.id.et_add_member_birthday);
        birthdayArrow = (ImageView) findViewById(R.id.iv_birthday_arrow);
        heightInput = (EditText) findViewById(R.id.et_add_member_height);
        heightArrow = (ImageView) findViewById(R.id.iv_height_arrow);
        weightInput = (EditText) findViewById(R.id.et_add_member_weight);
        weightArrow = (ImageView) findViewById(R.id.iv_weight_arrow);
        saveAndScaleButton = (Button) findViewById(R.id.btn_temp_user_save_and_scale);
        saveButton = (Button) findViewById(R.id.btn_temp_user_save);
        sexInput = (EditText) findViewById(R.id.et_add_member_sex);
        sexArrow = (ImageView) findViewById(R.id.iv_sex_arrow);
        // Guest mode (4) keeps no nickname or avatar, matching validateInput and buildOwner, which
        // skip those fields in that mode.
        if (operationMode == 4) {
            headImage.setVisibility(View.GONE);
            nickNameLayout.setVisibility(View.GONE);
        }
        if (actionType != 1) {
            saveAndScaleButton.setVisibility(View.GONE);
        }
    }

    protected void initData() {
        initTitle();
        userService = (UserService2) ServiceLocator.getService("user");
        deviceInfo = getIntent().getParcelableExtra("smartDeviceinfo");
        // TYPE_NULL keeps the soft keyboard from opening for fields that are filled only through
        // pickers.
        birthdayInput.setInputType(InputType.TYPE_NULL);
        heightInput.setInputType(InputType.TYPE_NULL);
        presenter = new AddMemberPresenterImpl(this, getApplicationContext());
        // Mode 2 takes the device id from the BindReqBean and asks the presenter for the current
        // user's info; that arrives in showUserInfo, which closes the loading dialog opened here.
        if (operationMode == 2) {
            bindReqBean = getIntent().getParcelableExtra("bindReqBean");
            if (bindReqBean != null) {
                deviceId = bindReqBean.getDeviceId();
            }
            showLoadingDialogRes(2);
            presenter.loadUserInfo();
        } else if (deviceInfo != null) {
            // Only mode 3 takes the model id here; mode 2 reads it from bindReqBean in saveOwner.
            if (operationMode == 3) {
                modelId = deviceInfo.getModelId();
            }
            deviceId = deviceInfo.getDeviceId();
        }
    }

    protected void initTitle() {
        // Modes other than 2, 3 and 4 leave the title empty.
        String title = "";
        if (operationMode == 2) {
            title = getResources().getString(R.string.add_health_information_title);
        } else if (operationMode == 3) {
            title = getResources().getString(R.string.add_member_title);
        } else if (operationMode == 4) {
            title = getResources().getString(R.string.guest_mode_title);
        }
        setTitleText(title);
    }

    private void bindListeners() {
        headImage.setOnClickListener(this);
        saveAndScaleButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // The text field and its arrow share one listener, so either opens the date picker built
        // in hideTip.
        OnTouchListener birthdayTouchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acting only on ACTION_UP opens one picker per tap, and returning true consumes
                // every event so the field never takes focus or shows a keyboard from a touch.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    hideTip();
                }
                return true;
            }
        };
        birthdayInput.setOnTouchListener(birthdayTouchListener);
        birthdayArrow.setOnTouchListener(birthdayTouchListener);
        // Height field and arrow open the picker built in dismissLastSportsDialog.
        OnTouchListener heightTouchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismissLastSportsDialog();
                }
                return true;
            }
        };
        heightInput.setOnTouchListener(heightTouchListener);
        heightArrow.setOnTouchListener(heightTouchListener);
        // Weight and sex fields follow the same pattern with their own pickers.
        OnTouchListener weightTouchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showWeightPicker();
                }
                return true;
            }
        };
        weightInput.setOnTouchListener(weightTouchListener);
        weightArrow.setOnTouchListener(weightTouchListener);
        OnTouchListener sexTouchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showSexPicker();
                }
                return true;
            }
        };
        sexInput.setOnTouchListener(sexTouchListener);
        sexArrow.setOnTouchListener(sexTouchListener);
    }

    private void showPhotoPopup(View mView) {
        // A new popup is inflated on every avatar tap; each option below dismisses it before
        // acting.
        photoPopupView = LayoutInflater.from(this).inflate(R.layout.popwindow_choise_takephoto_camera, null);
        photoPopup = new PopupWindow(photoPopupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        View viewClearPhoto = photoPopupView.findViewById(R.id.btn_clear_photo);
        View viewTakePhoto = photoPopupView.findViewById(R.id.btn_take_photo);
        View viewChoice = photoPopupView.findViewById(R.id.btn_choice);
        View viewCancel = photoPopupView.findViewById(R.id.btn_cancel);
        // ARGB color with alpha 0x66, about 40% opacity, as a dimmed backdrop behind the
        // full-screen popup.
        ColorDrawable dw = new ColorDrawable(0x66000000);

        photoPopup.setBackgroundDrawable(dw);
        photoPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        photoPopup.setFocusable(true);
        // With a background set, focusable plus outside-touchable lets a touch outside or the back
        // key dismiss the popup.
        photoPopup.setOutsideTouchable(true);
        photoPopup.showAtLocation(mView, Gravity.BOTTOM, 0, 0);

        viewClearPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                // Clearing both fields drops the avatar from the next save and lets the sex picker
                // set the default image again; the default here follows the current sex text, and
                // the second sex option gives the woman icon.
                cropUri = null;
                headImageUrl = null;
                if ("\u5973".equals(sexInput.getText().toString())) {
                    headImage.setImageResource(R.drawable.icon_photo_woman);
                } else {
                    headImage.setImageResource(R.drawable.icon_photo_man);
                }
                if (photoPopup != null) {
                    photoPopup.dismiss();
                }
            }
        });

        viewTakePhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                if (photoPopup != null) {
                    photoPopup.dismiss();
                    // The callback launches the camera once permissions are granted. Request code
                    // 4 is also handled in onActivityResult, where fromCamera chooses which source
                    // to relaunch.
                    PermissionManager.requestPermissions(AddMemberActivity.this, 4,
                            "", requiredPermissions, null, new PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    launchCamera();
                                }
                            });
                    fromCamera = true;
                }

            }
        });

        viewChoice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                if (photoPopup != null) {
                    photoPopup.dismiss();
                    PermissionManager.requestPermissions(AddMemberActivity.this, 4,
                            "", requiredPermissions, null, new PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    launchGallery();
                                }
                            });
                    fromCamera = false;
                }
            }
        });

        viewCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                if (photoPopup != null) {
                    photoPopup.dismiss();
                }
            }
        });

    }

    private void launchCamera() {
        File file = FileStorageUtil.newCacheImageFile();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(this, "com.mivaro.health.login.fileprovider", file);
        } else {
            photoUri = Uri.fromFile(file);
        }

        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Lets the camera app access the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Request code 2: the camera writes the photo to photoUri, which startCrop then uses as
        // its source.
        startActivityForResult(intent, 2);
    }

    private void launchGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Request code 1: the picked image's URI comes back as the result intent's data.
        startActivityForResult(intent, 1);
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void handlePickedImage(Intent data) {
        // Reset first, so a failed lookup leaves null rather than an earlier path.
        photoPath = null;
        if (data != null && data.getData() != null) {
            photoUri = data.getData();

            // A document URI from the system picker carries an id that must be mapped to a
            // MediaStore or downloads row.
            if (DocumentsContract.isDocumentUri(this, photoUri)) {
                String docId = DocumentsContract.getDocumentId(photoUri);
                if ("com.android.providers.media.documents".equals(photoUri.getAuthority())) {
                    // Media document ids have the form type:rowId, so "image:42" yields the
                    // selection "_id=42" against the external images table.
                    String id = docId.split(":")[1];
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    photoPath = queryImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                } else if ("com.android.providers.downloads.documents".equals(photoUri.getAuthority())
                        && TextUtils.isDigitsOnly(docId)) {
                    // A numeric downloads document id such as "17" is appended to the public
                    // downloads URI to form a row that queryImagePath can read.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    photoPath = queryImagePath(contentUri, null);
                }
            } else if ("content".equalsIgnoreCase(photoUri.getScheme())) {
                photoPath = queryImagePath(photoUri, null);
            } else if ("file".equalsIgnoreCase(photoUri.getScheme())) {
                photoPath = photoUri.getPath();
            }
            // The crop starts from photoUri whether or not a file path was found.
            startCrop();
        }
    }

    /**
     * Returns the MediaStore DATA column of the first matching row, or null when the query gives
     * no cursor or no rows; the cursor is closed whether or not a row was found.
     */
    private String queryImagePath(Uri uri, String selection) {
        String path = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    private void startCrop() {
        // cropUri is replaced before every crop request, and onCropResult checks that this file
        // exists before using it.
        cropUri = Uri.fromFile(FileStorageUtil.newRootImageFile());
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(photoUri, "image/*");
        // These extras ask the crop activity for a square 200 by 200 JPEG written to cropUri
        // instead of returned as intent data.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        try {
            startActivityForResult(intent, 3);
        } catch (ActivityNotFoundException e) {
            DebugLogger.logDebug(this, "cropPhoto activity does not exist, message:" + e.getMessage());
            Toast.makeText(this, R.string.common_crop_activity_not_exist, Toast.LENGTH_SHORT).show();
        }
    }

    private void handleLegacyPickedImage(Intent data) {
        if (data != null && data.getData() != null) {
            photoUri = data.getData();
            // Before KitKat the gallery result is a plain content URI that can be queried
            // directly.
            photoPath = queryImagePath(photoUri, null);
            startCrop();
        }
    }

    /**
     * Request codes: 1 is the gallery, 2 the camera, 3 the crop and 4 the permission flow.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // From API 19 the picker may return a document URI, which needs the fuller
                // handling.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    handlePickedImage(data);
                } else {
                    handleLegacyPickedImage(data);
                }
                break;
            case 2:
                // A cancelled capture (anything but RESULT_OK) skips the crop.
                if (resultCode == Activity.RESULT_OK) {
                    startCrop();
                }
                break;
            case 3:
                // Runs for any crop result code; onCropResult relies on the output file existing
                // instead.
                onCropResult();
                break;
            case 4:
                // Request code 4 is the one passed to PermissionManager. Result code 10011 closes
                // the screen, and any other result relaunches the source recorded in fromCamera.
                if (resultCode == 10011) {
                    finish();
                } else {
                    if (fromCamera) {
                        launchCamera();
                    } else {
                        launchGallery();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void onCropResult() {
        // All of these must hold: a path is set, it is non-empty, and the crop wrote a file there.
        if (cropUri != null && cropUri.getPath() != null) {
            if (!TextUtils.isEmpty(cropUri.getPath())) {
                if (new File(cropUri.getPath()).exists()) {
                    if (cropUri != null) {
                        // The network check comes before either branch, so even guest mode shows
                        // no crop without a connection.
                        if (!checkNetworkConnected(true)) {
                            return;
                        }
                        // Modes 2 and 3 upload, and the outcome arrives in onAvatarUploaded or
                        // onAvatarUploadFailed. Other modes only show the local crop and leave
                        // headImageUrl unset.
                        if (operationMode == 2
                                || operationMode == 3) {
                            showLoadingDialogRes(2);
                            presenter.uploadAvatar(cropUri);
                        } else {
                            ImageLoaderUtil.getInstance().loadImageWithPlaceholder(this,
                                    R.drawable.icon_default_user_image, cropUri.toString(), headImage);
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        if (viewId == R.id.iv_add_member_head_sculpture) {
            // Anchored to the decor view so the popup is shown over the whole window from the
            // bottom.
            showPhotoPopup(this.getWindow().getDecorView());
        } else if (viewId == R.id.btn_temp_user_save_and_scale) {
            if (!checkNetworkConnected(true)) {
                return;
            }
            if (validateInput()) {
                // Both save buttons require a network and valid input and differ only in
                // nextAction: 2 here, 1 for the plain save.
                saveOwner(2);
            } else {
                DebugLogger.logDebug(this, "member infomation not completed");
            }
        } else if (viewId == R.id.btn_temp_user_save) {
            if (!checkNetworkConnected(true)) {
                return;
            }
            if (validateInput()) {
                saveOwner(1);
            } else {
                DebugLogger.logDebug(this, "member infomation not completed");
            }

        }
    }

    /**
     * Returns false at the first failing rule, after a toast. The nickname must be 2 to 10
     * characters except in guest mode, the sex text must differ from the add_member_sex_tip
     * string, and birthday and height must be non-empty; weight is not checked.
     */
    private boolean validateInput() {
        if (operationMode != 4) {
            Editable nickName = nickNameInput.getText();
            if (TextUtils.isEmpty(nickName)) {
                showShortToastRes(R.string.add_member_not_nick_name_msg);
                return false;
            }
            if (nickName.length() < 2 || nickName.length() > 10) {
                showShortToastRes(R.string.add_member_nick_name_msg);
                return false;
            }
        }
        if (getString(R.string.add_member_sex_tip).equals(sexInput.getText().toString())) {
            showShortToastRes(R.string.add_member_not_sex_msg);
            return false;
        }

        if (TextUtils.isEmpty(birthdayInput.getText())) {
            showShortToastRes(R.string.add_member_not_birthday_msg);
            return false;
        }

        if (TextUtils.isEmpty(heightInput.getText())) {
            showShortToastRes(R.string.add_member_not_height_msg);
            return false;
        }
        return true;
    }

    protected void saveOwner(int nextAction) {
        // The key "add_member_save_key" ties this save to onMemberSaved, showError and onResult.
        showLoadingDialog(2, getResources().getString(R.string.common_saving), "add_member_save_key");
        SmartDeviceOwner owner = buildOwner();
        // 设置操作执行人id
        owner.setCreateUserId(userService.getUserId());
        // deviceId comes from bindReqBean in mode 2 and from deviceInfo otherwise, and stays null
        // if neither was supplied.
        owner.setDeviceId(deviceId);
        // Mode 2 binds the device and keeps the returned device info, while mode 3 saves a member
        // with nextAction. Mode 4 reaches neither call.
        if (operationMode == 2) {
            owner.setModelId(bindReqBean.getModelId());
            deviceInfo = presenter.bindDevice(owner, bindReqBean);
        } else if (operationMode == 3) {
            owner.setModelId(modelId);
            presenter.saveMember(nextAction, owner);
        }
    }

    protected SmartDeviceOwner buildOwner() {
        SmartDeviceOwner owner = new SmartDeviceOwner();
        String height = heightInput.getText().toString();
        // Strips the suffix the height picker appends: "172 cm" becomes "172".
        if (height.contains(" cm")) {
            height = height.substring(0, height.indexOf(" cm"));
        }
        owner.setHeight(height);
        owner.setBirthday(birthdayInput.getText().toString());
        String weight = weightInput.getText().toString();
        // Strips the unit suffix the weight picker appends, leaving just the number, for example
        // "65.3".
        if (weight.contains(" \u516c\u65a4")) {
            weight = weight.substring(0, weight.indexOf(" \u516c\u65a4"));
        }
        owner.setWeight(weight);
        // Only the first sex option maps to "124000000010"; any other text, including the unset
        // field, maps to "124000000020". showUserInfo applies the reverse mapping.
        if ("\u7537".equals(sexInput.getText().toString())) {
            owner.setGender("124000000010");
        } else {
            owner.setGender("124000000020");
        }
        // In guest mode the owner gets no nickname or head image.
        if (operationMode != 4) {
            owner.setNickName(nickNameInput.getText().toString());
            owner.setHeadImageUrl(TextUtils.isEmpty(headImageUrl) ? "" : headImageUrl);
        }
        return owner;
    }

    /**
     * Opens the birthday picker, starting at the parsed field value or 1990-01-01, and writes the
     * chosen date back as year-month-day.
     */
    public void hideTip() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        int initYear = 1990;
        int initMonth = 1;
        int initDay = 1;
        String birthday = birthdayInput.getText().toString();
        DebugLogger.logDebug(this, "showYearMonthDayPicker---birthday" + birthday);
        if (!TextUtils.isEmpty(birthday)) {
            // The field is parsed as yyyy-MM-dd, the shape the listener below writes.
            initYear = DateUtil.getYear(birthday, "yyyy-MM-dd");
            initMonth = DateUtil.getMonth(birthday, "yyyy-MM-dd");
            initDay = DateUtil.getDayOfMonth(birthday, "yyyy-MM-dd");
        }
        cn.qqtheme.framework.picker.a_2 picker = new cn.qqtheme.framework.picker.a_2(this);
        picker.f(true);
        picker.a(BitmapFactory.decodeResource(getResources(), com.mivaro.mobile.login.R.drawable.icon_line_divider_short));
        picker.d(true);
        picker.d(currentYear, currentMonth, currentDay);
        picker.c(1940, 1, 1);
        picker.e(initYear, initMonth, initDay);
        picker.a(false);
        picker.a(new cn.qqtheme.framework.picker.a_2.c() {
            @Override
            public void a(String year, String month, String day) {
                birthdayInput.setText(year + "-" + month + "-" + day);
            }
        });
        picker.m();
    }

    /**
     * Opens the height picker, starting at the current height or 170, and writes the choice back
     * with a " cm" suffix.
     */
    public void dismissLastSportsDialog() {
        String userHeight = heightInput.getText().toString();
        if (userHeight.contains(" cm")) {
            userHeight = userHeight.substring(0, userHeight.indexOf(" cm"));
        }
        // An empty field starts the picker at 170, while "172 cm" is stripped to "172" and starts
        // at 172.
        int tmpHeight = 170;
        if (!TextUtils.isEmpty(userHeight)) {
            tmpHeight = Integer.valueOf(userHeight);
        }
        final cn.qqtheme.framework.picker.c heightPicker = new cn.qqtheme.framework.picker.c(this);
        heightPicker.a(BitmapFactory.decodeResource(getResources(), com.mivaro.mobile.login.R.drawable.icon_line_divider_long));
        heightPicker.a(80, 240, 1);
        heightPicker.a(tmpHeight);
        heightPicker.a(getResources().getString(R.string.add_member_measure_cm));
        heightPicker.a(new cn.qqtheme.framework.picker.c.a_2() {
            @Override
            public void a(int index, Number item) {
                // buildOwner and this method both strip the " cm" suffix again before using the
                // number.
                heightInput.setText(item.intValue() + " cm");
            }
        });
        heightPicker.m();
    }

    /**
     * Opens a two-column weight picker, with whole kilograms from 10 to 180 and one decimal digit
     * from 0 to 9, starting from the current field value.
     */
    private void showWeightPicker() {
        // 60 kg is preselected when no weight in the range 10..180 is entered
        int preKey = 60;
        int afterKey = 0;
        if (!TextUtils.isEmpty(weightInput.getText().toString())) {
            String weight = weightInput.getText().toString();
            if (weight.contains(" \u516c\u65a4")) {
                weight = weight.substring(0, weight.indexOf(" \u516c\u65a4"));
            }
            // For example, "65.3" splits into "65" and "3", giving preKey 65 and afterKey 3; "72"
            // gives preKey 72 and afterKey 0; "200" is out of range, so preKey stays 60.
            String[] weightItem = weight.split("\\.");
            int parsedKey = 10;
            if (weightItem.length == 2) {
                parsedKey = Integer.valueOf(weightItem[0]);
                afterKey = Integer.valueOf(weightItem[1]);
            } else if (weightItem.length == 1) {
                parsedKey = Integer.valueOf(weightItem[0]);
            }
            if (parsedKey >= 10 && parsedKey <= 180) {
                preKey = parsedKey;
            }
            if (afterKey < 0 || afterKey > 9) {
                afterKey = 0;
            }
        }
        TwoLevelPicker weightPicker = new TwoLevelPicker(this);
        weightPicker.a(BitmapFactory.decodeResource(getResources(), R.drawable.icon_line_divider_long));
        weightPicker.addFirstRange(10, 180);
        weightPicker.setFirstLabel(".");
        weightPicker.addSecondRange(0, 9);
        weightPicker.addLinkedRange(0, 0);
        weightPicker.setSecondLabel("\u516c\u65a4     ");
        // The first index is offset by the range's lower bound of 10, so 65.3 selects indexes 55
        // and 3.
        weightPicker.setSelectedIndexes(preKey - 10, afterKey);
        weightPicker.setPickListener(new TwoLevelPicker.OnTwoLevelPickedListener() {
            @Override
            public void onPicked(int selectedFirstIndex, int selectedSecondIndex) {
                // Reverses that offset: indexes 55 and 3 produce "65.3" followed by the unit
                // suffix.
                String weight = String.valueOf(selectedFirstIndex + 10) + "." + String.valueOf(selectedSecondIndex);
                weightInput.setText(weight + " \u516c\u65a4");
            }
        });
        weightPicker.m();
    }

    /**
     * Offers the two sex options. The listener writes the choice into sexInput and, when no avatar
     * has been cropped or uploaded, switches the default head image to match it.
     */
    public void showSexPicker() {
        String[] item = {"\u7537", "\u5973"};
        e picker = new e(this, item);
        picker.a(BitmapFactory.decodeResource(getResources(), R.drawable.icon_line_divider_long));
        picker.c(100);
        if ("\u5973".equals(sexInput.getText().toString())) {
            picker.b(1);
        } else {
            picker.b(0);
        }
        picker.a(new e.a_2() {
            @Override
            public void a(int index, Object item) {
                sexInput.setText(item.toString());
                // A cropped or uploaded avatar is kept; only the default image follows the chosen
                // sex.
                if (cropUri != null && !TextUtils.isEmpty(cropUri.getPath())) {
                    return;
                }
                if (!TextUtils.isEmpty(headImageUrl)) {
                    return;
                }
                if ("\u5973".equals(item.toString())) {
                    headImage.setImageResource(R.drawable.icon_photo_woman);
                } else {
                    headImage.setImageResource(R.drawable.icon_photo_man);
                }
            }
        });
        picker.m();
    }

    @Override
    public void showUserInfo(UserInfoBean info) {
        // Closes the loading dialog opened in initData for mode 2.
        hideLoading2();
        if (info != null) {
            String nickName = info.getNickname();
            String birthday = info.getuBirthday();
            String height = info.getuHeight();
            DebugLogger.logDebug(this, "updateUserData---" + " nickName:" + nickName + " birthday:" + birthday
                    + " height:" + height + " sex:" + info.getuSex());
            // Empty values in the user info leave those fields as they were, so the pickers keep
            // their defaults.
            if (!TextUtils.isEmpty(nickName)) {
                nickNameInput.setText(nickName);
                // Moves the cursor to the end of the prefilled nickname.
                nickNameInput.setSelection(nickName.length());
            }
            if (!TextUtils.isEmpty(birthday)) {
                birthdayInput.setText(birthday);
            }
            if (!TextUtils.isEmpty(height)) {
                heightInput.setText(height);
            }
            ImageLoaderUtil.getInstance().loadImageWithPlaceholder(
                    this, com.mivaro.mobile.login.R.drawable.icon_default_user_image, info.getHeadImg(), headImage);
            // Any sex code other than "124000000010" shows the second option.
            if ("124000000010".equals(info.getuSex())) {
                sexInput.setText("\u7537");
            } else {
                sexInput.setText("\u5973");
            }
        }
    }

    @Override
    public void onMemberSaved(int nextAction, SmartDeviceOwner owner) {
        // Both fields are stored before finishLoading, since onResult for this key reads them
        // through needShowTip and finishWithResult.
        this.nextAction = nextAction;
        this.owner = owner;
        finishLoading(true, "add_member_save_key");
    }

    @Override
    public void showError(String msg) {
        // Stored before finishLoading so onResult can show it when the save key reports failure.
        this.errorMessage = msg;
        finishLoading(false, "add_member_save_key");
    }

    @Override
    public void onAvatarUploadFailed() {
        DebugLogger.logDebug(this, "updateUserHeadImageFailed");
        hideLoading2();
        showShortToastRes(R.string.add_member_update_head_image_failed);
    }

    @Override
    public void onAvatarUploaded(String imageUrl) {
        DebugLogger.logDebug(this, "updateUserHeadImageSuccess result: " + imageUrl);
        hideLoading2();
        // Setting headImageUrl makes buildOwner send the uploaded URL and keeps the sex picker
        // from replacing the avatar; the image shown is still the local crop file.
        headImageUrl = imageUrl;
        ImageLoaderUtil.getInstance().loadImageWithPlaceholder(
                this, R.drawable.icon_default_user_image, cropUri.toString(), headImage);
    }

    @Override
    public void onResult(boolean dealResult, String key) {
        super.onResult(dealResult, key);
        DebugLogger.logDebug("dialogtest", "AddMemberActivity onProgressDialogDismiss dealResult: " + dealResult + ": key: " + key);
        // Only the save key is handled here. On success the tip dialog is shown first when
        // needShowTip says so, otherwise the activity finishes directly; on failure the message
        // stored by showError is toasted.
        if ("add_member_save_key".equals(key)) {
            if (dealResult) {
                if (needShowTip()) {
                    showSaveTip();
                } else {
                    finishWithResult();
                }
            } else {
                showLongToast(errorMessage);
            }
        }
    }

    protected void showSaveTip() {
        final CommonAlertDialog dialog = new CommonAlertDialog(this);
        dialog.setMessage(getString(R.string.save_owner_tip));
        dialog.setNegativeButton(getString(R.string.know),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finishWithResult();
                    }
                });
        // Not cancelable, so the activity finishes only through the button.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Returns true when the owner's computed age is 10 or less or the weight is under 25. A parse
     * failure leaves age or weight at 0, so an unreadable birthday or an empty weight also shows
     * the tip; for example, age 30 with weight "24.5" returns true.
     */
    protected boolean needShowTip() {
        boolean showTip = false;
        int age = 0;
        try {
            age = Integer.valueOf(UserInfoUtil.calculateAge(owner.getBirthday()));
        } catch (Exception e) {
            Log.e(tag, "needShowTip,get age exception", e);
        }
        float weight = 0;
        try {
            weight = Float.valueOf(owner.getWeight());
        } catch (Exception e) {
            Log.e(tag, "needShowTip,get weight exception", e);
        }
        if (age <= 10 || weight < 25) {
            showTip = true;
        }
        return showTip;
    }

    private void finishWithResult() {
        // nextAction 1 broadcasts the owner locally and finishes, while 2 returns the owner to the
        // caller with RESULT_OK. Any other value leaves the activity open.
        if (nextAction == 1) {
            broadcastOwnerUpdate();
            finish();
        } else if (nextAction == 2) {
            Intent intent = new Intent();
            // The owner is flagged with StatusFlags.typeThree on both paths before it is sent.
            owner.setFlag(StatusFlags.typeThree);
            intent.putExtra("smartDeviceOwner", owner);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void broadcastOwnerUpdate() {
        // A LocalBroadcastManager broadcast reaches only receivers registered with it inside this
        // app process.
        Intent intent = new Intent("com.mivaro.health.action.OWNER_INFO_UPDATE");
        owner.setFlag(StatusFlags.typeThree);
        intent.putExtra("smartDeviceOwner", owner);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

}
