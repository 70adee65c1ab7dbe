/*
 * Builds one ChordButton per KeyScale in a horizontal row, sizing and spacing them from the screen
 * width, and places each button's ripple view in a separate FrameLayout at the matching x
 * position. Buttons and colour info are indexed by chord name, so highlightChords, setPlayBack and
 * triggerChordClick can reach a button once layoutChords has run. Enabled, guide, dark and light
 * states are pushed down to the children. Each button's click is wrapped to start its ripple and
 * then call the listener set through setChordOnClickListener, which must be set before any click.
 */
package com.obtara.module.play.mvp.playsing.widget.chrodbutton;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tortavio.songstudio.melparser.KeyScale;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.module.play.mvp.playsing.model.ChordTipsButtonInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能id: chord container
 * 功能描述: 范例引导时的和弦按钮容器
 */
public class ChordContainerLinearLayout extends LinearLayout {
    private static final String TAG = ChordContainerLinearLayout.class.getSimpleName();
    private boolean playBack = false;

    private ObjectAnimator scaleAnimator;

    private boolean rippleEnabled = true;
    private ChordButton.OnChordClickListener chordClickListener;

    /**
     * Keyed by chord name; a repeated name keeps only the entry from its last position, though
     * every button is still added to the row.
     */
    private Map<String, ChordInfo> chordInfoMap = new HashMap<>(8);
    private Map<String, ChordButton> chordButtonMap = new HashMap<>(8);
    /**
     * One entry per button, in row order, rebuilt by each layoutChords call.
     */
    private List<ChordTipsButtonInfo> chordTipsButtonInfos = new ArrayList<>();


    public ChordContainerLinearLayout(Context context) {
        this(context, null);
    }

