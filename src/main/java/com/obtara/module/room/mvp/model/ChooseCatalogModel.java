/*
 * Serializable holder that pairs an int session id and a type string with a SegmentCatalogModel,
 * read and written through plain getters and setters. Java serialization of this object also
 * serializes the catalog, so that class must be serializable as well or writing fails at runtime.
 */
package com.obtara.module.room.mvp.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.obtara.common.service.room.bean.room.SegmentCatalogModel;

import java.io.Serializable;

public class ChooseCatalogModel implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays 0 until setSessionid is called.
     */
    private int sessionid;
    private String type;

    private SegmentCatalogModel catalog;

    public SegmentCatalogModel getCatalog() {
        return catalog;
    }

    public int getSessionid() {
        return sessionid;
    }

    public String getType() {
        return type;
    }

    public void setCatalog(SegmentCatalogModel catalog) {
        this.catalog = catalog;
    }

    public void setSessionid(int sessionid) {
        this.sessionid = sessionid;
    }

    public void setType(String type) {
        this.type = type;
    }
}
