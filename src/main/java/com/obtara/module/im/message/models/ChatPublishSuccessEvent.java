package com.obtara.module.im.message.models;

/**
 * 私聊发布动态成功事件
 */
public class ChatPublishSuccessEvent {
}
