/*
 * Hosts a chat input bar that switches between the soft keyboard, an emoji panel, an action grid
 * and a guard panel, and passes finished text to registered EmotionCallback listeners.
 * onFinishInflate inflates the layout and wires the children in initViews. The show methods then
 * toggle the same buttons and panels, and softInputShowing plus the three panel visibilities form
 * the state that isKeyboardShowing reads for back-key and outside-touch dismissal. A TextWatcher
 * added on attach and removed on detach keeps the send and more buttons in step with the text and
 * reports '@' mentions. sendMessage checks login, length and sensitive words before offering the
 * text to each callback.
 */
package com.obtara.common.res.widget.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.obtara.common.res.R;
import com.obtara.common.res.emoji.EmojiMentionsEditText;
import com.obtara.common.res.emoji.module.EmotionItem;
import com.obtara.common.res.emoji.util.EmotionHistory;
import com.obtara.common.res.emoji.util.SensitiveWordFilter;
import com.obtara.common.res.message.module.TopicMessage;
import com.obtara.common.res.message.view.ActionInputView;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.textview.DrawableLeftCenterHorizontalTextView;
import com.obtara.common.res.utils.AtomicFloat;
import com.obtara.common.res.widget.emotion.TortavioKeyBoardLayout;
import com.obtara.common.res.widget.emotion.adapter.EmotionPagerAdapter;
import com.obtara.common.res.widget.emotion.listener.EmotionCallback;
import com.obtara.common.sdk.mention.MentionUtils;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.service.login.service.LoginService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener for the toolbar buttons and the edit field. Its onTouch can be
 * set on another view so that a press there closes whatever input surface is open.
 */
public class KeyBoardMentionEditView extends FrameLayout implements View.OnClickListener, View.OnTouchListener {

    private EmojiMentionsEditText editText;

    private ViewGroup rightFl;

    private OnPreImeBackListener preImeBackListener;

    private RelativeLayout commentLayout;

    private ImageView emojiBadgeView;

    private View baseLayout;

    private FrameLayout emojiFl;

    public ImageView rightMoreBtn;

    private ImageView rightSendBtn, emojiBtn, leftKeyboardBtn, leftBarrageBtn,
            leftAudioBtn;

    private View leftLiveRoomGuardBtn;

    /**
     * Set only by hideLeftButtons and never cleared in this class. While true, the layout methods
     * leave the left keyboard and audio buttons as they are instead of forcing them gone, and
     * showKeyboardLayout makes the left keyboard button visible.
     */
    private boolean leftButtonsHidden = false;

    private TextView leftLiveRoomGuardText;

    /**
     * When true, the layout methods force the left audio button gone, and showLeftGuardLayout uses
     * it to decide whether the left guard button is shown.
     */
    protected boolean audioHidden = false;

    private DrawableLeftCenterHorizontalTextView audioBtn;
    /**
     * Injected by ARouter's Autowired mechanism; when it stays null, sendMessage skips the login
     * check entirely.
     */
    @Autowired(name = "/login/service/LoginService")
    LoginService loginService;
    private TortavioKeyBoardLayout keyBoardLayout;
    private ActionInputView actionInputView;
    private FrameLayout liveRoomGuardViewContainer;
    /**
     * Gates the send/more swap. Only when true do the text watcher and the show methods hide the
     * send button for blank text and show it otherwise. With false, the send button keeps the
     * visibility it already had, which showDefaultLayout sets to visible.
     */
    private boolean showRightSendBtn = false;

    /**
     * Reset to zero on each press of the hold-to-talk button.
     */
    private AtomicFloat pressValue = new AtomicFloat(0f);

    /**
     * Stops the text watcher from showing rightGuardIcon again when the text turns blank.
     */
    private boolean guardIconHidden;
    private OnGuardBtnClickListener guardBtnListener;
    private ActionCallBack actionCallBack;
    public View searchFriendsIv;

    private ImageView rightGuardIcon;
    @DrawableRes
    private int barrageIcon = R.drawable.public_icon_barrage_off;
    private boolean groupChat;
    private OnKeyboardShowListener keyboardShowCallBack;

    /**
     * Null is ignored. showEditMode runs first, so the field is visible and focused and the soft
     * keyboard is requested. The cursor is then moved to the end of the new text; for example,
     * setting "hello" leaves the selection at 5.
     */
    public void setEditText(String text) {
        if (text != null) {
            showEditMode();
            this.editText.setText(text);
            this.editText.setSelection(this.editText.getEditableText().length());
            this.editText.requestFocus();
        }
    }
    /**
     * The field's Editable from the last message a callback accepted in sendMessage; restoreText
     * puts it back and onDetachedFromWindow drops it.
     */
    private Editable savedText;
    /**
     * Set by showSoftInput and showEmojiEditor and cleared by hideSoftInput, so it reflects only
     * the requests made through this class rather than a query of the IME.
     */
    private boolean softInputShowing;

