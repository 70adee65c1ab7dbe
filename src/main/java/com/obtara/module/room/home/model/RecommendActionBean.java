package com.obtara.module.room.home.model;

import java.io.Serializable;

/**
 * Where a room-home entry leads: a router link such as "/room/pk?sessionid=12".
 */
public class RecommendActionBean implements Serializable {
    private String action;

    public String getAction() {
        return action;
    }
}
