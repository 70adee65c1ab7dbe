/*
 * Executor task whose execute() calls the helper's d(). The constructor passes the result listener
 * to the ExecutorTask superclass and stores the helper along with the log flag, type, timeout and
 * context it was built with.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;

import com.mobile.auth.gatewayauth.utils.TaskExecutor;

class PhoneNumberAuthHelper$2 extends TaskExecutor.ExecutorTask {
    final PhoneNumberAuthHelper helper;
    final boolean isSaveLog;
    final int type;
    final int overtimeTime;
    final Context context;

    PhoneNumberAuthHelper$2(PhoneNumberAuthHelper this$0, TokenResultListener val$resultListener, boolean val$isSaveLog, int val$type, int val$overtimeTime, Context val$context) {
        super(val$resultListener);
        this.helper = this$0;
        this.isSaveLog = val$isSaveLog;
        this.type = val$type;
        this.overtimeTime = val$overtimeTime;
        this.context = val$context;
    }

    @Override
    public void execute() {
       this.helper.d();
    }
}
