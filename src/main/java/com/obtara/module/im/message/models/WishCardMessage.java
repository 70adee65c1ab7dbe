/*
 * Serializable wish-card payload with five public string fields: title, URL, user name, work title
 * and thumbnail. The annotations map each field to a JSON key spelled exactly like the field.
 */
package com.obtara.module.im.message.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WishCardMessage implements Serializable{
	@SerializedName("wishcardtitle")
	public String wishcardtitle;
	@SerializedName("wishcardurl")
	public String wishcardurl;
	@SerializedName("wishcardusername")
	public String wishcardusername;
	@SerializedName("wishcardworktitle")
	public String wishcardworktitle;
	@SerializedName("wishcardthumbnail")
	public String wishcardthumbnail;

	/**
	 * The arguments map one to one onto the fields in the order given. All five are strings, so
	 * swapped arguments still compile. The class has no no-arg constructor.
	 */
	public WishCardMessage(String wishCardTitle,String wishCardUrl,String wishCardUserName,String wishCardWorkTitle,String wishcardthumbnail ){
		this.wishcardtitle = wishCardTitle;
		this.wishcardurl = wishCardUrl;
		this.wishcardusername = wishCardUserName;
		this.wishcardworktitle = wishCardWorkTitle;
		this.wishcardthumbnail = wishcardthumbnail;
	}
}
