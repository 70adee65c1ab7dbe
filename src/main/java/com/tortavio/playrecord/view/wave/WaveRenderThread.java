/*
 * Runs a dedicated thread that owns an EGL display, an OpenGL ES 2 context and a window surface
 * built on a SurfaceTexture. It drives a WaveRenderer through its surface-created, draw and
 * destroy callbacks. Each loop pass drains queued tasks, draws a frame, paces to about 15 frames
 * per second and swaps buffers. It then blocks on pauseLock when paused or in single-frame mode.
 * Other threads steer it through stopRendering, setRenderState and resize, and read scores or push
 * data to the renderer directly. Most methods first call PatchProxy with changeQuickRedirect and
 * return its result instead when it reports isSupported.
 */
package com.tortavio.playrecord.view.wave;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLUtils;
import android.os.SystemClock;

import com.tortavio.playrecord.view.ScoreNote;
import com.tortavio.record.AbstractRecording;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class WaveRenderThread extends Thread {

    public static ChangeQuickRedirect changeQuickRedirect;
    private EGL10 egl;
    private EGLDisplay eglDisplay = EGL10.EGL_NO_DISPLAY;
    private EGLSurface eglSurface = EGL10.EGL_NO_SURFACE;
    private EGLContext eglContext = EGL10.EGL_NO_CONTEXT;
    /**
     * Filled by eglChooseConfig with one config, which then creates both the context and the
     * surface and is passed to onSurfaceCreated.
     */
    private EGLConfig[] eglConfigs = new EGLConfig[1];//define a array here
    /**
     * Tasks posted from other threads run on this thread at the top of each loop pass, where the
     * GL context is current.
     */
    private RunnableQueue taskQueue = new RunnableQueue();
    private WaveRenderer renderer;
    private SurfaceTexture surfaceTexture;
    private boolean running = true;
    /**
     * Monitor for running and renderState changes; the loop waits on it and the setters notify it.
     */
    private Object pauseLock = new Object();
    private boolean paused = false;
    /**
     * Used only for the timed wait that paces frames.
     */
    private Object frameLock = new Object();
    /**
     * Starts at 0, so the first frame sees a large elapsed time and is not delayed.
     */
    private long lastFrameTime;
    // 0 renders a single frame and then waits, any other value renders continuously
    private int renderState = 1;

    public WaveRenderThread(SurfaceTexture surface, WaveRenderer renderer) {
        this.surfaceTexture = surface;
        this.renderer = renderer;
    }

    /**
     * Resets the handles to the EGL "no" sentinels after destroying them, so the fields stop
     * referring to freed objects; run calls this last, after the renderer has been destroyed.
     */
    private void destroyEgl() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1424, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        egl.eglDestroyContext(eglDisplay, eglContext);
        egl.eglDestroySurface(eglDisplay, eglSurface);
        eglContext = EGL10.EGL_NO_CONTEXT;
        eglSurface = EGL10.EGL_NO_SURFACE;
    }

    /**
     * Sets up EGL and makes the new context current on the calling thread, so it must run on this
     * render thread before any renderer GL call; every failure throws a RuntimeException carrying
     * the EGL error string.
     */
    private void initEgl() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1421, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        egl = (EGL10) EGLContext.getEGL();
        eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (eglDisplay == EGL10.EGL_NO_DISPLAY) {
            throw new RuntimeException("eglGetdisplay failed : " + GLUtils.getEGLErrorString(egl.eglGetError()));
        }

        int[] version = new int[2];
        if (!egl.eglInitialize(eglDisplay, version)) {
            throw new RuntimeException("eglInitialize failed : " + GLUtils.getEGLErrorString(egl.eglGetError()));
        }

        // Requests 8 bits per RGBA channel, no depth or stencil buffer, an OpenGL ES 2 renderable
        // config and a window surface.
        int[] attributes = new int[]{
                EGL10.EGL_DEPTH_SIZE, 0,
                EGL10.EGL_STENCIL_SIZE, 0,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, 0x0004, // EGL_OPENGL_ES2_BIT
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT,
                EGL10.EGL_NONE
        };
        int[] num_configs = new int[1];
        // Asks for at most one matching config, stored in eglConfigs[0].
        if (!egl.eglChooseConfig(eglDisplay, attributes, eglConfigs, 1, num_configs))
            throw new RuntimeException("eglChooseConfig failed : " + GLUtils.getEGLErrorString(egl.eglGetError()));

        // Client version 2 matches the ES2 renderable bit requested in the config.
        int[] contextAttribs = new int[]{
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL10.EGL_NONE
        };
        eglContext = egl.eglCreateContext(eglDisplay, eglConfigs[0], EGL10.EGL_NO_CONTEXT, contextAttribs);

        // The SurfaceTexture serves as the native window.
        eglSurface = egl.eglCreateWindowSurface(eglDisplay, eglConfigs[0], surfaceTexture, null);
        if (eglSurface != EGL10.EGL_NO_SURFACE && eglContext != EGL10.EGL_NO_CONTEXT) {
            if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
                throw new RuntimeException("eglMakeCurrent failed : " + GLUtils.getEGLErrorString(egl.eglGetError()));
            }
        } else {
            // A bad native window gets its own message, separate from other creation errors.
            if (egl.eglGetError() == EGL10.EGL_BAD_NATIVE_WINDOW) {
                throw new RuntimeException("eglCreateWindowSurface returned  EGL_BAD_NATIVE_WINDOW. ");
            } else {
                throw new RuntimeException("eglCreateWindowSurface failed : " + GLUtils.getEGLErrorString(egl.eglGetError()));
            }
        }
    }


    /**
     * While paused or in single-frame mode, blocks on pauseLock until notified or interrupted. An
     * interrupt is logged and the loop continues.
     */
    private void waitUntilResumed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1423, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            synchronized (pauseLock) {
                // Because running is checked first, a stop that arrived before this call never
                // leaves the thread blocked.
                if (running && (paused || renderState == 0)) {
                    pauseLock.wait();
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears running and wakes a loop blocked in waitUntilResumed; the loop then ends its pass,
     * destroys the renderer and tears down EGL.
     */
    public void stopRendering() {
        synchronized (pauseLock) {
            running = false;
            pauseLock.notifyAll();
        }
    }


    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1419, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without a renderer the thread ends before touching EGL.
        if (renderer == null) {
            return;
        }
        // EGL must be current before onSurfaceCreated issues GL calls.
        initEgl();
        renderer.onSurfaceCreated((GL10) eglContext.getGL(), eglConfigs[0]);
        while (running) {
            // Queued tasks such as resize run before drawing, so a size change applies to the
            // frame drawn in the same pass.
            taskQueue.runPendingTasks();
            renderer.onDrawFrame((GL10) eglContext.getGL());
            // Pacing comes before the swap, so buffer swaps are spaced by roughly one frame
            // period.
            limitFrameRate(15);
            egl.eglSwapBuffers(eglDisplay, eglSurface);
            // After each presented frame the thread blocks when paused or when renderState is 0;
            // enqueue does not notify pauseLock, so a task posted meanwhile waits until the thread
            // is woken.
            if (paused) {
                waitUntilResumed();
            } else if (renderState == 0) {
                waitUntilResumed();
            }
        }
        // The renderer is destroyed while the context is still current, before the EGL objects go
        // away.
        renderer.destory();
        destroyEgl();
    }

    /**
     * Sleeps out what remains of the frame period, measured from the previous call;
     * framesPerSecond must be positive. With 15 the period is 1000 / 15 = 66 ms by integer
     * division, so after 20 ms it waits 46 ms, and after 70 ms sleepTime is -4 and it does not
     * wait.
     */
    public void limitFrameRate(int framesPerSecond) {
        if (PatchProxy.proxy(new Object[]{new Integer(framesPerSecond)}, this, changeQuickRedirect, false, 1420, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        long framePeriod = 1000 / framesPerSecond;
        long elapsedFrameTime = SystemClock.elapsedRealtime() - lastFrameTime;
        long sleepTime = framePeriod - elapsedFrameTime;
        if (sleepTime > 0) {
            synchronized (frameLock) {
                try {
                    frameLock.wait(sleepTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Stamped after the wait, so the next period is measured from the end of this one.
        lastFrameTime = SystemClock.elapsedRealtime();
    }

    /**
     * Notifies the loop on every call, so with renderState 0 each call made while the loop waits
     * draws one more frame, and any other value resumes continuous drawing.
     */
    public void setRenderState(int renderState) {
        synchronized (pauseLock) {
            this.renderState = renderState;
            pauseLock.notifyAll();
        }
    }

    public int[] getTotalScoreArray() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1433, new Class[0], int[].class);
        if (proxyResult.isSupported) {
            return (int[]) proxyResult.result;
        }
        // Reads the renderer on the caller's thread; an empty array when no renderer is set.
        if (renderer != null) {
            return renderer.getTotalScoreArray();
        }
        return new int[0];
    }

    public void setData(List<ScoreNote> sentences, int lineCount, AbstractRecording recording) {
        if (PatchProxy.proxy(new Object[]{sentences, new Integer(lineCount), recording}, this, changeQuickRedirect, false, 1422, new Class[]{List.class, Integer.TYPE, AbstractRecording.class}, Void.TYPE).isSupported) {
            return;
        }
        // Reset runs before the new values are set so it cannot clear them; lineCount becomes the
        // renderer's full score count, and all of this runs on the caller's thread rather than
        // through taskQueue.
        if (renderer != null) {
            renderer.reset();
            renderer.setFullScoreCount(lineCount);
            renderer.setSentences(sentences);
            renderer.setRecordInfo(recording);
        }
    }

    /**
     * FIFO of tasks shared between posting threads and the render thread, using the list itself as
     * the lock.
     */
    public class RunnableQueue {
        public static ChangeQuickRedirect changeQuickRedirect;
        LinkedList<Runnable> tasks;

        public RunnableQueue() {
            this.tasks = new LinkedList<>();
        }

        public void runPendingTasks() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1437, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Drains until empty while holding the list's lock, which adders also take.
            synchronized (tasks) {
                while (!tasks.isEmpty()) {
                    // A task that enqueues another on this thread takes the lock again, and its
                    // new task runs in the same drain; enqueue from other threads blocks until the
                    // drain ends.
                    tasks.removeFirst().run();
                }
            }
        }

        public void enqueue(Runnable runnable) {
            if (PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 1438, new Class[]{Runnable.class}, Void.TYPE).isSupported) {
                return;
            }
            synchronized (tasks) {
                tasks.addLast(runnable);
            }
        }
    }

    public void resize(final int width, final int height) {
        if (PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 1428, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Deferred to the render thread because onSurfaceChanged needs the GL context that is
        // current there; the task captures width and height.
        taskQueue.enqueue(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1436, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                renderer.onSurfaceChanged((GL10) eglContext.getGL(), width, height);
            }
        });
    }

    public int getTotalScore() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1432, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Returns 0 when no renderer is set.
        if (renderer != null) {
            return renderer.getTotalScore();
        }
        return 0;
    }
}