    /**
     * Zero or less disables the length checks in sendMessage and in the emoji insert path; it is
     * set only by setTextMaxLength.
     */
    private int textMaxLength;
    private KeyBoardDismissListener keyBoardDismissListener;
    private boolean easyliveChatFlag;
    private String familyId;

    private OnAtSomeoneCallBack atSomeoneCallBack;

    /**
     * Overload used by restoreText, with the same steps as the String version; null means nothing
     * was saved.
     */
    private void setEditText(Editable savedText) {
        if (savedText != null) {
            showEditMode();
            this.editText.setText(savedText);
            this.editText.setSelection(this.editText.getEditableText().length());
            this.editText.requestFocus();
        }
    }

    /**
     * A back key release closes the soft keyboard or any open panel and is consumed. When nothing
     * is showing, the key goes on to normal dispatch so the host can handle back.
     * dispatchKeyEventPreIme may already have consumed the matching press.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                //拦截返回按钮
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (isKeyboardShowing()) {
                        dismissKeyboard();
                        return true;
                    }
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    //常量定义
    private static final int IDC_BTN_LEFT_LIVE_ROOM_GUARD = R.id.left_live_room_guard_btn;

    public KeyBoardMentionEditView(Context context) {
        super(context);
        new WeakViewHandler(this);
    }

    public KeyBoardMentionEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new WeakViewHandler(this);
        // Clears the will-not-draw flag so onDraw is called; the other two constructors leave the
        // FrameLayout default.
        this.setWillNotDraw(false);
    }

    public KeyBoardMentionEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new WeakViewHandler(this);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // On a back press, a registered listener gets the event before the IME does, and the event
        // is consumed so it is not handed on. Without a listener, normal pre-IME dispatch runs.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (preImeBackListener != null) {
                preImeBackListener.onPreImeBack();
                return true;
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public EmojiMentionsEditText getEditText() {
        return editText;
    }

    public boolean getIsSoftInputShowing() {
        return softInputShowing;
    }

    public TortavioKeyBoardLayout getKeyBoardLayout() {
        return keyBoardLayout;
    }

    public ViewGroup getLiveRoomGuardViewContainer() {
        return liveRoomGuardViewContainer;
    }

    public View getSearchFriendsIv() {
        return searchFriendsIv;
    }

    TopicMessage tipTextMessage;

    public TopicMessage getTipTextMessage() {
        return tipTextMessage;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with the removal in onDetachedFromWindow, so a view that is detached and
        // reattached carries one watcher. editText is still null when initViews was skipped in
        // edit mode.
        if(editText != null) {
            editText.addTextChangedListener(textWatcher);
        }
    }

    public void setShowRightEmojiBadgeView(boolean show) {
    }

    public interface OnMultiButtonCallBack {
    }

    public interface OnMoreBtnClickListener {
    }

    public void setShowRightMultiBadgeView(boolean show) {
    }

    public void setOnMoreBtnClickListener(OnMoreBtnClickListener moreBtnClickListener) {
    }

    public interface OnGuardBtnClickListener {
        void onGuardClick();
    }

    public void setActionCallBack(ActionCallBack callBack) {
        actionCallBack = callBack;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Views without an id report View.NO_ID, which is negative, so they fall through. Other
        // ids are matched against the buttons registered in initViews, and a tap on the edit field
        // itself goes to showEmojiEditor.
        if (id > 0) {
            if (id == R.id.emojibtn) {
                showEmojiKeyboard();
                if (this.emojiBadgeView != null) {
                    this.emojiBadgeView.setVisibility(GONE);
                }
            } else if (id == R.id.right_more_btn) {
                // 更多按钮不做处理
            } else if (id == R.id.left_keyboard_btn) {
                showKeyboardLayout();
            } else if (id == R.id.emoji_edit) {
                showEmojiEditor();
            } else if (id == R.id.right_send_btn) {
                sendMessage();
            } else if (id == IDC_BTN_LEFT_LIVE_ROOM_GUARD) {
                //直播间守护
                if(guardBtnListener != null) {
                    guardBtnListener.onGuardClick();
                }
            }
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Iterates over a copy because removeCallBack changes callbacks, and changing an ArrayList
        // while looping over it would throw ConcurrentModificationException. The net effect is
        // that every listener is dropped on detach, so a host must add them again after
        // reattaching.
        for (EmotionCallback callback : new ArrayList<>(callbacks)) {
            if (callback != null) {
                removeCallBack(callback);
            }
        }
        if(savedText != null) {
            savedText = null;
        }
        if(editText != null) {
            editText.removeTextChangedListener(textWatcher);
        }
        hintText = "";

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Holds the view only through a WeakReference, so queued messages cannot keep a detached view
     * in memory. handleMessage first returns once the view has been collected.
     */
    static class WeakViewHandler extends Handler {

