/*
 * Loads the ranking rule from the RankRuleRequest service and hands it to RuleDialogFragment.
 * Errors go to ErrorToastSubscriber, and the subscription is added to the base presenter's
 * mSubscriptions.
 */
package com.obtara.module.claw.topic.presenter;

import com.jess.arms.mvp.BasePresenter;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.module.claw.topic.dialog.RuleDialogFragment;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.serverconfig.RankRuleRequest;
import com.obtara.module.core.component.serverconfig.Rule;

public class RuleDialogFragmentPresenter extends BasePresenter {


    public static final String TAG = "RuleDialogFragmentPresenter";
    RuleDialogFragment ruleDialogFragment;

    public RuleDialogFragmentPresenter(RuleDialogFragment ruleDialogFragment) {
        this.ruleDialogFragment = ruleDialogFragment;
    }

    /**
     * Each call starts a new request and adds another subscription; a null rule is dropped without
     * notifying the fragment.
     */
    public void loadRuleInfo(){
        mSubscriptions.add(ServiceLocator.getInstance().getService(RankRuleRequest.class).fetchRankRule()
                .subscribe(new ErrorToastSubscriber<Rule>(){
                    @Override
                    public void onNext(Rule rule) {
                        if (rule == null) return;
                        ruleDialogFragment.getRuleInfo(rule);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                }));
    }
}
