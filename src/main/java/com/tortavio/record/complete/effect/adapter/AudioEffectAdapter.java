/*
 * A RecyclerView adapter for audio effect cells that is also its own click, long-click and
 * item-click listener. It exposes view-type, column and limit constants for callers, and its click
 * handler passes each clicked view to the Sensors Data auto-track helper.
 */
package com.tortavio.record.complete.effect.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.record.complete.effect.view.EffectClickHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AudioEffectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener, EffectClickHelper.ItemClickListener {
    public static final int VIEWTYPE_EFFECT = 0;
    public static final int VIEWTYPE_VIP_EFFECT = 2;
    public static final int SPAN_COUNT = 5;
    // 已用音效的最大数量
    public static final int USED_AUDIO_EFFECT_MAX = 14;
    /**
     * Hook field read by the Robust hot-patch library; it stays null unless a patch is applied.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed, so Android can still deliver a normal
        // click afterwards.
        return false;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onItemClick(View v, int position) {

    }
}
