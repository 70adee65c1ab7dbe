/*
 * Singleton that turns detection events from a singing session into MagicStrategy objects and
 * sends them to a recording studio. triggerMagic switches on an event type and fills one ParamVal
 * map per effect layer, keyed by fixed strings, with paths under the built-in magic directory. If
 * any path it needs does not exist, it returns without sending anything; otherwise it posts the
 * strategy through ThreadUtils, but only while the manager is enabled. Easter-egg effects
 * registered through addEffect, and a fixed grid of hint points, are each shuffled once and then
 * handed out in turn by a cycling index. reset clears the cached lists and the effect index so
 * they are rebuilt on next use.
 */
package com.obtara.module.play.mvp.playsing.magicplay;

import android.graphics.PointF;
import android.util.Log;

import com.tortavio.songstudio.recording.camera.preview.TortavioVideoRecordingStudio;
import com.tortavio.songstudio.recording.playsing.MagicStrategy;
import com.tortavio.songstudio.recording.playsing.ParamVal;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.FileUtil;
import com.obtara.common.sdk.utils.ObjectUtils;
import com.obtara.common.sdk.utils.ThreadUtils;
import com.obtara.module.core.storage.CacheDirs;
import com.obtara.module.play.mvp.playsing.model.MagicPlaysingEffect;
import com.obtara.module.play.mvp.playsing.util.STHumanActionCommon;
import com.obtara.module.play.mvp.playsing.util.STHumanActionCommon.STMobileExpression;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 彩蛋特效管理器. 提供获取彩蛋相关信息接口
 */
public class MagicEffectManager {
    /**
     * Created eagerly; the private constructor makes this the only instance.
     */
    private static final MagicEffectManager INSTANCE = new MagicEffectManager();
    /**
     * Candidate easter-egg effects; addEffect only admits types 1 and 2, and duplicates are
     * dropped according to MagicPlaysingEffect's equals and hashCode.
     */
    private HashSet<MagicPlaysingEffect> effectSet = new HashSet<MagicPlaysingEffect>();
    /**
     * Filled from effectSet by loadEffects and kept until reset clears it.
     */
    private List<MagicPlaysingEffect> playableEffects = new ArrayList<MagicPlaysingEffect>();
    /**
     * Grows by one on each nextEffect and is taken modulo the list size, so it never needs
     * wrapping.
     */
    private int effectIndex = 0;
    /**
     * Grows by one on each nextPoint; reset does not touch it, so the point rotation carries on
     * across resets.
     */
    private int pointIndex = 0;
    private List<PointF> points = new ArrayList<PointF>();
    /**
     * Volatile so a value written by setEnabled is seen by whichever thread calls triggerMagic.
     */
    private volatile boolean enabled = false;
    /**
     * Cache filled once by parseExpressions and emptied only by reset.
     */
    private List<STMobileExpression> expressions = new ArrayList<>();

    private MagicEffectManager() {
    }

    public static MagicEffectManager getInstance() {
        return INSTANCE;
    }

    /**
     * Splits a comma-separated list of names and looks each one up in STHumanActionCommon's name
     * map, so "a,b" adds two entries. It parses only when the cache is empty, so a later call with
     * a different string returns the first result until reset; a null string returns the current
     * cache.
     */
    public List<STMobileExpression> parseExpressions(String ges) {
        if (ObjectUtils.isNotNull(ges) && ObjectUtils.isEmptyCollection(expressions)) {
            String[] arr = ges.split(",");
            for (String item : arr) {
                expressions.add(STHumanActionCommon.getExpressionsByName().get(item));
            }
        }
        return expressions;
    }

    /**
     * 重置特效播放规则
     */
    public void reset() {
        // pointIndex is left as is, so only the point grid is rebuilt and reshuffled.
        effectIndex = 0;
        playableEffects.clear();
        points.clear();
        expressions.clear();
    }

    /**
     * Same as the full overload, with the regular easter-egg effect instead of the end effect.
     */
    public void triggerMagic(final int type, STMobileExpression expression, String bindText,
                             final float timeStamp, int gestureOrFaceType, PointF pointF, TortavioVideoRecordingStudio studio) {
        triggerMagic(type, expression, bindText, timeStamp, gestureOrFaceType, pointF, studio, false);
    }

