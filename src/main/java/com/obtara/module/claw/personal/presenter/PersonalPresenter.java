/*
 * Drives a user's personal page. loadData fetches the profile and the counters, showMoreAction
 * opens a sheet offering report and block or unblock, and the upload methods change the background
 * or head photo. Block state lives in blackListRelation: showMoreAction refreshes it from
 * BlackListManager before the sheet shows, and addToBlackList reads it when an item is picked. A
 * background change chains a token fetch, the file upload and a server update, which then reloads
 * the profile and saves it to the login service.
 */
package com.obtara.module.claw.personal.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.module.claw.R;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.android.volley.error.VolleyError;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.MapUtil;
import com.jess.arms.utils.StringUtil;
import com.obtara.common.res.dialog.DialogHelper;
import com.obtara.common.res.widget.ActionSheet;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.RouterUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.core.model.ChatUserEvent;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.claw.R;
import com.obtara.module.claw.personal.model.UserPersonalNumModel;
import com.obtara.module.claw.user.api.UserApi;
import com.obtara.module.claw.report.ui.BlackListManager;
import com.obtara.module.claw.userinfo.view.UserInfoView;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.biz.follow.FollowManager;
import com.obtara.module.publish.bean.UploadInfoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class PersonalPresenter extends BasePresenter<Object, UserInfoView> {

    /**
     * The titles are resolved once when the class loads. Clicks are matched by comparing the
     * chosen text with them, so the three strings must differ.
     */
    private static final String titleReport = ResourceUtils.getString(R.string.claw_report);
    private static final String titleAddBlockList = ResourceUtils.getString(R.string.claw_add_black_list);
    private static final String titleRemoveBlockList = ResourceUtils.getString(R.string.claw_remove_black_list);

    private String mUserId;
    private Fragment mFragment;

    /**
     * Looked up by router path when the presenter is built and may be null, so every use checks it
     * first.
     */
    private LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();

    /**
     * true 表示当前未拉黑，可加入黑名单
     */
    private boolean blackListRelation;

    /**
     * The view is cast to Fragment, so any other UserInfoView implementation throws
     * ClassCastException here; its context is later used for dialogs and routing.
     */
    public PersonalPresenter(UserInfoView userInfoView, String userId) {
        super(userInfoView);
        mFragment = (Fragment) userInfoView;
        this.mUserId = userId;
    }

    /**
     * Runs only from the action sheet, after showMoreAction has set blackListRelation: true
     * blocks, false unblocks.
     */
    private void addToBlackList() {
        //拉黑
        if (blackListRelation) {
            Subscription subscription = BlackListManager.getInstance().blockUser(mUserId).subscribe(new Subscriber<Integer>() {
                @Override
                public void onCompleted() {
                }

                // Failures are ignored: no message is shown and blackListRelation stays unchanged.
                @Override
                public void onError(Throwable throwable) {
                }

                @Override
                public void onNext(Integer integer) {
                    //重新获取个人信息
                    loadPersonalNum();
                    DialogHelper.showMessage(mFragment.getContext(), ResourceUtils.getString(R.string.claw_add_to_blacklist_success));
                    // Flipped so a further call would unblock; showMoreAction still re-reads the
                    // state from BlackListManager on its next open.
                    blackListRelation = false;
                    //取消关注
                    FollowManager.getInstance().clearFollowedLocal(mUserId);
                    //发聊天事件
                    com.jess.arms.integration.EventBusManager.getInstance().post(new ChatUserEvent(mUserId, ChatUserEvent.TYPE_BLOCK));
                }
            });
            mSubscriptions.add(subscription);
        } else {
            //移除拉黑
            Subscription subscription = BlackListManager.getInstance().unblockUser(mUserId).subscribe(new Subscriber<Integer>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {

                }

                @Override
                public void onNext(Integer integer) {
                    //重新获取个人信息
                    loadPersonalNum();
                    DialogHelper.showMessage(mFragment.getContext(), ResourceUtils.getString(R.string.claw_remove_from_blacklist_success));
                    // Set back to true, so the user counts as blockable again.
                    blackListRelation = true;
                }
            });
            mSubscriptions.add(subscription);
        }
    }

    /**
     * 获取用户个人统计信息
     */
    private void loadPersonalNum() {
        // Errors are ignored and a null model is dropped, so only a real model reaches
        // setPersonalNumView.
        mSubscriptions.add(ServiceLocator.getInstance().getService(UserApi.class).getUserPersonalNum(mUserId).subscribe(new Subscriber<UserPersonalNumModel>() {
            @Override
            public void onNext(UserPersonalNumModel personalNumModel) {
                if (personalNumModel == null) {
                    return;
                }
                CLog.d("PersonalMainInfoView", "userPersonalNumModel == null  " + (personalNumModel == null));
                mRootView.setPersonalNumView(personalNumModel);
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onCompleted() {

            }
        }));
    }

    /**
     * Starts both requests at once; passing false leaves the login service's stored user
     * untouched.
     */
    public void loadData() {
        loadUserInfo(false);
        loadPersonalNum();
    }

    /**
     * 设置默认背景图
     */
    public void setDefaultPersonalBg() {
        // An empty photo id asks the server for the default background, and updatePersonalBgUrl
        // reports it with the default source.
        updatePersonalBgUrl("");
    }

    public void showMoreAction() {

        //获取是否黑名单信息
        if (BlackListManager.getInstance().isBlocked(mUserId)) {
            blackListRelation = false;
        } else {
            blackListRelation = true;
        }
        // The sheet always has two items: report first, then either add or remove depending on the
        // flag.
        List<String> items = new ArrayList<>();
        items.add(titleReport);

        if (blackListRelation) {
            items.add(titleAddBlockList);
        } else {
            items.add(titleRemoveBlockList);
        }

        String[] itemsStr = new String[items.size()];
        items.toArray(itemsStr);

        DialogHelper.showListDialog(mFragment.getContext(), itemsStr, new ActionSheet.ActionSheetAdapter() {
            @Override
            public void onItemClick(ActionSheet actionSheet, int position) {
                // The position indexes the same array shown in the sheet, so the title identifies
                // the picked item.
                String title = itemsStr[position];
                if (ValidationUtils.isEqual(title, titleReport)) {
                    Bundle bundle = new Bundle();
                    // Opens the report page in the in-app browser, with the viewed user's id
                    // appended as report_userid.
                    bundle.putString("url", "https://report.example/app/report?source=my_page&report_userid=" + mUserId);
                    RouterUtils.navigate(mFragment.getContext(), "/webview/Browser", bundle);
                } else if (ValidationUtils.isEqual(title, titleAddBlockList) || ValidationUtils.isEqual(title, titleRemoveBlockList)) {
                    addToBlackList();
                }
            }
        });
    }

    /**
     * 上传背景图片
     */
    public void uploadPersonalBg(final File file) {
        ServiceLocator.getInstance().getService(UserApi.class).getBackgroundPhotoUploadToken().subscribe(new ErrorToastSubscriber<UploadInfoModel>() {
            @Override
            public void onNext(final UploadInfoModel uploadInfoModel) {
                // Only the first upload slot from the token response is used. Its key and token go
                // to the uploader, whose Boolean callback reports whether the file upload worked.
                upload.qiniu.QiniuUploader.getInstance().uploadFile(file, uploadInfoModel.getUploadInfoList().get(0).getKey(),
                        uploadInfoModel.getUploadInfoList().get(0).getToken(),
                        (Action1<Boolean>) aBoolean -> {
                            if (aBoolean) {
                                // A successful upload is followed by a server call that sets the
                                // returned photo id as the background.
                                updatePersonalBgUrl(uploadInfoModel.getPhotoid());
                            } else if (mRootView != null) {
                                mRootView.bgUploadFail("");
                            }
                        }, new Action1() {
                            @Override
                            public void call(Object o) {

                            }
                        });
            }

            @Override
            public void onError(Throwable throwable) {
                // A token failure shows the base error handling, then reports a background failure
                // if the view is still attached.
                super.onError(throwable);
                if (mRootView != null) {
                    mRootView.bgUploadFail("");
                }
            }
        });
    }

    /**
     * 请求服务器更新图片到服务器
     */
    private void updatePersonalBgUrl(final String photoid) {
        // photoid is either empty for the default background or the id from an upload; both paths
        // end in bgUploadSucceed or bgUploadFail.
        ServiceLocator.getInstance().getService(UserApi.class).updateUserBackground(photoid).subscribe(new ErrorToastSubscriber<Object>() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (mRootView != null) {
                    mRootView.bgUploadFail("");
                }
            }

            @Override
            public void onNext(Object object) {
                if (mRootView != null) {
                    mRootView.bgUploadSucceed();
                }
                // Reloads the profile with saveToLogin true, so the stored user picks up the new
                // background.
                loadUserInfo(true);
                // The click report labels the source as default when photoid is empty and as album
                // otherwise.
                ActionNodeReport.reportClick(com.jess.arms.base.page.PageNames.getFragmentPagePath(mFragment), "背景设置成功",
                        MapUtil.toMap("clksrc", StringUtil.isEmpty(photoid) ? "默认" : "相册"));
            }
        });
    }

    private void loadUserInfo(final boolean saveToLogin) {
        // The profile is saved to the login service only when saveToLogin is true and the service
        // exists. Errors are ignored and a null profile is dropped.
        mSubscriptions.add(ServiceLocator.getInstance().getService(UserApi.class).getUserInfoWithVisitFlag(mUserId, "1").subscribe(new Subscriber<UserInfo>() {
            @Override
            public void onNext(UserInfo userInfo) {
                if (userInfo == null) {
                    return;
                }
                if (saveToLogin && loginService != null) {
                    loginService.saveUser(userInfo);
                }
                // The view may be gone when the reply arrives, so it is checked before use.
                if (mRootView != null) {
                    mRootView.setUserInfoView(userInfo);
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onCompleted() {

            }
        }));
    }

    /**
     * 上传头像图片
     */
    public void uploadPhoto(File file) {
        // Nothing is sent when the file is null.
        if (ValidationUtils.isNotNull(file)) {
            UserApi userApi = ServiceLocator.getInstance().getService(UserApi.class);
            com.android.volley.p.b.BaseVolleyHandler<UserBase> callback = new com.android.volley.p.b.BaseVolleyHandler<UserBase>() {
                @Override
                public void onDelivered(UserBase userInfo, VolleyError volleyError) {
                    // Success needs both a user and an attached view; a user that arrives after
                    // the view is gone is neither shown nor saved.
                    if (userInfo != null && mRootView != null) {
                        mRootView.headPhotoUploadSucceed(userInfo);
                        //上传头像成功
                        if (loginService != null) {
                            loginService.saveUser(userInfo);
                        }
                    } else if (mRootView != null && volleyError != null && !TextUtils.isEmpty(volleyError.getMessage())) {
                        mRootView.headPhotoUploadFail(volleyError.getMessage());
                    }
                }
            };
            callback.enableErrorToast();
            userApi.uploadHeadPhoto(this, file, callback);
        }
    }

}
