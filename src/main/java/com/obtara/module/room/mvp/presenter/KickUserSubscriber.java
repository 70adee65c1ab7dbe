/*
 * Handles a successful kick request for the user card: shows a fixed message, then closes the card
 * through its presenter; errors are left to the base class.
 */
package com.obtara.module.room.mvp.presenter;

import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;

class KickUserSubscriber extends ErrorToastSubscriber<Object> {
  final RoomUserCardPresenter presenter;

  KickUserSubscriber(RoomUserCardPresenter presenter, boolean showErrorToast) {
    super(showErrorToast);
    this.presenter = presenter;
  }

  @Override
  public void onNext(Object o) {
    SnackbarUtils.showMessage("踢出用户成功");
    presenter.closeCard();
  }
}
