/*
 * Publishes a merged chorus card from a chat through the shared publish page.
 * setupActivityComponent builds the presenter around an ImMixPublishPresenter and gives it an
 * upload task whose merge and upload steps share one ImMixUploadTaskBusiness. initData starts that
 * task at once, so merging runs while the user edits the page. The title offered on the page comes
 * from the card's merge message, which the same model holds.
 */
package com.tortavio.record.impublish.publish;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jess.arms.di.component.AppComponent;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.upload.UploadTask;
import com.obtara.module.publish.PublishWorkCommonActivity;
import com.obtara.module.publish.PublishWorkCommonPresenter;
import com.tortavio.record.impublish.upload.ImMixMergeTask;
import com.tortavio.record.impublish.upload.ImMixUploadTask;
import com.tortavio.record.impublish.upload.ImMixUploadTaskBusiness;

import java.util.ArrayList;
import java.util.List;

import app.upload.task.TaskStatus;

/**
 * 私信合唱作品发布页: publishes the merged chorus of a chat's card (its 发布 button). The card's
 * message and its merge message come as "key_message" and "key_data". The merge and the upload
 * start as the page opens; publishing then turns the uploaded pre-work into a work.
 */
@Route(path = "/ktv/im_publish")
public class ImPublishWorkActivity extends PublishWorkCommonActivity<PublishWorkCommonPresenter> {
    private ImMixPublishPresenter model;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // The model must exist before the presenter, because both the anonymous presenter and
        // getPreWorkTitle read the card's messages from it.
        model = new ImMixPublishPresenter();
        mPresenter = new PublishWorkCommonPresenter(model, this) {
            @Override
            public UploadTask createMixUploadTask(String preWorkId) {
                // One business object serves both steps: the merge task writes the work file that
                // the upload task then sends, and the business's message id is also the task's id.
                ImMixUploadTaskBusiness business = new ImMixUploadTaskBusiness(preWorkId, model.getAutoMergeMessage(), model.getTopicMessage());
                return new app.upload.task.UploadTask(new ImMixMergeTask(business), new ImMixUploadTask(business)) {
                    @Override
                    public TaskStatus getMessage() {
                        return business;
                    }

                    @Override
                    public void prepareMix() {
                    }

                    @Override
                    public void prepareUpload() {
                    }

                    @Override
                    public String getTaskId() {
                        return business.getMessageId();
                    }

                    @Override
                    public int getAttemptCount() {
                        return 0;
                    }

                    @Override
                    public String getFilePath() {
                        // The task's file path is the merge message's work name, not a path on
                        // disk.
                        return business.getMergeMessage().getWorkName();
                    }

                    @Override
                    public int getRetryCount() {
                        return 0;
                    }

                    @Override
                    public List<UserBase> getUsers() {
                        return new ArrayList<>();
                    }
                };
            }
        };
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Starts the merge-then-upload task as soon as the page's data is set up, so the work file
        // is made or being made before the user taps publish.
        mPresenter.startMixUploadWork();
    }

    /** The card's title is the work's title unless it is changed here. */
    @Override
    protected String getPreWorkTitle() {
        return model.getAutoMergeMessage().getWorkTitle();
    }
}
