/*
 * Receives the list of vote users once a vote succeeds.
 */
package com.obtara.module.room.contract;

import com.jess.arms.mvp.IView;
import com.obtara.common.service.claw.bean.VoteUser;

import java.util.List;

public interface VoteView extends IView{
    void voteSucceed(List<VoteUser> model);
}
