/*
 * Prepares the share of a user's profile page. Channels come from the model or from
 * ChannelFactory's H5 set. share() requests the profiled user's share URLs, then replaces the
 * model's ShareParams with a fresh set built from the response and the UserInfo. A missing
 * UserInfo is logged under ShareController.TAG and fails at once; otherwise the callback fires
 * from the response and passes the ShareUrl on success. The request joins the model's
 * CompositeSubscription when present.
 */
package com.obtara.module.share.flow.strategy;

import androidx.annotation.NonNull;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.social.entity.ShareParams;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.share.bean.ShareModel;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.share.R;
import com.obtara.module.share.api.ShareApi;
import com.obtara.module.share.entity.ShareUrl;
import com.obtara.module.share.flow.ShareController;
import com.obtara.module.share.restructure.channel.ChannelFactory;
import com.obtara.module.share.restructure.channel.ShareChannel;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 个人页分享
 */
public class UserProfileShareStrategy implements ShareStrategy {
    private ShareModel shareModel;

    UserProfileShareStrategy(ShareModel shareModel) {
        this.shareModel = shareModel;
    }

    @Override
    public List<ShareChannel> getChannels() {
        List<Integer> channels = shareModel.getChannels();
        if (channels != null && channels.size() > 0)
            return new ChannelFactory().createChannels(channels);
        // An absent or empty model list falls back to the H5 channel set, never null.
        return new ChannelFactory().createH5Channels();
    }

    @Override
    public List<ShareChannel> getVideoChannels() {
        return null;
    }

    @Override
    public void share(@NonNull final ShareCallback callback) {
        final UserInfo userInfo = shareModel.getUserInfo();
        if (ValidationUtils.isNull(userInfo)) {
            CLog.e(ShareController.TAG, "personal page share error: userInfo is null");
            callback.onFailure();
            return;
        }
        // Uses the profiled user's id from UserInfo, whereas UserIdShareStrategy uses the
        // signed-in user's id.
        Subscription subscription = ServiceLocator.getInstance().getService(ShareApi.class).getUserShareUrl(userInfo.getUserid()).subscribe(new ErrorToastSubscriber<ShareUrl>(true) {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(ShareUrl shareUrl) {
                // Any ShareParams already on the model are replaced, not merged.
                ShareParams shareParams = buildShareParams(shareUrl, userInfo);
                shareModel.setShareParams(shareParams);
                callback.onSuccess(shareUrl);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.onFailure();
            }
        });

        CompositeSubscription subscriptions = shareModel.getSubscriptions();
        if (ValidationUtils.isNotNull(subscriptions)) {
            subscriptions.add(subscription);
        }
    }


    /**
     * Fills every field from the two inputs. getOther becomes the main URL and the link in the
     * copy text; getWeibo becomes the Sina URL and the link in the Sina text. The title and the
     * feed text both use share_user_title with the nickname.
     */
    private ShareParams buildShareParams(ShareUrl shareUrl, UserInfo userInfo) {
        ShareParams shareParams = new ShareParams();
        shareParams.setShareType(ShareParams.SHARE_WEB);
        shareParams.setUrl(shareUrl.getOther());
        shareParams.setSinaUrl(shareUrl.getWeibo());
        shareParams.setTitle(ResourceUtils.getFormattedString(R.string.share_user_title, userInfo.getNickname()));
        shareParams.setText(ResourceUtils.getString(R.string.share_content));
        shareParams.setWechatSnsText(ResourceUtils.getFormattedString(R.string.share_user_title, userInfo.getNickname()));
        shareParams.setCopyText(ResourceUtils.getFormattedString(R.string.share_user_content, userInfo.getNickname(), shareUrl.getOther()));
        shareParams.setSinaText(ResourceUtils.getFormattedString(R.string.share_user_content, userInfo.getNickname(), shareUrl.getWeibo()));
        shareParams.setDouYinTopic(shareUrl.getDouyinExtra());
        shareParams.setSinaTopic(shareUrl.getWeiboExtra());
        // A null head photo leaves the params with no image. String.replace swaps every .jpg in
        // the URL; for example, a/b.jpg becomes a/b followed by the SMALL holder string.
        if (userInfo.getHeadphoto() != null) {
            shareParams.setImageUrl(userInfo.getHeadphoto().replace(".jpg", ImageManager.ImageType.SMALL.getHolder()));
        }
        return shareParams;
    }

    @Override
    public void onShareClicked(int channelType) {
        // Nothing to do
    }

    @Override
    public void setSharing(boolean sharing) {
        // Nothing to do
    }
}
