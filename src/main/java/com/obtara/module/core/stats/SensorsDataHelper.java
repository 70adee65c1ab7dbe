/*
 * Sets up the Sensors Data analytics SDK and supplies the properties attached to its events. init
 * must run first: it initializes the tracker, then registers the super properties, then starts the
 * A/B config request. The super properties come in two kinds. The fixed kind is computed once on a
 * computation thread and then releases queued events. The dynamic kind is rebuilt by
 * buildSuperProperties each time the SDK asks. The cid is derived once and kept in memory and
 * preferences, while the A/B data is read from preferences at start and replaced when the server
 * replies.
 */
package com.obtara.module.core.stats;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonElement;
import com.jess.arms.base.statistics.sensorsdata.SensorsTracker;
import com.jess.arms.base.statistics.sensorsdata.SensorsEventQueue;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.MD5Util;
import com.jess.arms.utils.MapUtil;
import com.jess.arms.utils.OaidManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.utils.DeviceInfo;
import com.utils.uuid.UuidUtils;
import com.obtara.common.sdk.prefs.PrefsHelper;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.service.login.service.LoginService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sensors Data SDK helper class
 */
public class SensorsDataHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Captured when the class initializes, so "startid" stays the same for the whole process; with
     * cid "ab12" and a start time of 5000 it reads "ab12-5000".
     */
    private static final long sessionStartTime = System.currentTimeMillis();
    /**
     * Volatile because it may be filled on the computation thread in registerSuperProperties and
     * read from other threads.
     */
    private static volatile String sensorsCid;
    /**
     * Replaced first by the stored preference in initAbTestConfig and later by the server's reply;
     * each dynamic property build copies the current value into "abgroup".
     */
    private static volatile String abTestData = "";

    public static void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 15558, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 15558, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        String serverUrl = "https://lc.zt.app.example/collect";
        SensorsTracker.initSensorsData(context, serverUrl, 0);
        // Properties are registered before the A/B request starts, so events sent before the
        // server answers carry the stored value, or the initial one.
        registerSuperProperties();
        initAbTestConfig();
    }

    @SuppressLint("CheckResult")
    private static void registerSuperProperties() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 15559, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 15559, new Class[0], Void.TYPE);
            return;
        }
        // The fixed map is built off the main thread because getSensorsCid may read preferences
        // and compute a hash; it emits one map and completes.
        Observable
            .<Map<String, ?>>create(emitter -> {
                if (PatchProxy.isSupport(new Object[]{emitter}, null, changeQuickRedirect, true, 15566, new Class[]{ObservableEmitter.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{emitter}, null, changeQuickRedirect, true, 15566, new Class[]{ObservableEmitter.class}, Void.TYPE);
                    return;
                }
                Map<String, ?> map = MapUtil.toMultiUniversalMap(
                    MapUtil.KV.of("channelsrc", ArmsUtils.getChannelSource()),
                    MapUtil.KV.of("appname", 4),
                    MapUtil.KV.of("cid", getSensorsCid()),
                    MapUtil.KV.of("uuid", UuidUtils.getUuid()));
                emitter.onNext(map);
                emitter.onComplete();
            })
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(map -> {
                if (PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, true, 15565, new Class[]{Map.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{map}, null, changeQuickRedirect, true, 15565, new Class[]{Map.class}, Void.TYPE);
                    return;
                }
                // Registration and the flush both run on the main thread, so queued events are
                // sent only after the fixed properties are in place.
                SensorsTracker.registerSuperProperties2(map);
                SensorsEventQueue.flushPending();
            });
        // Each time the SDK requests dynamic properties, the map is rebuilt, so userid, ltime and
        // abgroup reflect the moment of the request.
        SensorsDataAPI.sharedInstance().registerDynamicSuperProperties(() -> {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 15564, new Class[0], JSONObject.class)) {
                return (JSONObject) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 15564, new Class[0], JSONObject.class);
            }
            Map<String, ?> map = buildSuperProperties();
            JSONObject jsonObject = new JSONObject();
            try {
                for (Map.Entry<String, ?> stringEntry : map.entrySet()) {
                    jsonObject.put(stringEntry.getKey(), stringEntry.getValue());
                }
            } catch (JSONException d) {
                d.printStackTrace();
            }
            CLog.d(SensorsTracker.TAG, "getDynamicSuperProperties: jsonObject = " + jsonObject);
            return jsonObject;
        });
    }

    private static void initAbTestConfig() {

        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 15563, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 15563, new Class[0], Void.TYPE);
            return;
        }
        // The last saved config is loaded before the network call, falling back to the current
        // in-memory value when nothing is stored.
        abTestData = PrefsHelper.getDefault().getString("pref_config_ab_test_data", abTestData);
        AbTestApi.fetchAbTestConfig().subscribe(new ToastingSubscriber<JsonElement>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onNext(JsonElement jsonElement) {
                if (PatchProxy.isSupport(new Object[]{jsonElement}, this, changeQuickRedirect, false, 15568, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{jsonElement}, this, changeQuickRedirect, false, 15568, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                saveAbTestConfig(jsonElement);
            }

            public void saveAbTestConfig(JsonElement jsonElement) {
                if (PatchProxy.isSupport(new Object[]{jsonElement}, this, changeQuickRedirect, false, 15567, new Class[]{JsonElement.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{jsonElement}, this, changeQuickRedirect, false, 15567, new Class[]{JsonElement.class}, Void.TYPE);
                    return;
                }
                // The JSON is saved under the same preference key read at startup, so the next
                // launch starts from this reply before its own request finishes.
                String jsonString = jsonElement.toString();
                PrefsHelper.getDefault().putString("pref_config_ab_test_data", jsonString);
                setAbTestData(jsonString);
                CLog.d(SensorsTracker.TAG, "getABTestConfigAndSave: sABTestData = " + abTestData);
            }
        });
    }

    private static Map<String, ?> buildSuperProperties() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 15561, new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 15561, new Class[0], Map.class);
        }
        // The login service is looked up through ARouter on every build, and an empty or null user
        // id is sent as "0".
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        String userId = TextUtils.isEmpty(loginService.getUserId()) ? "0" : loginService.getUserId();
        // The stored boolean becomes "1" or "0" for "youngmod"; the location fields are always
        // sent as 0.
        boolean youngMode = PrefsHelper.getDefault().getBoolean("config_teenagers_model", false);
        return MapUtil.toMultiUniversalMap(
            MapUtil.KV.of("userid", userId),
            MapUtil.KV.of("startid", getSensorsCid() + "-" + sessionStartTime),
            MapUtil.KV.of("ltime", System.currentTimeMillis()),
            MapUtil.KV.of("did", getSensorsDid()),
            MapUtil.KV.of("abgroup", abTestData),
            MapUtil.KV.of("oaid", OaidManager.getInstance().getOaid()),
            MapUtil.KV.of("c_longitude", 0),
            MapUtil.KV.of("c_latitude", 0),
            MapUtil.KV.of("loc_time", 0),
            MapUtil.KV.of("youngmod", youngMode ? "1" : "0")
        );
    }

    /**
     * 获取神策SDK CID
     */
    private static String getSensorsCid() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 15560, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 15560, new Class[0], String.class);
        }
        // Three-step lookup: memory first, then preferences, and only then a new value derived
        // from the device.
        if (!TextUtils.isEmpty(sensorsCid)) {
            return sensorsCid;
        }
        sensorsCid = PrefsHelper.getDefault().getString("pref_sensors_sdk_cid_property", null);
        if (!TextUtils.isEmpty(sensorsCid)) {
            return sensorsCid;
        }
        // When the OAID is empty, the MAC address is used instead; whichever is chosen is hashed
        // with MD5 and persisted, so later calls return the stored hash.
        String originalCid = OaidManager.getInstance().getOaid();
        if (TextUtils.isEmpty(originalCid)) {
            originalCid = DeviceInfo.getMacAddress();
        }
        CLog.d(SensorsTracker.TAG, "getSensorsSdkCid: originalCid = " + originalCid);
        sensorsCid = MD5Util.md5Hex(originalCid);
        PrefsHelper.getDefault().putString("pref_sensors_sdk_cid_property", sensorsCid);
        return sensorsCid;
    }

    /**
     * 获取神策SDK DID
     */
    private static String getSensorsDid() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 15562, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 15562, new Class[0], String.class);
        }
        JSONObject presetProperties = SensorsDataAPI.sharedInstance().getPresetProperties();
        // Built as "<lib version>_<os>_<channel>_1_ww_<yyyyMMdd>" and then MD5-hashed; because
        // today's date is part of the input, the value changes each calendar day.
        String dvcId = presetProperties.optString("$lib_version") + "_" + presetProperties.optString("$os") + "_" + ArmsUtils.getChannelSource()
            + "_1_ww_"
            + new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        CLog.d(SensorsTracker.TAG, "getSensorsSdkDid: originalDid = " + dvcId);
        return MD5Util.md5Hex(dvcId);
    }

    /**
     * Writes the volatile field and returns the value passed in.
     */
    static String setAbTestData(String abTestData) {
        SensorsDataHelper.abTestData = abTestData;
        return abTestData;
    }
}
