/*
 * Builds and sends a page action record, such as a show or a click, carrying an operation code, a
 * page name and an optional secondary name. The static report methods drop the call when reporting
 * is frozen or a required name is empty; otherwise they create an event and pass any attribute
 * maps to BaseSensorEvent.track. A Gson limited to @Expose fields keeps the JSON body to op, pname
 * and bname, and attributes arrive only as extra maps merged on top.
 */
package com.jess.arms.base.statistics.model;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jess.arms.base.statistics.sensorsdata.BaseSensorEvent;

import java.util.HashMap;
import java.util.Map;

public class ActionNodeReport extends BaseSensorEvent {

    public static final String REPORT = "maozhua_page_record";

    public static final int ACTION_SHOW = 1;
    public static final int ACTION_CLICK = 2;

    /**
     * Written as "op"; "action" is accepted only when reading JSON.
     */
    @Expose
    @SerializedName(alternate = {"action"}, value = "op")
    private final int op;

    @Expose
    private final String pname;

    @Expose
    private final String bname;

    /**
     * serialize = false keeps this map out of the Gson output; its entries reach the event only
     * when track merges them in.
     */
    @Expose(serialize = false)
    @SerializedName(alternate = {"attribute"}, value = "attributes")
    @Deprecated
    @Keep
    private Map<String, ?> attributes;

    /**
     * Set only while runExcludeReport runs its task; every static report method checks it first.
     */
    private static boolean sReportFrozen = false;

    private static Gson sExposeGson;

    static {
        final GsonBuilder builder = new GsonBuilder();
        // This also drops the inherited eventName, which has no @Expose.
        builder.excludeFieldsWithoutExposeAnnotation();
        sExposeGson = builder.create();
    }

    private ActionNodeReport(int op, String pname) {
        this(op, pname, null);
    }

    /**
     * With the two-argument constructor bname stays null, and Gson omits null fields by default,
     * so show events without one have no bname key.
     */
    private ActionNodeReport(int op, String pname, String bname) {
        super(REPORT);
        this.op = op;
        this.pname = pname;
        this.bname = bname;
    }

    @SafeVarargs
    public static void report(int op, String pname, String bname, Map<String, ?>... attributes) {
        if (sReportFrozen) {
            return;
        }
        // Both names are required here, whereas reportShow allows a missing bname.
        if (TextUtils.isEmpty(pname) || TextUtils.isEmpty(bname)) {
            return;
        }
        new ActionNodeReport(op, pname, bname).track(attributes);
    }

    @SafeVarargs
    public static void reportShow(String pname, Map<String, ?>... attributes) {
        if (sReportFrozen) {
            return;
        }
        if (TextUtils.isEmpty(pname)) {
            return;
        }
        new ActionNodeReport(ACTION_SHOW, pname).track(attributes);
    }

    @SafeVarargs
    public static void reportShow(String pname, String bname, Map<String, ?>... attributes) {
        if (sReportFrozen) {
            return;
        }
        if (TextUtils.isEmpty(pname)) {
            return;
        }
        new ActionNodeReport(ACTION_SHOW, pname, bname).track(attributes);
    }

    @SafeVarargs
    public static void reportClick(String pname, String bname, Map<String, ?>... attributes) {
        if (sReportFrozen) {
            return;
        }
        if (TextUtils.isEmpty(pname) || TextUtils.isEmpty(bname)) {
            return;
        }
        new ActionNodeReport(ACTION_CLICK, pname, bname).track(attributes);
    }

    /**
     * The finally block clears the flag even if the runnable throws, so reporting is not left
     * suppressed.
     */
    public static void runExcludeReport(Runnable runnable) {
        try {
            sReportFrozen = true;
            runnable.run();
        } finally {
            sReportFrozen = false;
        }
    }

    @Override
    @NonNull
    protected Gson getGsonStrategy() {
        return sExposeGson;
    }

    /**
     * A null attributes field adds nothing, because null maps are skipped during conversion.
     */
    public void reportWithAttributes() {
        track(attributes);
    }

    /**
     * Creates the HashMap on first use and accumulates across calls, so earlier keys stay unless
     * overwritten. The argument must be non-null, since putAll is called on it.
     */
    public void reportWithAttributes(Map attributes) {
        if (this.attributes == null) {
            this.attributes = new HashMap<>();
        }
        this.attributes.putAll(attributes);
        track(this.attributes);
    }

    @Override
    public String toString() {
        return "ActionNodeReport{" +
                "op=" + op +
                ", pname='" + pname + '\'' +
                ", bname='" + bname + '\'' +
                ", attributes=" + attributes +
                '}';
    }
}
