/*
 * Presenter for the chat main screen, built over the model and view contracts. Its four
 * package-private collaborators are filled by ChatMainPresenterInjector after construction.
 */
package com.obtara.module.chat.mvp.presenter;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.obtara.module.chat.contract.main.ChatMainModelContract;
import com.obtara.module.chat.contract.main.ChatMainViewContract;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class ChatMainPresenter extends BasePresenter<ChatMainModelContract, ChatMainViewContract> {
    RxErrorHandler mErrorHandler;
    AppManager mAppManager;
    Application mApplication;
    ImageLoader mImageLoader;


    public ChatMainPresenter(ChatMainModelContract model, ChatMainViewContract view) {
        super(model, view);
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs first, then the injected references are dropped so a destroyed
        // presenter no longer holds the Application or other shared objects.
        super.onDestroy();
        this.mErrorHandler = null;
        this.mAppManager = null;
        this.mImageLoader = null;
        this.mApplication = null;
    }
}
