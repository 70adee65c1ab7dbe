/*
 * ClawService implementation registered with ARouter at "/claw/service/main", through which other
 * modules reach this module's features. Each method delegates to a manager, API, fragment or
 * activity of this module. Several call targets differ from the interface method names, so the
 * comments here describe what is actually invoked. Methods returning an Observable hand back the
 * API's stream without subscribing, while checkLikeState, queryFollowState and queryBlockState
 * subscribe themselves and answer through a callback.
 */
package com.obtara.module.claw.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jess.arms.utils.CLog;
import com.obtara.common.res.emoji.module.EmotionPackage;
import com.obtara.common.res.emoji.module.LikeEmotion;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.service.claw.bean.ResultCallback;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.claw.service.ClawService;
import com.obtara.module.claw.audiofeed.dialog.PlayBondDialogFragment;
import com.obtara.module.claw.api.WorkApi;
import com.obtara.module.claw.emotion.EmotionPackageStore;
import com.obtara.module.claw.emojipaster.EmojiPasterApi;
import com.obtara.module.claw.notice.NoticeListFragment;
import com.obtara.module.claw.personal.activity.PersonalInfoActivity;
import com.obtara.module.claw.personal.fragment.PersonalMainFragment;
import com.obtara.module.claw.publish.activity.PreviewImageActivity;
import com.obtara.module.claw.report.ui.BlackListManager;
import com.obtara.module.claw.report.ui.ReportDialogHelper;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.tools.RemindManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

@Route(path = "/claw/service/main", name = "猫爪服务")
public class ClawServiceImpl implements ClawService {

    @Override
    public void init(Context context) {

    }

    @Override
    public void clearClawData() {
        // Starts remind polling; the started flag keeps repeated calls from starting it twice, and
        // syncData clears the flag when it stops polling.
        if (!RemindManager.getInstance().started.get()) {
            RemindManager.getInstance().started.set(true);
            RemindManager.getInstance().startPolling();
        }
        CLog.d("ClawServiceImpl", "start loop remind data." + RemindManager.getInstance().started.get());
    }

    @Override
    public Observable<List<Object>> loadRecommendList() {
        return ServiceLocator.getInstance().getService(EmojiPasterApi.class).getGuideEmojis()
                .flatMap(new Func1<List<LikeEmotion>, Observable<List<Object>>>() {
                    @Override
                    public Observable<List<Object>> call(List<LikeEmotion> likeEmotions) {
                        List<Object> objectList = new ArrayList<>();
                        for (LikeEmotion likeEmotion : likeEmotions) {
                            objectList.add(likeEmotion);
                        }
                        return Observable.<List<Object>>just(objectList);
                    }
                });
    }

    @Override
    public void syncData() {
        CLog.d("ClawServiceImpl", "stop loop remind data." + RemindManager.getInstance().started.get());
        // Stops remind polling only if it was started, and resets the flag so clearClawData can
        // start it again.
        if (RemindManager.getInstance().started.get()) {
            RemindManager.getInstance().started.set(false);
            RemindManager.getInstance().stopPolling();
        }
    }

    @Override
    public void openFragmentPage(Context context, Bundle bundle) {
        PersonalMainFragment.showPersonalPage(context, bundle);
    }

    @Override
    public Observable<Object> requestUnfollow(String userId, String followUserId) {
        // Calls likeEmoji with both ids.
        return ServiceLocator.getInstance().getService(EmojiPasterApi.class).likeEmoji(userId, followUserId);
    }

    /** Follows userId; the room is not sent. */
    @Override
    public Observable<Object> requestFollow(String userId, String roomId) {
        return com.obtara.module.core.biz.follow.FollowManager.getInstance().follow(userId);
    }

    @Override
    public boolean isBlocked(String userId) {
        return BlackListManager.getInstance().isBlocked(userId);
    }

    @Override
    public Observable<Object> fetchUserInfo(String userId) {
        // Calls the API's deleteEmotionPackage with userId.
        return ServiceLocator.getInstance().getService(EmojiPasterApi.class).deleteEmotionPackage(userId);
    }

    @Override
    public Class<? extends Fragment> getFragmentClass() {
        // Returns the notice list fragment class.
        return NoticeListFragment.class;
    }

