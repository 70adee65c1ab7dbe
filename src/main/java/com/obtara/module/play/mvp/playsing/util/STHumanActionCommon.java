/*
 * Maps a human-action detection result to one hand gesture or head movement. parseExpression tests
 * fixed bits of the first hand's action mask in a set order. If none match, it walks the face list
 * from getFaceExpressions and checks the detector's boolean expression array at each enum's code.
 * That list is built lazily into a shared static field, and its order decides which head movement
 * wins when several are flagged.
 */
package com.obtara.module.play.mvp.playsing.util;

import com.tortavio.songstudio.recording.camera.preview.STHumanAction;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.magicplay.MagicPlaysingManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class STHumanActionCommon {

    /**
     * Cached list of the head movements that parseExpression checks. Its order is their priority.
     */
    private static List<STMobileExpression> faceExpressions;

    static {
        new HashMap<>(16);
    }

    /**
     * Rebuilds the list when it is null or empty and otherwise returns the same instance, so a
     * caller that edits the result changes what parseExpression checks.
     */
    public static List<STMobileExpression> getFaceExpressions() {
        if (ValidationUtils.isEmptyCollection(faceExpressions)) {
            faceExpressions = new ArrayList<>(5);
            // The right side face is tested first and head rise last. If both flags are set, the
            // side-face value is returned.
            faceExpressions.add(STMobileExpression.ST_MOBILE_EXPRESSION_SIDE_FACE_RIGHT);
            faceExpressions.add(STMobileExpression.ST_MOBILE_EXPRESSION_HEAD_PITCH);
            faceExpressions.add(STMobileExpression.ST_MOBILE_EXPRESSION_SIDE_FACE_LEFT);
            faceExpressions.add(STMobileExpression.ST_MOBILE_EXPRESSION_TILTED_FACE_LEFT);
            faceExpressions.add(STMobileExpression.ST_MOBILE_EXPRESSION_TILTED_FACE_RIGHT);
            faceExpressions.add(STMobileExpression.ST_MOBILE_EXPRESSION_HEAD_RISE);
        }
        return faceExpressions;
    }

    /**
     * 从检测结果中解析手势或面部动作，先判断手势，再判断面部动作，都未识别时返回 ST_MOBILE_INVALIDE
     */
    public static STMobileExpression parseExpression(STHumanAction humanAction) {
        //手势识别
        if (humanAction.handCount > 0) {
            // Only the first detected hand is examined.
            CLog.d("STHumanAction", "parse action:" + humanAction.hands[0].handAction);
            // Bits are tested in this order and the first set bit wins. A mask with both 0x800 and
            // 0x200 set returns HAND_GOOD, not HAND_OK. A mask matching none of them falls through
            // to the face check.
            if ((humanAction.hands[0].handAction & 0x800L) > 0) {
                return STMobileExpression.ST_MOBILE_EXPRESSION_HAND_GOOD;
            } else if ((humanAction.hands[0].handAction & 0x1000L) > 0) {
                return STMobileExpression.ST_MOBILE_EXPRESSION_HAND_PALM;
            } else if ((humanAction.hands[0].handAction & 0x20000L) > 0) {
                return STMobileExpression.ST_MOBILE_EXPRESSION_HAND_CONGRATULATE;
            } else if ((humanAction.hands[0].handAction & 0x4000L) > 0) {
                return STMobileExpression.ST_MOBILE_EXPRESSION_HAND_LOVE;
            } else if ((humanAction.hands[0].handAction & 0x40000L) > 0) {
                return STMobileExpression.ST_MOBILE_EXPRESSION_HAND_FINGER_HEART;
            } else if ((humanAction.hands[0].handAction & 0x200L) > 0) {
                return STMobileExpression.ST_MOBILE_EXPRESSION_HAND_OK;
            } else if ((humanAction.hands[0].handAction & 0x400L) > 0) {
                return STMobileExpression.ST_MOBILE_EXPRESSION_HAND_SCISSOR;
            } else if ((humanAction.hands[0].handAction & 0x2000L) > 0) {
                return STMobileExpression.ST_MOBILE_EXPRESSION_HAND_PISTOL;
            } else if ((humanAction.hands[0].handAction & 0x100000L) > 0) {
                return STMobileExpression.ST_MOBILE_EXPRESSION_HAND_FINGER_INDEX;
            } else if ((humanAction.hands[0].handAction & 0x400000L) > 0) {
                return STMobileExpression.ST_MOBILE_EXPRESSION_HAND_666;
            } else if ((humanAction.hands[0].handAction & 0x800000L) > 0) {
                return STMobileExpression.ST_MOBILE_EXPRESSION_HAND_BLESS;
            } else if ((humanAction.hands[0].handAction & 0x100L) > 0) {
                return STMobileExpression.ST_MOBILE_EXPRESSION_HAND_ILOVEYOU;
            }
        }
        //面部动作识别
        if (humanAction.faceCount > 0) {
            List<STMobileExpression> expressions = getFaceExpressions();
            for (STMobileExpression expression : expressions) {
                // The code is used as an array index, so expressions must be longer than the
                // largest face code listed, 70.
                if (humanAction.expressions[expression.getExpressionCode()]) {
                    return expression;
                }
            }
        }

        // Returned when nothing matched, including when neither a hand nor a face was detected.
        return STMobileExpression.ST_MOBILE_INVALIDE;
    }

    /**
     * Each constant carries the detector code used by parseExpression, a drawable id, a short
     * name, a built-in resource name and two icon paths relative to the MagicPlaysingManager base
     * path.
     */
    public enum STMobileExpression {
        ST_MOBILE_EXPRESSION_SIDE_FACE_RIGHT(67,R.drawable.human_head_action_66,"side_left","BuiltinFaceAction_1","BuiltinIcons/mps_face_1.png","BuiltinIcons/mps_face_h_1.png"),
        ST_MOBILE_EXPRESSION_SIDE_FACE_LEFT(66,R.drawable.human_head_action_67,"side_right","BuiltinFaceAction_2","BuiltinIcons/mps_face_2.png","BuiltinIcons/mps_face_h_2.png"),
        ST_MOBILE_EXPRESSION_TILTED_FACE_RIGHT(69,R.drawable.human_head_action_68,"tilted_left","BuiltinFaceAction_3","BuiltinIcons/mps_face_3.png","BuiltinIcons/mps_face_h_3.png"),
        ST_MOBILE_EXPRESSION_TILTED_FACE_LEFT(68,R.drawable.human_head_action_69,"tilted_right","BuiltinFaceAction_4","BuiltinIcons/mps_face_4.png","BuiltinIcons/mps_face_h_4.png"),
        ST_MOBILE_EXPRESSION_HEAD_PITCH(4,R.drawable.human_head_action_4,"head_lower","BuiltinFaceAction_5","BuiltinIcons/mps_face_5.png","BuiltinIcons/mps_face_h_5.png"),
        ST_MOBILE_EXPRESSION_HEAD_RISE(70,R.drawable.human_head_action_70,"head_rise","BuiltinFaceAction_6","BuiltinIcons/mps_face_6.png","BuiltinIcons/mps_face_h_6.png"),
        ST_MOBILE_EXPRESSION_HAND_OK(9,R.drawable.human_hand_9,"ok","BuiltinHandGesture_1","BuiltinIcons/mps_hand_1.png","BuiltinIcons/mps_hand_h_1.png"),
        ST_MOBILE_EXPRESSION_HAND_SCISSOR(10,R.drawable.human_hand_action_10,"scissor","BuiltinHandGesture_2","BuiltinIcons/mps_hand_2.png","BuiltinIcons/mps_hand_h_2.png"),
        ST_MOBILE_EXPRESSION_HAND_GOOD(11,R.drawable.human_hand_action_11,"good","BuiltinHandGesture_3","BuiltinIcons/mps_hand_3.png","BuiltinIcons/mps_hand_h_3.png"),
        ST_MOBILE_EXPRESSION_HAND_PALM(12,R.drawable.human_hand_action_12,"palm","BuiltinHandGesture_4","BuiltinIcons/mps_hand_4.png","BuiltinIcons/mps_hand_h_4.png"),
        ST_MOBILE_EXPRESSION_HAND_PISTOL(13,R.drawable.human_hand_action_13,"pistol","BuiltinHandGesture_5","BuiltinIcons/mps_hand_5.png","BuiltinIcons/mps_hand_h_5.png"),
        ST_MOBILE_EXPRESSION_HAND_FINGER_HEART(18,R.drawable.human_hand_action_18,"heart","BuiltinHandGesture_6","BuiltinIcons/mps_hand_6.png","BuiltinIcons/mps_hand_h_6.png"),
        ST_MOBILE_EXPRESSION_HAND_FINGER_INDEX(20,R.drawable.human_hand_action_20,"finger_index","BuiltinHandGesture_7","BuiltinIcons/mps_hand_7.png","BuiltinIcons/mps_hand_h_7.png"),
        ST_MOBILE_EXPRESSION_HAND_666(22,R.drawable.human_hand_action_22,"666","BuiltinHandGesture_9","BuiltinIcons/mps_hand_9.png","BuiltinIcons/mps_hand_h_9.png"),
        ST_MOBILE_EXPRESSION_HAND_ILOVEYOU(24,R.drawable.human_hand_action_24,"iloveyou","BuiltinHandGesture_10","BuiltinIcons/mps_hand_10.png","BuiltinIcons/mps_hand_h_10.png"),
        ST_MOBILE_EXPRESSION_HAND_CONGRATULATE(17,R.drawable.human_hand_action_17,"congratulate","BuiltinHandGesture_11","BuiltinIcons/mps_hand_11.png","BuiltinIcons/mps_hand_h_11.png"),
        ST_MOBILE_EXPRESSION_HAND_LOVE(14,R.drawable.human_hand_action_14,"love","BuiltinHandGesture_12","BuiltinIcons/mps_hand_12.png","BuiltinIcons/mps_hand_h_12.png"),
        ST_MOBILE_EXPRESSION_HAND_BLESS(23,R.drawable.human_hand_action_23,"bless","BuiltinHandGesture_13","BuiltinIcons/mps_hand_13.png","BuiltinIcons/mps_hand_h_13.png"),
        /**
         * Fallback result of parseExpression. Its code 0 is never used as an index, because only
         * face-list codes are.
         */
        ST_MOBILE_INVALIDE(0,0,"无用表情","","","");

        private final int expressionCode;
        private final int resourceId;
        private final String name;
        private final String buildInResName;
        /**
         * The two icon paths have setters, and each enum constant is a single shared instance, so
         * a change is seen everywhere in the process.
         */
        private String buildInIcon;
        private String buildInHighLightIcon;

        STMobileExpression(int expressionCode, int resourceId, String name, String buildInResName, String buildInIcon, String buildInHighLightIcon) {
            this.expressionCode = expressionCode;
            this.resourceId = resourceId;
            this.name = name;
            this.buildInResName = buildInResName;
            this.buildInIcon = buildInIcon;
            this.buildInHighLightIcon = buildInHighLightIcon;
        }

        public String getBuildInHighLightIconPath() {
            // The base path is read on each call and joined with a slash. For SIDE_FACE_RIGHT, a
            // base B gives B/BuiltinIcons/mps_face_h_1.png.
            return MagicPlaysingManager.getInstance().getBasePath() + "/" +  buildInHighLightIcon;
        }

        public String getBuildInIconPath() {
            return MagicPlaysingManager.getInstance().getBasePath() + "/" + buildInIcon;
        }

        public String getBuildInResName() {
            return buildInResName;
        }

        /**
         * For hand gestures parseExpression uses bit masks instead of this value.
         */
        public int getExpressionCode() {
            return expressionCode;
        }

        public String getName() {
            return name;
        }

        public int getResourceId() {
            return resourceId;
        }

        public void setBuildInHighLightIcon(String buildInHighLightIcon) {
            this.buildInHighLightIcon = buildInHighLightIcon;
        }

        public void setBuildInIcon(String buildInIcon) {
            this.buildInIcon = buildInIcon;
        }
    }
}
