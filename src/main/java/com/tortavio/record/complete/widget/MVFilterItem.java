/*
 * List item that pairs a preview filter type with a VideoFilterParam built from it. The
 * constructor fills the inherited resource, tip and selection fields and tags the item with the
 * PITCH type. Equality and hashing use only the filter type, so items with the same type match
 * even when their selection or resources differ.
 */
package com.tortavio.record.complete.widget;

import com.tortavio.record.complete.effect.model.ReverbPitchItem;
import com.tortavio.songstudio.recording.video.PreviewFilterType;
import com.tortavio.songstudio.recording.video.VideoFilterParam;

import java.util.Objects;

public class MVFilterItem extends ReverbPitchItem {
    private PreviewFilterType filterType;
    private VideoFilterParam filterParam;

    public MVFilterItem(int resourceId, int textId, boolean select, PreviewFilterType filterType) {
        this.bgResourceId = resourceId;
        this.tipResourceId = textId;
        this.isSelected = select;
        this.filterType = filterType;
        // The parameter object is built once, from the type, at construction.
        this.filterParam = new VideoFilterParam(filterType);
        this.type = ReverbPitchType.PITCH;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // An exact class check, so a subclass instance never equals this one.
        if (obj == null || MVFilterItem.class != obj.getClass()) {
            return false;
        }

        MVFilterItem filterItem = (MVFilterItem) obj;
        return filterType == filterItem.filterType;
    }

    public VideoFilterParam getFilterParam() {
        return filterParam;
    }

    public PreviewFilterType getFilterType() {
        return filterType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(filterType);
    }
}
