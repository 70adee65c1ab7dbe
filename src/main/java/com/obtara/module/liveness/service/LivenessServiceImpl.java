/*
 * Exposes the liveness module to other modules through ARouter at /liveness/service. isLive
 * reports whether an activity belongs to the verification flow: this module's own screens and the
 * meglive SDK's detection, guide and agreement screens. startLiveness routes to /liveness/auth.
 */
package com.obtara.module.liveness.service;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.megvii.meglive_sdk.detect.action.ActionLivenessActivity;
import com.megvii.meglive_sdk.detect.agreement.UserAgreementActivity;
import com.megvii.meglive_sdk.detect.color.FmpColorfulActivity;
import com.megvii.meglive_sdk.detect.fmp.FmpLivenessActivity;
import com.megvii.meglive_sdk.detect.guide.GrantActivity;
import com.obtara.common.service.liveness.service.LivenessService;
import com.obtara.module.liveness.ZhimaAuthActivity;
import com.obtara.module.liveness.ZhimaAuthManActivity;
import com.obtara.module.liveness.ZhimaAuthStatementActivity;

@Route(path = "/liveness/service", name = "实名认证服务")
public class LivenessServiceImpl implements LivenessService {
    /**
     * This provider needs no setup, so init is left empty.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public boolean isLive(Activity activity) {
        // The check uses instanceof, so subclasses of these eight activities also count as live
        // and a null activity gives false.
        return activity instanceof ZhimaAuthActivity || activity instanceof ZhimaAuthManActivity
                || activity instanceof FmpLivenessActivity || activity instanceof ActionLivenessActivity
                || activity instanceof FmpColorfulActivity || activity instanceof GrantActivity
                || activity instanceof UserAgreementActivity || activity instanceof ZhimaAuthStatementActivity;
    }

    @Override
    public void startLiveness(Context context) {
        // Uses the caller's context for navigation; ARouter resolves which screen /liveness/auth
        // opens.
        ARouter.getInstance().build("/liveness/auth").navigation(context);
    }
}
