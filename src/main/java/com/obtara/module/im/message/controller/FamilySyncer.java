package com.obtara.module.im.message.controller;

import com.alibaba.android.arouter.launcher.ARouter;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.common.service.base.GroupBase;
import com.obtara.module.im.connection.ImConnection;
import com.obtara.module.im.group.bean.GroupDetailBean;
import com.obtara.module.im.message.db.UserMessageOpenHelper;
import com.obtara.module.im.message.models.FamilyInfo;
import com.obtara.module.im.message.models.FamilyMessage;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the local family (group) table in step with the server's list, and hands the list to the
 * IM connection, which subscribes the groups' topics. The connection's twin of FamilyInfoManager.
 */
public class FamilySyncer {
    private static final FamilySyncer INSTANCE = new FamilySyncer();
    private ImConnection syncListener;
    private final LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();

    private FamilySyncer() {
    }

    public static FamilySyncer getInstance() {
        return INSTANCE;
    }

    public void setSyncListener(ImConnection listener) {
        this.syncListener = listener;
    }

    /** The server reset its last ids: nothing is kept here that depends on them. */
    public void handleEvent(MessageCallback msg) {
    }

    /** The user's groups from the server, as families (see FamilyInfo's group constructor). */
    public void syncGroups(List<GroupDetailBean> groups) {
        List<FamilyInfo> families = new ArrayList<>();
        for (GroupDetailBean group : groups) {
            GroupBase base = group.getGroup();
            families.add(new FamilyInfo(base.getGroupId(), base.getName(), base.getAvatar(), base.getIntroduction(),
                    group.getIs_close_message()));
        }
        syncFamilies(families);
    }

    /**
     * Upserts every family of the list, deletes stored families missing from it together with
     * their messages, then passes the list to the connection.
     */
    public void syncFamilies(List<FamilyInfo> families) {
        UserMessageOpenHelper helper = UserMessageOpenHelper.getInstance(ArmsUtils.getContext());
        RuntimeExceptionDao<FamilyInfo, Integer> familyInfoDao = helper.getFamilyInfoDao();
        Set<String> familyIds = new HashSet<>();
        for (FamilyInfo info : families) {
            familyInfoDao.createOrUpdate(info);
            familyIds.add(info.getFamilyid());
        }
        try {
            RuntimeExceptionDao<FamilyMessage, Integer> messageDao = helper.getFamilyMessageDao();
            for (FamilyInfo stored : familyInfoDao.queryForAll()) {
                if (!familyIds.contains(stored.getFamilyid())) {
                    familyInfoDao.delete(stored);
                    DeleteBuilder<FamilyMessage, Integer> delete = messageDao.deleteBuilder();
                    delete.where().eq("targetid", stored.getFamilyid());
                    messageDao.delete(delete.prepare());
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (syncListener != null) {
            try {
                syncListener.sendFamilyInfo(families, Long.parseLong(loginService.getUserId()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
}
