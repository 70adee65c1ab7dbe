/*
 * Exposes the privacy terms as an ARouter PrivacyService. Acceptance is read from the
 * "START_PRIVACY_HAS_SHOW" flag in the "START_PRIVACY_SHOW" preferences, and the dialog is built
 * from the privacy_dialog_content string. init only passes the context on to LoginManager.
 */
package com.obtara.claw.login.service;

import android.content.Context;

import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obtara.claw.login.R;
import com.obtara.claw.login.feature.privacydialog.PrivacyDialog;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.common.sdk.prefs.PrefsHelper;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.login.service.PrivacyService;

@Route(path = "/login/service/PrivacyService", name = "用户隐私条款")
public class PrivacyServiceImpl implements PrivacyService {
    @Override
    public boolean isPrivacyAccepted() {
        // The flag defaults to false, so when it has never been stored the terms count as not
        // accepted.
        return PrefsHelper.getNamed("START_PRIVACY_SHOW").getBoolean("START_PRIVACY_HAS_SHOW",false);
    }


    @Override
    public void init(Context context) {
        LoginManager.getInstance().setContext(context);
    }

    @Override
    public DialogFragment getPrivacyDialog() {
        return PrivacyDialog.newInstance(ResourceUtils.getString(R.string.privacy_dialog_content));
    }
}
