/*
 * Adds no fields to PkBaseInfo, only a distinct type for start-singing messages.
 */
package com.obtara.module.room.websocket.model;

import java.io.Serializable;

/**
 * PK开始唱歌类型
 */
public class PkStartSingInfo extends PkBaseInfo implements Serializable {
    private static final long serialVersionUID = -2454201893239449683L;
}
