/*
 * Builds a new group from a square avatar, a name and a set of tags, then uploads the avatar and
 * creates the group on the server. The avatar comes from the camera (capture returns request 104,
 * which starts a crop returning 113) or from the album picker with its own crop (request 100). The
 * name and tags are edited in separate screens that return 101 and 110. onActivityResult writes
 * each result into cropPath, the name view or tagList, then calls checkBtnEnable, so the create
 * button is styled as active only once all three are filled. Create chains a page-entry call, an
 * upload-token request, the file upload and the add-group request, then opens the chat screen.
 */
package com.obtara.module.im.group.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import upload.qiniu.QiniuUploader;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.PermissionUtils;
import com.jess.arms.base.page.PageNode;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.PermissionUtil;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.flowlayout.FlowLayout;
import com.obtara.common.res.flowlayout.TagAdapter;
import com.obtara.common.res.flowlayout.TagFlowLayout;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.res.utils.ResourceUtils;
import com.obtara.common.res.widget.ActionSheetDialog;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.picker.ImagePickerBuilder;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickType;
import com.obtara.common.sdk.picturealbum.imagepicker.ui.crop.ImageCropActivity;
import com.obtara.common.sdk.picturealbum.imagepicker.utils.ImagePickUtils;
import com.obtara.common.sdk.picturealbum.imagepicker.utils.StatusBarUtils2;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.service.base.GroupBase;
import com.obtara.module.album.mvp.ui.activity.ImageDataCustomeActivity;
import com.obtara.module.core.component.components.CommonFragmentActivity;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.im.R;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.group.bean.CreateGroupBean;
import com.obtara.module.im.group.bean.UploadAvatorWrapperBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Func1;

public class CreateGroupFragment extends BaseFragment {

