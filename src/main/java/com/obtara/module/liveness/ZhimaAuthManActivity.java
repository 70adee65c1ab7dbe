/*
 * Collects a name, an 11-character phone number, an ID card number and a cropped photo of the
 * card, then submits them for real-name verification. onCreate fills the fields from intent extras
 * and from a phone lookup, and wires the photo picker and the submit button. The picker result
 * arrives in onActivityResult, which stores certFilePath for the submit path to read. On submit
 * the input is checked, the photo is turned upright by its EXIF orientation when needed, and one
 * RxJava chain fetches an upload key and token, uploads the photo to Qiniu, then sends that key as
 * the token to the audit call. A successful audit posts an event, sets RESULT_OK and closes the
 * screen, and most methods first let PatchProxy supply a patched result instead of running their
 * body.
 */
package com.obtara.module.liveness;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.PermissionUtils;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.PermissionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.picker.ImagePickerBuilder;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickType;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.stub.ServiceStub;
import com.obtara.module.album.mvp.ui.activity.ImageDataCustomeActivity;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.liveness.api.LivenessAPI;
import com.obtara.module.liveness.model.AuthBooleanModel;
import com.obtara.module.liveness.model.FaceAuthInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import upload.qiniu.QiniuUploader;

public class ZhimaAuthManActivity extends BaseActivity {

    /**
     * Redirect handed to the PatchProxy guards throughout the class; a guard that reports
     * isSupported makes its method return the patched result and skip the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    EditText editCard;
    EditText editName;
    EditText editPhone;
    ImageView image_choose;

    /**
     * Read from the "status" extra and 0 when the extra is absent, since Bundle.getInt defaults to
     * 0.
     */
    int status;
    Button buttonSubmit;
    /**
     * Fixed name of the cache file that saveOutput writes, so each rotated save replaces the
     * previous one.
     */
    private static final String OUTPUTFILE = "renzhegn.jpg";

