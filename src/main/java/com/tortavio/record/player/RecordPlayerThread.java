/*
 * Wraps an AudioPlayer in a named HandlerThread. startPlayer builds the engine and starts the
 * thread, and the other methods pass playback, seek and display calls straight to that engine from
 * the calling thread. The listener and SurfaceHolder are kept here so they can be handed to the
 * engine later. startPlayer must run first, because most methods use engine without a null check.
 * release stops the engine, detaches the display, drops the listener and quits the thread.
 */
package com.tortavio.record.player;

import android.content.Context;
import android.os.HandlerThread;
import android.view.SurfaceHolder;

/**
 * @brief 功能描述：播放器线程，封装对播放器的调用
 */

public class RecordPlayerThread extends HandlerThread {
    private AudioPlayer engine;
    private PlayerListener listener;
    private SurfaceHolder surfaceHolder;
    private Context context;
    private final String serviceName = "RecordPlayerService";

    public RecordPlayerThread(Context context){
        super("RecordPlayer");
        this.context = context;
    }
    /**
     * 设置播放器监听器
     */
    public void setListener(PlayerListener listener){
        this.listener = listener;
        // A listener set before startPlayer is only stored here and is not passed to the engine at
        // that point.
        if(engine != null){
            engine.setListener(listener);
        }
    }

    public PlayerListener getListener(){
        return listener;
    }
    /**
     * 创建播放器并启动线程
     */
    public void startPlayer(){
        engine = new AudioPlayer(context);
        start();
    }
    /**
     * 暂停播放器
     */
    public void pausePlayback() {
        engine.pause();
    }
    /**
     * 继续播放
     */
    public void resumePlayback(){
        if(engine != null) engine.play();
    }
    /**
     * engine stays non-null after release, so resumePlayback's null check does not guard against
     * use after release.
     */
    public void release(){
        engine.stop();
        clearSurface();
        listener = null;
        quit();
    }
    /**
     *  设置资源
     * @param path       资源路径
     */
    public void setDataSource(String path,int bgmType, int muteType) {
        engine.startPlayback(path,bgmType, muteType);
        // A holder stored while its surface was invalid is checked again here and attached once
        // the surface is valid.
        if(surfaceHolder != null && surfaceHolder.getSurface().isValid()) {
            engine.setDisplay(surfaceHolder);
        }
    }
    /**
     * 跳到指定点播放
     */
    public void seekTo(int ms){
        // Milliseconds are scaled by 1000 before reaching the engine, so 1500 becomes 1500000;
        // values above 2147483 overflow int.
        engine.seekTo(ms*1000);
    }
    /**
     * 设置显示 SurfaceHolder
     *
     * @param surfaceHolder SurfaceHolder
     */
    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        // The holder is stored even when its surface is invalid, so setDataSource can attach it
        // later.
        if (surfaceHolder != null && surfaceHolder.getSurface().isValid()) {
            engine.setDisplay(surfaceHolder);
        } else {
            engine.setDisplay((SurfaceHolder) null);
        }
        this.surfaceHolder = surfaceHolder;
    }
    /**
     * 清除显示 SurfaceHolder
     */
    public void clearSurface() {
        engine.setDisplay((SurfaceHolder) null);
        surfaceHolder = null;
    }
    /**
     * 播放事件监听器
     */
    public interface PlayerListener {
        void onStateChanged(int state);

        void onError(int code, int extra, String msg);

        void onCompletion(int frameCount);

        void onPrepared();

        void onSeek(int frameCount);

        void onProgress(int progress);
    }
    ;
}
