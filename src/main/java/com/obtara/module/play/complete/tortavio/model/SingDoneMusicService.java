/*
 * Gson-mapped, Serializable model of one purchasable service on the publish page, holding text
 * content, an id, a name, the current price as a raw string and a nested coupon record. The coupon
 * flag arrives as an integer and haveCoupon() turns it into a boolean; this flag has no setter, so
 * only deserialization fills it.
 */
package com.obtara.module.play.complete.tortavio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 发布作品页面-购物车信息
 */

public class SingDoneMusicService implements Serializable {

    private static final long serialVersionUID = 1158926812927819057L;
    @SerializedName("content")
    private String content;

    @SerializedName("coupon_info")
    private SingDoneMusicServiceDiscount mDiscount;

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    /**
     * Kept as the string from the JSON; nothing here parses it as a number.
     */
    @SerializedName("now_money")
    private String now_money;

    @SerializedName("have_coupon")
    private int haveCoupon;

    public String getContent() {
        return content;
    }

    public SingDoneMusicServiceDiscount getDiscount() {
        return mDiscount;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNowMoney() {
        return now_money;
    }

    /**
     * True only for exactly 1, so 0, any other number, or a missing key (default 0) all read as no
     * coupon.
     */
    public boolean haveCoupon() {
        return haveCoupon == 1;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDiscount(SingDoneMusicServiceDiscount discount) {
        mDiscount = discount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNowMoney(String nowMoney) {
        now_money = nowMoney;
    }
}
