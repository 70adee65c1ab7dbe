/*
 * Serializable event that pairs a record id with a boolean value. Both public fields are set by
 * the constructor.
 */
package com.obtara.module.play.mvp.playsing.record;

import java.io.Serializable;

public class BooleanChangeEvent implements Serializable {
    private static final long serialVersionUID = 1319674730053819162L;

    public int mRecordId;
    public boolean value;

    public BooleanChangeEvent(int recordId, boolean value) {
        mRecordId = recordId;
        this.value = value;
    }
}
