package me.jessyan.rxerrorhandler.handler;

import android.content.Context;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

/**
 * Stand-in for RxErrorHandler's factory (not served): hands an error to the app's listener.
 */
public class ErrorHandlerFactory {
    private final Context context;
    private final ResponseErrorListener listener;

    public ErrorHandlerFactory(Context context, ResponseErrorListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void handleError(Throwable throwable) {
        listener.handleResponseError(context, throwable);
    }
}
