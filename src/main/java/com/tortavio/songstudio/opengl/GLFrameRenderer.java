/*
 * Draws planar YUV video frames through a GLProgram on a GLSurfaceView, scaling the quad so the
 * video keeps its aspect ratio on screen. When the surface is created, it calls init with a fixed
 * recording path, builds the program once, runs update(width, height) with the 352x288 defaults,
 * then calls decode. update(w, h) sets the quad and allocates the three plane buffers;
 * update(ydata, udata, vdata) copies a frame into them and requests a render; onDrawFrame uploads
 * and draws them. The planes are allocated, written and read only while holding this instance's
 * lock, so a copy and a draw never interleave.
 */
package com.tortavio.songstudio.opengl;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;

import com.tortavio.songstudio.SongstudioInitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLFrameRenderer implements GLSurfaceView.Renderer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Gets onPlayStart after each size update and onReceiveState for each state change.
     */
    private ISimplePlayer mParentAct ;
    //图像宽度
    private int width = 352;

    //图像高度
    private int height = 288;
    //YUV数据
    private ByteBuffer  y;
    private ByteBuffer  u;
    private ByteBuffer  v;
    private GLProgram prog = new GLProgram(0);

    private GLSurfaceView mTargetSurface ;

    private int mScreenWidth, mScreenHeight;
    /**
     * Size the plane buffers were last allocated for; both start at 0, so the first positive size
     * always allocates.
     */
    private int mVideoWidth,mVideoHeight;

    public GLFrameRenderer(ISimplePlayer callback,GLSurfaceView surface,DisplayMetrics dm){
        mParentAct = callback;
        mTargetSurface = surface;
        // Screen size comes from the display metrics, not the GL surface, and only feeds the
        // aspect-ratio choice in update(w, h).
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
    }

    public void update(int w , int  h){
        if(PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h)}, this, changeQuickRedirect,false
                ,4668,new Class[]{Integer.TYPE,Integer.TYPE},Void.TYPE).isSupported){
            return;
        }
        Utils.LOGD("INIT E");
        if (w > 0 && h > 0) {
            if (mScreenWidth > 0 && mScreenHeight > 0) {
                // f1 and f2 are the height-to-width ratios of screen and video. With a 1080x1920
                // screen and 352x288 video, f1 is about 1.778 and f2 about 0.818, so the last
                // branch sets f2 to about 0.46 and the quad spans the full width but only ±0.46 of
                // the height.
                float f1 = 1f * mScreenHeight / mScreenWidth;
                float f2 = 1f * h / w;
                if (f1 == f2) {
                    prog.createBuffers(GLProgram.squareVertices);
                } else if (f1 < f2) {
                    f1 = f1 / f2;
                    prog.createBuffers(new float[]{-f1, -1.0f, f1, -1.0f, -f1, 1.0f, f1, 1.0f,});
                } else {
                    f2 = f2 / f1;
                    prog.createBuffers(new float[]{-1.0f, -f2, 1.0f, -f2, -1.0f, f2, 1.0f, f2,});
                }
            }

            // Buffers are reallocated when either width or height differs from the current
            // video size.
            if (w != mVideoWidth || h != mVideoHeight) {
                mVideoWidth = w;
                mVideoHeight = h;
                // Each chroma plane holds a quarter of the luma samples, as in 4:2:0; 352x288
                // gives 101376 Y bytes and 25344 each for U and V.
                int yarraySize = w * h;
                int uvarraySize = yarraySize / 4;
                synchronized (GLFrameRenderer.this) {
                    y = ByteBuffer.allocate(yarraySize);
                    u = ByteBuffer.allocate(uvarraySize);
                    v = ByteBuffer.allocate(uvarraySize);
                }
            }
        }
        // Called even when w or h is not positive and nothing was resized.
        mParentAct.onPlayStart();
        Utils.LOGD("INIT X");
    }

    public void updateState(int state){
        if(PatchProxy.proxy(new Object[]{new Integer(state)}, this, changeQuickRedirect,false
                ,4670,new Class[]{Integer.TYPE},Void.TYPE).isSupported){
            return;
        }
        Utils.LOGD("updateState E = " + state);
        if (mParentAct != null) {
            mParentAct.onReceiveState(state);
        }
        Utils.LOGD("updateState X");
    }

    /**
     * Needs update(w, h) to have allocated the planes first; each array must fit its buffer, or
     * put throws BufferOverflowException.
     */
    public void update(byte[] ydata, byte[] udata, byte[] vdata){
        if(PatchProxy.proxy(new Object[]{ydata, udata, vdata}, this, changeQuickRedirect,false
                ,4669,new Class[]{byte[].class,byte[].class,byte[].class},Void.TYPE).isSupported){
            return;
        }
        synchronized (GLFrameRenderer.this) {
            // clear sets position to 0 and limit to capacity, so the new frame overwrites the last
            // one from the start.
            y.clear();
            u.clear();
            v.clear();
            y.put(ydata, 0, ydata.length);
            u.put(udata, 0, udata.length);
            v.put(vdata, 0, vdata.length);
        }
        // Only schedules a draw; onDrawFrame later reads the planes under the same lock.
        mTargetSurface.requestRender();
    }



    @Override
    public void onDrawFrame(GL10 gl) {
        if(PatchProxy.proxy(new Object[]{gl}, this, changeQuickRedirect,false
                ,4667,new Class[]{GL10.class},Void.TYPE).isSupported){
            return;
        }
        synchronized (GLFrameRenderer.this) {
            // y stays null until update(w, h) allocates, so nothing is drawn before then; the puts
            // in update(ydata, udata, vdata) leave each position at the end of its data, hence the
            // resets below.
            if (y != null) {
                // reset position, have to be done
                y.position(0);
                u.position(0);
                v.position(0);

                prog.buildTextures(y, u, v, mVideoWidth, mVideoHeight);

                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

                prog.drawFrame();

            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if(PatchProxy.proxy(new Object[]{gl, new Integer(width), new Integer(height)}, this, changeQuickRedirect,false
                ,4666,new Class[]{GL10.class,Integer.TYPE,Integer.TYPE},Void.TYPE).isSupported){
            return;
        }
        Utils.LOGD("GLFrameRenderer :: onSurfaceChanged");
        // The viewport covers the whole surface, while the quad's aspect choice uses the screen
        // metrics instead of these dimensions.
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public  void  onSurfaceCreated(GL10 gl, EGLConfig config){
        if(PatchProxy.proxy(new Object[]{gl, config}, this, changeQuickRedirect,false
                ,4665,new Class[]{GL10.class,EGLConfig.class},Void.TYPE).isSupported){
            return;
        }
        Utils.LOGD("GLFrameRenderer :: onSurfaceCreated");
        String path = "/mnt/sdcard/a_songstudio/v_recording.avi";
        init(path);
        // Skips building when the program already reports it is built.
        if ( !prog.isProgramBuilt() ) {
            prog.buildProgram();
            Utils.LOGD("GLFrameRenderer :: buildProgram done");
        }
        // Passes the width and height fields (352x288), not the surface size.
        update(width, height);
        decode();
    }

    public int init(String src) { return com.tortavio.songstudio.NativeEngine.i(this, "GLFrameRenderer.init", src); }
    public void decode() { com.tortavio.songstudio.NativeEngine.v(this, "GLFrameRenderer.decode"); }
    public void release() { com.tortavio.songstudio.NativeEngine.v(this, "GLFrameRenderer.release"); }

    static {
        // Runs at class initialization, so the library is loaded before any method here is called.
        SongstudioInitor.loadSongstudioLibrary();
    }
}
