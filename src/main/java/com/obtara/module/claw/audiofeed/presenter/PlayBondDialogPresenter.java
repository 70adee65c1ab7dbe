/*
 * Fetches three facts about one work for a play dialog: its derivative count, whether its author
 * is blocked, and whether the work is invalid. Each method sends one request and pushes the answer
 * into the fragment. Completion and errors are ignored, and the returned subscriptions are not
 * kept.
 */
package com.obtara.module.claw.audiofeed.presenter;

import com.jess.arms.mvp.BasePresenter;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.module.claw.api.WorkApi;
import com.obtara.module.claw.audiofeed.dialog.PlayBondDialogFragment;

import rx.Subscriber;

public class PlayBondDialogPresenter extends BasePresenter {
    private PlayBondDialogFragment mFragment;
    private WorkInfo mWorkInfo;

    public PlayBondDialogPresenter(PlayBondDialogFragment fragment, WorkInfo workInfo) {
        this.mFragment = fragment;
        mWorkInfo = workInfo;
    }

    public void getDerivativeListNum(){
        // Without a work, no request is made and the fragment keeps whatever count it had.
        if (mWorkInfo == null) return;
        WorkApi.getDerivativesNum(mWorkInfo.getWorkid()).subscribe(new Subscriber<Integer>() {
            @Override
            public void onNext(Integer integer) {
                // The count is passed to the fragment unchanged.
                mFragment.setTextDerivativesNum(integer);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable t) {

            }
        });
    }

    public void getIsBlocked(){
        // There is no null check here: mWorkInfo and its user must be set before this is called.
        WorkApi.isUserBlocked(mWorkInfo.getUser().getUserid()).subscribe(new Subscriber<Integer>() {
            @Override
            public void onNext(Integer integer) {
                // Any non-zero value counts as blocked; for example, 0 gives false, and 1 or 2
                // gives true.
                if (integer == 0)
                    mFragment.setIsBlocked(false);
                else
                    mFragment.setIsBlocked(true);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable t) {

            }
        });
    }

    public void getIsDeleteWork(){
        WorkApi.isWorkInvalid(mWorkInfo.getWorkid()).subscribe(new Subscriber<Integer>() {
            @Override
            public void onNext(Integer integer) {
                // Any non-zero value marks the work as deleted; only 0 counts as still present.
                if (integer == 0)
                    mFragment.setIsDeleteWork(false);
                else
                    mFragment.setIsDeleteWork(true);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable t) {

            }
        });
    }
}
