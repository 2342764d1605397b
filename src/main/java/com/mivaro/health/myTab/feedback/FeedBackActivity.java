/*
 * Collects a feedback form made of a description, an optional phone number, a chosen device and
 * attached pictures, and submits it through FeedBackPresenter. Tapping the last grid cell opens a
 * popup offering camera or album. After a one-time explanation dialog and a permission request,
 * the chosen source returns through onActivityResult, where the picture's file path is resolved
 * and handed to presenter.compressAndUpload. The presenter reports back through showSubmitError
 * (records local path to remote URL), onSubmitResult (adds or removes the path in selectedImages,
 * which backs the grid) and hideLoading (redraws the grid). Submit validates the text, keeps only
 * URLs of pictures still selected, builds a FeedBackBean and reports progress through showStatus.
 */
package com.mivaro.health.myTab.feedback;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.health.R;
import com.mivaro.health.commonlib.activity.PermissionCallback;
import com.mivaro.health.commonlib.activity.PermissionManager;
import com.mivaro.health.commonlib.base.BaseActivity;
import com.mivaro.health.commonlib.base.Releasable;
import com.mivaro.health.commonlib.utils.ActionConstants;
import com.mivaro.health.commonlib.utils.ActivityLauncher;
import com.mivaro.health.commonlib.utils.ButtonUtils;
import com.mivaro.health.commonlib.utils.ConfigPrefs;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.FileStorageUtil;
import com.mivaro.health.commonlib.utils.InputMethodUtil;
import com.mivaro.health.commonlib.utils.LoadingManager;
import com.mivaro.health.commonlib.utils.PermissionResultDispatcher;
import com.mivaro.health.commonlib.utils.StatusBarUtil;
import com.mivaro.health.commonlib.utils.StringFormatUtil;
import com.mivaro.health.database.bean.FeedBackBean;
import com.mivaro.health.myTab.feedback.contract.SwmFeedBackContract;
import com.mivaro.health.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 意见反馈相关界面
 */
public class FeedBackActivity extends BaseActivity implements SwmFeedBackContract.FeedBackResultView {

