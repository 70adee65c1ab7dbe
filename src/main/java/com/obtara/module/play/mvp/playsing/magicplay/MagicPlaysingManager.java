/*
 * Singleton that stores registered magic-mode effects and on-screen gesture target points,
 * resolves the built-in resource folders, and turns recognition events into a MagicStrategy for
 * the recording studio. addEffect fills a set, and nextEffect lazily copies the entries whose
 * folders exist into a shuffled list that it cycles through. nextPoint cycles through a shuffled
 * grid of target points in the same way. dispatchMagicEvent builds resource maps for the given
 * event type and returns early when a required folder is missing. It always attaches the border
 * map, and posts the strategy to the main thread only when the studio is non-null and
 * setEnabled(true) has been called.
 */
package com.obtara.module.play.mvp.playsing.magicplay;

import android.graphics.PointF;
import android.util.Log;

import com.tortavio.songstudio.recording.camera.preview.TortavioVideoRecordingStudio;
import com.tortavio.songstudio.recording.playsing.MagicStrategy;
import com.tortavio.songstudio.recording.playsing.ParamVal;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.AppFileUtil;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.core.storage.StorageDirs;
import com.obtara.module.play.mvp.playsing.model.MagicPlaysingEffect;
import com.obtara.module.play.mvp.playsing.util.STHumanActionCommon;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 魔法模式 的管理类
 */

