package com.obtara.module.share.restructure.channel;

/**
 * Link-style channel for types 0–6 and 11. Label and icon come from the shared tables.
 */
public class H5ShareChannel extends ShareChannel {

    public H5ShareChannel(int type) {
        super(type);
        if (type == 0) {
            iconRes = ICONS[type];
            label = LABELS[type];
        } else if (type == 11){
            iconRes = ICONS[type];
            label = LABELS[type];
        }

    }
}
