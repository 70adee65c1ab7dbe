package com.tortavio.record.complete.model;

import com.obtara.common.service.publish.bean.model.RecordBase;

/**
 * A KTV-mode recording (record type 1) as the record database holds it; RecordFileHelper turns
 * each stored RecordBase of that type into one.
 */
public class KtvRecord extends RecordBase {
    private static final long serialVersionUID = 1L;
}