        WeakReference<KeyBoardMentionEditView> viewRef = null;

        WeakViewHandler(KeyBoardMentionEditView view) {
            viewRef = new WeakReference<>(view);
        }

        boolean isViewReleased() {
            return viewRef == null || viewRef.get() == null;
        }

        @Override
        public void handleMessage(Message msg) {
            KeyBoardMentionEditView view = viewRef.get();
            if (isViewReleased()) {
                return;
            }
            switch (msg.what) {
                default:
                    break;
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflates the input bar layout as children of this view. In the layout editor it stops
        // right after inflating, so initViews and the InputMethodManager lookup never run there.
        // The show, hide, dismiss and setter methods that touch child views or inputMethodManager
        // depend on this having completed.
        baseLayout = LayoutInflater.from(getContext()).inflate(R.layout.public_base_keyboard_mention_layout, this, true);
        if (isInEditMode()) {
            return;
        }
        initViews(baseLayout);
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    //监听点击软键盘外区域事件，隐藏键盘
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Reacts only to the initial press, and returns false so the touched view still receives
        // and handles the whole gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isKeyboardShowing()) {
                dismissKeyboard();
            }
        }
        return false;
    }

    private boolean isGroupChat() {
        return groupChat;
    }

    public void setGroupChat(boolean groupChat) {
        this.groupChat = groupChat;
    }

    /**
     * Listeners for sent messages and custom emotions. addCallBack keeps duplicates out, and the
     * list is iterated through copies so a listener may add or remove itself while being called.
     */
    private List<EmotionCallback> callbacks = new ArrayList<>();
    private String hintText;

    /**
     * Duplicates are rejected by equals through contains, so adding the same listener twice
     * registers it once. A null entry can be added once and is skipped by the loops that check for
     * null.
     */
    public void addCallBack(EmotionCallback cb) {
        if (!callbacks.contains(cb)) {
            callbacks.add(cb);
        }
    }

    public void removeCallBack(EmotionCallback cb) {
        if (callbacks.contains(cb)) {
            callbacks.remove(cb);
        }
    }

    public interface OnAtSomeoneCallBack {
        void onMentionTriggered();

        void onMentionQuery(String query, String inputStr);
    }

    /**
     * Snapshot of the text, its length and the change start, taken in beforeTextChanged;
     * onTextChanged compares against it to see what was inserted or deleted.
     */
    String lastText = "";
    int lastLength, lastCursor;

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    private void notifyKeyboardShow() {
        if (this.keyboardShowCallBack != null) {
            this.keyboardShowCallBack.onKeyboardShow();
        }
    }

    /**
     * Initial state applied at the end of initViews: the edit field and the send and emoji buttons
     * are visible, while every panel and the left, audio and more buttons are gone.
     */
    private void showDefaultLayout() {
        emojiBtn.setVisibility(VISIBLE);
        leftKeyboardBtn.setVisibility(GONE);
        leftAudioBtn.setVisibility(GONE);
        rightMoreBtn.setVisibility(GONE);
        rightSendBtn.setVisibility(VISIBLE);
        editText.setVisibility(VISIBLE);
        audioBtn.setVisibility(GONE);
        keyBoardLayout.setVisibility(GONE);
        actionInputView.setVisibility(GONE);
        liveRoomGuardViewContainer.setVisibility(GONE);
    }

