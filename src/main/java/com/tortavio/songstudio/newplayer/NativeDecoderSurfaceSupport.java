/*
 * Manages decoder output surfaces in parallel SparseArrays, each keyed by an int that is also the
 * GL texture name given to its SurfaceTexture. createDecoderSurface builds the texture, the
 * surface, a background HandlerThread for frame callbacks, a ready flag, and a lock with its
 * condition. STListener sets the flag and signals. updateSurfaceImg waits for the flag before
 * latching the frame, and destoryDecoderSurface tears all of this down. An index must be created
 * before it is updated.
 */
package com.tortavio.songstudio.newplayer;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseArray;
import android.view.Surface;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class NativeDecoderSurfaceSupport {

    protected SparseArray<SurfaceTexture> textures = new SparseArray<SurfaceTexture>();
    protected SparseArray<Surface> decoderSurfaces = new SparseArray<Surface>();
    protected SparseArray<STListener> stListeners = new SparseArray<STListener>();
    /**
     * True once a frame has arrived and has not yet been latched, so updateSurfaceImg need not
     * wait for a frame that came before the call.
     */
    protected SparseArray<Boolean> imgAlreadyAvailables = new SparseArray<Boolean>();
    //用于不阻塞UI线程的Handler相关内容
    protected SparseArray<HandlerThread> mBackgroundThreads = new SparseArray<HandlerThread>();
    protected SparseArray<Handler> mBackgroundHandlers = new SparseArray<Handler>();

    protected SparseArray<Lock> locks = new SparseArray<Lock>();
    protected SparseArray<Condition> conditions = new SparseArray<Condition>();

    /**
     * The listener is cleared before the texture is released so no callback reaches a released
     * texture, and the callback thread is stopped before the lock and condition it uses are
     * dropped.
     */
    protected void destoryDecoderSurface(int index) {
        Surface surface = decoderSurfaces.get(index);
        if (surface != null) {
            surface.release();
            decoderSurfaces.delete(index);
        }

        SurfaceTexture surfaceTexture = textures.get(index);
        if (surfaceTexture != null) {
            surfaceTexture.setOnFrameAvailableListener(null);
            surfaceTexture.release();
            textures.delete(index);
        }

        stopBackgroundThread(index);

        locks.delete(index);
        locks.delete(index);
        conditions.delete(index);
        stListeners.delete(index);
        imgAlreadyAvailables.delete(index);
    }

    /**
     * quitSafely lets messages already due finish, and join blocks until the thread ends; if
     * interrupted, the thread and handler entries are kept.
     */
    private void stopBackgroundThread(int index) {
        if (mBackgroundThreads.get(index) != null) {
            mBackgroundThreads.get(index).quitSafely();
            try {
                mBackgroundThreads.get(index).join();
                mBackgroundThreads.delete(index);
                mBackgroundHandlers.delete(index);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    protected void updateSurfaceImg(int index) {
        SurfaceTexture surfaceTexture = textures.get(index);

        Lock lock = locks.get(index);
        Condition condition = conditions.get(index);

        // Texture and lock entries are created together, so a non-null texture means the lock and
        // condition exist.
        if(surfaceTexture != null) {
            lock.lock();

            // Waits up to 2 s only when no frame is pending; after a timeout updateTexImage still
            // runs.
            if(!imgAlreadyAvailables.get(index)) {
                try {
                    condition.await(2000, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            lock.unlock();

            // Clearing the flag before latching makes the next call wait for a frame that arrives
            // later.
            int i = imgAlreadyAvailables.indexOfKey(index);
            imgAlreadyAvailables.setValueAt(i, false);
            surfaceTexture.updateTexImage();
        }
    }

    protected Surface createDecoderSurface(int index) {
        SurfaceTexture surfaceTexture = new SurfaceTexture(index);
        Surface surface = new Surface(surfaceTexture);
        textures.put(index, surfaceTexture);
        decoderSurfaces.put(index, surface);

        //不阻塞UI线程的Handler逻辑
        HandlerThread backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
        Handler backgroundHandler = new Handler(backgroundThread.getLooper());
        mBackgroundThreads.put(index, backgroundThread);
        mBackgroundHandlers.put(index, backgroundHandler);

        STListener listener = new STListener();
        listener.textureId = index;
        stListeners.put(index, listener);
        imgAlreadyAvailables.put(index, false);
        // Callbacks run on this index's background thread, not the caller's, so they can signal
        // while the caller blocks in updateSurfaceImg.
        surfaceTexture.setOnFrameAvailableListener(listener, backgroundHandler);


        Lock lock = new ReentrantLock();
        locks.put(index, lock);
        conditions.put(index, lock.newCondition());

        return surface;
    }

    /**
     * Holds its index so the single callback can find that index's lock, condition and flag.
     */
    class STListener implements SurfaceTexture.OnFrameAvailableListener{
        public int textureId;
        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            Lock lock = locks.get(textureId);
            Condition condition = conditions.get(textureId);

            lock.lock();
            int i = imgAlreadyAvailables.indexOfKey(textureId);
            imgAlreadyAvailables.setValueAt(i, true);
            condition.signalAll();
            lock.unlock();
        }
    }


}
