package com.obtara.module.claw.common;

/**
 * Bus event: a moment was published. The feed's hot tab, the profile's and the topic's moment tabs
 * reload on it.
 */
public class PublishSuccessEvent {
}
