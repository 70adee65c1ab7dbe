/*
 * Runs a face-liveness identity check: the user enters a name, phone and ID number, and the screen
 * checks the server for remaining attempts, fetches a biz token and requests camera then storage
 * permission. It then runs the MegLive pre-detect and detect steps and sends the detection data to
 * the server for face verification. The typed values, the attempt count, the biz token and the
 * model file are held in fields and shared across these asynchronous steps. The token must be
 * stored before permission is requested, because megLive reads it. Each SDK failure spends one
 * attempt, and a hint link opens a manual path instead.
 */
package com.obtara.module.liveness;

import com.alibaba.android.arouter.launcher.ARouter;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.PermissionUtils;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.MD5Util;
import com.jess.arms.utils.PermissionUtil;
import com.megvii.meglive_sdk.listener.DetectCallback;
import com.megvii.meglive_sdk.listener.PreCallback;
import com.megvii.meglive_sdk.manager.MegLiveManager;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.sdk.prefs.PrefsHelper;
import com.obtara.common.sdk.utils.FileHelper;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.stub.ServiceStub;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.liveness.api.LivenessAPI;
import com.obtara.module.liveness.model.AuthBizToken;
import com.obtara.module.liveness.model.AuthBooleanModel;
import com.obtara.module.liveness.model.AuthValidCount;
import com.obtara.module.liveness.model.FaceAuthInfo;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * description ：人脸验证
 */
@Route(path = "/liveness/auth")
public class ZhimaAuthActivity extends BaseActivity implements PreCallback, DetectCallback {
    private static final String TAG = "ZhimaAuthActivity";
    /**
     * Request code for the manual path opened from the hint link; a RESULT_OK reply finishes this
     * screen as well.
     */
    private static final int AUTH_SELF_REQUEST_CODE = 10032;

    /**
     * Sentinel meaning the attempt count has not been loaded yet; verifyAuthInfo compares against
     * it to decide whether to fetch the count first.
     */
    private static final int DEFAULT_COUNT = -10;
    private static final String MODEL_NAME = "faceidmodel.bin";
    /**
     * Expected hash of the copied model file; initModel recopies the asset whenever the file on
     * disk does not match it.
     */
    private static final String MODEL_NAME_MD5 = "6738840eed000296541894c74144110f";

    private EditText mAuthNameEdt;
    private EditText mAuthPhoneEdt;
    private EditText mAuthIdEdt;
    private Button mAuthSubmitBtn;
    private TextView mAuthSuccessTv;
    private TextView mUnderlineHintTv;
    private ImageView mAuthKissIv;
    private TextView idCardDescription;

    /**
     * Snapshots taken on each submit click, so getBizToken and faceVerify send the values the user
     * submitted rather than the current field text.
     */
    String mAuthName = null;
    String mAuthPhone = null;
    String mAuthId = null;

    /**
     * Set from the server by getVerifyAvailableCount and lowered by one locally in
     * reportFaceError, so later submits see spent attempts without refetching.
     */
    private int mValidCount = DEFAULT_COUNT; // 可用次数

    /**
     * Taken from the SDK singleton in megLive; onPreFinish uses it to start detection, so it is
     * only valid after megLive has run.
     */
    private MegLiveManager megLiveManager;
    /**
     * Path of the detection model; initModel sets it in onCreate, before any detection can start.
     */
    private File mModelFile;
    /**
     * Set only by a non-empty token response; its token and sign are used both for pre-detection
     * and for the final faceVerify call.
     */
    private AuthBizToken mBizToken;


    /**
     * Read fresh on each submit click from preferences, under a key built from the current user
     * id.
     */
    private boolean authStatementAgree;
    private LoginService loginService;

    /**
     * Static helper that receives the activity explicitly. Camera permission is asked first; only
     * when it is granted are storage permissions requested, and the accept callback then calls
     * hasPermission to start detection. The integer passed to accept is ignored. If the camera is
     * denied, an error toast is shown and the flow stops until the user submits again.
     */
    private static void checkPermission(final ZhimaAuthActivity activity) {
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.CAMERA);

