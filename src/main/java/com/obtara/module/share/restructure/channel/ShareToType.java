/*
 * Maps integer share keys to creators of ShareChannel objects: keys 0–6 and 11 build
 * H5ShareChannel, and keys 7–10 build VideoShareChannel.
 */
package com.obtara.module.share.restructure.channel;

import androidx.annotation.NonNull;

public enum ShareToType {
    TypeInvitationFriend(11, () -> new H5ShareChannel(11)),
    /**
     * TypeNone shares key 0 with H5TypeQQ and is declared first, so fromType(0) returns TypeNone;
     * both create the same H5ShareChannel(0).
     */
    TypeNone(0, () -> new H5ShareChannel(0)),

    H5TypeQQ(0, () -> new H5ShareChannel(0)),
    H5TypeQZONE(1, () -> new H5ShareChannel(1)),
    H5TypeWeChat(2, () -> new H5ShareChannel(2)),
    H5TypeWeChatSNS(3, () -> new H5ShareChannel(3)),
    H5TypeSina(5, () -> new H5ShareChannel(5)),
    H5TypeCopyLink(6, () -> new H5ShareChannel(6)),
    H5TypePrivateChat(4, () -> new H5ShareChannel(4)),

    VideoTypeDouYin(7, () -> new VideoShareChannel(7)),
    VideoTypeKuaiShouw(8, () -> new VideoShareChannel(8)),
    VideoTypeWeChatVideo(9, () -> new VideoShareChannel(9)),
    VideoTypeLocalAlbum(10, () -> new VideoShareChannel(10)),

    ;

    public interface ChannelCreator {
        ShareChannel create();
    }

    private final int type;
    private final ChannelCreator generator;

    ShareToType(int type, ChannelCreator generator) {
        this.type = type;
        this.generator = generator;
    }

    /**
     * Scans the constants in declaration order and returns the first one with a matching key; an
     * unknown key returns TypeNone, never null.
     */
    @NonNull
    public static ShareToType fromType(int key) {
        for (ShareToType value : values()) {
            if (value.type == key) {
                return value;
            }
        }
        return TypeNone;
    }

    public ChannelCreator getGenerator() {
        return generator;
    }
}
