/*
 * Renders the notice that replaces a recalled chat message. onBind parses the message content into
 * a recall record and works out who did the recall. It reads that person's nickname from
 * UserInfoCache straight away when cached, or from an async callback otherwise. updateContent then
 * picks the wording: self-recall, recalled by the current user, or recalled by a group leader or
 * manager. Content that parses to null falls back to wording based only on the message's sender.
 */
package com.obtara.module.im.message.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.res.emoji.EmojiUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.im.bean.GroupRole;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.im.R;
import com.obtara.module.im.message.activity.presenter.MessageActionPresenter;
import com.obtara.module.im.message.controller.UserInfoCache;
import com.obtara.module.im.message.models.MessageUndoModel;
import com.obtara.module.im.message.models.UserBaseInfo;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * @Description: 撤回的消息
 */
public class MessageWithdrawHolder extends MessageBaseHolder {
    /**
     * Robust redirect shared by all instances; when PatchProxy reports a call as supported, each
     * guarded method returns at once and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mTextUndo;
    /**
     * Resolved through ARouter when the holder is built; used only to test whether the recaller is
     * the logged-in user.
     */
    LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();

    public MessageWithdrawHolder(View view, MessageActionPresenter presenter) {
        super(view, presenter);
        mTextUndo = (TextView) view.findViewById(R.id.text_undo);
    }

    @Override
    public void onBind(TopicMessage msg, int pos) {
        if (PatchProxy.proxy(new Object[]{msg, pos}, this, changeQuickRedirect, false, 17218, new Class[]{TopicMessage.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The base holder binds the shared parts of the row before the recall text is set here.
        super.onBind(msg, pos);
        MessageUndoModel messageUndoModel;

        try {
            // A null result leads to the sender-only fallback below; any exception thrown here or
            // below is only printed, so the text keeps whatever it held before.
            messageUndoModel = MessageUndoModel.parseContentJson(msg.getContent());

            if (messageUndoModel != null) {
                final String strSourceId = messageUndoModel.getUndoSourceId();
                final int undoSourceRole = messageUndoModel.getUndoSourceRole();

                final UserInfoCache cache = UserInfoCache.getInstance();
                if (!cache.isCached(strSourceId)) {
                    // 撤回者信息未缓存时异步获取其昵称
                    cache.requestUserInfo(strSourceId, new UserInfoCache.Callback() {
                        @Override
                        public void onUserInfo(UserBase model) {
                            // Runs later on the cache's callback; it writes to whichever message
                            // this holder was given in this onBind.
                            if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 17222, new Class[]{UserBase.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // With no user record the text is left as it is.
                            if (model == null) return;
                            updateContent(msg, model.getNickname(), strSourceId, undoSourceRole);
                        }
                    });
                } else {
                    // Cached path: the nickname is read and applied synchronously during the bind.
                    UserBaseInfo userInfo = cache.findUserInfo(String.valueOf(strSourceId));
                    if (userInfo == null) return;
                    updateContent(msg, userInfo.getUserNickname(), strSourceId, undoSourceRole);
                }

            } else {
                // No recall record: only the sender is known, so an empty target name gives a
                // nameless notice.
                if (msg.isMeSend()) {
                    mTextUndo.setText(EmojiUtils.applySpans("你撤回了一条消息", (int) mTextUndo.getTextSize()));
                } else {
                    if (!TextUtils.isEmpty(msg.getTargetUserName())) {
                        mTextUndo.setText(EmojiUtils.applySpans(msg.getTargetUserName() + "撤回了一条消息", (int) mTextUndo.getTextSize()));
                    } else {
                        mTextUndo.setText(EmojiUtils.applySpans("撤回了一条消息", (int) mTextUndo.getTextSize()));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: message sent by "A" and recalled by "B"; if B is the current user the text reads
     * "you recalled A's message", else B's role picks the leader or manager wording.
     */
    private void updateContent(TopicMessage msg, String strNickname, String strSourceId, int undoSourceRole) {
        if (PatchProxy.proxy(new Object[]{msg, strNickname, strSourceId, undoSourceRole}, this, changeQuickRedirect, false, 17219, new Class[]{TopicMessage.class, String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mTextUndo == null) return;
        String targetName = msg.getTargetUserName();

        // The recaller is the sender, so this is a self-recall; the nickname argument goes unused
        // here.
        if (msg.getSourceid().equals(strSourceId)) {
            if (msg.isMeSend()) {
                mTextUndo.setText(EmojiUtils.applySpans("你撤回了一条消息", (int) mTextUndo.getTextSize()));
            } else {
                mTextUndo.setText(EmojiUtils.applySpans(targetName + "撤回了一条消息", (int) mTextUndo.getTextSize()));
            }
        } else {
            if (!TextUtils.isEmpty(targetName)) {
                // Checked before role, so a leader or manager who is the logged-in user still sees
                // the "you" wording.
                if (strSourceId.equals(loginService.getUserId())) {
                    mTextUndo.setText(EmojiUtils.applySpans("你撤回了 " + targetName + " 发送的一条消息", (int) mTextUndo.getTextSize()));
                } else if (undoSourceRole == GroupRole.leader.getValue()) {
                    mTextUndo.setText(EmojiUtils.applySpans(targetName + " 的消息被群主 " + strNickname + " 撤回", (int) mTextUndo.getTextSize()));
                } else if (undoSourceRole == GroupRole.manager.getValue()) {
                    mTextUndo.setText(EmojiUtils.applySpans(targetName + " 的消息被管理员 " + strNickname + " 撤回", (int) mTextUndo.getTextSize()));
                }
            } else {
                mTextUndo.setText(EmojiUtils.applySpans("撤回了一条消息", (int) mTextUndo.getTextSize()));
            }
        }
    }
}