public class MagicPlaysingManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and all callers
     * share the effect list, the point list and the enabled flag.
     */
    private static final MagicPlaysingManager instance = new MagicPlaysingManager();
    /**
     * Registered effects; as a HashSet it drops duplicates according to MagicPlaysingEffect's
     * equals and hashCode.
     */
    private HashSet<MagicPlaysingEffect> effects = new HashSet<>();
    /**
     * Filled by loadEffects from effects; once it holds entries, nextEffect no longer reloads it,
     * so effects added afterwards are not picked up by nextEffect.
     */
    private List<MagicPlaysingEffect> effectList = new ArrayList<MagicPlaysingEffect>();
    /**
     * Running counter for nextEffect; it is reduced modulo the list size on each read rather than
     * reset.
     */
    private int effectIndex = 0;
    //手势目标位置
    private int pointIndex = 0;
    /**
     * Target positions handed out by nextPoint and filled lazily by initPoints.
     */
    private List<PointF> points = new ArrayList<PointF>();

    private MagicPlaysingManager() {
    }

    public static MagicPlaysingManager getInstance() {
        return instance;
    }

    /**
     * 魔法模式特效本地基础路径
     */
    public String getBasePath() {
        return StorageDirs.getMagicBuildinDir().getAbsolutePath();
    }
    /**
     * 魔法模式内置彩蛋路径
     */
    public String getEndEffectPath() {
        // Every folder getter appends a fixed subfolder name to getBasePath, so a change to the
        // base directory moves them all together.
        return getBasePath() + "/BuiltinEndEffect";
    }
    /**
     * 魔法模式内置边框路径
     */
    public String getBorderPath() {
        return getBasePath() + "/BuiltinBorder";
    }

    /**
     * 魔法模式指法背景 路径
     */
    public String getChordBgPath() {
        return getBasePath() + "/BuiltinChordBG";
    }

    /**
     * 魔法模式手势背景 路径
     */
    public String getGestureBgPath() {
        return getBasePath() + "/BuiltinGestureBG";
    }


    /**
     * 魔法模式手势位置 路径
     */
    public String getGesturePositionIndicatorPath() {
        return getBasePath() + "/BuiltinGesturePositionIndicator";
    }

    /**
     * 轮流取下一个特效
     */
    public MagicPlaysingEffect nextEffect() {
        // Lazy load on first use; while no registered effect has an existing folder, the list
        // stays empty and loading is retried on every call.
        if (ValidationUtils.isEmptyCollection(effectList)) {
            loadEffects();
        }
        if (ValidationUtils.isEmptyCollection(effectList)) {
            return null;
        }
        // Post-increment then modulo cycles the shuffled list: with 3 effects, successive calls
        // return positions 0, 1, 2, 0, 1.
        return effectList.get(effectIndex++ % effectList.size());
    }

    public List<MagicPlaysingEffect> loadEffects() {
        for (MagicPlaysingEffect effect : effects) {
            // An effect is kept only if its local folder exists at load time; effects with a null
            // folder or not yet downloaded are skipped.
            if (effect.getLocalFileDir() != null && (new File(effect.getLocalFileDir())).exists()) {
                effectList.add(effect);
            }
        }
        // Shuffling gives a random playback order, which stays fixed for as long as the list is
        // not reloaded.
        Collections.shuffle(effectList);
        return effectList;
    }

    /**
     * volatile so that a value written by setEnabled is seen by threads that later call isEnabled,
     * such as the caller of dispatchMagicEvent.
     */
    private volatile boolean enabled = false;

    /**
     * 魔法模式人脸跟踪 路径
     */
    public String getFaceTrackingPath() {
        return getBasePath() + "/BuiltinFaceTracking";
    }

    /**
     * 魔法模式手势跟踪 路径
     */
    public String getGestureTrackingPath() {
        return getBasePath() + "/BuiltinGestureTracking";
    }

    /**
     * 初始化手指位置
     */
    public List<PointF> initPoints() {
        // Builds a 3x3 grid at 40/50/60 percent of a fixed 720x900 frame without the centre cell,
        // giving 8 points; for example, the first is (288, 360) and the centre (360, 450) is left
        // out.
        if (ValidationUtils.isEmptyCollection(points)) {
            float width = 720;
            float height = 900;
            PointF point1 = new PointF(width * 0.4f, height * 0.4f);
            points.add(point1);
            PointF point2 = new PointF(width * 0.5f, height * 0.4f);
            points.add(point2);
            PointF point3 = new PointF(width * 0.6f, height * 0.4f);
            points.add(point3);
            PointF point4 = new PointF(width * 0.4f, height * 0.5f);
            points.add(point4);
            PointF point6 = new PointF(width * 0.6f, height * 0.5f);
            points.add(point6);
            PointF point7 = new PointF(width * 0.4f, height * 0.6f);
            points.add(point7);
            PointF point8 = new PointF(width * 0.5f, height * 0.6f);
            points.add(point8);
            PointF point9 = new PointF(width * 0.6f, height * 0.6f);
            points.add(point9);
        }
        // The shuffle runs on every call, even when the list was already filled, so a direct call
        // reorders the points; nextPoint calls this only when the list is empty.
        Collections.shuffle(points);
        return points;
    }

    public PointF nextPoint() {
        if (ValidationUtils.isEmptyCollection(points)) {
            initPoints();
        }
        // Cycles like nextEffect: with 8 points, the ninth call returns the first point of the
        // shuffled order again.
        return points.get(pointIndex++ % points.size());
    }

    /**
     * 魔法模式是否开启标记位
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 魔法模式特效开关
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 添加特效
     */
    public void addEffect(MagicPlaysingEffect effect) {
        // Only types 1 and 2 are stored, and these are the only two types that the easter-egg
        // branch of dispatchMagicEvent maps to a resource type.
        if (Integer.valueOf(effect.getType()) == 1 || Integer.valueOf(effect.getType()) == 2) {
            //只保留类型 1 和 2 的特效
            this.effects.add(effect);
        }
    }


    /**
     * Passes builtinEffect as false, so event 5 plays the next downloaded effect rather than the
     * built-in end effect.
     */
    public void dispatchMagicEvent(final int eventType, STHumanActionCommon.STMobileExpression expressions, String scoreLevel, final float timeStamp, final int bodyPart, final PointF point, final TortavioVideoRecordingStudio studio) {
        dispatchMagicEvent(eventType,expressions,scoreLevel,timeStamp,bodyPart,point,studio, false);
    }

    public void dispatchMagicEvent(final int eventType, STHumanActionCommon.STMobileExpression expression, String scoreLevel, final float timeStamp, final int bodyPart, final PointF point,
                                   final TortavioVideoRecordingStudio studio, boolean builtinEffect) {
        // Each call builds fresh maps that the posted Runnable captures; maps that the event type
        // does not fill are still sent, but empty.
        String magicBuildinFolder = StorageDirs.getMagicBuildinDir().getAbsolutePath();
        boolean sendStrategy = false;
        final HashMap<String, ParamVal> itemDetectorMap = new HashMap<String, ParamVal>();
        final HashMap<String, ParamVal> itemGestureMap = new HashMap<String, ParamVal>();
        final HashMap<String, ParamVal> itemChordMap = new HashMap<String, ParamVal>();
        final HashMap<String, ParamVal> itemLightMap = new HashMap<String, ParamVal>();
        final HashMap<String, ParamVal> itemTargetMap = new HashMap<String, ParamVal>();
        final HashMap<String, ParamVal> itemEasterEggMap = new HashMap<String, ParamVal>();
        final HashMap<String, ParamVal> itemBorderMap = new HashMap<String, ParamVal>();
        // Event types 1 to 6 are handled; any other value skips every case, leaves sendStrategy
        // false and sends nothing, though the border folder is still checked.
        switch (eventType) {
            case 1://事件开始：检测到手或脸；

                ParamVal magicBuildInDetectorPath = new ParamVal();
                // bodyPart 1 selects the gesture-tracking folder and any other value selects face
                // tracking, matching the 1 / 2 mapping used when the strategy is built.
                if (bodyPart == 1) {
                    magicBuildInDetectorPath.setPath(getGestureTrackingPath());
                } else {
                    magicBuildInDetectorPath.setPath(getFaceTrackingPath());
                }
                // A missing detector folder abandons the event, so no strategy is sent for it.
                if (!AppFileUtil.fileExists(magicBuildInDetectorPath.getPath())) {
                    return;
                }
                itemDetectorMap.put("magic tanchang common resource path", magicBuildInDetectorPath);
                sendStrategy = true;
                CLog.d("DETECT_TAG", "检测到手或脸");
                break;
            case 2:
                //事件结束：手或脸消失
                CLog.d("DETECT_TAG", "手或脸消失");
                sendStrategy = true;
                break;
            case 3://正确识别
                CLog.d("DETECT_TAG", "正确识别");
                ParamVal detectLabel = new ParamVal();
                // The recognition label folder is the base magic folder plus the resource name
                // carried by the expression, so expression must be non-null for this event.
                detectLabel.setPath(magicBuildinFolder + File.separator + expression.getBuildInResName());
                itemGestureMap.put("magic tanchang common resource path", detectLabel);
                if (!AppFileUtil.fileExists(detectLabel.getPath())) {
                    return;
                }
                ParamVal mMagicDetectorPath = new ParamVal();
                if (bodyPart == 1) {
                    mMagicDetectorPath.setPath(getGestureTrackingPath());
                } else {
                    mMagicDetectorPath.setPath(getFaceTrackingPath());
                }
                if (!AppFileUtil.fileExists(mMagicDetectorPath.getPath())) {
                    return;
                }
                itemDetectorMap.put("magic tanchang common resource path", mMagicDetectorPath);
                ParamVal val = new ParamVal();
                // The score level is sent as a string value together with the chord background
                // folder in the same chord map.
                val.setStr(scoreLevel);
                itemChordMap.put("magic tanchang common value", val);
                //魔法模式指法
                ParamVal mMagicBuiltInPath = new ParamVal();
                mMagicBuiltInPath.setPath(getChordBgPath());
                itemChordMap.put("magic tanchang common resource path", mMagicBuiltInPath);
                if (!AppFileUtil.fileExists(mMagicBuiltInPath.getPath())) {
                    return;
                }
                //魔法模式光效（手势背景）
                ParamVal mMagicBuiltInGesturePath = new ParamVal();
                mMagicBuiltInGesturePath.setPath(getGestureBgPath());
                if (!AppFileUtil.fileExists(mMagicBuiltInGesturePath.getPath())) {
                    return;
                }
                itemLightMap.put("magic tanchang common resource path", mMagicBuiltInGesturePath);
                sendStrategy = true;
                break;
            case 4:
                //事件触发：显示手势目标位置
                ParamVal magicBuildInTargetStartPosition = new ParamVal();
                // The chosen target is also written into the caller's PointF, so the caller learns
                // where the indicator is shown; point must be non-null for this event.
                PointF position = nextPoint();
                point.set(position.x, position.y);
                magicBuildInTargetStartPosition.setPos2D(position.x, position.y);
                CLog.d("DETECT_TAG", "hand location x:" + position.x + " y:" + position.y);
                ParamVal mMagicBuiltInTargetPath = new ParamVal();
                mMagicBuiltInTargetPath.setPath(getGesturePositionIndicatorPath());
                if (!AppFileUtil.fileExists(mMagicBuiltInTargetPath.getPath())) {
                    return;
                }
                itemTargetMap.put("magic tanchang common show pos", magicBuildInTargetStartPosition);
                itemTargetMap.put("magic tanchang common resource path", mMagicBuiltInTargetPath);
                sendStrategy = true;
                break;
            case 5://触发彩蛋效果
                CLog.d("DETECT_TAG", "触发彩蛋特效");
                ParamVal mMagicBuiltInEndEffect = new ParamVal();
                ParamVal mMagicBuiltInEndEffectType = new ParamVal();
                // The built-in end effect uses resource type 0, the same type given to downloaded
                // effects of type 2.
                if(builtinEffect){
                    mMagicBuiltInEndEffect.setPath(getEndEffectPath());
                    mMagicBuiltInEndEffectType.setInt(0);
                }else{
                    // Takes the next downloaded effect in the shuffled rotation; when none has an
                    // existing folder, nextEffect returns null and the event is dropped.
                    MagicPlaysingEffect magicEffect = MagicPlaysingManager.getInstance().nextEffect();
                    if (ValidationUtils.isNull(magicEffect)) {
                        return;
                    }
                    mMagicBuiltInEndEffect.setPath(magicEffect.getLocalFileDir());
                    // Downloaded type 1 maps to resource type 1 and type 2 maps to 0; addEffect
                    // lets no other type in.
                    if (Integer.valueOf(magicEffect.getType()) == 1) {
                        mMagicBuiltInEndEffectType.setInt(1);
                    } else if (Integer.valueOf(magicEffect.getType()) == 2) {
                        mMagicBuiltInEndEffectType.setInt(0);
                    }
                }
                if (!AppFileUtil.fileExists(mMagicBuiltInEndEffect.getPath())) {
                    return;
                }
                itemEasterEggMap.put("magic tanchang common resource path", mMagicBuiltInEndEffect);
                itemEasterEggMap.put("magic tanchang common resource type", mMagicBuiltInEndEffectType);
                sendStrategy = true;
                break;

            case 6:
                //事件触发：手未移动到指定位置就开始弹下一个和弦
                CLog.d("DETECT_TAG", "手未移动到指定位置就开始弹下一个和弦");
                // Events 2 and 6 carry no resource maps of their own, so their strategy holds only
                // the event type, body part, timestamp and border map.
                sendStrategy = true;
                break;
        }

        //发送魔法策略时总是配置边框
        ParamVal mMagicBuiltInBorderPath = new ParamVal();
        mMagicBuiltInBorderPath.setPath(getBorderPath());
        // This check runs for every event type, so a missing border folder blocks sending even
        // after a case has set sendStrategy.
        if (!AppFileUtil.fileExists(mMagicBuiltInBorderPath.getPath())) {
            return;
        }
        itemBorderMap.put("magic tanchang common resource path", mMagicBuiltInBorderPath);

        // All three conditions must hold; when magic mode is disabled, the maps are still built
        // and the folders checked, but nothing reaches the studio.
        if (sendStrategy && studio != null && MagicPlaysingManager.getInstance().isEnabled()) {
            // The maps are built on the calling thread, while the strategy is created and sent to
            // the studio on the main thread.
            CommonUtils.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    final MagicStrategy strategy = new MagicStrategy();
                    strategy.setClientEventType(eventType);
                    // Any bodyPart other than 1 is sent as 2, the same split used to choose the
                    // tracking folder.
                    strategy.setBodyPartType(bodyPart == 1 ? 1 : 2);
                    strategy.setTimeStamp(timeStamp);
                    strategy.setItemGestureMap(itemGestureMap);
                    strategy.setItemDetectorMap(itemDetectorMap);
                    strategy.setItemChordMap(itemChordMap);
                    strategy.setItemLightMap(itemLightMap);
                    strategy.setItemEasterEggMap(itemEasterEggMap);
                    strategy.setItemTargetMap(itemTargetMap);
                    strategy.setItemBorderMap(itemBorderMap);
                    studio.sendMagicStrategy(strategy);
                    Log.d("cbMediaRecorder", "!!!!!!!!!!!!!!!!!!!timeStamp=" + timeStamp);
                }
            });
        }
    }
}