    private void sendMessage() {
        Editable editable = editText.getText();
        // A non-null LoginService that reports a logged-out user opens the login page and closes
        // the input instead of sending.
        if (loginService != null && !loginService.isLoggedIn()) {
            loginService.openLoginPage(getContext());
            dismissKeyboard();
            return;
        }
        // Text with non-whitespace content is validated first. Text over textMaxLength shows the
        // limit message and a sensitive word shows the filter tip; in both cases the text stays in
        // the field.
        if (editable != null && editable.toString().trim().length() > 0) {
            if (textMaxLength > 0 && editable.length() > textMaxLength) {
                SnackbarUtils.showMessage(getContext().getString(R.string.public_live_input_max, textMaxLength));
            } else if (SensitiveWordFilter.getInstance().containsSensitiveWord(editable.toString())) {
                SnackbarUtils.showFailure(getContext(), SensitiveWordFilter.SENSITIVE_WORD_TIP);
            } else {
                // Each callback gets a fresh Editable built from MentionUtils.getContent rather
                // than the field's own Editable. A callback that returns true marks the message as
                // sent, so the field's Editable is saved for restoreText and the field is reset.
                // With no callbacks, a generic send-failure message is shown.
                if (callbacks != null && callbacks.size() > 0) {
                    for (EmotionCallback callback : new ArrayList<>(callbacks)) {
                        if (callback != null && callback.onMessageCallBack(
                                Editable.Factory.getInstance().newEditable(MentionUtils.getContent(editText)))) {
                            savedText = editable;
                            editText.reset();
                        }
                    }
                } else {
                    SnackbarUtils.showMessage("消息发送异常，请稍后重试", -1);
                }
            }
        } else {
            // Blank or whitespace-only text is offered as the raw Editable, with no validation and
            // no failure message, so each callback decides what an empty send means.
            if (callbacks != null && callbacks.size() > 0) {
                for (EmotionCallback callback : new ArrayList<>(callbacks)) {
                    if (callback != null && callback.onMessageCallBack(editable)) {
                        savedText = editable;
                        editText.reset();
                    }
                }
            }
        }
    }

    /**
     * Runs when the edit field is tapped. It closes the three panels and marks the soft input as
     * showing without calling showSoftInput, then notifies the keyboard-show listener.
     */
    private void showEmojiEditor() {
        emojiBtn.setVisibility(VISIBLE);

        if (!leftButtonsHidden) {
            leftKeyboardBtn.setVisibility(GONE);
            leftAudioBtn.setVisibility(GONE);
        }

        if (this.audioHidden) {
            leftAudioBtn.setVisibility(GONE);
        }

        keyBoardLayout.setVisibility(GONE);
        actionInputView.setVisibility(GONE);
        liveRoomGuardViewContainer.setVisibility(GONE);
        softInputShowing = true;
        notifyKeyboardShow();
    }

    /**
     * Switches from a panel back to typing: it closes all panels, focuses the field and asks for
     * the soft keyboard. The send/more swap matches the text watcher; for example, blank text with
     * easyliveChatFlag false shows the more button and hides send.
     */
    private void showKeyboardLayout() {
        emojiBtn.setVisibility(VISIBLE);
        editText.setVisibility(VISIBLE);
        audioBtn.setVisibility(GONE);
        if (this.leftButtonsHidden) {
            leftBarrageBtn.setVisibility(GONE);
            leftAudioBtn.setVisibility(GONE);
            leftKeyboardBtn.setVisibility(VISIBLE);
        } else {
            leftBarrageBtn.setVisibility(GONE);
            leftKeyboardBtn.setVisibility(GONE);
            leftAudioBtn.setVisibility(GONE);
        }

        if (this.audioHidden) {
            leftAudioBtn.setVisibility(GONE);
        }

        if (showRightSendBtn) {
            if (StringUtils.isBlank(editText.getText().toString())) {
                rightSendBtn.setVisibility(GONE);
                if(easyliveChatFlag){
                    rightMoreBtn.setVisibility(GONE);
                }else {
                    rightMoreBtn.setVisibility(VISIBLE);
                }
            } else {
                rightSendBtn.setVisibility(VISIBLE);
                rightMoreBtn.setVisibility(GONE);
            }
        }
        keyBoardLayout.setVisibility(GONE);
        liveRoomGuardViewContainer.setVisibility(GONE);
        actionInputView.setVisibility(GONE);
        editText.requestFocus();
        showSoftInput();
        notifyKeyboardShow();
    }

    /**
     * Hides the soft keyboard at once but shows the emoji panel through a main-thread runnable 100
     * ms later, so during that interval isKeyboardShowing can return false and a back release is
     * not consumed. The runnable also sets the guard and action panels gone at the time it runs.
     */
    private void showEmojiKeyboard() {
        audioBtn.setVisibility(GONE);
        editText.setVisibility(VISIBLE);
        if (!leftButtonsHidden) {
            leftKeyboardBtn.setVisibility(GONE);
            leftAudioBtn.setVisibility(GONE);
        }
        if (this.audioHidden) {
            leftAudioBtn.setVisibility(GONE);
        }

        if (showRightSendBtn) {
            if (StringUtils.isBlank(this.editText.getText().toString())) {
                rightSendBtn.setVisibility(GONE);
                if(easyliveChatFlag){
                    rightMoreBtn.setVisibility(GONE);
                }else {
                    rightMoreBtn.setVisibility(VISIBLE);
                }
            } else {
                rightSendBtn.setVisibility(VISIBLE);
                rightMoreBtn.setVisibility(GONE);
            }
        }
        CommonUtils.postToMainThreadDelayed(new Runnable() {

            @Override
            public void run() {
                keyBoardLayout.setVisibility(VISIBLE);
                liveRoomGuardViewContainer.setVisibility(GONE);
                actionInputView.setVisibility(View.GONE);
            }
        }, 100L);
        editText.requestFocus();
        hideSoftInput();
        notifyKeyboardShow();
    }

