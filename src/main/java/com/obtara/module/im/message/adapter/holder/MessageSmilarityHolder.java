/*
 * Binds a match card. It shows the other user's avatar and the logged-in user's avatar, up to two
 * match lines from the message content, and a background image sized to the header once layout is
 * done. A prompt to complete the profile appears when the message's user info lacks a birthday or
 * gender. The other user's avatar comes from UserInfoCache. If already cached, it is drawn at once
 * and made clickable to open that user's page. Otherwise it is fetched and drawn on the main
 * thread. The logged-in account comes from a LoginService found through ARouter. onBind does not
 * call super.onBind.
 */
package com.obtara.module.im.message.adapter.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.common.service.login.bean.LoginAccount;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.im.R;
import com.obtara.module.im.message.activity.presenter.MessageActionPresenter;
import com.obtara.module.im.message.controller.UserInfoCache;
import com.obtara.module.im.message.models.ChatSimilarityMessage;
import com.obtara.module.im.message.models.MessageSimilarityModel;
import com.obtara.module.im.message.models.UserBaseInfo;

public class MessageSmilarityHolder extends MessageBaseHolder {
    private ImageView head_other;
    private ImageView head_author;
    private View match_information_first;
    private TextView first_info;
    private View match_information_second;
    private TextView second_info;
    private View goto_complete_personal_info;
    private ImageView localBgIv;
    private View im_match_head_item;
    private View complete_personal_info;

    public MessageSmilarityHolder(View itemView, MessageActionPresenter presenter) {
        super(itemView, presenter);
        head_other = itemView.findViewById(R.id.head_other);
        head_author = itemView.findViewById(R.id.head_author);
        match_information_first = itemView.findViewById(R.id.match_information_first);
        first_info = itemView.findViewById(R.id.first_info);
        match_information_second = itemView.findViewById(R.id.match_information_second);
        second_info = itemView.findViewById(R.id.second_info);
        goto_complete_personal_info = itemView.findViewById(R.id.goto_complete_personal_info);
        localBgIv = itemView.findViewById(R.id.localBgIv);
        im_match_head_item = itemView.findViewById(R.id.im_match_head_item);
        complete_personal_info = itemView.findViewById(R.id.complete_personal_info);
    }

    @Override
    public void onBind(TopicMessage data, int position) {
        MessageSimilarityModel messageSimilarityModel = (MessageSimilarityModel) data;
        ChatSimilarityMessage info = messageSimilarityModel.getChatSimilarityMessage();
        UserInfoCache cache = UserInfoCache.getInstance();
        // When the user is not cached, only the avatar is drawn once loaded, and no click listener
        // is attached. The click appears on a later bind, after the cache holds the user.
        if (!cache.isUserCached(messageSimilarityModel.getSourceid())) {
            cache.loadUserInfo(messageSimilarityModel.getSourceid(), new UserInfoCache.UserInfoCallback() {
                @Override
                public void onUserBaseLoaded(final UserBase base) {
                    // The callback's result is moved onto the main thread before any view is
                    // touched.
                    CommonUtils.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ImageManager.loadCircleImage(head_other.getContext(), head_other, base.getHeadphoto(), ImageManager.ImageType.SMALL, R.drawable.default_avatar);
                        }
                    });
                }
            });
        } else {
            // The cache is queried by the string form of the source id.
            final UserBaseInfo userBaseInfo = cache.queryUserInfo(String.valueOf(messageSimilarityModel.getSourceid()));
            ImageManager.loadCircleImage(head_other.getContext(), head_other, userBaseInfo.getHeadPhoto(), ImageManager.ImageType.SMALL, R.drawable.default_avatar);
            head_other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build(Uri.parse("claw://personalpage?userid=" + userBaseInfo.getUserid())).navigation();
                }
            });
        }

        // The service is looked up by its ARouter path on every bind. The login result supplies
        // both the author avatar and the user id for the profile route.
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        final LoginAccount loginAccount = loginService.getLoginResult();
        ImageManager.loadCircleImage(head_author.getContext(), head_author, loginAccount.getUser().getHeadphoto(), ImageManager.ImageType.SMALL, R.drawable.default_avatar);

        // The first content entry fills the first row. A second row is shown only when the list
        // has more than one entry.
        if (ValidationUtils.isNotEmptyCollection(info.getContent())) {
            match_information_first.setVisibility(View.VISIBLE);
            first_info.setText(info.getContent().get(0));
            if (info.getContent().size() > 1) {
                match_information_second.setVisibility(View.VISIBLE);
                second_info.setText(info.getContent().get(1));
            } else {
                match_information_second.setVisibility(View.GONE);
            }
        } else {
            match_information_first.setVisibility(View.GONE);
        }

        // Runs after layout so the header's width and height are measured. The background matches
        // the header's width and is 10 dp taller.
        im_match_head_item.post(new Runnable() {
            @Override
            public void run() {
                localBgIv.getLayoutParams().width = im_match_head_item.getWidth();
                localBgIv.getLayoutParams().height = im_match_head_item.getHeight() + UiUtils.dpToPx(10);
                localBgIv.setImageResource(R.drawable.im_match_head_item_bg);
            }
        });

        UserInfo userInfo = info.getUserInfo();
        // The prompt is hidden only when a birthday is present and a gender is set. Missing either
        // one shows it.
        if (!TextUtils.isEmpty(userInfo.getBirthday()) && !userInfo.noGender()) {
            complete_personal_info.setVisibility(View.GONE);
        } else {
            complete_personal_info.setVisibility(View.VISIBLE);
        }

        // Opens the logged-in user's own personal page, then reports a click event for the chat
        // page.
        goto_complete_personal_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build(Uri.parse("claw://personalpage?userid=" + loginAccount.getUser().getUserid())).navigation();
                ActionNodeReport.reportClick("聊天页", "去填写");
            }
        });
    }
}
