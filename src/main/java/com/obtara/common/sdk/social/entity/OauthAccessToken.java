/*
 * A serializable holder for an OAuth account id, an access token and an absolute expiry time in
 * epoch milliseconds, where 0 means no expiry.
 */
package com.obtara.common.sdk.social.entity;

import android.text.TextUtils;

import com.obtara.common.sdk.utils.ParseUtils;
import com.obtara.common.sdk.utils.StringUtils;

import java.io.Serializable;

public class OauthAccessToken implements Serializable {

	private String mAccountId = "";
	private String mAccessToken = "";
	private long mExpiresTime = 0;


	public String getAccessToken() {
		// Blank values read as an empty string, so callers get "" instead of null or whitespace.
		if (StringUtils.isBlank(mAccessToken)) {
			return "";
		}
		return mAccessToken;
	}

	public String getAccountId() {
		if (StringUtils.isBlank(mAccountId)) {
			return "";
		}
		return mAccountId;
	}

	public long getExpiresTime() {
		return mExpiresTime;
	}

	public OauthAccessToken() {
	}


	public boolean isSessionValid() {
		// The token is valid when it is non-empty and either no expiry was set (0) or the current
		// time is still before the expiry.
		return (!TextUtils.isEmpty(mAccessToken) &&
				(mExpiresTime == 0 || (System.currentTimeMillis() < mExpiresTime)));
	}

	/**
	 * Turns a lifetime in seconds into an absolute time: "7200" at time now gives now + 7,200,000
	 * ms. A null or "0" leaves the previous value, which is 0 for a new token.
	 */
	public void setExpiresTime(String expiresTimeString) {
		if (expiresTimeString != null && !expiresTimeString.equals("0")) {
			long expiresTime =  System.currentTimeMillis()+ ParseUtils.parseLongOrZero(expiresTimeString)*1000L;
			mExpiresTime = expiresTime;
		}
	}


	public OauthAccessToken(String accountId, String accessToken, String expiresTime) {
		mAccountId = accountId;
		mAccessToken = accessToken;
		setExpiresTime(expiresTime);
	}


	/**
	 * Unlike the String constructor, this one takes expiresTime as an absolute millisecond time
	 * and stores it as given.
	 */
	public OauthAccessToken(String accountId, String accessToken, long expiresTime) {
		mAccountId = accountId;
		mAccessToken = accessToken;
		mExpiresTime = expiresTime;
	}
}
