/*
 * Main feed card, filled by Gson from one feed item: it carries the work itself, text fields, an
 * optional advertisement, recommendation lists and an extend block. The extend block is a
 * FeedExtend whose data is again a list of FeedWorkInfo, so one card can hold nested cards. Its
 * feed type is derived on each call from the inherited string type through stringTypeToInt, and
 * getFeedid only forwards to the inherited getFeedId.
 */
package com.obtara.module.claw.audiofeed.bean;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.claw.bean.Recommdations;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.module.claw.audiofeed.abs.AbsCardBean;

import java.io.Serializable;
import java.util.List;

public class FeedWorkInfo extends AbsCardBean implements Serializable {

    /**
     * Either workInfo or workBase in the JSON fills this field.
     */
    @SerializedName(value = "workInfo", alternate = "workBase")
    private WorkInfo workInfo;
    @SerializedName("description")
    private String description;
    @SerializedName("address")
    private String address;
    /**
     * Read from the advertisement key; only the annotation links the JSON to this field, so the
     * field name plays no part in parsing.
     */
    @SerializedName("advertisement")
    private HotAdvertisement hotAdvertisement;
    @SerializedName("recommendations")
    private List<Recommdations> recommdations;
    @SerializedName("groupCardId")
    private String groupCardId;
    /**
     * Nested FeedExtend, left null when the extend key is missing.
     */
    @SerializedName("extend")
    private FeedExtend extend;
    @SerializedName("skipType")
    private String skipType;
    /**
     * Read from the userRecommandationList key into RecommendListModel cards, each of which
     * reports the fixed IRECOMMENDLIST feed type.
     */
    @SerializedName("userRecommandationList")
    private List<RecommendListModel> recommendListModels;
    @SerializedName("clktag")
    private String clktag;
    /**
     * discoveryHot and leakageArea carry no annotation, so Gson matches them by field name and
     * leaves them at 0 when absent.
     */
    private int discoveryHot;

    private int leakageArea;


    public WorkInfo getWorkInfo() {
        return workInfo;
    }

    public String getDescription() {
        return description;
    }

    public String getAddress() {
        return address;
    }

    public void setWorkInfo(WorkInfo workInfo) {
        this.workInfo = workInfo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public HotAdvertisement getHotAdvertisement() {
        return hotAdvertisement;
    }

    public void setHotAdvertisement(HotAdvertisement hotAdvertisement) {
        this.hotAdvertisement = hotAdvertisement;
    }

    public int getDiscoveryHot() {
        return discoveryHot;
    }

    public void setDiscoveryHot(int discoveryHot) {
        this.discoveryHot = discoveryHot;
    }

    public int getLeakageArea() {
        return leakageArea;
    }

    public void setLeakageArea(int leakageArea) {
        this.leakageArea = leakageArea;
    }

    public List<Recommdations> getRecommdations() {
        return recommdations;
    }

    public String getGroupCardId() {
        return groupCardId;
    }

    public void setRecommdations(List<Recommdations> recommdations) {
        this.recommdations = recommdations;
    }

    public void setGroupCardId(String groupCardId) {
        this.groupCardId = groupCardId;
    }

    public FeedExtend getExtend() {
        return extend;
    }

    public void setExtend(FeedExtend extend) {
        this.extend = extend;
    }

    @Override
    public int getFeedType() {
        return stringTypeToInt(getType());
    }

    public String getSkipType() {
        return skipType;
    }

    public void setSkipType(String skipType) {
        this.skipType = skipType;
    }

    /**
     * Returns getFeedId unchanged, so both names give the same inherited value.
     */
    public String getFeedid() {
        return getFeedId();
    }

    public List<RecommendListModel> getRecommendListModels() {
        return recommendListModels;
    }

    public void setRecommendListModels(List<RecommendListModel> recommendListModels) {
        this.recommendListModels = recommendListModels;
    }

    public String getClktag() {
        return clktag;
    }

    public void setClktag(String clktag) {
        this.clktag = clktag;
    }
}
