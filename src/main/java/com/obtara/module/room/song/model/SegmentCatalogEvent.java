/*
 * Wraps a single SegmentCatalogModel in an event object; the constructor stores it once and the
 * getter hands it back unchanged.
 */
package com.obtara.module.room.song.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.obtara.common.service.room.bean.room.SegmentCatalogModel;

public class SegmentCatalogEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Final and assigned only in the constructor, which does not check for null.
     */
    private final SegmentCatalogModel segmentCatalogModel;

    public SegmentCatalogEvent(SegmentCatalogModel segmentCatalogModel) {
        this.segmentCatalogModel = segmentCatalogModel;
    }

    public SegmentCatalogModel getSegmentCatalogModel() {
        return segmentCatalogModel;
    }
}
