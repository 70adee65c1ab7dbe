/*
 * Screen callbacks for a record list: replace the list, refresh the delete count and mode, and
 * refresh the adapter wholly or per item.
 */
package com.obtara.module.play.mvp.view;

import com.jess.arms.mvp.IView;
import com.obtara.module.play.mvp.model.Record;

import java.util.List;

public interface RecordView extends IView {
    public void updateRecordList(List<Record> records);

    public void updateDeleteCount();

    public void updateCurrentModeView(int mode);

    public void notifyAdapter();

    public void notifyItemChanged(int position);

    public void notifyItemChanged(String workId);
}