    public ChordContainerLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChordContainerLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScaleAnimator();
    }

    /**
     * Cancelling first makes a new call restart the dip from scale 1.
     */
    public void startScaleAnimation() {
        if (scaleAnimator.isRunning()) {
            scaleAnimator.cancel();
        }
        scaleAnimator.start();
    }

    private void initScaleAnimator() {
        // A 300 ms dip from 1 to 0.95 and back.
        PropertyValuesHolder xHolder = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.95f, 1f);
        PropertyValuesHolder yHolder = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.95f, 1f);
        scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(this, xHolder, yHolder);
        scaleAnimator.setRepeatMode(ObjectAnimator.RESTART);
        scaleAnimator.setDuration(300);
    }

    /**
     * Sets up guide mode with every button enabled and neither dark nor light, so highlightChords
     * starts from a clean state; children of other types are left alone.
     */
    private void setAllChildGuideMode(boolean gudie) {
        final int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            final View child = getChildAt(i);
            if (child instanceof ChordButton) {
                ChordButton chordButton = (ChordButton) child;
                chordButton.setEnabled(true);
                chordButton.setGuideMode(gudie);
                chordButton.setDark(false);
                chordButton.setLight(false);
            }
        }
    }

    /**
     * Children of any type change enabled state; ChordButtons also leave guide mode and dark
     * state.
     */
    private void setAllChildEnable(boolean enable) {
        final int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            final View child = getChildAt(i);
            child.setEnabled(enable);
            if (child instanceof ChordButton) {
                ChordButton chordButton = (ChordButton) child;
                chordButton.setDark(false);
                chordButton.setGuideMode(false);
            }
        }
    }

    /**
     * 根据宽度计算和弦位置
     *
     * @param ctrl 和弦列表
     */
    public Map<String, ChordInfo> layoutChords(List<KeyScale> ctrl, FrameLayout chordRipples) {
        // A null list returns null; chordRipples must not be null.
        if (ctrl == null) return null;
        // Must run first so the loop can look up each button's colours by name.
        buildChordInfos(ctrl);
        final int cCount = ctrl.size();
        //计算每个和弦按钮所占屏幕宽度
        float screenWidth = getResources().getDisplayMetrics().widthPixels;
        // 间距总长度，间距 = 最左侧起始距离 + 最右侧结束距离 + 中间距离
        float spaceTotal = UiUtils.dpToPxFloat(50);
        float spaceHorizon = UiUtils.dpToPxFloat(14);

        float beginSpace = UiUtils.dpToPxFloat(60);
        float itemSpace = UiUtils.dpToPxFloat(52);
        beginSpace += spaceTotal;
        // Width per chord after reserving 110 dp. At density 1 with a 400 dp screen and 4 chords
        // this is 72.5, more than 52, so buttons are 52 wide with 14 gaps and the 150 left over is
        // split, giving beginLeft 75. With 8 chords it is 36.25, so gaps become 50/7 (about 7.14)
        // and beginLeft is 30.
        float chordItemSpace = (screenWidth - beginSpace) / cCount;

        float beginLeft = 0;
        float liWidth;
        if (chordItemSpace > itemSpace) {
            //剩余空间平分到左右两侧
            float spaceRemain = screenWidth - cCount * itemSpace - (cCount - 1) * spaceHorizon;
            beginLeft = spaceRemain / 2;
            liWidth = itemSpace;
        } else {
            //均匀分布
            spaceHorizon = spaceTotal / (cCount - 1);
            liWidth = chordItemSpace;
            beginLeft = UiUtils.dpToPxFloat(30);
        }
        // Clears previous buttons and ripple views, so each call rebuilds the row.
        removeAllViews();
        chordRipples.removeAllViews();

        //先清除所有和弦位置信息
        chordButtonMap.clear();
        setPadding((int) beginLeft, 0, (int) beginLeft, 0);
        float pLeft = 0;
        //记录和弦Tips策略按钮的位置信息
        chordTipsButtonInfos.clear();
        for (int index = 0; index < cCount; index++) {
            KeyScale chord = ctrl.get(index);
            final ChordButton chordButton = new ChordButton(getContext());
            String chordName = chord.getChordName();
            final ChordInfo chordInfo = chordInfoMap.get(chordName);
            chordButton.setChordInfo(chordInfo);
            // The wrapper ignores the info passed in and uses the info captured for this button.
            chordButton.setChordOnClickListener((cButton, lChord) -> {
                if (rippleEnabled) {
                    cButton.startRipple();
                }
                chordClickListener.onChordClick(cButton, chordInfo);
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) liWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            params.rightMargin = (int) spaceHorizon;
            chordButton.setLayoutParams(params);
            // New buttons inherit the container's current enabled and playBack states.
            chordButton.setEnabled(isEnabled());
            chordButton.setPlayBack(playBack);
            addView(chordButton);

            //记录和弦位置信息
            chordButtonMap.put(chordName, chordButton);
            // The button's left edge inside the container, padding included; in the 4-chord
            // example, index 2 gives 75 + 2*66 = 207.
            pLeft = beginLeft + index * (liWidth + spaceHorizon);
            // Uses the container's current height, which is 0 before it has been laid out.
            chordButton.attachRipple(chordRipples, liWidth, getHeight(), pLeft);

            // The last argument is the x of the button's centre.
            ChordTipsButtonInfo chordTipsButtonInfo = new ChordTipsButtonInfo(index, chordName, chordInfo.getMainColor(), pLeft + liWidth / 2);
            chordTipsButtonInfo.setPosX(liWidth);
            chordTipsButtonInfos.add(chordTipsButtonInfo);
        }
        return chordInfoMap;
    }

    private void buildChordInfos(List<KeyScale> keyScales) {
        chordInfoMap.clear();
        int size = keyScales.size();
        for (int i = 0; i < size; i++) {
            String chordName = keyScales.get(i).getChordName();
            // Colours depend on the chord's position in the list, not on its name.
            ChordInfo chordInfo = new ChordInfo(ChordColors.chordColor(i), ChordColors.noteColor(i), chordName, ChordColors.shiftIndex(i));
            chordInfoMap.put(chordName, chordInfo);
        }

    }

    /**
     * Returns the live map, which changes on the next layoutChords.
     */
    public Map<String, ChordButton> getChordButtonMap() {
        return chordButtonMap;
    }

    public Map<String, ChordInfo> getChordInfoBeanMap() {
        return chordInfoMap;
    }

    /**
     * 获取记录的策略位置信息value
     */
    public List<ChordTipsButtonInfo> getChordTipsButtonInfos() {
        return chordTipsButtonInfos;
    }

    public void setChordOnClickListener(ChordButton.OnChordClickListener listener) {
        chordClickListener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Also enables or disables every child and takes the buttons out of guide mode.
        super.setEnabled(enabled);
        setAllChildEnable(enabled);
    }

    /**
     * 是否开启涟漪动画效果
     */
    public void setRippleAnimationEnable(boolean state) {
        rippleEnabled = state;
    }

    /**
     * 设置和弦高亮提示
     *  @param mustPress   必须按的和弦
     * @param keyPosition 需置暗的和弦
     * @param separate    两者为同一和弦时按置暗处理
     */
    public void highlightChords(String mustPress, String keyPosition, boolean separate) {
        // With neither chord given, guide mode ends and all children are enabled.
        if (TextUtils.isEmpty(mustPress) && TextUtils.isEmpty(keyPosition)) {
            setAllChildEnable(true);
            return;
        }
        // In guide mode an unmarked button gets the 80% overlay, the dark one the 50% overlay and
        // the light one none.
        setAllChildGuideMode(true);
        ChordButton light = chordButtonMap.get(mustPress);
        ChordButton dark = chordButtonMap.get(keyPosition);
        if (dark != null) {
            dark.setDark(true);
            dark.setLight(false);
        }
        if (light != null) {
            light.setDark(false);
            light.setLight(true);
        }
        // When both names give the same button, separate makes it dark; otherwise light, set after
        // dark, wins.
        if (separate && light != null && dark != null) {
            if (light == dark) {
                light.setDark(true);
                light.setLight(false);
            }
        }
    }

    /**
     * Updates the buttons already built; layoutChords passes the flag to buttons built later.
     */
    public void setPlayBack(boolean playBack) {
        this.playBack = playBack;
        for (Map.Entry<String, ChordButton> entry : chordButtonMap.entrySet()) {
            entry.getValue().setPlayBack(this.playBack);
        }
    }

    /**
     * An unknown chord name is ignored.
     */
    public void triggerChordClick(String chordId, ViewGroup chordRipples) {
        ChordButton chordButton = chordButtonMap.get(chordId);
        if (chordButton != null) {
            chordButton.triggerChordClick(chordRipples);
        }
    }
}
