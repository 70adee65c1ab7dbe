/*
 * Sets up Sensors analytics. init starts the tracker, registers fixed and per-event super
 * properties, then loads the AB group. The fixed properties include a cid built once and kept in
 * prefs; they are computed off the main thread and registered before queued events are flushed.
 * buildSuperProperties rebuilds the per-event properties each time the SDK asks, reading the login
 * service, prefs, the current AB group and a date-based did. The AB group starts from the value
 * stored in prefs and is replaced by the fetched JSON when the request succeeds.
 */
package com.obtara.module.core.biz.statistics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.jess.arms.base.statistics.sensorsdata.SensorsTracker;
import com.jess.arms.base.statistics.sensorsdata.SensorsEventQueue;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.MD5Util;
import com.jess.arms.utils.MapUtil;
import com.jess.arms.utils.OaidManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.utils.DeviceInfo;
import com.utils.uuid.UuidUtils;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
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

public class SensorsConfig{
    /**
     * getSensorsCid is reached both from the computation thread in registerSuperProperties and
     * from the dynamic property callback, which is why the cached value is volatile.
     */
    private static volatile String cachedCid;
    /**
     * Set once when the class loads, so every startid sent in one process shares the same suffix.
     */
    private static final long launchTime = System.currentTimeMillis();
    /**
     * Empty until loadAbTestConfig copies the stored value. After that it holds the raw JSON text
     * of the latest successful fetch.
     */
    private static volatile String abGroup = "";

    private static void loadAbTestConfig(){
        // Uses the current value as the default, so with nothing stored the field keeps what it
        // had.
        abGroup = AppPrefs.getPrefs().getString("pref_config_ab_test_data",abGroup);
        AbTestRequest.fetchAbTestConfig().subscribe(new ErrorToastSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject kElement) {
                // The whole JsonObject is kept as text, in prefs and in abGroup, rather than a
                // single field from it.
                String abTestData= kElement.toString();
                AppPrefs.getPrefs().putString("pref_config_ab_test_data",abTestData);
                SensorsConfig.abGroup = abTestData;
                CLog.d(SensorsTracker.TAG, "getABTestConfigAndSave: sABTestData = " + abGroup);
            }
        });
    }

    private static Map<String,?> buildSuperProperties(){
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        // An empty user id from the login service is sent as "0".
        String userId = TextUtils.isEmpty(loginService.getUserId())? "0" :loginService.getUserId();
        String youngMode =  AppPrefs.getPrefs().getBoolean("config_teenagers_model",false) ? "1" : "0";
        // The location fields are always sent as zeros. ltime is read at call time, so each build
        // carries its own timestamp.
        return MapUtil.toMultiUniversalMap(
                MapUtil.KV.of("userid", userId),
                MapUtil.KV.of("startid", getSensorsCid() + "-" + launchTime),
                MapUtil.KV.of("ltime", System.currentTimeMillis()),
                MapUtil.KV.of("did", getSensorsDid()),
                MapUtil.KV.of("abgroup", abGroup),
                MapUtil.KV.of("oaid", OaidManager.getInstance().getOaid()),
                MapUtil.KV.of("c_longitude",0),
                MapUtil.KV.of("c_latitude",0),
                MapUtil.KV.of("loc_time",0),
                MapUtil.KV.of("youngmod",youngMode)
        );
    }
    /**
     * 获取sensors cid
     */
    private static String getSensorsCid() {
        // Lookup order is the in-memory value, then prefs, and only then a new value, which is
        // hashed and saved so later launches reuse it.
        if (!TextUtils.isEmpty(cachedCid)) {
            return cachedCid;
        }
        cachedCid = AppPrefs.getPrefs().getString("pref_sensors_sdk_cid_property",null);
        if (!TextUtils.isEmpty(cachedCid)) {
            return cachedCid;
        }
        //以IMEI作为唯一标识，若IMEI为空的情况下则使用SDK提供的属性作为临时cid
        String originalCid = DeviceInfo.getImei();
        if (TextUtils.isEmpty(originalCid)) {
            // This fallback ends with the current time, so it cannot be rebuilt later; only the
            // saved hash keeps it stable.
            JSONObject presetProperties = SensorsDataAPI.sharedInstance().getPresetProperties();
            originalCid = presetProperties.optString("$lib_version")
                    + "_" + presetProperties.optString("$network_type")
                    + "_" + presetProperties.optString("$model")
                    + "_" + presetProperties.optString("$os")
                    + "_" + presetProperties.optString("$app_version")
                    + "_" + presetProperties.optString("$os_version")
                    + "_" + System.currentTimeMillis();
            CLog.d(SensorsTracker.TAG, "getSensorsSdkCid: presetProperties = " + presetProperties);
        }
        CLog.d(SensorsTracker.TAG, "getSensorsSdkCid: originalCid = " + originalCid);
        // Whichever source was used, what is cached and saved is its md5 hex.
        cachedCid = MD5Util.md5Hex(originalCid);
        AppPrefs.getPrefs().putString("pref_sensors_sdk_cid_property",cachedCid);
        return cachedCid;
    }

    /**
     * Not cached: rebuilt on every call with today's date in yyyyMMdd form using the default
     * locale, so the result changes when the date changes.
     */
    private static String getSensorsDid(){
        JSONObject presetProperties = SensorsDataAPI.sharedInstance().getPresetProperties();
        String  originalDid =    presetProperties.optString("$lib_version")
                + "_" + presetProperties.optString("$os")
                + "_" + ArmsUtils.getChannelSource()
                + "_" +1+"_ww_"
                + new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        CLog.d(SensorsTracker.TAG, "getSensorsSdkDid: originalDid = " + originalDid);
        return MD5Util.md5Hex(originalDid);
    }

    /**
     * 初始化注册公共属性
     */
    @SuppressLint("CheckResult")
    private static void registerSuperProperties() {
        // Building cid may read prefs and device info, so the static map is built on a computation
        // thread and handed to registerSuperProperties2 and flushPending on the main thread.
        Observable.create((ObservableEmitter<Map<String,?>> emitter)->{
            emitter.onNext(MapUtil.toMultiUniversalMap(
                    MapUtil.KV.of("channelsrc",ArmsUtils.getChannelSource()),
                    MapUtil.KV.of("appname",4),
                    MapUtil.KV.of("cid",getSensorsCid()),
                    MapUtil.KV.of("uuid",UuidUtils.getUuid())
            ));
            emitter.onComplete();
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(map->{
                    SensorsTracker.registerSuperProperties2(map);
                    SensorsEventQueue.flushPending();
                });
        // The SDK asks this callback for properties when it tracks, so login state, the teen mode
        // flag and abGroup are read at that moment rather than once.
        SensorsDataAPI.sharedInstance().registerDynamicSuperProperties(()->{
            Map<String,?> map = buildSuperProperties();
            JSONObject jsonObject = new JSONObject();
            try {
                for (Map.Entry<String,?> entry:map.entrySet()){
                    jsonObject.put(entry.getKey(),entry.getValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CLog.d(SensorsTracker.TAG, "getDynamicSuperProperties: jsonObject = " + jsonObject);
            return jsonObject;
        });
    }

    public static void init(Context context){
        // Properties and the AB request come after SensorsTracker.TAG. Events sent before the AB response use
        // the stored group.
        SensorsTracker.initSensorsData(context, "https://collector.example/collect",0);
        registerSuperProperties();
        loadAbTestConfig();
    }
}