    /**
     * 触发魔术.
     *
     * @param type                      魔术的触发类型
     * @param expression                手势类型
     * @param bindText                  绑定文字
     * @param timeStamp                 时间戳
     * @param gestureOrFaceType         手还是脸
     * @param useEndEffect              是否使用结束特效
     */
    public void triggerMagic(final int type, STMobileExpression expression, String bindText,
                             final float timeStamp, int gestureOrFaceType, PointF pointF, TortavioVideoRecordingStudio studio, boolean useEndEffect) {
        // Fresh maps on every call; layers the event type does not fill stay empty but are still
        // passed to the strategy.
        HashMap<String, ParamVal> gestureMap = new HashMap<>();
        HashMap<String, ParamVal> detectorMap = new HashMap<>();
        HashMap<String, ParamVal> chordMap = new HashMap<String, ParamVal>();
        HashMap<String, ParamVal> lightMap = new HashMap<String, ParamVal>();
        HashMap<String, ParamVal> easterEggMap = new HashMap<String, ParamVal>();
        HashMap<String, ParamVal> targetMap = new HashMap<String, ParamVal>();
        HashMap<String, ParamVal> borderMap = new HashMap<>();
        ParamVal paramVal;
        ParamVal pv2;
        boolean trigger = false;
        // Copies the anonymous Runnable below captures, so it sends the values from this call.
        final int eventType = type;
        final int bodyPart = gestureOrFaceType;
        final HashMap<String, ParamVal> gesMap = gestureMap;
        final HashMap<String, ParamVal> dtMap = detectorMap;
        final HashMap<String, ParamVal> chMap = chordMap;
        final HashMap<String, ParamVal> ltMap = lightMap;
        final HashMap<String, ParamVal> egMap = easterEggMap;
        final HashMap<String, ParamVal> tgMap = targetMap;
        final HashMap<String, ParamVal> bdMap = borderMap;
        String path = CacheDirs.getMagicBuildinDir().getAbsolutePath();

        // Codes as handled here: 1 hand or face detected, 2 lost, 3 recognised correctly, 4 show
        // next position, 5 easter egg, 6 next chord started before reaching the position. Any
        // other value fills only the border and leaves trigger false, so nothing is sent.
        switch (type) {
            case 5:
                // 彩蛋特效
                paramVal = new ParamVal();
                pv2 = new ParamVal();
                // The end effect is sent with resource type 0; otherwise effect type 1 maps to 1
                // and type 2 maps to 0.
                if (useEndEffect) {
                    paramVal.setPath(getEndEffectPath());
                    pv2.setInt(0);
                } else {
                    // Null when no registered effect has an existing directory; in that case
                    // nothing is sent.
                    MagicPlaysingEffect effect = MagicEffectManager.getInstance().nextEffect();
                    if (ObjectUtils.isNull(effect)) {
                        return;
                    }
                    paramVal.setPath(effect.getLocalFileDir());
                    if (Integer.valueOf(effect.getType()) == 1) {
                        pv2.setInt(1);
                    } else if (Integer.valueOf(effect.getType()) == 2) {
                        pv2.setInt(0);
                    }
                }
                // One check covers both the end-effect path and the effect directory.
                if (!FileUtil.isPathExists(paramVal.getPath())) {
                    return;
                }
                egMap.put("magic tanchang common resource path", paramVal);
                egMap.put("magic tanchang common resource type", pv2);
                trigger = true;
                break;
            case 1:
                paramVal = new ParamVal();
                // gestureOrFaceType 1 selects gesture tracking; any other value selects face
                // tracking.
                paramVal.setPath(gestureOrFaceType == 1 ? getGestureTrackingPath() : getFaceTrackingPath());
                if (!FileUtil.isPathExists(paramVal.getPath())) {
                    return;
                }
                dtMap.put("magic tanchang common resource path", paramVal);
                CLog.d("DETECT_TAG", "检测到手或脸");
                trigger = true;
                break;
            case 2:
                CLog.d("DETECT_TAG", "手或脸消失");
                trigger = true;
                break;
            case 3:
                CLog.d("DETECT_TAG", "正确识别");
                // 手势原型
                paramVal = new ParamVal();
                // The gesture prototype is the expression's built-in resource name under the magic
                // directory.
                paramVal.setPath(path + File.separator + expression.getBuildInResName());
                gesMap.put("magic tanchang common resource path", paramVal);
                if (!FileUtil.isPathExists(paramVal.getPath())) {
                    return;
                }
                // 手或脸
                paramVal = new ParamVal();
                paramVal.setPath(gestureOrFaceType == 1 ? getGestureTrackingPath() : getFaceTrackingPath());
                if (!FileUtil.isPathExists(paramVal.getPath())) {
                    return;
                }
                dtMap.put("magic tanchang common resource path", paramVal);
                // 和弦文字
                pv2 = new ParamVal();
                pv2.setStr(bindText);
                chMap.put("magic tanchang common value", pv2);
                // 和弦背景
                pv2 = new ParamVal();
                pv2.setPath(getChordBgPath());
                chMap.put("magic tanchang common resource path", pv2);
                if (!FileUtil.isPathExists(pv2.getPath())) {
                    return;
                }
                // 手势确定背景
                pv2 = new ParamVal();
                pv2.setPath(getGestureBgPath());
                if (!FileUtil.isPathExists(pv2.getPath())) {
                    return;
                }
                ltMap.put("magic tanchang common resource path", pv2);
                trigger = true;
                break;
            case 4:
                // 下一个手势位置
                paramVal = new ParamVal();
                PointF point = nextPoint();
                // Writes the chosen point into the caller's PointF so the caller learns where the
                // hint was placed.
                pointF.set(point.x, point.y);
                paramVal.setPos2D(point.x, point.y);
                CLog.d("DETECT_TAG", "hand location x:" + point.x + " y:" + point.y);
                // 手势位置提示 target
                pv2 = new ParamVal();
                pv2.setPath(getGesturePositionIndicatorPath());
                if (!FileUtil.isPathExists(pv2.getPath())) {
                    return;
                }
                tgMap.put("magic tanchang common show pos", paramVal);
                tgMap.put("magic tanchang common resource path", pv2);
                trigger = true;
                break;
            case 6:
                CLog.d("DETECT_TAG", "手未移动到指定位置就开始弹下一个和弦");
                trigger = true;
                break;
        }

        // 边框魔术
        paramVal = new ParamVal();
        paramVal.setPath(getBorderPath());
        if (!FileUtil.isPathExists(paramVal.getPath())) {
            return;
        }
        bdMap.put("magic tanchang common resource path", paramVal);

        // trigger is true only for types 1 to 6 that reached their break; a null studio or a
        // disabled manager drops the event.
        if (trigger && null != studio && MagicEffectManager.getInstance().isEnabled()) {
            // 触发!!!
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    MagicStrategy ms = new MagicStrategy();
                    ms.setClientEventType(eventType);
                    // Mirrors the tracking choice above: 1 stays 1 and every other value becomes
                    // 2.
                    ms.setBodyPartType(bodyPart == 1 ? 1 : 2);
                    ms.setTimeStamp(timeStamp);
                    ms.setItemGestureMap(gesMap);
                    ms.setItemDetectorMap(dtMap);
                    ms.setItemChordMap(chMap);
                    ms.setItemLightMap(ltMap);
                    ms.setItemEasterEggMap(egMap);
                    ms.setItemTargetMap(tgMap);
                    ms.setItemBorderMap(bdMap);
                    studio.sendMagicStrategy(ms);
                    Log.d("cbMediaRecorder", "!!!!!!!!!!!!!!!!!!!timeStamp=" + timeStamp);
                }
            });
        }
    }

    public void addEffect(MagicPlaysingEffect effect) {
        // Types other than 1 and 2 are ignored without notice.
        if (Integer.valueOf(effect.getType()) == 1 || Integer.valueOf(effect.getType()) == 2) {
            effectSet.add(effect);
        }
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    /**
     * 内置资源的基础路径：和弦/手势背景/边框/手势点等路径的父目录
     *
     * @return 落地目录
     */
    public String getBaseDir() {
        // Same directory as path in triggerMagic; the getters below append "/" plus a fixed folder
        // name.
        return CacheDirs.getMagicBuildinDir().getAbsolutePath();
    }

    /**
     * 结束特效路径
     *
     * @return 落地目录
     */
    public String getEndEffectPath() {
        return getBaseDir() + "/BuiltinEndEffect";
    }

    /**
     * 边框路径
     *
     * @return 落地目录
     */
    public String getBorderPath() {
        return getBaseDir() + "/BuiltinBorder";
    }

    /**
     * 和弦背景路径
     *
     * @return 落地目录
     */
    public String getChordBgPath() {
        return getBaseDir() + "/BuiltinChordBG";
    }

    /**
     * 手势背景路径
     *
     * @return 落地目录
     */
    public String getGestureBgPath() {
        return getBaseDir() + "/BuiltinGestureBG";
    }

    /**
     * 手势点路径
     *
     * @return 落地目录
     */
    public String getGesturePositionIndicatorPath() {
        return getBaseDir() + "/BuiltinGesturePositionIndicator";
    }

    /**
     * 按索引循环返回下一个彩蛋素材，列表为空时重新加载并洗牌
     *
     * @return MagicPlaysingEffect
     */
    public MagicPlaysingEffect nextEffect() {
        // A first empty result triggers a load; a second empty check covers the case where nothing
        // loaded.
        if (ObjectUtils.isEmptyCollection(playableEffects)) {
            loadEffects();
        }

        if (ObjectUtils.isEmptyCollection(playableEffects)) {
            return null;
        }

        // Example: with 3 effects and effectIndex 4, this returns element 1 and leaves the index
        // at 5.
        return playableEffects.get((effectIndex++) % playableEffects.size());
    }

    /**
     * Appends to playableEffects without clearing it; nextEffect only calls it when the list is
     * empty. Effects whose directory is null or missing are skipped, and the result is shuffled
     * before the live list is returned.
     */
    public List<MagicPlaysingEffect> loadEffects() {
        for (MagicPlaysingEffect effect : effectSet) {
            if (effect.getLocalFileDir() != null && new File(effect.getLocalFileDir()).exists()) {
                playableEffects.add(effect);
            }

        }

        Collections.shuffle(playableEffects);

        return playableEffects;
    }

    /**
     * 获取底层所用到的人脸识别路径
     *
     * @return String
     */
    public String getFaceTrackingPath() {
        return getBaseDir() + "/BuiltinFaceTracking";
    }

    /**
     * 获取底层所用到的手势识别路径
     *
     * @return String
     */
    public String getGestureTrackingPath() {
        return getBaseDir() + "/BuiltinGestureTracking";
    }

    /**
     * 获取打乱后的手势提示点序列
     *
     * @return List<PointF>
     */
    public List<PointF> getShuffledPoints() {
        // Builds the grid only when the list is empty: x of 288, 360, 432 and y of 360, 450, 540
        // on a 720 by 900 frame. The centre point (360, 450) is left out, giving 8 points.
        if (ObjectUtils.isEmptyCollection(this.points)) {
            PointF point;
            float width = 720;
            float height = 900;
            point = new PointF(width * 0.4f, height * 0.4f);
            points.add(point);
            point = new PointF(width * 0.5f, height * 0.4f);
            points.add(point);
            point = new PointF(width * 0.6f, height * 0.4f);
            points.add(point);

            point = new PointF(width * 0.4f, height * 0.5f);
            points.add(point);
            point = new PointF(width * 0.6f, height * 0.5f);
            points.add(point);

            point = new PointF(width * 0.4f, height * 0.6f);
            points.add(point);
            point = new PointF(width * 0.5f, height * 0.6f);
            points.add(point);
            point = new PointF(width * 0.6f, height * 0.6f);
            points.add(point);
        }
        // Shuffles the shared list in place on every call, which also changes the order nextPoint
        // walks.
        Collections.shuffle(this.points);

        return this.points;
    }

    /**
     * 按索引循环返回下一个手势提示点，列表为空时重新生成并洗牌
     *
     * @return PointF
     */
    public PointF nextPoint() {
        if (ObjectUtils.isEmptyCollection(this.points)) {
            getShuffledPoints();
        }

        // Example: with 8 points and pointIndex 9, this returns element 1.
        return points.get((pointIndex++) % points.size());
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Restarts the rotation at the start of the current shuffled order without reshuffling it.
     */
    public void resetEffectIndex() {
        this.effectIndex = 0;
    }

}
