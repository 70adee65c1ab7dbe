/*
 * Hosts two alternative drum pads, a loop layout and a solo layout. Each pad sits in a ViewStub
 * and is inflated only when it is first shown. showLoopLayout and showSoloLayout make one pad
 * visible and hide the other. The query methods read whichever pad is visible at call time. Those
 * that go through getCurrentShowView need a show method to have run first, because it returns null
 * while neither pad is visible.
 */
package com.obtara.module.play.mvp.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.model.ChordTipsButtonInfo;

import java.util.ArrayList;
import java.util.List;

public class BeatDrumContainer extends FrameLayout {
    /**
     * Both layout fields are null until the matching show method first inflates its stub. After
     * that the same instance is reused and only its visibility changes.
     */
    private BeatDrumLoopLayout loopLayout;
    private BeatDrumSoloLayout soloLayout;
    private ViewStub soloViewStub;
    private ViewStub loopViewStub;

    public BeatDrumContainer(@NonNull Context context) {
        this(context, null);
    }

    public BeatDrumContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public BeatDrumContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.play_beat_drum_contianer, this);
        soloViewStub = findViewById(R.id.solo_view_stub);
        loopViewStub = findViewById(R.id.loop_view_stub);
    }

    public BeatDrumLoopLayout showLoopLayout(){
        // A ViewStub replaces itself when it inflates and cannot inflate again, so the result is
        // kept and the stub is used only on the first call.
        if(loopLayout == null){
            loopLayout = (BeatDrumLoopLayout) loopViewStub.inflate();
        }
        loopLayout.setVisibility(VISIBLE);

        // The other pad may never have been inflated, hence the null check before hiding it.
        if(soloLayout != null){
            soloLayout.setVisibility(GONE);
        }
        return loopLayout;
    }

    public BeatDrumSoloLayout showSoloLayout(){
        if(soloLayout == null){
            soloLayout = (BeatDrumSoloLayout) soloViewStub.inflate();
        }
        soloLayout.setVisibility(VISIBLE);

        if(loopLayout != null){
            loopLayout.setVisibility(GONE);
        }
        return soloLayout;
    }

    public boolean isSoloShown(){
        // When neither pad is visible, getDrumType returns 1, so this gives false rather than
        // failing.
        return getDrumType() == 0;
    }

    public List<ChordTipsButtonInfo> getChordTipsButtonInfos() {
        return getCurrentShowView().getButtonInfoList();
    }

    public DrumView getCurrentShowView(){
        // Returns null while neither pad has been shown or while both are hidden.
        if(soloLayout != null && soloLayout.getVisibility() == VISIBLE){
            return soloLayout;
        }
        if(loopLayout != null && loopLayout.getVisibility() == VISIBLE){
            return loopLayout;
        }
        return null;
    }

    // 0 for the solo layout, 1 otherwise
    public int getDrumType(){
        if(getCurrentShowView() instanceof BeatDrumSoloLayout){
            return 0;
        } else {
            return 1;
        }

    }

    public List<String> getKeyNames() {
        List<String> result = new ArrayList<>();
        for (ChordTipsButtonInfo buttonInfo : getCurrentShowView().getButtonInfoList()) {
            result.add(buttonInfo.getChordName());
        }
        return result;
    }

    /**
     * Solo gives 6; the loop pad, or no visible pad, gives 5.
     */
    public int getRhythmType(){
        if(isSoloShown()){
            return 6;
        } else {
            return 5;
        }
    }
}
