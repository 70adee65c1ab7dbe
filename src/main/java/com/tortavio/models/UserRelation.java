/*
 * Stores one user's follow relation to another as a user id plus a relation code from 0 to 3, with
 * static helpers that classify a code.
 */
package com.tortavio.models;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 用于表示两个用户之间的关注关系
 */
public class UserRelation implements Serializable {

	/**
	 * Changing this value stops previously serialized instances from deserializing.
	 */
	private static final long serialVersionUID = 5441801833475408868L;

	public static ChangeQuickRedirect changeQuickRedirect;
	public static final int UNFOLLOW_EACH = 0;
	public static final int BE_FOLLOWED = 1;
	public static final int FOLLOWED = 2;
	public static final int FOLLOW_EACH = 3;


	/**
	 * 被判断的用户ID
	 */
	private int userid;

	/**
	 * follow(2)：表示被判断的用户关注了另一用户
	 * unfollow(0)：表示被判断的用户没有关注另一用户
	 * followed(1)：表示被判断的用户被另一用户关注
	 * follow_each(3)：表示被判断的用户关注了另一用户，且被另一用户关注
	 */
	private int relation;

	public UserRelation() {
	}

	public static boolean isFollowed(int currentFollowState) {
		// Depends on constant order: 2 and 3 pass, and so would any larger value.
		return currentFollowState >= FOLLOWED;
	}

	public static boolean isNotBeFollowed(int currentFollowState) {
		// True only for codes where the other user does not follow, so 2 gives true and 3 gives
		// false.
		return (currentFollowState == UNFOLLOW_EACH || currentFollowState == FOLLOWED);
	}

	public int getRelation() {
		return relation;
	}

	public int getUserid() {
		return userid;
	}

	/**
	 * @param userid
	 *            被判断的用户ID
	 * @param relation
	 *            与当前用户的关系
	 */
	public UserRelation(int userid, int relation) {
        this.userid = userid;
		this.relation = relation;
	}

}
