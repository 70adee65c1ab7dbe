/*
 * Binds the parts shared by every chat message row: bubble background and width, sender avatar,
 * long-press menu, send-status indicators and the time header. bindBaseView does the per-row setup
 * in a fixed order: skin, then width, then avatar and menu, then status and click handlers. onBind
 * separately decides whether the time label shows by comparing this message with the previous one.
 * Avatar data comes straight from UserInfoCache when cached. Otherwise it arrives later through
 * HeadLoadCallback and HeadUpdateTask on the main thread. Long presses on the bubble open the menu
 * built by PopMenuListener.
 */
package com.obtara.module.im.message.adapter.holder;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.DeviceUtils;
import com.obtara.common.res.emoji.module.EmotionPackage;
import com.obtara.common.res.emoji.module.LikeEmotion;
import com.obtara.common.res.emoji.util.EmotionManager;
import com.obtara.common.res.utils.DateUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.ParseUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.im.R;
import com.obtara.module.im.message.activity.presenter.MessageActionPresenter;
import com.obtara.module.im.message.controller.UserInfoCache;
import com.obtara.module.im.message.models.BubbleImage;
import com.obtara.module.im.message.models.UserBaseInfo;
import com.obtara.module.im.message.view.MaxWidthLinearLayout;

import java.util.Calendar;
import java.util.Date;

public abstract class MessageBaseHolder extends BaseHolder<TopicMessage> {
    ImageView headImg;
    public ImageView failedImg;
    public ProgressBar loadingProgressBar;
    TextView timeTView;
    protected MaxWidthLinearLayout baseView;
    /**
     * Set only in bindBaseView, from the id of the message bound there.
     */
    public long messageId;

    /**
     * When the presenter allows forwarding, a message without a sender id gets a hidden avatar and
     * no long-press menu, and the method returns before any lookup. Otherwise the avatar is drawn
     * at once from the cache, or drawn later by the asynchronous load's callback. In both cases
     * the bubble's long-press menu is installed last.
     */
    private void showNameHeadView(final ImageView headImg, final TopicMessage message) {
        Activity activity = presenter.getActivity();
        UserInfoCache userInfoCache = UserInfoCache.getInstance();
        String sourceId = message.getSourceid();
        if (presenter.canForward()) {
            if (TextUtils.isEmpty(sourceId)) {
                if (headImg != null) {
                    // INVISIBLE, unlike GONE, keeps the avatar's space in the layout.
                    headImg.setVisibility(View.INVISIBLE);
                }
                // Clearing the listener also drops any menu an earlier bind of this row installed.
                baseView.setOnLongClickListener(null);
                return;
            } else {
                if (headImg != null) {
                    headImg.setVisibility(View.VISIBLE);
                }
            }
        }
        // The callback captures this row's view and message. HeadUpdateTask also writes the loaded
        // profile onto the message.
        if (!userInfoCache.isUserCached(sourceId)) {
            userInfoCache.loadUserInfo(message.getSourceid(), new HeadLoadCallback(this, headImg, activity, message));
        } else {
            // A missing cache entry gives a null photo, so the default avatar resource is shown.
            UserBaseInfo baseInfo = userInfoCache.queryUserInfo(String.valueOf(sourceId));
            if (headImg != null) {
                ImageManager.loadCircleImage(activity, headImg, baseInfo != null ? baseInfo.getHeadPhoto() : null,
                        ImageManager.ImageType.SMALL, R.drawable.default_avatar);
            }
        }
        showPopMenu(message);
    }

    /**
     * 弹出消息菜单
     */
    private void showPopMenu(TopicMessage message) {
        // PopMenuListener builds its menu with this activity on long press, so nothing is
        // installed once the activity is gone or finishing.
        Activity activity = presenter.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // 长按消息弹出菜单
        baseView.setOnLongClickListener(new PopMenuListener(this, message, activity));
    }

