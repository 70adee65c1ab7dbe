/*
 * A share target that shows a label and icon chosen by its integer type. When clicked, it passes
 * that type to the ShareController set on it.
 */
package com.obtara.module.share.restructure.channel;

import com.obtara.module.share.R;
import com.obtara.module.share.flow.ShareController;

public class ShareChannel {
    /**
     * LABELS and ICONS are parallel arrays of 12 entries, indexed by the ShareToType keys 0–11;
     * indices 2 and 9 carry the same label and icon.
     */
    public final static String[] LABELS = {"QQ", "QQ空间", "微信", "朋友圈", "私信", "微博", "复制链接", "抖音", "快手", "微信", "保存相册", "邀请合唱"};
    public final static int[] ICONS = {
            R.drawable.share_qq_white_icon,
            R.drawable.share_qqzone_white_icon,
            R.drawable.share_wx_white_icon,
            R.drawable.share_friends_white_icon,
            R.drawable.share_private_chat,
            R.drawable.share_sina_white_icon,
            R.drawable.share_copy_web_link_white_icon,
            R.drawable.share_douyin_white_icon,
            R.drawable.share_kuaishou_white_icon,
            R.drawable.share_wx_white_icon,
            R.drawable.share_local_white_icon,
            R.drawable.shapre_invitation_friend_icon,
    };
    protected int iconRes;
    protected String label;
    protected ShareController listener;
    protected int type;

    /**
     * The type must lie in 0–11, or the array lookups throw ArrayIndexOutOfBoundsException.
     */
    public ShareChannel(int type) {
        this.type = type;
        label = LABELS[type];
        iconRes = ICONS[type];
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Does nothing until setListener has supplied a controller.
     */
    public void performClick() {
        if (listener != null) {
            listener.shareTo(type);
        }
    }

    public void setListener(ShareController listener) {
        this.listener = listener;
    }
}