    MyTitleBar myTitleBar;
    View avatorDesTv;
    View tagDesTv;
    ImageView avatorIv;
    TextView nameEt;
    private TagFlowLayout groupTagTf;
    View tagCl;
    TextView createGroupTv;
    /**
     * Set when the camera is launched and read twice later: at 104 as the source to crop and at
     * 113 to look up the cropped image, so it must hold its value between those two results.
     */
    private String mPhotoPath;//照片路径
    /**
     * Local path of the final square avatar. While it is empty the create button stays disabled,
     * and on create this is the file that gets uploaded.
     */
    private String cropPath;//裁剪路径
    /**
     * Replaced as a whole by the list the tag editor returns, handed back to that editor for
     * editing, and turned into a label string on create. The first adapter keeps a reference to
     * this initial empty list, which is why the 110 branch builds a new adapter.
     */
    private ArrayList<String> tagList = new ArrayList<>();

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.im_group_create_group, container, false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Active only when the avatar path, the name text and the tag list are all non-empty;
     * otherwise the button gets the grey drawable and is made unclickable. For example, with an
     * avatar and a name but no tags, it stays grey.
     */
    private void checkBtnEnable() {
        if (TextUtils.isEmpty(cropPath) || TextUtils.isEmpty(nameEt.getText().toString()) || CommonUtils.isEmptyCollection(tagList)) {
            createGroupTv.setBackgroundResource(R.drawable.im_bg_898989_corner20);
            createGroupTv.setClickable(false);
        } else {
            createGroupTv.setBackgroundResource(R.drawable.im_bg_121212_corner20);
            createGroupTv.setClickable(true);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The page name set here is read back by the click report when create is pressed.
        setPageNode(new PageNode("创建群组页面"));
        myTitleBar = view.findViewById(R.id.myTitleBar);
        myTitleBar.setSimpleMode("");
        avatorDesTv = view.findViewById(R.id.avatorDesTv);
        tagDesTv = view.findViewById(R.id.tagDesTv);
        avatorIv = view.findViewById(R.id.avatorIv);
        // Tapping the avatar row opens an action sheet: item 0 opens the camera, item 1 opens the
        // album, and any other index does nothing.
        view.findViewById(R.id.avatorCl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionSheetDialog.createBuilder(getContext()).setItems(new String[]{"拍照", "从相册选择"}).setListener(new ActionSheetDialog.ActionSheetListenerAdapter() {
                    @Override
                    public void onItemClick(ActionSheetDialog dialog, int which) {
                        switch (which) {
                            case 0:
                                openCamera();
                                break;
                            case 1:
                                showAlbum();
                                break;
                            default:
                                break;
                        }
                    }
                }).setTitle("").setCancelText("").show();

            }
        });
        nameEt = view.findViewById(R.id.nameEt);
        // The name is not typed on this screen. The row opens an editor for request 101, and the
        // text it returns is copied into nameEt.
        view.findViewById(R.id.nameCl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonFragmentActivity.showForResult(CreateGroupFragment.this, InputGroupNameFragment.class.getName(), null, 101);
            }
        });
        groupTagTf = view.findViewById(R.id.groupTagTf);
        // The first adapter is bound to the starting empty list and shows each tag with a leading
        // "#", added only when the tag does not already start with one.
        groupTagTf.setAdapter(new TagAdapter<String>(tagList) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

            @Override
            public View getView(FlowLayout parent, int position, String tag) {
                TextView tv = (TextView) layoutInflater.inflate(R.layout.im_group_tag,
                        parent, false);
                tv.setBackgroundResource(R.drawable.im_bg_strok_eeeeee_corner12);
                if (tag.startsWith("#")) {
                    tv.setText(tag);
                } else {
                    tv.setText("#" + tag);
                }
                return tv;
            }
        });
        tagCl = view.findViewById(R.id.tagCl);
        tagCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current tags are passed only when there are some; otherwise a null bundle
                // opens the editor blank.
                Bundle bundle = null;
                if (!CommonUtils.isEmptyCollection(tagList)) {
                    bundle = new Bundle();
                    bundle.putStringArrayList("edit_group_tag_key", tagList);
                }
                CommonFragmentActivity.showForResult(CreateGroupFragment.this, InputGroupTagFragment.class.getName(), bundle, 110);
            }
        });
        createGroupTv = view.findViewById(R.id.createGroupTv);
        createGroupTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported first. The upload and create steps run only inside onNext,
                // that is, after enterGroupAddPage emits.
                ActionNodeReport.reportClick(getPageNode().getPageName(), "");
                ServiceLocator.getInstance().getService(ImApi.class).enterGroupAddPage().subscribe(new ToastingSubscriber<Object>(true) {
                    @Override
                    public void onNext(Object o) {
                        ServiceLocator.getInstance().getService(ImApi.class).getGroupAvatarUploadToken()
                                .doOnSubscribe(new Action0() {
                                    @Override
                                    public void call() {
                                        createGroupTv.setClickable(false);
                                    }
                                }).flatMap(new Func1<UploadAvatorWrapperBean, Observable<String>>() {
                            @Override
                            public Observable<String> call(UploadAvatorWrapperBean uploadAvatorWrapperBean) {
                                // Wraps the callback-style upload as an Observable. On success it
                                // emits the photo id from the token response (not the upload key)
                                // and completes. On failure it emits an error, so addGroup is
                                // skipped and the subscriber's error path runs. The second
                                // callback does nothing.
                                return Observable.create(new Observable.OnSubscribe<String>() {
                                    @Override
                                    public void call(Subscriber<? super String> observableEmitter) {
                                        QiniuUploader.getInstance().uploadFile(
                                                new File(cropPath),
                                                uploadAvatorWrapperBean.getUpinfo().getKey(),
                                                uploadAvatorWrapperBean.getUpinfo().getToken(),
                                                b -> {
                                                    if (b) {
                                                        observableEmitter.onNext(uploadAvatorWrapperBean.getPhotoid());
                                                        observableEmitter.onCompleted();
                                                    } else {
                                                        observableEmitter.onError(new Throwable("上传图片失败"));
                                                    }
                                                }, b -> {
                                                });
                                    }
                                });
                            }
                        }).flatMap(new Func1<String, Observable<CreateGroupBean>>() {
                            @Override
                            public Observable<CreateGroupBean> call(String s) {
                                // The name is read from the view at this moment, and tags are
                                // joined by GroupBase.getLabelsString together with the uploaded
                                // photo id.
                                return ServiceLocator.getInstance().getService(ImApi.class)
                                        .addGroup(nameEt.getText().toString(), s, GroupBase.getLabelsString(tagList));
                            }
                        }).doAfterTerminate(new Action0() {
                            @Override
                            public void call() {
                                createGroupTv.setClickable(true);
                            }
                        }).subscribe(new ToastingSubscriber<CreateGroupBean>(true) {
                            @Override
                            public void onNext(CreateGroupBean createGroupBean) {
                                super.onNext(createGroupBean);
                                // The creating activity is finished before routing to the chat
                                // screen, which gets the new group id under "userid" with pageType
                                // "0".
                                finishActivity();
                                ToastUtils.showToast("创建群组成功");
                                ARouter.getInstance().build("/chat/chatActivity").withString("userid", createGroupBean.getGroupId()).withString("pageType", "0").navigation();
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker or editor leaves the current avatar,
        // name and tags unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100://相册裁剪
                    ImageBean imagebean = null;
                    // The album crop returns an ImageBean under the "cropPath" extra. If the data
                    // or the bean is missing, it returns before checkBtnEnable runs.
                    if (data == null || (imagebean = data.getParcelableExtra("cropPath")) == null)
                        return;
                    // cropPath is stored even when the file does not exist, but only an existing
                    // file hides the hint and loads the preview.
                    cropPath = imagebean.getImagePath();
                    if (new File(cropPath).exists()) {
                        avatorDesTv.setVisibility(View.GONE);
                        ImageManager.loadObject(getContext(), cropPath, avatorIv);
                    } else {
                        ToastUtils.showToast("");
                    }
                    checkBtnEnable();
                    break;
                case 101:
                    // The name editor returns its text under "edit_name_key".
                    String name = data.getExtras().getString("edit_name_key");
                    nameEt.setText(name);
                    checkBtnEnable();
                    break;
                case 104:
                    // A successful camera capture saves nothing yet. It crops the photo at
                    // mPhotoPath to a 1:1 ratio, and the result comes back as request 113.
                    new ImagePickerBuilder().setPickType(ImagePickType.MULTI)
                            .setMultiMode(true)
                            .setMaxFileSize(10L)
                            .setMaxCount(1)
                            .setCropSize(1, 1, 0, 0).startCropPathFragment(this, 113, mPhotoPath, true, ImageCropActivity.class);
                    break;
                case 110:
                    // The returned list fully replaces tagList. An empty or null result hides the
                    // tag layout and shows the hint again.
                    tagList = data.getStringArrayListExtra("edit_group_tag_key");
                    if (!CommonUtils.isEmptyCollection(tagList)) {
                        groupTagTf.setVisibility(View.VISIBLE);
                        tagDesTv.setVisibility(View.GONE);
                        // This adapter shows each tag with every "#" removed (through replace),
                        // and shows tags without "#" as they are.
                        groupTagTf.setAdapter(new TagAdapter<String>(tagList) {
                            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

                            @Override
                            public View getView(FlowLayout parent, int position, String tag) {
                                TextView tv = (TextView) layoutInflater.inflate(R.layout.im_group_tag,
                                        parent, false);
                                tv.setBackgroundResource(R.drawable.im_bg_strok_eeeeee_corner12);
                                if (tag.startsWith("#")) {
                                    tv.setText(tag.replace("#", ""));
                                } else {
                                    tv.setText(tag);
                                }
                                return tv;
                            }
                        });
                    } else {
                        groupTagTf.setVisibility(View.GONE);
                        tagDesTv.setVisibility(View.VISIBLE);
                    }
                    checkBtnEnable();
                    break;
                case 113:
                    // The cropped camera image is looked up again by mPhotoPath. A null bean
                    // returns without updating the button.
                    ImageBean bean1 = ImagePickUtils.getImageBean(mPhotoPath);
                    if (bean1 == null)
                        return;
                    cropPath = bean1.getImagePath();
                    if (new File(cropPath).exists()) {
                        avatorDesTv.setVisibility(View.GONE);
                        ImageManager.loadObject(getContext(), cropPath, avatorIv);
                    } else {
                        ToastUtils.showToast("");
                    }
                    checkBtnEnable();
                    break;
            }
        }
    }

    /**
     * Returns silently when storage or the camera is not available, without showing the user any
     * message.
     */
    private void openCamera() {
        //拍照
        if (!ImagePickUtils.isSdcardAvailable() || !StatusBarUtils2.isCameraAvailable()) {
            return;
        }
        String cameraPermissions[] = {
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        };

        // Request code 5 is checked, and each of the three permissions must appear in the granted
        // list before the capture starts. The photo goes under the external storage root, and its
        // path is kept in mPhotoPath for the 104 and 113 steps.
        PermissionUtil.makeSurePermissions(getActivity(), 5, cameraPermissions, "", "", new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms) {
                if (requestCode == 5) {
                    boolean allGranted = true;
                    for (String permission : cameraPermissions) {
                        if (!perms.contains(permission)) {
                            allGranted = false;
                            break;
                        }
                    }
                    if (allGranted) {
                        String storagePath = Environment.getExternalStorageDirectory().getPath();
                        mPhotoPath = ImagePickUtils.takePhoto(CreateGroupFragment.this, 104, storagePath);
                    }
                }

            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> perms) {
                // When any permission is refused, an alert explains the camera permission instead
                // of opening the camera.
                DialogHelper.showAlert(mContext, ResourceUtils.getString2(R.string.claw_permission_camera_denied), "");
            }
        });

    }

    /**
     * The album needs storage permissions only, and it proceeds only when both read and write
     * appear in the granted list.
     */
    private void showAlbum() {
        String ArrayPermissions[] = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        };

        PermissionUtil.makeSurePermissions(getActivity(), 5, ArrayPermissions, "",
                "猫爪K歌需要【存储】权限，以便用于伴奏、音乐、图片、视频素材的上传和保存。",
                new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms) {

                        if (!perms.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) return;
                        if (!perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) return;
                        // A single image is picked and cropped to 1:1, and the result returns as
                        // request 100 with the bean under "cropPath".
                        new ImagePickerBuilder().setPickType(ImagePickType.SINGLE).setMultiMode(false).setCropSize(1, 1, 0, 0).setCrop(true).startCropFragment(CreateGroupFragment.this, 100, true, ImageDataCustomeActivity.class);
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> perms) {
                        // A storage denial shows an alert and does not open the album.
                        DialogHelper.showAlert(getContext(), ResourceUtils.getString2(R.string.im_login_permission_storage_denied), "");
                    }
                });
    }
}
