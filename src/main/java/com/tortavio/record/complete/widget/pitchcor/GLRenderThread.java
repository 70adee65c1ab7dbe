/*
 * Sets up EGL and calls a renderer on its own thread, drawing into the SurfaceTexture given at
 * construction. run builds the display, config, context and window surface, makes them current,
 * and then calls onSurfaceCreated on that same thread. Other threads pass work in through
 * onSizeChanged, which adds a Runnable to RunnableQueue instead of calling GL from the caller's
 * thread. requestExit clears the running flag and notifies threadLock.
 */
package com.tortavio.record.complete.widget.pitchcor;

import android.graphics.SurfaceTexture;
import android.opengl.GLUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class GLRenderThread extends Thread {

	private EGL10 egl;
	/**
	 * These EGL handles start as the NO_ sentinels and are replaced by initEgl, whose failure
	 * checks compare against the same sentinels.
	 */
	private EGLDisplay eglDisplay = EGL10.EGL_NO_DISPLAY;
	private EGLSurface eglSurface = EGL10.EGL_NO_SURFACE;
	private EGLContext eglContext = EGL10.EGL_NO_CONTEXT;
	/**
	 * This one-slot array is filled by eglChooseConfig. Element 0 is used for context and surface
	 * creation and is also passed to onSurfaceCreated.
	 */
	private EGLConfig[] eglConfigs = new EGLConfig[1];
	private GLPitchCorRenderer renderer;
	private SurfaceTexture surfaceTexture ;
	private RunnableQueue runnableQueue = new RunnableQueue();
	private boolean running = true;

	private Object threadLock = new Object();
	private boolean initialized = false;
	private Object renderLock = new Object();

	public GLRenderThread(SurfaceTexture surfaceTexture, GLPitchCorRenderer renderer) {
		this.surfaceTexture =surfaceTexture;
		this.renderer = renderer;
	}

	/**
	 * This may be called from any thread. Width and height are captured as finals and the GL call
	 * is deferred into the queue, because the context is current only on the thread that ran
	 * initEgl.
	 */
	public void onSizeChanged(final int width, final int height) {
		if(PatchProxy.proxy(new Object[]{width, height}, this, changeQuickRedirect, false,2582,
				new Class[]{int.class, int.class}, void.class).isSupported){
			return;
		}
		runnableQueue.enqueue(new Runnable(){
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void run() {
				if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false,2585,
						new Class[]{}, void.class).isSupported){
					return;
				}
				renderer.onSurfaceChanged((GL10) eglContext.getGL(), width, height);
				throw null;
			}
		});
	}

	public void requestExit(){
		if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false,2584,
				new Class[]{}, void.class).isSupported){
			return;
		}
		// The flag is set before the notify, so a thread woken by notifyLock already sees running
		// as false.
		running = false;
		notifyLock();
	}

	private void notifyLock() {
		if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false,2583,
				new Class[]{}, void.class).isSupported){
			return;
		}
		// notifyAll must be called while holding threadLock's monitor, otherwise it throws
		// IllegalMonitorStateException.
		synchronized (threadLock) {
			threadLock.notifyAll();
		}
	}

	@Override
	public void run() {
		if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false,2576,
				new Class[]{}, void.class).isSupported){
			return;
		}
		// Without a renderer the thread ends at once and creates no EGL resources.
		if (renderer != null) {

			initEgl();

			// This runs right after initEgl on the same thread, so the new context is current when
			// the renderer creates its GL objects.
			renderer.onSurfaceCreated((GL10) eglContext.getGL(), eglConfigs[0]);
			throw null;
		}
	}

	private void initEgl() {
		if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false,2578,
				new Class[]{}, void.class).isSupported){
			return;
		}
		// Each following step throws a RuntimeException carrying the EGL error string on failure,
		// so run never reaches the renderer with a half-built context.
		egl = (EGL10) EGLContext.getEGL();
		eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

		if (eglDisplay == EGL10.EGL_NO_DISPLAY) {
			throw new RuntimeException("eglGetdisplay failed : "
					+ GLUtils.getEGLErrorString(egl.eglGetError()));
		}

		// eglInitialize writes the major and minor EGL version into these two slots.
		int[] version = new int[2];
		if (!egl.eglInitialize(eglDisplay, version)) {
			throw new RuntimeException("eglInitialize failed : "
					+ GLUtils.getEGLErrorString(egl.eglGetError()));
		}

		// The attributes are key/value pairs ended by EGL_NONE, asking for no depth or stencil
		// buffer and 8 bits for each colour channel and for alpha.
		int[] configSpec = new int[] { EGL10.EGL_DEPTH_SIZE, 0,
				EGL10.EGL_STENCIL_SIZE, 0, EGL10.EGL_ALPHA_SIZE, 8,
				EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_RED_SIZE,
				8, EGL10.EGL_RENDERABLE_TYPE, 4, EGL10.EGL_SURFACE_TYPE, 4, EGL10.EGL_NONE };

		int[] num_config = new int[1];
		// This asks for at most one matching config, written into eglConfigs, and num_config
		// receives how many matched.
		if (!egl.eglChooseConfig(eglDisplay, configSpec, eglConfigs, 1,num_config)) {
			throw new RuntimeException("eglChooseConfig failed : "+ GLUtils.getEGLErrorString(egl.eglGetError()));
		}

		int[] contextAttrib = { 0x3098, 2, EGL10.EGL_NONE };
		eglContext = egl.eglCreateContext(eglDisplay, eglConfigs[0],
				EGL10.EGL_NO_CONTEXT, contextAttrib);

		// The SurfaceTexture from the constructor is the native window that this surface draws
		// into.
		eglSurface = egl.eglCreateWindowSurface(eglDisplay, eglConfigs[0],
				surfaceTexture, null);

		// Context and surface failures share one check. EGL_BAD_NATIVE_WINDOW gets its own message
		// because it concerns the SurfaceTexture rather than the config.
		if (eglSurface == EGL10.EGL_NO_SURFACE || eglContext == EGL10.EGL_NO_CONTEXT) {
			int error = egl.eglGetError();
			if (error == EGL10.EGL_BAD_NATIVE_WINDOW) {
				throw new RuntimeException("eglCreateWindowSurface returned  EGL_BAD_NATIVE_WINDOW. ");
			}
			throw new RuntimeException("eglCreateWindowSurface failed : " + GLUtils.getEGLErrorString(egl.eglGetError()));
		}

		// This binds the context and surface to this thread for both drawing and reading, so later
		// GL calls on this thread render into the SurfaceTexture.
		if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
			throw new RuntimeException("eglMakeCurrent failed : "+ GLUtils.getEGLErrorString(egl.eglGetError()));
		}
	}
	/**
	 * This is a non-static inner class, so each queue belongs to one GLRenderThread instance.
	 */
	public class RunnableQueue {
		public static ChangeQuickRedirect changeQuickRedirect;
	    LinkedList<Runnable> tasks = new LinkedList<Runnable>();
	 
	    public void enqueue(Runnable r) {
	    	if(PatchProxy.proxy(new Object[]{r}, this, changeQuickRedirect, false,2587,
					new Class[]{Runnable.class}, void.class).isSupported){
				return;
			}
	    	// Appends under the list's own monitor, so enqueue calls from different threads cannot
	    	// corrupt the unsynchronized LinkedList. Tasks keep their arrival order at the tail.
	    	synchronized (tasks) {
	        	tasks.addLast(r);
			}
	    }
	}
	public static ChangeQuickRedirect changeQuickRedirect;
}
