/*
 * Turns a KeyBoardMentionEditView into a comment input box with @-mentions, an emoji callback, a
 * 100-character cap and a send callback. initKeyBoard is the entry point. It sets the mention
 * tokenizer, max length, the @ query handler and the friend-search button, can toggle the
 * keyboard, and then calls setupEditView. setupEditView installs the send callback, hint, any
 * initial text, text styling and the length watcher. Mentions ask PlayService for a user and
 * insert that user at the cursor. Non-empty text is handed to sendCallback.
 */
package com.obtara.module.claw.audiofeed.dialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.module.claw.R;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.res.softinput.StatusBarUtils2;
import com.obtara.common.res.emoji.module.EmotionItem;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.widget.emotion.listener.EmotionCallback;
import com.obtara.common.res.widget.keyboard.KeyBoardMentionEditView;
import com.obtara.common.sdk.mention.ClawAtMentionBean;
import com.obtara.common.sdk.mention.MentionTokenizer;
import com.obtara.common.sdk.mention.MentionUtils;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.play.service.PlayService;
import com.obtara.module.claw.R;

import rx.functions.Action1;

import java.util.HashMap;

public class CommonKeyBoardHelper {


    private KeyBoardMentionEditView editView;
    private final Window window;
    private Activity activity;
    private String hintText;
    private String initialText;
    /**
     * Gets the text of each non-empty send from the edit view's message callback; while it is
     * null, sends are dropped.
     */
    private Action1<String> sendCallback;

    public CommonKeyBoardHelper(KeyBoardMentionEditView editView, Activity activity, Window window) {
        this.activity = activity;
        this.window = window;
        this.editView = editView;
    }