    /**
     * Used by both setEditText overloads. Unlike showKeyboardLayout, it makes the left keyboard
     * button visible when the left buttons are not hidden, and it leaves the barrage button
     * untouched.
     */
    private void showEditMode() {
        emojiBtn.setVisibility(VISIBLE);
        editText.setVisibility(VISIBLE);
        audioBtn.setVisibility(GONE);

        if (!this.leftButtonsHidden) {
            leftAudioBtn.setVisibility(GONE);
            leftKeyboardBtn.setVisibility(VISIBLE);
        }

        if (this.audioHidden) {
            leftAudioBtn.setVisibility(GONE);
        }

        if (showRightSendBtn) {
            if (StringUtils.isBlank(this.editText.getText().toString())) {
                rightSendBtn.setVisibility(GONE);
                if(easyliveChatFlag){
                    rightMoreBtn.setVisibility(GONE);
                }else {
                    rightMoreBtn.setVisibility(VISIBLE);
                }
            } else {
                rightSendBtn.setVisibility(VISIBLE);
                rightMoreBtn.setVisibility(GONE);
            }
        }
        keyBoardLayout.setVisibility(GONE);
        liveRoomGuardViewContainer.setVisibility(GONE);
        actionInputView.setVisibility(GONE);
        editText.requestFocus();
        showSoftInput();
        notifyKeyboardShow();
    }

    public void hideSoftInput() {
        // Uses this view's window token, so it closes the IME for the whole window, and clears the
        // flag whatever hideSoftInputFromWindow returns.
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        softInputShowing = false;
    }

    public boolean isKeyboardShowing() {
        // True when the soft keyboard was requested here or any of the emoji, action or guard
        // panels is visible. The back-key handler and onTouch use it to decide whether there is
        // anything to dismiss.
        return softInputShowing || keyBoardLayout.getVisibility() == VISIBLE
                || actionInputView.getVisibility() == VISIBLE || liveRoomGuardViewContainer.getVisibility() == VISIBLE;
    }

    /**
     * 展示守护操作
     */
    public void showLeftGuardLayout() {
        // Closes the emoji and guard panels but leaves the action panel and the soft input flag as
        // they are. The left guard button appears only when audio is hidden and is hidden
        // otherwise.
        emojiBtn.setVisibility(VISIBLE);
        if (!leftButtonsHidden) {
            leftKeyboardBtn.setVisibility(GONE);
            leftAudioBtn.setVisibility(GONE);
        }
        keyBoardLayout.setVisibility(GONE);
        liveRoomGuardViewContainer.setVisibility(GONE);
        if (audioHidden) {
            leftAudioBtn.setVisibility(GONE);
            leftLiveRoomGuardBtn.setVisibility(VISIBLE);
        } else {
            leftLiveRoomGuardBtn.setVisibility(GONE);
        }
    }

    public void setKeyBoardDismissListener(KeyBoardDismissListener keyBoardDismissListener) {
        this.keyBoardDismissListener = keyBoardDismissListener;
    }

    public void setMaxLength(int maxLength) {
        // Changes only the field's own limit. textMaxLength, and with it the checks in sendMessage
        // and the emoji insert path, stay as they were, unlike with setTextMaxLength.
        if (editText != null) {
            editText.setMaxLength(maxLength);
        }
    }

    public void setOnAtSomeoneCallBack(OnAtSomeoneCallBack atSomeoneCallBack) {
        // Null is ignored, so a listener once set cannot be cleared through this method.
        if (atSomeoneCallBack != null) {
            this.atSomeoneCallBack = atSomeoneCallBack;
        }
    }

    public void setOnGuardBtnClickListener(OnGuardBtnClickListener guardBtnListener) {
        this.guardBtnListener = guardBtnListener;
    }

    public void setOnKeyboardShowCallBack(OnKeyboardShowListener l) {
        keyboardShowCallBack = l;
    }


    public void setOnMultiButtonCallBack(OnMultiButtonCallBack multiButtonCallBack) {
    }

    public void setOnPreImeBackKeyDownListener(OnPreImeBackListener l) {
        preImeBackListener = l;
    }

