/*
 * Bottom-anchored dialog that lays its effects list out as a five-column grid and mirrors
 * effect-change bus events onto a circle view supplied from outside. onCreate subscribes to
 * ChangeVipEffectEvent, onViewCreated finds the RecyclerView, and onActivityCreated sizes the
 * window and then loads RecordingManager's effects through setEffects. setEffects touches
 * mRecyclerView, so it only works after onViewCreated. setAudioEffectCircleView must be called
 * before any event is posted, because the event handler uses circleView directly. onDestroy clears
 * the bus subscription.
 */
package com.tortavio.record.complete.vipeffect.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.record.complete.vipeffect.event.ChangeVipEffectEvent;
import com.tortavio.record.complete.vipeffect.model.VipEffect;
import com.tortavio.record.recording.controller.RecordingManager;
import com.jess.arms.base.BaseDialogFragment;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.core.bus.LegacyRxBus;
import com.obtara.module.ktv.R;
import com.obtara.module.play.complete.tortavio.effect.view.AudioEffectCircleView;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * 音效界面弹窗
 */
public class VipEffectSelectorDialog extends BaseDialogFragment {

    private RecyclerView mRecyclerView;
    /**
     * Collects bus subscriptions so that onDestroy can drop them all with one clear call.
     */
    private CompositeSubscription mEventSubscriptions = new CompositeSubscription();
    private AudioEffectCircleView circleView;

    private void initData() {
        setEffects(RecordingManager.getInstance().getVipEffects());
    }

    private void initUI(View view) {
        mRecyclerView = view.findViewById(R.id.effectList);
    }

    private void setupEvent() {
        mEventSubscriptions.add(LegacyRxBus.getInstance().observeOfType(ChangeVipEffectEvent.class).subscribe(new ErrorToastSubscriber<ChangeVipEffectEvent>() {
            @Override
            public void onNext(ChangeVipEffectEvent event) {
                VipEffect effect = event.getEffect();
                // An event without an effect is ignored. Otherwise the circle view takes the
                // effect's name and colour, and performClick runs its click handling as if it had
                // been tapped.
                if (effect != null){
                    circleView.setText(effect.getName());
                    circleView.setBgColor(effect.getColor());
                    circleView.performClick();
                }

            }
        }));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // Window features can only be requested before content is set, and super.onActivityCreated
        // gives the dialog its content view, so this call has to come first.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        window.setGravity(Gravity.BOTTOM);
        // Fixed 250dp height converted to pixels, for example 750 px at density 3.0. With full
        // width and bottom gravity, this makes a sheet along the bottom edge.
        int windowHeight = UiUtils.dpToPx(getActivity(), 250.0F);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, windowHeight);

        initData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.VipEffectsDialog);
        setupEvent();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.complete_vipeffect_dialog_layout, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mEventSubscriptions.clear();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view);
    }

    public void setAudioEffectCircleView(AudioEffectCircleView listener){
        circleView = listener;
    }
    public void setEffects(List<VipEffect> list) {
        // An empty collection, as ValidationUtils judges it, returns before the layout manager is
        // touched.
        if (ValidationUtils.isEmptyCollection(list)) {
            return;
        }
        List<VipEffect> clone = new ArrayList<>(list);
        // Five columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5);
        mRecyclerView.setLayoutManager(layoutManager);
    }

}