    @Override
    public void checkLikeState(String userId, final ResultCallback<Boolean> callback) {
        // An empty userId or a null callback returns without ever calling the callback.
        if (TextUtils.isEmpty(userId) || callback == null) {
            return;
        }
        // Uses WorkApi.isWorkInvalid; errors are dropped, so the callback may never be called.
        WorkApi.isWorkInvalid(userId).subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer integer) {
                // 0 maps to false and any other value maps to true, e.g. 2 gives true.
                if (integer == 0) {
                    callback.onResult(false);
                } else {
                    callback.onResult(true);
                }
            }
        });
    }

    @Override
    public void updateBadge(int type) {
        // Stores type under the "keyboard_height" preference key.
        AppPrefs.getPrefs().putInt("keyboard_height", type);
    }

    @Override
    public void openWorkDetail(Context context, String workId, String enterFrom, String tagId, String uid, String playScore, int recommend, String chatRoomId) {
        // Submits a report with note through ReportDialogHelper, passing every argument unchanged.
        ReportDialogHelper.getInstance().submitReportWithNote(context, workId, enterFrom, tagId, uid, playScore, recommend, chatRoomId);
    }

    @Override
    public Observable<Object> requestJoinRoom(String uid, String userID) {
        // Calls unlikeEmoji with both ids.
        return ServiceLocator.getInstance().getService(EmojiPasterApi.class).unlikeEmoji(uid, userID);
    }

    @Override
    public void startChatWith(Context context, String uid, String enterFrom) {
        // Reports a recent chat through ReportDialogHelper.
        ReportDialogHelper.getInstance().reportRecentChat(context, uid, enterFrom);
    }

    @Override
    public Observable<List<Object>> loadFollowList() {
        // Same copy as loadRecommendList, over the liked emoji list.
        return ServiceLocator.getInstance().getService(EmojiPasterApi.class).getLikeEmojis()
                .flatMap(new Func1<List<LikeEmotion>, Observable<List<Object>>>() {
                    @Override
                    public Observable<List<Object>> call(List<LikeEmotion> likeEmotions) {
                        List<Object> objectList = new ArrayList<>();
                        for (LikeEmotion likeEmotion : likeEmotions) {
                            objectList.add(likeEmotion);
                        }
                        return Observable.<List<Object>>just(objectList);
                    }
                });
    }

    @Override
    public void shareWork(Activity activity, String resourceId, String workId, String userId, String nick, int resourceType) {
        // Shows the report dialog from the activity, passing all arguments through.
        ReportDialogHelper.getInstance().showReportDialogFromActivity(activity, resourceId, workId, userId, nick, resourceType);
    }

    @Override
    public void queryBlockState(String uid, final Consumer<Boolean> callback) {
        // Calls blockUser and, for each emitted value, gives the callback true whatever the value
        // is; errors go to ErrorToastSubscriber.
        BlackListManager.getInstance().blockUser(uid).subscribe(new ErrorToastSubscriber<Integer>() {
            @Override
            public void onNext(Integer integer) {
                super.onNext(integer);
                if (callback != null) {
                    // Consumer.accept declares Exception, so the call must be wrapped; a throwing
                    // callback is only logged.
                    try {
                        callback.accept(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void queryFollowState(String userId, final ResultCallback<Boolean> callback) {
        // Same checks and 0/non-zero mapping as checkLikeState, but using WorkApi.isUserBlocked.
        if (TextUtils.isEmpty(userId) || callback == null) {
            return;
        }
        WorkApi.isUserBlocked(userId).subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer integer) {
                if (integer == 0) {
                    callback.onResult(false);
                } else {
                    callback.onResult(true);
                }
            }
        });
    }

    @Override
    public void publishWork(WorkInfo workInfo, FragmentActivity activity, String eventType) {
        PlayBondDialogFragment fragment = new PlayBondDialogFragment();
        Bundle bundle = new Bundle();
        // The work and the event type are passed to the dialog under these bundle keys.
        bundle.putSerializable("work_info_key", workInfo);
        bundle.putString("work_page_source", eventType);
        fragment.setArguments(bundle);
        fragment.show(activity.getSupportFragmentManager(), "PlayBondDialogFragment");
    }

    @Override
    public void cancelRequest(String url) {
        // Builds a package with only pname set to url and deletes it through EmotionPackageStore;
        // no request is cancelled here.
        EmotionPackage emotionPackage = new EmotionPackage();
        emotionPackage.setPname(url);
        EmotionPackageStore.getInstance().deleteEmotionPackage(emotionPackage);
    }

    @Override
    public void openImagePicker(Activity context, ArrayList<ImageBean> images, int position) {
        // Opens the image preview at position, with fixed extra arguments 0 and false.
        PreviewImageActivity.show(context, images, position, 0, false);
    }

    @Override
    public void openUserProfile(Context context, UserInfo userInfo) {
        // A null userInfo opens nothing.
        if (userInfo == null) {
            return;
        }
        Intent intent = new Intent(context, PersonalInfoActivity.class);
        intent.putExtra(PersonalInfoActivity.KEY_USER_INFO, userInfo);
        context.startActivity(intent);
    }
}