    /**
     * 设置输入框的提示文字
     *
     * @param hint
     */
    public void setEditHintText(CharSequence hint) {
        this.editText.setHint(hint);
    }

    /**
     * 设置简单模式，隐藏GIF表情
     */
    public void setSimpleMode(boolean simpleMode) {
        keyBoardLayout.setHideGifEmotion(simpleMode);
    }

    /**
     * 设置表情是否显示气泡
     *
     * @param show
     */
    public void setShowBubble(boolean show) {
        keyBoardLayout.setShowBubble(show);
    }

    public void setTextMaxLength(int textMaxLength) {
        // Sets both the value checked at send and emoji-insert time and the field's limit. It
        // needs initViews to have run, because editText is dereferenced.
        this.textMaxLength = textMaxLength;
        this.editText.setMaxLength(textMaxLength);
    }

    public void setmEasyliveChatFlag(boolean mEasyliveChatFlag) {
        easyliveChatFlag = mEasyliveChatFlag;
    }

    public void setmFamilyId(String mFamilyId) {
        this.familyId = mFamilyId;
    }

    public void hideLeftButtons() {
        // Hides the left buttons now and sets the flag that the later layout methods read; nothing
        // in this class turns it back off.
        leftButtonsHidden = true;
        leftAudioBtn.setVisibility(GONE);
        leftKeyboardBtn.setVisibility(GONE);
    }

    private void initViews(View view) {

        // Looks up each child and registers this view as the click listener for the toolbar
        // buttons and the edit field. The edit field gets a 2000-character limit until
        // setTextMaxLength or setMaxLength replaces it.
        commentLayout = (RelativeLayout) findViewById(R.id.comment_layout);
        rightFl = view.findViewById(R.id.right_fl);
        emojiFl = view.findViewById(R.id.emoji_fl);
        rightMoreBtn = view.findViewById(R.id.right_more_btn);
        emojiBtn = view.findViewById(R.id.emojibtn);
        leftKeyboardBtn = view.findViewById(R.id.left_keyboard_btn);
        // Some lookups go through this view rather than through the inflated root. Both search the
        // same subtree, because inflating with attachToRoot true returns this view as the root.
        leftBarrageBtn = findViewById(R.id.left_barrage_btn);
        leftBarrageBtn.setTag(barrageIcon);

        leftLiveRoomGuardBtn = findViewById(R.id.left_live_room_guard_btn);
        leftLiveRoomGuardText = (TextView) findViewById(R.id.left_live_room_guard_text);

        editText = view.findViewById(R.id.emoji_edit);
        editText.requestFocus();

        editText.setMaxLength(2000);

        audioBtn = (DrawableLeftCenterHorizontalTextView) view.findViewById(R.id.audioBtn);
        leftAudioBtn = view.findViewById(R.id.left_audio_btn);
        rightSendBtn = view.findViewById(R.id.right_send_btn);
        keyBoardLayout = (TortavioKeyBoardLayout) view.findViewById(R.id.keyboardlayout);
        actionInputView = (ActionInputView) view.findViewById(R.id.action_inputView);
        liveRoomGuardViewContainer = (FrameLayout) view.findViewById(R.id.live_room_guard_view);

        searchFriendsIv = view.findViewById(R.id.searchFriendsIv);

        rightMoreBtn.setOnClickListener(this);
        emojiBtn.setOnClickListener(this);
        leftKeyboardBtn.setOnClickListener(this);
        leftBarrageBtn.setOnClickListener(this);
        leftLiveRoomGuardBtn.setOnClickListener(this);
        editText.setOnClickListener(this);

        // The audio button uses a touch listener rather than a click listener, so it reacts to
        // press and release separately.
        audioBtn.setOnTouchListener(speakTouchListener);

        actionInputView.getDisplayGv().setOnItemClickListener(actionItemClickListener);
        leftAudioBtn.setOnClickListener(this);

        rightSendBtn.setOnClickListener(this);

        // The emotion edit listener is installed only when the keyboard layout already has an
        // adapter at this point.
        if (keyBoardLayout != null && keyBoardLayout.getAdapter() != null) {
            keyBoardLayout.getAdapter().setOnItemEditClickListener(new EmotionPagerAdapter.OnItemEditClickListener() {

                @Override
                public void onItemEditClick(View itemView) {
                    EmotionItem item = (EmotionItem) itemView.getTag();

                    if (item != null) {
                        // Custom emotions are not inserted into the text. They are handed to every
                        // callback as an item and recorded in the emotion history, which is saved
                        // to file, and the send/more buttons are then refreshed from the current
                        // text.
                        if (item.getType() == EmotionItem.EmotionType.TYPE_CUSTOM) {
                            for (EmotionCallback callback : new ArrayList<>(callbacks)) {
                                if (callback != null) {
                                    callback.onEmotionCallBack(item);
                                }
                            }

                            EmotionHistory.getInstance().add(item);
                            EmotionHistory.getInstance().saveToFile();
                            Editable editable = editText.getText();

                            if (!leftButtonsHidden) {
                                leftAudioBtn.setVisibility(GONE);
                                leftKeyboardBtn.setVisibility(GONE);
                            }

                            if (showRightSendBtn) {
                                if (StringUtils.isBlank(editable.toString())) {
                                    rightSendBtn.setVisibility(GONE);
                                    if(easyliveChatFlag){
                                        rightMoreBtn.setVisibility(GONE);
                                    }else {
                                        rightMoreBtn.setVisibility(VISIBLE);
                                    }
                                } else {
                                    rightSendBtn.setVisibility(VISIBLE);
                                    rightMoreBtn.setVisibility(GONE);
                                }
                            }

                        } else {
                            // Other emotions are inserted through editText.setText(item). With a
                            // positive textMaxLength, current text longer than it blocks the
                            // insert: with a limit of 50, a 51-character text shows the limit
                            // message and returns, while exactly 50 still allows it.
                            if (textMaxLength > 0) {
                                String s = editText.getText().toString();
                                if (!TextUtils.isEmpty(s) && s.length() > textMaxLength) {
                                    SnackbarUtils.showMessage(getContext().getString(R.string.public_live_input_max, textMaxLength));
                                    return;
                                }
                            }
                            editText.setText(item);
                        }

                    }
                }
            });
        }
        showDefaultLayout();
    }

