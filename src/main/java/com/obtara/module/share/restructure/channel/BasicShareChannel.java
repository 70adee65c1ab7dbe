package com.obtara.module.share.restructure.channel;

/**
 * Plain channel used by the H5 codes, TypeNone and the invitation entry.
 */
public class BasicShareChannel extends ShareChannel {
    public BasicShareChannel(int type) {
        super(type);
        if (type == 0 || type == 11) {
            this.label = LABELS[type];
            this.iconRes = ICONS[type];
        }
    }
}
