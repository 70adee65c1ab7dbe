/*
 * Base analytics event: track converts the object to JSON with a subclass-chosen Gson, overlays
 * extra property maps, and hands the result with the event name to SensorsEventQueue on a single
 * background worker.
 */
package com.jess.arms.base.statistics.sensorsdata;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONObject;

/**
 * 神策 Event
 */
public class BaseSensorEvent implements Serializable {

    @SerializedName(alternate = {"report"}, value = "eventName")
    private String eventName;

    public BaseSensorEvent(String eventName) {
        this.eventName = eventName;
    }

    @SafeVarargs
    private final JSONObject transformToJson(Map<String, ?>... extra) {
        JSONObject json = null;
        try {
            json = new JSONObject(getGsonStrategy().toJson(this));
            for (Map<String, ?> _extra : extra) {
                if (_extra != null) {
                    for (Map.Entry<String, ?> entry : _extra.entrySet()) {
                        json.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    @NonNull
    protected Gson getGsonStrategy() {
        return SensorsGsonHolder.getGson();
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    @SafeVarargs
    public final void track(Map<String, ?>... extra) {
        // Serialization runs inside the task, so fields and extra maps are read on the worker
        // thread when it runs, not when track is called.
        SingleWorkerScheduler.getInstance().execute(() -> SensorsEventQueue.trackOrQueueJson(eventName, transformToJson(extra)));
    }

}
