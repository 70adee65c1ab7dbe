/*
 * Draws an OpenGL ES 2.0 scoring strip across the bottom of a GLSurfaceView. It has two solid
 * colour quads, a texture holding the current sentence score text, star particles batched by
 * colour into four vertex buffers, and 16-frame sprite animations chosen by score tier (90, 80,
 * 70) with a combo count drawn from digit textures. Surface creation calls initRenderer, which
 * builds the textured program and restarts texture loading. Size changes call onSurfaceSize, which
 * sets the projection and lays out the quads from the view size and from the sprite sizes that
 * loadStarBitmaps measured earlier. Frame textures arrive from ScoreBitmapCache in small batches
 * through loadPendingTextures, and an animation advances only once its whole set is uploaded.
 * Geometry is interleaved x, y, u, v floats in pixel units, six vertices per quad, and each draw
 * helper relies on the caller having made the matching program current.
 */
package com.tortavio.playrecord.view.wave;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.util.Log;
import android.view.animation.DecelerateInterpolator;

import app.gl.buffer.FloatArrayBuffer;
import app.gl.shader.RawResourceReader;
import app.gl.shader.ShaderUtils;

import com.tortavio.record.recording.controller.RecordingManager;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.utils.DeviceInfo;
import com.obtara.common.sdk.utils.ScreenInfo;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.module.ktv.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 评分曲线，粒子
 */
public abstract class ScoreRenderer implements GLSurfaceView.Renderer, WaveEngine, WaveRenderer {

	/**
	 * Log tag for the texture loading messages.
	 */
	public static String TAG = "Render";

	protected Context context;

	/**
	 * Column-major 4x4 matrix set in onSurfaceSize and uploaded before textured draws.
	 */
	protected final float[] projectionMatrix = new float[16];

	/**
	 * Always equal to viewWidth after onSurfaceSize.
	 */
	protected int surfaceWidth;
	/**
	 * Top y of the scoring area, computed from the full scoring_height dimension.
	 */
	protected int surfaceTop;
	/**
	 * Height of the scoring area without the bottom text band; its midpoint is where the tier
	 * sprites rest.
	 */
	protected int scoreAreaHeight;

	/** combocount 连击计数 */
	private int comboCount = 0;

	/** Store our model data in a float buffer. */
	private FloatBuffer leftRectBuffer;
	/**
	 * Direct buffers of 24 floats, exactly one quad of six x, y, u, v vertices, cleared and
	 * refilled on every draw.
	 */
	private FloatBuffer fullRectBuffer;
	private FloatBuffer textBuffer;
	private FloatBuffer fullQuadBuffer;
	/** Represents each dimension in the x and y dimensions. */
	private static final int DIMENSION_COUNT = 2;
	/**
	 * Floats per texture coordinate; with DIMENSION_COUNT the vertex stride is (2 + 2) * 4 = 16
	 * bytes.
	 */
	private static final int TEXTURE_COUNT = 2;
	private static final int BYTES_PER_FLOAT = 4;

	/**
	 * Slots in textureIds: slot 0 holds the right-hand colour and slot 3 the score text texture.
	 */
	private static final int PERFECT_TEXTURE_ID = 0;
	private static final int SCORE_TEXTURE_ID = 3;

	/**
	 * Milliseconds per sprite frame; a frame steps once the summed deltas exceed 81, so at 16 ms
	 * per draw it steps every sixth draw (96 ms) and 16 frames last about 1.5 s.
	 */
	private static final int SCORE_FRAGMENT_ANIMATION_TIME = 81;

	/** once count 单句计数索引 */
	private int perfectIndex = -1;
	/**
	 * Frame counters, -1 when idle: niceIndex walks greatTextureIds in updateNiceAnim, and
	 * greatIndex walks niceTextureIds in updatePerfectAnim.
	 */
	private int niceIndex = -1;
	private int greatIndex = -1;

	protected int bottomHeight;
	private int textLeft;

	/** once count 单句计数时间 */
	private int perfectTimer = 0;
	/**
	 * Delta accumulators: niceTimer drives greatIndex, singleTimer drives niceIndex, and
	 * perfectTimer drives perfectIndex.
	 */
	private int niceTimer = 0;
	private int singleTimer = 0;

	/** Perfect位置大小 */
	private Rect rectPerfect = new Rect();
	/** Great区域 */
	private Rect rectGreat = new Rect();
	/** Nice区域 */
	private Rect rectNice = new Rect();

	/** perfect typeRect 位置信息,  数字 typeRect 位置信息*/
	private Rect rectPerfectX = new Rect(), rectDigitFirst = new Rect(), rectDigitSecond = new Rect();
	/**
	 * Sprite sizes in pixels from loadScoreBitmaps; they stay 0 until then, which gives empty
	 * rects in onSurfaceSize and setAnchor.
	 */
	private int perfectWidth,perfectHeight,perfectXWidth,perfectXHeight;
	/**
	 * digitWidth and digitHeight are recomputed for each digit while the combo is drawn.
	 */
	private int greatWidth,greatHeight,digitWidth,digitHeight;
	private int niceWidth,niceHeight;

	/**
	 * Alpha of the combo mark and digits; it grows by 0.1 per drawn frame up to 1 and returns to 0
	 * when the perfect animation ends.
	 */
	private float comboScale;

	/** 着色器变量的索引 */
	protected int textureUnitUniform;
	/**
	 * Locations filled by bindScoreProgram, except alphaUniform, which bindPerfectProgram fills.
	 */
	protected int widthUniform, heightUniform, matrixUniform, dynamicAlphaUniform, alphaUniform;
	protected int positionAttrib;
	protected int texCoordAttrib;
	/** Store the texture ids */
	private final int[] textureIds = new int[9];

	/**
	 * Locations in the program built by initRenderer, read by drawTexturePerfect.
	 */
	protected int textureUnitPerfect;
	protected int positionAttribPerfect;
	protected int texCoordAttribPerfect;
	protected int widthUniformPerfect, heightUniformPerfect, matrixUniformPerfect;

	/**
	 * GL texture names per animation frame, 0 meaning not created; array lengths fix the counts:
	 * 16 frames per tier, 10 digits, one multiplier mark.
	 */
	private final int[] perfectTextureIds = new int[16];
	private final int[] digitTextureIds = new int[10];
	private final int[] perfectXTextureIds = new int[1];
	private final int[] greatTextureIds = new int[16];
	private final int[] niceTextureIds = new int[16];
	private Paint textPaint = new Paint();

	private int textWidth;
	private int textHeight;

	/**
	 * Set in initRenderer; the incremental loaders dereference it, so they must not run before a
	 * surface exists.
	 */
	private ScoreBitmapCache scoreBitmapCache;

	/**
	 * Text band runs from viewHeight - bottomHeight down to viewHeight.
	 */
	private int textTop;
	private int textBottom;
	/**
	 * Score whose text is currently in textureIds[SCORE_TEXTURE_ID]; Integer.MIN_VALUE makes
	 * drawScoreText rebuild it.
	 */
	protected int lastScore = Integer.MIN_VALUE;
	protected boolean frameReady = false;
	/**
	 * pause and resume toggle pauseRequested; clearFrame and stopRender set and clear paused,
	 * which isPaused reports.
	 */
	protected boolean pauseRequested = false;
	protected boolean paused = false;
	protected long animTime = 0;

	/**
	 * Returned as is by getTotalScoreArray; starts empty.
	 */
	protected int[] totalScores = new int[0];
	/**
	 * Star quad size in pixels; buildParticleVertices extends half of each around a particle
	 * centre, times its scale.
	 */
	protected int starWidth;
	protected int starHeight;

	/**
	 * Checked from highest to lowest in setFullScoreCount2, so a score of 95 starts only the
	 * perfect animation.
	 */
	private final static int PERFECT_MIN_SCORE = 90;
	private final static int NICE_MIN_SCORE = 80;
	private final static int GREAT_MIN_SCORE = 70;

	/**
	 * 上次绘制评分点的索引
	 */
	protected int previousScoreIndex = -1;
	/**
	 * 当前评分点的索引
	 */
	protected int currentScoreIndex = -1;
	/**
	 * 是否跳过绘制
	 */
	protected boolean skipDraw = false;

	/**
	 * Ring state over particleVertices: particleHead is the next of 64 slots, and particleCount
	 * stops growing at 64.
	 */
	private int particleCount;
	private int particleHead;
	/**
	 * 64 slots of 6 floats: x, y, alpha, scaleX, scaleY, progress.
	 */
	protected float[] particleVertices;
	private FloatArrayBuffer particleBuffer;
	protected FloatBuffer spareBuffer;

	/**
	 * elapsedRealtime taken at the end of the last limitFrameRate call.
	 */
	private long lastFrameTime;

	/**
	 * One buffer per star colour code 4 to 7; count is floats written (24 per star) and capacity
	 * is the buffer size in floats.
	 */
	private FloatBuffer buffer4;
	private int capacity4;
	private int count4;

	private FloatBuffer buffer5;
	private int count5;
	private int capacity5;

	private FloatBuffer buffer6;
	private int count6;
	private int capacity6;

