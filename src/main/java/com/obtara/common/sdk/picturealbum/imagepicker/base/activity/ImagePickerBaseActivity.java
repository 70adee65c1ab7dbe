/*
 * Base Activity for the image picker screens. It makes the status bar transparent before the base
 * class's onCreate runs, routes every registered click to the abstract onClick(view, id), and
 * posts toasts through a main-looper Handler so they can be requested from any thread. mHandler
 * exists only once onCreate has started, so the toast helpers must not be called before that.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.base.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.obtara.common.sdk.picturealbum.imagepicker.utils.ClickUtils;

public abstract class ImagePickerBaseActivity extends BaseActivity implements View.OnClickListener {

    protected Handler mHandler;

    protected void addClick(int... ids) {
        for (int id : ids) {
            // findViewById may return null for an id not in the layout; addClick(View) skips
            // those.
            addClick(findViewById(id));
        }
    }

    protected void addClick(View view) {
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    protected void beforSetContentView(Bundle savedInstanceState) {
        // Runs from onCreate before super.onCreate, so an override must not rely on anything the
        // base class sets up there.
        ClickUtils.setStatusBarColor(this, getResources().getColor(android.R.color.transparent));
    }

    /**
     * @param id 资源id
     */
    public void showShortToast(final int id) {
        // Posting to the main-looper Handler lets worker threads request toasts.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ImagePickerBaseActivity.this, id, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * @param tips 提示语
     */
    public void showShortToast(final String tips) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ImagePickerBaseActivity.this, tips, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Passing the id lets subclasses switch on it without calling getId themselves.
        onClick(view, view.getId());
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created first so that toast posts from any later setup code have a Handler to use.
        mHandler = new Handler(getMainLooper());
        beforSetContentView(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    protected abstract void onClick(View view, int id);
}
