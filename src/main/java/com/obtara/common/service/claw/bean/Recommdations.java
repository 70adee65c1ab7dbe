package com.obtara.common.service.claw.bean;

import java.io.Serializable;

/**
 * One line of a feed card's "recommendations" list (e.g. which friend liked or sang the work);
 * the card shows the first one's text.
 */
public class Recommdations implements Serializable {

    private String text;

    public String getText() {
        return text;
    }
}
