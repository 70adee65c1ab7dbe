/*
 * A header view for a personal page that shows the avatar, its frame and a background image, and
 * lets the logged-in user preview the avatar or change the background. The constructor inflates
 * the layout, looks up LoginService and shows the logged-in user's background. setUserInfo later
 * sets the avatar and background for the shown profile and attaches the click handlers. Tapping
 * the background opens a list dialog whose first entry runs a storage-permission request and then
 * the image picker. The picker needs the fragment from setFragment; the second entry needs the
 * presenter from setPresenter.
 */
package com.obtara.module.claw.personal.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jess.arms.base.PermissionUtils;
import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.StringUtil;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.utils.ResourceUtils;
import com.obtara.common.res.widget.ActionSheet;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.imagepicker.ImagePickerBuilder;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImagePickType;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.album.mvp.ui.activity.ImageDataCustomeActivity;
import com.obtara.module.claw.R;
import com.obtara.module.claw.personal.activity.PersonalPreviewImageActivity;
import com.obtara.module.claw.personal.model.UserPersonalNumModel;
import com.obtara.module.claw.personal.presenter.PersonalPresenter;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

public class PersonalHeaderView extends FrameLayout {

    /**
     * Kept from the constructor and used for image loading, dialogs and the Activity cast in the
     * permission request.
     */
    private Context context;
    private ImageView bgIv;
    private ImageView headPhoto;
    private ImageView headPhotoFrame;
    private View headPhotoFrameWhite;
    private View bgCover;
    private LoginService loginService;
    private PersonalPresenter presenter;
    private Fragment fragment;
    /**
     * Never assigned in this class, so getPhotoPath returns whatever default the field holds.
     */
    private String photoPath;

    public PersonalHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public ImageView getBgIv() {
        return bgIv;
    }

