/*
 * Loads pages of a room's audience list from the LiveRoomAPI service obtained through
 * ServiceLocator. It reports each loaded page's size to the owning fragment, then passes the list
 * on unchanged to the paging emitter that BasePagingPresenter supplies. Room id, code and type are
 * fixed at construction and exposed through getters.
 */
package com.obtara.module.room.mvp.presenter;

import com.jess.arms.utils.ObjUtil;
import com.obtara.module.core.component.architecture.paging.BasePagingPresenter;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.room.api.LiveRoomAPI;
import com.obtara.module.room.mvp.model.AudienceModel;
import com.obtara.module.room.mvp.ui.view.AudienceListFragment;

import java.util.List;

import rx.Subscription;
import rx.functions.Func1;
import rx.Subscriber;

public class AudienceListPresenter extends BasePagingPresenter<AudienceModel> {

    private int roomId;
    private String roomCode;
    private int type;
    AudienceListFragment fragment;

    public AudienceListPresenter(AudienceListFragment fragment, int roomId, String roomCode, int type) {
        this.fragment = fragment;
        this.roomId = roomId;
        this.roomCode = roomCode;
        this.type = type;
    }

    @Override
    public Subscription fetchPage(int page, int pageSize, Subscriber<List<AudienceModel>> emitter) {
        // Only roomId keys the request; roomCode and type play no part in fetching. The returned
        // subscription lets the caller unsubscribe from a pending page.
        return ServiceLocator.getInstance().getService(LiveRoomAPI.class)
                .getAudienceList(roomId, page, pageSize)
                .d(new Func1<List<AudienceModel>, List<AudienceModel>>() {
                    @Override
                    public List<AudienceModel> call(List<AudienceModel> audienceModelList) {
                        // Pass the size of the loaded page on to the fragment
                        AudienceListFragment fragment = AudienceListPresenter.this.fragment;
                        if (fragment != null) {
                            fragment.updateAudienceOnLookerNum(ObjUtil.getSize(audienceModelList));
                        }
                        return audienceModelList;
                    }
                })
                .subscribe(emitter);
    }

    public String getRoomCode() {
        return roomCode;
    }

    public int getType() {
        return type;
    }

    public int getRoomId() {
        return roomId;
    }
}