	private FloatBuffer buffer7;
	private int count7;
	private int capacity7;

	/**
	 * -1 means no anchor has been taken yet, so the next setAnchor call lays out the tier rects
	 * again.
	 */
	private int anchorX = -1;
	private int anchorY = -1;
	/**
	 * Top-left of the multiplier mark; the combo digits are placed relative to it.
	 */
	private int comboX = 0;
	private int comboY = 0;

	/**
	 * Quad for the 11 dp strip at the left edge, built in onSurfaceSize and drawn by
	 * drawPerfectBlend.
	 */
	private float[] fullQuadVertices;

	/**
	 * Scratch buffer shared by drawTextureRect and drawTexturePerfect; each draw fills only its
	 * first 24 floats.
	 */
	private FloatBuffer textureBuffer;

	protected int comboProgram;
	protected int spareProgram;
	protected int scoreProgram;

	/**
	 * Stored by the constructor; useComboProgram takes its own argument instead of reading this
	 * field.
	 */
	protected boolean dynamicAlpha = true;
	protected int renderFlags;

	/**
	 * Upload progress for each texture set: an index counts the textures already uploaded, and a
	 * flag is set once the set is complete; resetState zeroes all of them.
	 */
	private int particleLoadIndex = 0;
	private int perfectLoadIndex = 0;
	private int niceLoadIndex = 0;
	private int digitLoadIndex = 0;
	private int greatLoadIndex = 0;
	private boolean perfectLoaded;
	private boolean particleLoaded;
	private boolean digitLoaded;
	private boolean niceLoaded;
	private boolean greatLoaded;

	/**
	 * 初始化渲染器
	 * 
	 * @param context
	 * @param dynamicAlpha 是否是动态alpha通道
	 */
	public ScoreRenderer(Context context, boolean dynamicAlpha) {
		// Allocates every client-side buffer once: quad buffers of 24 floats, four star buffers of
		// VBO_CAPACITY floats, the particle array and the text scratch buffer. No GL call is made
		// here, so this can run before a context exists.
		new DecelerateInterpolator(1f);
		this.dynamicAlpha = dynamicAlpha;

		this.context = context;
		leftRectBuffer = createFloatBuffer(24);
		fullRectBuffer = createFloatBuffer(24);
		textBuffer = createFloatBuffer(24);
		createFloatBuffer(24);
		fullQuadBuffer = createFloatBuffer(24);

		spareBuffer = createFloatBuffer(VBO_CAPACITY);
		buffer4 = createFloatBuffer(VBO_CAPACITY);
		capacity4 = VBO_CAPACITY;
		buffer5 = createFloatBuffer(VBO_CAPACITY);
		capacity5 = VBO_CAPACITY;
		buffer6 = createFloatBuffer(VBO_CAPACITY);
		capacity6 = VBO_CAPACITY;

		buffer7 = createFloatBuffer(VBO_CAPACITY);
		capacity7 = VBO_CAPACITY;

		particleVertices = new float[64 * 6];
		particleBuffer = new FloatArrayBuffer(particleVertices);

		// Star size in pixels from dimension resources; for example, 72 px gives a quad spanning
		// 36 px each side of the centre at scale 1.
		starWidth = context.getResources().getDimensionPixelSize(R.dimen.scoring_star_width);
		starHeight =  context.getResources().getDimensionPixelSize(R.dimen.scoring_star_height);

		context.getResources().getDimensionPixelSize(R.dimen.dimen_10_dip);
		context.getResources().getDimensionPixelSize(R.dimen.dimen_10_dip);

		textureBuffer = createFloatBuffer(100);
	}

	/**
	 * 根据资源文件创建GPU着色器程序
	 */
	protected int createScoreProgram() {
		// Reads both shader sources from raw resources, compiles and links them, and leaves the
		// program current.
		final String vertexShaderSource = RawResourceReader.readRawResource(context, R.raw.score_wave_vertex_shader);
		final String fragmentShaderSource = RawResourceReader.readRawResource(context,
				R.raw.perfect_num_fragment_shader);

		final int vertextShader = ShaderUtils.compileVertexShader(vertexShaderSource);
		final int fragmentShader = ShaderUtils.compileFragmentShader(fragmentShaderSource);
		int program = ShaderUtils.linkProgram(vertextShader, fragmentShader);
		ShaderUtils.isProgramValid(program);
		GLES20.glUseProgram(program);

		return program;
	}

	/**
	 * 查找Perfect程序中变量的索引
	 * 
	 * @param program
	 */
	protected void bindPerfectProgram(int program) {
		// 找到着色器中变量的索引
		positionAttribPerfect = GLES20.glGetAttribLocation(program, "a_Position");
		// Stores the locations used by drawTexturePerfect and the combo alpha; a name absent from
		// the shader yields -1, and GL ignores uniform writes to location -1.
		texCoordAttribPerfect = GLES20.glGetAttribLocation(program, "a_TextureCoordinates");
		textureUnitPerfect = GLES20.glGetUniformLocation(program, "u_TextureUnit");
		widthUniformPerfect = GLES20.glGetUniformLocation(program, "u_Width");
		heightUniformPerfect = GLES20.glGetUniformLocation(program, "u_Height");
		matrixUniformPerfect = GLES20.glGetUniformLocation(program, "u_Matrix");
		alphaUniform = GLES20.glGetUniformLocation(program, "alpha");
		CLog.d("ARender", "alphalocation:" + alphaUniform);

	}


	/**
	 * Looks up the score-program locations used by drawTextureRect, drawParticles, drawScoreText
	 * and useComboProgram, including the dynamic alpha flag.
	 */
	protected void bindScoreProgram(int program) {
		// 找到着色器中变量的索引
		positionAttrib = GLES20.glGetAttribLocation(program, "a_Position");
		texCoordAttrib = GLES20.glGetAttribLocation(program, "a_TextureCoordinates");
		textureUnitUniform = GLES20.glGetUniformLocation(program, "u_TextureUnit");
		widthUniform = GLES20.glGetUniformLocation(program, "u_Width");
		heightUniform = GLES20.glGetUniformLocation(program, "u_Height");
		matrixUniform = GLES20.glGetUniformLocation(program, "u_Matrix");
		dynamicAlphaUniform = GLES20.glGetUniformLocation(program, "u_isDynamicAlpha");
	}

	/**
	 * Built the same way as createScoreProgram and left current.
	 */
	protected int createParticleProgram() {
		final String vertexShaderSource = RawResourceReader.readRawResource(context,
				R.raw.score_wave_particle_vertex_shader);
		final String fragmentShaderSource = RawResourceReader.readRawResource(context,
				R.raw.score_wave_particle_fragment_shader);

		final int vertextShader = ShaderUtils.compileVertexShader(vertexShaderSource);
		final int fragmentShader = ShaderUtils.compileFragmentShader(fragmentShaderSource);

		int program = ShaderUtils.linkProgram(vertextShader, fragmentShader);
		ShaderUtils.isProgramValid(program);
		GLES20.glUseProgram(program);
		return program;

	}

	protected void bindParticleProgram(int program) {
		// 找到着色器中变量的索引
		GLES20.glGetAttribLocation(program, "a_Position");
		GLES20.glGetUniformLocation(program, "u_TextureUnit");
		GLES20.glGetUniformLocation(program, "u_Width");
		GLES20.glGetUniformLocation(program, "u_Height");
		GLES20.glGetUniformLocation(program, "u_Matrix");
		GLES20.glGetUniformLocation(program, "a_Color");
		GLES20.glGetUniformLocation(program, "a_ElapsedTime");
	}

	/**
	 * @param textureId
	 * @param desRect
	 *            目标Rect
	 */
	protected void drawTextureRect(int textureId, Rect desRect) {
		// 公式：alpha_destx_RGB=alpha_srcxRGBsrc+(1-alpha_src)xRGB_dst
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		// 每次加载的数据需要更新顶点数据
		GLES20.glUniform1f(widthUniform, viewWidth);
		// Uses ordinary alpha blending, then draws desRect as two triangles over the whole
		// texture. (left, bottom) gets v = 1 and (right, top) gets u = 1, v = 0, so with y growing
		// downward the image shows upright. It writes the locations from bindScoreProgram, so the
		// program they came from must be current.
		GLES20.glUniform1f(heightUniform, viewHeight);
		GLES20.glUniformMatrix4fv(matrixUniform, 1, false, projectionMatrix, 0);

		textureBuffer.clear();
		// TODO point种类是TRIANGLES,强烈建议使用TRIANGLES_STRIP减少不必要的顶点信息
		float[] points = { 
				// 三角形t1
				desRect.left, desRect.bottom, 0.0f, 1f, desRect.right, desRect.top, 1f, 0.0f, desRect.left, desRect.top,
				0.0f, 0.0f, 
				// 三角形t2
				desRect.left, desRect.bottom, 0.0f, 1f, desRect.right, desRect.bottom, 1f, 1f, desRect.right,
				desRect.top, 1f, 0.0f, 
				};
		// After put, position(0) rewinds for the position pointer; position(2) then starts the
		// texture pointer at the first u, and both use the 16-byte stride.
		textureBuffer.put(points);
		textureBuffer.position(0);
		GLES20.glVertexAttribPointer(positionAttrib, DIMENSION_COUNT, GLES20.GL_FLOAT, false,
				DIMENSION_COUNT * BYTES_PER_FLOAT + TEXTURE_COUNT * BYTES_PER_FLOAT, textureBuffer);
		GLES20.glEnableVertexAttribArray(positionAttrib);

		// 给着色器中纹理坐标属性赋值
		textureBuffer.position(DIMENSION_COUNT);
		GLES20.glVertexAttribPointer(texCoordAttrib, TEXTURE_COUNT, GLES20.GL_FLOAT, false, DIMENSION_COUNT
				* BYTES_PER_FLOAT + TEXTURE_COUNT * BYTES_PER_FLOAT, textureBuffer);
		GLES20.glEnableVertexAttribArray(texCoordAttrib);

		// 指定使用0号纹理单元，传递到着色器，片元着色器中，就可以根据索引和事先建立的联系找到对应的纹理单元
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		// 告诉opengl，使用前面加载到的纹理
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

		// 将uniform变量同0号纹理单元关联起来
		GLES20.glUniform1i(textureUnitUniform, 0);
		// 绘制矩形
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
	}

