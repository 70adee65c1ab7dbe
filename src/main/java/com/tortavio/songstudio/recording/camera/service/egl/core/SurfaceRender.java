/*
 * Draws one 2D texture over the whole viewport as a four-vertex triangle strip, using a
 * pass-through shader program. The constructor builds the fixed quad buffers, compiles the program
 * and looks up its attribute and uniform locations, so it needs a current GL context on the
 * calling thread. draw() renders to whatever surface is current, and renderToTexture() renders
 * into a destination texture on the bound framebuffer. Both reuse the same program and buffers,
 * and release() deletes the program.
 */
package com.tortavio.songstudio.recording.camera.service.egl.core;

import android.annotation.TargetApi;
import android.opengl.GLES20;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

@TargetApi(15)
public class SurfaceRender {
	public static ChangeQuickRedirect changeQuickRedirect;
	private static final String TAG = "Grafika";
	
	/**
	 * Passes clip-space position and texture coordinate through unchanged, so the quad's corner
	 * values go straight to the screen edges.
	 */
	protected static final String VERTEX_SHADER =
	    "attribute vec4 position;    \n" +
	    "attribute vec2 texcoord;   \n" +
	    "varying vec2 v_texcoord;     \n" +
	    "void main(void)               \n" +
	    "{                            \n" +
	    "   gl_Position = position;  \n" +
	    "   v_texcoord = texcoord;  \n" +
	    "}                            \n";

	/**
	 * Samples with sampler2D, so the textures given to draw or renderToTexture must be
	 * GL_TEXTURE_2D textures.
	 */
	protected static final String FRAGMENT_SHADER_EXT =
	    "varying highp vec2 v_texcoord;\n" +
	    "uniform sampler2D yuvTexSampler;\n" +
	    "void main() {\n" +
	    "  gl_FragColor = texture2D(yuvTexSampler, v_texcoord);\n" +
	    "}\n";
	
	/**
	 * Direct, native-order buffers, because GL reads these client-side arrays during glDrawArrays.
	 */
	private final FloatBuffer mGLCubeBuffer;
	private final FloatBuffer mGLTextureBuffer;
	
	// Handles to the GL program and various components of it.
    protected int mGLProgId;
    protected int mGLVertexCoords;
    protected int mGLTextureCoords;
    protected int mGLUniformTexture;
    
    public SurfaceRender() {
    	this(VERTEX_SHADER, FRAGMENT_SHADER_EXT);
    }
    
