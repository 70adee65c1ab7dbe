/*
 * Builds the report parameter map for a comment at construction: three values come from the shared
 * CommentNodeReport instance and one is the user id of the holder's comment, which must have a
 * user.
 */
package com.obtara.module.claw.audiofeed.viewholder;

import com.obtara.module.claw.found.util.CommentNodeReport;

import java.util.HashMap;

class CommentReportParams extends HashMap<String, Object> {

    final CommentHolder commentHolder;

    CommentReportParams(CommentHolder holder) {
        this.commentHolder = holder;
        put("clksrc", CommentNodeReport.Companion.getInstance().getCommentId());
        put("page_type", CommentNodeReport.Companion.getInstance().getContent());
        put("workid", CommentNodeReport.Companion.getInstance().getReason());
        put("puserid", commentHolder.commentWrapper.getUser().getUserid());
    }
}