    public InputMethodManager inputMethodManager;

    public void dismissKeyboard() {
        // Closes the soft keyboard and every panel and tells the dismiss listener before the
        // buttons are reset. Any exception, such as one from views that were never initialised, is
        // caught and printed, and the remaining steps are skipped.
        try {
            hideSoftInput();
            if (keyBoardDismissListener != null) {
                keyBoardDismissListener.onKeyboardDismiss();
            }
            emojiBtn.setVisibility(VISIBLE);

            if (!leftButtonsHidden) {
                leftKeyboardBtn.setVisibility(GONE);
                leftAudioBtn.setVisibility(GONE);
            }
            if (this.audioHidden) {
                leftAudioBtn.setVisibility(GONE);
            }
            actionInputView.setVisibility(GONE);
            keyBoardLayout.setVisibility(GONE);
            liveRoomGuardViewContainer.setVisibility(GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 恢复上次发送的文本
     */
    public void restoreText() {
        // Does nothing until sendMessage has had a message accepted, and nothing after detach,
        // because savedText is cleared there.
        setEditText(this.savedText);
    }

    public void showSoftInput() {
        // Requests the IME for the edit field; the flag is set even if the request is not granted.
        inputMethodManager.showSoftInput(editText, 0);
        softInputShowing = true;
    }

    public interface OnPreImeBackListener {
        void onPreImeBack();
    }

    /**
     * 软键盘隐藏的监听器
     */
    public interface KeyBoardDismissListener {
        void onKeyboardDismiss();
    }


    /**
     * 输入框有动作触发的监听器
     */
    public interface ActionCallBack {
        /**
         * Each method matches one action-grid item order, 0 to 7 in declaration order, and is
         * dispatched by actionItemClickListener.
         */
        void onPhoto();

        void onTakePhoto();

        void onLocalRecord();

        void onMyWorks();

        void onTruthDare();

        void onMyRoom();

        void onGuardAction();

        void onMoreAction();
    }

    // 输入@时触发提及回调；删除文字时识别被删除的@提及
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Runs before every edit, so lastCursor is the start of the change and lastText the
            // full text before it.
            lastLength = s.length();
            lastText = s.toString();
            lastCursor = start;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Blank text, including whitespace-only text, swaps send for more and may restore the
            // guard icon. Any other text shows send and hides more and the guard icon. Both cases
            // apply only when showRightSendBtn is set.
            if (StringUtils.isBlank(s.toString())) {
                if (!leftButtonsHidden) {
                    leftAudioBtn.setVisibility(GONE);
                    leftKeyboardBtn.setVisibility(GONE);
                }
                if (audioHidden) {
                    leftAudioBtn.setVisibility(GONE);
                }
                if (showRightSendBtn) {
                    rightSendBtn.setVisibility(GONE);
                    if (easyliveChatFlag) {
                        rightMoreBtn.setVisibility(GONE);
                    } else {
                        rightMoreBtn.setVisibility(VISIBLE);
                    }
                    if (rightGuardIcon != null && !guardIconHidden) {
                        rightGuardIcon.setVisibility(VISIBLE);
                    }
                }
            } else if (showRightSendBtn) {
                rightSendBtn.setVisibility(VISIBLE);
                rightMoreBtn.setVisibility(GONE);
                if (rightGuardIcon != null) {
                    rightGuardIcon.setVisibility(GONE);
                }
            }
            // Reports a new mention when a single '@' is typed in a group chat: the text grew by
            // exactly one and the character at the old change start is '@'. For "hi " with the
            // cursor at 3, typing '@' gives "hi @", length 4 and charAt(3) '@', so
            // onMentionTriggered fires; pasting "@x" adds two characters and does not.
            if (isGroupChat() && s.toString().contains("@")) {
                if (s.length() > lastLength) {
                    char inserted = s.charAt(lastCursor);
                    int addedCount = s.length() - lastLength;
                    if (inserted == '@' && addedCount == 1 && atSomeoneCallBack != null) {
                        atSomeoneCallBack.onMentionTriggered();
                    }
                }
            }
            // When a family id is set and the previous text held both a space and an '@', a
            // shrinking edit is checked for touching a mention, taken as an '@' up to the next
            // space. head is the old text before the change start, and tail is the rest.
            if (!StringUtils.isBlank(familyId) && lastText.contains(" ") && lastText.contains("@")) {
                if (s.length() < lastLength) {
                    String head = lastText.substring(0, lastCursor);
                    String tail = lastText.substring(lastCursor);
                    // Example: deleting 'o' at index 5 of "hi @bob x" gives head "hi @b" and tail
                    // "ob x". atIndex is 3 and endIndex is 2 + 5 = 7, so onMentionQuery receives
                    // "@bob" and the old text.
                    if (head.contains("@") && tail.contains(" ")) {
                        int atIndex = head.lastIndexOf("@");
                        int endIndex = tail.indexOf(" ") + head.length();
                        String mention = lastText.substring(atIndex, endIndex);
                        if (atSomeoneCallBack != null) {
                            atSomeoneCallBack.onMentionQuery(mention, lastText);
                        }
                    } else if (tail.startsWith("@") && tail.contains(" ")) {
                        int spaceIndex = tail.indexOf(" ");
                        String mention = lastText.substring(lastCursor, spaceIndex + lastCursor);
                        if (atSomeoneCallBack != null) {
                            atSomeoneCallBack.onMentionQuery(mention, lastText);
                        }
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    AdapterView.OnItemClickListener actionItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A tap with no ActionCallBack registered throws IllegalStateException, so a host that
            // shows the action grid must call setActionCallBack first; in that case
            // dismissKeyboard is not reached.
            if (actionCallBack == null) {
                throw new IllegalStateException("The ActionCallBack cannot be null ,please implements this inteface");
            } else {
                ActionInputView.ActionItem item = (ActionInputView.ActionItem) parent.getItemAtPosition(position);
                HashMap<String, String> content = new HashMap<>();
                // item.order picks the callback, and orders 0 to 5 also record a type label in a
                // local map. Any other order calls nothing.
                switch (item.order) {
                    case 0:
                        content.put("type", "照片");
                        actionCallBack.onPhoto();
                        break;
                    case 1:
                        content.put("type", "拍照");
                        actionCallBack.onTakePhoto();
                        break;
                    case 2:
                        content.put("type", "本地录音");
                        actionCallBack.onLocalRecord();
                        break;
                    case 3:
                        content.put("type", "我的作品");
                        actionCallBack.onMyWorks();
                        break;
                    case 4:
                        content.put("type", "真心话");
                        actionCallBack.onTruthDare();
                        break;
                    case 5:
                        content.put("type", "我的房间");
                        actionCallBack.onMyRoom();
                        break;
                    case 6:
                        actionCallBack.onGuardAction();
                        break;
                    case 7:
                        actionCallBack.onMoreAction();
                        break;
                    default:
                        break;
                }
            }
            // Every handled tap, unknown orders included, closes the input surfaces after the
            // callback has run.
            dismissKeyboard();
        }
    };

    View.OnTouchListener speakTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Swaps the button label between the release prompt on press and the hold-to-talk
            // prompt on release. Returning true consumes every event, so the button never gets a
            // click.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressValue.set(0f);
                    audioBtn.setText("松开结束");
                    break;
                case MotionEvent.ACTION_UP:
                    audioBtn.setText("请按住说话");
                    break;
            }
            return true;
        }
    };

    public interface OnKeyboardShowListener {
        void onKeyboardShow();
    }

}