    /**
     * Runs at the end of initKeyBoard, after the mention setup, so the hint and any initial text
     * are applied after the keyboard toggle was requested.
     */
    private void setupEditView(){
        editView.hideLeftButtons();

        editView.addCallBack(new EmotionCallback() {
            @Override
            public void onEmotionCallBack(EmotionItem emotionItem) {
                CLog.d("CommonKeyBoardDialog", "-----onEmotionCallBack-----" + emotionItem.toString());
            }

            @Override
            public boolean onMessageCallBack(Editable editable) {
                CLog.d("CommonKeyBoardDialog", "-----onMessageCallBack-----" + editable.toString());
                // Empty text is never forwarded, and the method returns true whether or not
                // anything was sent.
                if (sendCallback != null && !TextUtils.isEmpty(editable.toString())) {
                    sendCallback.call(editable.toString());
                }
                return true;
            }
        });
        updateHint();
        // The box is cleared first and the initial text is written through
        // MentionUtils.setContent, with the cursor moved to the end.
        if (!TextUtils.isEmpty(initialText)) {
            editView.setEditText("");
            MentionUtils.setContent(editView.getEditText(), initialText);
            editView.getEditText().setSelection(editView.getEditText().length());
        }
        editView.getEditText().setHintTextColor(ResourceUtils.getColor3(R.color.public_base_color_4_dark));
        editView.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editView.getEditText().addTextChangedListener(new TextWatcher() {
            // These hold the range of the latest edit from onTextChanged so that afterTextChanged
            // can remove exactly the inserted characters.
            int start;
            int count;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.start = start;
                this.count = count;

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 超过100字时删掉本次新输入的内容
                if (s != null && s.length() > 100) {
                    s = editView.getEditText().getEditableText();
                    s.delete(start, start + count);
                    SnackbarUtils.showMessage(ArmsUtils.getContext(), "最多支持100个汉字的输入");
                }
            }
        });
    }


    private void showKeyBoard(){
        editView.showSoftInput();
    }

    /**
     * Null-safe cleanup: restores the edit view's text state and hides its keyboard.
     */
    public void release(){
        if(editView != null){
            editView.restoreText();
            editView.dismissKeyboard();
        }
    }

    /**
     * Falls back to the claw_reply_des string when hintText is null or empty.
     */
    public void updateHint() {
        if (!TextUtils.isEmpty(hintText)) {
            editView.setEditHintText(hintText);
        } else {
            editView.setEditHintText(activity.getString(R.string.claw_reply_des));
        }
    }

    /**
     * Closes when the soft input or the keyboard layout is showing, and opens otherwise.
     */
    public void toggleKeyBoard() {
        if (editView.getIsSoftInputShowing() || editView.getKeyBoardLayout().getVisibility() == View.VISIBLE) {
            if(editView!=null && editView.getContext()!=null) {
                // Resets the hint on whichever helper CommonKeyBoardHelperHolder holds, and then
                // updateHint applies this instance's hintText.
                CommonKeyBoardHelperHolder.getHelper().setHintText(editView.getContext().getString(R.string.claw_reply_des));
            }
            closeKeyBoard();
            updateHint();
        } else {
            // Soft-input adjustment is set before the keyboard is shown, and the show is posted
            // 300 ms later instead of running at once.
            StatusBarUtils2.setSoftInputAdjust(true, activity, window, false);
            CommonUtils.postToMainThreadDelayed(() -> {
                showKeyBoard();
            }, 300);
            if (editView.getKeyBoardLayout() != null && editView.getKeyBoardLayout().getVisibility() == View.VISIBLE) {
                editView.showLeftGuardLayout();
            }
        }
    }

    public void setSendCallback(Action1<String> callback) {
        this.sendCallback = callback;
    }

    public void setEditText(String text) {
        if (editView == null) return;
        editView.setEditText(text);
    }

    public void setHintText(String text) {
        this.hintText = text;
    }

    public void setMessageCallback(Action1<String> callBack) {
    }

    /**
     * Fetches a user through PlayService and inserts that user as a mention. When load is true
     * (the @ query path), insertMention is used; when it is false (the friend button),
     * insertMentionWithoutToken is used.
     */
    private void insertMention(boolean load) {
        PlayService playService = (PlayService) ARouter.getInstance()
                .build("/play/service/PlayService")
                .navigation();

        playService.fetchUserInfo(userInfo -> {
            int count = editView.getEditText().length();
            // The nickname plus one extra character must fit in 100. For example, 90 existing
            // characters and a 10-character nickname give 101, so nothing is inserted and a
            // message is shown.
            if (count + userInfo.getNickname().length() + 1 > 100) {
                SnackbarUtils.showMessage(activity, "最多输入100个字");
            } else {
                if (load) {
                    editView.getEditText().insertMention(new ClawAtMentionBean(userInfo.getUserid(), userInfo.getNickname()));
                } else {
                    editView.getEditText().insertMentionWithoutToken(new ClawAtMentionBean(userInfo.getUserid(), userInfo.getNickname()));
                }
            }
            // Runs on both branches, cutting the content back to 100 characters after any insert.
            MentionUtils.limitLength(editView.getEditText(), 100);
            // The keyboard is reopened 300 ms later whether or not the insert happened.
            CommonUtils.postToMainThreadDelayed(() -> {
                editView.showSoftInput();
            }, 300);
        }, () -> {
            CommonUtils.postToMainThreadDelayed(() -> {
                editView.showSoftInput();
            }, 300);
        }, (FragmentActivity) activity, "");
    }

    /**
     * 初始化键盘
     */
    protected void initKeyBoard(boolean showKeyboard) {

        // Without both the edit view and the activity, nothing is set up, including setupEditView.
        if (editView == null || activity == null) return;
        editView.getSearchFriendsIv().setVisibility(View.VISIBLE);
        editView.getEditText().setTokenizer(new MentionTokenizer());
        editView.getEditText().setMaxLength(100);
        // Typing @ immediately starts the mention flow; the returned null supplies nothing for the
        // query.
        editView.getEditText().setQueryTokenReceiver(queryToken -> {
            // 输入@时选择要提及的用户
            insertMention(true);
            return null;
        });


        editView.getSearchFriendsIv().setOnClickListener(v -> {
            // The keyboard is hidden before the user fetch, and insertMention shows it again 300
            // ms after its callback runs.
            editView.dismissKeyboard();
            insertMention(false);
            ActionNodeReport.reportClick("评论列表", "at按钮", new HashMap<String, String>() {{
                put("clksrc", "排行榜");
            }});
        });

        // toggleKeyBoard comes before setupEditView, but the show is delayed 300 ms, so setup
        // finishes before the keyboard appears.
        if (showKeyboard) {
            toggleKeyBoard();
        }
        setupEditView();
    }

    public void closeKeyBoard() {
        editView.dismissKeyboard();
    }

}
