/*
 * Lets list items report their kind through getSongType, as HEADER or BASESONG.
 */
package com.obtara.common.service.base;

import java.io.Serializable;

public interface ITopicSong extends Serializable {
    String HEADER = "header";
    String BASESONG = "baseSong";

    String getSongType();
}
