/*
 * Holds the tag and current value of the private-message receive setting; the chat item view
 * holder reads it to select its buttons and writes the value back after a successful server
 * update.
 */
package com.obtara.module.push.setting;

import java.io.Serializable;

public class PushChatSettingItem implements Serializable {
    private int switchState;
    private String tag;

    public PushChatSettingItem(String tag, int switchState) {
        this.tag = tag;
        this.switchState = switchState;
    }

    public int getSwitchState() {
        return switchState;
    }

    public String getTag() {
        return tag;
    }

    public void setSwitchState(int switchState) {
        this.switchState = switchState;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
