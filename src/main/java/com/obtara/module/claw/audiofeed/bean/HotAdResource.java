package com.obtara.module.claw.audiofeed.bean;

import java.io.Serializable;

/**
 * One resource of a feed ad: its image and the route it opens.
 */
public class HotAdResource implements Serializable {
    private String image;
    private String redirect;

    public String getImage() {
        return image;
    }

    public String getRedirect() {
        return redirect;
    }
}