    /**
     * Any custom shader pair must declare the attributes position and texcoord and the uniform
     * yuvTexSampler, because the locations are looked up by those names below.
     */
    public SurfaceRender(String vert, String frag) {
    	// 4 vertices times 2 floats times 4 bytes gives 32 bytes.
    	mGLCubeBuffer = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		// Strip order bottom-left, bottom-right, top-left, top-right gives two triangles covering
		// clip space from -1 to 1.
		float []VERTICE = {
				-1.0f, -1.0f,
	        1.0f, -1.0f,
	        -1.0f, 1.0f,
	        1.0f, 1.0f,
	    };
		// put leaves the position at 8, so it is reset to 0 for glVertexAttribPointer to read from
		// the first vertex.
		mGLCubeBuffer.put(VERTICE).position(0);
		
		mGLTextureBuffer = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		// Matched to the vertices, so texture coordinate (0,0) lands on the bottom-left corner and
		// the image is not flipped.
		float TEXVERTICE[] = {
	        0, 0,
	        1, 0,
	        0, 1,
	        1, 1,
	    };
		mGLTextureBuffer.put(TEXVERTICE).position(0);
    	
    	// A result of 0 means compiling or linking failed, and the constructor throws instead of
    	// keeping an unusable object.
    	mGLProgId = GlUtil.createProgram(vert, frag);
        if (mGLProgId == 0) {
            throw new RuntimeException("Unable to create program");
        }
        Log.d(TAG, "Created program " + mGLProgId);

        // get locations of attributes and uniforms

        mGLVertexCoords = GLES20.glGetAttribLocation(mGLProgId, "position");
        GlUtil.checkLocation(mGLVertexCoords, "position");
        mGLTextureCoords = GLES20.glGetAttribLocation(mGLProgId, "texcoord");
        GlUtil.checkLocation(mGLTextureCoords, "texcoord");
        mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgId, "yuvTexSampler");
        GlUtil.checkLocation(mGLUniformTexture, "yuvTexSampler");
    }
    
    public void draw(int textureId, int width, int height) {
    	// When the redirect reports the call as handled, the method returns before touching any GL
    	// state.
    	if (PatchProxy.proxy(new Object[]{new Integer(textureId), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 5347, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
    		return;
    	}
		//设置OpenGL Viewport大小
    	GLES20.glViewport(0, 0, width, height);
    	// 在draw时，激活特定的program
    	GLES20.glUseProgram(mGLProgId);
    	//顶点数组配置 - 这里配置的信息，将在DrawArray时被传给Vertex Shader的变量
    	GLES20.glVertexAttribPointer(mGLVertexCoords, 2, GLES20.GL_FLOAT, false, 0, mGLCubeBuffer); 
    	// set the vertex attribute
    	GLES20.glEnableVertexAttribArray(mGLVertexCoords);
    	//纹理数组配置 - 这里配置的信息，将在DrawArray时被传给Fragment Shader的变量
        GLES20.glVertexAttribPointer(mGLTextureCoords, 2,  GLES20.GL_FLOAT, false, 0, mGLTextureBuffer);
        // set the vertex attribute
        GLES20.glEnableVertexAttribArray(mGLTextureCoords);
        //设置活动纹理单元
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        //绑定数据源纹理到Fragment Shader
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        //设置外部纹理数据对应GLShader中的哪个变量
        GLES20.glUniform1i(mGLUniformTexture, 0);
        //开始绘制
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        //绘制完毕，清理状态
        GLES20.glDisableVertexAttribArray(mGLVertexCoords);
        // Both arrays point at this object's buffers, so they are disabled here to keep later
        // draws by other code from reading them.
        GLES20.glDisableVertexAttribArray(mGLTextureCoords);
    	// Unbinding unit 0 keeps later texture calls from changing the source texture.
    	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
    
    public void release() {
    	if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5348, new Class[0], Void.TYPE).isSupported) {
    		return;
    	}
    	Log.d(TAG, "deleting program " + mGLProgId);
    	GLES20.glDeleteProgram(mGLProgId);
        // Marks the program handle as deleted after glDeleteProgram.
        mGLProgId = -1;
    }
    
    /**
     * Writes srcTex into dtsTex through the framebuffer the caller has bound to GL_FRAMEBUFFER;
     * width and height set the viewport in the destination.
     */
    public void renderToTexture(int srcTex, int dtsTex, int width, int height) {
    	if (PatchProxy.proxy(new Object[]{new Integer(srcTex), new Integer(dtsTex), new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 5346, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
    		return;
    	}
    	GLES20.glViewport(0, 0, width, height);
		
    	// The destination becomes colour attachment 0 for the length of this draw only.
    	GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
    			GLES20.GL_TEXTURE_2D, dtsTex, 0);
    	// 在draw时，激活特定的program
    	GLES20.glUseProgram(mGLProgId);
    	//顶点数组配置 - 这里配置的信息，将在DrawArray时被传给Vertex Shader的变量
    	GLES20.glVertexAttribPointer(mGLVertexCoords, 2, GLES20.GL_FLOAT, false, 0, mGLCubeBuffer); 
    	// set the vertex attribute
    	GLES20.glEnableVertexAttribArray(mGLVertexCoords);
    	//纹理数组配置 - 这里配置的信息，将在DrawArray时被传给Fragment Shader的变量
        GLES20.glVertexAttribPointer(mGLTextureCoords, 2,  GLES20.GL_FLOAT, false, 0, mGLTextureBuffer);
        // set the vertex attribute
        GLES20.glEnableVertexAttribArray(mGLTextureCoords);
        //设置活动纹理单元
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        //绑定数据源纹理到Fragment Shader
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, srcTex);
        //设置外部纹理数据对应GLShader中的哪个变量
        GLES20.glUniform1i(mGLUniformTexture, 0);
        //开始绘制
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        //绘制完毕，清理状态
        GLES20.glDisableVertexAttribArray(mGLVertexCoords);
        GLES20.glDisableVertexAttribArray(mGLTextureCoords);
    	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    	// Detaching the destination leaves the framebuffer with no colour texture, so dtsTex can
    	// then be sampled elsewhere.
    	GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
    			GLES20.GL_TEXTURE_2D, 0, 0);
    }
}
