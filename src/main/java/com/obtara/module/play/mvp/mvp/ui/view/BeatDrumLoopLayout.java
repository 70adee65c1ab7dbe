/*
 * Loop drum pad built from stacked layers of item views that share one item index: layer 0 is the
 * outer halo, 1 the touchable center, 2 a ring and 3 the label. onItemLaidOut wires touch on layer
 * 1. A touch down plays the shrink-and-expand animation, sets the item's bit in pressedMask and
 * reports a ChordTipsButtonInfo to the listener; a touch up plays the recovery animation and
 * clears the bit. showEndButton flips the instrument icon into an end state, in which item 1
 * reports the extra info index 10 until resetEndButton. Animator sets are built once per view and
 * cached in two maps.
 */
package com.obtara.module.play.mvp.mvp.ui.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtara.common.service.claw.bean.KeyInfo;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.model.ChordTipsButtonInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BeatDrumLoopLayout extends LayerLayout implements DrumView{
    /**
     * While true, button touches are not consumed and produce no animation or callback;
     * setPlayBack sets it.
     */
    public boolean playBack;
    ImageView lightView;
    ImageView instrumentView;
    TextView endTextView;
    private OnItemDownListener onItemDownListener;
    // one bit per item that is currently held down
    private int pressedMask;
    /**
     * Keyed by the animated view, so each view builds its sets once and later calls restart the
     * cached ones.
     */
    private HashMap<View, AnimatorSet> pressAnimators;
    private HashMap<View, AnimatorSet> releaseAnimators;
    /**
     * Set by showEndButton and cleared by resetEndButton. While it is true, a press on item 1 is
     * reported as index 10.
     */
    private boolean inEndState = false;

    public BeatDrumLoopLayout(Context context) {
        super(context);
        initView(context);
    }

    public BeatDrumLoopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BeatDrumLoopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onItemLaidOut(View view, int layerIndex, int itemIndex) {
        // Only the center layer receives touches; the outer, ring and label views get no listener
        // here.
        if(layerIndex != 1){
            return;
        }
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(playBack){
                    // Returning false leaves the event unconsumed, so nothing is animated or
                    // reported during playback.
                    return false;
                }
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        pressButton(itemIndex);
                        // Example: pressing item 1 with mask 0b00 gives 0b10. setPlayBack later
                        // uses these bits to release buttons whose ACTION_UP never came.
                        pressedMask |= (1 << itemIndex);

                        if (onItemDownListener != null) {
                            ChordTipsButtonInfo buttonInfo;
                            // The press is reported as index 10 (chord name finishEnd) in two
                            // cases: the pressed item's label reads the end text that showEndState
                            // writes, or item 1 is pressed in the end state. Any other press
                            // reports its own index.
                            if("结尾".equals(getLabelView(itemIndex).getText().toString()) || (itemIndex == 1 && inEndState)){
                                buttonInfo = createButtonInfo(10);
                            } else {
                                buttonInfo = createButtonInfo(itemIndex);
                            }
                            onItemDownListener.onItemDown(v, buttonInfo);
                        }
                        break;
                    // Only ACTION_DOWN and ACTION_UP are handled. Other actions, such as
                    // ACTION_CANCEL, leave the bit set until setPlayBack clears it.
                    case MotionEvent.ACTION_UP:
                        releaseButton(itemIndex);
                        pressedMask &= (~(1 << itemIndex));
                        break;
                }
                // Consuming ACTION_DOWN is what makes the view keep receiving the later ACTION_UP.
                return true;
            }
        });

    }

    /**
     * Layer 3 holds the labels, and the cast requires that layer to contain TextViews.
     */
    private TextView getLabelView(int index){
        return (TextView) getItemAt(3, index);
    }

    private View getCenterView(int index){
        return getItemAt(1, index);
    }

    private View getOuterView(int index){
        return getItemAt(0, index);
    }

    private View getRingView(int index){
        return getItemAt(2, index);
    }

    private void pressButton(int index){
        // A press runs playReleaseAnimation, which shrinks center and ring and expands the halo.
        // releaseButton runs playPressAnimation to bring them back.
        playReleaseAnimation(getOuterView(index), getCenterView(index), getRingView(index));
    }

    private void releaseButton(int index){
        playPressAnimation(getOuterView(index), getCenterView(index), getRingView(index));
    }

    /**
     * Uses the direct child at index, not a layer item: its x plus half the measured width, with
     * the halving done in integer math. A child at x 100 with width 81 gives 100 + 40 = 140.
     */
    public int getButtonCenterX(int index){
        View view = getChildAt(index);
        return (int) (view.getX() + view.getMeasuredWidth() / 2);
    }

    public int getButtonColor(int index){
        // Item 0 is red, item 1 is blue, and any other index falls back to red.
        switch (index){
            case 0:
                return getResources().getColor(R.color.play_drum_red);
            case 1:
                return getResources().getColor(R.color.play_drum_blue);
            default:
                return getResources().getColor(R.color.play_drum_red);
        }
    }

    @Override
    public List<ChordTipsButtonInfo> getButtonInfoList() {
        List<ChordTipsButtonInfo> buttonInfoList = new ArrayList<>();
        // One entry per layer item, then the end entry 10. createButtonInfo gives null for indices
        // other than 0, 1 and 10.
        for(int i = 0; i < getItemCount(); i++){
            buttonInfoList.add(createButtonInfo(i));
        }
        buttonInfoList.add(createButtonInfo(10));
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
        for(int i = 0; i < getItemCount(); i++){
            // Tests bit i: with mask 0b10 and i = 1, (2 & 2) >>> 1 = 1, so button 1 gets its
            // release animation. The mask is then cleared so no button stays held.
            if(((1 << i) & pressedMask) >>> i == 1){
                releaseButton(i);
            }
        }
        pressedMask = 0;
    }

    private void initView(Context context) {
        // Inflates the loop pad content and looks up the end-state instrument views by id; both
        // animator caches start empty.
        LayoutInflater.from(context).inflate(R.layout.play_standard_rhythm_layout, this);
        lightView = (ImageView) findViewById(R.id.end_view_light);
        instrumentView = (ImageView) findViewById(R.id.end_view_instrument);
        endTextView = (TextView) findViewById(R.id.end_view_text);

        pressAnimators = new HashMap<>();
        releaseAnimators = new HashMap<>();
    }

    /**
     * Switches the instrument area to the yellow end look and the end label. It runs when the
     * flip-out animation ends.
     */
    private void showEndState(){
        lightView.setImageResource(R.drawable.play_out_light_yellow);
        instrumentView.setBackgroundResource(R.drawable.play_shape_circle_yellow);
        instrumentView.setImageResource(R.drawable.play_icon_end);
        endTextView.setText("结尾");
    }

    public void playPressAnimation(View outer, View center, View ring) {
        // Each set is cached per view. A cached set that is still running is ended first, so it
        // jumps to its final values before restarting from its start values.
        AnimatorSet pressCenterAnimatorSet = pressAnimators.get(center);
        if (pressCenterAnimatorSet == null) {
            final int duration = 100;
            ObjectAnimator pressCenterScaleX = ObjectAnimator.ofFloat(center, "scaleX", 0.8f, 1);
            pressCenterScaleX.setDuration(duration);

            ObjectAnimator pressCenterScaleY = ObjectAnimator.ofFloat(center, "scaleY", 0.8f, 1);
            pressCenterScaleY.setDuration(duration);

            ObjectAnimator pressRingScaleX = ObjectAnimator.ofFloat(ring, "scaleX", 0.8f, 1);
            pressRingScaleX.setDuration(duration);

            ObjectAnimator pressRingScaleY = ObjectAnimator.ofFloat(ring, "scaleY", 0.8f, 1);
            pressRingScaleY.setDuration(duration);

            // The ring fades out as it regrows, so after a release it stays invisible until
            // playReleaseAnimation makes it opaque again on the next press.
            ObjectAnimator pressRingAlpha = ObjectAnimator.ofFloat(ring, "alpha", 1, 0);
            pressRingAlpha.setDuration(duration);

            pressCenterAnimatorSet = new AnimatorSet();
            pressCenterAnimatorSet.play(pressCenterScaleX)
                    .with(pressCenterScaleY)
                    .with(pressRingScaleX)
                    .with(pressRingScaleY)
                    .with(pressRingAlpha);
            pressAnimators.put(center, pressCenterAnimatorSet);
        } else {
            pressCenterAnimatorSet.end();
        }

        AnimatorSet pressOuterAnimatorSet = pressAnimators.get(outer);
        if (pressOuterAnimatorSet == null) {
            // The halo returns from 1.9 to 1 over 400 ms. Its alpha goes from 0.6 back to 1 with
            // the animator's default duration, since none is set on it.
            final int duration = 400;
            ObjectAnimator pressOuterScaleX = ObjectAnimator.ofFloat(outer, "scaleX", 1.9f, 1);
            pressOuterScaleX.setDuration(duration);
            ObjectAnimator pressOuterScaleY = ObjectAnimator.ofFloat(outer, "scaleY", 1.9f, 1);
            pressOuterScaleY.setDuration(duration);
            ObjectAnimator pressOuterAlpha = ObjectAnimator.ofFloat(outer, "alpha", 0.6f, 1);

            pressOuterAnimatorSet = new AnimatorSet();
            pressOuterAnimatorSet.play(pressOuterScaleX)
                    .with(pressOuterScaleY)
                    .with(pressOuterAlpha);
            pressAnimators.put(outer, pressOuterAnimatorSet);
        } else {
            pressOuterAnimatorSet.end();
        }

        pressCenterAnimatorSet.start();
        pressOuterAnimatorSet.start();
    }

    /**
     * Builds the info for a button index. Index 0 uses its own label, color and center with chord
     * name "0"; index 1 gets chord name special; index 10 is the end entry with the end text,
     * yellow color and the center of button 1. Any other index gives null.
     */
    public ChordTipsButtonInfo createButtonInfo(int itemIndex) {
        ChordTipsButtonInfo buttonInfo;
        switch (itemIndex){
            case 0:
                buttonInfo = new ChordTipsButtonInfo(itemIndex, getLabelView(itemIndex).getText().toString(), getButtonColor(itemIndex), getButtonCenterX(itemIndex));
                buttonInfo.setChordName(itemIndex + "");
                break;
            case 1:
                buttonInfo = new ChordTipsButtonInfo(itemIndex, getLabelView(itemIndex).getText().toString(), getButtonColor(itemIndex), getButtonCenterX(itemIndex));
                buttonInfo.setChordName("special");
                break;
            case 10:
                buttonInfo = new ChordTipsButtonInfo(itemIndex, "结尾", getResources().getColor(R.color.play_drum_yellow), getButtonCenterX(1));
                buttonInfo.setChordName("finishEnd");
                break;
            default:
                buttonInfo = null;

        }
        return buttonInfo;
    }

    public void playReleaseAnimation(View outer, View center, View ring) {
        AnimatorSet releaseCenterAnimatorSet = releaseAnimators.get(center);
        // This runs on each press (pressButton), so the ring, which the release fades out, is
        // set opaque every time.
        ring.setAlpha(1f);
        if (releaseCenterAnimatorSet == null) {
            final int centerDuration = 100;
            ObjectAnimator releaseCenterScaleX = ObjectAnimator.ofFloat(center, "scaleX", 1f, 0.8f);
            releaseCenterScaleX.setDuration(centerDuration);

            ObjectAnimator releaseCenterScaleY = ObjectAnimator.ofFloat(center, "scaleY", 1f, 0.8f);
            releaseCenterScaleY.setDuration(100);

            ObjectAnimator releaseRingScaleX = ObjectAnimator.ofFloat(ring, "scaleX", 1f, 0.8f);
            releaseRingScaleX.setDuration(centerDuration);

            ObjectAnimator releaseRingScaleY = ObjectAnimator.ofFloat(ring, "scaleY", 1f, 0.8f);
            releaseRingScaleY.setDuration(centerDuration);

            releaseCenterAnimatorSet = new AnimatorSet();
            releaseCenterAnimatorSet.play(releaseCenterScaleX)
                    .with(releaseCenterScaleY)
                    .with(releaseRingScaleX)
                    .with(releaseRingScaleY);
            releaseAnimators.put(center, releaseCenterAnimatorSet);
        } else {
            releaseCenterAnimatorSet.end();
        }

        AnimatorSet releaseOuterAnimatorSet = releaseAnimators.get(outer);
        if (releaseOuterAnimatorSet == null) {
            final int outDuration = 300;
            // The halo grows through 1.3 and 1.6 to 1.9 in 300 ms and dims to 0.6, which are the
            // values playPressAnimation starts from.
            ObjectAnimator releaseOuterScaleX = ObjectAnimator.ofFloat(outer, "scaleX", 1.3f, 1.6f, 1.9f);
            releaseOuterScaleX.setDuration(outDuration);
            ObjectAnimator releaseOuterScaleY = ObjectAnimator.ofFloat(outer, "scaleY", 1.3f, 1.6f, 1.9f);
            releaseOuterScaleY.setDuration(outDuration);
            ObjectAnimator releaseOuterAlpha = ObjectAnimator.ofFloat(outer, "alpha", 1f, 0.6f);

            releaseOuterAnimatorSet = new AnimatorSet();
            releaseOuterAnimatorSet.play(releaseOuterScaleX)
                    .with(releaseOuterScaleY)
                    .with(releaseOuterAlpha);
            releaseAnimators.put(outer, releaseOuterAnimatorSet);
        } else {
            releaseOuterAnimatorSet.end();
        }

        releaseCenterAnimatorSet.start();
        releaseOuterAnimatorSet.start();
    }


    @Override
    public void resetEndButton() {
        inEndState = false;
        lightView.setImageResource(R.drawable.play_out_light_blue);
        instrumentView.setBackgroundResource(R.drawable.play_shape_circle_blue);
        instrumentView.setImageResource(R.drawable.play_icon_show);
        endTextView.setText("炫技");
    }

    @Override
    public void showEndButton() {
        // The flag is set at once, so a press on item 1 reports index 10 even before the flip has
        // finished.
        inEndState = true;
        // Both animators are loaded fresh on each call and target instrumentView. The end of
        // flip-out swaps in the end visuals through showEndState, and the end of flip-in shows
        // lightView. Both are started together, so any ordering between them comes from the
        // animator resources.
        AnimatorSet flipOutAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.anim_filp_out);
        flipOutAnimatorSet.setInterpolator(new AnticipateInterpolator(3));
        flipOutAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showEndState();
            }
        });


        AnimatorSet flipInAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.anim_filp_in);
        flipInAnimatorSet.setInterpolator(new OvershootInterpolator(3));
        flipInAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                lightView.setVisibility(VISIBLE);
            }
        });

        flipOutAnimatorSet.setTarget(instrumentView);
        flipInAnimatorSet.setTarget(instrumentView);

        flipOutAnimatorSet.start();
        flipInAnimatorSet.start();
    }

    @Override
    public void triggerSelectedKey(int keyCode) {

    }

    @Override
    public void playKeyAnimation(int keyCode) {
        pressButton(keyCode);
        releaseButton(keyCode);
    }

    @Override
    public void playKeyAnimationByKey(String name) {
        if(TextUtils.isEmpty(name)){
            return;
        }

        int buttonIndex;
        // The names special and finishEnd map to button 1, the button that produces them in
        // createButtonInfo. Every other non-empty name, including "0", animates button 0.
        switch (name){
            case "special":
            case "finishEnd":
                buttonIndex = 1;
                break;
            default:
                buttonIndex = 0;
                break;
        }

        playKeyAnimation(buttonIndex);
    }

    @Override
    public void setKeyInfoList(List<KeyInfo> keyInfoList) {

    }
}
