/*
 * Builds a map of three keys whose values are read once, at construction, from the shared
 * CommentNodeReport instance.
 */
package com.obtara.module.claw.audiofeed.dialog;

import com.obtara.module.claw.found.util.CommentNodeReport;

import java.util.HashMap;

public class CommonKeyBoardHelper$1 extends HashMap<String, Object> {
	CommonKeyBoardHelper$1(CommonKeyBoardHelper helper) {
		// Each getter is called during construction, so the map keeps the values current at that
		// moment.
		this.put("clksrc", CommentNodeReport.Companion.getInstance().getNodeId());
		this.put("page_type", CommentNodeReport.Companion.getInstance().getNodeType());
		this.put("workid", CommentNodeReport.Companion.getInstance().getNodeSource());
	}
}