	/**
	 * glVertexAttribPointer needs direct, native-order storage for client-side arrays; size is in
	 * floats, so 24 floats take 96 bytes.
	 */
	protected FloatBuffer createFloatBuffer(int size) {
		return ByteBuffer.allocateDirect(size * BYTES_PER_FLOAT).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	/**
	 * Returns the live array rather than a copy.
	 */
	@Override
	public int[] getTotalScoreArray() {
		return totalScores;
	}

	protected int viewWidth;
	protected int viewHeight;

	/** 中间的区域 */
	protected Rect fullRect;
	/** 左侧固定 */
	protected Rect leftRect;
	/**
	 * Initial float capacity of each star buffer: 4096 floats hold 170 stars of 24 floats.
	 */
	private final static int VBO_CAPACITY = 4096;

	/**
	 * 绘制全屏动画
	 */
	protected void drawPerfectQuads() {
		// 加法混合
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
		// 加载顶点数据
		if (null != leftRectBuffer) {
			// With additive blending (ONE, ONE) the left quad's colour adds onto the full strip
			// where they overlap. On a 1080 px view that is the leftmost 288 px. The full strip
			// samples textureIds[0] and the left part textureIds[1], so loadDigitTextures must
			// have filled both slots.
			leftRectBuffer.clear();
		}
		if (null != fullRectBuffer) {
			fullRectBuffer.clear();
		}

		// TODO point种类是TRIANGLES,强烈建议使用TRIANGLES_STRIP减少不必要的顶点信息
		float[] fullPoints = { 
				// 三角形t1
				fullRect.left, fullRect.bottom, 0.0f, 1f, fullRect.right, fullRect.top, 1f, 0.0f, fullRect.left,
				fullRect.top, 0.0f, 0.0f,
				// 三角形t2
				fullRect.left, fullRect.bottom, 0.0f, 1f, fullRect.right, fullRect.bottom, 1f, 1f, fullRect.right,
				fullRect.top, 1f, 0.0f, 
				};
		float[] lftPoints = { 
				// 三角形t1
				leftRect.left, leftRect.bottom, 0.0f, 1f, leftRect.right, leftRect.top, 1f, 0.0f, leftRect.left,
				leftRect.top, 0.0f, 0.0f,
				// 三角形t2
				leftRect.left, leftRect.bottom, 0.0f, 1f, leftRect.right, leftRect.bottom, 1f, 1f, leftRect.right,
				leftRect.top, 1f, 0.0f, 
				};

		// The full strip is drawn first so the left quad adds on top of it.
		fullRectBuffer.put(fullPoints);
		fullRectBuffer.position(0);
		GLES20.glVertexAttribPointer(positionAttrib, DIMENSION_COUNT, GLES20.GL_FLOAT, false,
				DIMENSION_COUNT * BYTES_PER_FLOAT + TEXTURE_COUNT * BYTES_PER_FLOAT, fullRectBuffer);
		GLES20.glEnableVertexAttribArray(positionAttrib);

		fullRectBuffer.position(DIMENSION_COUNT);
		GLES20.glVertexAttribPointer(texCoordAttrib, TEXTURE_COUNT, GLES20.GL_FLOAT, false, DIMENSION_COUNT
				* BYTES_PER_FLOAT + TEXTURE_COUNT * BYTES_PER_FLOAT, fullRectBuffer);
		GLES20.glEnableVertexAttribArray(texCoordAttrib);

		// 指定使用0号纹理单元
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		// 告诉opengl，使用bitmap生成的纹理
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);

		// 将0号纹理设置为uniform变量u_TextureUnit
		GLES20.glUniform1i(textureUnitUniform, 0);
		// 绘制矩形
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);

		// 加载顶点数据
		leftRectBuffer.put(lftPoints);
		leftRectBuffer.position(0);
		GLES20.glVertexAttribPointer(positionAttrib, DIMENSION_COUNT, GLES20.GL_FLOAT, false,
				DIMENSION_COUNT * BYTES_PER_FLOAT + TEXTURE_COUNT * BYTES_PER_FLOAT, leftRectBuffer);
		GLES20.glEnableVertexAttribArray(positionAttrib);

		leftRectBuffer.position(DIMENSION_COUNT);
		GLES20.glVertexAttribPointer(texCoordAttrib, TEXTURE_COUNT, GLES20.GL_FLOAT, false, DIMENSION_COUNT
				* BYTES_PER_FLOAT + TEXTURE_COUNT * BYTES_PER_FLOAT, leftRectBuffer);
		GLES20.glEnableVertexAttribArray(texCoordAttrib);

