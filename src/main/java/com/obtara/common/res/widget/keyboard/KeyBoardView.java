/*
 * Provides a chat input bar: an emotion edit text with emoji, keyboard, audio, send, more and
 * guard buttons, above three panels (the emoji keyboard layout, the action grid and the guard
 * container). Inflation runs onFinishInflate, inflateLayout, initViews, initKeyboardLayout and
 * showDefaultLayout in that order, and every other method that touches a child view depends on the
 * fields this chain fills. The show*Mode methods switch between the soft keyboard and the emoji
 * panel, hideAll closes everything, and the flags voiceEnabled, rightAudioEnabled, sendModeEnabled
 * and easyliveChatFlag decide which buttons each of them shows. A TextWatcher, attached only while
 * the view is in a window, toggles send and more by whether the text is blank and reports @
 * mentions typed or deleted to an AtSomeoneCallBack. sendMessage checks login, length and
 * sensitive words before handing the text to the registered EmotionCallback listeners.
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
import com.obtara.common.res.emoji.EmotionEditText;
import com.obtara.common.res.emoji.module.EmotionItem;
import com.obtara.common.res.emoji.util.EmotionHistory;
import com.obtara.common.res.emoji.util.SensitiveWordFilter;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.common.res.message.view.ActionInputView;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.textview.DrawableLeftCenterHorizontalTextView;
import com.obtara.common.res.utils.AtomicFloat;
import com.obtara.common.res.widget.emotion.TortavioKeyBoardLayout;
import com.obtara.common.res.widget.emotion.adapter.EmotionPagerAdapter;
import com.obtara.common.res.widget.emotion.listener.EmotionCallback;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.service.login.service.LoginService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeyBoardView extends FrameLayout implements View.OnClickListener, View.OnTouchListener {
    public View searchFriendsIv;

    /**
     * Filled in by the routing library's Autowired injection under this path. While it stays null,
     * sendMessage skips the login check entirely.
     */
    @Autowired(name = "/login/service/LoginService")
    LoginService loginService;

    protected boolean groupChat;

    private ImageView barrageBadgeView;

    private ImageView emojiBadgeView;

    /**
     * When false, a blank input makes onTextChanged show barrageBadgeView again, as long as send
     * mode is on.
     */
    private boolean barrageOn;

    /**
     * Snapshot taken in beforeTextChanged. onTextChanged compares against it to tell growth from
     * shrinkage: a change from 2 to 3 characters is an insertion of one.
     */
    int previousLength;

    /**
     * Start index of the pending edit, recorded in beforeTextChanged. onTextChanged uses it to
     * read the inserted character or to split the old text around a deletion.
     */
    int changeStart;

    private AtSomeoneCallBack atSomeoneCallBack;

    private ActionCallBack actionCallBack;

    private KeyboardShowCallBack keyboardShowCallBack;

    private KeyBoardDismissListener keyBoardDismissCallBack;

    TopicMessage tipTextMessage;

    public InputMethodManager inputMethodManager;

    private PreImeBackKeyDownListener preImeBackKeyDownListener;

    protected View rootView;

    private GuardBtnClickListener guardBtnClickListener;

    public ImageView moreBtn;

    protected boolean easyliveChatFlag;

    protected ImageView emojiBtn;

    protected ImageView keyboardBtn;

    protected ViewGroup rightContainer;

    protected FrameLayout emojiContainer;

    protected RelativeLayout commentLayout;

    protected EmotionEditText editText;

    protected DrawableLeftCenterHorizontalTextView audioBtn;

    protected ImageView leftAudioBtn;

    protected ImageView sendBtn;

    protected TortavioKeyBoardLayout keyBoardLayout;

    protected FrameLayout liveRoomGuardContainer;

    protected ActionInputView actionInputView;

    /**
     * Limit used by sendMessage and by emoji insertion. 0 or below means neither applies a limit;
     * only setTextMaxLength sets it.
     */
    protected int maxLength;

    /**
     * Tracked by this class rather than read from the IME: showSoftInput and showInputMode set it,
     * hideSoftInput clears it, and isPanelShowing reads it.
     */
    boolean keyboardVisible;

    /**
     * A non-blank value turns on detection of deleted @ mentions in onTextChanged.
     */
    protected String familyId;

    protected ImageView barrageBtn;

    protected View liveRoomGuardBtn;

    protected TextView liveRoomGuardText;

    /**
     * setHintText only stores this and onDetachedFromWindow resets it to ""; setEditHintText is
     * what changes the edit text's hint.
     */
    protected String hintText;

    /**
     * When false, the left keyboard and left audio buttons are kept hidden by the watcher and by
     * hideAll, showEmojiMode and showInputMode.
     */
    protected boolean voiceEnabled = false;

    /**
     * When true, every mode change and every blank-text update forces leftAudioBtn to GONE,
     * whatever voiceEnabled says.
     */
    protected boolean rightAudioEnabled = false;

    /**
     * Set by showSendButton. While false, no code path in this class changes the visibility of the
     * send or more buttons after the default layout.
     */
    protected boolean sendModeEnabled = false;

    /**
     * Reset to 0 each time the audio button is pressed.
     */
    protected AtomicFloat audioLevel = new AtomicFloat(0.0f);

    /**
     * Stored as the barrage button's tag in initViews, as an Integer drawable id.
     */
    @DrawableRes
    protected int barrageIconRes = R.drawable.public_icon_barrage_off;

    /**
     * Receives send requests and custom emotion picks. addListener keeps entries unique by equals.
     */
    protected List<EmotionCallback> listeners = new ArrayList<>();

    /**
     * Full text before the pending edit, captured in beforeTextChanged. The mention-deletion check
     * cuts it apart to find the whole mention that was being edited.
     */
    String lastText = "";

    /**
     * Android calls beforeTextChanged and then onTextChanged for each edit, so the three snapshot
     * fields always describe the same change when onTextChanged reads them.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            previousLength = s.length();
            lastText = s.toString();
            changeStart = start;
        }

        @Override
        public void onTextChanged(final CharSequence s, int start, int before,
                                  int count) {
            // A whitespace-only input counts as blank here, so typing just spaces leaves the send
            // button hidden.
            if (StringUtils.isBlank(s.toString())) {
                if (!voiceEnabled) {
                    leftAudioBtn.setVisibility(View.GONE);
                    keyboardBtn.setVisibility(View.GONE);
                }
                if (rightAudioEnabled) {
                    leftAudioBtn.setVisibility(View.GONE);
                }

                // Blank text in send mode shows the more button, unless easyliveChatFlag is set,
                // and hides send.
                if (sendModeEnabled) {

                    sendBtn.setVisibility(View.GONE);
                    if (easyliveChatFlag) {
                        moreBtn.setVisibility(View.GONE);
                    } else {
                        moreBtn.setVisibility(View.VISIBLE);
                    }
                    // Null-checked because barrageBadgeView is never looked up in initViews.
                    if (barrageBadgeView != null && !barrageOn) {
                        barrageBadgeView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Any non-blank text in send mode swaps the more button for the send button and
                // hides the barrage badge.
                if (sendModeEnabled) {
                    sendBtn.setVisibility(View.VISIBLE);
                    moreBtn.setVisibility(View.GONE);
                    if (barrageBadgeView != null) {
                        barrageBadgeView.setVisibility(View.GONE);
                    }
                }
            }
            // Fires only when the text grew. The inserted character must be '@' and the growth
            // exactly one character. For example, "hi" to "hi@" has changeStart 2, charAt(2) '@'
            // and growth 1, so it triggers; pasting "@a" grows by 2 and does not.
            if (isGroupChat() && s.toString().contains("@")
                    && s.length() > previousLength) {
                char temp = s.charAt(changeStart);
                int c = s.length() - previousLength;
                if (temp == '@' && c == 1) {
                    if (atSomeoneCallBack != null) {
                        atSomeoneCallBack.onAtSomeoneTriggered();
                    }
                }
            }
            // Deletion check: it needs a family id, and the old text must have held both a space
            // and an '@' and be longer than the new one. It finds the whole "@name" token that the
            // deletion touched in the old text.
            if (!StringUtils.isBlank(familyId)
                    && lastText.contains(" ")
                    && lastText.contains("@")
                    && s.length() < previousLength) {
                // leftText is the old text before the deleted range and rightText is the rest,
                // starting at the deleted range.
                String leftText = lastText.substring(0, changeStart);
                String rightText = lastText.substring(changeStart);
                if (leftText.contains("@") && rightText.contains(" ")) {
                    // Worked example: old "hi @bob x" with the 'o' at 5 deleted gives leftText "hi
                    // @b" and rightText "ob x", so start2 = 3 and end2 = 2 + 5 = 7, and afterDel
                    // is "@bob". end2 is converted back into an index of lastText by adding
                    // leftText's length.
                    int start2 = leftText.lastIndexOf("@");
                    int end2 = rightText.indexOf(" ") + leftText.length();
                    String afterDel = lastText.toString().substring(start2, end2);
                    if (atSomeoneCallBack != null) {
                        atSomeoneCallBack.onAtSomeoneTextChanged(afterDel, lastText);
                    }
                } else if (rightText.startsWith("@")
                        && rightText.contains(" ")) {
                    int end3 = rightText.indexOf(" ");
                    String deled = lastText.substring(changeStart, end3
                            + changeStart);
                    if (atSomeoneCallBack != null) {
                        atSomeoneCallBack.onAtSomeoneTextChanged(deled, lastText);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Handles taps in the action grid, dispatching on the item's order field. Any order outside 0
     * to 7 calls nothing but still closes the panels.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, final View view,
                                int position, long id) {
            // A null callback throws on the first tap in the grid, so setActionCallBack must be
            // called before the grid can be used.
            if (actionCallBack == null) {
                throw new IllegalStateException(
                        "The ActionCallBack cannot be null ,please implements this inteface");
            }
            ActionInputView.ActionItem actionItem = (ActionInputView.ActionItem) parent
                    .getItemAtPosition(position);
            Map<String, Object> params = new HashMap<>();

            switch (actionItem.order) {
                case 0:
                    params.put("type", "照片");

                    actionCallBack.onPictureClick();
                    break;
                case 1:
                    params.put("type", "拍照");
                    actionCallBack.onCameraClick();
                    break;
                case 2:
                    params.put("type", "本地录音");

                    actionCallBack.onLocalRecordClick();
                    break;
                case 3:
                    params.put("type", "我的作品");

                    actionCallBack.onMyWorksClick();
                    break;
                case 4:
                    params.put("type", "真心话");

                    actionCallBack.onTruthClick();
                    break;
                case 5:
                    params.put("type", "我的房间");

                    actionCallBack.onMyRoomClick();
                    break;
                case 6:
                    actionCallBack.onMoreItemClick();
                    break;
                case 7:
                    actionCallBack.onExtraItemClick();
                    break;
                default:
                    break;
            }

            // Runs after every dispatch, including the default branch, so each tap closes the
            // grid, the emoji panel and the soft keyboard.
            hideAll();
        }
    };

    /**
     * Attached only to audioBtn. On press it resets audioLevel and swaps the label, and on release
     * it restores the label; other actions such as moves leave the label alone.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    audioLevel.set(0.0f);
                    audioBtn.setText("松开结束");
                    break;
                }
                case MotionEvent.ACTION_UP:

                    audioBtn.setText("请按住说话");
                    break;
            }
            // Returning true claims the whole gesture, so audioBtn keeps receiving events after
            // ACTION_DOWN and gets its ACTION_UP.
            return true;
        }
    };

    public interface GuardBtnClickListener {
        void onGuardBtnClick();
    }

    public interface PreImeBackKeyDownListener {
        void onPreImeBackKeyDown();
    }

    public interface MultiButtonCallBack {
    }

    public interface MoreBtnClickListener {
    }

    public interface KeyBoardDismissListener {
        void onKeyBoardDismiss();
    }

    public interface KeyboardShowCallBack {
        void onKeyboardShow();
    }

    public interface ActionCallBack {

        void onMoreItemClick();

        void onCameraClick();

        void onPictureClick();

        void onLocalRecordClick();

        void onMyWorksClick();

        void onTruthClick();

        void onMyRoomClick();

        void onExtraItemClick();
    }

    public interface AtSomeoneCallBack {

        void onAtSomeoneTriggered();

        void onAtSomeoneTextChanged(String atKey, String allText);
    }

    /**
     * Holds the view only through a WeakReference, so a queued message cannot keep a detached
     * KeyBoardView in memory.
     */
    static class WeakHandler extends Handler {
        WeakReference<KeyBoardView> viewRef;

        WeakHandler(KeyBoardView keyboardView) {
            this.viewRef = new WeakReference<>(keyboardView);
        }

        /**
         * True when the reference is null or its target has been garbage collected.
         */
        boolean isViewCleared() {
            WeakReference<KeyBoardView> weakReference = this.viewRef;
            return weakReference == null || weakReference.get() == null;
        }

        @Override
        public void handleMessage(Message msg) {
            KeyBoardView keyBoardView = this.viewRef.get();
            // Returns early once the view is gone; otherwise it reads msg.what and does nothing
            // else.
            if (isViewCleared()) {
                return;
            }
            int i = msg.what;
        }
    }

    public KeyBoardView(Context context) {
        super(context);
        new WeakHandler(this);
    }

    public KeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new WeakHandler(this);
        // Only this constructor, the one used when inflating from XML, clears the will-not-draw
        // flag, which lets onDraw run for this FrameLayout.
        setWillNotDraw(false);
    }

    public KeyBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new WeakHandler(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Back is handled on release and only while some panel or the tracked keyboard is showing:
        // it closes everything and consumes the key, so the host screen does not see that back
        // press.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK && isPanelShowing()) {
            hideAll();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Only a back key press (ACTION_DOWN of KEYCODE_BACK) goes to the listener, and only if one is set.
     * It is consumed before the IME sees it, and everything else falls through.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN || event.getKeyCode() != KeyEvent.KEYCODE_BACK || this.preImeBackKeyDownListener == null) {
            return super.dispatchKeyEventPreIme(event);
        }
        this.preImeBackKeyDownListener.onPreImeBackKeyDown();
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * True if the tracked keyboard flag is set or any of the three panels is VISIBLE. It
     * dereferences the panel fields, so it needs onFinishInflate to have run.
     */
    public boolean isPanelShowing() {
        return this.keyboardVisible || this.keyBoardLayout.getVisibility() == View.VISIBLE || this.actionInputView.getVisibility() == View.VISIBLE || this.liveRoomGuardContainer.getVisibility() == View.VISIBLE;
    }

    public EmotionEditText getEditText() {
        return this.editText;
    }


    public TortavioKeyBoardLayout getKeyBoardLayout() {
        return this.keyBoardLayout;
    }


    public ViewGroup getLiveRoomGuardViewContainer() {
        return this.liveRoomGuardContainer;
    }


    public View getSearchFriendsIv() {
        return this.searchFriendsIv;
    }

    public TopicMessage getTipTextMessage() {
        return this.tipTextMessage;
    }

    /**
     * Switches the input to the chat background drawable and the bar to the white color resource.
     */
    public void updateBackground() {
        this.editText.setBackgroundResource(R.drawable.public_keyboard_chat_bg);
        this.commentLayout.setBackgroundColor(ResourceUtils.getResources().getColor(R.color.public_white));
    }

    /**
     * Flags 0 request the IME with no extra behavior. keyboardVisible is set whether or not the
     * IME actually appears.
     */
    public void showSoftInput() {
        this.inputMethodManager.showSoftInput(this.editText, 0);
        this.keyboardVisible = true;
    }

    /**
     * Pairs with onDetachedFromWindow, so each attach adds the watcher once and each detach
     * removes it. editText is null only when initViews did not run, for example in edit mode.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EmotionEditText emotionEditText = this.editText;
        if (emotionEditText != null) {
            emotionEditText.addTextChangedListener(this.textWatcher);
        }
    }

    /**
     * Dispatches on the clicked view's id. Views with no id (View.NO_ID is -1) are ignored.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() > 0) {
            if (view.getId() == R.id.emojibtn) {
                showEmojiMode();
                if (this.emojiBadgeView != null) {
                    this.emojiBadgeView.setVisibility(View.GONE);
                }
                onEmojiModeEntered();
            } else if (view.getId() != R.id.right_more_btn) {
                if (view.getId() == R.id.left_keyboard_btn) {
                    showKeyboardMode();
                } else if (view.getId() == R.id.emoji_edit) {
                    // Tapping the edit text runs the subclass hook first, then closes the panels.
                    // showInputMode only records keyboardVisible and does not itself ask the IME
                    // to show.
                    onEditModeEntered();
                    showInputMode();
                } else if (view.getId() == R.id.right_send_btn) {
                    sendMessage();
                } else if (view.getId() == R.id.left_live_room_guard_btn && this.guardBtnClickListener != null) {
                    this.guardBtnClickListener.onGuardBtnClick();
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.editText != null) {
            this.editText.removeTextChangedListener(this.textWatcher);
        }
        // Clears the stored hint so a later attach starts without it.
        this.hintText = "";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The base inflateLayout attaches the layout to this view and returns this view, so
        // rootView is the KeyBoardView itself.
        this.rootView = inflateLayout(LayoutInflater.from(getContext()));
        // In a layout preview it stops here, leaving every child field and inputMethodManager
        // null. Views built only through a constructor in code never get onFinishInflate at all,
        // so they stay in the same state.
        if (isInEditMode()) {
            return;
        }
        initViews(this.rootView);
        // Looked up after initViews; showDefaultLayout, called from there, does not need it.
        // showSoftInput and hideSoftInput do.
        this.inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Not registered on any view in initViews, so it runs only where callers attach this as a
     * touch listener. A finger down closes any open panel and then calls the hook.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isPanelShowing()) {
                hideAll();
            }
            onKeyboardTouched();
        }
        // Returning false lets the touched view still handle the event, so an edit text under the
        // finger still gets focus and clicks.
        return false;
    }

    public void setActionCallBack(ActionCallBack actionCallBack) {
        this.actionCallBack = actionCallBack;
    }

    public void setEditHintText(CharSequence hint) {
        this.editText.setHint(hint);
    }

    public void setGroupChat(boolean groupChat) {
        this.groupChat = groupChat;
    }

    public void setHintText(String hint) {
        this.hintText = hint;
    }

    public void setKeyBoardDismissListener(KeyBoardDismissListener keyBoardDismissCallBack) {
        this.keyBoardDismissCallBack = keyBoardDismissCallBack;
    }

    /**
     * Only limits the edit text. Unlike setTextMaxLength it leaves the maxLength field alone, so
     * the checks in sendMessage and in emoji insertion stay as they were.
     */
    public void setMaxLength(int maxLength) {
        if (this.editText != null) {
            this.editText.setMaxLength(maxLength);
        }
    }

    /**
     * A null argument is ignored, so an existing callback cannot be cleared through this setter.
     */
    public void setOnAtSomeoneCallBack(AtSomeoneCallBack atSomeoneCallBack) {
        if (atSomeoneCallBack != null) {
            this.atSomeoneCallBack = atSomeoneCallBack;
        }
    }

    public void setOnGuardBtnClickListener(GuardBtnClickListener guardBtnClickListener) {
        this.guardBtnClickListener = guardBtnClickListener;
    }

    public void setOnKeyboardShowCallBack(KeyboardShowCallBack keyboardShowCallBack) {
        this.keyboardShowCallBack = keyboardShowCallBack;
    }

    public void setOnPreImeBackKeyDownListener(PreImeBackKeyDownListener preImeBackKeyDownListener) {
        this.preImeBackKeyDownListener = preImeBackKeyDownListener;
    }

    public void setShowBubble(boolean showBubble) {
        this.keyBoardLayout.setShowBubble(showBubble);
    }

    public void setSimpleMode(boolean isSimpleMode) {
        this.keyBoardLayout.setHideGifEmotion(isSimpleMode);
    }

    /**
     * Sets both the field and the edit text limit. It has no null check, so it must run after
     * inflation.
     */
    public void setTextMaxLength(int maxLength) {
        this.maxLength = maxLength;
        this.editText.setMaxLength(maxLength);
    }

    public void setmEasyliveChatFlag(boolean easyliveChatFlag) {
        this.easyliveChatFlag = easyliveChatFlag;
    }

    public void setmFamilyId(String familyId) {
        this.familyId = familyId;
    }

    /**
     * contains uses equals, so adding the same listener twice keeps a single entry.
     */
    public void addListener(EmotionCallback listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    protected void onEditModeEntered() {
    }

    protected void onEmojiModeEntered() {
    }

    protected void onKeyboardTouched() {
    }

    public void removeListener(EmotionCallback listener) {
        if (this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
    }

    public void setOnMoreBtnClickListener(MoreBtnClickListener listener) {
    }

    public void setOnMultiButtonCallBack(MultiButtonCallBack listener) {
    }

    public void setShowRightEmojiBadgeView(boolean isShow) {
    }

    public void setShowRightMultiBadgeView(boolean isShow) {
    }

    /**
     * Turns on send mode and sets its starting state: more visible (hidden when easyliveChatFlag
     * is set) and send hidden. From then on, text changes toggle the two.
     */
    public void showSendButton() {
        this.sendModeEnabled = true;
        if (this.easyliveChatFlag) {
            this.moreBtn.setVisibility(View.GONE);
        } else {
            this.moreBtn.setVisibility(View.VISIBLE);
        }
        this.sendBtn.setVisibility(View.GONE);
    }

    /**
     * Notifies the dismiss listener first, then restores the emoji button, applies the audio
     * flags, hides all three panels and the IME.
     */
    public void hideAll() {
        try {
            if (this.keyBoardDismissCallBack != null) {
                this.keyBoardDismissCallBack.onKeyBoardDismiss();
            }
            this.emojiBtn.setVisibility(View.VISIBLE);
            if (!this.voiceEnabled) {
                this.keyboardBtn.setVisibility(View.GONE);
                this.leftAudioBtn.setVisibility(View.GONE);
            }
            if (this.rightAudioEnabled) {
                this.leftAudioBtn.setVisibility(View.GONE);
            }
            this.actionInputView.setVisibility(View.GONE);
            this.keyBoardLayout.setVisibility(View.GONE);
            this.liveRoomGuardContainer.setVisibility(View.GONE);
            hideSoftInput();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideEmojiContainer() {
        if (this.emojiContainer != null) {
            this.emojiContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the edit text's window token; before the view is attached that token is null.
     */
    public void hideSoftInput() {
        this.inputMethodManager.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
        this.keyboardVisible = false;
    }

    /**
     * Starting layout set at the end of initViews: the edit text and send button are shown, the
     * more button, audio and keyboard buttons are hidden, and every panel is closed.
     */
    private void showDefaultLayout() {
        this.emojiBtn.setVisibility(View.VISIBLE);
        this.keyboardBtn.setVisibility(View.GONE);
        this.leftAudioBtn.setVisibility(View.GONE);
        this.moreBtn.setVisibility(View.GONE);
        this.sendBtn.setVisibility(View.VISIBLE);
        this.editText.setVisibility(View.VISIBLE);
        this.audioBtn.setVisibility(View.GONE);
        this.keyBoardLayout.setVisibility(View.GONE);
        this.actionInputView.setVisibility(View.GONE);
        this.liveRoomGuardContainer.setVisibility(View.GONE);
    }

    private boolean isGroupChat() {
        return this.groupChat;
    }

    private void notifyKeyboardShow() {
        if (this.keyboardShowCallBack != null) {
            this.keyboardShowCallBack.onKeyboardShow();
        }
    }

    /**
     * Checks run in a fixed order and the first that matches wins: login, blank text, max length,
     * sensitive words, no listeners, then delivery.
     */
    private void sendMessage() {
        Editable editable = this.editText.getText();
        // A logged-out user is sent to the login page and the panels close; the text is kept.
        if (this.loginService != null && !this.loginService.isLoggedIn()) {
            this.loginService.openLoginPage(getContext());
            hideAll();
        } else if (editable == null || editable.toString().trim().length() <= 0) {
            if (this.listeners != null && this.listeners.size() > 0) {
                for (EmotionCallback listener : this.listeners) {
                    if (listener != null && listener.onMessageCallBack(editable)) {
                        this.editText.clearInput();
                    }
                }
            }
        } else if (this.maxLength > 0 && editable.length() > this.maxLength) {
            SnackbarUtils.showMessage(getContext().getString(R.string.public_live_input_max, Integer.valueOf(this.maxLength)));
        } else if (SensitiveWordFilter.getInstance().containsSensitiveWord(editable.toString())) {
            SnackbarUtils.showFailure(getContext(), SensitiveWordFilter.SENSITIVE_WORD_TIP);
        } else if (this.listeners == null || this.listeners.size() <= 0) {
            SnackbarUtils.showMessage("消息发送异常，请稍后重试", -1);
        } else {
            for (EmotionCallback listener2 : this.listeners) {
                if (listener2 != null && listener2.onMessageCallBack(editable)) {
                    this.editText.clearInput();
                }
            }
        }
    }

    /**
     * Opens the emoji panel in place of the soft keyboard, setting the send and more buttons from
     * the current text the same way the watcher does.
     */
    private void showEmojiMode() {
        this.audioBtn.setVisibility(View.GONE);
        this.editText.setVisibility(View.VISIBLE);
        if (!this.voiceEnabled) {
            this.keyboardBtn.setVisibility(View.GONE);
            this.leftAudioBtn.setVisibility(View.GONE);
        }
        if (this.rightAudioEnabled) {
            this.leftAudioBtn.setVisibility(View.GONE);
        }
        if (this.sendModeEnabled) {
            if (StringUtils.isBlank(this.editText.getText().toString())) {
                this.sendBtn.setVisibility(View.GONE);
                if (this.easyliveChatFlag) {
                    this.moreBtn.setVisibility(View.GONE);
                } else {
                    this.moreBtn.setVisibility(View.VISIBLE);
                }
            } else {
                this.sendBtn.setVisibility(View.VISIBLE);
                this.moreBtn.setVisibility(View.GONE);
            }
        }
        // The panel becomes visible 100 ms later on the main thread, while hideSoftInput below is
        // requested at once; the other two panels are hidden in the same delayed step.
        CommonUtils.postToMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                KeyBoardView.this.keyBoardLayout.setVisibility(View.VISIBLE);
                KeyBoardView.this.liveRoomGuardContainer.setVisibility(View.GONE);
                KeyBoardView.this.actionInputView.setVisibility(View.GONE);
            }
        }, 100L);
        // Focus stays in the edit text, so emoji inserted from the panel land at its cursor while
        // the IME is closed.
        this.editText.requestFocus();
        hideSoftInput();
        notifyKeyboardShow();
    }

    /**
     * Used when the edit text is tapped. It closes all panels and marks the keyboard as visible so
     * that isPanelShowing and the back key treat it as open.
     */
    private void showInputMode() {
        this.emojiBtn.setVisibility(View.VISIBLE);
        if (!this.voiceEnabled) {
            this.keyboardBtn.setVisibility(View.GONE);
            this.leftAudioBtn.setVisibility(View.GONE);
        }
        if (this.rightAudioEnabled) {
            this.leftAudioBtn.setVisibility(View.GONE);
        }
        this.keyBoardLayout.setVisibility(View.GONE);
        this.actionInputView.setVisibility(View.GONE);
        this.liveRoomGuardContainer.setVisibility(View.GONE);
        this.keyboardVisible = true;
        notifyKeyboardShow();
    }

    private void showKeyboardMode() {
        this.emojiBtn.setVisibility(View.VISIBLE);

        this.editText.setVisibility(View.VISIBLE);
        this.audioBtn.setVisibility(View.GONE);
        // The barrage button is hidden in both branches. Only with voice enabled does the left
        // keyboard button stay VISIBLE.
        if (this.voiceEnabled) {
            this.barrageBtn.setVisibility(View.GONE);
            this.leftAudioBtn.setVisibility(View.GONE);
            this.keyboardBtn.setVisibility(View.VISIBLE);
        } else {
            this.barrageBtn.setVisibility(View.GONE);
            this.keyboardBtn.setVisibility(View.GONE);
            this.leftAudioBtn.setVisibility(View.GONE);
        }
        if (this.rightAudioEnabled) {
            this.leftAudioBtn.setVisibility(View.GONE);
        }
        if (this.sendModeEnabled) {
            if (StringUtils.isBlank(this.editText.getText().toString())) {
                this.sendBtn.setVisibility(View.GONE);
                if (this.easyliveChatFlag) {
                    this.moreBtn.setVisibility(View.GONE);
                } else {
                    this.moreBtn.setVisibility(View.VISIBLE);
                }
            } else {
                this.sendBtn.setVisibility(View.VISIBLE);
                this.moreBtn.setVisibility(View.GONE);
            }
        }
        this.keyBoardLayout.setVisibility(View.GONE);
        this.liveRoomGuardContainer.setVisibility(View.GONE);
        this.actionInputView.setVisibility(View.GONE);
        this.editText.requestFocus();
        showSoftInput();
        notifyKeyboardShow();
    }

    /**
     * Like showKeyboardMode, except that without voice it shows the left keyboard button instead
     * of hiding it, and it leaves the barrage button alone.
     */
    private void showTextMode() {
        this.emojiBtn.setVisibility(View.VISIBLE);
        this.editText.setVisibility(View.VISIBLE);
        this.audioBtn.setVisibility(View.GONE);
        if (!this.voiceEnabled) {
            this.leftAudioBtn.setVisibility(View.GONE);
            this.keyboardBtn.setVisibility(View.VISIBLE);
        }
        if (this.rightAudioEnabled) {
            this.leftAudioBtn.setVisibility(View.GONE);
        }
        if (this.sendModeEnabled) {
            if (StringUtils.isBlank(this.editText.getText().toString())) {
                this.sendBtn.setVisibility(View.GONE);
                if (this.easyliveChatFlag) {
                    this.moreBtn.setVisibility(View.GONE);
                } else {
                    this.moreBtn.setVisibility(View.VISIBLE);
                }
            } else {
                this.sendBtn.setVisibility(View.VISIBLE);
                this.moreBtn.setVisibility(View.GONE);
            }
        }
        this.keyBoardLayout.setVisibility(View.GONE);
        this.liveRoomGuardContainer.setVisibility(View.GONE);
        this.actionInputView.setVisibility(View.GONE);
        this.editText.requestFocus();
        showSoftInput();
        notifyKeyboardShow();
    }

    /**
     * Does nothing for a null editable. Otherwise it switches to text mode, replaces the content
     * and puts the cursor at the end.
     */
    private void setEditText(Editable editable) {
        if (editable != null) {
            showTextMode();
            this.editText.setText(editable);
            this.editText.setSelection(editable.length());
            this.editText.requestFocus();
        }
    }

    /**
     * Overridable so subclasses can supply another layout. attachToRoot true means the result is
     * the root, which is this view.
     */
    public View inflateLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.public_base_keyboard_layout, this, true);
    }

    /**
     * Every id looked up here must exist in the inflated layout. A missing id leaves a null field,
     * and the listener calls below would then throw.
     */
    protected void initViews(View inflateView) {

        // commentLayout, barrageBtn and the guard views are found through this view rather than
        // inflateView. That searches the same tree when inflateLayout returns this view, as the
        // base one does.
        this.commentLayout = (RelativeLayout) findViewById(R.id.comment_layout);
        this.rightContainer = (ViewGroup) inflateView.findViewById(R.id.right_fl);
        this.emojiContainer = (FrameLayout) inflateView.findViewById(R.id.emoji_fl);
        this.moreBtn = (ImageView) inflateView.findViewById(R.id.right_more_btn);
        this.emojiBtn = (ImageView) inflateView.findViewById(R.id.emojibtn);
        this.keyboardBtn = (ImageView) inflateView.findViewById(R.id.left_keyboard_btn);
        this.barrageBtn = (ImageView) findViewById(R.id.left_barrage_btn);
        this.barrageBtn.setTag(Integer.valueOf(this.barrageIconRes));


        this.liveRoomGuardBtn = findViewById(R.id.left_live_room_guard_btn);
        this.liveRoomGuardText = (TextView) findViewById(R.id.left_live_room_guard_text);

        this.editText = (EmotionEditText) inflateView.findViewById(R.id.emoji_edit);
        this.editText.requestFocus();
        // Default limit of 2000 characters, replaced later by setMaxLength or setTextMaxLength.
        this.editText.setMaxLength(2000);
        this.audioBtn = (DrawableLeftCenterHorizontalTextView) inflateView.findViewById(R.id.audioBtn);
        this.leftAudioBtn = (ImageView) inflateView.findViewById(R.id.left_audio_btn);
        this.sendBtn = (ImageView) inflateView.findViewById(R.id.right_send_btn);
        this.actionInputView = (ActionInputView) inflateView.findViewById(R.id.action_inputView);
        this.liveRoomGuardContainer = (FrameLayout) inflateView.findViewById(R.id.live_room_guard_view);
        this.searchFriendsIv = inflateView.findViewById(R.id.searchFriendsIv);
        this.moreBtn.setOnClickListener(this);
        this.emojiBtn.setOnClickListener(this);
        this.keyboardBtn.setOnClickListener(this);
        this.barrageBtn.setOnClickListener(this);

        this.liveRoomGuardBtn.setOnClickListener(this);
        this.editText.setOnClickListener(this);
        this.audioBtn.setOnTouchListener(this.touchListener);
        this.actionInputView.getDisplayGv().setOnItemClickListener(this.itemClickListener);
        this.leftAudioBtn.setOnClickListener(this);
        this.sendBtn.setOnClickListener(this);
        // Must run before showDefaultLayout, which sets the visibility of keyBoardLayout and would
        // otherwise meet a null field.
        initKeyboardLayout(inflateView);
        showDefaultLayout();
    }

    /**
     * Finds the emoji panel and, only when it has an adapter, installs the handler for picked
     * emotions.
     */
    protected void initKeyboardLayout(View inflateView) {
        this.keyBoardLayout = (TortavioKeyBoardLayout) inflateView.findViewById(R.id.keyboardlayout);
        if (this.keyBoardLayout != null && this.keyBoardLayout.getAdapter() != null) {
            this.keyBoardLayout.getAdapter().setOnItemEditClickListener(new EmotionPagerAdapter.OnItemEditClickListener() {
                @Override
                public void onItemEditClick(View curView) {
                    // The tapped cell's tag must hold an EmotionItem; any other non-null tag type
                    // makes this cast throw.
                    EmotionItem item = (EmotionItem) curView.getTag();
                    if (item != null) {
                        // Custom emotions are not inserted into the text. They go straight to
                        // every listener and are recorded in the history, which is saved at once,
                        // and the send and more buttons are refreshed from the current text.
                        if (item.getType() == EmotionItem.EmotionType.TYPE_CUSTOM) {
                            for (EmotionCallback listener : KeyBoardView.this.listeners) {
                                if (listener != null) {
                                    listener.onEmotionCallBack(item);
                                }
                            }
                            EmotionHistory.getInstance().add(item);
                            EmotionHistory.getInstance().saveToFile();
                            Editable editable = KeyBoardView.this.editText.getText();
                            if (!KeyBoardView.this.voiceEnabled) {
                                KeyBoardView.this.leftAudioBtn.setVisibility(View.GONE);
                                KeyBoardView.this.keyboardBtn.setVisibility(View.GONE);
                            }
                            if (KeyBoardView.this.sendModeEnabled) {
                                if (StringUtils.isBlank(editable.toString())) {
                                    KeyBoardView.this.sendBtn.setVisibility(View.GONE);
                                    if (KeyBoardView.this.easyliveChatFlag) {
                                        KeyBoardView.this.moreBtn.setVisibility(View.GONE);
                                    } else {
                                        KeyBoardView.this.moreBtn.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    KeyBoardView.this.sendBtn.setVisibility(View.VISIBLE);
                                    KeyBoardView.this.moreBtn.setVisibility(View.GONE);
                                }
                            }
                            return;
                        }
                        // Insertion is refused only when the text is already longer than
                        // maxLength. With maxLength 10, a 10-character text still accepts one more
                        // emoji, while an 11-character one shows the limit message.
                        if (KeyBoardView.this.maxLength > 0) {
                            String input = KeyBoardView.this.editText.getText().toString();
                            if (!TextUtils.isEmpty(input) && input.length() > KeyBoardView.this.maxLength) {
                                SnackbarUtils.showMessage(KeyBoardView.this.getContext().getString(R.string.public_live_input_max, Integer.valueOf(KeyBoardView.this.maxLength)));
                                return;
                            }
                        }
                        // Non-custom items are handed to the edit text's EmotionItem overload of
                        // setText.
                        KeyBoardView.this.editText.setText(item);
                    }
                }
            });
        }
    }

    /**
     * Public counterpart of the Editable overload. It places the cursor at the end of the edit
     * text's own editable after setting the text.
     */
    public void setEditText(String text) {
        if (text != null) {
            showTextMode();
            this.editText.setText(text);
            this.editText.setSelection(this.editText.getEditableText().length());
            this.editText.requestFocus();
        }
    }

    /**
     * Only sets the flag and hides both left buttons. The mode methods read voiceEnabled
     * afterwards to decide whether the keyboard button may show.
     */
    public void enableAudioMode() {
        this.voiceEnabled = true;
        this.leftAudioBtn.setVisibility(View.GONE);
        this.keyboardBtn.setVisibility(View.GONE);
    }
}