    /**
     * 启动实名认证Activity
     */
    public static void showForResult(Activity activity, int requestCode) {
        // When PatchProxy reports this call as supported, a patch has handled it and the intent
        // below is never started.
        if (PatchProxy.proxy(new Object[]{activity, new Integer(requestCode)}, null, changeQuickRedirect, true, 18803, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The intent carries no extras, so onCreate skips its bundle branch and leaves the phone
        // field to the lookup in getUserPhone.
        Intent intent = new Intent(activity, ZhimaAuthManActivity.class);
        // The caller gets RESULT_OK under requestCode only after a successful audit in
        // onClickSubmitBtn.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.el_activity_auth_man;
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 18794, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        editCard = findViewById(R.id.edt_card_num);
        editName = findViewById(R.id.edt_name);
        editPhone = findViewById(R.id.edt_mobile);
        TextView textView = findViewById(R.id.auth_man_text);
        // The hint string holds HTML markup, which Html.fromHtml turns into styled text.
        textView.setText(Html.fromHtml(getString(R.string.el_personal_hint_4)));
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A missing key gives null text here, which shows an empty field.
                editName.setText(bundle.getString("name"));
                editPhone.setText(bundle.getString("phone"));
                editCard.setText(bundle.getString("card"));
                status = bundle.getInt("status");
                // Moves each cursor to the end of the prefilled text so typing appends to it.
                editName.setSelection(editName.getText().length());
                editPhone.setSelection(editPhone.getText().length());
                editCard.setSelection(editCard.getText().length());
            }
        }
        MyTitleBar myTitleBar = findViewById(R.id.el_auth_man_title);
        myTitleBar.setTitleText(ResourceUtils.getString(R.string.el_auth_man_activity_title));
        myTitleBar.setLeftDrawable(R.drawable.image_picker_back);
        buttonSubmit = findViewById(R.id.btn_auth);
        // The click tracker runs on both the patched and the normal path, so each tap is recorded
        // once either way.
        buttonSubmit.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18804, new Class[]{View.class}, Void.TYPE).isSupported) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            onClickSubmitBtn();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        image_choose = findViewById(R.id.id_card_line);
        image_choose.setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 18807, new Class[]{View.class}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Read and write storage are requested together; the picker opens only from
                // onPermissionsGranted, so a denial leaves the screen as it was.
                String[] storagePermission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                PermissionUtil.makeSurePermissions(ZhimaAuthManActivity.this, 5, storagePermission, "权限说明",
                        "ExampleApp需要【存储】权限，以便用于伴奏、音乐、图片、视频素材的上传和保存。", new PermissionUtils.PermissionCallback() {

                            @Override
                            public void onPermissionsGranted(int requestCode, List<String> perms) {
                                if (PatchProxy.proxy(new Object[]{new Integer(requestCode), perms}, this, changeQuickRedirect, false, 18808, new Class[]{Integer.TYPE, List.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // A single image is picked and cropped at a 1:1 ratio.
                                // onActivityResult takes the result by this request code.
                                new ImagePickerBuilder()
                                        .setPickType(ImagePickType.SINGLE)
                                        .setMultiMode(false)
                                        .setCropSize(1, 1, 0, 0)
                                        .setCrop(true)
                                        .startActivity(ZhimaAuthManActivity.this, PICKED_PHOTO_FROM_GALLERY, ImageDataCustomeActivity.class);
                            }

                            @Override
                            public void onPermissionsDenied(int requestCode, List<String> perms) {
                            }
                        });
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Started after the views are bound because its result writes into editPhone.
        getUserPhone();
    }

    private void getUserPhone() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18797, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // editPhone is changed on the UI thread.
        mSubscriptions.add(ServiceLocator.getInstance().getService(LivenessAPI.class).getUserPhone()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToastingSubscriber(true) {

                    @Override
                    public void onNext(Object object) {
                        if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 18823, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The cast assumes the service emits the phone number as a String.
                        setPhone((String) object);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 18821, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // ToastingSubscriber shows its error message first; the phone field keeps
                        // whatever it held.
                        super.onError(e);
                        e.printStackTrace();
                    }

                    public void setPhone(String phoneNum) {
                        if (PatchProxy.proxy(new Object[]{phoneNum}, this, changeQuickRedirect, false, 18822, new Class[]{String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The base subscriber sees the value before the UI changes; a value that
                        // CommonUtils.isNotNull rejects leaves the field alone, otherwise it
                        // replaces any phone that came from the extras.
                        super.onNext(phoneNum);
                        if (CommonUtils.isNotNull(phoneNum)) {
                            editPhone.setText(phoneNum);
                        }
                    }
                }));
    }

    /**
     * The bizToken passed here is the upload key that uploadWithQiNiu emits, not a value entered
     * by the user.
     */
    private Observable<AuthBooleanModel> auditFaceVerify(String name, String phone
            , String card, String bizToken) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name, phone, card, bizToken}, this, changeQuickRedirect, false, 18798, new Class[]{String.class, String.class, String.class, String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable<AuthBooleanModel>) result.result;
        }
        return ServiceLocator.getInstance().getService(LivenessAPI.class).auditFaceVerify(name, phone, card, bizToken);
    }

    // 提交按钮
    private void onClickSubmitBtn() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18795, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Texts are read without trimming, so a name of a single space passes the emptiness check
        // below.
        final String card = editCard.getText().toString();
        final String phone = editPhone.getText().toString();
        final String name = editName.getText().toString();
        // Checks run in the order name, phone, card, picture; the first failure shows a toast and
        // returns, and the first three also focus the failing field.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(R.string.el_auth_please_input_name);
            editName.requestFocus();
            return;
        }
        // Only the length is checked: "1381234567" has 10 characters and is rejected, while any 11
        // characters, letters included, pass.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            ToastUtils.showToast(R.string.el_auth_please_input_phone);
            editPhone.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(card)) {
            ToastUtils.showToast(R.string.el_auth_please_input_id);
            editCard.requestFocus();
            return;
        } else if (TextUtils.isEmpty(certFilePath)) {
            ToastUtils.showToast(R.string.el_submit_without_picture);
            return;
        }
        File tempFile = new File(certFilePath);
        // Returns without a message if the picked file has been removed since it was chosen.
        if (!tempFile.exists()) {
            return;
        }
        String outFileName = certFilePath;
        // For an EXIF orientation of ROTATE_90 this yields 90 and the bitmap is turned by 90
        // degrees; a result of 0 skips re-encoding and the picked file is uploaded as it is.
        int degree = getBitmapDegree(certFilePath);
        if (degree > 0) {
            try {
                Bitmap bits = BitmapFactory.decodeFile(certFilePath);
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                // createBitmap applies the rotation matrix to the whole bitmap, and the true flag
                // filters the result while it is transformed.
                bits = Bitmap.createBitmap(bits, 0, 0, bits.getWidth(), bits.getHeight(), matrix, true);
                // The rotated copy goes to the fixed cache file, replacing any copy from an
                // earlier submit.
                outFileName = saveOutput(bits);
            } catch (OutOfMemoryError e) {
                // When memory runs out while rotating, the unrotated original is uploaded instead.
                outFileName = certFilePath;
            }
        }
        final File file = new File(outFileName);
        // Checks again so that a save which left no file ends the submit before any request is
        // made.
        if (!file.exists()) {
            return;
        }
        // 上传证件照片后提交认证
        mSubscriptions.add(ServiceLocator.getInstance().getService(LivenessAPI.class)
                .getUserIdentifyToken(card, name, phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1() {

                    // Receives the FaceAuthInfo from getUserIdentifyToken, whose upload key and
                    // token drive the upload; because observeOn comes before the flatMap steps,
                    // these functions and the final subscriber run on the main thread.
                    @Override
                    public Object call(Object o) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 18816, new Class[]{Object.class}, Object.class);
                        if (result.isSupported) {
                            return result.result;
                        }
                        return uploadCert((FaceAuthInfo) o);
                    }

                    public Observable<String> uploadCert(FaceAuthInfo info) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 18815, new Class[]{FaceAuthInfo.class}, Observable.class);
                        if (result.isSupported) {
                            return (Observable<String>) result.result;
                        }
                        // file is the final captured File, either the rotated cache copy or the
                        // original pick.
                        return uploadWithQiNiu(file, info);
                    }
                })
                .doOnError(new Action1() {

                    // doOnError only observes the error; the error still travels on and ends the
                    // chain in the subscriber's onError.
                    @Override
                    public void call(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 18814, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwable) {
                    }
                })
                .flatMap(new Func1() {

                    // Receives the upload key that uploadWithQiNiu emits once the photo is stored.
                    @Override
                    public Object call(Object o) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 18813, new Class[]{Object.class}, Object.class);
                        if (result.isSupported) {
                            return result.result;
                        }
                        return verify((String) o);
                    }

                    public Observable<AuthBooleanModel> verify(String bizToken) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{bizToken}, this, changeQuickRedirect, false, 18812, new Class[]{String.class}, Observable.class);
                        if (result.isSupported) {
                            return (Observable<AuthBooleanModel>) result.result;
                        }
                        // name, phone and card were captured when the button was pressed, so edits
                        // made during the requests do not change what is audited.
                        return auditFaceVerify(name, phone, card, bizToken);
                    }
                })
                .subscribe(new ToastingSubscriber() {

                    @Override
                    public void onNext(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 18811, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        onAuthResult((AuthBooleanModel) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 18810, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Errors from any stage (token request, upload or audit) end here, and
                        // ToastingSubscriber reports them.
                        super.onError(e);
                    }

                    public void onAuthResult(AuthBooleanModel result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 18809, new Class[]{AuthBooleanModel.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        super.onNext(result);
                        // Only a successful audit closes the screen; on false the input stays in
                        // place for another try.
                        if (result.getSuccess()) {
                            ToastUtils.showSuccessToast(R.string.el_auth_man_authentication);
                            // The ServiceStub event is posted on FlowableEventBus before finish,
                            // so bus subscribers receive it while this screen still exists.
                            FlowableEventBus.getInstance().post(new ServiceStub());
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                }));
    }

    private Observable<String> uploadWithQiNiu(final File file, final FaceAuthInfo info) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file, info}, this, changeQuickRedirect, false, 18796, new Class[]{File.class, FaceAuthInfo.class}, Observable.class);
        if (result.isSupported) {
            return (Observable<String>) result.result;
        }
        // The upload starts only when the chain subscribes to this Observable, and it starts again
        // for each new subscription.
        return Observable.create(new Observable.OnSubscribe() {

            @Override
            public void call(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 18818, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                startUpload((Subscriber) o);
            }

            public void startUpload(final Subscriber<? super String> subscriber) {
                if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 18817, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The key and token both come from info.getUpInfo(), and the same key is emitted
                // on success.
                QiniuUploader.getInstance().uploadFile(file, info.getUpInfo().getKey(),
                        info.getUpInfo().getToken(),
                        new Action1() {

                            @Override
                            public void call(Object o) {
                                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 18820, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                onUploaded((Boolean) o);
                            }

                            public void onUploaded(Boolean uploaded) {
                                if (PatchProxy.proxy(new Object[]{uploaded}, this, changeQuickRedirect, false, 18819, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // A true result emits the key and then completes; false becomes an
                                // IOException, so the audit step is never reached.
                                if (uploaded) {
                                    subscriber.onNext(info.getUpInfo().getKey());
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new IOException("upload failed"));
                                }
                            }
                        }, new Action1() {

                            @Override
                            public void call(Object o) {
                                // A Throwable passes through unchanged; any other value is wrapped
                                // in an IOException that carries String.valueOf of it, so null
                                // becomes the message "null".
                                subscriber.onError(o instanceof Throwable ? (Throwable) o : new IOException(String.valueOf(o)));
                            }
                        });
            }
        });
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

    }

    /**
     * Path of the cropped ID card picture; onActivityResult writes it and onClickSubmitBtn reads
     * it.
     */
    String certFilePath;
    /**
     * Request code given to the image picker and matched in onActivityResult.
     */
    private static final int PICKED_PHOTO_FROM_GALLERY = 1002;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 18799, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled picks are ignored, and any earlier path is kept.
        if (requestCode == PICKED_PHOTO_FROM_GALLERY && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            // The crop screen returns its result as an ImageBean under the "cropPath" extra.
            ImageBean imageBean = data.getParcelableExtra("cropPath");
            if (imageBean == null) {
                return;
            }
            certFilePath = imageBean.getImagePath();
            // The preview replaces the image in the card view that was tapped to pick it.
            ImageManager.loadImage((Context) this, certFilePath, image_choose, ImageManager.ImageType.ORIGINAL);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18802, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
    }

    private String saveOutput(Bitmap bitmap) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 18801, new Class[]{Bitmap.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A null bitmap gives a null path.
        if (bitmap == null) {
            return null;
        }
        File output = new File(getCacheDir().getAbsolutePath(), OUTPUTFILE);
        // The old copy is deleted first, so the file holds only this write.
        if (output.exists()) {
            output.delete();
        }
        String path = output.getPath();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // Quality 100 keeps the re-encoding as close to the decoded pixels as JPEG allows;
            // Bitmap.compress writes no EXIF tags, so reading the saved copy later gives a degree
            // of 0.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
        } catch (OutOfMemoryError e2) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Throwable e3) {
                }
            }
        }
        // The path is returned even when writing failed, because the errors are swallowed;
        // onClickSubmitBtn checks that the file exists before using it.
        return path;
    }

    /**
     * Turns the EXIF orientation tag into a clockwise rotation in degrees: 0, 90, 180 or 270.
     */
    public static int getBitmapDegree(String path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 18800, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        int degree = 0;
        try {
            // 从指定路径下读取图片，并获取其EXIF信息
            ExifInterface exifInterface = new ExifInterface(path);
            // 获取图片的旋转信息
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            Log.e("abc", "orientation" + orientation);
            // A missing tag defaults to NORMAL and gives 0; mirrored or undefined orientations
            // match no case and also leave 0, so those images are not rotated.
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    degree = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            // A file that cannot be read gives 0, and the caller then uploads it unrotated.
            e.printStackTrace();
        }
        return degree;
    }
}
