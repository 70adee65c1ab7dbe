/*
 * Edits the signed-in user's profile: avatar, nickname, gender and birthday, then hands the values
 * to EditUserInfoPresenter for upload. Profile data arrives in the launching intent and pre-fills
 * the views. Avatar changes go through either the album picker or the camera followed by a crop
 * screen; each path ends in onActivityResult, which stores the resulting file in mPhotoFile.
 * uploadInfo reads the shared fields (mPhotoFile, hasDefaultPhoto, strGender, birthday) and picks
 * one of two presenter calls, depending on whether a new image exists. The presenter reports back
 * through the view callbacks, and killMyself routes to the main screen before finishing.
 */
package com.obtara.claw.login.feature.edit;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.BaseActivity;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.jess.arms.base.PermissionUtils;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.PermissionUtil;
import com.obtara.claw.login.R;
import com.obtara.claw.login.contract.LoginBaseView;
import com.obtara.claw.login.view.EditUserInfoView;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.utils.DateUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.res.widget.ActionSheet;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.imagepicker.ImagePickerBuilder;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickType;
import com.obtara.common.sdk.picturealbum.imagepicker.ui.crop.ImageCropActivity;
import com.obtara.common.sdk.picturealbum.imagepicker.utils.CameraUtils;
import com.utils.DeviceInfo;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.login.bean.LoginExtra;
import com.obtara.module.album.mvp.ui.activity.ImageDataCustomeActivity;
import com.obtara.module.birthdayrange.BirthdayRangeBean;
import com.obtara.module.core.component.widget.progress.LoadingDialog;

import app.zodiac.ZodiacResolver;
import app.datesplit.DateSplitter;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Registered under the ARouter path "/login/edit", so other modules open it by path rather than by
 * class.
 */
@Route(path = "/login/edit")
public class EditUserInfoActivity extends BaseActivity<EditUserInfoPresenter> implements LoginBaseView, EditUserInfoView, View.OnClickListener {

    /**
     * Request codes that route each returning result to its case in onActivityResult; openCamera
     * passes the literal 0x65, which equals HEADPHOTO.
     */
    public static final int HEADPHOTO = 0x65;
    public static final int REQUEST_CODE_CROP = 0x67;
    public static final int HEADPHOTO_PICKED_FROM_GALLERY = 0x66;

    private ImageView mHeadImg;
    private ImageView mChangeHeadImg;
    private TextView mUserIdTv;
    private LinearLayout mRandom;
    private ImageView mRandomImg;
    private EditText mNicknameEt;
    private TextView mNicknameExistTip;

    private LinearLayout mLayoutMan;
    private LinearLayout mLayoutWoman;
    private TextView mTextMan;
    private TextView mTextWoman;
    private TextView mTextBirthday;

    private Button mConfirmBtn;

    // 是否有默认图片的标识、手机拍照的照片
    private boolean hasDefaultPhoto;
    /**
     * The newly chosen avatar file; it stays null until a gallery pick or a camera crop finishes,
     * and uploadInfo uses null to mean "no new photo".
     */
    private File mPhotoFile;
    /**
     * Path that CameraUtils.takePhoto returned; the later crop step reads it again, both to edit
     * the image and to look up the cropped result.
     */
    private String mPhotoPath;
    /**
     * Sent as-is to the presenter: "1" after tapping man, "0" after tapping woman, "2" if neither
     * was tapped.
     */
    private String strGender = "2"; //默认没有性别
    private String birthday = "";

    private LoadingDialog mLoadingDialog;
    private UserInfo userInfo;
    /**
     * Screen rectangle of the nickname field, filled once after layout and used by
     * dispatchTouchEvent to tell taps inside the field from taps outside it.
     */
    private Rect mRect = new Rect();
    private LoginExtra loginExtra;

