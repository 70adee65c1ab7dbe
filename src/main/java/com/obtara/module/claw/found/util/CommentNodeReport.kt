/*
 * Holds a comment id, its content and a reason, filled through chained setters and read back
 * through getters, with one shared lazily created instance.
 */
package com.obtara.module.claw.found.util

class CommentNodeReport {
    private  var commentId: String?= null
    private  var content: String? = null
    private  var reason: String? = null
    fun setCommentId(commentId: String?): CommentNodeReport {
        this.commentId = commentId
        return this
    }

    fun setContent(content: String?): CommentNodeReport {
        this.content = content
        return this
    }

    fun setReason(reason: String?): CommentNodeReport {
        this.reason = reason
        return this
    }

    fun getCommentId(): String? {
        return commentId
    }

    fun getContent(): String? {
        return content
    }

    fun getReason(): String? {
        return reason
    }

    /**
     * Every caller of instance gets the same object, so values set by one caller stay visible to
     * the next until they are overwritten.
     */
    companion object {
        val instance:CommentNodeReport by lazy { CommentNodeReport() }
    }
}
