package com.obtara.common.service.claw.bean;

import java.io.Serializable;

/**
 * One key (pad) of an instrument in the play-sing config: its name and icon URL.
 */
public class KeyInfo implements Serializable {

    private String name;
    private String icon;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
