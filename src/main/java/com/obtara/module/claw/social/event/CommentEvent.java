/*
 * Event type with no fields, so it carries no comment data.
 */
package com.obtara.module.claw.social.event;

public class CommentEvent {
}
