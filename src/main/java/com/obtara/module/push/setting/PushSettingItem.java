/*
 * Describes one on/off setting row: the title shown, the tag sent as the key to the server, and
 * the switch state (1 on, anything else off) that the row's view holder updates after a successful
 * request.
 */
package com.obtara.module.push.setting;

import java.io.Serializable;

public class PushSettingItem implements Serializable {
    private String title; //列表Item名称
    private int switchState;  //开关状态
    private String tag;   //推送接口字段

    public PushSettingItem(String title, String tag, int switchState) {
        this.title = title;
        this.tag = tag;
        this.switchState = switchState;
    }

    public int getSwitchState() {
        return switchState;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public void setSwitchState(int switchState) {
        this.switchState = switchState;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
