/*
 * Action that makes the comment holder's expand text clickable again when called.
 */
package com.obtara.module.claw.audiofeed.viewholder;

import rx.functions.Action0;

class ExpandEnableAction implements Action0 {

        final CommentHolder commentHolder;

        ExpandEnableAction(CommentHolder holder) {
            this.commentHolder = holder;
        }

        @Override
        public void call() {
            commentHolder.expandTv.setClickable(true);
        }
    }
