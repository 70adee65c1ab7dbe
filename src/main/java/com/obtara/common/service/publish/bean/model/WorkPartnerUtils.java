/*
 * Finds the other member of a two-person work and builds a display name joining both nicknames.
 */
package com.obtara.common.service.publish.bean.model;

import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.claw.bean.WorkInfo;

import java.util.List;

public class WorkPartnerUtils {

    /**
     * 寻找合唱作品或接唱作品的另一个人
     *
     * @param infos       合唱作品或接唱作品的成员列表
     * @param excludeUser 排除当前用户id
     */
    public static UserInfo findPartnerUser(List<UserInfo> infos, String excludeUser) {
        // Returns null when ValidationUtils.isEmptyCollection reports the list empty, or when
        // every member's id equals excludeUser. Otherwise the first member with a different id is
        // returned.
        if (ValidationUtils.isEmptyCollection(infos)) {
            return null;
        }
        UserInfo partner = null;
        for (int i = 0; i < infos.size(); i++) {
            UserInfo info = infos.get(i);
            if (!info.getUserid().equals(excludeUser)) {
                partner = info;
                break;
            }
        }
        return partner;
    }


    /**
     * Only play type 4 (members from getKtvPartner) and type 5 (from getPlayPartner) look for a
     * partner. For example, owner A with partner B gives "A & B", while any other type or a
     * missing partner gives just "A".
     */
    public static String getDisplayName(WorkInfo workInfo) {
        String name = workInfo.getUser().getNickname();
        UserBase userBase = null;
        if (PlayModeMapper.isChorusMode(workInfo.getPlayType())) {
            userBase = WorkPartnerUtils.findPartnerUser(workInfo.getKtvPartner(), workInfo.getUser().getUserid());
        } else if (PlayModeMapper.isRelayMode(workInfo.getPlayType())) {
            userBase = WorkPartnerUtils.findPartnerUser(workInfo.getPlayPartner(), workInfo.getUser().getUserid());
        }
        if (userBase != null) {
            name += " & " + userBase.getNickname();
        }
        return name;
    }

}
