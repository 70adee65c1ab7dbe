/*
 * Plugs per-content-type behaviour into the share flow. Each implementation supplies the channel
 * lists to display and a share() step that prepares ShareParams and reports through ShareCallback.
 * It also gets hooks for the channel click and for the SDK's result.
 */
package com.obtara.module.share.flow.strategy;

import androidx.annotation.NonNull;

import com.obtara.module.share.restructure.channel.ShareChannel;

import java.util.List;

/**
 * 实现类用于把适配每个场景 不同的功能
 */
public interface ShareStrategy {
    /**
     * 获取工具分享列表
     */
    List<ShareChannel> getChannels();

    /**
     * 获取视频分享列表
     */
    List<ShareChannel> getVideoChannels();

    /**
     * 创建分享需要的数据
     */
    void share(@NonNull ShareCallback callback);

    /**
     * 分享点击事件
     */
    void onShareClicked(int channelType);

    /**
     * 修改分享状态
     */
    void setSharing(boolean sharing);

    /**
     * The data passed to onSuccess may be null. DefaultShareStrategy, MomentShareStrategy and
     * UserIdShareStrategy pass null, while UserProfileShareStrategy and WebViewShareStrategy pass
     * the ShareUrl they received.
     */
    interface ShareCallback {
        void onSuccess(Object data);

        void onFailure();
    }
}
