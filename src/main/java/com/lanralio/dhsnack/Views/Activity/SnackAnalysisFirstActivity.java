/*
 * Runs the first step of entering a snack analysis: the user names the snack and may attach a
 * photo, then continues to SnackAnalysisSecondActivity with the SnackDetail. onCreate fills the
 * fields from the intent, or from saved state after recreation. It then shows any image found
 * under the local temp path, the local image path or PaperUtil's path. A photo comes from the
 * camera or the gallery; onActivityResult starts a MyThread that copies it off the UI thread and
 * posts the outcome to a MyHandler, which shows the copy and records its file name on the
 * SnackDetail. The camera target path lives in filePath and is saved with the other fields, so it
 * survives recreation while the camera is open.
 */
package com.lanralio.dhsnack.Views.Activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanralio.dhsnack.GlobalVariable;
import com.lanralio.dhsnack.Model.SnackDetail;
import com.lanralio.dhsnack.R;
import com.lanralio.dhsnack.Utils.CommonMethod;
import com.lanralio.dhsnack.Utils.FileUtil;
import com.lanralio.dhsnack.Utils.LoadingUtil;
import com.lanralio.dhsnack.Utils.PaperUtil;
import com.lanralio.dhsnack.Utils.PermUtil;
import com.lanralio.dhsnack.Utils.PrefUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public final class SnackAnalysisFirstActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.activity_snack_analysis_first_category)
    TextView mCategory;
    @BindView(R.id.activity_snack_analysis_first_name)
    EditText mEidtName;
    @BindView(R.id.activity_snack_analysis_first_modify_picture)
    TextView mModifyPicture;
    @BindView(R.id.activity_snack_analysis_picture_parent)
    View mPictureParent;
    @BindView(R.id.activity_snack_analysis_picture)
    SimpleDraweeView mPicture;
    @BindView(R.id.activity_snack_analysis_new_picture)
    View mNewPicture;
    @BindView(R.id.activity_snack_analysis_first_next)
    TextView mNext;
    @BindView(R.id.contentPanel)
    LinearLayout contentPanel;

    /**
     * Filled in onCreate: passed in for editing, restored from saved state, or created new with
     * the current millisecond time as its id.
     */
    private SnackDetail mSnackDetail;
    private String mSnackTitle = "";
    private String mSnackType;
    private String mSnackClass;
    /**
     * True when an existing SnackDetail was passed in; forwarded to the next step as
     * SNACK_DETAIL_EDIT.
     */
    private Boolean isEdit = false;
    /**
     * A new popup is built on each showMenuDialog call and replaces the previous one here.
     */
    private PopupWindow mMenuPopup;
    /**
     * Picture chooser dialog, built on first use and shown again on later calls.
     */
    private AlertDialog dialog;
    /**
     * Target path of the current camera shot, set by startCamera and read in onActivityResult and
     * onRestoreInstanceState.
     */
    String filePath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snack_analysis_first);
        ButterKnife.bind(this);
        if (savedInstanceState != null) {
            // whether config change or not, resume the instance state
            initBySavedInsanceState(savedInstanceState);
        } else {
            mSnackDetail = (SnackDetail) getIntent().getSerializableExtra("SNACK_DETAIL");
            mSnackType = getIntent().getStringExtra("SNACK_TYPE");
            mSnackTitle = getIntent().getStringExtra("SNACK_TITLE");
            mSnackClass = getIntent().getStringExtra("SNACK_CLASS");
            // An incoming SnackDetail overrides the separately passed type, class and title, and
            // marks the screen as editing.
            if (mSnackDetail != null) {
                mSnackType = mSnackDetail.getSnackType();
                mSnackClass = mSnackDetail.getSnackClass();
                mSnackTitle = getString(CommonMethod.getGroupId(mSnackDetail.getSnackType()));
                isEdit = true;
            }

            if (mSnackType == null) {
                mSnackType = mSnackDetail.getSnackType();
                mSnackClass = mSnackDetail.getSnackClass();
            }

            // With no SnackDetail passed in, a new one is made whose id is the current time in
            // milliseconds as a decimal string.
            if (mSnackDetail == null) {
                mSnackDetail = new SnackDetail();
                mSnackDetail.setId(System.currentTimeMillis() + "");
                isEdit = false;
            }
        }
        mCategory.setText(mSnackTitle);
        // setup action bar
        CommonMethod.setupActionBar(SnackAnalysisFirstActivity.this, getString(R.string.analysis_first_step),
                true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
        mEidtName.setText(mSnackDetail.getName_tc());
        // The picture area keeps a fixed ratio to screen width: on a 1080-px-wide screen the
        // height is (int)(1080 * 0.595) = 642 px.
        mPictureParent.getLayoutParams().height =(int) (getResources().getDisplayMetrics().widthPixels * 0.595f);
        // The image view starts hidden; with an image URL it is shown, the add-picture placeholder
        // is hidden and the modify control is offered, otherwise the modify control is hidden.
        mPicture.setVisibility(View.GONE);
        if (CommonMethod.isEmptyString(mSnackDetail.getImageURL())) {
            mModifyPicture.setVisibility(View.GONE);
        } else {
            mPicture.setVisibility(View.VISIBLE);
            mNewPicture.setVisibility(View.GONE);
            mModifyPicture.setVisibility(View.VISIBLE);
        }
        // Image lookup order: the local temp directory, then the local image directory, then
        // PaperUtil's image path when a non-empty URL is set; the first local file that exists
        // wins.
        if (FileUtil.isFileExist(GlobalVariable.LOCAL_TEMP_PATH + mSnackDetail.getImageURL())) {
            CommonMethod.setSimpleDraweeViewUri(mPicture, GlobalVariable.LOCAL_TEMP_PATH + mSnackDetail.getImageURL());
        } else if (FileUtil.isFileExist(GlobalVariable.LOCAL_IMAGE_PATH + mSnackDetail.getImageURL())) {
            CommonMethod.setSimpleDraweeViewUri(mPicture, GlobalVariable.LOCAL_IMAGE_PATH + mSnackDetail.getImageURL());
        } else {
            if (mSnackDetail.getImageURL() != null && !mSnackDetail.getImageURL().equals("")) {
                CommonMethod.setSimpleDraweeViewUri(mPicture, PaperUtil.getImagePath() + mSnackDetail.getImageURL());
            }
        }
        //set font_size_scale
        float font_size_scale = PrefUtil.getFloatPreference(SnackAnalysisFirstActivity.this, "FONT_SIZE_SCALE", 1.0f);
        // Scales text in the whole view tree by the stored FONT_SIZE_SCALE preference, which is
        // 1.0 when unset.
        CommonMethod.setFontSizeByPreference(getWindow().getDecorView().getRootView(), font_size_scale);
    }

    @OnClick({R.id.activity_snack_analysis_first_next, R.id.activity_snack_analysis_new_picture
            , R.id.activity_snack_analysis_first_modify_picture, R.id.contentPanel})
    public void onClick(View view) {
        // One handler serves the four views bound by @OnClick; the view id picks the action.
        switch (view.getId()) {
            case R.id.activity_snack_analysis_first_modify_picture:
                showMenuDialog();
                break;
            case R.id.activity_snack_analysis_first_next:
                // A non-empty name is required; the same text is stored as the tc, sc and en names
                // before the type and class are copied onto the SnackDetail.
                if (!CommonMethod.isEmptyString(mEidtName.getText().toString())) {
                    mSnackDetail.setName_tc(mEidtName.getText().toString());
                    mSnackDetail.setName_sc(mEidtName.getText().toString());
                    mSnackDetail.setName_en(mEidtName.getText().toString());
                    mSnackDetail.setSnackType(mSnackType);
                    mSnackDetail.setSnackClass(mSnackClass);
                    Intent intent = new Intent(SnackAnalysisFirstActivity.this, SnackAnalysisSecondActivity.class);
                    intent.putExtra("SNACK_DETAIL", mSnackDetail);
                    intent.putExtra("SNACK_DETAIL_EDIT", isEdit);
                    // The source flag is passed on unchanged and defaults to ANALYSIS_SOURCE_USERDB
                    // when the caller gave none.
                    intent.putExtra("SNACK_ANALYSIS_SOURCE",
                            getIntent().getIntExtra("SNACK_ANALYSIS_SOURCE", GlobalVariable.ANALYSIS_SOURCE_USERDB));
                    startActivity(intent);
                } else {
                    Toast.makeText(SnackAnalysisFirstActivity.this, getString(R.string.analysis_first_inputName),
                            Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.activity_snack_analysis_new_picture:
                showPictureChooseDialog();
                break;
            // Tapping the background panel hides the soft keyboard.
            case R.id.contentPanel:
                handleKeyboard(view);
                break;
        }
    }

    private void showPictureChooseDialog() {
        // The dialog is built once; later calls only show it again, keeping the listeners set
        // here.
        if (dialog != null) {
            dialog.show();
        } else {
            View contentView = View.inflate(SnackAnalysisFirstActivity.this, R.layout.dialog_choose_picture, null);
            contentView.findViewById(R.id.openCamera).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The camera needs PermUtil's camera check and storage write permission;
                    // missing storage permission is requested with code 101, and
                    // onPermissionsGranted starts the camera once it is granted.
                    if (PermUtil.checkCameraPermission(SnackAnalysisFirstActivity.this)) {
                        if(EasyPermissions.hasPermissions(SnackAnalysisFirstActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")){
                            startCamera();
                        }else {
                            EasyPermissions.requestPermissions(
                                    SnackAnalysisFirstActivity.this,
                                    "存储照片權限",
                                    101,
                                    "android.permission.WRITE_EXTERNAL_STORAGE");
                        }
                    }
                    // The dialog closes on every tap, even while a permission request is still
                    // pending.
                    dialog.dismiss();
                }
            });
            contentView.findViewById(R.id.openAlbum).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PermUtil.checkPermission(SnackAnalysisFirstActivity.this)) {
                        CommonMethod.galleryIntent(SnackAnalysisFirstActivity.this,getString(R.string.general_choose_image));
                    }
                    dialog.dismiss();
                }
            });
            // Builder.show() both creates and displays the dialog on first use.
            dialog = new AlertDialog.Builder(this).setView(contentView).show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in initBySavedInsanceState.
        outState.putString("filePath", filePath);
        outState.putSerializable("mSnackDetail", mSnackDetail);
        outState.putString("mSnackType", mSnackType);
        outState.putString("mSnackTitle", mSnackTitle);
        outState.putString("mSnackClass", mSnackClass);
        outState.putBoolean("isEdit", isEdit);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        initBySavedInsanceState(savedInstanceState);
        // The raw camera file is deleted after a successful copy, so it is shown here only while
        // it still exists.
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            CommonMethod.setSimpleDraweeViewUri(mPicture, filePath);
            mPicture.setVisibility(View.VISIBLE);
            mNewPicture.setVisibility(View.GONE);
            mModifyPicture.setVisibility(View.VISIBLE);
        }
    }

    private void initBySavedInsanceState(Bundle savedInstanceState) {
        // Guarded by an empty filePath: onCreate calls this first, so when a non-empty filePath
        // was saved, the later call from onRestoreInstanceState changes nothing.
        if (TextUtils.isEmpty(filePath)) {
            filePath = savedInstanceState.getString("filePath");
            mSnackDetail = (SnackDetail) savedInstanceState.getSerializable("mSnackDetail");
            mSnackType = savedInstanceState.getString("mSnackType", mSnackType);
            mSnackTitle = savedInstanceState.getString("mSnackTitle", mSnackTitle);
            mSnackClass = savedInstanceState.getString("mSnackClass", mSnackClass);
            isEdit = savedInstanceState.getBoolean("isEdit", isEdit);
        }
    }

    /**
     * The camera writes to snackFood/<millis>.png on external storage. Inserting a MediaStore row
     * with that DATA path gives the camera app a content Uri to write into. The result arrives as
     * request TAKE_PHOTO.
     */
    private void startCamera() {
        // The snackFood folder on external storage is created if it does not exist yet.
        File file = new File(Environment.getExternalStorageDirectory(), "snackFood");
        if (!file.exists()) {
            file.mkdirs();
        }
        // Kept in the field because onActivityResult receives no path for this shot.
        filePath = file + File.separator + String.valueOf((System.currentTimeMillis() + ".png"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues(1);
        values.put(MediaStore.Images.Media.DATA, filePath);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
        startActivityForResult(intent, GlobalVariable.TAKE_PHOTO);
    }

    private void handleKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only code 101, the storage request made from the camera option, is acted on.
        if (requestCode == 101) {
            startCamera();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the app settings dialog; an ordinary denial leaves the
        // screen as it is.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("BaseActivity", "onActivityResult");

        // A camera shot is copied from filePath and the original file is then deleted.
        if (requestCode == GlobalVariable.TAKE_PHOTO && resultCode == RESULT_OK) {
            // The loading indicator stays until MyHandler gets a result message or onDestroy runs.
            LoadingUtil.showLoading(SnackAnalysisFirstActivity.this);
            // The copy is named with the current millis plus .png; a MyHandler created here on the
            // UI thread receives the result.
            MyThread myThread = new MyThread(new MyHandler(), String.valueOf(System.currentTimeMillis()) + ".png", filePath, true);
            myThread.start();
        }
        // PICK_IMAGE_REQUEST carries the chosen image as a Uri in data. That source is copied but
        // not deleted.
        if (resultCode == RESULT_OK && data != null && data.getData() != null && requestCode == GlobalVariable.PICK_IMAGE_REQUEST) {
            LoadingUtil.showLoading(SnackAnalysisFirstActivity.this);
            MyThread myThread = new MyThread(new MyHandler(), String.valueOf(System.currentTimeMillis()) + ".png", data.getData(), false);
            myThread.start();
        }
    }

    /**
     * Copies one image, given as a String path or a Uri, through FileUtil.saveImageToSdcard off
     * the UI thread, then reports to its handler: what 1 with a map of fileName and the saved
     * filePath on success, what 2 when the save returned null.
     */
    class MyThread extends Thread {

        private final String fileName;
        /**
         * Either a String path or a Uri; only the String form can be deleted afterwards.
         */
        private final Object resPath;
        private final MyHandler handler;
        private final boolean isDeleteRes;

        MyThread(MyHandler handler, String fileName, Object resPath, boolean isDeleteRes) {
            this.resPath = resPath;
            // A null name falls back to the current millis plus .png.
            if (fileName == null) {
                this.fileName = String.valueOf(System.currentTimeMillis()) + ".png";
            } else {
                this.fileName = fileName;
            }
            this.handler = handler;
            this.isDeleteRes = isDeleteRes;
        }

        @Override
        public void run() {
            String filePath = FileUtil.saveImageToSdcard(SnackAnalysisFirstActivity.this, resPath, fileName);
            if (filePath != null) {
                // The source is deleted only after a successful save, so a failed copy keeps the
                // camera file.
                if (isDeleteRes && resPath instanceof String) {
                    FileUtil.deleteFile((String) resPath);
                }

                Message msg = new Message();
                msg.what = 1;
                Map<String, String> map = new HashMap<>();
                map.put("fileName", fileName);
                map.put("filePath", filePath);
                msg.obj = map;
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = 2;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Handles messages on the looper of the thread that created it; it is created in
     * onActivityResult, so it runs on the UI thread and may touch views.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    LoadingUtil.hideLoading();
                    // Only what 1 carries the map; what 2 just ends the loading state and leaves
                    // the picture as it was.
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    String filePath = map.get("filePath");
                    String fileName = map.get("fileName");
                    CommonMethod.setSimpleDraweeViewUri(mPicture, filePath);
                    mPicture.setVisibility(View.VISIBLE);
                    mNewPicture.setVisibility(View.GONE);
                    mModifyPicture.setVisibility(View.VISIBLE);
                    // Only the file name is stored, not the full path; onCreate resolves it
                    // against the local directory prefixes.
                    mSnackDetail.setImageURL(fileName);
                    break;
                case 2:
                    LoadingUtil.hideLoading();
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @Override
    protected void onDestroy() {
        // Hides any loading indicator still showing so it does not outlive the activity.
        LoadingUtil.hideLoading();
        super.onDestroy();
    }

    private void showMenuDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_photo_behavior, null);
        // Full screen width and focusable, so it takes input while open.
        mMenuPopup = new PopupWindow(view, getResources().getDisplayMetrics().widthPixels,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mMenuPopup.setTouchable(true);
        mMenuPopup.setOutsideTouchable(true);
        // An empty background drawable together with outside touch lets a tap outside dismiss the
        // popup.
        mMenuPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mMenuPopup.setAnimationStyle(R.style.anim_menu_slide_down_up);
        view.findViewById(R.id.popup_photo_behavior_reselect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 選擇照片
                showPictureChooseDialog();
                if (mMenuPopup != null) {
                    mMenuPopup.dismiss();
                }
            }
        });
        view.findViewById(R.id.popup_photo_behavior_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset returns to the no-picture state and clears the image URL, so the next step
                // receives none.
                mPicture.setVisibility(View.GONE);
                mNewPicture.setVisibility(View.VISIBLE);
                mModifyPicture.setVisibility(View.GONE);
                mSnackDetail.setImageURL(null);
                if (mMenuPopup != null) {
                    mMenuPopup.dismiss();
                }
            }
        });

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window to 70% while the popup is open; the dismiss listener restores
        // full opacity.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        mMenuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // The window's own view is the anchor: with the target SDK 28, touch mode gives no view
        // focus until the name is tapped, so getCurrentFocus() can be null here.
        mMenuPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
