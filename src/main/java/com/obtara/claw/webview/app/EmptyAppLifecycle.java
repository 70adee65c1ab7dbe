package com.obtara.claw.webview.app;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.jess.arms.base.h.f_2;
import com.meituan.robust.ChangeQuickRedirect;

public class EmptyAppLifecycle implements f_2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void a(@NonNull Context context) {
    }

    @Override
    public void a(@NonNull Application application) {
    }

    @Override
    public void b(@NonNull Application application) {
    }
}
