/*
 * ARouter provider that reports whether privacy was accepted and supplies the DialogFragment for
 * it.
 */
package com.obtara.common.service.login.service;

import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface PrivacyService extends IProvider {

    boolean isPrivacyAccepted();

    DialogFragment getPrivacyDialog();

}
