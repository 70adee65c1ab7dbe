package com.obtara.module.core.component.tools;

/**
  * 提醒数量变化事件
  */
public class RemindChangedEvent {

}
