/*
 * Callbacks the draft presenter uses to drive the screen: grid refreshes by position or project
 * id, mode and delete-count updates, and new record lists.
 */
package com.obtara.module.claw.draft;

import com.jess.arms.mvp.IView;
import com.obtara.common.service.publish.bean.model.RecordBase;

import java.util.List;

public interface DraftView extends IView {

    void notifyAdapter();

    void notifyItemChanged(int position);

    void updateCurrentModeView(int currentMode);

    void updateDeleteCount();

    void updateRecordList(List<RecordBase> value);

    void notifyItemChanged(String projectId);
}
