/*
 * Fills a map with three report fields, keyed clksrc, page_type and workid, each read from the
 * shared CommentNodeReport instance at construction.
 */
package com.obtara.module.claw.audiofeed.dialog;

import com.obtara.module.claw.found.util.CommentNodeReport;

import java.util.HashMap;

class ReportParams extends HashMap<String, Object> {

	ReportParams(CommonKeyBoardHelper helper) {
		super();
		put("clksrc", CommentNodeReport.Companion.getInstance().getCommentId());
		put("page_type", CommentNodeReport.Companion.getInstance().getContent());
		put("workid", CommentNodeReport.Companion.getInstance().getReason());
	}
}
