/*
 * Collects a member's profile (nickname, sex, birthday, height and an optional head photo) for a
 * device, in one of three modes read from the launching intent. In bind mode the form is first
 * filled from the presenter's user info; on completion the user profile is updated and the owner
 * is bound to the device. Register mode adds a new owner, and guest mode skips the nickname and
 * photo and passes the entered values straight to the measuring screen. The photo path runs popup,
 * permission check, camera or gallery, crop, then upload (bind) or local preview. Presenter
 * results come back through the View2 callbacks, which dismiss the shared loading dialog and then
 * show a toast or open the detail screen.
 */
package com.mivaro.health.devicemanager.addmember;

import android.Manifest;
import android.annotation.TargetApi;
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
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.mivaro.health.commonlib.activity.PermissionsActivity;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.service.ServiceLocator;
import com.mivaro.health.commonlib.service.UserService;
import com.mivaro.health.commonlib.service.bean.UserInfoBean;
import com.mivaro.health.commonlib.utils.DateUtil;
import com.mivaro.health.commonlib.utils.FileUtil;
import com.mivaro.health.commonlib.utils.ImageLoader;
import com.mivaro.health.commonlib.utils.LogUtil;
import com.mivaro.health.commonlib.utils.PermissionUtils;
import com.mivaro.health.database.daoentity.device.SmartDeviceInfo;
import com.mivaro.health.database.daoentity.owner.SmartDeviceOwner;
import com.mivaro.health.devicemanager.R;
import com.mivaro.health.devicemanager.devicemeasure.icomon.IcomonMeasureActivity;
import com.mivaro.health.devicemanager.userdatauidetail.UserdataDetailActivity;
import com.mivaro.health.httplib.bean.BindReqBean;

import java.io.File;
import java.util.Calendar;

public class AddMemberActivity extends BaseActivity implements View.OnClickListener, AddMemberContract.View2 {

    /**
     * Mode values compared against the "mode_operation" intent extra; onCreate falls back to
     * MODE_REGIST when the extra is absent.
     */
    private static final int MODE_BIND = 2;
    private static final int MODE_REGIST = 3;
    private static final int MODE_GUEST = 4;

