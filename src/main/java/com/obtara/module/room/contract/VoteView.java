package com.obtara.module.room.contract;

import com.jess.arms.mvp.d;
import com.obtara.common.service.claw.bean.VoteUser;

import java.util.List;

public interface VoteView extends d{
    /**
     * Receives the list of voters once a vote succeeds.
     */
    void voteSucceed(List<VoteUser> model);
}
