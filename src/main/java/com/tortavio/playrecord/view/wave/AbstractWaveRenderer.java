/*
 * Draws a GLES 2.0 scoring overlay: solid color fills over a band at the bottom of the surface, a
 * per-line score label rendered from text into a texture, star sprites built from flying-score
 * animations, and frame-by-frame rating animations with a combo counter. GLSurfaceView callbacks
 * drive it: onSurfaceCreated runs initGl to reset load state and build the text program,
 * onSurfaceChanged lays out rectangles and the matrix, and onDrawFrame hands off to drawFrame,
 * which is empty here for subclasses to fill in. Rating frames are uploaded lazily from the shared
 * ScoreBitmapCache by loadBitmapBatch a batch at a time, and each animation plays only once its
 * set is flagged loaded. Texture names live in int arrays indexed by slot, with 0 meaning empty,
 * and every GL call needs the GL thread that owns the context.
 */
package com.tortavio.playrecord.view.wave;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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

import app.gl.buffer.VertexBuffer;
import app.gl.shader.GlProgramUtils;
import app.gl.shader.RawResourceReader;

import com.tortavio.record.recording.controller.RecordingManager;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.utils.DeviceInfo;
import com.obtara.common.sdk.utils.DeviceUtils2;
import com.obtara.common.sdk.utils.ScreenMetrics;
import com.obtara.module.ktv.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class AbstractWaveRenderer implements GLSurfaceView.Renderer, WaveControl, WaveRenderer {

    /**
     * Log tag used for the nice and perfect frame-loading messages.
     */
    public static String TAG = "Render";
    /**
     * Pixel height of the bottom strip, read from scoring_bottom_height in onSurfaceSize; the
     * score label is drawn inside this strip, and the strip is subtracted from the scoring height
     * to get scoreAreaHeight.
     */
    protected int bottomHeight;
    /**
     * Location of u_isDynamicAlpha, filled by bindScoreLocations; setAlphaMode writes 1 or 0 to it
     * after switching to scoreProgram.
     */
    protected int dynamicAlphaLocation;
    /**
     * Location of the alpha uniform in the program passed to bindTextLocations; useScoreProgram
     * sets it to 1 and updatePerfectAnim writes the fading comboScale into it.
     */
    protected int alphaUniformLocation;
    /**
     * Set true by resume() and false by clearScore().
     */
    protected boolean wavePaused;
    /**
     * While true, startNiceAnim and startGreatAnim leave their frame index untouched; pauseRender
     * sets it and pause clears it, and startPerfectAnim ignores it.
     */
    protected boolean renderPaused;
    /**
     * animation time
     */
    protected long lastAnimTime;

    /**
     * Returned by getTotalScoreArray without copying; starts as an empty array.
     */
    protected int[] scoreBitmapIds = new int[0];

    /**
     * setRenderMode keeps the running combo only when lastCombo minus lastScoreValue equals 1;
     * with both at their initial -1 the difference is 0, so the combo restarts.
     */
    protected int lastScoreValue = -1;
    protected int lastCombo = -1;
    /**
     * whether in paused state
     */
    protected boolean paused;
    /**
     * Program whose view size, matrix and u_isDynamicAlpha uniforms setAlphaMode sets through the
     * bindScoreLocations locations.
     */
    protected int scoreProgram;
    protected int particleProgram;
    /**
     * Program built in initGl by createScoreProgram, whose locations go to bindTextLocations;
     * useScoreProgram makes it current before combo digits are drawn.
     */
    protected int textProgram;

    /**
     * Matrix rebuilt in onSurfaceSize and sent to the u_Matrix uniform before each draw.
     */
    protected final float[] mvpMatrix = new float[16];
    /**
     * texture ids
     */
    private final int[] textureIds = new int[9];

    /**
     * Run of consecutive lines scoring 90 or more, counted in setRenderMode; updatePerfectAnim
     * shows it only above 1 and clears it when it reaches three digits.
     */
    private int comboCount = 0;

    /**
     * Line score last baked into textureIds[3]; reset, updatePosition and initGl set it to
     * Integer.MIN_VALUE so the next drawScoreText call rebuilds the label.
     */
    protected int lastDrawnScore;

    /**
     * elapsedRealtime stamp of the last limitFrameRate return; it starts at 0, so the first call
     * measures from boot and does not sleep unless fewer than 1000/fps ms have passed since boot.
     */
    private long lastFrameTime;
    /**
     * perfect animation frame index
     */
    private int perfectIndex = -1;

    /**
     * nice animation frame index
     */
    private int niceIndex = -1;

    /**
     * great animation frame index
     */
    private int greatIndex = -1;

    /**
     * perfect animation frame delay counter
     */
    private int perfectFrameCounter = 0;

    /**
     * great animation frame delay counter
     */
    private int greatFrameCounter = 0;

    /**
     * nice animation frame delay counter
     */
    private int niceFrameCounter = 0;

    /**
     * Screen rectangles for the three rating animations, the combo label and the two combo digits;
     * set in onSurfaceSize and layoutComboAnchors and drawn by the update*Anim methods.
     */
    private Rect perfectRect = new Rect();
    private Rect niceRect = new Rect();
    private Rect greatRect = new Rect();
    private Rect comboRect = new Rect();
    private Rect numberRect1 = new Rect();
    private Rect numberRect2 = new Rect();

    /**
     * Surface size in pixels from onSurfaceSize, sent as u_Width and u_Height with the draws.
     */
    protected int viewWidth;
    protected int viewHeight;

    /**
     * Height of the scoring band above the bottom strip; its midpoint is the bottom edge of the
     * rating animations.
     */
    protected int scoreAreaHeight;

    /**
     * Width and height of the area above the scoring band; floatViewHeight is also the top edge of
     * each band rectangle.
     */
    protected int floatViewWidth;
    protected int floatViewHeight;

    /**
     * Attribute and uniform locations in the program passed to bindScoreLocations, used by
     * drawTextureQuad, drawScoreText, drawParticles, drawQuad and drawPerfectAndNice.
     */
    protected int posAttribLocation;
    protected int texCoordAttribLocation;
    protected int texUnitLocation;
    protected int widthUniformLocation;
    protected int heightUniformLocation;
    protected int matrixUniformLocation, matrixUniformLocation2;

    /**
     * The same names looked up in the program passed to bindTextLocations (textProgram in initGl);
     * only drawTexturedRect uses them.
     */
    protected int posAttribLocation2;
    protected int texCoordAttribLocation2;
    protected int texUnitLocation2;
    protected int widthUniformLocation2;
    protected int heightUniformLocation2;

    /**
     * Each holds one quad of 24 floats, six vertices of x, y, u, v; in drawPerfectAndNice
     * niceVertexBuffer carries scoreRect and perfectVertexBuffer carries waveRect.
     */
    private FloatBuffer perfectVertexBuffer;
    private FloatBuffer niceVertexBuffer;
    private FloatBuffer scoreTextVertexBuffer;

    /**
     * Holds quadCoords for drawQuad.
     */
    private FloatBuffer quadVertexBuffer;

    /**
     * Sixteen perfect frames, filled from getPerfectBitmap by loadPerfectBitmaps.
     */
    private final int[] perfectTextureIds = new int[16];
    /**
     * One texture per digit 0 to 9, indexed by the digit, filled from getClickBitmap.
     */
    private final int[] numberTextureIds = new int[10];
    /**
     * Single slot for the perfect_x bitmap uploaded by drawNextGreat and drawn as the combo label.
     */
    private final int[] scoreTextureIds = new int[1];
    /**
     * Filled by loadScoreBitmaps from getGreatBitmap frames and played by updateNiceAnim.
     */
    private final int[] niceTextureIds = new int[16];
    /**
     * Filled by loadNiceBitmaps from getNiceBitmap frames and played by updateGreatAnim.
     */
    private final int[] greatTextureIds = new int[16];

    protected int spareCount;
    /**
     * Float capacities of comboBuffer1 to comboBuffer4; buildParticleBuffers replaces a buffer
     * when the floats it needs reach its capacity.
     */
    private int comboBufferCap2;
    private int comboBufferCap3;
    private int comboBufferCap4;
    private int comboBufferCap1;
    /**
     * Set true by stop and false by reset and updatePosition.
     */
    protected boolean scoreDirty;

    /**
     * Paint for the score label; its color and text size are set in onSurfaceSize, so measurements
     * taken before that use default settings.
     */
    private Paint textPaint = new Paint();

    /**
     * waveRect covers the left 20/75 of the scoring band and scoreRect the full band width; both
     * run from floatViewHeight to the bottom of the surface.
     */
    protected Rect waveRect;
    protected Rect scoreRect;
    /**
     * Alpha applied to the combo label and digits, raised by 0.1 per drawn frame up to 1 and reset
     * to 0 when the perfect animation ends.
     */
    private float comboScale;
    /**
     * Vertices of the 11 dp wide strip at the left edge of the band, built in onSurfaceSize.
     */
    private float[] quadCoords;

    protected FloatBuffer textureBuffer;

    /**
     * Star quads grouped by image id 4 to 7, refilled by buildParticleBuffers and drawn with
     * textureIds slots 4 to 7.
     */
    private FloatBuffer comboBuffer1;
    private FloatBuffer comboBuffer2;
    private FloatBuffer comboBuffer3;
    private FloatBuffer comboBuffer4;

    protected Context context;

    /**
     * Ring of 64 particles with six floats each (384 floats): x, y, base size, base alpha, spin,
     * alpha.
     */
    protected float[] particleVertices;
    private VertexBuffer particleBuffer;

    /**
     * On-screen star size from dimension resources; buildParticleBuffers multiplies half of each
     * by the animation scale.
     */
    protected int scoringStarWidth, scoringStarHeight;

    /**
     * Side of the square star textures, fixed at 64 by loadStarBitmaps.
     */
    private int starWidth;

    private int starHeight;

    /**
     * Anchor of the last layoutComboAnchors call; -1 in either means the next call lays out the
     * rectangles again.
     */
    private int lastX = -1, lastY = -1;

    /**
     * Scratch buffer of 100 floats reused for each quad drawn by drawTexturedRect and
     * drawTextureQuad; one quad uses 24.
     */
    private FloatBuffer labelVertexBuffer;

    /**
     * Scaled size of the first combo digit; the second digit is placed after this width.
     */
    private int numberWidth1;
    private int numberHeight1;

    /**
     * perfect_x size multiplied by getNumberScale; sets the size of comboRect.
     */
    private int comboBitmapWidth;
    private int comboBitmapHeight;

    /**
     * Unscaled size of scoring_star_1; it marks how much of each 64 by 64 star texture holds the
     * image.
     */
    private int starBitmapWidth;
    private int starBitmapHeight;

    /**
     * Number of floats written into each comboBuffer, 24 per star; drawParticles divides by 4 to
     * get the vertex count.
     */
    private int comboCount1;
    private int comboCount2;
    private int comboCount3;
    private int comboCount4;
    /**
     * Vertical span of the score label: the bottom strip, from height minus bottomHeight to
     * height.
     */
    private int scoreTextTop, scoreTextBottom;
    /**
     * Left edge of the score label, 13 dp.
     */
    private int scoreTextMargin;
    /**
     * Rating frame sizes measured from frame 0 of each set and multiplied by getScoreScale.
     */
    private int niceBitmapWidth;
    private int niceBitmapHeight;
    private int perfectBitmapWidth;
    private int greatBitmapWidth;
    private int perfectBitmapHeight;
    private int greatBitmapHeight;
    /**
     * Size of the power-of-two label bitmap; the label quad's texture coordinates divide by it.
     */
    private int scoreBitmapWidth;
    private int scoreBitmapHeight;

    /**
     * Shared cache the lazy loaders read bitmaps from; it is taken in initGl, so the loaders need
     * initGl to have run first.
     */
    private ScoreBitmapCache bitmapCache;

    /**
     * Decodes score_particle with density scaling on and uploads it to textureIds[8];
     * uploadTexture recycles the decoded bitmap.
     */
    public void loadParticleBitmap() {
        // When the PatchProxy redirect reports the call as supported, the rest of the body is
        // skipped; many methods below open with the same guard.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1375, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inScaled = true;
        opts.outWidth = 8;
        opts.outHeight = 8;
        Resources resources = context.getResources();
        int resId = R.drawable.score_particle;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId, opts);
        uploadTexture(context, bitmap, textureIds, 8);
    }


    /**
     * Static redirect handle passed to each PatchProxy.proxy guard in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Draws the per-line score label in the bottom strip. The text is a fixed prefix, the line
     * score clamped at 0 and a unit suffix; its measured width sets the quad's right edge. The
     * bitmap and texture are rebuilt only when the line score differs from lastDrawnScore, so in
     * steady frames only the quad is redrawn.
     */
    private void drawScoreText() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1380, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        int currentLine = getCurrentLine();
        // Negative line scores show as 0.
        int value = Math.max(currentLine, 0);
        StringBuilder sb = new StringBuilder();
        sb.append("单句得分");
        sb.append(" ");
        sb.append(value);
        sb.append(" 分");
        String score = sb.toString();
        float textWidth = textPaint.measureText(score);
        int scoreTextMargin1 = this.scoreTextMargin;
        // Example: margin 39 and measured width 261.4 give a right edge of ceil(300.4) = 301, so
        // the rect is 262 wide.
        Rect rect = new Rect(scoreTextMargin1, scoreTextTop, (int) Math.ceil(scoreTextMargin1 + textWidth), scoreTextBottom);
        //分数变化时重新绘制文字纹理
        if (lastDrawnScore != currentLine) {
            // Sizes are rounded up to powers of two, so a 262 by 40 rect gets a 512 by 64 bitmap.
            Bitmap scoreBitmap = createScoreBitmap(rect);
            Canvas canvas = new Canvas(scoreBitmap);
            // Starts fully transparent so areas without text add nothing under the additive blend.
            scoreBitmap.eraseColor(0);

            scoreBitmapWidth = scoreBitmap.getWidth();
            scoreBitmapHeight = scoreBitmap.getHeight();

            // In any record mode other than 0 the bitmap stays blank and an empty label texture is
            // uploaded.
            if (RecordingManager.getInstance().getRecordMode() == 0) {
                // The text rect spans the label width and is centered on half the rect height.
                drawCenteredText(canvas, score, createTextRect(rect.width(), 0, (int) Math.ceil(rect.height() / 2.0f), textPaint), textPaint);
            }
            // Frees the old label texture before reusing slot 3; deleteTexture skips a 0 slot,
            // which is what initGl leaves there.
            deleteTexture(textureIds, 3);
            // uploadTexture recycles scoreBitmap after the upload, so it must not be drawn into
            // again.
            uploadTexture(context, scoreBitmap, textureIds, 3);
            lastDrawnScore = currentLine;
        }
        FloatBuffer floatBuffer = scoreTextVertexBuffer;
        // Cleared so the put below starts at index 0; the buffer holds exactly one 24-float quad.
        if (floatBuffer != null) {
            floatBuffer.clear();
        }
        // Two triangles, each vertex x, y, u, v. u and v stop at the rect size over the bitmap
        // size so only the drawn part is sampled: 262 by 40 in a 512 by 64 bitmap gives u up to
        // 0.51 and v up to 0.625.
        float[] vertices = {
                rect.left, rect.bottom, 0f, rect.height() / (float) scoreBitmapHeight,
                rect.right, rect.top, rect.width() / (float) scoreBitmapWidth, 0f,
                rect.left, rect.top, 0f, 0f,
                rect.left, rect.bottom, 0f, rect.height() / (float) scoreBitmapHeight,
                rect.right, rect.bottom, rect.width() / (float) scoreBitmapWidth, rect.height() / (float) scoreBitmapHeight,
                rect.right, rect.top, rect.width() / (float) scoreBitmapWidth, 0f
        };
        scoreTextVertexBuffer.put(vertices);
        scoreTextVertexBuffer.position(0);
        // A stride of 16 bytes is one vertex of four floats; position 0 feeds x, y and position 2
        // feeds u, v.
        GLES20.glVertexAttribPointer(posAttribLocation, 2, GLES20.GL_FLOAT, false, 16, scoreTextVertexBuffer);
        GLES20.glEnableVertexAttribArray(posAttribLocation);

        scoreTextVertexBuffer.position(2);
        GLES20.glVertexAttribPointer(texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 16, scoreTextVertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoordAttribLocation);

        // No program is selected here, so the draw uses whichever program the caller left current.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[3]);
        GLES20.glUniform1i(texUnitLocation, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
    }

    /**
     * Scale relative to a 1080 px wide screen: 1440 px gives 1.333 and 720 px gives 0.667; used
     * for the combo label and digit sizes.
     */
    private float getNumberScale() {
        // For methods that return a value, a supported redirect's result is returned in place of
        // the body's.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1365, new Class[0], Float.TYPE);
        if (proxyResult.isSupported) {
            return ((Float) proxyResult.result).floatValue();
        }


        float scalingFactor = ScreenMetrics.getInstance().getWidth() * 1.0f / 1080.0f;

        return scalingFactor;
    }


    /**
     * Allocates the client-side vertex storage up front; GL objects are created later on the GL
     * thread by initGl and the load methods.
     */
    public AbstractWaveRenderer(Context context, boolean enableFlag) {
        new DecelerateInterpolator(1.0f);

        // Forces the first drawScoreText call to build the label.
        lastDrawnScore = Integer.MIN_VALUE;
        scoreDirty = false;

        wavePaused = false;
        renderPaused = false;
        lastAnimTime = 0L;
        scoreBitmapIds = new int[0];
        lastScoreValue = -1;
        lastCombo = -1;
        paused = false;
        this.enableFlagUnused = true;
        scoreLoadIndex = 0;
        perfectLoadIndex = 0;
        this.niceLoadIndex = 0;
        numberLoadIndex = 0;
        this.greatLoadIndex = 0;
        this.lastX = -1;
        this.lastY = -1;

        comboX = 0;
        comboY = 0;

        this.comboScale = 0.0f;
        this.enableFlagUnused = enableFlag;
        this.context = context;
        // 24 floats hold one quad of six vertices with x, y, u, v.
        this.perfectVertexBuffer = createFloatBuffer(24);
        this.niceVertexBuffer = createFloatBuffer(24);
        this.scoreTextVertexBuffer = createFloatBuffer(24);

        createFloatBuffer(24);
        this.quadVertexBuffer = createFloatBuffer(24);
        this.textureBuffer = createFloatBuffer(4096);

        // Each star buffer starts at 4096 floats, room for 170 stars at 24 floats each;
        // buildParticleBuffers replaces it when more are needed.
        this.comboBufferCap1 = 4096;
        this.comboBuffer1 = createFloatBuffer(this.comboBufferCap1);

        this.comboBufferCap2 = 4096;
        this.comboBuffer2 = createFloatBuffer(this.comboBufferCap2);

        this.comboBufferCap3 = 4096;
        this.comboBuffer3 = createFloatBuffer(this.comboBufferCap3);

        this.comboBufferCap4 = 4096;
        this.comboBuffer4 = createFloatBuffer(this.comboBufferCap4);

        // Sized for the 64-slot particle ring written by addParticle.
        this.particleVertices = new float[384];
        this.particleBuffer = new VertexBuffer(this.particleVertices);

        this.scoringStarWidth = context.getResources().getDimensionPixelSize(R.dimen.scoring_star_width);
        this.scoringStarHeight = context.getResources().getDimensionPixelSize(R.dimen.scoring_star_height);

        context.getResources().getDimensionPixelSize(R.dimen.dimen_10_dip);

        context.getResources().getDimensionPixelSize(R.dimen.dimen_10_dip);
        this.labelVertexBuffer = createFloatBuffer(100);

    }

    /**
     * Scale relative to a 720 px wide screen: 1080 px gives 1.5; applied to the rating frame
     * sizes.
     */
    private float getScoreScale() {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1364, new Class[0], Float.TYPE);
        if (proxyResult.isSupported) {
            return ((Float) proxyResult.result).floatValue();
        }


        return ScreenMetrics.getInstance().getWidth() / 720.0f;

    }

    /**
     * Next frame each lazy loader uploads; each runs from 0 up to its set size.
     */
    private int scoreLoadIndex = 0;
    private int perfectLoadIndex = 0;
    private int niceLoadIndex = 0;
    private int numberLoadIndex = 0;
    private int greatLoadIndex = 0;

    /**
     * Called from initGl so each frame set is uploaded again into the new context, starting from
     * frame 0.
     */
    private void resetLoadState() {
        scoreLoadIndex = 0;
        perfectLoadIndex = 0;
        niceLoadIndex = 0;
        numberLoadIndex = 0;
        greatLoadIndex = 0;
        perfectLoaded = false;
        scoreLoaded = false;
        niceLoaded = false;
        greatLoaded = false;
        numberLoaded = false;
    }

    /**
     * Set once a set is fully uploaded; the loaders then return at once, and updatePerfectAnim,
     * updateNiceAnim and updateGreatAnim wait on perfectLoaded, scoreLoaded and niceLoaded
     * respectively.
     */
    private boolean perfectLoaded = false;
    private boolean niceLoaded = false;
    private boolean scoreLoaded = false;
    private boolean numberLoaded = false;
    private boolean greatLoaded = false;

    /**
     * Uploads the single perfect_x bitmap into scoreTextureIds[0]. The first successful call moves
     * greatLoadIndex to 1 and the next call sets greatLoaded; while the cache returns null nothing
     * advances and the next call retries.
     */
    private void drawNextGreat() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1369, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.greatLoaded) {
            return;
        }
        if (this.greatLoadIndex == 1) {
            greatLoaded = true;
            return;
        }
        if (bitmapCache.getPerfectXBitmap() != null) {

            createTextureFromBitmap(bitmapCache.getPerfectXBitmap(), scoreTextureIds, greatLoadIndex);
            greatLoadIndex++;
        }
    }

    /**
     * Clears lastX so the next layoutComboAnchors call lays out the rectangles again.
     */
    private void resetIndexes() {
        lastX = -1;
        lastX = -1;
    }

    /**
     * Makes textProgram current with blending on and its alpha at 1 before the combo label and
     * digits are drawn through drawTexturedRect.
     */
    private void useScoreProgram() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1362, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        GLES20.glUseProgram(textProgram);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glUniform1f(widthUniformLocation, viewWidth);
        GLES20.glUniform1f(heightUniformLocation, viewHeight);
        GLES20.glUniformMatrix4fv(matrixUniformLocation, 1, false, mvpMatrix, 0);
        GLES20.glUniform1f(alphaUniformLocation, 1.0f);
    }

    /**
     * Uploads up to batchSize of the 16 frames from getGreatBitmap into niceTextureIds. A missing
     * frame uses up an iteration without advancing the index, so the set waits for the cache. With
     * batchSize 4 the index reaches 16 on the fourth call and scoreLoaded is set at the start of
     * the fifth.
     */
    private void loadScoreBitmaps(int batchSize) {
        if (PatchProxy.proxy(new Object[]{new Integer(batchSize)}, this, changeQuickRedirect, false, 1370, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.scoreLoaded) {
            return;
        }
        for (int i = 0; i < batchSize; i++) {
            // Checked at the top of each iteration, so the flag is set only when a later iteration
            // or call finds all 16 done.
            if (this.scoreLoadIndex == 16) {
                scoreLoaded = true;
                return;
            }
            if (bitmapCache.getGreatBitmap(this.scoreLoadIndex) != null) {

                createTextureFromBitmap(bitmapCache.getGreatBitmap(this.scoreLoadIndex), niceTextureIds, this.scoreLoadIndex);

                scoreLoadIndex++;
            }
        }
    }

    /**
     * Same batching as loadScoreBitmaps, filling greatTextureIds from getNiceBitmap and logging
     * each upload.
     */
    private void loadNiceBitmaps(int batchSize) {
        if (PatchProxy.proxy(new Object[]{new Integer(batchSize)}, this, changeQuickRedirect, false, 1372, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.niceLoaded) {
            return;
        }
        for (int i = 0; i < batchSize; i++) {
            if (this.niceLoadIndex == 16) {
                niceLoaded = true;
                Log.i(TAG, "isNiceLoaded");
                return;
            }
            if (bitmapCache.getNiceBitmap(this.niceLoadIndex) != null) {

                createTextureFromBitmap(bitmapCache.getNiceBitmap(this.niceLoadIndex), greatTextureIds, this.niceLoadIndex);

                Log.i(TAG, "niceLoading");
                niceLoadIndex++;
            }
        }
    }

    /**
     * Same batching for the 10 digit bitmaps from getClickBitmap; the index is the digit, so
     * numberTextureIds[d] draws digit d.
     */
    private void loadNumberBitmaps(int batchSize) {
        if (PatchProxy.proxy(new Object[]{new Integer(batchSize)}, this, changeQuickRedirect, false, 1368, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.numberLoaded) {
            return;
        }
        for (int i = 0; i < batchSize; i++) {
            if (this.numberLoadIndex == 10) {
                numberLoaded = true;
                return;
            }
            if (bitmapCache.getClickBitmap(this.numberLoadIndex) != null) {

                createTextureFromBitmap(bitmapCache.getClickBitmap(this.numberLoadIndex), numberTextureIds, this.numberLoadIndex);

                numberLoadIndex++;
            }
        }
    }

    /**
     * Same batching for the 16 perfect frames into perfectTextureIds.
     */
    private void loadPerfectBitmaps(int batchSize) {
        if (PatchProxy.proxy(new Object[]{new Integer(batchSize)}, this, changeQuickRedirect, false, 1371, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.perfectLoaded) {
            return;
        }
        for (int i = 0; i < batchSize; i++) {
            if (this.perfectLoadIndex == 16) {
                perfectLoaded = true;
                Log.i(TAG, "isPerfectLoaded");
                return;
            }
            if (bitmapCache.getPerfectBitmap(this.perfectLoadIndex) != null) {

                createTextureFromBitmap(bitmapCache.getPerfectBitmap(this.perfectLoadIndex), perfectTextureIds, this.perfectLoadIndex);

                Log.i(TAG, "PerfectLoading");
                perfectLoadIndex++;
            }
        }
    }

    /**
     * Decodes the four star images without density scaling, pads each into a 64 by 64 bitmap and
     * uploads them to slots 4 to 7, then measures the rating frame sizes. scaleBitmap recycles the
     * decoded stars and uploadTexture the padded copies.
     */
    public void loadStarBitmaps() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1363, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inScaled = false;
        Bitmap original = BitmapFactory.decodeResource(context.getResources(), R.drawable.scoring_star_1, opts);
        // Only star 1 is measured; stars 2 to 4 are drawn at star 1's size.
        this.starBitmapWidth = original.getWidth();
        int measuredHeight = this.starBitmapHeight = original.getHeight();
        this.starWidth = 64;
        this.starHeight = 64;
        // scaleBitmap draws the source at its own size into the top-left of the 64 by 64 canvas; a
        // 48 by 48 star fills 0.75 of each axis, and a source over 64 is cut off.
        Bitmap bmp1 = scaleBitmap(original, starBitmapWidth, measuredHeight, 64, 64, true);
        Bitmap bmp2 = scaleBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.scoring_star_2, opts), starBitmapWidth, this.starBitmapHeight, starHeight, starWidth, true);
        Bitmap bmp3 = scaleBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.scoring_star_3, opts), starBitmapWidth, this.starBitmapHeight, starHeight, starWidth, true);
        Bitmap bmp4 = scaleBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.scoring_star_4, opts), starBitmapWidth, this.starBitmapHeight, starHeight, starWidth, true);
        uploadTexture(context, bmp1, textureIds, 4);
        uploadTexture(context, bmp2, textureIds, 5);
        uploadTexture(context, bmp3, textureIds, 6);
        uploadTexture(context, bmp4, textureIds, 7);
        // Passes the same unscaled options so the rating frames are measured at their stored pixel
        // size.
        loadScoreBitmapsWithOptions(opts);
    }

    /**
     * Decodes frame 0 of each rating set and the perfect_x image only to record their scaled
     * sizes; a 400 by 100 frame on a 1080 px screen becomes 600 by 150. onSurfaceSize and
     * layoutComboAnchors build rectangles from these sizes, so rectangles set before this runs are
     * zero-sized.
     */
    private void loadScoreBitmapsWithOptions(BitmapFactory.Options opts) {
        if (PatchProxy.proxy(new Object[]{opts}, this, changeQuickRedirect, false, 1366, new Class[]{BitmapFactory.Options.class}, Void.TYPE).isSupported) {
            return;
        }
        float scoreScale = getScoreScale();
        Bitmap greatRaw = BitmapFactory.decodeResource(context.getResources(), R.drawable.score_great_0, opts);
        this.greatBitmapWidth = (int) (greatRaw.getWidth() * scoreScale);
        this.greatBitmapHeight = (int) (greatRaw.getHeight() * scoreScale);
        Bitmap perfectRaw = BitmapFactory.decodeResource(context.getResources(), R.drawable.score_perfect_0, opts);
        this.perfectBitmapWidth = (int) (perfectRaw.getWidth() * scoreScale);

        this.perfectBitmapHeight = (int) (perfectRaw.getHeight() * scoreScale);
        Bitmap niceRaw = BitmapFactory.decodeResource(context.getResources(), R.drawable.score_nice_0, opts);
        this.niceBitmapWidth = (int) (niceRaw.getWidth() * scoreScale);
        this.niceBitmapHeight = (int) (niceRaw.getHeight() * scoreScale);
        Bitmap perfectXRaw = BitmapFactory.decodeResource(context.getResources(), R.drawable.perfect_x, opts);
        // The combo label uses the number scale, not the score scale.
        this.comboBitmapWidth = (int) (perfectXRaw.getWidth() * getNumberScale());
        this.comboBitmapHeight = (int) (perfectXRaw.getHeight() * getNumberScale());
    }

    /**
     * Makes scoreProgram current, sends the view size and matrix through the bindScoreLocations
     * locations and sets u_isDynamicAlpha to 1 for true or 0 for false; updatePerfectAnim calls it
     * with false to leave scoreProgram current after its combo drawing.
     */
    public void setAlphaMode(boolean mode) {
        if (PatchProxy.proxy(new Object[]{new Byte(mode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1361, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        GLES20.glUseProgram(scoreProgram);
        GLES20.glUniform1f(widthUniformLocation, viewWidth);
        GLES20.glUniform1f(heightUniformLocation, viewHeight);
        GLES20.glUniformMatrix4fv(matrixUniformLocation, 1, false, mvpMatrix, 0);
        if (mode) {
            GLES20.glUniform1f(dynamicAlphaLocation, 1.0f);
        } else {
            GLES20.glUniform1f(dynamicAlphaLocation, 0.0f);
        }

    }

    /**
     * Direct, native-order storage that GL can read from client memory; capacity counts floats, so
     * 24 floats take 96 bytes.
     */
    public FloatBuffer createFloatBuffer(int capacity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(capacity)}, this, changeQuickRedirect, false, 1357, new Class[]{Integer.TYPE}, FloatBuffer.class);
        if (proxyResult.isSupported) {
            return (FloatBuffer) proxyResult.result;
        }
        return ByteBuffer.allocateDirect(capacity * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    /**
     * Stores the locations used by drawTextureQuad and the other score-program draws. GL returns
     * -1 for a name the program lacks, and uniform writes to location -1 are ignored.
     */
    public void bindScoreLocations(int shaderProgramid) {
        if (PatchProxy.proxy(new Object[]{new Integer(shaderProgramid)}, this, changeQuickRedirect, false, 1358, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        posAttribLocation = GLES20.glGetAttribLocation(shaderProgramid, "a_Position");
        texCoordAttribLocation = GLES20.glGetAttribLocation(shaderProgramid, "a_TextureCoordinates");
        texUnitLocation = GLES20.glGetUniformLocation(shaderProgramid, "u_TextureUnit");
        widthUniformLocation = GLES20.glGetUniformLocation(shaderProgramid, "u_Width");
        heightUniformLocation = GLES20.glGetUniformLocation(shaderProgramid, "u_Height");
        matrixUniformLocation = GLES20.glGetUniformLocation(shaderProgramid, "u_Matrix");
        this.dynamicAlphaLocation = GLES20.glGetUniformLocation(shaderProgramid, "u_isDynamicAlpha");
    }

    /**
     * Runs the lookups and discards the results; no field changes.
     */
    public void checkProgramLocations(int shaderProgramid) {

        if (PatchProxy.proxy(new Object[]{new Integer(shaderProgramid)}, this, changeQuickRedirect, false, 1360, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        GLES20.glGetAttribLocation(shaderProgramid, "a_Position");

        GLES20.glGetUniformLocation(shaderProgramid, "u_TextureUnit");
        GLES20.glGetUniformLocation(shaderProgramid, "u_Width");
        GLES20.glGetUniformLocation(shaderProgramid, "u_Height");
        GLES20.glGetUniformLocation(shaderProgramid, "u_Matrix");
        GLES20.glGetUniformLocation(shaderProgramid, "a_Color");
        GLES20.glGetUniformLocation(shaderProgramid, "a_ElapsedTime");
    }

    /**
     * Stores the locations drawTexturedRect uses, plus the alpha uniform written during the combo
     * fade, and logs the alpha location.
     */
    public void bindTextLocations(int shaderProgramid) {
        if (PatchProxy.proxy(new Object[]{new Integer(shaderProgramid)}, this, changeQuickRedirect, false, 1359, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        posAttribLocation2 = GLES20.glGetAttribLocation(shaderProgramid, "a_Position");
        texCoordAttribLocation2 = GLES20.glGetAttribLocation(shaderProgramid, "a_TextureCoordinates");
        texUnitLocation2 = GLES20.glGetUniformLocation(shaderProgramid, "u_TextureUnit");
        widthUniformLocation2 = GLES20.glGetUniformLocation(shaderProgramid, "u_Width");
        heightUniformLocation2 = GLES20.glGetUniformLocation(shaderProgramid, "u_Height");
        matrixUniformLocation2 = GLES20.glGetUniformLocation(shaderProgramid, "u_Matrix");
        this.alphaUniformLocation = GLES20.glGetUniformLocation(shaderProgramid, "alpha");
       CLog.d("ARender","alphalocation:" + this.alphaUniformLocation);

    }

    /**
     * Deletes every texture in every slot array. deleteTexture zeroes each slot it frees and skips
     * zeros, so a second call deletes nothing; it needs the GL context current on the calling
     * thread.
     */
    @Override
    public void destory() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1408, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        for (int i = 0; i < this.textureIds.length; i++) {
            deleteTexture(this.textureIds, i);
        }
        for (int i2 = 0; i2 < this.perfectTextureIds.length; i2++) {
            deleteTexture(this.perfectTextureIds, i2);
        }
        for (int i3 = 0; i3 < this.niceTextureIds.length; i3++) {
            deleteTexture(this.niceTextureIds, i3);
        }
        for (int i4 = 0; i4 < this.greatTextureIds.length; i4++) {
            deleteTexture(this.greatTextureIds, i4);
        }
        for (int i5 = 0; i5 < this.numberTextureIds.length; i5++) {
            deleteTexture(this.numberTextureIds, i5);
        }
        for (int i6 = 0; i6 < this.scoreTextureIds.length; i6++) {
            deleteTexture(this.scoreTextureIds, i6);
        }
    }



    /**
     * limit FPS
     *
     * @param fps max FPS
     */
    public void limitFrameRate(int fps) {
        if (PatchProxy.proxy(new Object[]{new Integer(fps)}, this, changeQuickRedirect, false, 1403, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The budget is 1000/fps ms minus the time since the last call: at 30 fps the budget is 33
        // ms, so 20 ms of work leads to a 13 ms sleep. An fps of 0 throws ArithmeticException from
        // the integer division.
        long sleepTime = (1000 / fps) - (SystemClock.elapsedRealtime() - this.lastFrameTime);
        if (sleepTime > 0) {
            SystemClock.sleep(sleepTime);
        }
        // Stamped after the sleep so the next budget counts from here.
        this.lastFrameTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void reset() {
        // Forces a label rebuild on the next drawScoreText.
        lastDrawnScore = Integer.MIN_VALUE;
        scoreDirty = false;
        lastAnimTime = 0L;
    }

    /**
     * Color drawn into the 16 by 16 fill uploaded to textureIds[1].
     */
    public abstract int getComboBitmapId();

    /**
     * Color drawn into the 16 by 16 fill uploaded to textureIds[0].
     */
    public abstract int getScoreBitmapId();

    /**
     * load bitmaps when rendering
     *
     * @param batch number of bitmaps to load for each kind
     */
    public void loadBitmapBatch(int batch) {
        if (PatchProxy.proxy(new Object[]{new Integer(batch)}, this, changeQuickRedirect, false, 1367, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Each set gets at most one batch per call, so calling this every frame spreads the
        // uploads over frames; sets already loaded are skipped.
        if (!this.perfectLoaded) {
            loadPerfectBitmaps(batch);
        }
        if (!this.scoreLoaded) {
            loadScoreBitmaps(batch);
        }
        if (!this.niceLoaded) {
            loadNiceBitmaps(batch);
        }
        if (!this.numberLoaded) {
            loadNumberBitmaps(batch);
        }
        if (!this.greatLoaded) {
            drawNextGreat();
        }
    }

    /**
     * start perfect animation,set perfect animation index = 0
     */
    public void startPerfectAnim() {
        // Unlike the nice and great starts, this ignores renderPaused, and the frame counter keeps
        // any leftover time.
        this.perfectIndex = 0;
    }

    /**
     * create a bitmap filled with a single color
     *
     * @param color
     * @param width
     * @param height
     * @return
     */
    public Bitmap createTextBitmap(int color, int width, int height) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(color), Integer.valueOf(width), Integer.valueOf(height)}, this, changeQuickRedirect, false, 1374, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        // ARGB_8888 keeps any alpha in the color.
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(color);
        return bmp;
    }

    /**
     * upload the two single color textures
     */
    public void loadColorTextures() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1373, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // In drawPerfectAndNice the combo color fills waveRect and the score color fills
        // scoreRect; uploadTexture recycles both bitmaps.
        Bitmap comboBitmap = createTextBitmap(getComboBitmapId(), 16, 16);
        Bitmap scoreBitmap = createTextBitmap(getScoreBitmapId(), 16, 16);
        uploadTexture(context, comboBitmap, textureIds, 1);
        uploadTexture(context, scoreBitmap, textureIds, 0);
    }

    private Rect createTextRect(int textWidth, int startX, int centerY, Paint paint) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(textWidth), Integer.valueOf(startX), Integer.valueOf(centerY), paint}, this, changeQuickRedirect, false, 1376, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Paint.class}, Rect.class);
        if (proxyResult.isSupported) {
            return (Rect) proxyResult.result;
        }
        // Centers a band one text size tall on centerY: size 36 with centerY 20 gives top 2 and
        // bottom 38.
        Rect rect = new Rect();
        float textSize = paint.getTextSize();
        float f = 2.0f;
        rect.top = (int) Math.floor(centerY - (textSize / f));
        rect.bottom = (int) Math.ceil(centerY + (paint.getTextSize() / f));
        rect.left = startX;
        rect.right = startX + textWidth;
        return rect;
    }

    public void drawPerfectAndNice() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1384, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Additive blend, so both fills add to what is already drawn.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
        FloatBuffer floatBuffer = this.perfectVertexBuffer;
        if (floatBuffer != null) {
            floatBuffer.clear();
        }
        FloatBuffer floatBuffer2 = this.niceVertexBuffer;
        if (floatBuffer2 != null) {
            floatBuffer2.clear();
        }
        // Full-texture quad over scoreRect, drawn with slot 0 first.
        float[] vertices = {
                this.scoreRect.left, this.scoreRect.bottom, 0f, 1f,
                this.scoreRect.right, this.scoreRect.top, 1f, 0f,
                this.scoreRect.left, this.scoreRect.top, 0f, 0f,
                this.scoreRect.left, this.scoreRect.bottom, 0f, 1f,
                this.scoreRect.right, this.scoreRect.bottom, 1f, 1f,
                this.scoreRect.right, this.scoreRect.top, 1f, 0f
        };
        // Quad over waveRect, drawn with slot 1 on top of the first.
        float[] vertices2 = {
                this.waveRect.left, this.waveRect.bottom, 0f, 1f,
                this.waveRect.right, this.waveRect.top, 1f, 0f,
                this.waveRect.left, this.waveRect.top, 0f, 0f,
                this.waveRect.left, this.waveRect.bottom, 0f, 1f,
                this.waveRect.right, this.waveRect.bottom, 1f, 1f,
                this.waveRect.right, this.waveRect.top, 1f, 0f
        };
        this.niceVertexBuffer.put(vertices);
        this.niceVertexBuffer.position(0);
        GLES20.glVertexAttribPointer(this.posAttribLocation, 2, GLES20.GL_FLOAT, false, 16, this.niceVertexBuffer);
        GLES20.glEnableVertexAttribArray(this.posAttribLocation);
        this.niceVertexBuffer.position(2);
        GLES20.glVertexAttribPointer(this.texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 16, this.niceVertexBuffer);
        GLES20.glEnableVertexAttribArray(this.texCoordAttribLocation);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[0]);
        GLES20.glUniform1i(this.texUnitLocation, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
        this.perfectVertexBuffer.put(vertices2);
        this.perfectVertexBuffer.position(0);
        GLES20.glVertexAttribPointer(this.posAttribLocation, 2, GLES20.GL_FLOAT, false, 16, this.perfectVertexBuffer);
        GLES20.glEnableVertexAttribArray(this.posAttribLocation);
        this.perfectVertexBuffer.position(2);
        GLES20.glVertexAttribPointer(this.texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 16, this.perfectVertexBuffer);
        GLES20.glEnableVertexAttribArray(this.texCoordAttribLocation);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[1]);
        GLES20.glUniform1i(this.texUnitLocation, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);

    }

    /**
     * draw quad
     */
    public void drawQuad() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1383, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // ONE, ZERO replaces the destination with the texture color.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ZERO);
        this.quadVertexBuffer.clear();
        this.quadVertexBuffer.put(this.quadCoords);
        this.quadVertexBuffer.position(0);
        GLES20.glVertexAttribPointer(this.posAttribLocation, 2, GLES20.GL_FLOAT, false, 16, this.quadVertexBuffer);
        GLES20.glEnableVertexAttribArray(this.posAttribLocation);
        this.quadVertexBuffer.position(2);
        GLES20.glVertexAttribPointer(this.texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 16, this.quadVertexBuffer);
        GLES20.glEnableVertexAttribArray(this.texCoordAttribLocation);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The second bind replaces the first, so slot 1 is what the strip samples.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[0]);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[1]);
        GLES20.glUniform1i(this.texUnitLocation, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
    }

    private void drawCenteredText(Canvas canvas, String text, Rect rect, Paint paint) {
        if (PatchProxy.proxy(new Object[]{canvas, text, rect, paint}, this, changeQuickRedirect, false, 1377, new Class[]{Canvas.class, String.class, Rect.class, Paint.class}, Void.TYPE).isSupported) {
            return;
        }
        // The baseline puts the font box midway in the rect: for top 0, bottom 40, metrics top -38
        // and bottom 10, it is 0 + (40 - 10 - 38) / 2 + 38 = 34.
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        int baseline = rect.top + (((rect.bottom - rect.top) - metrics.bottom) + metrics.top) / 2 - metrics.top;
        canvas.drawText(text, rect.left, baseline, paint);
    }

    private Bitmap createScoreBitmap(Rect rect) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rect}, this, changeQuickRedirect, false, 1378, new Class[]{Rect.class}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        // Finds the smallest power of two from 2 up to 1024 that covers each side: 262 by 40 gives
        // 512 by 64, and a side of 1 still gets 2. A side over 1024 leaves its size at 0, which
        // Bitmap.createBitmap rejects with IllegalArgumentException.
        int width = rect.width();
        int height = rect.height();
        boolean widthFound = false;
        boolean heightFound = false;
        int bitmapWidth = 0;
        int bitmapHeight = 0;
        // smallest power of two (up to 1024) covering each side
        for (int i = 1; i <= 10 && (!widthFound || !heightFound); i++) {
            int power = (int) Math.pow(2.0d, i);
            if (!widthFound && power >= width) {
                widthFound = true;
                bitmapWidth = power;
            }
            if (!heightFound && power >= height) {
                heightFound = true;
                bitmapHeight = power;
            }
        }
        return Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
    }

    public void drawParticles() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1395, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Nothing is drawn while paused, not even the stars built last.
        if (paused) {
            return;
        }
        // Additive blend, so overlapping stars brighten.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
        if (comboCount1 > 0) {
            this.comboBuffer1.position(0);
            GLES20.glVertexAttribPointer(posAttribLocation, 2, GLES20.GL_FLOAT, false, 16, this.comboBuffer1);
            GLES20.glEnableVertexAttribArray(posAttribLocation);
            this.comboBuffer1.position(2);
            GLES20.glVertexAttribPointer(texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 16, this.comboBuffer1);
            GLES20.glEnableVertexAttribArray(texCoordAttribLocation);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[4]);
            GLES20.glUniform1i(texUnitLocation, 0);
            // comboCount1 counts floats: 3 stars are 72 floats, and dividing by 4 gives 18
            // vertices, which is 6 triangles.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, comboCount1 / 4);
        }
        if (comboCount2 > 0) {
            this.comboBuffer2.position(0);
            GLES20.glVertexAttribPointer(posAttribLocation, 2, GLES20.GL_FLOAT, false, 16, this.comboBuffer2);
            GLES20.glEnableVertexAttribArray(posAttribLocation);
            this.comboBuffer2.position(2);
            GLES20.glVertexAttribPointer(texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 16, this.comboBuffer2);
            GLES20.glEnableVertexAttribArray(texCoordAttribLocation);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[5]);
            GLES20.glUniform1i(texUnitLocation, 0);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, comboCount2 / 4);
        }
        if (comboCount3 > 0) {
            this.comboBuffer3.position(0);
            GLES20.glVertexAttribPointer(posAttribLocation, 2, GLES20.GL_FLOAT, false, 16, this.comboBuffer3);
            GLES20.glEnableVertexAttribArray(posAttribLocation);
            this.comboBuffer3.position(2);
            GLES20.glVertexAttribPointer(texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 16, this.comboBuffer3);
            GLES20.glEnableVertexAttribArray(texCoordAttribLocation);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[6]);
            GLES20.glUniform1i(texUnitLocation, 0);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, comboCount3 / 4);
        }
        if (comboCount4 > 0) {
            this.comboBuffer4.position(0);
            GLES20.glVertexAttribPointer(posAttribLocation, 2, GLES20.GL_FLOAT, false, 16, this.comboBuffer4);
            GLES20.glEnableVertexAttribArray(posAttribLocation);
            this.comboBuffer4.position(2);
            GLES20.glVertexAttribPointer(texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 16, this.comboBuffer4);
            GLES20.glEnableVertexAttribArray(texCoordAttribLocation);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[7]);
            GLES20.glUniform1i(texUnitLocation, 0);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, comboCount4 / 4);
        }
    }

    /**
     * draw the single line score text
     */
    public void drawScoreFrame() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1382, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With additive blending, the transparent parts of the label bitmap add nothing, so only
        // the text shows.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
        drawScoreText();
    }

    /**
     * update particles info and calculate those vertex
     *
     */
    public void updateParticles(List<ScoreParticle> particles) {
        if (PatchProxy.proxy(new Object[]{particles}, this, changeQuickRedirect, false, 1394, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Rebuilds the ring from the start on each call, skipping null entries; a list of more
        // than 64 particles wraps, so the last ones overwrite the first slots.
        particleCount = 0;
        particleWriteIndex = 0;
        particleBuffer.clear();
        for (int i = 0; i < particles.size(); i++) {
            ScoreParticle particle = particles.get(i);
            if (particle != null) {
                addParticle(particle);
            }
        }
    }

    public void startNiceAnim() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1388, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // While render is paused the start request is dropped.
        if (!isRenderPaused()) {
            this.niceIndex = 0;
        }
    }

    public boolean isRenderPaused() {
        return this.renderPaused;
    }

    protected boolean enableFlagUnused;

    public void startGreatAnim() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1387, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!isRenderPaused()) {
            this.greatIndex = 0;
        }
    }

    /**
     * particleCount stops at 64; particleWriteIndex is the next slot and wraps from 64 to 0.
     */
    private int particleCount;
    private int particleWriteIndex;

    private void addParticle(ScoreParticle particle) {
        if (PatchProxy.proxy(new Object[]{particle}, this, changeQuickRedirect, false, 1393, new Class[]{ScoreParticle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Slot index times 6 is the float offset: slot 63 writes floats 378 to 383, and the next
        // particle goes back to slot 0.
        int index = this.particleWriteIndex;
        particle.layer = index * 6;
        this.particleWriteIndex = index + 1;
        int i = this.particleCount;
        if (i < 64) {
            this.particleCount = i + 1;
        }
        if (this.particleWriteIndex == 64) {
            this.particleWriteIndex = 0;
        }
        float[] fArr = this.particleVertices;
        int pos = particle.layer;
        int pos2 = pos + 1;
        fArr[pos] = particle.positionX;
        int pos3 = pos2 + 1;
        fArr[pos2] = particle.positionY;
        int pos4 = pos3 + 1;
        fArr[pos3] = particle.baseSize;
        int pos5 = pos4 + 1;
        fArr[pos4] = particle.baseAlpha;
        fArr[pos5] = particle.spin;
        fArr[pos5 + 1] = particle.alpha;
        // Copies only this particle's six floats into the VertexBuffer.
        this.particleBuffer.writeRange(fArr, particle.layer, 6);
    }

    /**
     * build particle buffers
     *
     * @param flyingScoreAnimations animation list
     * @param comboCount1           number of animations using the first star image
     * @param comboCount3           number of animations using the second star image
     * @param comboCount2           number of animations using the third star image
     * @param comboCount4           number of animations using the fourth star image
     */
    public void buildParticleBuffers(List<FlyingScoreAnimation> flyingScoreAnimations, int comboCount1, int comboCount3, int comboCount2, int comboCount4) {
        if (PatchProxy.proxy(new Object[]{flyingScoreAnimations, Integer.valueOf(comboCount1), Integer.valueOf(comboCount3), Integer.valueOf(comboCount2), Integer.valueOf(comboCount4)}, this, changeQuickRedirect, false, 1396, new Class[]{List.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Each star needs 24 floats. Example: 200 stars need 4800 floats, which meets the 4096
        // capacity, so a new 8896-float buffer replaces the old one. The counts passed must cover
        // the animations with that image id, or put overflows the buffer.
        int cap1Value = comboCount1 * 24;
        if (cap1Value >= this.comboBufferCap1) {
            cap1Value += 4096;
            this.comboBuffer1 = createFloatBuffer(cap1Value);
            this.comboBufferCap1 = cap1Value;
        }
        this.comboBuffer1.clear();
        this.comboCount1 = 0;
        int cap2Value = comboCount3 * 24;
        if (cap2Value >= this.comboBufferCap2) {
            cap2Value += 4096;
            this.comboBuffer2 = createFloatBuffer(cap2Value);
            this.comboBufferCap2 = cap2Value;
        }
        this.comboBuffer2.clear();
        this.comboCount2 = 0;
        int cap3Value = comboCount2 * 24;
        if (cap3Value >= this.comboBufferCap3) {
            cap3Value += 4096;
            this.comboBuffer3 = createFloatBuffer(cap3Value);
            this.comboBufferCap3 = cap3Value;
        }
        this.comboBuffer3.clear();
        this.comboCount3 = 0;
        int cap4Value = comboCount4 * 24;
        if (cap4Value >= this.comboBufferCap4) {
            cap4Value += 4096;
            this.comboBuffer4 = createFloatBuffer(cap4Value);
            this.comboBufferCap4 = cap4Value;
        }
        this.comboBuffer4.clear();
        this.comboCount4 = 0;
        // Half sizes make each star a box centered on the animation's position and scaled by
        // anim.scale.
        float halfWidth = this.scoringStarWidth / 2.0f;
        float halfHeight = this.scoringStarHeight / 2.0f;
        for (FlyingScoreAnimation anim : flyingScoreAnimations) {
            float centerX = anim.currentX;
            float centerY = anim.currentY;
            float scale = anim.scale;
            // y grows downward, so centerY plus half the height is the bottom edge; texture
            // coordinates stop at the star's source size over 64, so only the painted part is
            // sampled.
            float[] vertices = {
                    centerX - (halfWidth * scale), centerY + (scale * halfHeight), 0f, this.starBitmapHeight / (float) this.starWidth,
                    centerX + (halfWidth * scale), centerY - (scale * halfHeight), this.starBitmapWidth / (float) this.starHeight, 0f,
                    centerX - (halfWidth * scale), centerY - (scale * halfHeight), 0f, 0f,
                    centerX - (halfWidth * scale), centerY + (scale * halfHeight), 0f, this.starBitmapHeight / (float) this.starWidth,
                    centerX + (halfWidth * scale), centerY + (scale * halfHeight), this.starBitmapWidth / (float) this.starHeight, this.starBitmapHeight / (float) this.starWidth,
                    centerX + (halfWidth * scale), centerY - (scale * halfHeight), this.starBitmapWidth / (float) this.starHeight, 0f
            };
            // Image ids 4 to 7 match the textureIds slots 4 to 7 used in drawParticles; other ids
            // are skipped.
            if (anim.getImageId() == 4) {
                this.comboBuffer1.put(vertices);
                this.comboCount1 += 24;
            } else if (anim.getImageId() == 5) {
                this.comboBuffer2.put(vertices);
                this.comboCount2 += 24;
            } else if (anim.getImageId() == 6) {
                this.comboBuffer3.put(vertices);
                this.comboCount3 += 24;
            } else if (anim.getImageId() == 7) {
                this.comboBuffer4.put(vertices);
                this.comboCount4 += 24;
            }
        }
    }

    /**
     * set up the bitmap cache and the text program
     */
    public void initGl() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1399, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The shared cache supplies the frames that loadBitmapBatch uploads.
        bitmapCache = ScoreBitmapCache.getInstance();
        resetLoadState();
        // A new surface has a new GL context, so the old score text texture name is gone.
        textureIds[3] = 0;
        // Forces the label to be rebuilt in the new context.
        lastDrawnScore = Integer.MIN_VALUE;
        // textProgram is assigned before its locations are read.
        bindTextLocations(textProgram = createScoreProgram());
    }

    public int createScoreProgram() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1397, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Reads the shader sources from raw resources, compiles, links and validates them, and
        // leaves the program current.
        String vertexShader = RawResourceReader.readRawResource(this.context, R.raw.score_wave_vertex_shader);
        String fragmentShader = RawResourceReader.readRawResource(this.context, R.raw.perfect_num_fragment_shader);
        int programid = GlProgramUtils.linkProgram(GlProgramUtils.compileVertexShader(vertexShader), GlProgramUtils.compileFragmentShader(fragmentShader));
        GlProgramUtils.validateProgram(programid);
        GLES20.glUseProgram(programid);
        return programid;
    }

    public int createParticleProgram() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1381, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Same steps as createScoreProgram with the particle shaders.
        String vertexShader = RawResourceReader.readRawResource(this.context, R.raw.score_wave_particle_vertex_shader);
        String fragmentShader = RawResourceReader.readRawResource(this.context, R.raw.score_wave_particle_fragment_shader);
        int programid = GlProgramUtils.linkProgram(GlProgramUtils.compileVertexShader(vertexShader), GlProgramUtils.compileFragmentShader(fragmentShader));
        GlProgramUtils.validateProgram(programid);
        GLES20.glUseProgram(programid);
        return programid;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (PatchProxy.proxy(new Object[]{gl}, this, changeQuickRedirect, false, 1400, new Class[]{GL10.class}, Void.TYPE).isSupported) {
            return;
        }
        // Per-frame work lives in drawFrame, which is empty here for subclasses to override.
        drawFrame();
    }

    public void onPauseFrame() {

    }


    public void drawFrame() {

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int i, int i2) {

        if (PatchProxy.proxy(new Object[]{gl, Integer.valueOf(i), Integer.valueOf(i2)}, this, changeQuickRedirect, false, 1401, new Class[]{GL10.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Surface layout happens in onSurfaceSize.
        onSurfaceSize(i, i2);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (PatchProxy.proxy(new Object[]{gl, config}, this, changeQuickRedirect, false, 1398, new Class[]{GL10.class, EGLConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // GL state is rebuilt for each new surface.
        initGl();
    }

    public void onReleaseResources() {

    }

    @Override
    public void setRenderMode(int renderMode) {
        if (PatchProxy.proxy(new Object[]{new Integer(renderMode)}, this, changeQuickRedirect, false, 1379, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The current line score picks one animation: 92 starts perfect, 85 nice, 75 great, and
        // below 70 none. A score of 90 or more extends the combo; anything lower clears it.
        int score = getCurrentLine();
        if (score >= 90) {
            startPerfectAnim();
        } else if (score >= 80) {
            startNiceAnim();
        } else if (score >= 70) {
            startGreatAnim();
        }
        if (lastCombo - lastScoreValue != 1) {
            this.comboCount = 0;
        }
        if (score >= 90) {
            this.comboCount++;
        } else {
            this.comboCount = 0;
        }

    }

    @Override
    public void stop() {
        lastAnimTime = 0L;
        // Marks the score state and clears the combo, so the next run starts from zero.
        scoreDirty = true;
        this.comboCount = 0;
    }

    @Override
    public void clearScore() {
        wavePaused = false;
    }

    /**
     * store the animation time and reset the score text state
     *
     * @param animationTime animation time
     * @param lineIndex     line index
     */
    @Override
    public void updatePosition(long animationTime, int lineIndex) {

        lastAnimTime = animationTime;
        // Forces the label to rebuild on the next frame.
        lastDrawnScore = Integer.MIN_VALUE;
        scoreDirty = false;
    }

    /**
     * update great animation current frame index
     *
     * @param deltaTime time since the last frame
     */
    public void updateGreatAnim(long deltaTime) {
        if (PatchProxy.proxy(new Object[]{new Long(deltaTime)}, this, changeQuickRedirect, false, 1389, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.paused) {
            return;
        }
        // Plays greatTextureIds only while its index is in range and niceLoaded is set, since
        // loadNiceBitmaps fills that array.
        if (this.greatIndex >= 0 && this.greatIndex < this.greatTextureIds.length && this.niceLoaded) {
            this.greatFrameCounter += deltaTime;
            // advance one frame every 81 ms
            if (this.greatFrameCounter > 81) {
                // The counter restarts at 0 instead of keeping the overshoot; with 16 ms frames it
                // reads 16, 32, 48, 64, 80, 96 and advances on the sixth.
                this.greatFrameCounter = 0;
                this.greatIndex++;
                // Past the last of the 16 frames the animation goes idle, and the next
                // layoutComboAnchors call re-anchors the rects.
                if (this.greatIndex == this.greatTextureIds.length) {
                    this.greatIndex = -1;
                    resetIndexes();
                }
            }
            // Idle after the last frame, so nothing is drawn.
            if (this.greatIndex > -1) {
                drawTextureQuad(this.greatTextureIds[this.greatIndex], this.greatRect);
            }
        }
    }

    public void updatePerfectAnim(long deltaTime) {
        if (PatchProxy.proxy(new Object[]{new Long(deltaTime)}, this, changeQuickRedirect, false, 1386, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.paused) {
            return;
        }
        // Plays while perfectLoaded is set and the index is within the 16 frames.
        if (this.perfectIndex >= 0 && this.perfectIndex < this.perfectTextureIds.length && this.perfectLoaded) {
            this.perfectFrameCounter += deltaTime;
            if (this.perfectFrameCounter > 81) {
                this.perfectFrameCounter = 0;
                this.perfectIndex++;
                if (this.perfectIndex == this.perfectTextureIds.length) {
                    this.perfectIndex = -1;
                    resetIndexes();
                    // Resets the combo fade so the next run fades in again.
                    this.comboScale = 0.0f;
                }
            }
            if (this.perfectIndex > -1) {
                drawTextureQuad(this.perfectTextureIds[this.perfectIndex], this.perfectRect);
                // The combo shows only for a run of 2 or more, starting at frame 4 of the perfect
                // animation.
                if (comboCount > 1) {
                    if (this.perfectIndex >= 4) {
                        useScoreProgram();
                        String com = String.valueOf(comboCount);
                        // Fades in by 0.1 per drawn frame, reaching 1 after 10 frames.
                        if (comboScale + 0.1f > 1)
                            comboScale = 1;
                        else
                            comboScale += 0.1f;
                        // textProgram is current here, so this writes the alpha uniform that the
                        // drawTexturedRect calls below use.
                        GLES20.glUniform1f(alphaUniformLocation, comboScale);
                        // One or two digits are drawn; a run of 100 or more clears the combo
                        // instead.
                        if (com.length() <= 2) {
                            drawTexturedRect(this.scoreTextureIds[0], this.comboRect);
                            // Digits start 2 dp right of the label and 4 dp above its top.
                            int startPosition = this.comboX + this.comboBitmapWidth + DeviceUtils2.dpToPx(context, 2.0f);
                            int startY = this.comboY - DeviceUtils2.dpToPx(context, 4.0f);
                            // The first character of the count is the digit index into the cache
                            // and numberTextureIds.
                            int index1 = Integer.valueOf(com.substring(0, 1));
                            if (bitmapCache.getClickBitmap(index1) == null) {
                                // Returns at once when the digit bitmap is not yet cached.
                                return;

                            }
                            this.numberWidth1 = (int) (bitmapCache.getClickBitmap(index1).getWidth() * getNumberScale());
                            this.numberHeight1 = (int) (bitmapCache.getClickBitmap(index1).getHeight() * getNumberScale());

                            this.numberRect1.set(startPosition, startY, this.numberWidth1 + startPosition, this.numberHeight1 + startY);
                            drawTexturedRect(this.numberTextureIds[index1], this.numberRect1);
                            if (com.length() == 2) {
                                int number2 = Integer.valueOf(com.substring(1, 2));
                                if (bitmapCache.getClickBitmap(number2) == null) {
                                    return;
                                }
                                int number2Width = (int) (bitmapCache.getClickBitmap(number2).getWidth() * getNumberScale());
                                int number2Height = (int) (bitmapCache.getClickBitmap(number2).getHeight() * getNumberScale());

                                // The second digit starts 2 dp after the first: for 12, the 2 is
                                // placed after the scaled width of the 1.
                                int number2Left = startPosition + this.numberWidth1 + DeviceUtils2.dpToPx(context, 2.0f);
                                this.numberRect2.set(number2Left, startY, number2Left + number2Width, startY + number2Height);

                                drawTexturedRect(this.numberTextureIds[number2], this.numberRect2);
                            }
                        } else {
                            this.comboCount = 0;
                        }

                    }
                }
                // Makes scoreProgram current again with u_isDynamicAlpha at 0.
                setAlphaMode(false);
            }
        }
    }

    @Override
    public int[] getTotalScoreArray() {
        // The live array, not a copy.
        return this.scoreBitmapIds;
    }

    /**
     * Draws a full-texture quad through the bindTextLocations locations with normal alpha
     * blending; textProgram must be current, which useScoreProgram arranges.
     */
    public void drawTexturedRect(int textureId, Rect rect) {
        if (PatchProxy.proxy(new Object[]{new Integer(textureId), rect}, this, changeQuickRedirect, false, 1392, new Class[]{Integer.TYPE, Rect.class}, Void.TYPE).isSupported) {
            return;
        }
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glUniform1f(this.widthUniformLocation2, this.viewWidth);
        GLES20.glUniform1f(this.heightUniformLocation2, this.viewHeight);
        GLES20.glUniformMatrix4fv(this.matrixUniformLocation2, 1, false, this.mvpMatrix, 0);
        this.labelVertexBuffer.clear();
        float[] vertices = {
                rect.left, rect.bottom, 0f, 1f,
                rect.right, rect.top, 1f, 0f,
                rect.left, rect.top, 0f, 0f,
                rect.left, rect.bottom, 0f, 1f,
                rect.right, rect.bottom, 1f, 1f,
                rect.right, rect.top, 1f, 0f
        };
        this.labelVertexBuffer.put(vertices);
        this.labelVertexBuffer.position(0);
        GLES20.glVertexAttribPointer(this.posAttribLocation2, 2, GLES20.GL_FLOAT, false, 16, this.labelVertexBuffer);
        GLES20.glEnableVertexAttribArray(this.posAttribLocation2);
        this.labelVertexBuffer.position(2);
        GLES20.glVertexAttribPointer(this.texCoordAttribLocation2, 2, GLES20.GL_FLOAT, false, 16, this.labelVertexBuffer);
        GLES20.glEnableVertexAttribArray(this.texCoordAttribLocation2);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(this.texUnitLocation2, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
    }

    /**
     * update nice animation current frame index
     *
     * @param deltaTime time for each frame
     */
    public void updateNiceAnim(long deltaTime) {
        if (PatchProxy.proxy(new Object[]{new Long(deltaTime)}, this, changeQuickRedirect, false, 1390, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.paused) {
            return;
        }

        // Plays niceTextureIds once scoreLoaded is set, since loadScoreBitmaps fills that array;
        // frame timing matches updateGreatAnim.
        if (this.niceIndex >= 0 && this.niceIndex < this.niceTextureIds.length && this.scoreLoaded) {
            this.niceFrameCounter += deltaTime;
            if (this.niceFrameCounter > 81) {
                this.niceFrameCounter = 0;
                this.niceIndex++;
                if (this.niceIndex == this.niceTextureIds.length) {
                    this.niceIndex = -1;
                    resetIndexes();
                }
            }
            if (this.niceIndex > -1) {
                drawTextureQuad(this.niceTextureIds[this.niceIndex], this.niceRect);
            }
        }
    }

    /**
     * Same quad as drawTexturedRect but through the bindScoreLocations locations, without enabling
     * blending or changing program.
     */
    public void drawTextureQuad(int textureId, Rect rect) {
        if (PatchProxy.proxy(new Object[]{new Integer(textureId), rect}, this, changeQuickRedirect, false, 1391, new Class[]{Integer.TYPE, Rect.class}, Void.TYPE).isSupported) {
            return;
        }
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glUniform1f(this.widthUniformLocation, this.viewWidth);
        GLES20.glUniform1f(this.heightUniformLocation, this.viewHeight);
        GLES20.glUniformMatrix4fv(this.matrixUniformLocation, 1, false, this.mvpMatrix, 0);
        this.labelVertexBuffer.clear();
        float[] vertices = {
                rect.left, rect.bottom, 0f, 1f,
                rect.right, rect.top, 1f, 0f,
                rect.left, rect.top, 0f, 0f,
                rect.left, rect.bottom, 0f, 1f,
                rect.right, rect.bottom, 1f, 1f,
                rect.right, rect.top, 1f, 0f
        };
        this.labelVertexBuffer.put(vertices);
        this.labelVertexBuffer.position(0);
        GLES20.glVertexAttribPointer(this.posAttribLocation, 2, GLES20.GL_FLOAT, false, 16, this.labelVertexBuffer);
        GLES20.glEnableVertexAttribArray(this.posAttribLocation);
        this.labelVertexBuffer.position(2);
        GLES20.glVertexAttribPointer(this.texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 16, this.labelVertexBuffer);
        GLES20.glEnableVertexAttribArray(this.texCoordAttribLocation);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(this.texUnitLocation, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
    }

    public void onSurfaceSize(int width, int height) {
        if (PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 1402, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The viewport covers the whole surface.
        GLES20.glViewport(0, 0, width, height);
        Matrix.setIdentityM(this.mvpMatrix, 0);
        // Translation by (-1, 1) maps a position of (0, 0) to the top-left corner of clip space.
        Matrix.translateM(this.mvpMatrix, 0, -1.0f, 1.0f, 0.0f);
        this.viewWidth = width;
        viewHeight = height;

        this.bottomHeight = context.getResources().getDimensionPixelSize(R.dimen.scoring_bottom_height);

        this.scoreTextMargin = DeviceUtils2.dpToPx(context, 13.0f);
        // scoring_height is read through ArmsUtils's context, the other dimensions through this
        // renderer's context.
        int scoringHeight = ArmsUtils.getContext().getResources().getDimensionPixelSize(R.dimen.scoring_height);

        int offset = DeviceUtils2.dpToPx(context, 11.0f);
        this.floatViewWidth = this.viewWidth;
        // Example: height 600, scoring_height 400 and a 100 px bottom strip give floatViewHeight
        // 200 and scoreAreaHeight 300.
        this.scoreAreaHeight = scoringHeight - this.bottomHeight;
        this.floatViewHeight = height - scoringHeight;

        // 20/75 of the width: 1080 px gives 288.
        int quarterWidth = (width * 20) / 75;
        this.waveRect = new Rect(0, this.floatViewHeight, quarterWidth, height);
        this.scoreRect = new Rect(0, this.floatViewHeight, width, height);
        new Rect(0, 0, width, this.floatViewHeight);
        // Local strip 11 dp wide at the left of the band, used only to build quadCoords.
        Rect waveRect = new Rect(0, this.floatViewHeight, offset, height);
        float[] fArr = {
                waveRect.left, waveRect.bottom, 0f, 1f,
                waveRect.right, waveRect.top, 1f, 0f,
                waveRect.left, waveRect.top, 0f, 0f,
                waveRect.left, waveRect.bottom, 0f, 1f,
                waveRect.right, waveRect.bottom, 1f, 1f,
                waveRect.right, waveRect.top, 1f, 0f
        };
        this.quadCoords = fArr;
        this.textPaint.setColor(context.getResources().getColor(R.color.white_alpha_40));
        float textSize = context.getResources().getDimensionPixelSize(R.dimen.SmallerTextSize);
        this.textPaint.setTextSize(textSize);
        // The label sits in the bottom strip: with height 600 and a 100 px strip it spans 500 to
        // 600.
        this.scoreTextTop = height - this.bottomHeight;
        this.scoreTextBottom = height;
        int scoreTextLeft = (this.floatViewWidth * 20) / 75;
        // Midpoint of the band above the strip: 300 / 2 + 200 = 350 in the example.
        int centerY = (this.scoreAreaHeight >> 1) + this.floatViewHeight;
        // Each rating rect has its bottom on centerY and its left at scoreTextLeft; niceRect takes
        // the great_0 size and greatRect the nice_0 size, matching the frames updateNiceAnim and
        // updateGreatAnim play.
        this.perfectRect.set(scoreTextLeft, centerY - this.perfectBitmapHeight, this.perfectBitmapWidth + scoreTextLeft, centerY);
        this.niceRect.set(scoreTextLeft, centerY - this.greatBitmapHeight, this.greatBitmapWidth + scoreTextLeft, centerY);
        this.greatRect.set(scoreTextLeft, centerY - this.niceBitmapHeight, this.niceBitmapWidth + scoreTextLeft, centerY);
        // The combo label sits 16 dp left of the perfect rect's right edge and 46 dp below its
        // top.
        this.comboX = (scoreTextLeft + this.perfectBitmapWidth) - DeviceUtils2.dpToPx(context, 16.0f);

        this.comboY = (centerY - this.perfectBitmapHeight) + DeviceUtils2.dpToPx(context, 46.0f);
        this.comboRect.set(this.comboX, this.comboY, this.comboBitmapWidth + this.comboX, this.comboY + this.comboBitmapHeight);
    }

    /**
     * Generates a texture name into textureIds[textureIndex], uploads the bitmap with mipmaps and
     * trilinear filtering, then unbinds. The bitmap is not recycled, so the cache keeps ownership;
     * a failed name is only logged.
     */
    public static int createTextureFromBitmap(Bitmap bitmap, int[] textureIds, int textureIndex) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap, textureIds, Integer.valueOf(textureIndex)}, null, changeQuickRedirect, true, 1404, new Class[]{Bitmap.class, int[].class, Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        GLES20.glGenTextures(1, textureIds, textureIndex);
        if (textureIds[textureIndex] == 0) {
            CLog.e("loadTextture", "can't generate texture");
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[textureIndex]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        return textureIds[textureIndex];
    }

    /**
     * Same upload as createTextureFromBitmap without the zero-name check, then recycles the
     * bitmap, so callers pass bitmaps they no longer need.
     */
    public static int uploadTexture(Context context, Bitmap bitmap, int[] textureIds, int textureIndex) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, bitmap, textureIds, Integer.valueOf(textureIndex)}, null, changeQuickRedirect, true, 1405, new Class[]{Context.class, Bitmap.class, int[].class, Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        GLES20.glGenTextures(1, textureIds, textureIndex);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[textureIndex]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        Bitmap recycleBitmap = bitmap;
        if (recycleBitmap != null) {
            try {
                recycleBitmap.recycle();
            } catch (Exception ignore) {
            }
        }
        return textureIds[textureIndex];
    }

    public Bitmap ninePatchToBitmap(Bitmap bitmap, int width, int height) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap, Integer.valueOf(width), Integer.valueOf(height)}, this, changeQuickRedirect, false, 1406, new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }

        // Stretches a nine-patch to width by height into a new bitmap; a null or recycled input is
        // returned unchanged, and the source is not recycled.
        if (bitmap != null && !bitmap.isRecycled()) {
            Bitmap newBitmap;
            NinePatch patch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
            newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);
            patch.draw(canvas, new Rect(0, 0, width, height));
            bitmap = newBitmap;
        }
        return bitmap;
    }

    public Bitmap scaleBitmap(Bitmap bitmap, int width, int height, int width2, int height2, boolean needRecycle) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(width2), Integer.valueOf(height2), new Byte(needRecycle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1407, new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        // Creates a width2 by height2 canvas and draws the whole source into the rect (0, 0,
        // width, height), so the source is resized to width by height and padded or cut to the
        // canvas. Recycles the source when needRecycle is set; a null or recycled source is
        // returned as-is.
        if (bitmap != null && !bitmap.isRecycled()) {
            Bitmap newBitmap = Bitmap.createBitmap(width2, height2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);
            RectF dst = new RectF(0.0f, 0.0f, width, height);
            canvas.drawBitmap(bitmap, (Rect) null, dst, (Paint) null);
            if (needRecycle) {
                try {
                    bitmap.recycle();
                } catch (Exception ignore) {
                }
            }
            return newBitmap;
        }
        return bitmap;
    }

    /**
     * delete textures
     *
     * @param textureIds texture id array
     * @param index      index
     */
    public void deleteTexture(int[] textureIds, int index) {
        if (PatchProxy.proxy(new Object[]{textureIds, new Integer(index)}, this, changeQuickRedirect, false, 1409, new Class[]{int[].class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // 0 marks an empty slot; freeing resets it to 0, so repeated calls do nothing.
        if (textureIds[index] != 0) {
            GLES20.glDeleteTextures(1, textureIds, index);
            textureIds[index] = 0;
        }
    }

    @Override
    public void resume() {
        this.wavePaused = true;
        // Clears the animation time along with setting wavePaused.
        this.lastAnimTime = 0;
    }

    @Override
    public void pause() {
        // Clears renderPaused so the nice and great animations can start again.
        this.renderPaused = false;
    }

    @Override
    public void pauseRender() {
        this.renderPaused = true;
    }
    /**
     * Top-left of the combo label, from onSurfaceSize or layoutComboAnchors; the digit positions
     * derive from it.
     */
    private int comboX;
    private int comboY;

    public void layoutComboAnchors(int perfectX, int perfectY) {
        if (PatchProxy.proxy(new Object[]{new Integer(perfectX), new Integer(perfectY)}, this, changeQuickRedirect, false, 1385, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Lays out only when no anchor is held; later calls are ignored until resetIndexes clears
        // lastX at the end of a rating animation.
        if (this.lastX == -1 || this.lastY == -1) {
            this.lastX = perfectX;
            this.lastY = perfectY;
            // Same rating rect layout as onSurfaceSize, anchored at the given bottom-left point.
            this.perfectRect.set(this.lastX, this.lastY - this.perfectBitmapHeight, this.lastX + this.perfectBitmapWidth, this.lastY);
            this.niceRect.set(this.lastX, this.lastY - this.greatBitmapHeight, this.lastX + this.greatBitmapWidth, this.lastY);
            this.greatRect.set(this.lastX, this.lastY - this.niceBitmapHeight, this.lastX + this.niceBitmapWidth, this.lastY);
            // The combo label is placed 19 dp in from the perfect rect's right edge here, against
            // 16 dp in onSurfaceSize.
            this.comboX = (this.lastX + this.perfectBitmapWidth) - DeviceUtils2.dpToPx(context, 19.0f);
            this.comboY = (this.lastY - this.perfectBitmapHeight) + DeviceUtils2.dpToPx(context, 46.0f);
            // Devices flagged by DeviceInfo.isSpecialDevice get the label 3 dp lower.
            if (DeviceInfo.isSpecialDevice()) {
                this.comboY += DeviceUtils2.dpToPx(context, 3.0f);
            }
            this.comboRect.set(this.comboX, this.comboY, this.comboX + this.comboBitmapWidth, this.comboY + this.comboBitmapHeight);
        }
    }

}