    /**
     * Request codes routed by onActivityResult; REQUEST_CODE is the permission screen's result.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int REQUEST_IMAGE_CAPTURE = 2;
    private static final int REQUEST_IMAGE_CROP = 3;
    private static final int REQUEST_CODE = 4;

    private ImageView headImageView;
    private ToggleButton sexToggle;
    private EditText nickNameInput;
    private View nickNameLayout;
    private EditText birthdayInput;
    private EditText heightInput;
    private Button completeButton;

    private PopupWindow popupWindow;
    private View popupView;
    /**
     * Set by the popup buttons so a successful permission result can resume the same action
     * (camera or gallery) the user picked.
     */
    private boolean isCameraMode;
    private AddMemberContract.Presenter presenter;
    /**
     * Holds the camera output target or the picked gallery image; startCrop reads whichever was
     * set last.
     */
    private Uri imageUri;
    /**
     * File that the crop screen writes into; after a successful crop it is uploaded or previewed
     * and later stored on the owner as the head image URL.
     */
    private Uri cropUri;
    private UserService userService;
    /**
     * One permission set guards both camera and gallery, so either button asks for camera access
     * too.
     */
    static final String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /**
     * Register mode only; bind mode takes the model id from bindReqBean instead.
     */
    private int mode;
    private String modelId;
    private String deviceId;
    /**
     * Present only in bind mode; initData dereferences it right away, so a bind launch must carry
     * the "bindReqBean" extra.
     */
    private BindReqBean bindReqBean;
    /**
     * Returned by the bind call in submitOwner and forwarded to the detail screen in
     * onSaveSuccess.
     */
    private SmartDeviceInfo smartDeviceInfo;
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addmember_activity);
        // Mode must be read before initViews and initData, because both branch on it to hide
        // fields and choose what to load.
        mode = getIntent().getIntExtra("mode_operation", MODE_REGIST);
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog's window does not outlive the activity when a presenter
        // callback never arrives.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        headImageView = (ImageView) findViewById(R.id.iv_add_member_head_sculpture);
        sexToggle = (ToggleButton) findViewById(R.id.tb_add_member_sex);
        nickNameLayout = findViewById(R.id.ll_add_member_nick_name_layout);
        nickNameInput = (EditText) findViewById(R.id.et_add_member_nick_name);
        birthdayInput = (EditText) findViewById(R.id.et_add_member_birthday);
        heightInput = (EditText) findViewById(R.id.et_add_member_height);
        completeButton = (Button) findViewById(R.id.btn_add_member_complete);
        // Guest mode never uses a photo or nickname, so those rows are hidden; validateInput and
        // buildOwner skip them too.
        if (mode == MODE_GUEST) {
            headImageView.setVisibility(View.GONE);
            nickNameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        initTitle();
        userService = (UserService) ServiceLocator.getService("user");
        // TYPE_NULL keeps the soft keyboard closed; these two fields are filled only by the
        // pickers or by showUserInfo.
        birthdayInput.setInputType(InputType.TYPE_NULL);
        heightInput.setInputType(InputType.TYPE_NULL);
        presenter = new AddMemberPresenter(this, getApplicationContext());
        // Bind mode shows the loading dialog here, and showUserInfo dismisses it when the
        // presenter answers.
        if (mode == MODE_BIND) {
            bindReqBean = getIntent().getParcelableExtra("bindReqBean");
            deviceId = bindReqBean.getDeviceId();
            loadingDialog.show();
            presenter.loadUserInfo();
        } else {
            if (mode == MODE_REGIST) {
                modelId = getIntent().getStringExtra("modelId");
            }
            deviceId = getIntent().getStringExtra("deviceId");
        }
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        // An unknown mode keeps the empty default title.
        String title = "";
        if (mode == MODE_BIND) {
            title = getResources().getString(R.string.add_health_information_title);
        } else if (mode == MODE_REGIST) {
            title = getResources().getString(R.string.add_member_title);
        } else if (mode == MODE_GUEST) {
            title = getResources().getString(R.string.guest_mode_title);
        }
        setTitleText(title);
    }

    /**
     * 初始化监听
     */
    private void initListeners() {
        headImageView.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        birthdayInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The picker opens only on ACTION_UP, so one tap opens it once; returning true
                // consumes every event so the field never takes focus.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showBirthdayPicker();
                }
                return true;
            }
        });
        heightInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showHeightPicker();
                }
                return true;
            }
        });
    }

    /**
     * 显示头像选择的弹出窗口
     */
    private void showPhotoPopup(View parent) {
        popupView = LayoutInflater.from(this).inflate(R.layout.popwindow_choise_takephoto_camera, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View takePhotoButton = popupView.findViewById(R.id.btn_take_photo);//拍照
        View choiceButton = popupView.findViewById(R.id.btn_choice); //从相册选择
        View cancelButton = popupView.findViewById(R.id.btn_cancel); //取消
        //设置PopupWindow的背景
        ColorDrawable dw = new ColorDrawable(0x66000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Focusable plus outside-touchable lets a tap outside or the back key close the popup.
        popupWindow.setFocusable(true);//设置PopupWindow可获得焦点
        popupWindow.setOutsideTouchable(true);//设置PopupWindow外部可触摸
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != popupWindow) {
                    popupWindow.dismiss();
                    // Runtime permissions exist only from API 23; older systems granted them at
                    // install, so the action starts directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionUtils.lacksPermissions(getApplication(),
                                storagePermissions)) {
                            requestPermissions();
                        } else {
                            startCamera();
                        }
                    } else {
                        startCamera();
                    }
                    // The flag is set after the permission screen is launched, but that screen's
                    // result arrives later in onActivityResult, so the flag is already correct
                    // when it is read.
                    isCameraMode = true;
                }
            }
        });
        choiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != popupWindow) {
                    popupWindow.dismiss();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionUtils.lacksPermissions(getApplication(),
                                storagePermissions)) {
                            requestPermissions();
                        } else {
                            pickImageFromGallery();
                        }
                    } else {
                        pickImageFromGallery();
                    }
                    isCameraMode = false;
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != popupWindow) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * 打开相机
     */
    private void startCamera() {
        File imageFile = FileUtil.createCameraFile();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this, "com.mivaro.health.login.fileprovider", imageFile);
        } else {
            imageUri = Uri.fromFile(imageFile);
        }
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image into imageUri instead of returning a thumbnail, and the
        // REQUEST_IMAGE_CAPTURE branch then crops that same URI.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
    }

    /**
     * 从相册选取照片
     */
    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * 请求权限
     */
    private void requestPermissions() {
        PermissionsActivity.startForResult(this, REQUEST_CODE, storagePermissions);
    }

    /**
     * 4.4及以上系统选取照片返回
     *
     * @param data 返回数据
     */
    @TargetApi(19)
    private void handleKitKatResult(Intent data) {
        // Cleared first so a cancelled or empty pick leaves no path from an earlier pick.
        imagePath = null;
        // The result code is not checked; a missing intent or URI is what stops the crop here.
        if (data == null || data.getData() == null) {
            return;
        }
        imageUri = data.getData();
        if (DocumentsContract.isDocumentUri(this, imageUri)) {
            String docId = DocumentsContract.getDocumentId(imageUri);
            if ("com.android.providers.media.documents".equals(imageUri.getAuthority())) {
                // Media document ids have the form "type:id", e.g. "image:42" gives "42" and the
                // selection "_id=42".
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = queryImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(imageUri.getAuthority())
                    && TextUtils.isDigitsOnly(docId)) {
                Uri uri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                imagePath = queryImagePath(uri, null);
            }
        } else if ("content".equalsIgnoreCase(imageUri.getScheme())) {
            imagePath = queryImagePath(imageUri, null);
        } else if ("file".equalsIgnoreCase(imageUri.getScheme())) {
            imagePath = imageUri.getPath();
        }
        // The crop is started from imageUri even when no file path could be resolved above.
        startCrop();
    }

    /**
     * 查询图片路径
     */
    private String queryImagePath(Uri uri, String selection) {
        String path = null;
        // Returns null when the provider gives no cursor or no rows; the cursor is closed on both
        // of the paths that open it.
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
     * 启动裁剪
     */
    private void startCrop() {
        // Each crop gets a fresh file from FileUtil, so cropUri always points at the newest
        // result.
        cropUri = Uri.fromFile(FileUtil.createCropFile());
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(imageUri, "image/*");
        // Requests a square 1:1 crop scaled to 200x200 and saved as JPEG into cropUri;
        // "return-data" false makes the image come back through that file instead of inside the
        // result intent.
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
        startActivityForResult(intent, REQUEST_IMAGE_CROP);
    }

    /**
     * 小于4.4的sdk版本处理选择照片，从本地返回路径
     */
    private void handlePickResult(Intent data) {
        // Unlike the API 19+ path, this one resolves the path straight from the returned URI
        // without document-provider handling.
        if (data == null || data.getData() == null) {
            return;
        }
        imageUri = data.getData();
        imagePath = queryImagePath(imageUri, null);
        startCrop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                // API 19 brought document-provider URIs, which need the extra resolution in
                // handleKitKatResult.
                if (Build.VERSION.SDK_INT >= 19) {
                    handleKitKatResult(data);
                } else {
                    handlePickResult(data);
                }
                break;
            case REQUEST_IMAGE_CAPTURE:
                if (resultCode == RESULT_OK) {
                    startCrop();
                }
                break;
            case REQUEST_IMAGE_CROP:
                // A cancelled crop drops cropUri, so buildOwner will not attach a head image URL.
                if (resultCode == RESULT_OK) {
                    uploadHeadImage();
                } else {
                    cropUri = null;
                }
                break;
            case REQUEST_CODE:
                // A result code of 1 finishes this screen; any other result retries the action
                // recorded in isCameraMode.
                if (resultCode == 1) {
                    finish();
                } else {
                    if (isCameraMode) {
                        startCamera();
                    } else {
                        pickImageFromGallery();
                    }
                }
                break;
        }
    }

    /**
     * 绑定时上传头像照片
     */
    private void uploadHeadImage() {
        if (cropUri == null || cropUri.getPath() == null) {
            return;
        }
        // cropUri is already checked in the line above, so this second check never returns.
        if (cropUri == null) {
            return;
        }
        if (!checkNetwork(true)) {
            return;
        }
        // Only bind mode uploads right away; the preview is shown in onHeadImageUpdateSuccess.
        // Other modes just preview locally, and buildOwner later sends cropUri with the owner.
        if (mode == MODE_BIND) {
            loadingDialog.show();
            presenter.updateHeadImage(cropUri);
        } else {
            ImageLoader.getInstance().loadImage(this, R.drawable.mytab_user_head_icon, cropUri.toString(), headImageView);
        }

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_add_member_head_sculpture) { //头像
            showPhotoPopup(getWindow().getDecorView());
        } else if (id == R.id.btn_add_member_complete) { //完成
            // Network is checked before validation, so with no connection the user gets no
            // feedback on missing fields.
            if (!checkNetwork(true)) {
                return;
            }
            if (!validateInput()) {
                LogUtil.debug(this, "member infomation not completed");
                return;
            }
            if (mode == MODE_GUEST) {
                goToMeasure();
            } else {
                // Bind mode updates the user profile and binds the owner, two separate presenter
                // calls; register mode only submits the owner.
                if (mode == MODE_BIND) {

                    buildUserInfo();
                }
                submitOwner();
            }
        }
    }

    private void buildUserInfo() {
        UserInfoBean userInfo = new UserInfoBean();
        userInfo.setNickname(nickNameInput.getText().toString());
        userInfo.setuBirthday(birthdayInput.getText().toString());
        userInfo.setuHeight(heightInput.getText().toString());
        // The checked toggle maps to "124000000020" and unchecked to "124000000010"; showUserInfo
        // reverses this mapping.
        if (sexToggle.isChecked()) {
            userInfo.setuSex("124000000020");
        } else {
            userInfo.setuSex("124000000010");
        }
        presenter.updateUserInfo(userInfo);
    }

    private void goToMeasure() {
        Intent intent = new Intent(this, IcomonMeasureActivity.class);
        //游客模式
        SmartDeviceOwner ownerObj = buildOwner();
        intent.putExtra("memberBirthday", ownerObj.getBirthday());
        intent.putExtra("memberSex", ownerObj.getGender());
        intent.putExtra("memberHeight", ownerObj.getHeight());
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("mode_operation", mode);
        startActivity(intent);
        // This screen is finished so that going back from measuring skips the form.
        finish();
    }

    private boolean validateInput() {
        //游客模式不校验昵称
        if (mode != MODE_GUEST) {
            Editable name = nickNameInput.getText();//用户名
            if (TextUtils.isEmpty(name)) {
                showToast(R.string.add_member_not_nick_name_msg);
                return false;
            }
            // The length bounds are inclusive: "Al" (2) and a 10-character name pass, while "A" or
            // an 11-character name shows the length toast.
            if (name.length() < 2 || name.length() > 10) {
                showToast(R.string.add_member_nick_name_msg);
                return false;
            }
        }
        // Birthday and height are required in every mode, guest included.
        if (TextUtils.isEmpty(birthdayInput.getText())) {
            showToast(R.string.add_member_not_birthday_msg);
            return false;
        }
        if (TextUtils.isEmpty(heightInput.getText())) {
            showToast(R.string.add_member_not_height_msg);
            return false;
        }
        return true;
    }

    private void submitOwner() {
        // In bind mode the dialog may already be open from the head image upload, so it is shown
        // only when hidden.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        SmartDeviceOwner ownerObj = buildOwner();
        // The creating user comes from the "user" service located in initData.
        ownerObj.setCreateUserId(userService.getUserId());
        ownerObj.setDeviceId(deviceId);
        if (mode == MODE_BIND) {
            ownerObj.setModelId(bindReqBean.getModelId());
            // The returned device info is kept for onSaveSuccess, which forwards it to the detail
            // screen.
            smartDeviceInfo = presenter.bindDeviceOwner(ownerObj, bindReqBean);
        } else if (mode == MODE_REGIST) {
            ownerObj.setModelId(modelId);
            presenter.addOwner(ownerObj);
        }
    }

    private SmartDeviceOwner buildOwner() {
        SmartDeviceOwner ownerObj = new SmartDeviceOwner();
        ownerObj.setHeight(heightInput.getText().toString());
        ownerObj.setBirthday(birthdayInput.getText().toString());
        // Gender uses its own encoding, unchecked giving "1" and checked giving "0", separate from
        // the codes in buildUserInfo.
        if (!sexToggle.isChecked()) {
            ownerObj.setGender("1");
        } else {
            ownerObj.setGender("0");
        }
        //游客模式下不用昵称
        if (mode != MODE_GUEST) {
            ownerObj.setNickName(nickNameInput.getText().toString());
            //头像预留
            if (cropUri != null && !TextUtils.isEmpty(cropUri.toString())) {
                ownerObj.setHeadImageUrl(cropUri.toString());
            }
        }
        return ownerObj;
    }

    public void showBirthdayPicker() {
        String strDate;
        Calendar dateTime = Calendar.getInstance();
        int currentYear = dateTime.get(Calendar.YEAR);
        // Calendar.MONTH starts at 0, so 1 is added to get the 1-based month the picker receives,
        // e.g. January gives 0 + 1 = 1.
        int currentMonth = dateTime.get(Calendar.MONTH) + 1;
        int currentDay = dateTime.get(Calendar.DAY_OF_MONTH);
        int selectedYear = 1990;
        int selectedMonth = 1;
        int selectedDay = 1;
        strDate = birthdayInput.getText().toString();
        LogUtil.debug(this, "showYearMonthDayPicker---birthday" + strDate);
        // The preselected date starts at 1990-01-01 and is replaced by the field's value, parsed
        // as "yyyy-MM-dd", when the field is not empty.
        if (!TextUtils.isEmpty(strDate)) {
            selectedYear = DateUtil.getYear(strDate, "yyyy-MM-dd");
            selectedMonth = DateUtil.getMonth(strDate, "yyyy-MM-dd");
            selectedDay = DateUtil.getDay(strDate, "yyyy-MM-dd");
        }
        cn.qqtheme.framework.picker.a_2 picker = new cn.qqtheme.framework.picker.a_2(this);
        picker.f(true);
        Bitmap divider = BitmapFactory.decodeResource(getResources(),
                com.mivaro.mobile.login.R.drawable.icon_line_divider_short);
        picker.a(divider);
        picker.d(true);
        picker.d(currentYear, currentMonth, currentDay);
        picker.c(1940, 1, 1);
        picker.e(selectedYear, selectedMonth, selectedDay);
        picker.a(false);
        picker.a(new cn.qqtheme.framework.picker.a_2.c() {
            @Override
            public void a(String year, String month, String day) {
                // The chosen parts are joined with "-" so the text matches the "yyyy-MM-dd"
                // pattern that the next opening parses.
                birthdayInput.setText(year + "-" + month + "-" + day);
            }
        });
        picker.l();
    }

    public void showHeightPicker() {
        int selectedHeight = 170;
        String strHeight;
        strHeight = heightInput.getText().toString();
        // The preselected height is 170 unless the field already holds a number, which the picker
        // callback below always writes as a whole number.
        if (!TextUtils.isEmpty(strHeight)) {
            selectedHeight = Integer.valueOf(strHeight);
        }
        cn.qqtheme.framework.picker.b_2 picker = new cn.qqtheme.framework.picker.b_2(this);
        Bitmap divider = BitmapFactory.decodeResource(getResources(),
                com.mivaro.mobile.login.R.drawable.icon_line_divider_long);
        picker.a(divider);
        picker.a(80, 240, 1);
        picker.a(selectedHeight);
        picker.a(getResources().getString(R.string.add_member_measure_cm));
        picker.a(new cn.qqtheme.framework.picker.b_2.a_2() {
            @Override
            public void a(int index, Number item) {
                // The selected item is stored as its integer value, e.g. 172 becomes "172", so
                // Integer.valueOf can parse it when the picker reopens.
                heightInput.setText(String.valueOf(item.intValue()));
            }
        });
        picker.l();
    }


    @Override
    public void showUserInfo(UserInfoBean userInfo) {

        // Ends the loading dialog that initData opened for bind mode, even when no user info came
        // back.
        loadingDialog.dismiss();
        if (userInfo != null) {
            String name = userInfo.getNickname();
            String birthday = userInfo.getuBirthday();
            String height = userInfo.getuHeight();
            LogUtil.debug(this, "updateUserData--- nickName:" + name + " birthday:" + birthday + " height:" + height +
                    " sex:" + userInfo.getuSex());
            // Only non-empty server values overwrite the form, so empty fields keep whatever the
            // user already entered.
            if(!TextUtils.isEmpty(name)){
                nickNameInput.setText(name);
                // Puts the cursor after the loaded name so editing continues from its end.
                nickNameInput.setSelection(name.length());
            }
            if(!TextUtils.isEmpty(birthday)){
                birthdayInput.setText(birthday);
            }
            if(!TextUtils.isEmpty(height)){
                heightInput.setText(height);
            }
            ImageLoader.getInstance().loadImage(this, com.mivaro.mobile.login.R.drawable.mytab_user_head_icon,
                    userInfo.getHeadImg(), headImageView);
            // Only the exact code "124000000010" unchecks the toggle; any other value, null
            // included, checks it.
            if ("124000000010".equals(userInfo.getuSex())) {
                sexToggle.setChecked(false);
            } else {
                sexToggle.setChecked(true);
            }
        }
    }

    @Override
    public void onSaveSuccess(final SmartDeviceOwner ownerObj) {
        loadingDialog.dismiss();
        Intent intent = new Intent(this, UserdataDetailActivity.class);
        // In bind mode the device record gets the new owner's id, and the device info from
        // submitOwner goes along to the detail screen.
        if (mode == MODE_BIND) {
            //更新设备表中的userId
            presenter.updateDeviceOwner(deviceId, ownerObj.getOwnerId());
            intent.putExtra("smartDeviceinfo", smartDeviceInfo);
        }
        intent.putExtra("smartDeviceOwner", ownerObj);
        intent.putExtra("mode_operation", mode);
        // The detail screen receives the saved owner and the current mode, and this form is
        // finished so back navigation skips it.
        startActivity(intent);
        finish();
    }


    @Override
    public void showError(String err) {
        loadingDialog.dismiss();
        // A server message is shown as-is; an empty one falls back to the generic failure string.
        if (!TextUtils.isEmpty(err)) {
            showToastText(err);
        } else {
            showToast(R.string.add_member_failed);
        }

    }

    @Override
    public void onHeadImageUpdateFailed() {
        LogUtil.debug(this, "updateUserHeadImageFailed");
        loadingDialog.dismiss();
        showToast(R.string.add_member_update_head_image_failed);
    }

    @Override
    public void onHeadImageUpdateSuccess() {
        LogUtil.debug(this, "updateUserHeadImageSuccess");
        loadingDialog.dismiss();
        // cropUri still holds the file passed to updateHeadImage, so the preview shows exactly
        // what was uploaded.
        ImageLoader.getInstance().loadImage(this, R.drawable.mytab_user_head_icon, cropUri.toString(), headImageView);
    }

}
