package com.obtara.module.room.view;

import com.obtara.common.service.claw.bean.VoteUser;

import java.util.List;

/**
 * @Description 投票view
 */
public interface VoteView extends com.jess.arms.mvp.IView {
  /**
   * 投票成功
   */
  void voteSucceed(List<VoteUser> voteUsers);
}
