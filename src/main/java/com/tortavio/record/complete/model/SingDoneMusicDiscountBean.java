/*
 * Gson-mapped Serializable bean for a service's discount: five strings for discount amount,
 * reason, discount id, final amount and type, each with a getter and setter. Amounts are kept as
 * strings, so any arithmetic or formatting is left to callers.
 */
package com.tortavio.record.complete.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SingDoneMusicDiscountBean implements Serializable {
	private static final long serialVersionUID = 1440286400147943936L;

	/**
	 * Accessor names keep the JSON key's underscore form, e.g. getDiscount_money, while discountid
	 * becomes getDiscountid.
	 */
	@SerializedName("discount_money")
	private String discount_money;

	public String getDiscount_money() {
		return discount_money;
	}

	public void setDiscount_money(String discount_money) {
		this.discount_money = discount_money;
	}

	public String getDiscount_reason() {
		return discount_reason;
	}

	public void setDiscount_reason(String discount_reason) {
		this.discount_reason = discount_reason;
	}

	public String getDiscountid() {
		return discountid;
	}

	public void setDiscountid(String discountid) {
		this.discountid = discountid;
	}

	public String getFinal_money() {
		return final_money;
	}

	public void setFinal_money(String final_money) {
		this.final_money = final_money;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@SerializedName("discount_reason")
	private String discount_reason;

	@SerializedName("discountid")
	private String discountid;

	@SerializedName("final_money")
	private String final_money;

	@SerializedName("type")
	private String type;

}
