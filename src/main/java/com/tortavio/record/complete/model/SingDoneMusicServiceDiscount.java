/*
 * Deprecated Gson-mapped Serializable holder for coupon data: four strings for decrease amount,
 * reason, template id and coupon id, with camel-case accessors over snake_case fields. The
 * annotation strings, including the spelling coupon_decreare_money, must match the incoming JSON
 * keys; the Java names can change freely.
 */
package com.tortavio.record.complete.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Deprecated
public class SingDoneMusicServiceDiscount implements Serializable {
	private static final long serialVersionUID = -3392163496490350031L;

	public String getCouponDecreareMoney() {
		return coupon_decreare_money;
	}
	public void setCouponDecreareMoney(String couponDecreareMoney) {
		this.coupon_decreare_money = couponDecreareMoney;
	}
	public String getCouponReason() {
		return coupon_reason;
	}
	public void setCouponReason(String couponReason) {
		this.coupon_reason = couponReason;
	}
	public String getCouponTempid() {
		return coupon_tempid;
	}
	public void setCouponTempid(String couponTempid) {
		this.coupon_tempid = couponTempid;
	}
	public String getCouponid() {
		return couponid;
	}
	public void setCouponid(String couponid) {
		this.couponid = couponid;
	}
	@SerializedName("coupon_decreare_money")
	private String coupon_decreare_money;
	
	@SerializedName("coupon_reason")
	private String coupon_reason;
	
	@SerializedName("coupon_tempid")
	private String coupon_tempid;
	
	@SerializedName("couponid")
	private String couponid;


}
