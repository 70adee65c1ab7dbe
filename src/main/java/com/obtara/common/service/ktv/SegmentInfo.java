/*
 * Maps a start and end index pair to a part-type string. It compares the pair against the verse,
 * chorus, segment and all ranges, in that order. The first exact match on both ends wins, and no
 * match gives "free".
 */
package com.obtara.common.service.ktv;

import com.obtara.common.sdk.utils.ValidationUtils;

import java.io.Serializable;

public class SegmentInfo implements Serializable {
    public static final String PART_TYPE_NORMAL = "all";
    public static final String PART_TYPE_CHORUS = "chorus";
    public static final String PART_TYPE_PART = "free";
    public static final String PART_TYPE_SEGMETN = "segment";
    public static final String PART_TYPE_VERSE = "verse";

    public IndexPairs verse;
    public IndexPairs chorus;
    public IndexPairs segment;
    public IndexPairs all;

    //根据segment获取type
    public static String getPartType(int startIndex, int endIndex, SegmentInfo segmentInfo) {
        // Order decides ties: if verse and all share the same bounds, the result is "verse". With
        // verse 0..10, (0, 10) gives "verse", and (0, 11) with no other match gives "free". A null
        // segmentInfo throws NullPointerException on this field access.
        if (ValidationUtils.isNotNull(segmentInfo.verse)) {
            if (startIndex == segmentInfo.verse.startIndex && endIndex == segmentInfo.verse.endIndex) {
                return PART_TYPE_VERSE;
            }
        }
        if (ValidationUtils.isNotNull(segmentInfo.chorus)) {
            if (startIndex == segmentInfo.chorus.startIndex && endIndex == segmentInfo.chorus.endIndex) {
                return PART_TYPE_CHORUS;
            }
        }
        if (ValidationUtils.isNotNull(segmentInfo.segment)) {
            if (startIndex == segmentInfo.segment.startIndex && endIndex == segmentInfo.segment.endIndex) {
                return PART_TYPE_SEGMETN;
            }
        }
        if (ValidationUtils.isNotNull(segmentInfo.all)) {
            if (startIndex == segmentInfo.all.startIndex && endIndex == segmentInfo.all.endIndex) {
                return PART_TYPE_NORMAL;
            }
        }

        return PART_TYPE_PART;
    }
}
