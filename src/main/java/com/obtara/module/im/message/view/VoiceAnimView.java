/*
 * A three-bar voice animation driven by a background HandlerThread. startAnim creates the thread
 * if needed, hides the bars and posts the loop task to the worker handler. stopAnim shows the bars
 * again and tears the thread down. The worker handler forwards each message code to a main-looper
 * handler, pauses 350 ms, and reposts the loop task while looping is set. Start, stop and thread
 * setup are synchronized on the view.
 */
package com.obtara.module.im.message.view;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class VoiceAnimView extends LinearLayout{
    private ImageView bar1Image;
    private ImageView bar2Image;
    private ImageView bar3Image;

    private AnimLoopTask animRunnable;
    private boolean running;
    private boolean looping;

    /**
     * Bound to the main looper, so its messages run on the UI thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    private AnimHandler workHandler;
    private HandlerThread animThread;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the worker thread when the view leaves the window, so the thread does not keep
        // running after the view is gone.
        if(running){
            stopThread();
        }
    }

    private synchronized void startThread(){
        animThread = new HandlerThread("anim_thread");
        animThread.start();

        workHandler = new AnimHandler(animThread.getLooper());
        running = true;
    }

    private synchronized void stopThread(){
        // Pending work on both handlers is dropped before the looper quits. Clearing looping ends
        // the repost in handleMessage.
        workHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
        animThread.quit();
        running = false;
        looping = false;
    }

    public synchronized void startAnim(){
        if(!running){
            startThread();
        }
        bar1Image.setVisibility(INVISIBLE);
        bar2Image.setVisibility(INVISIBLE);
        bar3Image.setVisibility(INVISIBLE);
        looping = true;
        workHandler.post(animRunnable);
    }

    public synchronized void stopAnim(){
       bar1Image.setVisibility(VISIBLE);
       bar2Image.setVisibility(VISIBLE);
       bar3Image.setVisibility(VISIBLE);
        looping = false;
        if(running){
            stopThread();
        }
    }

    private class AnimLoopTask implements Runnable{

        @Override
        public void run() {

        }
    }

    public void setSmallDrawable(Drawable drawable){

    }

    public void setMiddleDrawable(Drawable drawable){

    }

    public void setLargeDrawable(Drawable drawable){

    }

    protected VoiceAnimView() {
        super(null);
    }

    private class AnimHandler extends Handler {

        public AnimHandler(Looper looper){
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            uiHandler.sendEmptyMessage(msg.what);
            try {
                // The sleep blocks only the worker thread and sets the pace between steps; an
                // interruption just cuts one pause short.
                Thread.sleep(350);
            }catch ( InterruptedException e){
                // ignored
            }
            if(looping){
                workHandler.post(animRunnable);
            }
        }
    }
}
