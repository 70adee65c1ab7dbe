/*
 * Channel built by ShareToType for the link keys 0–6 and the invitation key 11; its label and icon
 * come from the base arrays, indexed by type.
 */
package com.obtara.module.share.restructure.channel;

import com.obtara.common.service.share.bean.ShareModel;

public class H5ShareChannel extends ShareChannel {

    public H5ShareChannel(int type) {
        super(type);
        if (type == ShareModel.QQ) {
            iconRes = ICONS[type];
            label = LABELS[type];
        } else if (type == ShareModel.INVITATION_FRIEND){
            iconRes = ICONS[type];
            label = LABELS[type];
        }

    }
}
