/*
 * Plays a "perfect" Lottie animation for each successful chord hit and, from two hits in a row, a
 * two-digit combo number made of one Lottie composition per digit. setChordData indexes the chords
 * by their index. onChordHit removes entries as they are judged, so each chord counts toward the
 * combo only once, and rebuildChordMap restores the map and zeroes the combo. Each animation view
 * is shown when its animation starts and hidden when it ends through a self-registering listener.
 */
package com.obtara.module.play.mvp.playsing.widget;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.jess.arms.utils.CLog;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.model.ChordSegment;
import com.obtara.module.play.mvp.playsing.lottie.AssetFolderImageLoader;
import com.obtara.module.play.mvp.playsing.util.LottieChordUtils;
import com.obtara.module.play.view.standardchord.ChordButtonState;

import java.util.List;

/***
 * Perfect动画
 */
public class PerfectView extends FrameLayout {

    private LottieAnimationView perfectView;
    private LottieAnimationView tensView;
    private LottieAnimationView onesView;

    private AssetFolderImageLoader onesImageBinder;
    private AssetFolderImageLoader tensImageBinder;
    private int comboCount;
    /**
     * Chords not yet judged, keyed by chord index; an entry is removed once its chord is hit or
     * passed over.
     */
    private SparseArray<ChordSegment> chordMap;
    private List<ChordSegment> chordList;
    private LottieComposition composition;

    public PerfectView(Context context) {
        this(context, null);
    }

    private void initAnimations() {
        tensView.setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE);
        onesView.setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE);

        perfectView.setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE);
        perfectView.setImageAssetsFolder("lottie/perfect/perfectjson");
        perfectView.setAnimation("lottie/perfect/perfectjson/data.json");
        perfectView.setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE);


        // Each listener registers itself on its view in the constructor, so no reference needs to
        // be kept.
        new VisibilityAnimatorListener(perfectView);
        new VisibilityAnimatorListener(tensView);
        new VisibilityAnimatorListener(onesView);
    }

    /**
     * Zeroes the combo, then refills the map from the list only if entries were removed; it logs
     * and does nothing when setChordData was never called.
     */
    public void rebuildChordMap(){
        comboCount = 0;
        if (null == chordMap || null == chordList){
            CLog.e("PerfectView","PerfectView未初始化和弦数据");
            return;
        }
        if (chordMap.size() == chordList.size()){
            return;
        }
        chordMap.clear();
        for (ChordSegment chord : chordList){
            chordMap.put(chord.index,chord);
        }
    }

    /**
     * The list must be non-null. Chords sharing an index overwrite each other, leaving the map
     * smaller than the list, so rebuildChordMap then always rebuilds.
     */
    public void setChordData(List<ChordSegment> data){
        chordList = data;
        chordMap = new SparseArray<>();
        for (ChordSegment chord : data){
            chordMap.put(chord.index,chord);
        }
    }
    public PerfectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PerfectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.play_sing_perfect_view,this);
        perfectView = findViewById(R.id.perfect);
        tensView = findViewById(R.id.num_first);
        onesView = findViewById(R.id.num_second);
        tensView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        onesView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        initAnimations();
    }

    /***
     * 判断Perfect动画播放与否
     */
    public void onChordHit(ChordButtonState state, boolean result){
        // A failed hit breaks the combo without touching the map.
        if (!result){
            comboCount = 0;
            return;
        }
        int idx = state.getChordIndex();
        //对没判断的和错过的和弦
        ChordSegment s = null;
        // Walks back from the previous index and removes consecutive chords still in the map,
        // since they were passed over, and breaks the combo. For example, hitting 5 while 3 and 4
        // remain but 2 is gone removes 4 and 3, zeroes the combo, then counts 5 as 1.
        for (int i = idx - 1;i >= 0;i--){
            s = chordMap.get(i);
            if (s == null){
                break;
            }
            comboCount = 0;
            chordMap.remove(i);
        }
        // A hit on a chord no longer in the map, such as a repeat, resets the combo.
        s = chordMap.get(idx);
        if (s != null){
            comboCount++;
            chordMap.remove(idx);
        }
        else {
            comboCount = 0;
        }
        // The perfect animation plays on every successful hit, whatever the combo.
        perfectView.playAnimation();
        // Wraps at 100 so two digits always suffice: the hundredth hit shows no number.
        if (comboCount >= 100){
            comboCount = 0;
        }
        // Digits appear only from a combo of 2. The tens view is loaded and played only from 10
        // up, so 23 plays digit 2 then digit 3.
        if (comboCount > 1){
            int tens = comboCount / 10;
            if (tens > 0){
                if (tensImageBinder == null){
                    tensImageBinder = new AssetFolderImageLoader();
                }
                tensImageBinder.setFolder(LottieChordUtils.getPerfectDirPath(tens));
                tensView.setImageAssetDelegate(tensImageBinder);
                // Loads the digit's composition synchronously on the calling thread, once per
                // digit per hit.
                composition = LottieComposition.Factory.fromFileSync(getContext(), LottieChordUtils.getPerfectDataPath(tens));
                tensView.setComposition(composition);
                tensView.playAnimation();
            }
            int ones = comboCount%10;
            if (onesImageBinder == null){
                onesImageBinder = new AssetFolderImageLoader();
            }
            onesImageBinder.setFolder(LottieChordUtils.getPerfectDirPath(ones));
            onesView.setImageAssetDelegate(onesImageBinder);
            composition = LottieComposition.Factory.fromFileSync(getContext(), LottieChordUtils.getPerfectDataPath(ones));
            onesView.setComposition(composition);
            onesView.playAnimation();
        }

    }

    private static class VisibilityAnimatorListener implements Animator.AnimatorListener {
        private LottieAnimationView view;

        public VisibilityAnimatorListener(LottieAnimationView view) {
            this.view = view;
            view.addAnimatorListener(this);
        }


        @Override
        public void onAnimationStart(Animator animation) {
            view.setVisibility(VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            view.setVisibility(GONE);
        }

        @Override
        public void onAnimationEnd(Animator animation, boolean isReverse) {
            onAnimationEnd(animation);
        }

        @Override
        public void onAnimationStart(Animator animation, boolean isReverse) {
            onAnimationStart(animation);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

    }
}