    /**
     * Birthday bounds split into three parts by DateSplitter; both stay null until
     * setBirthdayRangeInfo receives a non-null bean.
     */
    private Integer minList[]; // 年，月，日
    private Integer maxList[]; // 年，月，日

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records a page-show event each time the activity is created.
        ActionNodeReport.reportShow( "");
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_edit_user_info;
    }

    /**
     * Pre-fills the screen from the "user_info" extra and keeps the "login_extra" extra for
     * killMyself; it depends on the views that initView looks up.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (ValidationUtils.isNotNull(intent)) {
            Bundle bundle = intent.getExtras();
            if (ValidationUtils.isNotNull(bundle)) {
                userInfo = (UserInfo) bundle.getSerializable("user_info");
                loginExtra = bundle.getParcelable("login_extra");
            }
        }
        if (ValidationUtils.isNotNull(userInfo)) {
            // An existing server avatar counts as a photo, so uploadInfo may proceed without a new
            // image.
            if (ValidationUtils.isNotNull(userInfo.getHeadphoto())) {
                hasDefaultPhoto = true;
                ImageManager.loadRoundedImage2(this,
                        userInfo.getHeadphoto(), mHeadImg, R.drawable.public_oval_gray_eee);
            }
            String uniqid = userInfo.getUniqid();
            if (!StringUtils.isBlank(uniqid)) {
                mUserIdTv.setText(ResourceUtils.getFormattedString(R.string.login_setting_user_id, uniqid));
            }
            if (ValidationUtils.isNotNull(userInfo.getNickname())) {
                mNicknameEt.setText(userInfo.getNickname());
                mNicknameEt.setSelection(userInfo.getNickname().length());
            }
        }
        // Asks for the allowed birthday range up front, so the picker's bounds are ready before
        // the user opens it.
        if (mPresenter != null) {
            mPresenter.getBirthdayRangeInfo();
        }
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mUserIdTv = findViewById(R.id.user_id);
        mHeadImg = findViewById(R.id.head_img);
        mChangeHeadImg = findViewById(R.id.change_head_img);
        mRandom = findViewById(R.id.random_nickname);
        mRandomImg = findViewById(R.id.random_anim_img);
        mNicknameEt = findViewById(R.id.nickname_et);
        mNicknameExistTip = findViewById(R.id.nickname_exist_tip);
        mConfirmBtn = findViewById(R.id.confirm_btn);

        mHeadImg.setOnClickListener(this);
        mChangeHeadImg.setOnClickListener(this);
        mRandom.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
        // Disabling the button here is overridden by the setEnabled(true) at the end of this
        // method, so the button starts enabled; after that, every nickname edit re-evaluates it
        // through updateConfirmBtn.
        mConfirmBtn.setEnabled(false);


        mLayoutMan = findViewById(R.id.layout_man);
        mLayoutMan.setOnClickListener(this);
        mLayoutWoman = findViewById(R.id.layout_woman);
        mLayoutWoman.setOnClickListener(this);

        mTextMan = findViewById(R.id.text_man);
        mTextWoman = findViewById(R.id.text_woman);
        mTextBirthday = findViewById(R.id.edit_birthday);
        mTextBirthday.setOnClickListener(this);

        mNicknameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmBtn();
            }
        });
        // Deferred with post because the global rectangle is only valid once the view has been
        // laid out.
        mNicknameEt.post(new Runnable() {
            @Override
            public void run() {
                mNicknameEt.getGlobalVisibleRect(mRect);
            }
        });

        // The keyboard's Next action submits the form directly, the same as pressing confirm.
        mNicknameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    uploadInfo();
                    return true;
                }
                return false;
            }
        });

        mConfirmBtn.setBackgroundResource(R.drawable.login_btn_enable);
        mConfirmBtn.setEnabled(true);
    }

    /**
     * Routes taps on the avatar, random-nickname, confirm, gender and birthday views; each route
     * except birthday also sends a click report or refreshes the confirm button.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.change_head_img || id == R.id.head_img) {
            selectPhotoDialog();
            ActionNodeReport.reportClick(  "", "");
        } else if (id == R.id.random_nickname) {
            //随机昵称
            if (mPresenter != null) {
                mPresenter.randomNickname();
            }
            ActionNodeReport.reportClick(  "", "");
        } else if (id == R.id.confirm_btn) {
            //完成
            mNicknameExistTip.setVisibility(View.GONE);
            uploadInfo();
            ActionNodeReport.reportClick(  "", "");
        } else if (id == R.id.layout_man) {
            // Selecting a gender restyles both options so that only one ever looks selected, then
            // updates strGender.
            strGender = "1";
            mLayoutMan.setBackground(ResourceUtils.getDrawable(R.drawable.login_gender_shape_select));
            mLayoutWoman.setBackground(ResourceUtils.getDrawable(R.drawable.login_gender_shape_unselect));
            mTextMan.setTextColor(ResourceUtils.getColor(R.color.public_26D3D3));
            mTextWoman.setTextColor(ResourceUtils.getColor(R.color.public_base_color_1_dark));
            updateConfirmBtn();

        } else if (id == R.id.layout_woman) {
            strGender = "0";
            mLayoutMan.setBackground(ResourceUtils.getDrawable(R.drawable.login_gender_shape_unselect));
            mLayoutWoman.setBackground(ResourceUtils.getDrawable(R.drawable.login_gender_shape_select));
            mTextMan.setTextColor(ResourceUtils.getColor(R.color.public_base_color_1_dark));
            mTextWoman.setTextColor(ResourceUtils.getColor(R.color.public_26D3D3));
            updateConfirmBtn();

        } else if (id == R.id.edit_birthday) {
            showDatePickerView();
        }

    }

    /**
     * 弹窗选择照片
     */
    private void selectPhotoDialog() {
        // Shows a two-item action sheet in which index 0 opens the camera and index 1 opens the
        // album; any other index does nothing.
        DialogHelper.showListDialog(this,
                getResources().getStringArray(R.array.login_photo_up_flag),
                new ActionSheet.ActionSheetAdapter() {
                    @Override
                    public void onItemClick(ActionSheet actionSheet, int index) {
                        if (index == 0) {
                            // 打开相机
                            openCamera();
                        } else if (index == 1) {
                            openAlbum();
                        }
                    }
                },
                ResourceUtils.getString(R.string.login_setting_photo),
                ResourceUtils.getString(R.string.public_cancel)
        );
    }

    /**
     * Requests both storage permissions with request code 5; the square crop picker opens only
     * when both appear in the granted list.
     */
    private void openAlbum() {
        PermissionUtils.requestPermissions(EditUserInfoActivity.this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 5,
                new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(int reqCode, List<String> perms) {
                        if (perms.contains(Manifest.permission.READ_EXTERNAL_STORAGE) && perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ImagePickerBuilder builder = new ImagePickerBuilder();
                            builder.setPickType(ImagePickType.SINGLE);
                            builder.setCameraEnabled(false);
                            // A 1:1 crop ratio keeps the chosen avatar square.
                            builder.setCropRect(1,1,0,0);
                            builder.setMultiSelect(true);
                            // The picker returns with HEADPHOTO_PICKED_FROM_GALLERY, which
                            // onActivityResult handles by reading the "cropPath" extra.
                            builder.startPickerWithCropShape(EditUserInfoActivity.this,HEADPHOTO_PICKED_FROM_GALLERY,true, ImageDataCustomeActivity.class);
                        }
                    }

                    @Override
                    public void onPermissionsDenied(int reqCode, List<String> perms) {
                        DialogHelper.showAlert(EditUserInfoActivity.this,
                                ResourceUtils.getString(R.string.login_permission_storage_denied),
                                "");
                    }
                });
    }

    private void openCamera() {
        // Does nothing on devices without a camera, or when DeviceInfo reports a click that came
        // too quickly after the previous one.
        if (CameraUtils.hasCamera() && !DeviceInfo.isFastClick()) {
            String[] permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            PermissionUtil.makeSurePermissions(this, 5, permissions, "", "猫爪需要摄像头、录音权限，以保证作品的录制、以及图片等素材上传和保存等", new PermissionUtils.PermissionCallback() {
                @Override
                public void onPermissionsGranted(int reqCode, List<String> perms) {
                    // Continues only if the callback belongs to request 5 and every permission in
                    // the requested array appears among those granted; granting only one of the
                    // two starts no capture.
                    if (reqCode == 5) {
                        boolean isAllPermission = true;
                        for (String per : permissions) {
                            if (!perms.contains(per)) {
                                isAllPermission = false;
                                break;
                            }
                        }
                        if (isAllPermission) {
                            String iamgePath = Environment.getExternalStorageDirectory().getPath();
                            // The capture result comes back with request code 0x65 (HEADPHOTO),
                            // where onActivityResult starts the crop step.
                            mPhotoPath = CameraUtils.takePhoto(EditUserInfoActivity.this, 0x65, iamgePath);
                        }
                    }
                }

                @Override
                public void onPermissionsDenied(int reqCode, List<String> perms) {
                    DialogHelper.showAlert(EditUserInfoActivity.this,
                            ResourceUtils.getString(R.string.login_permission_camera_denied),
                            "");

                }
            });
        }
    }

    /**
     * Enables the confirm button only when the raw nickname text is non-empty; whitespace alone
     * counts as non-empty here.
     */
    private void updateConfirmBtn() {
        if (mNicknameEt.getText().toString().length() == 0) {
            mConfirmBtn.setBackgroundResource(R.drawable.login_btn_unenable);
            mConfirmBtn.setEnabled(false);
        } else {
            mConfirmBtn.setBackgroundResource(R.drawable.login_btn_enable);
            mConfirmBtn.setEnabled(true);
        }
    }

    /**
     * Validates in a fixed order and stops at the first failure: missing photo and nickname
     * together, then missing photo alone, then a nickname longer than 20 display units.
     */
    private void uploadInfo() {
        String nickname = mNicknameEt.getText().toString().trim();
        if ((!hasDefaultPhoto && ValidationUtils.isNull(mPhotoFile)) && ValidationUtils.isBlank(nickname)) {
            showMessage(ResourceUtils.getString(R.string.login_setting_no_photo_name));
            return;
        }
        if (!hasDefaultPhoto && ValidationUtils.isNull(mPhotoFile)) {// 1.头像
            showMessage(ResourceUtils.getString(R.string.login_setting_no_photo));
            return;
        }
        // Uses StringUtils.getDisplayLength on the trimmed text rather than String.length, so the
        // limit is measured in display units instead of char count.
        if (StringUtils.getDisplayLength(mNicknameEt.getText().toString().trim()) > 20) {// 2.昵称
            //昵称最大20个字符
            showMessage(ResourceUtils.getString(R.string.login_nickname_limit_tips));
            return;
        }
        if (null == mPresenter) {
            return;
        }
        // An existing server avatar with no new file sends only the text fields; this is the only
        // branch that shows the loading dialog itself.
        if (hasDefaultPhoto && ValidationUtils.isNull(mPhotoFile)) {
            showLoading();
            mPresenter.uploadUserInfo(mNicknameEt.getText().toString().trim(), birthday, strGender);
        } else {
            // Reaching this branch means mPhotoFile is non-null, because the earlier check already
            // returned when there was neither a default photo nor a file; if the file has gone
            // missing from disk, nothing is sent.
            if (mPhotoFile.exists()) {
                mPresenter.saveUserInfo(this, mNicknameEt.getText().toString().trim(), birthday, strGender, mPhotoFile);
            }
        }
    }

    /**
     * Any touch-down outside the nickname field's saved rectangle hides the soft keyboard; the
     * event is still passed on, so the tapped view reacts as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                int x = (int) ev.getRawX();
                int y = (int) ev.getRawY();
                if (!mRect.contains(x, y)) {
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mNicknameEt.getWindowToken(), 0);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Expects the random button's background to be an AnimationDrawable; stopping also resets it
     * to frame 0 so it rests on its first image.
     */
    @Override
    public void randomAnim(boolean isStart) {
        AnimationDrawable background = (AnimationDrawable) mRandomImg.getBackground();
        if (isStart) {
            background.start();
        } else {
            background.selectDrawable(0);
            background.stop();
        }
    }

    @Override
    public void randomNickname(String name) {
        mNicknameEt.setText(name);
    }

    /**
     * Called when the chosen nickname is already taken; confirm and Next hide the tip again.
     */
    public void exist() {
        mNicknameExistTip.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving the current avatar and mPhotoFile
        // unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case HEADPHOTO_PICKED_FROM_GALLERY:
                if (data == null) {
                    return;
                }
                // The gallery picker returns the cropped image as an ImageBean under "cropPath";
                // its path becomes the new avatar.
                ImageBean bean = data.getParcelableExtra("cropPath");
                String path = bean.getImagePath();
                ImageManager.loadRoundedImage(this, path, mHeadImg);
                mPhotoFile = new File(path);
                break;
            // A finished camera capture is not used directly: it is sent to the crop screen on the
            // same mPhotoPath, with results returning under REQUEST_CODE_CROP.
            case HEADPHOTO:
                ImagePickerBuilder builder = new ImagePickerBuilder();
                builder.setPickType(ImagePickType.MULTI);
                builder.setCameraEnabled(true);
                builder.setMaxSize(10L);
                builder.setMaxNum(1);
                builder.setCropRect(1,1,0,0);
                builder.startEditPath(this,REQUEST_CODE_CROP,mPhotoPath,true, ImageCropActivity.class);
                break;
            // The cropped image is found again by looking up mPhotoPath, so mPhotoPath must still
            // hold the capture path when this result arrives.
            case REQUEST_CODE_CROP:
                ImageBean cropImageBean = CameraUtils.getImageBeanByPath(mPhotoPath);
                String cropImagePath = cropImageBean.getImagePath();
                ImageManager.loadRoundedImage(this, cropImagePath, mHeadImg);
                mPhotoFile = new File(cropImagePath);
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading() {
        getLoadingDialog().show();
    }

    @Override
    public void hideLoading() {
        getLoadingDialog().dismiss();
    }

    @Override
    public void showMessage(@NonNull String message) {
        SnackbarUtils.showFailure(this, message);
    }

    /**
     * Creates the dialog lazily on first use and reuses it; it cannot be cancelled, so it stays up
     * until hideLoading dismisses it.
     */
    public LoadingDialog getLoadingDialog() {
        if (null == mLoadingDialog) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.initView();
            mLoadingDialog.setCancelable(false);
        }
        return mLoadingDialog;
    }

    /**
     * Opens the main screen on its "createcenter" tab; only after arrival does it forward to any
     * deep-link URI carried in loginExtra, and then it finishes.
     */
    @Override
    public void killMyself() {
        ARouter.getInstance().build("/claw/main")
                .withString("mainTab", "createcenter")
                .navigation(this, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        if (null != loginExtra && loginExtra.getUri() != null) {
                            ARouter.getInstance().build(loginExtra.getUri()).navigation(EditUserInfoActivity.this);
                            // Cleared after use so that the deep link is followed at most once.
                            loginExtra = null;
                        }
                        //延后200ms关闭
                        CommonUtils.postToMainThreadDelayed(EditUserInfoActivity.this::finish, 200L);
                    }
                });
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Builds the presenter directly instead of through the AppComponent, passing this activity
        // as its view.
        mPresenter = new EditUserInfoPresenter(this);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        LoginBaseView.super.launchActivity(intent);
    }

    /**
     * Fills the bounds that showDatePickerView reads; a null bean leaves any earlier bounds in
     * place.
     */
    public void setBirthdayRangeInfo(BirthdayRangeBean bean) {
        if (ValidationUtils.isNotNull(bean)) {
            minList = DateSplitter.splitDate(bean.getMin());
            maxList = DateSplitter.splitDate(bean.getMax());
        }
    }

    /**
     * Builds a date picker limited to the allowed range and opens it with the latest allowed date
     * preselected.
     */
    private void showDatePickerView() {
        Calendar startDate = Calendar.getInstance();    // 起始时间
        Calendar endDate = Calendar.getInstance();      // 结束时间
        Calendar selectedDate = Calendar.getInstance(); // 选择的时期

        //正常控制时间
        if (ValidationUtils.isEmptyArray(minList) || ValidationUtils.isEmptyArray(maxList)) {
            startDate.set(1900, 0, 1);
        } else {
            startDate.set(minList[0], minList[1], minList[2]);
            endDate.set(maxList[0], maxList[1], maxList[2]);
            selectedDate.set(maxList[0], maxList[1], maxList[2]);
        }

        TimePickerBuilder pvTime = new TimePickerBuilder(EditUserInfoActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Calendar cd = Calendar.getInstance();
                cd.setTime(date);
                int currentYear = cd.get(Calendar.YEAR);
                int currentMonth = cd.get(Calendar.MONTH);
                int currentDay = cd.get(Calendar.DAY_OF_MONTH);
                // Dates after today are rejected with a message and do not change the stored
                // birthday.
                if (DateUtils.isFutureDate(currentYear, currentMonth, currentDay)) {
                    SnackbarUtils.showMessage(EditUserInfoActivity.this, "对不起，你不能设置当前时间以后的某个时期");
                } else {
                    setBirthday(currentYear, currentMonth, currentDay);
                }
            }
        });
        pvTime.setSubmitText("");
        pvTime.setCancelText("");

        pvTime.setSubmitColor(0xFF121212);
        pvTime.setCancelColor(0xFF121212);
        pvTime.setDate(selectedDate); // 选择的时期
        pvTime.setRangDate(startDate, endDate); // 可选范围
        pvTime.build().show();
    }

    /**
     * Formats as yyyy-MM-dd using Calendar's 0-based month. For example, year 1995, month 2, day 7
     * gives monthStr "0" (2 < 9) and dayStr "0" (7 < 10), producing "1995-03-07"; month 9 gives no
     * prefix and "10".
     */
    private void setBirthday(int year, int month, int day) {
        String monthStr = month < 9 ? "0" : "";
        String dayStr = day >= 10 ? "" : "0";
        birthday = year + "-" + monthStr + (month + 1) + "-" + dayStr + day;
        // The label shows the date with its zodiac sign appended, while the birthday field itself
        // keeps only the plain date for upload.
        mTextBirthday.setText(birthday + "(" + ZodiacResolver.getZodiacSign(birthday) + ")");
        mTextBirthday.setTextColor(ResourceUtils.getColor(R.color.public_base_color_1_dark));
        updateConfirmBtn();
    }
}
