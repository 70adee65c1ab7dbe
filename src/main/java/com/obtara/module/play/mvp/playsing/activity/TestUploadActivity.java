/*
 * A screen with two buttons that start and stop uploads through the upload manager; the other
 * lifecycle hooks only log that they were called.
 */
package com.obtara.module.play.mvp.playsing.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseActivity;
import com.obtara.module.play.R;

import app.upload.task.UploadManager;

public class TestUploadActivity extends BaseActivity {

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        Log.d(TAG, "getLayoutId: ");
        return R.layout.play_test_upload;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        Log.d(TAG, "initData: ");

    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        Log.d(TAG, "initView: ");

        // Both buttons go through UploadManager.getInstance(), so start and stop act on whatever
        // single instance that call returns.
        findViewById(R.id.test_upload).setOnClickListener(v -> {
            UploadManager.getInstance().start();
        });
        findViewById(R.id.test_upload_cancel).setOnClickListener(v -> {
            UploadManager.getInstance().stop();
        });
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        Log.d(TAG, "setupActivityComponent: ");

    }
}
