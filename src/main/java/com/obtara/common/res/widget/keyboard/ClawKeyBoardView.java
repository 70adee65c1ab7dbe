/*
 * Extends KeyBoardView with a picture button, a preload of recommended emotions and its own
 * handling of clicks on keyboard items. During setup it fetches a ClawService through ARouter and
 * stores the recommended list it loads in EmotionManager. Mode changes and picture-button toggles
 * are passed to an optional KeyBoardListener. Touching the keyboard clears the picture state and
 * broadcasts an album-dismiss intent. Custom emotions go out through the inherited EmotionCallback
 * list, while emoji and symbols are written into the inherited edit field, subject to the length
 * limit.
 */
package com.obtara.common.res.widget.keyboard;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.res.R;
import com.obtara.common.res.emoji.module.EmotionItem;
import com.obtara.common.res.emoji.module.LikeEmotion;
import com.obtara.common.res.emoji.util.EmotionHistory;
import com.obtara.common.res.emoji.util.EmotionManager;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.widget.emotion.TortavioKeyBoardLayout;
import com.obtara.common.res.widget.emotion.listener.EmotionCallback;
import com.obtara.common.res.widget.emotion.listener.ItemClickListener;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.service.claw.service.ClawService;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class ClawKeyBoardView extends KeyBoardView {

    public interface KeyBoardListener {
        void onPanelShown();
        void onPanelHidden();
        void onPictureToggled(boolean visible);
    }

    protected ImageView selectPictureButton;
    /**
     * Starts false, flips on each picture-button click, and is reset to false whenever the
     * keyboard is touched.
     */
    private boolean pictureSelected = false;

    protected KeyBoardListener listener;

    ClawService clawService;
    @Override
    public View inflateLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.public_claw_keyboard_view_layout, this, true);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // The service is looked up by route path each time the views are initialised.
        clawService = (ClawService) ARouter.getInstance().build("/claw/service/main").navigation();
        clawService.loadRecommendList()
                .flatMap(new Func1<List<Object>, Observable<List<LikeEmotion>>>() {
                    @Override
                    public Observable<List<LikeEmotion>> call(List<Object> objects) {
                        List<LikeEmotion> hand = new ArrayList<>();
                        for (LikeEmotion ob : (List<LikeEmotion>) (List)objects) {
                            hand.add(ob);
                        }
                        return Observable.just(hand);

                    }
                }).subscribe(new Subscriber<List<LikeEmotion>>() {
            @Override
            public void onNext(List<LikeEmotion> o) {
                EmotionManager.getInstance().setLikeEmotions(o);
            }
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                // A failed load only shows a failure snackbar; EmotionManager keeps whatever
                // like-list it already had.
                SnackbarUtils.showFailure("网络出错");
            }
        });

        // Registers this view as the click handler, so the onClick below receives picture-button
        // clicks.
        selectPictureButton = (ImageView)view.findViewById(R.id.left_select_picture_btn);
        selectPictureButton.setOnClickListener(this);
    }


    /**
     * Edit mode reports the panel as shown, while emoji mode reports it as hidden.
     */
    @Override
    protected void onEditModeEntered() {
        super.onEditModeEntered();
        if(listener!=null){
            listener.onPanelShown();
        }
    }

    @Override
    protected void onEmojiModeEntered() {
        super.onEmojiModeEntered();
        if(listener!=null){
            listener.onPanelHidden();
        }
    }

    /**
     * Besides the base handling, clears the picture selection and sends the album-dismiss local
     * broadcast.
     */
    @Override
    protected void onKeyboardTouched() {
        super.onKeyboardTouched();
        pictureSelected = false;
        Intent intent = new Intent("com.tortavio.broadcastchat_half_album_dismiss");
        LocalBroadcastManager.getInstance(ArmsUtils.getContext()).sendBroadcast(intent);
    }

    public void notifyKeyboardShow(){
        selectPictureButton.setVisibility(View.VISIBLE);
    }

    /**
     * Flips the selection on each call, so two clicks return to the unselected state, and passes
     * the new value to the listener.
     */
    protected void showDefaultLayout() {
        pictureSelected = !pictureSelected;
        if(listener!=null){
            listener.onPictureToggled(pictureSelected);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own buttons first; only the picture button is handled here.
        super.onClick(v);
        if (v.getId() == R.id.left_select_picture_btn) {
            showDefaultLayout();
        }
    }

    public void setKeyBoardClickListener(KeyBoardListener listener){
        this.listener = listener;
    }

    /**
     * Does not call the base version; if the layout has no keyboardlayout view, item clicks get no
     * handler at all.
     */
    @Override
    protected void initKeyboardLayout(View view) {
        keyBoardLayout = (TortavioKeyBoardLayout) view.findViewById(R.id.keyboardlayout);
        if(keyBoardLayout != null) {
            keyBoardLayout.setOnItemClickListener(new ItemClickListener() {
                @Override
                public void onClick(View view) {
                    // Each cell's tag holds its EmotionItem, and views without one are ignored.
                    EmotionItem item = (EmotionItem)view.getTag();
                    if(item != null){
                        if(item.getType() == EmotionItem.EmotionType.TYPE_CUSTOM) {
                            // Custom emotions are never inserted into the text. Every non-null
                            // callback receives the item, and the click is reported with the
                            // item's package name and id.
                            for (EmotionCallback callback : listeners) {
                                if (callback != null) {
                                    callback.onEmotionCallBack(item);
                                }
                            }
                            EmotionManager manager = EmotionManager.getInstance();
                            ActionNodeReport.reportClick("聊天页_表情弹窗", "表情", MapUtil.toMultiMap(MapUtil.KV.of("memehub",manager.getEmotionPname(item)),MapUtil.KV.of("meme",manager.getEmotionId(item))));
                            Editable editable = editText.getText();
                            if (!voiceEnabled) {
                                leftAudioBtn.setVisibility(View.GONE);
                                keyboardBtn.setVisibility(View.GONE);
                            }
                            // In send mode the button row follows the current text: blank text
                            // hides send and shows more unless easyliveChatFlag is set, while any
                            // other text shows send and hides more.
                            if(sendModeEnabled) {
                                if (StringUtils.isBlank(editable.toString())) {
                                    sendBtn.setVisibility(View.GONE);
                                    if(easyliveChatFlag){
                                        moreBtn.setVisibility(View.GONE);
                                    }else{
                                        moreBtn.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    sendBtn.setVisibility(View.VISIBLE);
                                    moreBtn.setVisibility(View.GONE);
                                }
                            }
                        }else {
                            // The limit applies only when maxLength is positive, and it rejects
                            // only text already longer than the limit: with maxLength 10, a
                            // 10-character text still accepts the item, while an 11-character one
                            // shows the limit message and stops.
                            if (maxLength > 0) {
                                String message = editText.getText().toString();
                                if (!TextUtils.isEmpty(message) && message.length() > maxLength) {
                                    SnackbarUtils.showMessage(getContext().getString(com.obtara.common.res.R.string.public_live_input_max, maxLength));
                                    return;
                                }
                            }
                            if (item.getType() == EmotionItem.EmotionType.TYPE_EMOJI) {
                                // Only emoji enter the history, and the history is written to file
                                // on every such click.
                                EmotionHistory.getInstance().add(item);
                                EmotionHistory.getInstance().saveToFile();
                            }
                            // Symbols and emoji reach the edit field through its setText overload
                            // that takes an EmotionItem.
                            editText.setText(item);
                        }
                    }
                }
            });
        }
    }



    public ClawKeyBoardView(Context context) {
        super(context);
    }

    public ClawKeyBoardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ClawKeyBoardView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
