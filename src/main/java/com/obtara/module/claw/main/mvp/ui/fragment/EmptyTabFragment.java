package com.obtara.module.claw.main.mvp.ui.fragment;

import androidx.fragment.app.Fragment;

import com.obtara.common.service.callback.RedPointCallback;

/**
 * A main-screen tab whose module (rooms, creation, messages) is not in the app: shows nothing,
 * and has no red points to update.
 */
public class EmptyTabFragment extends Fragment implements RedPointCallback {
    @Override
    public void showMessageRedPoint() {
    }

    @Override
    public void showNoticeRedPoint() {
    }

    @Override
    public void updateMsgRemind(boolean message, boolean notice) {
    }
}
