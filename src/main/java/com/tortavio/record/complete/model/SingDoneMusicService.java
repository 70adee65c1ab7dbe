/*
 * Gson-mapped Serializable description of a music service. It holds name, id, content text,
 * current price and guide video and cover URLs, plus nested coupon info
 * (SingDoneMusicServiceDiscount) and discount info (SingDoneMusicDiscountBean). Every field except
 * paymentType carries its JSON key through SerializedName.
 */
package com.tortavio.record.complete.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SingDoneMusicService implements Serializable {
	private static final long serialVersionUID = 1158926812927819057L;

	@SerializedName("guide_video_url")
	private String guide_video_url;

	@SerializedName("guide_video_cover_url")
	private String guide_video_cover_url;

	public SingDoneMusicServiceDiscount getDiscount() {
		return mDiscount;
	}

	public void setDiscount(SingDoneMusicServiceDiscount mDiscount) {
		this.mDiscount = mDiscount;
	}

	@SerializedName("content")
	private String content;

	@SerializedName("now_money")
	private String now_money;

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}


	/**
	 * Without SerializedName, Gson matches the JSON key paymentType by this exact field name, not
	 * by a snake_case form.
	 */
	private String paymentType;


	@SerializedName("name")
	private String name;

	/**
	 * The JSON key coupon_info fills mDiscount, which is exposed as getDiscount and setDiscount;
	 * its type is marked deprecated.
	 */
	@SerializedName("coupon_info")
	private SingDoneMusicServiceDiscount mDiscount;

	@SerializedName("id")
	private String id;

	@SerializedName("discount_info")
	private SingDoneMusicDiscountBean mDiscountBean;

	/**
	 * Only the value 1 makes haveCoupon() return true, so 0, 2 or an absent key, which leaves the
	 * default 0, all read as false.
	 */
	@SerializedName("have_coupon")
	@Deprecated
	private int haveCoupon;

	@Deprecated
	public boolean haveCoupon() {
		return haveCoupon == 1;
	}

	public String getGuide_video_cover_url() {
		return guide_video_cover_url;
	}

	public void setGuide_video_cover_url(String guide_video_cover_url) {
		this.guide_video_cover_url = guide_video_cover_url;
	}

	public String getNowMoney() {
		return now_money;
	}

	/**
	 * Despite the parameter name originMoney, this sets now_money, the same field getNowMoney
	 * returns.
	 */
	public void setNowMoney(String originMoney) {
		this.now_money = originMoney;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGuide_video_url() {
		return guide_video_url;
	}

	public void setGuide_video_url(String guide_video_url) {
		this.guide_video_url = guide_video_url;
	}

	public SingDoneMusicDiscountBean getmDiscountBean() {
		return mDiscountBean;
	}

	public void setmDiscountBean(SingDoneMusicDiscountBean mDiscountBean) {
		this.mDiscountBean = mDiscountBean;
	}
}
