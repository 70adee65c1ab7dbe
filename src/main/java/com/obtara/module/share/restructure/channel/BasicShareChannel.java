/*
 * Share channel built from a type code, filling label and icon only for the QQ and
 * friend-invitation types.
 */
package com.obtara.module.share.restructure.channel;

import com.obtara.common.service.share.bean.ShareModel;

public class BasicShareChannel extends ShareChannel {
    public BasicShareChannel(int type) {
        super(type);
        if (type == ShareModel.QQ || type == ShareModel.INVITATION_FRIEND) {
            this.label = LABELS[type];
            this.iconRes = ICONS[type];
        }
    }
}
