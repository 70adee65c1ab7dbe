/*
 * Implements e_2 with three callbacks, where only the Application overload of a does any work: it
 * calls LeakCanary's analyzer-process check, while the other two bodies are empty.
 */
package com.obtara.module.album.app;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.jess.arms.base.g.e_2;
import com.squareup.leakcanary.LeakCanary;

public class LeakCanaryAppLifecycle implements e_2 {
    @Override
    public void a(@NonNull Context base) {

    }

    @Override
    public void a(@NonNull Application application) {
        // 仅判断是否处于 LeakCanary 的分析进程, 结果未使用
        LeakCanary.isInAnalyzerProcess(application);
    }

    @Override
    public void b(@NonNull Application application) {

    }

}