    /**
     * Order matters: userNormalSkin sets the default bubble first, and showNameHeadView installs
     * or clears the long-press menu. The status indicators and click handlers set afterwards are
     * the final state for this bind.
     */
    public void bindBaseView(final TopicMessage message, MessageBaseHolder holder, final int position, final int layoutType) {
        Activity activity = presenter.getActivity();
        messageId = message.getId();
        userNormalSkin(message, holder, position, layoutType, activity);

        setMaxWidth();
        //显示用户头像
        showNameHeadView(headImg, message);

        // Only the four listed statuses change the indicators. Any other status leaves the failed
        // icon and spinner as they already were. The visibility checks skip redundant
        // setVisibility calls.
        if (message.getSendStatus() == TopicMessage.STATE_FAILED) {
            failedImg.setVisibility(View.VISIBLE);
            if (this.loadingProgressBar.getVisibility() != View.GONE) {
                this.loadingProgressBar.setVisibility(View.GONE);
            }
        } else if (message.getSendStatus() == TopicMessage.STATE_SUCCESS) {
            failedImg.setVisibility(View.GONE);
            if (this.loadingProgressBar.getVisibility() != View.GONE) {
                this.loadingProgressBar.setVisibility(View.GONE);
            }
        } else if (message.getSendStatus() == TopicMessage.STATE_READY_SEND
                || message.getSendStatus() == TopicMessage.STATE_SENDING) {
            failedImg.setVisibility(View.GONE);
            if (this.loadingProgressBar.getVisibility() != View.VISIBLE) {
                this.loadingProgressBar.setVisibility(View.VISIBLE);
            }
        }

        // For the user's own message, a tap on the failed icon sends the presenter a fixed request
        // code with the message. For a received message, it turns into a click on the bubble.
        failedImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (message.isMeSend()) {
                    presenter.sendMessageWhat(90023478, message);
                } else {
                    baseView.performClick();
                }
            }
        });

        headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the sender's personal page through an ARouter URI built from the source id
                // and a fixed click-source tag.
                ARouter.getInstance().build(Uri.parse("claw://personalpage?userid=" + message.getSourceid()
                                                + "&clksrc=\u804a\u5929_\u5934\u50cf"))
                               .navigation();
            }
        });

        headImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                presenter.onUserClick(v, message);
                // Returning true consumes the long press, so the tap handler above does not also
                // fire on release.
                return true;
            }
        });
    }

    /**
     * Returns true only for a received GIF emotion whose package is not a default package, not an
     * installed emotion package, and not already liked with the same index. Sent messages and
     * other content types return false.
     */
    protected boolean needShowAddEmotion(TopicMessage message) {
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();

        if (!message.isMeSend()
                && TopicMessage.getContentType(message) == TopicMessage.TYPE_GIF) {
            // For content such as "[Жpack/12.gif]" the wrapper is stripped to "pack/12.gif". That
            // gives pname "pack" (up to the last slash) and index "12" (between that slash and the
            // last dot). The content must hold a slash followed later by a dot, or substring
            // throws.
            String content = message.getContent().replace("[Ж", "").replace("]", "");
            String pname = content.substring(0, content.lastIndexOf("/"));
            String index = content.substring(content.lastIndexOf("/") + 1, content.lastIndexOf("."));
            // 如果是默认表情无需添加
            if (EmotionManager.getInstance().isDefaultPackage(pname)) {
                return false;
            }
            // 如果是表情包内无需添加
            for (EmotionPackage emotionPackage : EmotionManager.getInstance().emotionPackages) {
                if (ValidationUtils.isEqual(emotionPackage.getPname(), pname)) {
                    return false;
                }
            }
            // 如果已在喜欢的表情内无需添加
            for (LikeEmotion emotion : EmotionManager.getInstance().getLikeEmotions()) {
                // A liked entry must match both package and index. The same package with a
                // different index still allows adding.
                if (ValidationUtils.isEqual(emotion.pname, pname) && ValidationUtils.isEqual(emotion.index, index)) {
                    return false;
                }
            }
            return true;
        }else {
            return false;
        }

    }

    /**
     * True only when presenter.checkBuilderText() holds and the sender id differs from the
     * logged-in user's id, so a user's own messages never offer reporting.
     */
    protected boolean needShowReportMenu(TopicMessage message) {
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        if (presenter.checkBuilderText() && !message.getSourceid().equals(loginService.getUserId())) {
            return true;
        }
        return false;
    }

    /**
     * 刷新气泡View
     */
    public void refreshBubbleView(MessageBaseHolder holder, int layoutType, boolean isMeSend, final NinePatchDrawable ninePatchDrawable,
                                  final BubbleImage bubbleImage, StateListDrawable stateListDrawable, int[] stateSet, int itemviewType) {
        // Without a custom nine-patch, the default left or right bubble selector is set and
        // nothing else changes.
        if (ninePatchDrawable == null) {
            if (isMeSend) {
                holder.baseView.setBackgroundDrawable(ResourceUtils.getResources().getDrawable(R.drawable.selector_of_msgdetails_listview_right_item));
            } else {
                holder.baseView.setBackgroundDrawable(ResourceUtils.getResources().getDrawable(R.drawable.selector_of_msgdetails_listview_left_item));
            }
            return;
        }

        // Each call adds one entry to the shared StateListDrawable. Only the call whose first
        // state is the negated pressed state installs the drawable as background and applies the
        // bubble font color to text rows.
        stateListDrawable.addState(stateSet, ninePatchDrawable);
        if (stateSet[0] == -android.R.attr.state_pressed) {
            holder.baseView.setBackgroundDrawable(stateListDrawable);
            if (holder instanceof MessageTextHolder) {
                // A "0x" prefix is rewritten to "#" for Color.parseColor, e.g. "0xFF3366" becomes
                // "#FF3366". Color.parseColor throws IllegalArgumentException on unrecognised
                // strings. An empty fontColor keeps the current text color.
                if (bubbleImage.fontColor.length() > 0) {
                    ((MessageTextHolder)holder).contentTextView.setTextColor(Color.parseColor(bubbleImage.fontColor.replace("0x", "#")));
                }
            }
        }
    }

    /**
     * 设置消息体最大宽度
     */
    public void setMaxWidth() {
        // Caps the bubble at 60% of the screen width, e.g. a 1080 px screen gives 648.0, set as
        // 648.
        double maxWidth = DeviceUtils.getScreenWidth(ArmsUtils.getContext()) * 0.6;
        baseView.setmMaxWidth(ParseUtils.doubleToInt(maxWidth));
    }

    /**
     * Both sides notify the presenter with layoutType. Only the background selector depends on who
     * sent the message.
     */
    public void userNormalSkin(TopicMessage message, MessageBaseHolder holder, int position,
                               int layoutType, Activity activity    ) {

        if (message.isMeSend()) {// 右边侧的消息
            this.presenter.onItemClick(layoutType);
            if (baseView != null) {
                baseView.setBackgroundDrawable(ResourceUtils.getResources().getDrawable(R.drawable.selector_of_msgdetails_listview_right_item));
            }
        } else {// 左边侧的消息
            this.presenter.onItemClick(layoutType);
            if (baseView != null) {
                baseView.setBackgroundDrawable(ResourceUtils.getResources().getDrawable(R.drawable.selector_of_msgdetails_listview_left_item));
            }
        }

    }


    @Override
    public void onBind(TopicMessage message, int position) {
        // A null message leaves the row's time label untouched.
        if (message == null) {
            return;
        }

        String timestamp = message.getTimestamp();
        // Rows without a timestamp or without a time view keep the label as it was.
        if (!TextUtils.isEmpty(timestamp) && timeTView != null) {
            String timeStr = "";
            // With no presenter, timeStr stays empty and the label is hidden.
            if (presenter != null) {
                TopicMessage beforeMessage = presenter.getMessage(position - 1);
                // A null previous message is treated as no earlier row, so the time is shown.
                if (beforeMessage != null) {
                    int contentType = TopicMessage.getContentType(beforeMessage);
                    // After a system or system error message, the time is always shown.
                    if (contentType == TopicMessage.TYPE_SYSTEM || contentType == TopicMessage.TYPE_SYSTEM_ERROR) {
                        timeStr = timestamp;
                    } else {
                        // Example: previous 1000000 and current 1200000 differ by 200000, which is
                        // above 180000, so the time shows. A difference of exactly 180000 hides
                        // it.
                        long beforeTime = ParseUtils.parseLongOrZero(beforeMessage.getTimestamp());
                        boolean needShow = isShowTimeStamp(beforeTime, ParseUtils.parseLongOrZero(timestamp));
                        timeStr = needShow ? timestamp : "";
                        CLog.v("leowntime", "beforeTime = " + beforeTime + "  threetime = " + 180000L
                                + "  --减法 = " + (ParseUtils.parseLongOrZero(timeStr) - beforeTime) +
                                "-- is = " + ((ParseUtils.parseLongOrZero(timeStr) - beforeTime) <= 180000L));
                    }
                } else {
                    timeStr = timestamp;
                }
            }

            if (!TextUtils.isEmpty(timeStr)) {
                timeTView.setVisibility(View.VISIBLE);
                // The timestamp is read as epoch milliseconds, the unit Date takes, then formatted
                // by DateUtils.formatRelativeTime.
                long time = ParseUtils.parseLongOrZero(timeStr);
                final Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date(time));
                timeTView.setText(DateUtils.formatRelativeTime(calendar, true));
            } else {
                timeTView.setVisibility(View.GONE);
            }
        }
    }

    // 与上一条消息间隔超过 3 分钟才显示时间
    protected static boolean isShowTimeStamp(long beforeTime, long currentTime) {
        // The comparison is strictly greater, so a gap of exactly 180000 ms, or a negative gap,
        // hides the time.
        return (currentTime - beforeTime) > 180000L;
    }

    /**
     * Looks up the shared views by id. A layout lacking one yields null, and only the head image
     * and bubble are null-checked in places. Tagging the item view with this holder lets code that
     * has only the view get back to the holder.
     */
    public MessageBaseHolder(View itemView, MessageActionPresenter presenter) {
        super(itemView, presenter);
        this.baseView = itemView.findViewById(R.id.group_chat_base_content);
        this.headImg =  itemView.findViewById(R.id.group_chat_head_img);
        this.failedImg =  itemView.findViewById(R.id.group_chat_base_failed_img);
        this.loadingProgressBar = itemView.findViewById(R.id.group_chat_base_progressbar);
        this.timeTView =  itemView.findViewById(R.id.group_chat_time_tView);
        itemView.setTag(this);
    }
}
