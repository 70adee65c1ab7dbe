/*
 * Fills a report map once, at construction: three values come from the shared CommentNodeReport
 * instance and one is the user id from the holder's comment wrapper.
 */
package com.obtara.module.claw.audiofeed.viewholder;

import com.obtara.module.claw.found.util.CommentNodeReport;

import java.util.HashMap;

public class CommentHolder$4 extends HashMap<String, Object> {
    final CommentHolder holder;

    CommentHolder$4(CommentHolder commentHolder) {
        this.holder = commentHolder;
        put("", CommentNodeReport.Companion.getInstance().getNodeName());
        put("page_type", CommentNodeReport.Companion.getInstance().getPageType());
        put("workid", CommentNodeReport.Companion.getInstance().getWorkId());
        // The holder's comment wrapper and its user must already be set when this map is created,
        // or this dereference throws.
        put("puserid", commentHolder.commentWrapper.getUser().getUserid());
    }
}