        PermissionUtil.makeSurePermissions(activity,
                1,
                permissionList.toArray(new String[permissionList.size()]),
                "权限说明",
                "1、示例App需要【摄像头】权限，以保证能够正常拍摄照片和视频。\n\n2、示例App需要【存储】权限，以便用于伴奏、音乐、图片、视频素材的上传和保存。",
                new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> perms) {
                        ToastUtils.showError(R.string.el_permission_camera_error);
                    }

                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms) {
                        PermissionUtils.requestStoragePermissions(activity, new Consumer<Integer>() {
                            @Override
                            public void accept(Integer integer) throws Exception {
                                activity.hasPermission();
                            }
                        });
                    }
                });
    }

    private void hasPermission() {
        megLive();
    }


    /**
     * Sends the three snapshot values to the server. An empty response leaves mBizToken unchanged
     * and nothing further happens; errors are handled by the toasting subscriber and printed.
     */
    private void getBizToken() {
        mSubscriptions.add(ServiceLocator.getInstance().getService(LivenessAPI.class)
                .getBizToken(mAuthId, mAuthName, mAuthPhone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToastingSubscriber<AuthBizToken>(true) {
                    @Override
                    public void onNext(AuthBizToken authBizToken) {
                        super.onNext(authBizToken);
                        if (CommonUtils.isNotEmpty(authBizToken)) {
                            mBizToken = authBizToken;
                            // The token has to be stored before this call, because the permission
                            // callbacks end in megLive, which reads mBizToken.
                            checkPermission(ZhimaAuthActivity.this);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                    }
                }));
    }

    /**
     * Ensures the model file exists and matches the expected hash. A missing file or a hash
     * mismatch causes a delete followed by a fresh copy from the bundled assets. A failed copy is
     * only printed, so the path passed to the SDK may point at no file.
     */
    private void initModel() {
        mModelFile = new File(getLivenessDir(), MODEL_NAME);
        if (!FileHelper.fileExists(mModelFile) || !MODEL_NAME_MD5.equals(MD5Util.calculateMD5(mModelFile))) {
            FileHelper.deleteFile(mModelFile);
            try {
                FileHelper.copyAsset(this, mModelFile.getAbsolutePath(), MODEL_NAME);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Prefers the external cache directory and falls back to the internal cache when the external
     * one does not exist. Both cases use a Liveness subfolder, which is created on first use.
     */
    private File getLivenessDir() {
        File fileDir = ArmsUtils.getContext().getExternalCacheDir();
        if (!FileHelper.fileExists(fileDir)) {
            fileDir = ArmsUtils.getContext().getCacheDir();
        }
        fileDir = new File(fileDir, "Liveness");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        return fileDir;
    }

    /**
     * Pre-fills the phone field from the server; an empty reply leaves whatever the user typed.
     */
    private void getUserPhone() {
        mSubscriptions.add(ServiceLocator.getInstance().getService(LivenessAPI.class)
                .getUserPhone()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToastingSubscriber<String>(true) {
                    @Override
                    public void onNext(String phone) {
                        super.onNext(phone);
                        if (CommonUtils.isNotEmpty(phone)) {
                            mAuthPhoneEdt.setText(phone);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                    }
                }));
    }

    /**
     * startAuth is false when called from onCreate, which only preloads the count, and true from
     * verifyAuthInfo, which continues to getBizToken. A count of zero or less shows the
     * no-attempts toast in both cases and stops; for example, a count of 0 on opening the screen
     * shows the toast at once.
     */
    private void getVerifyAvailableCount(final boolean startAuth) {
        mSubscriptions.add(ServiceLocator.getInstance().getService(LivenessAPI.class)
                .getVerifyAvailableCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToastingSubscriber<AuthValidCount>() {
                    // 获取可验证次数
                    @Override
                    public void onNext(AuthValidCount authValidCount) {
                        super.onNext(authValidCount);
                        mValidCount = authValidCount.getCnt();
                        if (mValidCount <= 0) {
                            ToastUtils.showError(R.string.el_auth_invalid_count);
                            return;
                        }
                        if (startAuth) {
                            getBizToken();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    /**
     * Pre-detection needs the stored token, a language code, the service endpoint and the model
     * path. Passing this as the PreCallback routes the outcome to onPreFinish.
     */
    private void megLive() {
        megLiveManager = MegLiveManager.getInstance();
        megLiveManager.setManifestPack(this, "com.example.karaoke");
        megLiveManager.preDetect(this, mBizToken.getBiz_token(), "en", "https://api.megvii.com", mModelFile.getAbsolutePath(), this);
    }

    private void showAuthing() {
        mAuthSuccessTv.setText(R.string.el_personal_page_authenticating);
        mAuthSuccessTv.setVisibility(View.VISIBLE);
        mAuthKissIv.setVisibility(View.INVISIBLE);
    }

    private void showCompleteUI() {
        mAuthSuccessTv.setText(R.string.el_personal_auth_success);
        mAuthSuccessTv.setVisibility(View.VISIBLE);
        mAuthKissIv.setVisibility(View.INVISIBLE);
        mAuthSubmitBtn.setText(R.string.el_auth_complete);
    }

    /**
     * Plain start without a result; callers that need RESULT_OK must start this screen for a
     * result themselves.
     */
    public static void show(Activity activity) {
        activity.startActivity(new Intent(activity, ZhimaAuthActivity.class));
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.el_activity_auth;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resolved through the router so the submit click can build the per-user agreement
        // preference key.
        loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        MyTitleBar titleBar = (MyTitleBar) findViewById(R.id.el_auth_title);
        titleBar.setTitleText(ResourceUtils.getString(R.string.el_auth_activity_title));
        titleBar.setLeftDrawable(R.drawable.image_picker_back);
        mAuthSuccessTv = (TextView) findViewById(R.id.el_activity_auth_success_tv);
        mAuthKissIv = (ImageView) findViewById(R.id.el_activity_auth_kiss_iv);
        mAuthNameEdt = (EditText) findViewById(R.id.el_activity_auth_name_edt);
        mAuthPhoneEdt = (EditText) findViewById(R.id.el_activity_auth_phone_edt);
        mAuthIdEdt = (EditText) findViewById(R.id.el_activity_auth_id_edt);
        mUnderlineHintTv = (TextView) findViewById(R.id.el_activity_auth_hint_auto_failed_tv);
        // Two-colour hint text; tapping it opens the manual path and expects a result under
        // AUTH_SELF_REQUEST_CODE.
        mUnderlineHintTv.setText(Html.fromHtml("<font color='#aaaaaa'>" + getString(R.string.el_auth_auto_failed_hint_1)
                + "</font><font color='#26D3D3'>" + getString(R.string.el_auth_auto_failed_hint_2) + "</font>"));
        mUnderlineHintTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhimaAuthManActivity.showForResult(ZhimaAuthActivity.this, AUTH_SELF_REQUEST_CODE);
            }
        });
        mAuthSubmitBtn = (Button) findViewById(R.id.el_activity_auth_button_btn);
        mAuthSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAuthName = mAuthNameEdt.getText().toString();
                mAuthPhone = mAuthPhoneEdt.getText().toString();
                mAuthId = mAuthIdEdt.getText().toString();
                if (TextUtils.isEmpty(mAuthName)) {
                    ToastUtils.showError(R.string.el_auth_please_input_name);
                    mAuthNameEdt.requestFocus();
                    return;
                }
                // The phone number must be exactly 11 characters, so a 10-digit entry is rejected
                // and the phone field gets focus.
                if (TextUtils.isEmpty(mAuthPhone) || mAuthPhone.length() != 11) {
                    ToastUtils.showError(R.string.el_auth_please_input_phone);
                    mAuthPhoneEdt.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(mAuthId)) {
                    ToastUtils.showError(R.string.el_auth_please_input_id);
                    mAuthIdEdt.requestFocus();
                    return;
                }
                // The agreement flag is stored per user. If it is not yet set, the statement
                // screen opens and onActivityResult resumes the flow; otherwise the attempt-count
                // check runs directly.
                authStatementAgree = PrefsHelper.getDefault().getBoolean("auth_statement_agree" + loginService.getUserId(), false);
                if (!authStatementAgree) {
                    Intent intent = new Intent(ZhimaAuthActivity.this, ZhimaAuthStatementActivity.class);
                    startActivityForResult(intent, AUTH_TO_STATEMENT_REQUEST_CODE);
                } else {
                    verifyAuthInfo();
                }
            }
        });

        idCardDescription = findViewById(R.id.el_activity_auth_extra_tv);
        // The placeholder is replaced by an image span; indices 0 to 6 cover exactly the six
        // characters "[icon]" and leave the following space as text.
        String text = "[icon] " + ResourceUtils.getString(R.string.el_auth_extra_tv_id_card_description);
        SpannableString spannableString = new SpannableString(text);
        Drawable bitmapDrawable = getResources().getDrawable(R.drawable.el_icon_id_card_description);
        // Bounds must be set, or the drawable would have no size inside the span.
        bitmapDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth(), bitmapDrawable.getIntrinsicHeight());
        spannableString.setSpan(new CenteredImageSpan(bitmapDrawable, 1), 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        idCardDescription.setText(spannableString);

        // The model is prepared here so it is ready before any detection. The count and phone
        // requests run at the same time, and neither waits for the other.
        initModel();
        getVerifyAvailableCount(false); // 获取可验证次数
        getUserPhone(); // 获取用户手机号
    }

    @Override
    public void onStart() {
        super.onStart();
        // The hint is made visible again on each start of the screen.
        mUnderlineHintTv.setVisibility(View.VISIBLE);
    }

    /**
     * There are three cases. If the count is not loaded, it is fetched and the flow continues from
     * that callback. If it is zero or less, a toast is shown. Otherwise a token is requested
     * straight away.
     */
    private void verifyAuthInfo() {
        if (mValidCount == DEFAULT_COUNT) {
            getVerifyAvailableCount(true);
            return;
        }
        if (mValidCount <= 0) {
            ToastUtils.showError(R.string.el_auth_invalid_count);
            return;
        }
        getBizToken();
    }

    // 上报人脸识别失败
    private void reportFaceError() {
        // The local count drops before the server call and whatever that call returns. For
        // example, 1 becomes 0, and the next submit is then blocked by verifyAuthInfo without a
        // refetch.
        mValidCount = mValidCount - 1;
        mSubscriptions.add(ServiceLocator.getInstance().getService(LivenessAPI.class)
                .consumeVerifyCredit()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToastingSubscriber<AuthBooleanModel>() {
                    @Override
                    public void onNext(AuthBooleanModel authBooleanModel) {
                        super.onNext(authBooleanModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onPreStart() {

    }

    @Override
    public void onPreFinish(String bizToken, int resultCode, String errorMessage) {
        // Only result code 1000 goes on to detection. Passing this to startDetect routes the
        // outcome to onDetectFinish; any other code spends an attempt and shows the SDK message.
        if (resultCode == 1000) {
            megLiveManager.setVerticalDetectionType(0);
            megLiveManager.startDetect(this);
        } else {
            reportFaceError(); // 上报失败
            ToastUtils.showToast("onPreFinish:" + errorMessage);
        }
    }

    @Override
    public void onDetectFinish(final String bizToken, int errorCode, String errorMessage, String data) {
        // On code 1000 the SDK data goes to the server together with the snapshot fields and the
        // token and sign from mBizToken.
        if (errorCode == 1000) {
            mSubscriptions.add(ServiceLocator.getInstance().getService(LivenessAPI.class)
                    .faceVerify(mAuthName,
                            mAuthPhone,
                            mAuthId,
                            mBizToken.getSign(),
                            mBizToken.getBiz_token(),
                            data)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ToastingSubscriber<FaceAuthInfo>() {
                        @Override
                        public void onNext(FaceAuthInfo faceAuthInfo) {
                            // Only server code 1 counts as verified. In that case the success UI
                            // is shown, a ServiceStub event is posted on the bus, RESULT_OK is
                            // returned and the screen closes. Any other code shows the server
                            // message, or a generic failure text if it is empty.
                            if (faceAuthInfo.getCode() == 1) {
                                ToastUtils.showSuccess(R.string.el_auth_authentication_complete);
                                showCompleteUI();
                                FlowableEventBus.getInstance().post(new ServiceStub());
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtils.showErrorMessage(TextUtils.isEmpty(faceAuthInfo.getMsg()) ? getString(R.string.el_auth_authentication_failure) : faceAuthInfo.getMsg());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    }));
        } else {
            // An SDK detection failure is logged, spends one attempt through reportFaceError and
            // shows the SDK message.
            CLog.e(TAG, "errorCode:" + errorCode + "   errorMessage:" + errorMessage);
            reportFaceError(); // 上报失败
            ToastUtils.showErrorMessage("onDetectFinish:" + errorMessage);
        }
    }

    @Override
    public void setupActivityComponent(@NonNull com.jess.arms.di.component.AppComponent appComponent) {

    }

    /**
     * Request code for the statement screen; its reply is matched against that screen's own result
     * code.
     */
    public static final int AUTH_TO_STATEMENT_REQUEST_CODE = 10033;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the manual path shows the authenticating state and closes the screen
        // with RESULT_OK; any other result leaves the screen open.
        if (requestCode == AUTH_SELF_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                showAuthing();
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == AUTH_TO_STATEMENT_REQUEST_CODE) {
            // The statement screen signals agreement with its own result code rather than
            // RESULT_OK.
            if (resultCode == ZhimaAuthStatementActivity.BACK_TO_AUTH_RESULT_CODE) {
                // After agreement, the same attempt-count check runs that a submit click would run
                // once the agreement flag is set.
                verifyAuthInfo();
            }
        }
    }
}
