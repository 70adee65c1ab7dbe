package com.tortavio.models;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.module.ktv.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Read by Gson using the SerializedName keys. Gson skips this constructor and the field
 * initializers when it builds an instance, so a list missing from the JSON comes out null there.
 */
public class RecordTips implements Serializable {

    /**
     * 录制时，需要的，不同页面的提示语
     */

    private static final long serialVersionUID = 1L;
    @SerializedName("soloTip")
    private ArrayList soloTip = new ArrayList<>();
    @SerializedName("startDuetTip")
    private ArrayList startDuetTip = new ArrayList<>();
    @SerializedName("joinDuetTip")
    private ArrayList joinDuetTip = new ArrayList<>();
    @SerializedName("voiceTip")
    private ArrayList voiceTip = new ArrayList<>();
    @SerializedName("multiDuetTip")
    private ArrayList multiDuetTip = new ArrayList<>();
    /**
     * Has no initializer, so it stays null until set or read from JSON.
     */
    @SerializedName("memberRenewTip")
    private ArrayList memberRenewTip;

    /**
     * extra 字段[recordtips] is like 1,2,3,4,5 represent follow page need
     * show tips
     * <p>1 HOLE_PAGE module: solo tips</p>
     * <p>1 WORK_PAGE module: major user uploaded finished record </p>
     * <p>1: sequoia menu duet start tip </p>
     * <p>2 HOLE_PAGE module: duet tips</p>
     * <p>2 WORK_PAGE module: minior user uploaded finished record </p>
     * <p>2: sequoia menu duet join tip </p>
     * <p>3 HOLE_PAGE module: voice tips</p>
     * <p>4 HOLE_PAGE module: multi duet tips</p>
     */

    public static final String RECORD_RECORDTYPE = "1";
    public static final String COUNT_RECORDTYPE = "2";
    public static final String RECORD_PAGETYPE = "1,2,3,4,5";
    public static final String RECORD_PAGETYPE_PREVIEW = "1,2,3,4,5,7";

    /**
     * Only the exact value "1" selects the first tip set; null, blank or any other value selects
     * the second. Each list gets exactly one entry.
     */
    public RecordTips(String abTestRecordTips) {
        if (!StringUtils.isBlank(abTestRecordTips) && abTestRecordTips.equals("1")) {

            soloTip.add(ResourceUtils.getString(R.string.record_tips_pause_and_resume));
            startDuetTip.add("空出部分由搭档演唱\n合唱部分由搭档选择");
            joinDuetTip.add("完成后可继续发起合唱\n让更多好声音加入");
            voiceTip.add("和话筒保持适当的距离可以防止喷麦");
            multiDuetTip.add("白色歌词由你演唱\n合唱部分由你选择");

        } else {
            soloTip.add("轻按视频可暂停录制");
            startDuetTip.add("空出部分由搭档演唱");
            joinDuetTip.add("完成后可继续发起合唱");
            voiceTip.add("轻按视频可暂停录制");
            multiDuetTip.add("白色歌词由你演唱");

        }

    }

    /**
     * Getters return the live lists, so changes made by callers show up here.
     */
    public ArrayList getJoinDuetTip() {
        return joinDuetTip;
    }

    public ArrayList getMemberRenewTip() {
        return memberRenewTip;
    }

    /**
     * Takes the first entry only. A non-null but empty list makes get(0) throw, so check
     * isMemberRenewTipEmpty first.
     */
    public String getMemberRenewTipString() {
        return memberRenewTip != null ? (String) memberRenewTip.get(0) : null;
    }

    public ArrayList getMultiDuetTip() {
        return multiDuetTip;
    }

    public ArrayList getSoloTip() {
        return soloTip;
    }

    public ArrayList getStartDuetTip() {
        return startDuetTip;
    }

    public ArrayList getVoiceTip() {
        return voiceTip;
    }

    public boolean isMemberRenewTipEmpty() {
        return memberRenewTip == null || memberRenewTip.size() == 0;
    }

    public void setMemberRenewTip(ArrayList memberRenewTip) {
        this.memberRenewTip = memberRenewTip;
    }

    @Override
    public String toString() {
        // memberRenewTip is left out of this text.
        return "soloTip:" + soloTip + "|startDuetTip:" + startDuetTip + "|joinDuetTip:" + joinDuetTip + "|voiceTip:" + voiceTip + "|multiDuetTip:" + multiDuetTip;
    }
}
