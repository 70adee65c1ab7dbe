package com.obtara.module.core.component.tools;

/**
 * Function :{收到轮询数据事件}
 */

public class RemindUpdateEvent {
}
