/*
 * Stores fold state for each notice category through ORMLite. Each row is keyed by noticeBigType
 * and holds a top flag, its time and an unread count.
 */
package com.obtara.module.im.message.maintab;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "fold_message_state_info")
public class FoldMessageStateInfo implements Serializable {

	private static final long serialVersionUID = -7060516166844546107L;

	@DatabaseField
	public int top;

	@DatabaseField
	public long topTime;

	@DatabaseField(id = true)
	public int noticeBigType;

	/**
	 * New rows count as unread (1) unless the two-argument constructor sets another value. The top
	 * constructor keeps this default.
	 */
	@DatabaseField
	public int unread = 1;

	public FoldMessageStateInfo() {
	}

	public FoldMessageStateInfo(int noticeBigType, int top, long topTime) {
		this.noticeBigType = noticeBigType;
		this.top = top;
		this.topTime = topTime;
	}

	public FoldMessageStateInfo(int noticeBigType, int unread) {
		this.noticeBigType = noticeBigType;
		this.unread = unread;
	}
}