		// 指定使用0号纹理单元
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		// 告诉opengl，使用bitmap生成的纹理
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[1]);

		// 将0号纹理设置为uniform变量u_TextureUnit
		GLES20.glUniform1i(textureUnitUniform, 0);
		// 绘制矩形
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
	}

	/**
	 * 按颜色分批绘制星星粒子
	 */
	protected void drawParticles() {
		// Each non-empty colour batch binds its own texture (slots 4 to 7) and draws count / 4
		// vertices. For example, 10 stars are 240 floats, 60 vertices and 20 triangles. Empty
		// batches are skipped.
		if (skipDraw) {
			return;
		}
		// 加法混合,亮点处加强
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);

		{
			if (count4 > 0) {
				buffer4.position(0);
				GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, 4 * 4, buffer4);
				GLES20.glEnableVertexAttribArray(positionAttrib);

				buffer4.position(2);
				GLES20.glVertexAttribPointer(texCoordAttrib, 2, GLES20.GL_FLOAT, false, 4 * 4, buffer4);
				GLES20.glEnableVertexAttribArray(texCoordAttrib);

				GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[4]);
				GLES20.glUniform1i(textureUnitUniform, 0);

				GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, count4 / 4);
			}
		}

		{
			if (count5 > 0) {
				buffer5.position(0);
				GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, 4 * 4, buffer5);
				GLES20.glEnableVertexAttribArray(positionAttrib);
				buffer5.position(2);
				GLES20.glVertexAttribPointer(texCoordAttrib, 2, GLES20.GL_FLOAT, false, 4 * 4, buffer5);
				GLES20.glEnableVertexAttribArray(texCoordAttrib);

				GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[5]);
				GLES20.glUniform1i(textureUnitUniform, 0);
				GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, count5 / 4);
			}
		}

		{
			if (count6 > 0) {
				buffer6.position(0);
				GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, 4 * 4, buffer6);
				GLES20.glEnableVertexAttribArray(positionAttrib);
				buffer6.position(2);
				GLES20.glVertexAttribPointer(texCoordAttrib, 2, GLES20.GL_FLOAT, false, 4 * 4, buffer6);
				GLES20.glEnableVertexAttribArray(texCoordAttrib);

				GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[6]);

				GLES20.glUniform1i(textureUnitUniform, 0);

				GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, count6 / 4);
			}
		}

		{
			if (count7 > 0) {
				buffer7.position(0);
				GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, 4 * 4, buffer7);
				GLES20.glEnableVertexAttribArray(positionAttrib);
				buffer7.position(2);
				GLES20.glVertexAttribPointer(texCoordAttrib, 2, GLES20.GL_FLOAT, false, 4 * 4, buffer7);
				GLES20.glEnableVertexAttribArray(texCoordAttrib);

				GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[7]);
				GLES20.glUniform1i(textureUnitUniform, 0);

				GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, count7 / 4);
			}
		}

	}

	/**
	 * GLSurfaceView calls this on its GL thread every frame; all drawing is left to
	 * onDrawFrameEvent, which does nothing in this class.
	 */
	@Override
	public void onDrawFrame(GL10 gl) {
		onDrawFrameEvent();
	}

	public void onDrawFrameEvent() {
	}

	/**
	 * Runs after creation and after every size change, so every rect is rebuilt here.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		onSurfaceSize(width, height);
	}

	/**
	 * A new surface brings a new EGL context without the earlier GL objects, so the programs and
	 * load progress are rebuilt.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		initRenderer();
	}

	/**
	 * Worked example: a 1080 × 600 view with scoring_height 300 and scoring_bottom_height 40. That
	 * gives surfaceTop 300, scoreAreaHeight 260 and surfaceCenter 300 + 130 = 430. rightBase is 20
	 * * 1080 / 75 = 288, so tier sprites rest their bottom edge at y 430 starting at x 288.
	 */
	public void onSurfaceSize(int width, int height) {
		GLES20.glViewport(0, 0, width, height);
		Matrix.setIdentityM(projectionMatrix, 0);
		Matrix.translateM(projectionMatrix, 0, -1f, 1f, 0f);

		viewWidth = width;
		viewHeight = height;

		bottomHeight = context.getResources().getDimensionPixelSize(R.dimen.scoring_bottom_height);

		textLeft = UiUtils.dpToPx(context, 13);

		// This local shadows the field: surfaceTop subtracts the full height, while the field
		// keeps the height minus the bottom band.
		int scoreAreaHeight = ArmsUtils.getContext().getResources().getDimensionPixelSize(R.dimen.scoring_height);
		int rightRectWidth = UiUtils.dpToPx(context, 11);

		this.surfaceWidth = viewWidth;
		this.scoreAreaHeight = scoreAreaHeight - bottomHeight;
		this.surfaceTop = viewHeight - scoreAreaHeight;

		// Integer division: a 1000 px width gives 20000 / 75 = 266.
		leftRect = new Rect(0, surfaceTop, 20 * width / 75, viewHeight);
		fullRect = new Rect(0, surfaceTop, viewWidth, viewHeight);
		new Rect(0, 0, viewWidth, this.surfaceTop);
		Rect rightRect = new Rect(0, surfaceTop, rightRectWidth, viewHeight);

		// TODO point种类是TRIANGLES,强烈建议使用TRIANGLES_STRIP减少不必要的顶点信息,
		float[] rightPoints = { 
				// 三角形t1
				rightRect.left, rightRect.bottom, 0.0f, 1f, rightRect.right, rightRect.top, 1f, 0.0f, rightRect.left,
				rightRect.top, 0.0f, 0.0f, 
				// 三角形t2
				rightRect.left, rightRect.bottom, 0.0f, 1f, rightRect.right, rightRect.bottom, 1f, 1f, rightRect.right,
				rightRect.top, 1f, 0.0f, 
				};
		// Kept as a float array; drawPerfectBlend copies it into fullQuadBuffer on each call.
		this.fullQuadVertices = rightPoints;

		// set paint
		textPaint.setColor(context.getResources().getColor(R.color.white_alpha_40));
		textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.SmallerTextSize));
		// The text occupies the bottom bottomHeight pixels of the view.
		textTop = viewHeight - bottomHeight;
		textBottom = viewHeight;

		int rightBase = 20 * this.surfaceWidth / 75;
		int surfaceCenter = surfaceTop + (this.scoreAreaHeight >> 1);

		// Perfect，以区域高度中点为下边缘
		rectPerfect.set(rightBase, surfaceCenter - perfectHeight, rightBase + perfectWidth, surfaceCenter);
		// Great
		rectGreat.set(rightBase, surfaceCenter - greatHeight, rightBase + greatWidth, surfaceCenter);
		// Nice
		rectNice.set(rightBase, surfaceCenter - niceHeight, rightBase + niceWidth, surfaceCenter);

		// 连击数字的起始位置
		comboX = rightBase + perfectWidth - UiUtils.dpToPx(context, 16);
		// The mark sits 16 dp in from the perfect sprite's right edge and 46 dp below its top;
		// setAnchor repeats this with 19 dp.
		comboY = surfaceCenter - perfectHeight + UiUtils.dpToPx(context, 46);
		rectPerfectX.set(comboX, comboY, comboX + perfectXWidth, comboY + perfectXHeight);

	}

	/**
	 * Writes the view size, matrix and alpha flag through the locations from bindScoreProgram
	 * after switching to comboProgram; true sends 1.0 and false sends 0.0.
	 */
	protected void useComboProgram(boolean dynamicAlpha) {
		GLES20.glUseProgram(comboProgram);
		GLES20.glUniform1f(widthUniform, viewWidth);
		GLES20.glUniform1f(heightUniform, viewHeight);
		GLES20.glUniformMatrix4fv(matrixUniform, 1, false, projectionMatrix, 0);
		// 不是动态alpha，表示alpha固定不变，通知程序将alpha固定位1.0f
		if (dynamicAlpha) {
			GLES20.glUniform1f(dynamicAlphaUniform, 1.0f);
		} else {
			GLES20.glUniform1f(dynamicAlphaUniform, 0.0f);
		}
	}

	/**
	 * 绘制分数
	 */
	private void drawScoreText() {
		// Builds the caption with negative scores shown as 0 and measures it. Only when the raw
		// score differs from lastScore does it render the text into a new power-of-two bitmap and
		// replace the GL texture. Every call redraws the quad from the cached texture.
		int score = getSentenceScore();
		int value = Math.max(score, 0);
		StringBuilder sb = new StringBuilder();
		sb.append("单句得分");
		sb.append(" ").append(value).append(" 分");
		float textWidthF = textPaint.measureText(sb.toString());

		// The right edge rounds up: text 150.3 px wide starting at 39 px ends at 190.
		Rect textRectF = new Rect(textLeft, textTop,(int) Math.ceil(textLeft + textWidthF), textBottom);

		// The comparison uses the raw score, so two different negative scores still cause a
		// rebuild although both display 0.
		if (lastScore != score) {
			Bitmap bitmap = createTextBitmap(textRectF);
			Canvas canvas = new Canvas(bitmap);
			// 绘制文字的层
			bitmap.eraseColor(Color.TRANSPARENT);
			// Cached bitmap size; the texture coordinates below divide by these, so they must
			// match the uploaded bitmap.
			textWidth = bitmap.getWidth();
			textHeight = bitmap.getHeight();

			// 只在重新加载纹理的时候重新创建字符串，性能好一些
			if (RecordingManager.getInstance().getRecordMode() == 0) {
				// Text is drawn only in record mode 0; in other modes the uploaded bitmap stays
				// fully transparent.
				Rect textRectz = getTextRect(textRectF.width(), 0, (int) Math.ceil(textRectF.height() / 2f), textPaint);
				drawCenteredText(canvas, sb.toString(), textRectz, textPaint);
			}
			// The old name is deleted because loadTextureAndRecycle generates a new one into the
			// same slot and recycles the bitmap, which must not be touched afterwards.
			deleteTexture(textureIds, SCORE_TEXTURE_ID);
			loadTextureAndRecycle(context, bitmap, textureIds, SCORE_TEXTURE_ID);
			lastScore = score;
		}

		if (null != textBuffer) {
			textBuffer.clear();
		}
		// Coordinates sample only the text part of the padded bitmap: a 151 × 40 rect in a 256 ×
		// 64 bitmap uses u 0 to 0.59 and v 0 to 0.625.
		float[] texcoors = new float[] { 
				// 第一个三角形
				// 左 下
				textRectF.left, textRectF.bottom, 0.0f, 1f * textRectF.height() / textHeight,
				// 右 上
				textRectF.right, textRectF.top, 1f * textRectF.width() / textWidth, 0.0f,
				// 左 上
				textRectF.left, textRectF.top, 0.0f, 0.0f,
				// 第二个三角形
				// 左 下
				textRectF.left, textRectF.bottom, 0.0f, 1f * textRectF.height() / textHeight,
				// 右 下
				textRectF.right, textRectF.bottom, 1f * textRectF.width() / textWidth, 1f * textRectF.height()
						/ textHeight,
				// 右上
				textRectF.right, textRectF.top, 1f * textRectF.width() / textWidth, 0.0f 
				};
		textBuffer.put(texcoors);
		textBuffer.position(0);
		GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, 16, textBuffer);
		GLES20.glEnableVertexAttribArray(positionAttrib);
		textBuffer.position(2);
		GLES20.glVertexAttribPointer(texCoordAttrib, 2, GLES20.GL_FLOAT, false, 16, textBuffer);
		GLES20.glEnableVertexAttribArray(texCoordAttrib);

		// Set the active texture unit to texture unit 0.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		// Bind the texture to this unit.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[SCORE_TEXTURE_ID]);
		// Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
		GLES20.glUniform1i(textureUnitUniform, 0);
		// 绘制前面加载的纹理，6个顶点
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);

	}

	/**
	 * 以加法混合绘制单句得分
	 */
	protected void drawScore() {
		// Additive blending adds the text's colour onto what is already drawn.
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
		drawScoreText();
	}

	/**
	 * Screen width relative to 1080 px; a 720 px screen gives 0.667.
	 */
	private float getScaleBy1080() {
		return ScreenInfo.getInstance().getWidth() * 1f / 1080f;
	}

	/**
	 * Screen width relative to 720 px; a 1080 px screen gives 1.5.
	 */
	private float getScaleBy720() {
		return ScreenInfo.getInstance().getWidth() / 720F;
	}

	/**
	 * Replace blending (ONE, ZERO) writes texture colour straight over the destination inside the
	 * left-edge strip.
	 */
	protected void drawPerfectBlend() {
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ZERO);
		fullQuadBuffer.clear();
		fullQuadBuffer.put(fullQuadVertices);
		fullQuadBuffer.position(0);
		// 第一次传递数据时，必须用size和type来跟着色器中的变量建立联系（控制显卡，找到vec2指定的内存）
		// a_Position需要2个值
		GLES20.glVertexAttribPointer(positionAttrib, DIMENSION_COUNT, GLES20.GL_FLOAT, false, DIMENSION_COUNT
				* BYTES_PER_FLOAT + TEXTURE_COUNT * BYTES_PER_FLOAT, fullQuadBuffer);
		GLES20.glEnableVertexAttribArray(positionAttrib);

		// 给着色器中纹理坐标属性赋值
		fullQuadBuffer.position(DIMENSION_COUNT);
		GLES20.glVertexAttribPointer(texCoordAttrib, TEXTURE_COUNT, GLES20.GL_FLOAT, false, DIMENSION_COUNT
				* BYTES_PER_FLOAT + TEXTURE_COUNT * BYTES_PER_FLOAT, fullQuadBuffer);
		GLES20.glEnableVertexAttribArray(texCoordAttrib);

		// 指定使用0号纹理单元，传递到着色器，片元着色器中，就可以根据索引和事先建立的联系找到对应的纹理单元
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		// 告诉opengl，使用此纹理
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[PERFECT_TEXTURE_ID]);

		// This later bind, textureIds[1], is the one bound to unit 0 when the draw below runs.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[1]);

		// 将uniform变量to texture unit 0.
		GLES20.glUniform1i(textureUnitUniform, 0);
		// 绘制矩形
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
	}

	/**
	 * 0 marks an empty slot; zeroing after delete lets destory and drawScoreText call this again
	 * without deleting a name twice.
	 */
	protected void deleteTexture(int[] textureId, int idx) {
		if (textureId[idx] != 0) {
			GLES20.glDeleteTextures(1, textureId, idx);
			textureId[idx] = 0;
		}
	}

	public boolean isPaused() {
		return paused;
	}

	/**
	 * 从内存中使用Bitmap加载纹理
	 * 
	 * @param bitmap
	 * @param textureIds
	 * @param textureIdx
	 * @return
	 */
	public static int loadTexture(final Bitmap bitmap, int[] textureIds, int textureIdx) {
		// Generates a name into the slot, uploads the bitmap with mipmaps, unbinds and returns the
		// name. A failed generate only logs and carries on with name 0. The bitmap is left to its
		// owner (here ScoreBitmapCache) instead of being recycled. It must run on the GL thread
		// with a current context.
		GLES20.glGenTextures(1, textureIds, textureIdx);
		if (textureIds[textureIdx] == 0) {
			CLog.e("loadTextture", "can't generate texture");
		}
		// Bind to the texture
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[textureIdx]);

		// Set filtering
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		// Load the bitmap into the bound texture.
		// native 层绑定Bitmap 到 opengles纹理上
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		return textureIds[textureIdx];
	}

	/**
	 * Same upload as loadTexture, then recycles the bitmap, so callers must not reuse it; the
	 * context argument is not read.
	 */
	public static int loadTextureAndRecycle(Context context, final Bitmap bitmap, int[] textureIds, int textureIdx) {

		GLES20.glGenTextures(1, textureIds, textureIdx);

		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[textureIdx]);

		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

		if (bitmap != null) {
			try {
				bitmap.recycle();
			} catch (Exception e) {
			}

		}
		return textureIds[textureIdx];
	}


	/**
	 * Decodes the particle drawable with density scaling and uploads it into slot 8, recycling the
	 * decoded bitmap.
	 */
	protected void loadParticleBitmaps() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = true;
		options.outWidth = 8;
		options.outHeight = 8;

		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.score_particle, options);
		loadTextureAndRecycle(context, bitmap, textureIds, 8);
	}


	/**
	 * Decodes the four star bitmaps without density scaling and pads each to 64 × 64 at natural
	 * size. They go into slots 4 to 7, the same codes buildParticleVertices sorts colours by. It
	 * then measures the tier sprites.
	 */
	protected void loadStarBitmaps() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 加载图片时不进行像素密度缩放
		options.inScaled = false;

		Bitmap bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.scoring_star_1, options);
		// Star 1's size is applied to all four stars and to the texture coordinate limits in
		// buildParticleVertices.
		starSourceWidth = bitmap1.getWidth();
		starSourceHeight = bitmap1.getHeight();

		// Padded texture size; a 48 px source gives a coordinate limit of 48 / 64 = 0.75.
		starTargetHeight = 64;
		starTargetWidth = 64;

		Bitmap star1Bitmap = scaleBitmap(bitmap1, starSourceWidth, starSourceHeight, starTargetWidth, starTargetHeight, true);
		Bitmap star2Bitmap = scaleBitmap(
				BitmapFactory.decodeResource(context.getResources(), R.drawable.scoring_star_2, options),
				starSourceWidth, starSourceHeight, starTargetWidth, starTargetHeight, true);
		Bitmap star3Bitmap = scaleBitmap(
				BitmapFactory.decodeResource(context.getResources(), R.drawable.scoring_star_3, options),
				starSourceWidth, starSourceHeight, starTargetWidth, starTargetHeight, true);
		Bitmap star4Bitmap = scaleBitmap(
				BitmapFactory.decodeResource(context.getResources(), R.drawable.scoring_star_4, options),
				starSourceWidth, starSourceHeight, starTargetWidth, starTargetHeight, true);
		loadTextureAndRecycle(context, star1Bitmap, textureIds, 4);
		loadTextureAndRecycle(context, star2Bitmap, textureIds, 5);
		loadTextureAndRecycle(context, star3Bitmap, textureIds, 6);
		loadTextureAndRecycle(context, star4Bitmap, textureIds, 7);
		loadScoreBitmaps(options);
	}

	private int starSourceWidth;
	private int starSourceHeight;
	private int starTargetWidth;
	private int starTargetHeight;

	/**
	 * Returns ARGB colour ints, not texture names: loadDigitTextures paints them with
	 * Canvas.drawColor.
	 */
	protected abstract int getLeftTextureId();

	protected abstract int getRightTextureId();

	/**
	 * Draws src at srcWidth × srcHeight into the top-left of a new w × h ARGB_8888 bitmap; w and h
	 * size only the canvas. A null or recycled src is returned as is, and with recycle true src is
	 * recycled after drawing.
	 */
	protected Bitmap scaleBitmap(Bitmap src, int srcWidth, int srcHeight, int w, int h, boolean recycle) {
		if (src == null || src.isRecycled()) {
			return src;
		}
		Bitmap scaledBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(scaledBitmap);

		canvas.drawBitmap(src, null, new RectF(0f, 0f, srcWidth, srcHeight), null);
		if (recycle) {
			try {
				src.recycle();
			} catch (Exception e) {
			}
		}
		return scaledBitmap;
	}

	/**
	 * Stretches src through its nine-patch chunk to fill dstWith × dstHeight; src itself is left
	 * unrecycled.
	 */
	protected Bitmap scaleNinePatch(Bitmap src, int dstWith, int dstHeight) {
		if (src == null || src.isRecycled()) {
			return src;
		}
		NinePatch patch = new NinePatch(src, src.getNinePatchChunk(), null);

		Bitmap scaledBitmap = Bitmap.createBitmap(dstWith, dstHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(scaledBitmap);
		patch.draw(canvas, new Rect(0, 0, dstWith, dstHeight));
		return scaledBitmap;
	}

	/**
	 * Clears only the request flag; paused stays as clearFrame or stopRender left it.
	 */
	@Override
	public void resume() {
		pauseRequested = false;
	}

	/**
	 * Deletes every name in all six texture arrays; slots already 0 are skipped, so calling it
	 * twice has no further effect. Needs the GL thread.
	 */
	@Override
	public void destory() {
		// 释放所有纹理
		for (int t = 0; t < textureIds.length; t++) {
			deleteTexture(textureIds, t);
		}
		for (int t = 0; t < perfectTextureIds.length; t++) {
			deleteTexture(perfectTextureIds, t);
		}
		for (int t = 0; t < greatTextureIds.length; t++) {
			deleteTexture(greatTextureIds, t);
		}
		for (int t = 0; t < niceTextureIds.length; t++) {
			deleteTexture(niceTextureIds, t);
		}

		for (int t = 0; t < digitTextureIds.length; t++) {
			deleteTexture(digitTextureIds, t);
		}

		for (int t = 0; t < perfectXTextureIds.length; t++) {
			deleteTexture(perfectXTextureIds, t);
		}

	}

	/**
	 * Records the request and restarts animTime from 0.
	 */
	@Override
	public void pause() {
		pauseRequested = true;
		animTime = 0;
	}

	/**
	 * Clears paused, which lets resetNiceIndex and resetGreatIndex start animations again.
	 */
	@Override
	public void stopRender() {
		paused = false;
	}

	/**
	 * Forces the score texture to rebuild on the next draw and marks the frame not ready.
	 */
	@Override
	public void reset() {
		lastScore = Integer.MIN_VALUE;
		frameReady = false;
		animTime = 0;
	}

	/**
	 * Marks the frame ready and starts the combo over.
	 */
	@Override
	public void prepareSurface() {
		animTime = 0;
		frameReady = true;
		comboCount = 0;
	}

	/**
	 * While paused is set, resetNiceIndex and resetGreatIndex return without starting an
	 * animation.
	 */
	@Override
	public void clearFrame() {
		paused = true;

	}

	/**
	 * A jump to another frame moves animTime and forces the score text texture to rebuild.
	 */
	@Override
	public void updateProgress(long frame, int scoreoffset) {
		animTime = frame;
		lastScore = Integer.MIN_VALUE;
		frameReady = false;
	}

	/**
	 * Refills from slot 0 on every call; null entries are skipped without taking a slot, and a
	 * list of more than 64 particles overwrites from slot 0 again.
	 */
	protected void updateParticles(List<WaveParticle> particles) {
		particleCount = particleHead = 0;
		particleBuffer.clear2();
		for (int i = 0; i < particles.size(); i++) {
			WaveParticle particle = particles.get(i);
			if (particle != null) {
				fillParticle(particle);
			}
		}
	}

	/**
	 * 按颜色把星星粒子的顶点写入各自的缓冲区
	 */
	protected void buildParticleVertices(List<WaveParticle2> particleStates, int c4, int c5, int c6, int c7) {
		// Grows each colour buffer to hold c × 24 floats before writing. The c values must not be
		// below the real per-colour counts in particleStates, or put passes the limit and throws
		// BufferOverflowException. Example: c4 = 200 needs 4800 floats, at least 4096, so buffer4
		// is reallocated at 8896 floats.
		int size = c4 * 6 * 4;
		if (size >= capacity4) {
			capacity4 = size + 4096;
			buffer4 = createFloatBuffer(capacity4);
		}
		// clear sets position 0 and limit to capacity; the batch is rebuilt from nothing on each
		// call.
		buffer4.clear();
		count4 = 0;

		size = c5 * 6 * 4;
		if (size >= capacity5) {
			capacity5 = size + 4096;
			buffer5 = createFloatBuffer(capacity5);
		}
		buffer5.clear();
		count5 = 0;

		size = c6 * 6 * 4;
		if (size >= capacity6) {
			capacity6 = size + 4096;
			buffer6 = createFloatBuffer(capacity6);
		}
		buffer6.clear();
		count6 = 0;

		size = c7 * 6 * 4;
		if (size >= capacity7) {
			capacity7 = size + 4096;
			buffer7 = createFloatBuffer(capacity7);
		}
		buffer7.clear();
		count7 = 0;

		// One reusable quad of six x, y, u, v vertices in the same order as drawTextureRect:
		// bottom-left, top-right, top-left, then bottom-left, bottom-right, top-right.
		float[] quadVertices = new float[24];
		int idx = 0;
		// Half extents; a 72 px star at scale 0.5 spans ±18 px around (x, y).
		float width = starWidth / 2f;
		float height = starHeight / 2f;
		for (WaveParticle2 p : particleStates) {
			float x = p.currentX;
			float y = p.currentY;
			float scale = p.scale;

			idx = 0;
			// 以粒子坐标为中心的两个三角形
			quadVertices[idx++] = x - width * scale;
			// y + height is the bottom edge because y grows downward in these pixel coordinates.
			quadVertices[idx++] = y + height * scale;

			quadVertices[idx++] = 0.0f;
			// The bottom v is the fraction of the padded texture the star fills, so the blank
			// padding is never sampled.
			quadVertices[idx++] = starSourceHeight * 1f / starTargetHeight;

			quadVertices[idx++] = x + width * scale;
			quadVertices[idx++] = y - height * scale;

			quadVertices[idx++] = starSourceWidth * 1f / starTargetWidth;
			quadVertices[idx++] = 0.0f;

			quadVertices[idx++] = x - width * scale;
			quadVertices[idx++] = y - height * scale;

			quadVertices[idx++] = 0.0f;
			quadVertices[idx++] = 0.0f;

			quadVertices[idx++] = x - width * scale;
			quadVertices[idx++] = y + height * scale;

			quadVertices[idx++] = 0.0f;
			quadVertices[idx++] = starSourceHeight * 1f / starTargetHeight;

			quadVertices[idx++] = x + width * scale;
			quadVertices[idx++] = y + height * scale;

			quadVertices[idx++] = starSourceWidth * 1f / starTargetWidth;
			quadVertices[idx++] = starSourceHeight * 1f / starTargetHeight;

			quadVertices[idx++] = x + width * scale;
			quadVertices[idx++] = y - height * scale;

			quadVertices[idx++] = starSourceWidth * 1f / starTargetWidth;
			quadVertices[idx++] = 0.0f;

			// The colour code picks the batch and the texture slot; codes other than 4 to 7 write
			// nothing.
			if (p.getColor() == 4) {
				buffer4.put(quadVertices);
				count4 += 24;
			} else if (p.getColor() == 5) {
				buffer5.put(quadVertices);
				count5 += 24;
			} else if (p.getColor() == 6) {
				buffer6.put(quadVertices);
				count6 += 24;
			} else if (p.getColor() == 7) {
				buffer7.put(quadVertices);
				count7 += 24;
			}
		}
	}



	/**
	 * The slot offset is particleHead × 6; the 65th particle of one list lands at offset 0.
	 * particle.kind receives that offset, and putData copies the six floats from there into
	 * particleBuffer.
	 */
	private void fillParticle(WaveParticle particle) {
		int index = particleHead * 6;
		particleHead++;
		if (particleCount < 64) {
			particleCount++;
		}
		if (particleHead == 64) {
			particleHead = 0;
		}
		particle.kind = index;
		particleVertices[index++] = particle.x;
		particleVertices[index++] = particle.y;
		particleVertices[index++] = particle.alpha;
		particleVertices[index++] = particle.scaleX;
		particleVertices[index++] = particle.scaleY;
		particleVertices[index++] = particle.progress;

		particleBuffer.putData(particleVertices, particle.kind, 6);
	}

	/**
	 * Starts one tier animation from the sentence score: at least 90 perfect, at least 80
	 * niceIndex, at least 70 greatIndex. The combo continues only when the score index moved by
	 * exactly one and the score is at least 90. Indices 3 then 4 both at 95 give combo 2; a jump
	 * from 4 to 6 at 95 restarts it at 1; any score under 90 clears it.
	 */
	@Override
	public void setFullScoreCount2(int scoreDiff) {
		int value = getSentenceScore();
		if (value >= PERFECT_MIN_SCORE) {
			resetPerfectIndex();
		} else if (value >= NICE_MIN_SCORE) {
			resetNiceIndex();
		} else if (value >= GREAT_MIN_SCORE) {
			resetGreatIndex();
		}
		if (currentScoreIndex - previousScoreIndex != 1) {
			comboCount = 0;
		}
		if (value >= PERFECT_MIN_SCORE) {
			comboCount++;
		} else {
			comboCount = 0;
		}
	}

	/**
	 * Unlike the other two resets, this one starts even while paused.
	 */
	protected void resetPerfectIndex() {
		this.perfectIndex = 0;
	}

	protected void resetGreatIndex() {
		if (isPaused()) {
			return;
		}
		this.greatIndex = 0;
	}

	/**
	 * Uploads up to num digits per call. The index moves only when the cache returns a bitmap, so
	 * a missing one is retried on the next call. digitLoaded is set once an iteration starts with
	 * the index at 10.
	 */
	private void loadNiceDigits(int num) {
		if (digitLoaded) {
			return;
		}
		for (int i = 0; i < num; i++) {
			if (digitLoadIndex == 10) {
				digitLoaded = true;
				break;
			}
			if (scoreBitmapCache.getPerfectClickBitmap(digitLoadIndex) != null) {
				loadTexture(scoreBitmapCache.getPerfectClickBitmap(digitLoadIndex), digitTextureIds, digitLoadIndex);
				digitLoadIndex++;
			}
		}
	}

	/**
	 * Same batching for 16 frames: with num 4, four calls upload frames 0 to 15 and a fifth sets
	 * perfectLoaded on its first iteration.
	 */
	private void loadPerfectTextures(int num) {
		if (perfectLoaded) {
			return;
		}

		for (int i = 0; i < num; i++) {
			if (perfectLoadIndex == 16) {
				perfectLoaded = true;
				Log.i(TAG, "isPerfectLoaded");
				break;
			}
			if (scoreBitmapCache.getPerfectBitmap(perfectLoadIndex) != null) {
				loadTexture(scoreBitmapCache.getPerfectBitmap(perfectLoadIndex), perfectTextureIds, perfectLoadIndex);
				Log.i(TAG, "PerfectLoading");
				perfectLoadIndex++;
			}
		}
	}

	/**
	 * Fills greatTextureIds from getGreatBitmap; particleLoaded gates updateNiceAnim.
	 */
	private void loadParticleTextures(int num) {
		if (particleLoaded) {
			return;
		}

		for (int i = 0; i < num; i++) {
			if (particleLoadIndex == 16) {
				particleLoaded = true;
				break;
			}
			if (scoreBitmapCache.getGreatBitmap(particleLoadIndex) != null) {
				loadTexture(scoreBitmapCache.getGreatBitmap(particleLoadIndex), greatTextureIds, particleLoadIndex);
				particleLoadIndex++;
			}

		}
	}

	/**
	 * Fills niceTextureIds; niceLoaded gates updatePerfectAnim.
	 */
	private void loadNiceTextures(int num) {
		if (niceLoaded) {
			return;
		}
		for (int i = 0; i < num; i++) {
			if (niceLoadIndex == 16) {
				niceLoaded = true;
				Log.i(TAG, "isNiceLoaded");
				break;
			}
			if (scoreBitmapCache.getNiceBitmap(niceLoadIndex) != null) {
				loadTexture(scoreBitmapCache.getNiceBitmap(niceLoadIndex), niceTextureIds, niceLoadIndex);
				Log.i(TAG, "niceLoading");
				niceLoadIndex++;
			}
		}
	}

	/**
	 * Loads the single multiplier mark into slot 0 on the first call that finds it; the next call
	 * sets greatLoaded.
	 */
	private void loadNextGreat() {
		if (greatLoaded) {
			return;
		}
		if (greatLoadIndex == 1) {
			greatLoaded = true;
			return;
		}
		if (scoreBitmapCache.getPerfectXBitmap() != null) {
			loadTexture(scoreBitmapCache.getPerfectXBitmap(), perfectXTextureIds, greatLoadIndex);
			greatLoadIndex++;
		}
	}

	protected void resetNiceIndex() {
		if (isPaused()) {
			return;
		}
		this.niceIndex = 0;
	}

	/** 显示动态连击图片或数字 */
	protected void updateComboDigits(long delta) {
		// Plays the perfect sprite once all 16 frames are loaded. From frame 4 with a combo above
		// 1, it switches to the program from initRenderer to draw the mark and up to two digits. A
		// combo of three digits resets comboCount to 0 instead. It then returns to comboProgram
		// with fixed alpha.
		if (skipDraw) {
			return;
		}
		if (perfectIndex >= 0 && perfectIndex < perfectTextureIds.length && perfectLoaded) {
			// Compound assignment narrows the long delta into the int timer.
			perfectTimer += delta;
			if (perfectTimer > SCORE_FRAGMENT_ANIMATION_TIME) {
				perfectTimer = 0;
				perfectIndex++;
				// There is no frame 16: -1 ends the animation and clears the anchor so setAnchor
				// lays out again next time.
				if (perfectIndex == perfectTextureIds.length) {
					perfectIndex = -1;
					clearIndexes();
					// 重置
					comboScale = 0f;
				}

			}
			if (perfectIndex > -1) {
				drawTextureRect(perfectTextureIds[perfectIndex], rectPerfect);
				// 连击数，combocount>1
				if (comboCount > 1 && perfectIndex >= 4) {
					useScoreProgram();
					String comboStr = String.valueOf(comboCount);
					// useScoreProgram wrote alpha 1; this overwrites it with the ramp 0.1, 0.2 …
					// 1.
					comboScale = comboScale + 0.1f > 1f ? 1f : comboScale + 0.1f;
					GLES20.glUniform1f(alphaUniform, comboScale);

					if (comboStr.length() <= 2) {
						drawTexturePerfect(perfectXTextureIds[0], rectPerfectX);
						// 数字开始绘制的坐标
						int digitDrawX = comboX + perfectXWidth + UiUtils.dpToPx(context, 2);
						// Digits start 2 dp right of the mark and 4 dp above its top.
						int digitDrawY = comboY - UiUtils.dpToPx(context, 4);

						// Combo 12 draws digit textures 1 and 2, placed 2 dp apart.
						int integer = Integer.valueOf(comboStr.substring(0, 1));
						if (scoreBitmapCache.getPerfectClickBitmap(integer) == null) {
							return;
						}
						// Digits are scaled by width / 1080: a 90 px bitmap on a 720 px screen
						// becomes 60 px.
						digitWidth = (int) (scoreBitmapCache.getPerfectClickBitmap(integer).getWidth() * getScaleBy1080());
						digitHeight = (int) (scoreBitmapCache.getPerfectClickBitmap(integer).getHeight() * getScaleBy1080());

						rectDigitFirst.set(digitDrawX, digitDrawY, digitDrawX + digitWidth, digitDrawY + digitHeight);
						drawTexturePerfect(digitTextureIds[integer], rectDigitFirst);

						if (comboStr.length() == 2) {
							int fraction = Integer.valueOf(comboStr.substring(1, 2));
							if (scoreBitmapCache.getPerfectClickBitmap(fraction) == null) {
								return;
							}
							int fractionWidth = (int) (scoreBitmapCache.getPerfectClickBitmap(fraction).getWidth() * getScaleBy1080());
							int fractionheight = (int) (scoreBitmapCache.getPerfectClickBitmap(fraction).getHeight() * getScaleBy1080());
							digitDrawX = digitDrawX + digitWidth + UiUtils.dpToPx(context, 2);

							rectDigitSecond.set(digitDrawX, digitDrawY, digitDrawX + fractionWidth, digitDrawY + fractionheight);

							drawTexturePerfect(digitTextureIds[fraction], rectDigitSecond);

						}
					} else {
						comboCount = 0;
					}
				}
				// 不绘制混合部分
				useComboProgram(false);

			}
		}
	}

	/** 清空记录的坐标索引 */
	private void clearIndexes() {
		anchorX = -1;
		anchorX = -1;
	}

	/**
	 * 首次调用时记录锚点，并据此计算各动画区域
	 * @param x 锚点横坐标
	 * @param y 锚点纵坐标
	 */
	protected void setAnchor(int x, int y) {
		// Takes effect only while no anchor is stored: the tier sprites are moved so their
		// bottom-left sits at (x, y), and the mark is placed from the perfect sprite. Special
		// devices add 3 dp to its y.
		if (anchorX == -1 || anchorY == -1) {
			anchorX = x;
			anchorY = y;
			int top = y - perfectHeight;
			int right = perfectWidth + x;
			rectPerfect.set(x, top, right, y);
			rectGreat.set(anchorX, anchorY - greatHeight, greatWidth + anchorX, anchorY);
			rectNice.set(anchorX, anchorY - niceHeight, niceWidth + anchorX, anchorY);
			comboX = right - UiUtils.dpToPx(context, 19);
			comboY = top + UiUtils.dpToPx(context, 46);
			if (DeviceInfo.isSpecialDevice()) {
				comboY += UiUtils.dpToPx(context, 3);
			}
			rectPerfectX.set(comboX, comboY, perfectXWidth + comboX, perfectXHeight + comboY);
		}
	}

	/**
	 * drawTexture
	 * @param textureId
	 * @param desRect 目标Rect
	 */
	protected void drawTexturePerfect(int textureId, Rect desRect) {
		// Like drawTextureRect, but it enables blending and writes the locations from
		// bindPerfectProgram, so the program from initRenderer must be current, as useScoreProgram
		// leaves it.
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		GLES20.glUniform1f(widthUniformPerfect, viewWidth);
		GLES20.glUniform1f(heightUniformPerfect, viewHeight);
		GLES20.glUniformMatrix4fv(matrixUniformPerfect, 1, false, projectionMatrix, 0);

		textureBuffer.clear();
		// TODO point种类是TRIANGLES,强烈建议使用TRIANGLES_STRIP减少不必要的顶点信息
		float[] points = { 
				// 三角形t1
				desRect.left, desRect.bottom, 0.0f, 1f, desRect.right, desRect.top, 1f, 0.0f, desRect.left, desRect.top,
				0.0f, 0.0f, 
				// 三角形t2
				desRect.left, desRect.bottom, 0.0f, 1f, desRect.right, desRect.bottom, 1f, 1f, desRect.right,
				desRect.top, 1f, 0.0f, 
				};
		textureBuffer.put(points);
		textureBuffer.position(0);
		// 第一次传递数据时，必须用size和type来跟着色器中的变量建立联系（控制显卡，找到vec2指定的内存）
		// a_Position需要2个值
		GLES20.glVertexAttribPointer(positionAttribPerfect, DIMENSION_COUNT, GLES20.GL_FLOAT, false, DIMENSION_COUNT
				* BYTES_PER_FLOAT + TEXTURE_COUNT * BYTES_PER_FLOAT, textureBuffer);
		GLES20.glEnableVertexAttribArray(positionAttribPerfect);
		// 给着色器中纹理坐标属性赋值
		textureBuffer.position(DIMENSION_COUNT);
		GLES20.glVertexAttribPointer(texCoordAttribPerfect, TEXTURE_COUNT, GLES20.GL_FLOAT, false, DIMENSION_COUNT
				* BYTES_PER_FLOAT + TEXTURE_COUNT * BYTES_PER_FLOAT, textureBuffer);
		GLES20.glEnableVertexAttribArray(texCoordAttribPerfect);
		// 指定使用0号纹理单元，传递到着色器，片元着色器中，就可以根据索引和事先建立的联系找到对应的纹理单元
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		// 告诉opengl，使用此纹理
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		// 将0号纹理设置为uniform变量u_TextureUnit
		GLES20.glUniform1i(textureUnitPerfect, 0);

		// 绘制矩形
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
	}

	/**
	 * Makes the program from initRenderer current and resets alpha to 1 before the combo ramp
	 * overrides it.
	 */
	private void useScoreProgram() {
		GLES20.glUseProgram(scoreProgram);
		GLES20.glEnable(GLES20.GL_BLEND);

		GLES20.glUniform1f(widthUniform, viewWidth);
		GLES20.glUniform1f(heightUniform, viewHeight);
		GLES20.glUniformMatrix4fv(matrixUniform, 1, false, projectionMatrix, 0);

		// 影响alpha的更改
		GLES20.glUniform1f(alphaUniform, 1f);
	}

	/**
	 * Steps niceIndex through greatTextureIds at rectGreat with singleTimer, and runs only after
	 * particleLoaded.
	 */
	protected void updateNiceAnim(long delta) {

		if (skipDraw) {
			return;
		}
		if (niceIndex >= 0 && niceIndex < greatTextureIds.length && particleLoaded) {
			singleTimer += delta;
			if (singleTimer > SCORE_FRAGMENT_ANIMATION_TIME) {
				singleTimer = 0;
				niceIndex++;
				if (niceIndex == greatTextureIds.length) {
					niceIndex = -1;
					clearIndexes();
				}
			}
			if (niceIndex > -1) {
				drawTextureRect(greatTextureIds[niceIndex], rectGreat);
			}
		}
	}

	/**
	 * 绘制、循环一次绘制一次，利用计数变量，做状态机，切换动画
	 * @param delta 绘制间隔
	 */
	protected void updatePerfectAnim(long delta) {

		// Steps greatIndex through niceTextureIds at rectNice with niceTimer, and runs only after
		// niceLoaded.
		if (skipDraw) {
			return;
		}
		if (greatIndex >= 0 && greatIndex < niceTextureIds.length && niceLoaded) {
			niceTimer += delta;
			if (niceTimer > SCORE_FRAGMENT_ANIMATION_TIME) {
				niceTimer = 0;
				greatIndex++;
				if (greatIndex == niceTextureIds.length) {
					greatIndex = -1;
					clearIndexes();
				}
			}
			if (greatIndex > -1) {
				drawTextureRect(niceTextureIds[greatIndex], rectNice);
			}
		}
	}

	/**
	 * 用左右两侧的颜色生成纹理，左侧放在1号，右侧放在0号
	 */
	protected void loadDigitTextures() {
		// Two 16 × 16 solid bitmaps in the subclass colours, uploaded and recycled;
		// drawPerfectQuads stretches them over its quads.
		Bitmap left = createColorBitmap(getLeftTextureId(), 16, 16);
		Bitmap right = createColorBitmap(getRightTextureId(), 16, 16);
		loadTextureAndRecycle(context, left, textureIds, 1);
		loadTextureAndRecycle(context, right, textureIds, 0);
	}

	protected Bitmap createColorBitmap(int color, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(color);
		return bitmap;
	}

	protected void onHidden() {

	}

	protected void onDetached() {
	}

	/**
	 * Builds a rect of the given width whose height equals the text size, centred on startY. Font
	 * 30 with startY 20 gives top 5 and bottom 35.
	 */
	private Rect getTextRect(int width, int startX, int startY, Paint paint) {
		Rect rect = new Rect();
		float fontSize = paint.getTextSize();
		int top = (int) Math.floor(startY - fontSize / 2.0f);
		int bottom = (int) Math.ceil(startY + fontSize / 2.0f);

		rect.left = startX;
		rect.top = top;
		rect.right = startX + width;
		rect.bottom = bottom;

		return rect;

	}

	private void drawCenteredText(Canvas canvas, String text, Rect rect, Paint paint) {
		// Baseline = top + (rect height − font height) / 2 − fm.top. With top 5, rect height 30,
		// fm.top −32 and fm.bottom 8 that is 5 − 5 + 32 = 32.
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// 计算文字垂直居中的基线
		int baseline = rect.top + (rect.bottom - rect.top - fm.bottom + fm.top) / 2 - fm.top;
		canvas.drawText(text, rect.left, baseline, paint);
	}

	// 选取不小于文字区域的2的幂作为纹理大小
	private Bitmap createTextBitmap(Rect textRectF) {

		// Picks the smallest power of two from 2 to 1024 that is not below each side: 151 × 40
		// becomes 256 × 64. A side above 1024 leaves 0, and Bitmap.createBitmap throws
		// IllegalArgumentException for a zero size.
		int width = textRectF.width();
		int height = textRectF.height();
		int bestWidth = 0;
		int bestHeight = 0;
		boolean foundWidth = false;
		boolean foundHeight = false;

		for (int i = 1; i <= 10 && (!foundWidth || !foundHeight); i++) {
			final int bitmapSize = (int) Math.pow(2, i);

			if (!foundWidth && bitmapSize >= width) {
				bestWidth = bitmapSize;
				foundWidth = true;
			}

			if (!foundHeight && bitmapSize >= height) {
				bestHeight = bitmapSize;
				foundHeight = true;
			}
		}

		return Bitmap.createBitmap(bestWidth, bestHeight, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Restarts every upload from zero, since the new context has none of the earlier textures. It
	 * builds the textured program and stores it as scoreProgram for useScoreProgram, with its
	 * locations in the *Perfect fields and alphaUniform.
	 */
	public void initRenderer() {
		scoreBitmapCache = ScoreBitmapCache.getInstance();
		resetState();
		// A new surface has a new GL context, so the old score text texture name is gone.
		textureIds[SCORE_TEXTURE_ID] = 0;
		lastScore = Integer.MIN_VALUE;
		int comboProgram = createScoreProgram();
		bindPerfectProgram(comboProgram);
		this.scoreProgram = comboProgram;
	}

	private void resetState() {
		particleLoadIndex = 0;
		perfectLoadIndex = 0;
		niceLoadIndex = 0;
		digitLoadIndex = 0;
		greatLoadIndex = 0;
		perfectLoaded = false;
		particleLoaded = false;
		niceLoaded = false;
		greatLoaded = false;
		digitLoaded = false;
	}

	/**
	 * Decodes the first frame of each tier only to measure it. A 200 px frame on a 1080 px screen
	 * becomes 300 px; the mark scales by width / 1080 instead.
	 */
	private void loadScoreBitmaps(BitmapFactory.Options options) {
		float scale = getScaleBy720();
		Bitmap greatBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.score_great_0,options);
		greatWidth = (int) (greatBitmap.getWidth() * scale);
		greatHeight = (int) (greatBitmap.getHeight() * scale);
		Bitmap perfectBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.score_perfect_0, options);
		perfectWidth = (int) (perfectBitmap.getWidth() * scale);
		perfectHeight = (int) (perfectBitmap.getHeight() * scale);
		Bitmap niceBitmap =  BitmapFactory.decodeResource(context.getResources(), R.drawable.score_nice_0, options);
		niceWidth = (int) (niceBitmap.getWidth() * scale);
		niceHeight = (int) (niceBitmap.getHeight() * scale);
		Bitmap perfectXBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.perfect_x, options);
		perfectXWidth = (int) (perfectXBitmap.getWidth() * getScaleBy1080());
		perfectXHeight = (int) (perfectXBitmap.getHeight() * getScaleBy1080());
	}

	/**
	 * Sleeps out the rest of a 1000 / maxFPS ms budget. At 30 fps the budget is 33 ms, so 10 ms
	 * since the last call means a 23 ms sleep. maxFPS 0 throws ArithmeticException.
	 */
	protected void limitFrameRate(int maxFPS) {
		long delta = SystemClock.elapsedRealtime() - lastFrameTime;
		long timeToSleep = (1000 / maxFPS) - delta;
		if (timeToSleep > 0) {
			SystemClock.sleep(timeToSleep);
		}
		// The time is taken after sleeping, so work done before the next call counts against the
		// next budget.
		lastFrameTime = SystemClock.elapsedRealtime();
	}

	/**
	 * Meant to be called every frame with a small step so uploads are spread out: each loader adds
	 * up to step textures until its flag is set, and loadNextGreat adds at most one.
	 */
	protected void loadPendingTextures(int step) {
		if (!perfectLoaded) {
			loadPerfectTextures(step);
		}
		if (!particleLoaded) {
			loadParticleTextures(step);
		}
		if (!niceLoaded) {
			loadNiceTextures(step);
		}

		if (!digitLoaded) {
			loadNiceDigits(step);
		}

		if (!greatLoaded) {
			loadNextGreat();
		}

	}

}
