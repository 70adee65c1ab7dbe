package com.obtara.common.service.room.bean.room;

import java.io.Serializable;

/**
 * One catalogue of song segments for PK rooms: its name and the URL of its list.
 */
public class SegmentCatalogModel implements Serializable {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
