/*
 * Builds a work's display name: for play type 4 or 5 it scans the matching partner list for the
 * first user whose id differs from the owner's and appends that nickname.
 */
package com.obtara.common.service.publish.bean.model;

import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.claw.bean.WorkInfo;

import java.util.List;

public class WorkUtils {
    
    /**
     * 查找到一个不是我的用户。
     * @param users 玩伴列表
     * @param myself 自己的用户Id
     */
    public static UserInfo findOtherUser(List<UserInfo> users, String myself) {
        if (CommonUtils.isEmptyCollection(users)) {
            return null;
        }
        for (int i = 0; i < users.size(); i++) {
            UserInfo itemUser = users.get(i);
            // Calls equals on each listed user's id, so a null user or null id throws rather than
            // being skipped.
            if (!itemUser.getUserid().equals(myself)) {
                return itemUser;
            }
        }
        return null;
    }
    
    public static String getDisplayName(WorkInfo workInfo) {
        String ownerName = workInfo.getUser().getNickname();
        UserBase partner = null;
        
        if (PlayModes.isPartnerMode(workInfo.getPlayType())) {
            //合唱模式
            partner = findOtherUser(workInfo.getKtvPartner(), workInfo.getUser().getUserid());
        }
        else if (PlayModes.isSoloMode(workInfo.getPlayType())) {
            //玩唱合唱模式
            partner = findOtherUser(workInfo.getPlayPartner(), workInfo.getUser().getUserid());
        }
        // E.g. owner nickname X with another partner Y gives "X & Y"; when no partner differs,
        // only the owner's nickname is returned.
        if (partner != null) {
            ownerName += " & " + partner.getNickname();
        }
        return ownerName;
    }
    
    
}
