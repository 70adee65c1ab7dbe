/*
 * Supplies the default Gson for BaseSensorEvent, built once in a static initializer and shared by
 * all events.
 */
package com.jess.arms.base.statistics.sensorsdata;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class SensorsGsonHolder {

    private static Gson gson;

    static {
       GsonBuilder builder = new GsonBuilder();

        // skip the event name itself, it is passed separately to the tracker
        builder.setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                // Matches by field name in any class, so a subclass field called eventName is
                // dropped as well.
                return "eventName".equals(f.getName());
            }

            @Override
            public boolean shouldSkipClass(Class<?> cls) {
                return false;
            }
        });

        gson = builder.create();
    }

    static Gson getGson() {
        return gson;
    }

}
