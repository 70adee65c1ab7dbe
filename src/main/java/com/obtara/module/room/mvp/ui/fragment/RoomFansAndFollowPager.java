/*
 * Pages the current user's mutual-follow list for the live room and, at construction, fetches a
 * room link in the background. The constructor reads the user id from the login service and the
 * owner and session ids from the session info, then starts the link request. The link request's
 * result is stored in roomUrl and exposed by getRoomUrl. Each page fetched by fetchPage is passed
 * through FansInviteCache before it reaches the subscriber.
 */
package com.obtara.module.room.mvp.ui.fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;
import com.obtara.module.room.api.LiveRoomAPI;
import com.obtara.module.room.invitecache.FansInviteCache;
import com.obtara.module.room.mvp.model.RoomFansAndFollowModel;
import com.obtara.module.room.mvp.model.RoomFollowModel;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

/**
 * 直播间 关注我和我关注的
 */
public class RoomFansAndFollowPager extends BasePageListPresenter<RoomFansAndFollowModel> {
    private String ownerId;
    private int sessionId;
    private String userId;
    private String roomUrl;  //房间链接

    public RoomFansAndFollowPager(SessionInfo info) {
        LoginService service = ((LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation());
        if (service != null) {
            userId = service.getUserId();
        }
        // A null info gives an empty owner id and session 0, and these are then sent unchanged in
        // the link request.
        this.ownerId = ValidationUtils.isNull(info) ? "" : info.getOwner().getUserid();
        this.sessionId = ValidationUtils.isNull(info) ? 0 : info.getRoomInfo().getSessionId();
        setLoadMode(3);

        // Uses the owner and session ids set just above, so it must come after them.
        requestRoomUrl();
    }

    private void requestRoomUrl() {
        Subscription subscribe = ServiceLocator.getInstance().getService(LiveRoomAPI.class).
                getRoomUrl(ownerId,sessionId,"2")
                .subscribe(new ErrorToastSubscriber<String>() {
            @Override
            public void onNext(String urlStr ) {
                super.onNext(roomUrl);
                CLog.d("claw_test","mRoomUrl = " + urlStr);
                roomUrl = urlStr ;

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                CLog.d("claw_test","error = " + e.getMessage());
            }
        });
        // Added to the inherited subscriptions collection together with the paging requests.
        subscriptions.add(subscribe);
    }

    /**
     * Stays null until the link request has delivered a value.
     */
    public String getRoomUrl() {
        return roomUrl;
    }

    @Override
    protected Subscription fetchPage(int requestPage, int pageSize, Subscriber<List<RoomFansAndFollowModel>> subscriber) {
        return ServiceLocator.getInstance().getService(LiveRoomAPI.class)
                .getMutualFollowList(userId, "0", requestPage, 200)
                .map(new Func1<RoomFollowModel, List<RoomFansAndFollowModel>>() {
                    @Override
                    public List<RoomFansAndFollowModel> call(RoomFollowModel roomFollowModel) {
                        return FansInviteCache.getInstance().updateFans(roomFollowModel.getDataList());
                    }
                }).subscribe(subscriber);
    }

}