    private static final String logTag = "FeedBackActivity";
    private ImageGridAdapter photoAdapter;
    private PopupWindow popupWindow;
    private View rootView;
    private View popupView;
    private GridView photoGrid;
    private String[] permissions;
    private String deviceCode = "";
    private String deviceName;
    private RelativeLayout selectDeviceLayout;
    private TextView deviceNameView;
    /**
     * Target of the last pick or capture; saved and restored through the instance state so a
     * camera result can still be resolved if the activity is recreated while the camera app is in
     * front.
     */
    private Uri imageUri;
    private EditText phoneEdit, contentEdit;
    private TextView submitButton;
    /**
     * Maps a local image path to the remote URL the presenter reported for it; submit prunes it
     * against selectedImages and sends its values.
     */
    private HashMap<String, String> uploadedImages = new HashMap<>();
    /**
     * Request codes for album and camera; device selection uses 3 and the permission flow uses 4
     * as literals in onActivityResult.
     */
    private final int REQUEST_PICK = 1;
    private final int REQUEST_CAPTURE = 2;
    /**
     * File path of the most recent picked or captured picture, passed to compressAndUpload.
     */
    private String imagePath;
    /**
     * Shared with photoAdapter, so changes show up only after notifyDataSetChanged in hideLoading.
     */
    private ArrayList<String> selectedImages = new ArrayList<>();
    private ArrayList<String> pendingImages = new ArrayList<>();
    private final int maxImageCount = 6;
    /**
     * Created in onCreate and returned from createReleasables so the base class can release it.
     */
    private FeedBackPresenter presenter;
    private TextView btnPositive;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wm_activity_feedback);
        presenter = new FeedBackPresenter(this, getApplicationContext());
        // On API 23 and above the root view is pushed down by the status bar height.
        if (Build.VERSION.SDK_INT >= 23) {//6.0以上系统的顶部灰色
            rootView = findViewById(R.id.root_view);
            rootView.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        }
        // Builds the photo grid before initViews; it does not depend on the views initViews sets
        // up.
        dismissLastSportsDialog();
        initViews();
        // Restores the capture URI written by onSaveInstanceState.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("image_uri");
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("image_uri", imageUri);
    }


    @Override
    protected List<Releasable> createReleasables() {
        List<Releasable> releasables = new ArrayList<>();
        releasables.add(presenter);
        return releasables;
    }

    /**
     * Binds the grid to an adapter over selectedImages and opens the photo popup only when the
     * last visible cell is tapped. Example: with three children, a tap at position 2 opens it and
     * taps at 0 or 1 do nothing. Position 6 is ignored outright.
     */
    private void dismissLastSportsDialog() {

        photoGrid = (GridView) findViewById(R.id.gridView);
        photoAdapter = new ImageGridAdapter(getApplicationContext(), selectedImages);
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // Drops rapid repeated taps so two popups are not stacked.
                if (ButtonUtils.isDoubleClick()) {//处理快速点击的问题
                    DebugLogger.logDebug(logTag, "isFastDoubleClick");
                    return;
                }
                if (position == 6) {
                    DebugLogger.logDebug(logTag, "position===" + position);
                    return;
                } else {
                    if (InputMethodUtil.isKeyboardShown(getWindow().getDecorView())) {
                        DebugLogger.logDebug(logTag, "isSoftShowing===true");
                        //先隐藏键盘，再弹出popwindow
                        InputMethodUtil.hideKeyboard(getWindow().getDecorView());
                        // The 500 ms delay lets the keyboard finish hiding before the popup is
                        // shown at the bottom; the last-cell check runs inside the delayed task.
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (position == parent.getChildCount() - 1) {
                                    showPhotoPopup(getWindow().getDecorView());
                                }
                            }
                        }, 500);
                    } else {
                        if (position == parent.getChildCount() - 1) {
                            showPhotoPopup(getWindow().getDecorView());
                        }
                    }
                }

            }
        });
        // Returning true for ACTION_MOVE consumes drag events so the grid does not scroll, while
        // taps still reach the item click listener.
        photoGrid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return MotionEvent.ACTION_MOVE == event.getAction();
            }
        });
    }

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        // Both text watchers re-run updateSubmitState after each edit, so the submit button
        // follows the fields live.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
        contentEdit = (EditText) findViewById(R.id.et_content_feedback);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
        setTitle(R.string.wm_feedback_title);
        btnPositive = (TextView) findViewById(R.id.btn_positive);
        btnPositive.setVisibility(View.VISIBLE);
        btnPositive.setText(R.string.my_feedback);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Double-tap guard keyed by view id, so it does not block taps on other views.
                if (ButtonUtils.isDoubleClick(v.getId())) return;
                openFeedbackRecords();
            }

        });
        submitButton = (TextView) findViewById(R.id.submit_feedback);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: empty description, characters
                // outside the Basic Multilingual Plane (such as emoji), a width over 300 by
                // StringFormatUtil.getStringWidth, then a non-empty phone longer than 30
                // characters. An empty phone passes here.
                final String description = contentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(description)) {
                    ToastUtils.show(getApplicationContext(), getResources().getString(R.string.wm_feedback_hint_desc), Toast.LENGTH_SHORT);
                    DebugLogger.logDebug(logTag, "desc is empty");
                    return;
                }
                if (StringFormatUtil.containsNonBmpChar(description)) {//判断表情
                    ToastUtils.show(getApplicationContext(), getResources().getString(R.string.wm_feedback_error_desc), Toast.LENGTH_SHORT);
                    return;
                }
                double currentNumber = StringFormatUtil.getStringWidth(description);
                if (currentNumber > 300) {
                    DebugLogger.logDebug(logTag, "desc" +
                            " length:" + currentNumber);
                    ToastUtils.show(getApplicationContext(), getResources().getString(R.string.feedback_limit_number), Toast.LENGTH_SHORT);
                    return;
                }
                String phone = phoneEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    if (phone.length() > 30) {
                        ToastUtils.show(getApplicationContext(), getString(R.string.wm_feedback_phone_number), Toast.LENGTH_SHORT);
                        return;
                    }

                }
                // Submitted URLs come from the HashMap's values, so their order is not the order
                // of selection. Pictures removed from the grid are dropped first.
                uploadedImages.keySet().retainAll(selectedImages);
                Collection<String> values = uploadedImages.values();
                ArrayList<String> imagesUrl = new ArrayList<>(values);
                // When no device was chosen, deviceCode stays "" and deviceName stays null in the
                // request.
                FeedBackBean submitRequest = new FeedBackBean();
                submitRequest.setTel(phone);
                submitRequest.setDescription(description);
                submitRequest.setImg(imagesUrl);
                submitRequest.setDeviceCode(deviceCode);
                submitRequest.setDeviceName(deviceName);
                // The outcome comes back through showStatus or showStatusMessage.
                presenter.submitFeedback(submitRequest);
            }
        });
        selectDeviceLayout = (RelativeLayout) findViewById(R.id.select_device);
        // Opens the device picker via hideTip; the choice returns to onActivityResult with request
        // code 3.
        selectDeviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ButtonUtils.isDoubleClick(v.getId())) return;
                hideTip();
            }
        });
        deviceNameView = (TextView) findViewById(R.id.device_name);
        // isDeviceSelected compares against this placeholder text, so it must match
        // R.string.please_select.
        deviceNameView.setText(R.string.please_select);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the presenter for the unread count on every resume, including the first one after
        // onCreate.
        resumePresenter();
        DebugLogger.logDebug(logTag, "onResume()");
    }

    /**
     * Turns a picked URI into a file path on API 19 and above. imagePath is cleared first, so any
     * unresolved case leaves it null. For a media document with id "image:42", the split gives
     * "42" and the query uses "_id=42" against external images. A numeric downloads id is appended
     * to the public downloads URI. A plain content URI is queried directly, and a file URI uses
     * its path. Other document authorities resolve to nothing.
     */
    @TargetApi(19)
    private void handleImageIntent(Intent data) {
        imagePath = null;
        if (data == null || data.getData() == null) {
            return;
        }
        imageUri = data.getData();
        if (DocumentsContract.isDocumentUri(this, imageUri)) {
            String docId = DocumentsContract.getDocumentId(imageUri);
            if ("com.android.providers.media.documents".equals(imageUri.getAuthority())) {
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = queryImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(imageUri.getAuthority())
                    && TextUtils.isDigitsOnly(docId)) {
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                        Long.valueOf(docId));
                imagePath = queryImagePath(contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(imageUri.getScheme())) {
            imagePath = queryImagePath(imageUri, null);
        } else if ("file".equalsIgnoreCase(imageUri.getScheme())) {
            imagePath = imageUri.getPath();
        }
    }

    /**
     * Reads the DATA column of the first matching row. It returns null when the resolver gives no
     * cursor or no rows, and closes the cursor in both cases.
     */
    private String queryImagePath(Uri contentUri, String selection) {
        Cursor cursor = getContentResolver().query(contentUri, null, selection, null, null);
        String path = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Path for API levels below 19: the returned URI is queried as is. imagePath is not reset
     * here, so a missing intent leaves the earlier value.
     */
    private void handlePickedImage(Intent data) {
        if (data == null || data.getData() == null) {
            return;
        }
        imageUri = data.getData();
        imagePath = queryImagePath(imageUri, null);
    }

    /**
     * The result arrives under REQUEST_PICK.
     */
    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_PICK);
    }

    private void openCamera() {

        File outputImage = FileStorageUtil.newCacheImageFile();
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(FeedBackActivity.this,
                    "com.mivaro.health.login.fileprovider", outputImage);
        } else {
            imageUri = Uri.fromFile(outputImage);
        }
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    /**
     * Inflates a new full-screen popup on each call. Focusable and outside-touchable let back and
     * outside taps dismiss it, and the top image area dismisses it too. Camera and album each
     * close the popup, show an explanation dialog the first time, then call requestPermission with
     * 1 or 2.
     */
    private void showPhotoPopup(View parent) {
        popupView = LayoutInflater.from(this).inflate(R.layout.wm_popwindow_choise_takephoto_camera, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        TextView btnTakePhoto = (TextView) popupView.findViewById(R.id.btn_take_photo);
        TextView btnChoice = (TextView) popupView.findViewById(R.id.btn_choice);
        TextView btnCancel = (TextView) popupView.findViewById(R.id.btn_cancel);
        ColorDrawable backgroundColorDrawable = new ColorDrawable(0x66000000);
        popupWindow.setBackgroundDrawable(backgroundColorDrawable);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        //需要点击半透明区域隐藏popwindow的布局
        ImageView topSideImageView = (ImageView) popupView.findViewById(R.id.iv_topside);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        topSideImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    // The shown flag is written only from the confirm listener, so the explanation
                    // reappears until the user confirms it once.
                    boolean has_showed = ConfigPrefs.getBoolean(FeedBackActivity.this, "feed_back_take_photo_permission_showed", false);
                    if (!has_showed) {
                        showConfirmDialog(0, R.string.common_dialog_take_photo_permission_description, R.string.title_exit, R.string.title_confirm, Gravity.LEFT, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ConfigPrefs.saveBoolean(FeedBackActivity.this, "feed_back_take_photo_permission_showed", true);
                                requestPermission(1);

                            }
                        });
                    } else {
                        requestPermission(1);

                    }
                }
            }
        });
        btnChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    boolean has_showed = ConfigPrefs.getBoolean(FeedBackActivity.this, "feed_back_album_permission_showed", false);
                    if (!has_showed) {
                        showConfirmDialog(0, R.string.common_dialog_album_permission_description, R.string.title_exit, R.string.title_confirm, Gravity.LEFT, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ConfigPrefs.saveBoolean(FeedBackActivity.this, "feed_back_album_permission_showed", true);
                                requestPermission(2);
                            }
                        });
                    } else {
                        requestPermission(2);

                    }

                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Handles four request codes: album pick, camera capture, device selection (3) and the return
     * from the permission flow (4).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_PICK:
                // The pick result code is not checked; the resolver methods return early on a
                // missing intent.
                if (Build.VERSION.SDK_INT >= 19) {
                    handleImageIntent(data);
                } else {
                    handlePickedImage(data);
                }
                presenter.compressAndUpload(imagePath);
                break;
            case REQUEST_CAPTURE:
                if (resultCode == Activity.RESULT_OK) {
                    // On API 24 and above imageUri is a FileProvider content URI whose path is not
                    // a filesystem path, so it is mapped back through
                    // FileStorageUtil.getCacheDirPath; below that the file URI path is used
                    // directly.
                    if (Build.VERSION.SDK_INT >= 24) {
                        imagePath = FileStorageUtil.getCacheDirPath(imageUri.getPath());
                    } else {

                        imagePath = imageUri.getPath();
                    }
                    DebugLogger.logDebug(logTag, "CAPTURE URL:" + imagePath);
                    presenter.compressAndUpload(imagePath);
                }
                break;
            case 3:
                // Stores the chosen device and re-runs updateSubmitState, since a device is one of
                // its conditions.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    deviceName = data.getStringExtra("device_name");
                    deviceCode = data.getStringExtra("device_code");
                    deviceNameView.setText(deviceName);
                    updateSubmitState();
                }
                break;
            case 4://授权返回
                // Reopens the source chosen before leaving, read from the isClickCamera flag that
                // requestPermission persisted.
                if (resultCode == 10010) {
                    if (ConfigPrefs.getBoolean(FeedBackActivity.this, "isClickCamera", false)) {
                        openCamera();
                    } else {
                        openAlbum();
                    }

                }

                break;
            default:
                break;
        }
    }

    /**
     * Type 1 asks for the camera and type 2 for storage read and write. The choice is also saved
     * as isClickCamera so the return path under request code 4 can reopen the same source. On
     * grant the callback opens the camera or album directly.
     */
    private void requestPermission(int type) {
        if (type == 1) {
            permissions = new String[]{Manifest.permission.CAMERA};
        } else if (type == 2) {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        if (type == 1) {
            ConfigPrefs.saveBoolean(FeedBackActivity.this, "isClickCamera", true);
        } else if (type == 2) {
            ConfigPrefs.saveBoolean(FeedBackActivity.this, "isClickCamera", false);
        }
        PermissionManager.requestPermissions(this, 4, logTag, permissions, null, new PermissionCallback() {
            @Override
            public void onGranted() {
                if (type == 1) {
                    openCamera();
                } else if (type == 2) {
                    openAlbum();
                }

            }
        });
    }

    /**
     * Forwards each permission result, together with this activity, to PermissionResultDispatcher.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull
    String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DebugLogger.logDebug(logTag, "权限不通过=onRequestPermissionsResult");
        PermissionResultDispatcher.getInstance().dispatch(this, requestCode, permissions, grantResults);

    }


    /**
     * Any loading dialog is dismissed first, so each status replaces the previous one. Submitting
     * shows loading. Success opens the result screen and finishes this one. Failure shows a toast.
     */
    @Override
    public void showStatus(SwmFeedBackContract.SwmFeedBackStatus status) {
        if (LoadingManager.getInstance().isShowing()) {
            LoadingManager.getInstance().dismiss();
        }
        switch (status) {
            case FEEDBACK_SUBMITTING_STATUS:
                LoadingManager.getInstance().show(this);
                break;
            case FEEDBACK_SUCCESS_STATUS:
                Intent i = new Intent(FeedBackActivity.this, FeedBackResultAcitvity.class);
                ActivityLauncher.start(this, i);
                finish();
                break;
            case FEEDBACK_FAILED_STATUS:
                ToastUtils.show(getApplicationContext(), getResources().getString(R.string.wm_feedback_failed), Toast.LENGTH_SHORT);
                break;
            default:
                break;
        }
    }

    @Override
    public void showStatusMessage(SwmFeedBackContract.SwmFeedBackStatus status, String msg) {
        if (LoadingManager.getInstance().isShowing()) {
            LoadingManager.getInstance().dismiss();
        }
        // A message of "4030" shows the phone-number toast instead of the normal status handling.
        if ("4030".equals(msg)) {
            ToastUtils.show(getApplicationContext(), getResources().getString(R.string.feedback_phone_number), Toast.LENGTH_SHORT);
        } else {
            showStatus(status);
        }

    }

    /**
     * Records the remote URL for a local picture; a repeated local path overwrites the earlier
     * URL.
     */
    @Override
    public void showSubmitError(String localPath, String remoteUrl) {
        uploadedImages.put(localPath, remoteUrl);
    }

    /**
     * Adds the path on success and removes its first occurrence on failure. The grid is redrawn
     * later by hideLoading, not here.
     */
    @Override
    public void onSubmitResult(boolean success, String localPath) {
        if (success) {
            selectedImages.add(localPath);
        } else {
            selectedImages.remove(localPath);
        }
    }

    @Override
    public void hideLoading() {
        if (photoAdapter != null) {
            photoAdapter.notifyDataSetChanged();
        }
    }

    public void resumePresenter() {
        presenter.loadUnreadCount();
    }

    /**
     * Enables submit only when description and phone are non-blank and a device is chosen.
     * Example: text "app crashes", phone "123" and the placeholder still shown gives a disabled
     * button.
     */
    private void updateSubmitState() {
        String content = contentEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(phone) && isDeviceSelected()) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }


    /**
     * A device counts as selected when the label is non-empty and differs from the please_select
     * placeholder.
     */
    private boolean isDeviceSelected() {
        String device = null;
        if (null != deviceNameView && null != deviceNameView.getText()) {
            device = deviceNameView.getText().toString();
        }
        return !TextUtils.isEmpty(device) && !getString(R.string.please_select).equals(device);
    }

    /**
     * Opens the feedback records screen by implicit action; no result is expected.
     */
    public void openFeedbackRecords() {
        Intent intent = new Intent(ActionConstants.MY_FEEDBACK_ACTION);
        startActivity(intent);
    }

    /**
     * Passes the current deviceName to the device picker so it can show the current choice; the
     * result comes back under request code 3.
     */
    public void hideTip() {
        Intent intent = new Intent(ActionConstants.SELECT_DEVICE_FEEDBACK_ACTION);
        intent.putExtra("device_name", deviceName);
        startActivityForResult(intent, 3);
    }


}
