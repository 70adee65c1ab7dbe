/*
 * Gson-mapped, Serializable coupon record that SingDoneMusicService reads from its coupon_info
 * key. It holds the reduction amount, the reason text, the template id and the coupon id, all as
 * raw strings. The getters and setters pass values straight through with no parsing or checks.
 */
package com.obtara.module.play.complete.tortavio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SingDoneMusicServiceDiscount implements Serializable {

    private static final long serialVersionUID = -3392163496490350031L;
    /**
     * The annotation value must match the JSON key spelling exactly as written, or Gson leaves
     * this field null.
     */
    @SerializedName("coupon_decreare_money")
    private String coupon_decreare_money;
    @SerializedName("coupon_reason")
    private String coupon_reason;
    @SerializedName("coupon_tempid")
    private String coupon_tempid;
    @SerializedName("couponid")
    private String couponid;

    public String getCouponDecreareMoney() {
        return coupon_decreare_money;
    }

    public String getCouponReason() {
        return coupon_reason;
    }

    public String getCouponTempid() {
        return coupon_tempid;
    }

    public String getCouponid() {
        return couponid;
    }

    public void setCouponDecreareMoney(String couponDecreareMoney) {
        coupon_decreare_money = couponDecreareMoney;
    }

    public void setCouponReason(String couponReason) {
        coupon_reason = couponReason;
    }

    public void setCouponTempid(String couponTempid) {
        coupon_tempid = couponTempid;
    }

    public void setCouponid(String couponid) {
        this.couponid = couponid;
    }
}
