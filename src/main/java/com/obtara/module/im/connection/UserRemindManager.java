package com.obtara.module.im.connection;

import com.android.volley.error.VolleyError;
import com.android.volley.p.b.BaseVolleyHandler;
import com.obtara.common.service.core.bus.LegacyRxBus;
import com.obtara.common.service.im.bean.UserEvent;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.message.db.MessageDaoFactory;

import java.util.Map;

/**
 * Unread counts of the message tab: the local ones are counted in message.db (private chats of
 * type 1, groups that are not muted), the remote ones (notices, fans, comments) come from the
 * server's "getuserremindnums". Each change is posted as the UserEvent, which the list and the tab
 * badge listen to.
 */
public class UserRemindManager {
    private static final UserRemindManager INSTANCE = new UserRemindManager();

    public static UserRemindManager getInstance() {
        return INSTANCE;
    }

    /** Local counts and then the server's counts. */
    public void refreshAll() {
        countUnreadByType(0);
        ServiceLocator.getInstance().getService(ImApi.class).getUserRemindNums(this, new BaseVolleyHandler<UserEvent>() {
            @Override
            public void onDelivered(UserEvent remote, VolleyError error) {
                if (remote == null) {
                    return;
                }
                UserEvent local = UserEvent.getUserEvent();
                remote.setLocalUserMessageNum(local.getLocalUserMessageNum());
                remote.setLocalFamilyMessageNum(local.getLocalFamilyMessageNum());
                remote.setLocalClubMessageNum(local.getLocalClubMessageNum());
                UserEvent.setUserEvent(remote);
                LegacyRxBus.getInstance().post(remote);
            }
        });
    }

    /** Recounts the unread messages stored locally; type 0 counts every kind. */
    public void countUnreadByType(int type) {
        UserEvent event = UserEvent.getUserEvent();
        Map<String, String> byType = MessageDaoFactory.getDaoByType("1").getUnreadCountByType();
        String userCount = byType.get("1");
        event.setLocalUserMessageNum(userCount == null ? 0 : Integer.parseInt(userCount));
        event.setLocalFamilyMessageNum(MessageDaoFactory.getDaoByType("0").getUnreadFamilyCount());
        LegacyRxBus.getInstance().post(event);
    }
}
