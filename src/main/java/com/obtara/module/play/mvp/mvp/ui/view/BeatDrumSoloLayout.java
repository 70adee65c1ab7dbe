/*
 * Solo drum pad built from stacked layers of item views that share one item index: layer 0 is the
 * selectable button, 1 the touchable icon, 2 the outer ripple, 3 the ring, 4 the label and 5 a
 * badge. Clicking a layer 0 view toggles its selected state and badge. Touching the icon of an
 * unselected button plays the ripple on down and the tap animation on up, tracks the item in
 * pressedMask and reports a ChordTipsButtonInfo. Selected buttons ignore touch and fire only
 * through triggerSelectedKey. setKeyInfoList fills in labels and icons, and setPlayBack hides
 * buttons 0 and 3 and releases any held buttons.
 */
package com.obtara.module.play.mvp.mvp.ui.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.service.claw.bean.KeyInfo;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.model.ChordTipsButtonInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BeatDrumSoloLayout extends LayerLayout implements DrumView{


    private OnItemDownListener onItemDownListener;
    /**
     * While true, icon touches are not consumed; setPlayBack also hides buttons 0 and 3 while it
     * is set.
     */
    public boolean playBack;
    // one bit per item that is currently held down
    private int pressedMask;
    /**
     * playTapAnimation caches its set in pressAnimators and playRippleAnimation caches its sets in
     * releaseAnimators, each keyed by the view it animates.
     */
    private HashMap<View, AnimatorSet> pressAnimators;
    private HashMap<View, AnimatorSet> releaseAnimators;

    public BeatDrumSoloLayout(Context context) {
        super(context);
        initView(context);
    }

    public BeatDrumSoloLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BeatDrumSoloLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.play_beat_drum_layout, this);

        pressAnimators = new HashMap<>();
        releaseAnimators = new HashMap<>();
    }

    /**
     * Layer 0 holds the selectable button views whose selected state gates touch.
     */
    private  <T extends View> T getButtonView(int buttonIndex) {
        return getItemAt(0, buttonIndex);
    }

    private TextView getLabelView(int buttonIndex) {
        return (TextView) getItemAt(4, buttonIndex);
    }

    private  <T extends View> T getIconView(int buttonIndex) {
        return getItemAt(1, buttonIndex);
    }

    private View getBadgeView(int buttonIndex) {
        return  getItemAt(5, buttonIndex);
    }

    private  <T extends View> T getRingView(int buttonIndex) {
        return getItemAt(3, buttonIndex);
    }

    private  <T extends View>  T getOuterView(int buttonIndex) {
        return getItemAt(2, buttonIndex);
    }

    @Override
    protected void onItemLaidOut(View view, int layerIndex, int itemIndex) {
        if (layerIndex == 0) {
            // A click on the layer 0 view toggles selection; this listener is the only caller of
            // toggleSelected in this class.
            view.setOnClickListener(v -> toggleSelected(itemIndex));
        }
        if(layerIndex == 1){
            view.setOnTouchListener((v, event) -> {
                // A selected button is played through triggerSelectedKey instead. Returning false
                // here leaves the event unconsumed, so no ACTION_UP follows.
                if(playBack || getButtonView(itemIndex).isSelected()){
                    return false;
                }

                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        pressButton(itemIndex);
                        pressedMask |= (1 << itemIndex);

                        if (onItemDownListener != null) {
                            // The listener receives this layout as the view, not the touched icon.
                            onItemDownListener.onItemDown(this, createButtonInfo(itemIndex));
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        releaseButton(itemIndex);
                        // Clears the item's bit; for example, mask 0b0101 with item 2 gives
                        // 0b0001.
                        pressedMask &= (~(1 << itemIndex));
                        break;
                }
                return true;
            });
        }
    }

    private void pressButton(int index){
        // Down plays the ripple: icon and ring shrink while the outer view expands and fades. Up
        // plays the tap, regrowing the icon and ring and fading the ring.
        playRippleAnimation(getIconView(index), getOuterView(index), getRingView(index));
    }

    private void releaseButton(int index){
        playTapAnimation(getIconView(index), getRingView(index));
    }

    @Override
    public void triggerSelectedKey(int keyCode) {
        // Only a selected button reacts here. It plays the full press-release animation and
        // reports the same info a touch would.
        View view = getButtonView(keyCode);
        if(view.isSelected()){
            playKeyAnimation(keyCode);
            if(onItemDownListener != null){
                onItemDownListener.onItemDown(this, createButtonInfo(keyCode));
            }
        }
    }

    public void toggleSelected(int buttonIndex) {
        View buttonView = getButtonView(buttonIndex);
        // The badge follows the new state: visible when selected, gone otherwise.
        buttonView.setSelected(!buttonView.isSelected());
        getBadgeView(buttonIndex).setVisibility(buttonView.isSelected() ? View.VISIBLE : View.GONE);
    }

    public ChordTipsButtonInfo createButtonInfo(int keyCode) {
        ChordTipsButtonInfo buttonInfo;
        // Label text, color and center x all come from the same index. The chord name is the index
        // as text, for example "2", which playKeyAnimationByKey parses back.
        buttonInfo = new ChordTipsButtonInfo(keyCode, getLabelView(keyCode).getText().toString(), getButtonColor(keyCode), getButtonCenterX(keyCode));
        buttonInfo.setChordName(keyCode + "");
        return buttonInfo;
    }

    public int getButtonCenterX(int keyCode) {
        // Reads the direct child at keyCode rather than a layer item: its x plus half the measured
        // width in integer math. For example, x 50 and width 121 give 50 + 60 = 110.
        View view = getChildAt(keyCode);
        return (int) (view.getX() + view.getMeasuredWidth() / 2);
    }

    public int getButtonColor(int keyCode) {
        // Index 0 is yellow, 1 red, 2 blue and 3 purple; any other index falls back to yellow.
        switch (keyCode) {
            case 0:
                return getResources().getColor(R.color.play_drum_yellow);
            case 1:
                return getResources().getColor(R.color.play_drum_red);
            case 2:
                return getResources().getColor(R.color.play_drum_blue);
            case 3:
                return getResources().getColor(R.color.play_drum_purple);
            default:
                return getResources().getColor(R.color.play_drum_yellow);
        }
    }

    @Override
    public List<ChordTipsButtonInfo> getButtonInfoList() {
        List<ChordTipsButtonInfo> buttonInfoList = new ArrayList<>();
        for(int i = 0; i < getItemCount(); i++){
            buttonInfoList.add(createButtonInfo(i));
        }
        return buttonInfoList;
    }

    public OnItemDownListener getOnItemDownListener() {
        return onItemDownListener;
    }

    @Override
    public void setOnItemDownListener(OnItemDownListener onItemDownListener) {
        this.onItemDownListener = onItemDownListener;
    }

    @Override
    public void setPlayBack(boolean enabled) {
        playBack = enabled;
        // Only buttons 0 and 3 are hidden during playback, together with their badges. On leaving
        // playback, the badges come back only for buttons that are still selected.
        View drum1ButtonView = getButtonView(0);
        View drum2ButtonView = getButtonView(3);
        if(enabled){
            drum1ButtonView.setVisibility(View.GONE);
            drum2ButtonView.setVisibility(GONE);
            getBadgeView(0).setVisibility(GONE);
            getBadgeView(3).setVisibility(GONE);
        } else {
            drum1ButtonView.setVisibility(VISIBLE);
            drum2ButtonView.setVisibility(VISIBLE);
            getBadgeView(0).setVisibility(drum1ButtonView.isSelected() ? VISIBLE :GONE);
            getBadgeView(3).setVisibility(drum2ButtonView.isSelected() ? VISIBLE :GONE);
        }

        for(int i = 0; i < getItemCount(); i++){
            // Releases each held item; for example, mask 0b1001 releases items 0 and 3. The mask
            // is then reset.
            if(((1 << i) & pressedMask) >>> i == 1){
                releaseButton(i);
            }
        }
        pressedMask = 0;
    }

    public void playRippleAnimation(View center, View outer, View ring) {
        // Cached sets are ended before restarting, so a new press starts from the set's first
        // values.
        AnimatorSet pressCenterAnimatorSet = releaseAnimators.get(center);
        // The ring is set opaque on every press, as the release fades it out.
        ring.setAlpha(1F);
        if (pressCenterAnimatorSet == null) {
            final int duration = 100;
            ObjectAnimator pressCenterScaleX = ObjectAnimator.ofFloat(center, "scaleX", 1, 0.8f);
            pressCenterScaleX.setDuration(duration);

            ObjectAnimator pressCenterScaleY = ObjectAnimator.ofFloat(center, "scaleY", 1, 0.8f);
            pressCenterScaleY.setDuration(100);

            ObjectAnimator pressRingScaleX = ObjectAnimator.ofFloat(ring, "scaleX", 1, 0.8f);
            pressRingScaleX.setDuration(duration);

            ObjectAnimator pressRingScaleY = ObjectAnimator.ofFloat(ring, "scaleY", 1, 0.8f);
            pressRingScaleY.setDuration(duration);

            pressCenterAnimatorSet = new AnimatorSet();
            pressCenterAnimatorSet.play(pressCenterScaleX)
                    .with(pressCenterScaleY)
                    .with(pressRingScaleX)
                    .with(pressRingScaleY);
            releaseAnimators.put(center, pressCenterAnimatorSet);
        } else {
            pressCenterAnimatorSet.end();
        }

        AnimatorSet pressOuterAnimatorSet = releaseAnimators.get(outer);
        if (pressOuterAnimatorSet == null) {
            final int duration = 500;
            ObjectAnimator pressOuterScaleX = ObjectAnimator.ofFloat(outer, "scaleX", 1, 1.8f);
            pressOuterScaleX.setDuration(duration);
            ObjectAnimator pressOuterScaleY = ObjectAnimator.ofFloat(outer, "scaleY", 1, 1.8f);
            pressOuterScaleY.setDuration(duration);
            ObjectAnimator pressOuterAlpha = ObjectAnimator.ofFloat(outer, "alpha", 1, 0);
            pressOuterAlpha.setDuration(duration);

            pressOuterAnimatorSet = new AnimatorSet();
            pressOuterAnimatorSet.play(pressOuterScaleX)
                    .with(pressOuterScaleY)
                    .with(pressOuterAlpha)
                    .after(100);
            releaseAnimators.put(outer, pressOuterAnimatorSet);
        } else {
            pressOuterAnimatorSet.end();
        }

        pressCenterAnimatorSet.start();
        pressOuterAnimatorSet.start();
    }

    /**
     * releaseButton passes the icon and the ring. Both scale from 0.8 back to 1 in 100 ms while
     * the ring fades out over 200 ms, and the set is cached under the icon view.
     */
    public void playTapAnimation(View tap, View badge) {
        AnimatorSet pressAnimatorSet = pressAnimators.get(tap);
        if (pressAnimatorSet == null) {
            final int duration = 100;
            ObjectAnimator pressScaleX = ObjectAnimator.ofFloat(tap, "scaleX", 0.8f, 1);
            pressScaleX.setDuration(duration);

            ObjectAnimator pressScaleY = ObjectAnimator.ofFloat(tap, "scaleY", 0.8f, 1);
            pressScaleY.setDuration(duration);

            ObjectAnimator badgeScaleX = ObjectAnimator.ofFloat(badge, "scaleX", 0.8f, 1);
            badgeScaleX.setDuration(duration);

            ObjectAnimator badgeScaleY = ObjectAnimator.ofFloat(badge, "scaleY", 0.8f, 1);
            badgeScaleY.setDuration(duration);

            ObjectAnimator badgeAlpha = ObjectAnimator.ofFloat(badge, "alpha", 1, 0);
            badgeAlpha.setDuration(200);

            pressAnimatorSet = new AnimatorSet();
            pressAnimatorSet.play(pressScaleX)
                    .with(pressScaleY)
                    .with(badgeScaleX)
                    .with(badgeScaleY)
                    .with(badgeAlpha);
            pressAnimators.put(tap, pressAnimatorSet);
        } else {
            pressAnimatorSet.end();
        }

        pressAnimatorSet.start();
    }

    @Override
    public void playKeyAnimation(int keyCode) {
        // Starts the ripple and the tap at once without a touch, so pressedMask is not changed.
        pressButton(keyCode);
        releaseButton(keyCode);
    }

    @Override
    public void showEndButton() {

    }

    @Override
    public void resetEndButton() {

    }

    @Override
    public void playKeyAnimationByKey(String name) {
        if(TextUtils.isEmpty(name)){
            return;
        }
        // Names are item indices as text, matching createButtonInfo's chord names. A name that is
        // not an integer is logged and ignored.
        try{
            int keyCode = Integer.parseInt(name);
            playKeyAnimation(keyCode);
        } catch (NumberFormatException e){
            e.printStackTrace();
        }
    }

    @Override
    public void setKeyInfoList(List<KeyInfo> keyInfo){
        if(keyInfo == null || keyInfo.size() == 0){
            return;
        }
        // Applies only as many entries as there are items: 6 entries for 4 items sets 4, while 2
        // entries set items 0 and 1 and leave the rest unchanged.
        for(int i = 0; i < Math.min(keyInfo.size(), getItemCount()); i++){
            KeyInfo ki = keyInfo.get(i);
            ImageView drumImageView = (ImageView) getIconView(i);
            getLabelView(i).setText(ki.getName());
            ImageManager.loadObject(getContext(), (Object)ki.getIcon(), drumImageView);
        }
    }


}
