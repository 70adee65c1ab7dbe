/*
 * Serializable pair of public start and end indices, which SegmentInfo compares against exactly.
 */
package com.obtara.common.service.ktv;

import java.io.Serializable;

public class IndexPairs implements Serializable {
    public int startIndex;
    public int endIndex;
}