    public ImageView getHeadPhoto() {
        return headPhoto;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setFragment(Fragment fragment){
        this.fragment = fragment;
    }

    public void setImgHead(UserBase userInfo) {
        ImageManager.loadImage(context, userInfo.getHeadphoto(), headPhoto, ImageManager.ImageType.TINY, R.drawable.public_oval_gray_eee);
    }

    public void setImgHeadBg(UserBase userInfo) {
        // The dark cover over the background is shown only when a custom background URL exists;
        // otherwise the bundled default image is used with no cover.
        if(!StringUtil.isEmpty(userInfo.getBackground())){
            ImageManager.loadImage(getContext(), bgIv, userInfo.getBackground(), R.drawable.personal_header_bg);
            bgCover.setVisibility(VISIBLE);
        }else {
            bgIv.setImageResource(R.drawable.personal_header_bg);
            bgCover.setVisibility(GONE);
        }
    }

    public void setPersonalNumModel(final UserPersonalNumModel userNumInfo) {
        // The white ring is the fallback: it is shown only when the user has no frame URL, and
        // hidden when a frame image is loaded.
        headPhotoFrameWhite.setVisibility(StringUtil.isEmpty(userNumInfo.getHeadPhotoFrame()) ? View.VISIBLE : View.GONE);
        ImageManager.loadImage(context, userNumInfo.getHeadPhotoFrame(), headPhotoFrame, ImageManager.ImageType.MEDIUM);
    }

    public void setPresenter(PersonalPresenter presenter) {
        this.presenter = presenter;
    }

    public void setUserInfo(final UserInfo userInfo) {
        setImgHead(userInfo);
        setImgHeadBg(userInfo);
        final ArrayList<ImageBean> imageList = new ArrayList<>();
        ImageBean imageBean = new ImageBean();
        // Builds the larger preview URL from the text before the first ".jpg", e.g. "u/p.jpg"
        // becomes "u/p_640_640.jpg"; a path without ".jpg" just gets the suffix appended.
        imageBean.setImagePath(userInfo.getHeadphoto().split("\\.jpg")[0] + "_640_640.jpg");
        imageList.add(imageBean);
        headPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fourth argument to the preview is true only when loginService.checkUserId
                // accepts this profile's user id.
                if(loginService.checkUserId(userInfo.getUserid()))
                    PersonalPreviewImageActivity.show((Activity) headPhoto.getContext(), imageList, 0, 0, true, false);
                else
                    PersonalPreviewImageActivity.show((Activity) headPhoto.getContext(), imageList, 0, 0, false, false);
                ActionNodeReport.report(2,"","");
            }
        });

        // The background becomes clickable only when the same check passes, so other users'
        // headers open no dialog.
        if(loginService.checkUserId(userInfo.getUserid())){
            bgIv.setOnClickListener(v -> showBackgroundDialog());

        }
    }


    public PersonalHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // A defStyleAttr of -1 is passed on to the three-argument constructor.
        this(context, attrs, -1);
    }

    public PersonalHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        // LoginService is fetched by route path through ARouter; the check below skips the initial
        // background when the lookup yields nothing.
        loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        View rootView = LayoutInflater.from(context).inflate(R.layout.claw_view_personal_header, this);
        headPhoto = rootView.findViewById(R.id.img_head_photo);
        headPhotoFrame = rootView.findViewById(R.id.personal_head_photo_frame);
        headPhotoFrameWhite = rootView.findViewById(R.id.personal_head_photo_frame_white);
        bgIv = rootView.findViewById(R.id.img_bg);
        bgCover = rootView.findViewById(R.id.img_bg_cover);
        if(loginService!=null){
            // Shows the logged-in user's background right away, before setUserInfo supplies the
            // profile's own data.
            setImgHeadBg(loginService.getLoginResult().getUser());
        }

    }

    private void pickImageFromAlbum(){
        // Asks for both storage permissions under request code 5; the picker starts only when both
        // appear in the granted list.
        PermissionUtils.requestPermissions((Activity)context, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                5, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms) {
                        boolean canRead =  perms.contains(Manifest.permission.READ_EXTERNAL_STORAGE);
                        boolean canWrite =  perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if(canRead && canWrite) {
                            ImagePickerBuilder builder = new ImagePickerBuilder();
                            builder.setPickType(ImagePickType.SINGLE);
                            builder.setCameraEnabled(false);
                            // The 1, 1 values give the crop a square aspect.
                            builder.setCropRect(1, 1, 0, 0);
                            builder.setMultiSelect(true);
                            // The picked image comes back to the fragment under request code 103,
                            // so setFragment must be called before this runs.
                            builder.startPickerFromFragment(fragment, 103, ImageDataCustomeActivity.class);
                        }
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> perms) {
                        // Any denial shows an alert with the storage-permission message instead of
                        // opening the picker.
                        DialogHelper.showAlert(context, ResourceUtils.getString2(R.string.claw_login_permission_storage_denied), "");
                    }


                });

    }

    public void showBackgroundDialog() {
        // The list of choices depends on whether the logged-in user already has a background: the
        // second array is used when none is set.
        String[] btnMsgArr = StringUtil.isEmpty(loginService.getLoginResult().getUser().getBackground())?getResources().getStringArray(R.array.claw_personal_bg_ways2): getResources().getStringArray(R.array.claw_personal_bg_ways);
        DialogHelper.showListDialog(context, btnMsgArr, new ActionSheet.ActionSheetAdapter() {
            @Override
            public void onItemClick(ActionSheet actionSheet, int index) {
                // Index 0 opens the album picker and index 1 asks the presenter to restore the
                // default background; other indexes do nothing.
                switch (index){
                    case 0:
                        pickImageFromAlbum();
                        break;
                    case 1:
                        presenter.setDefaultPersonalBg();
                        ActionNodeReport.reportClick("", "使用默认背景");
                        break;
                    default:
                        break;
                }
            }
        }, ResourceUtils.getResources2().getString(R.string.claw_setting_personal_bg),"");
        ActionNodeReport.reportClick(PageNames.getViewPagePath(this),"");

    }

}
