package com.obtara.module.claw.audiofeed.viewholder;

import com.obtara.module.claw.found.util.CommentNodeReport;

import java.util.HashMap;

/**
 * Report map for a comment. It holds page values read from the CommentNodeReport instance at
 * construction time, plus the comment author's id as "puserid". The holder's commentWrapper and
 * its user must be non-null.
 */
class CommentReportParams extends HashMap<String, Object> {

    final CommentHolder commentHolder;

    CommentReportParams(CommentHolder holder) {
        this.commentHolder = holder;
        put("clksrc", CommentNodeReport.Companion.getInstance().getClksrc());
        put("page_type", CommentNodeReport.Companion.getInstance().getPageType());
        put("workid", CommentNodeReport.Companion.getInstance().getWorkId());
        put("puserid", commentHolder.commentWrapper.getUser().getUserid());
    }
}
