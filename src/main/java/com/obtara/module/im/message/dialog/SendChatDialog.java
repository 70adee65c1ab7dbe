/*
 * Shows a confirmation dialog that previews one piece of shared content and, on confirm, forwards
 * it as a single chat message to the recipient held in the ShareChatModel. onCreate inflates the
 * layout, wires both buttons in initViews, then fills the preview in bindContent. Both bindContent
 * and the confirm handler branch on the ShareModel content type and read the matching payload. The
 * confirm handler builds a Bundle for that type and hands it to ChatMessageSender on an IO thread.
 * It then dismisses at once, reports the outcome with a snackbar, and finishes the host Activity.
 */
package com.obtara.module.im.message.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.view.MyLinkTextView;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.social.entity.ShareParams;
import com.obtara.common.sdk.utils.ToastErrorObserver;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.base.WorkBase;
import com.obtara.common.service.claw.bean.TopicBase;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.common.service.publish.bean.model.PlayModeMapper;
import com.obtara.common.service.publish.bean.model.WorkPartnerUtils;
import com.obtara.common.service.share.bean.ShareModel;
import com.obtara.common.service.share.bean.StatisticParams;
import com.obtara.common.service.share.bean.ShareBundle;
import com.obtara.module.im.R;
import com.obtara.module.im.util.ChatMessageSender;
import com.obtara.module.im.message.controller.UserInfoCache;
import com.obtara.module.im.message.models.ShareChatModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class SendChatDialog extends Dialog {
    private TextView confirmButton;
    private TextView cancelButton;
    private TextView nameView;
    private TextView contentView;
    private ImageView avatarView;
    /**
     * The dialog's own context: used for the snackbars, for building the MyLinkTextView, and as
     * the Activity finished after confirming.
     */
    private Context context;

    /**
     * Says what is being shared; its content type picks the branch in both bindContent and the
     * confirm handler.
     */
    private ShareModel shareModel;

    /**
     * The recipient: its user info supplies the targetId of every sent Bundle, plus the avatar and
     * name shown in the dialog.
     */
    private ShareChatModel chatModel;

    public SendChatDialog(@NonNull Context context, ShareModel shareModel, ShareChatModel chatModel) {
        // Passes the shared mydialog_style theme to the Dialog superclass, so this dialog matches
        // that style.
        super(context, com.obtara.common.res.R.style.mydialog_style);
        this.context = context;
        this.chatModel = chatModel;
        this.shareModel = shareModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the dialog do not close it, so it closes only through its buttons, the
        // back key, or the confirm flow.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.im_dialog_send_chat);
        initViews();
        // Must run after initViews, because bindContent writes into the views that initViews looks
        // up.
        bindContent();
    }

    /**
     * 判断网络是否可用
     *
     * @return true/false
     */
    private boolean isNetworkAvailable() {
        // Uses the application-wide context from ArmsUtils, not the context field, which this
        // local shadows.
        Context context = ArmsUtils.getContext();
        // 获取手机所有连接管理对象
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取NetworkInfo对象
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // No active network gives a null NetworkInfo, which counts as unavailable.
        if (networkInfo != null) {
            return networkInfo.isAvailable();
        }
        return false;
    }

    private void initViews() {
        nameView = findViewById(R.id.text_name);
        avatarView = findViewById(R.id.img_head_photo);
        contentView = findViewById(R.id.text_content);
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**
                 * 确认发送	 根据所选的 分享模型  获取model中所要分享的对象类型
                 * 发送消息
                 * 关闭弹窗
                 */
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                        // Stores the recipient in UserInfoCache when its user id is not cached
                        // yet; this happens before any message is built, even when the content
                        // type sends nothing.
                        if (!UserInfoCache.getInstance().isUserCached(chatModel.getUserInfo().getUserid())) {
                            UserInfoCache.getInstance().updateUserInfo(chatModel.getUserInfo());
                        }
                        // Web pages, works, personal pages, topics and dynamics each send one
                        // message. Any other type sends nothing, yet the dismiss, snackbar and
                        // finish steps still run.
                        if (shareModel.getContentType() == ShareModel.USER_WORK) {
                            WorkInfo workInfo = shareModel.getWorkInfo();
                            if (ValidationUtils.isNull(workInfo)) {
                                CLog.d("SendChatDialog", "分享作品WorkInfo为空");
                                // Returning ends subscribe without sending. The dismiss, snackbar
                                // and finish steps after the subscription still run, because they
                                // do not depend on this block.
                                return;
                            }
                            // The work card carries work id, song name, cover, title, the owner's
                            // nickname and avatar, and the recipient as targetId.
                            Bundle bundle = new Bundle();
                            bundle.putString("workid", workInfo.getWorkid());
                            bundle.putString("songname", workInfo.getSong().getName());
                            bundle.putString("cover", workInfo.getCover());
                            bundle.putString("worktitle", workInfo.getTitle());
                            bundle.putString("username", workInfo.getUser().getNickname());
                            bundle.putString("targetId", chatModel.getUserInfo().getUserid());
                            bundle.putString("headphoto", workInfo.getUser().getHeadphoto());
                            UserBase partnerInfo = null;
                            // A partner is looked up only for relay or chorus works with at least
                            // two entries in the matching list (playPartner for relay, ktvPartner
                            // for chorus), passing the owner's user id. A solo work, or a relay
                            // with one entry, leaves partnerInfo null.
                            if (PlayModeMapper.isRelayMode(workInfo.getPlayType()) && workInfo.getPlayPartner().size() >= 2) {
                                partnerInfo = WorkPartnerUtils.findPartnerUser(workInfo.getPlayPartner(), workInfo.getUser().getUserid());
                            } else if (PlayModeMapper.isChorusMode(workInfo.getPlayType()) && workInfo.getKtvPartner().size() >= 2) {
                                partnerInfo = WorkPartnerUtils.findPartnerUser(workInfo.getKtvPartner(), workInfo.getUser().getUserid());
                            }
                            // With no partner, both partner keys are still put, as empty strings,
                            // so every work Bundle holds the same set of keys.
                            if (partnerInfo == null) {
                                bundle.putString("partnerphoto", "");
                                bundle.putString("partnername", "");
                            } else {
                                bundle.putString("partnerphoto", partnerInfo.getHeadphoto());
                                bundle.putString("partnername", partnerInfo.getNickname());
                            }
                            ChatMessageSender.sendWork(bundle);
                        } else if (shareModel.getContentType() == ShareModel.PERSONAL_PAGE) {
                            UserInfo userInfo = shareModel.getUserInfo();
                            if (ValidationUtils.isNull(userInfo)) {
                                CLog.d("SendChatDialog", "分享个人主页UserInfo为空");
                                return;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("userid", userInfo.getUserid());
                            bundle.putString("signature", userInfo.getSignature());
                            bundle.putString("headphoto", userInfo.getHeadphoto());
                            bundle.putString("uniqid", userInfo.getUniqid());
                            bundle.putString("nickname", userInfo.getNickname());
                            bundle.putString("targetId", chatModel.getUserInfo().getUserid());
                            ChatMessageSender.sendUserCard(bundle);
                        } else if (shareModel.getContentType() == ShareModel.WEB_VIEW) {
                            ShareParams params = shareModel.getShareParams();
                            if (ValidationUtils.isNull(params)) {
                                CLog.d("SendChatDialog", "分享WebView shareParams为空");
                                return;
                            }
                            Bundle bundle = new Bundle();
                            // The whole share becomes one plain text message that holds the page
                            // title and URL, since web pages have no card type here.
                            bundle.putString("content", "分享" + params.getTitle() + "，轻戳查看" + params.getUrl());
                            bundle.putString("targetId", chatModel.getUserInfo().getUserid());
                            ChatMessageSender.sendText(bundle);
                        } else if (shareModel.getContentType() == ShareModel.TOPIC) {
                            TopicBase topicInfo = shareModel.getTopicInfo();
                            if (ValidationUtils.isNull(topicInfo)) {
                                CLog.d("SendChatDialog", "分享话题 topicInfo为空");
                                return;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("topicname", topicInfo.getTopic());
                            bundle.putString("targetId", chatModel.getUserInfo().getUserid());
                            ChatMessageSender.sendTopic(bundle);
                            // Only the topic branch reports a click statistic, and only when the
                            // ShareModel carries StatisticParams.
                            StatisticParams statisticParams = shareModel.getStatisticParams();

                            if (statisticParams != null) {
                                ActionNodeReport.reportClick(statisticParams.getPname(), "发送点击", statisticParams.getExtraMap());
                            }
                        } else if (shareModel.getContentType() == ShareModel.DYNAMIC) {
                            WorkInfo workInfo = shareModel.getWorkInfo();
                            if (ValidationUtils.isNull(workInfo)) {
                                CLog.d("SendChatDialog", "分享动态WorkInfo为空");
                                return;
                            }
                            // The moment text is set on a MyLinkTextView as spannable text and
                            // read back with toString, so the message carries the text as that
                            // view converts it rather than the raw string.
                            MyLinkTextView linkTextView = new MyLinkTextView(context, null);
                            linkTextView.setText(workInfo.getUserMoment().getText(), TextView.BufferType.SPANNABLE);
                            String text = linkTextView.getText().toString();
                            Bundle bundle = new Bundle();
                            bundle.putString("workid", workInfo.getWorkid());
//                        targetId接收方id
                            bundle.putString("targetId", chatModel.getUserInfo().getUserid());
                            bundle.putString("nickname", workInfo.getUser().getNickname());
                            bundle.putString("headphoto", workInfo.getUser().getHeadphoto());
                            bundle.putString("text", text);
                            // Fields of the referenced work (id, middle cover, song name, display
                            // name, privacy flag) are added only when the moment has a work
                            // attached; otherwise the message holds only the moment's own fields.
                            if (workInfo.getUserMoment() != null && workInfo.getUserMoment().getWorkInfo() != null) {
                                bundle.putString("referworkId", workInfo.getUserMoment().getWorkInfo().getWorkid());
                                bundle.putString("workcover", workInfo.getUserMoment().getWorkInfo().getMiddleCover());
                                bundle.putString("workname", workInfo.getUserMoment().getWorkInfo().getSong().getName());
                                bundle.putString("authorname", WorkPartnerUtils.getDisplayName(workInfo.getUserMoment().getWorkInfo()));
                                bundle.putString("userId", workInfo.getUser().getUserid());
                                bundle.putInt("isprivate", workInfo.getUserMoment().getWorkInfo().getIsPrivate());
                            }
                            // Images are attached only for a non-empty photo list. The list is
                            // cast to ArrayList so that it can go into the Bundle as a
                            // Serializable.
                            if (workInfo.getUserMoment() != null && ValidationUtils.isNotEmptyCollection(workInfo.getUserMoment().getPhotoList())) {
                                bundle.putSerializable("images", (ArrayList) workInfo.getUserMoment().getPhotoList());
                            }
                            ChatMessageSender.sendMoment(bundle);
                        }
                    }
                }).subscribeOn(Schedulers.io()).subscribe(new ToastErrorObserver<Object>());

                // Dismissal does not wait for the send: the subscription above only starts the
                // work, and this code continues straight away.
                dismiss();
                // The snackbar choice rests only on whether a network is active at click time; the
                // asynchronous send's result is not consulted. A ShareBundle event goes out on
                // RxBus only in the success case.
                if (isNetworkAvailable()) {
                    RxBus.getInstance().post(new ShareBundle());// 发布一个分享成功事件
                    SnackbarUtils.showSuccess(context, "转发成功");
                } else {
                    SnackbarUtils.showFailure(context, "转发失败");
                }
                // Closes the host screen only when the dialog was built with an Activity context;
                // any other context leaves the screen open.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }


            }
        });
    }

    private void bindContent() {
        // Each content type gets its own preview text. A type not listed here leaves contentView
        // unchanged and goes straight to binding the recipient.
        switch (shareModel.getContentType()) {
            case ShareModel.USER_WORK:
                WorkBase workInfo = shareModel.getWorkInfo();
                if (ValidationUtils.isNull(workInfo)) {
                    CLog.d("SendChatDialog", "分享作品WorkInfo为空");
                    // This return exits bindContent itself, not just the switch. So a missing
                    // payload also skips the avatar and name binding below, leaving all three
                    // views unfilled.
                    return;
                }
                contentView.setText(ResourceUtils.getFormattedString(R.string.im_work_chat_title, workInfo.getSong().getName()));
                break;
            case ShareModel.PERSONAL_PAGE:
                UserBase userInfo = shareModel.getUserInfo();
                if (ValidationUtils.isNull(userInfo)) {
                    CLog.d("SendChatDialog", "分享个人主页UserInfo为空");
                    return;
                }
                contentView.setText(ResourceUtils.getFormattedString(R.string.im_user_chat_title, userInfo.getNickname()));
                break;
            case ShareModel.WEB_VIEW:
                ShareParams params = shareModel.getShareParams();
                if (ValidationUtils.isNull(params)) {
                    CLog.d("SendChatDialog", "分享WebView shareParams为空");
                    return;
                }
                contentView.setText(ResourceUtils.getFormattedString(R.string.im_h5_chat_title, params.getTitle(), params.getUrl()));
                break;
            case ShareModel.TOPIC:
                TopicBase topicInfo = shareModel.getTopicInfo();
                if (ValidationUtils.isNull(topicInfo)) {
                    CLog.d("SendChatDialog", "分享话题 topicInfo为空");
                    return;
                }
                String topicname = topicInfo.getTopic();
                contentView.setText("分享了话题“#" + topicname + "”，这里有很多精彩内容，快来看看吧>>");

                break;
            case ShareModel.DYNAMIC:

                WorkInfo workInfo2 = shareModel.getWorkInfo();
                if (ValidationUtils.isNull(workInfo2)) {
                    CLog.d("SendChatDialog", "分享动态WorkInfo为空");
                    return;
                }
                // Dynamic previews are capped at two lines; the other types keep the layout's line
                // setting.
                contentView.setMaxLines(2);
                contentView.setText(ResourceUtils.getFormattedString(R.string.im_dynamic_chat_title, workInfo2.getUser().getNickname()));
                break;
        }
        // The recipient's avatar loads as a small circular image, with the gray oval drawable as
        // its placeholder resource.
        ImageManager.loadCircleImage(getContext(), avatarView, chatModel.getUserInfo().getHeadphoto(), ImageManager.ImageType.TINY, R.drawable.public_oval_gray_eee);
        nameView.setText(chatModel.getUserInfo().getNickname());
    }
}
