package com.tortavio.record.recording.controller;

import com.tortavio.record.complete.vipeffect.model.VipEffect;

import java.util.List;

/**
 * The recording's global state: the VIP effects it offers (nothing in the tree loads a list).
 */
public class RecordingManager {
    private static final RecordingManager INSTANCE = new RecordingManager();

    private List<VipEffect> vipEffects;

    private RecordingManager() {
    }

    public static RecordingManager getInstance() {
        return INSTANCE;
    }

    public List<VipEffect> getVipEffects() {
        return vipEffects;
    }
}
