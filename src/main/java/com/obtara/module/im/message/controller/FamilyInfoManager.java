/*
 * Mirrors a list of families (groups) from the server into the local database and then pushes the
 * list to the IM client. updateLocalFamilyInfo first converts each GroupDetailBean into a
 * FamilyInfo. On an IO thread it then upserts each one, collects its id and posts an IdSet on the
 * event bus. On completion it deletes stored families whose ids were not seen, together with their
 * messages, and sends the full list through the IM client. The singleton holds an optional IM
 * client set through setImClient, and the login service looked up when the singleton is built.
 */
package com.obtara.module.im.message.controller;

import com.alibaba.android.arouter.launcher.ARouter;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.service.base.GroupBase;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.im.model.IdSet;
import com.obtara.module.im.group.bean.GroupDetailBean;
import com.obtara.module.im.im.ChatManager;
import com.obtara.module.im.im.ImManager;
import com.obtara.module.im.message.db.UserMessageOpenHelper;
import com.obtara.module.im.message.models.FamilyInfo;
import com.obtara.module.im.message.models.FamilyMessage;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FamilyInfoManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Callers cannot construct this class, so getInstance is the only way to obtain the shared
     * manager.
     */
    private FamilyInfoManager() {
        //no instance
    }

    /**
     * The holder class is loaded on the first getInstance call, so INSTANCE is created lazily, and
     * class initialization guarantees it is created only once.
     */
    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final FamilyInfoManager INSTANCE = new FamilyInfoManager();
    }

    public static FamilyInfoManager getInstance() {
        // Each PatchProxy.proxy guard in this class lets a loaded hot patch run in place of the
        // method body; when the patch reports isSupported, its result is returned and the body is
        // skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 17471, new Class[0], FamilyInfoManager.class);
        if (result.isSupported) {
            return (FamilyInfoManager) result.result;
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * This is an optional override. When it is null at completion time, the IM service from
     * ChatManager is used instead.
     */
    private ImManager imClient;
    /**
     * Resolved through the router once, when the singleton is built. It supplies the current user
     * id sent along with the family list.
     */
    private LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();

    public void setImClient(ImManager imClient) {
        this.imClient = imClient;
    }

    public void onFamilyEvent(MessageCallback msg) {

    }

    /**
     * The list and each element's getGroup() must be non-null, or the conversion loop throws
     * before anything is saved. The method returns as soon as the pipeline is subscribed, and the
     * database work runs on Schedulers.io().
     */
    public void updateLocalFamilyInfo(final List<GroupDetailBean> familyInfos) {
        if (PatchProxy.proxy(new Object[]{familyInfos}, this, changeQuickRedirect, false, 17473, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        CLog.d("MessageManager", "im-----\u66f4\u65b0\u672c\u5730FamilyInfo updateLocalFamilyInfo");
        final UserMessageOpenHelper helper = UserMessageOpenHelper.getInstance(ArmsUtils.getContext());
        final RuntimeExceptionDao<FamilyInfo, Integer> familyInfoDao = helper.getFamilyInfoDao();
        // The doOnNext step writes this set and onCompleted reads it. Both run in the same
        // sequential pipeline, so completion sees the id of every saved family.
        final Set<String> familyIds = new HashSet<>();
        final List<FamilyInfo> familyInfos1 = new ArrayList<>();
        // Conversion runs on the caller's thread before the Observable starts. familyInfos1 is
        // therefore complete both when it is emitted and when it is sent to the IM client.
        for (GroupDetailBean family : familyInfos) {
            GroupBase familyBase = family.getGroup();
            FamilyInfo familyInfo = new FamilyInfo(familyBase.getGroupId(), familyBase.getName(), familyBase.getAvatar(),
                    familyBase.getIntroduction(),
                    family.getIs_close_message());
            familyInfos1.add(familyInfo);
        }
        // Items are emitted in list order and then completion fires. An empty list goes straight
        // to completion with no ids, so every stored family is removed. Example: stored {a, b, c}
        // and server list [a, c] leave b for deletion together with its messages.
        Observable.from(familyInfos1)
                .doOnNext(new Action1() {
                    public void saveFamilyInfo(FamilyInfo familyInfo) {
                        if (PatchProxy.proxy(new Object[]{familyInfo}, this, changeQuickRedirect, false, 17478, new Class[]{FamilyInfo.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // createOrUpdate inserts a new row or overwrites the existing row with the
                        // same id, so a duplicate family in the input leaves only its last
                        // version.
                        familyInfoDao.createOrUpdate(familyInfo);

                        CLog.d("MessageManager", "im-----\u66f4\u65b0\u672c\u5730FamilyInfo" + familyInfo.toString());
                        familyIds.add(familyInfo.getFamilyid());

                        // One IdSet event is posted per saved family, each built from the shared
                        // familyIds set; two families produce two events.
                        FlowableEventBus.getInstance().post(new IdSet(familyIds));
                    }

                    @Override
                    public void call(Object familyInfo) {
                        if (PatchProxy.proxy(new Object[]{familyInfo}, this, changeQuickRedirect, false, 17479, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        saveFamilyInfo((FamilyInfo) familyInfo);
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17476, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // 删除服务端已不存在的群及其消息
                        try {
                            // Every stored family is compared against the ids saved in this run.
                            List<FamilyInfo> selected = familyInfoDao.queryForAll();
                            RuntimeExceptionDao<FamilyMessage, Integer> familyMessageDao
                                    = helper.getFamilyMessageDao();
                            DeleteBuilder<FamilyMessage, Integer> deleteBuilder = familyMessageDao.deleteBuilder();
                            if (selected != null) {
                                for (FamilyInfo i : selected) {
                                    if (!familyIds.contains(i.getFamilyid())) {
                                        familyInfoDao.delete(i);
                                        // Messages are tied to a family through their targetid
                                        // column, so this removes the family's message rows.
                                        deleteBuilder.where().eq("targetid", i.getFamilyid());
                                        familyMessageDao.delete(deleteBuilder.prepare());
                                    }
                                }                    }
                        } catch (RuntimeException | SQLException e) {
                        }
                        // The explicitly set client is preferred; otherwise the one from
                        // ChatManager is used. When neither exists, the sync to the IM client is
                        // skipped and the local database changes stay.
                        ImManager imClient = null;
                        if (FamilyInfoManager.this.imClient != null) {
                            imClient = FamilyInfoManager.this.imClient;
                        } else {
                            imClient = ChatManager.getInstance().getImService();
                        }
                        if (imClient != null) {
                            try {
                                // The login user id must parse as a long. A non-numeric id throws
                                // NumberFormatException, which is printed and stops the send.
                                imClient.sendFamilyInfo(familyInfos1, Long.parseLong(loginService.getUserId()));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onNext(Object familyInfo) {
                        if (PatchProxy.proxy(new Object[]{familyInfo}, this, changeQuickRedirect, false, 17477, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        saveFamilyInfo((FamilyInfo) familyInfo);
                    }

                    public void saveFamilyInfo(FamilyInfo familyInfo) {
                    }
                });

    }
}
