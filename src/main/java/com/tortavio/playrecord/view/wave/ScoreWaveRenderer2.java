/*
 * Draws a scrolling row of note dots for live singing scoring with OpenGL ES 2.0 and turns the
 * recorder's per-frame timing value into a running score. initRenderer builds the shader program
 * and uploads seven textures, onSurfaceSize places the WavePointGroup hit target, and
 * onDrawFrameEvent then runs each frame. Each frame reads the play position from the recorder,
 * draws notes from up to one second behind to two seconds ahead, starts flashes and particles when
 * a dot crosses the active target, and adds to totalHitScore and bonusLevel. setFullScoreCount2
 * folds those totals into one entry of levelScores, which getTotalScore sums.
 */
package com.tortavio.playrecord.view.wave;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.tortavio.playrecord.view.ScoreNote;
import com.tortavio.record.RecordingControllerBase;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.ktv.R;

import app.gl.shader.RawResourceReader;
import app.gl.shader.ShaderUtils;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 评分绘制方式【波形】
 */
public class ScoreWaveRenderer2 extends ScoreRenderer {
    /**
     * Slots: 0 center image, 1 dot, 2 to 4 the three circle effects, 5 gray dot, 6 light-up dot;
     * the first five become the WavePointGroup levels 0 to 4.
     */
    private final int[] textureIds3 = new int[7];//资源id
    /**
     * Width/height pairs of the first five images before scaling, pair n at n*2 and n*2+1;
     * drawHitPoint and WavePointGroup read a level's pair at level*2.
     */
    private final int[] textureSizes = new int[10];//资源大小
    /**
     * Recomputed from 0 on every frame, so it only holds the last frame's first drawn note.
     */
    private int mFirstVisibleNote = 0;//第一个点
    private int textureWidth;//纹理宽度
    private int textureHeight;//纹理高度
    private int dotWidth;
    private int dotHeight;
    private int pointWidth;
    private int pointHeight;
    private int centerTextureWidth;
    private int centerTextureHeight;
    /**
     * Summed on each frame in which a note spans the play position; setFullScoreCount2 divides it
     * by bonusLevel.
     */
    private int totalHitScore = 0;//总分数
    private float bonusLevel = 0;
    private int displayScore = 0;
    private WavePointGroup pointGroup;
    private FloatBuffer vertexBuffer;
    private long firstFrameTime;
    private List<ScoreNote> notes;// 打分的数据
    private List<WaveParticle2> flashEffects = new ArrayList<>();
    private List<WaveParticle> particles = new ArrayList<>();
    private RecordingControllerBase recorder;
    /**
     * One-element array that recorder.getRenderData2 writes the timing into; set to
     * Integer.MIN_VALUE while paused.
     */
    private final float[] timingOffset = new float[1];//记录时间
    /**
     * Last position read while running, reused while paused so the dots stay still.
     */
    private long cachedPosition = 0L;

    public ScoreWaveRenderer2(Context context, List<ScoreNote> notes, RecordingControllerBase recorder) {
        this(context, notes, recorder, true);
    }

    public ScoreWaveRenderer2(Context context, List<ScoreNote> notes, RecordingControllerBase recorder, boolean lineSmooth) {
        super(context, lineSmooth);
        this.notes = notes;
        this.recorder = recorder;
        // 100 floats; each quad uses 24 (six vertices of x, y, u, v), shared by drawTexture and
        // drawHitPoint.
        vertexBuffer = createFloatBuffer(100);
    }

    /**
     * 初始化程序
     */
    private int drawScoreText() {
        // Builds the score shader program from two raw shader resources, validates it, makes it
        // current and returns its handle; initRenderer stores it in scoreProgram.
        String vertexShaderSource = RawResourceReader.readRawResource(context, R.raw.score_wave_vertex_shader);
        String fragmentShaderSource = RawResourceReader.readRawResource(context, R.raw.score_wave_fragment_shader);
        int vertexShaderHandle = ShaderUtils.compileVertexShader(vertexShaderSource);
        int fragmentShaderHandle = ShaderUtils.compileFragmentShader(fragmentShaderSource);
        int scoreProgram = ShaderUtils.linkProgram(vertexShaderHandle, fragmentShaderHandle);
        ShaderUtils.isProgramValid(scoreProgram);
        // Tell OpenGL to use this program when rendering.
        GLES20.glUseProgram(scoreProgram);
        return scoreProgram;
    }

    /**
     * 绘制纹理
     */
    private void drawTexture(int texture, Rect bounds) {
        // Draws one textured quad over bounds with normal alpha blending, re-sending the view size
        // and projection uniforms before each quad.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // Pass in the view size/dimensions
        GLES20.glUniform1f(widthUniform, viewWidth);
        GLES20.glUniform1f(heightUniform, viewHeight);
        // Set the projection matrix which is the other half of the precalculated projection/view pair
        GLES20.glUniformMatrix4fv(matrixUniform, 1, false, projectionMatrix, 0);
        // Two triangles, each vertex as x, y, u, v. u runs from 0 to dotWidth/textureWidth and v
        // from 0 to dotHeight/textureHeight, so only that part of the 64x64 texture is sampled;
        // e.g. a 48-pixel-wide dot gives u up to 0.75. v is 0 at bounds.top.
        final float[] vertex;
        /**
         * 矩形的矩阵数据
         */
        vertex = new float[]{
                bounds.left, bounds.bottom, 0.0f, (float) dotHeight / textureHeight,
                bounds.right, bounds.top, (float) dotWidth / textureWidth, 0.0f,
                bounds.left, bounds.top, 0.0f, 0.0f,
                bounds.left, bounds.bottom, 0.0f, (float) dotHeight / textureHeight,
                bounds.right, bounds.bottom, (float) dotWidth / textureWidth, (float) dotHeight / textureHeight,
                bounds.right, bounds.top, (float) dotWidth / textureWidth, 0.0f};
        vertexBuffer.clear();
        vertexBuffer.put(vertex);
        // Start from the beginning of the buffer.
        vertexBuffer.position(0);
        // Stride 16 bytes is one vertex of four floats; positions read floats 0 and 1 of each
        // vertex, and after moving the buffer to index 2 the texture coordinates read floats 2 and
        // 3.
        GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, 16, vertexBuffer);//设置顶点属性的地方;
        GLES20.glEnableVertexAttribArray(positionAttrib);
        vertexBuffer.position(0 + 2);
        GLES20.glVertexAttribPointer(texCoordAttrib, 2, GLES20.GL_FLOAT, false, 16, vertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoordAttrib);
        // Set the active texture unit to texture unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Bind the texture to this unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
        GLES20.glUniform1i(textureUnitUniform, 0);
        // Draw the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
    }

    @Override
    protected int getLeftTextureId() {
        return ResourceUtils.getColor3(R.color.recording_score_left_rect_gb);
    }

    @Override
    protected int getRightTextureId() {
        return ResourceUtils.getColor3(R.color.recording_score_all_rect_gb);
    }

    @Override
    public void destory() {
        super.destory();
        // Deletes all seven uploaded textures after the base cleanup.
        for (int i = 0; i < textureIds3.length; i++) {
            deleteTexture(textureIds3, i);
        }
    }

    @Override
    public int getRenderMode() {
        // Reports the last score computed by setFullScoreCount2.
        return displayScore;
    }

    @Override
    public List<ScoreNote> getSentences() {
        return notes;
    }

    @Override
    public void reset() {
        super.reset();
        // Clears per-song scoring and effect state so a replay starts from zero.
        mFirstVisibleNote = 0;
        displayScore = 0;
        timingOffset[0] = 0;
        firstFrameTime = 0;
        totalHitScore = 0;
        bonusLevel = 0;
        flashEffects.clear();
        particles.clear();
    }

    @Override
    public void onDrawFrameEvent() {
        super.onDrawFrameEvent();
        // Read once, so the whole frame, including the hit callback below, sees one value;
        // drawEffects later compares it with isPaused().
        final boolean paused = this.paused;
        if (clearEachFrame) {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
        GLES20.glEnable(GLES20.GL_BLEND);
        if (recorder != null) {
            // With no notes or after release the frame stops after the clear; a null recorder
            // skips the rest of the frame too.
            if (notes == null || notes.size() == 0 || released) return;
            List<WaveParticle2> vertexParticles = new ArrayList<>();//本帧要绘制的闪光效果
            useComboProgram(false);
            final long pos;
            if (paused) {//暂停
                pos = cachedPosition;
            } else {
                pos = recorder.getScoringRenderTime();
                cachedPosition = pos;
            }
            // A negative position draws nothing.
            if (pos < 0) return;
            // Skips notes that ended before a threshold up to one second behind the position and
            // never earlier than startOffsetMs; e.g. pos 5000 and startOffsetMs 0 give 4000, so a
            // note ending at 3900 is skipped. The scan stops at the first note not past it, so
            // later notes are not checked.
            mFirstVisibleNote = 0;
            while (notes.size() > 0 && mFirstVisibleNote < notes.size() &&
                    notes.get(mFirstVisibleNote).startTime + notes
                            .get(mFirstVisibleNote).duration < pos - Math.min(pos - startOffsetMs, 1000)) {
                mFirstVisibleNote++;
            }
            if (mFirstVisibleNote >= notes.size()) return;
            // 画点
            if (paused) {
                // Integer.MIN_VALUE makes timing negative: no activation and a score of 0 while
                // paused.
                timingOffset[0] = Integer.MIN_VALUE;
            } else {
                recorder.getRenderData2(pos, timingOffset);
            }
            int timing = (int) timingOffset[0];//判断正确与否的
            int note = -1;//当前是第几个点
            //激活点
            if (timing > -1 && pointGroup != null) {
                pointGroup.activate();
            }
            int j = mFirstVisibleNote;
            //判断点数，是否在正确绘制范围内
            while (j < notes.size() && notes.get(j).startTime <= pos + 2000) {
                ScoreNote snote = notes.get(j);
                // Maps time to x: a note starting now sits at 0.4 of scoreWidth, 1800 ms or more
                // ahead clamps to 1.0, and 1200 ms behind reaches 0. The target at
                // scoreWidth*20/75 matches ratio 0.2667, a note about 400 ms after its start.
                float ratio = (float) ((snote.startTime - pos) / 3000.0f + 0.4);
                if (ratio > 1.0f) {
                    ratio = 1.0f;
                }
                int x = (int) (scoreWidth * ratio);
                //爆炸效果
                if (pointGroup != null && pointGroup.isActive() && Math.abs(x - pointGroup.centerX) <= pointWidth) {
                    final int requestX = pointGroup.centerX - (pointGroup.width >> 1);
                    final int requestY = pointGroup.centerY - (pointGroup.height >> 1);

                    WaveParticle2 flash = WaveParticle2.create(new int[]{//记录点位绘制的颜色
                            4,
                            5,
                            6,
                            7
                    }, requestX, requestY, viewWidth, viewHeight, spanX, spanY, System.currentTimeMillis());

                    flashEffects.add(flash);
                    pointGroup.setForced(true);//是否上点
                    snote.mark();//用来判断当前是否允许新的点上去
                    for (int p = 0; p < 2; p++) {
                        WaveParticle particle = WaveParticle.create(pointGroup.centerX, pointGroup.centerY, System.currentTimeMillis(), 2);
                        particles.add(particle);
                    }
                }
                //画点
                if (snote.isMarked()) {
                    drawPoint(paused, x, 6);//已唱
                } else {
                    drawPoint(paused, x, 5);//未唱[该点绘制]
                }
                // note ends as the last drawn note whose span contains the position; only then is
                // a score added this frame.
                if (snote.startTime <= pos && pos <= snote.startTime + snote.duration) {
                    note = j;//记录j的位置，唱过的点
                }

                if (++j >= notes.size()) {
                    break;
                }
            }

            if (note >= 0) {
                int score;
                // Timing 0 to 3 scores 100; 4 gives (100 - (196 >> 1)) / 5 = 0 in integer
                // arithmetic; 5 and above or negative scores 0.
                if (timing >= 5 || timing < 0) {
                    score = 0;
                } else if (timing > 3) {
                    score = (100 - (Math.abs(200 - timing) >> 1)) / 5;
                } else {
                    score = 100;
                }
                totalHitScore += score;
                // bonusLevel grows by 0.1, 0.4 or 1 by score band and later divides totalHitScore;
                // e.g. ten frames at 100 give 1000 / 10 = 100.
                if (score < 20) {//加连击
                    bonusLevel += 0.1;
                } else if (score < 50) {
                    bonusLevel += 0.4;
                } else {
                    bonusLevel += 1;
                }
            }
            final long current = System.currentTimeMillis();
            // firstFrameTime holds the previous frame's time, set again at the end, so the first
            // frame gets a delta of 0.
            if (firstFrameTime == 0) firstFrameTime = current;
            //绘制粒子效果
            List<WaveParticle> effectParticles = new ArrayList<>();
            // Walks backwards so removing a dead particle does not shift entries still to visit.
            for (int i = particles.size() - 1; i >= 0; i--) {
                WaveParticle particle = particles.get(i);
                if (particle == null) continue;
                particle.update(current);
                if (!particle.isAlive()) {
                    particles.remove(particle);
                } else {
                    effectParticles.add(particle);
                }
            }
            updateParticles(effectParticles);
            //绘制击打点
            if (pointGroup != null) {
                // Draws the target's levels; while paused only the dot texture, textureIds3[1], is
                // drawn. Each hit re-runs the same three base calls before drawHitPoint.
                pointGroup.notifyHits(new WavePointGroup.OnPointHitListener() {
                    @Override
                    public void onHit(int textureId, int level, Rect bounds) {
                        // 暂停时只绘制中间的点
                        if (paused) {
                            if (textureId == textureIds3[1]) {
                                onHidden();
                                onDetached();
                                useComboProgram(false);
                                drawHitPoint(textureId, level, bounds);
                            }
                        } else {
                            onHidden();
                            onDetached();
                            useComboProgram(false);
                            drawHitPoint(textureId, level, bounds);
                        }
                    }
                });
                // Unforced after drawing, so level 0 appears only on frames with a new hit.
                pointGroup.setForced(false);
            }

            //普通小球点
            int perfect = 0, nice = 0, good = 0, hit = 0;
            // Removes finished flashes, advances the rest, counts them by color 4 to 7 and
            // collects them for this frame's vertex build; while paused the list is left as is and
            // an empty set is passed on.
            if (!isPaused()) {
                for (int i = flashEffects.size() - 1; i >= 0; i--) {
                    WaveParticle2 flash = flashEffects.get(i);
                    if (flash == null) continue;
                    if (flash.isFinished()) {
                        flashEffects.remove(flash);
                    } else {
                        flash.update(current);
                        //判断点的颜色
                        if (flash.getColor() == 4) {
                            ++perfect;
                            vertexParticles.add(flash);
                        } else if (flash.getColor() == 5) {
                            ++nice;
                            vertexParticles.add(flash);
                        } else if (flash.getColor() == 6) {
                            ++good;
                            vertexParticles.add(flash);
                        } else if (flash.getColor() == 7) {
                            ++hit;
                            vertexParticles.add(flash);
                        }
                    }
                }
            }
            buildParticleVertices(vertexParticles, perfect, nice, good, hit);
            // True only when the frame started paused but isPaused() is now false, which skips
            // drawParticles and drawScoreBlend.
            drawEffects(paused && !isPaused());
            // Frame delta in ms for the animation updates.
            long delayed = current - firstFrameTime;
            updatePerfectAnim(delayed);
            updateNiceAnim(delayed);
            updateComboDigits(delayed);
            firstFrameTime = current;
            loadPendingTextures(2);
            limitFrameRate(30);
        }
    }

    @Override
    public void initRenderer() {
        super.initRenderer();
        // Clears to fully transparent.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        scoreProgram = drawScoreText();
        particleProgram = createParticleProgram();
        final BitmapFactory.Options options = new BitmapFactory.Options();

        // inScaled false keeps bitmaps at their file pixel sizes, so dotWidth, dotHeight and
        // textureSizes hold the images' own sizes.
        options.inScaled = false;
        Bitmap lightdot = BitmapFactory.decodeResource(context.getResources(), R.drawable.score_rhythm_dot_gray, options);
        // The gray dot's size also sets the UV extent used in drawTexture for the light-up dot.
        dotWidth = lightdot.getWidth();
        dotHeight = lightdot.getHeight();
        textureWidth = 64;
        textureHeight = 64;
        lightdot = scaleBitmap(lightdot, dotWidth, dotHeight, textureWidth, textureHeight, true);

        Bitmap lightupdot = BitmapFactory.decodeResource(context.getResources(), R.drawable.score_rhythm_dot_light_up, options);
        lightupdot = scaleBitmap(lightupdot, dotWidth, dotHeight, textureWidth, textureHeight, true);


        centerTextureWidth = 128;
        centerTextureHeight = 128;
        Bitmap centerDrawable = BitmapFactory.decodeResource(context.getResources(), R.drawable.score_rhythm_center, options);
        // Each setTextureSize stores the pre-scale size in pair index*2, which the following scale
        // call reads.
        setTextureSize(0, centerDrawable);
        centerDrawable = scaleBitmap(centerDrawable, textureSizes[0], textureSizes[1], centerTextureWidth, centerTextureHeight, true);
        Bitmap dotDrawable = BitmapFactory.decodeResource(context.getResources(), R.drawable.score_rhythm_dot, options);
        setTextureSize(1, dotDrawable);
        dotDrawable = scaleBitmap(dotDrawable, textureSizes[2], textureSizes[3], centerTextureWidth, centerTextureHeight, true);
        Bitmap effect1Drawable = BitmapFactory.decodeResource(context.getResources(), R.drawable.score_rhythm_circle01, options);
        setTextureSize(2, effect1Drawable);
        effect1Drawable = scaleBitmap(effect1Drawable, textureSizes[4], textureSizes[5], centerTextureWidth, centerTextureHeight, true);
        Bitmap effect2Drawable = BitmapFactory.decodeResource(context.getResources(), R.drawable.score_rhythm_circle02, options);
        setTextureSize(3, effect2Drawable);
        effect2Drawable = scaleBitmap(effect2Drawable, textureSizes[6], textureSizes[7], centerTextureWidth, centerTextureHeight, true);
        Bitmap effect3Drawable = BitmapFactory.decodeResource(context.getResources(), R.drawable.score_rhythm_circle03, options);
        setTextureSize(4, effect3Drawable);
        effect3Drawable = scaleBitmap(effect3Drawable, textureSizes[8], textureSizes[9], centerTextureWidth, centerTextureHeight, true);
        // Upload order fixes the slot layout described on textureIds3.
        loadTextureAndRecycle(context, centerDrawable, textureIds3, 0);
        loadTextureAndRecycle(context, dotDrawable, textureIds3, 1);
        loadTextureAndRecycle(context, effect1Drawable, textureIds3, 2);
        loadTextureAndRecycle(context, effect2Drawable, textureIds3, 3);
        loadTextureAndRecycle(context, effect3Drawable, textureIds3, 4);
        loadTextureAndRecycle(context, lightdot, textureIds3, 5);
        loadTextureAndRecycle(context, lightupdot, textureIds3, 6);
        pointWidth = context.getResources().getDimensionPixelSize(R.dimen.scoring_point_width);
        pointHeight = context.getResources().getDimensionPixelSize(R.dimen.scoring_point_height);
        loadStarBitmaps();
        loadDigitTextures();
        loadParticleBitmaps();
        bindScoreProgram(scoreProgram);
        bindParticleProgram(particleProgram);
    }

    /**
     * 绘制点位【效果绘制】
     *
     * @param paused  是否是暂停状态
     */
    private void drawPoint(boolean paused, int noteX, int texture) {
        // y centers the dot on (scrollOffset >> 1) + baseY, the same line as the target's center;
        // e.g. pointHeight 20 puts the top 10 px above it. While paused nothing is drawn.
        final int offset = (scrollOffset >> 1) - (pointHeight >> 1) + baseY;
        Rect bounds = new Rect();
        bounds.set(noteX, offset, noteX + pointWidth, offset + pointHeight);
        if (!paused) {
            drawTexture(textureIds3[texture], bounds);
        }
    }

    /**
     * 绘制击打点---小动画绘制部分
     */
    private void drawHitPoint(int textureId, int level, Rect bounds) {
        // Same quad as drawTexture, but the UV extent is the level's own image size over the
        // 128x128 texture; e.g. level 2 reads textureSizes[4] and [5].
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // Pass in the view size/dimensions
        GLES20.glUniform1f(widthUniform, viewWidth);
        GLES20.glUniform1f(heightUniform, viewHeight);
        // Set the projection matrix which is the other half of the precalculated projection/view pair
        GLES20.glUniformMatrix4fv(matrixUniform, 1, false, projectionMatrix, 0);
        final float[] vertex;
        int curLevel = level * 2;
        /**
         * 矩形的矩阵数据
         */
        vertex = new float[]{
                bounds.left, bounds.bottom, 0.0f, (float) textureSizes[curLevel + 1] / centerTextureHeight,
                bounds.right, bounds.top, (float) textureSizes[curLevel + 0] / centerTextureWidth, 0.0f,
                bounds.left, bounds.top, 0.0f, 0.0f,
                bounds.left, bounds.bottom, 0.0f, (float) textureSizes[curLevel + 1] / centerTextureHeight,
                bounds.right, bounds.bottom, (float) textureSizes[curLevel + 0] / centerTextureWidth, (float) textureSizes[curLevel + 1] / centerTextureHeight,
                bounds.right, bounds.top, (float) textureSizes[curLevel + 0] / centerTextureWidth, 0.0f};
        vertexBuffer.clear();
        vertexBuffer.put(vertex);
        // Start from the beginning of the buffer.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, 16, vertexBuffer);//设置顶点属性的地方;
        GLES20.glEnableVertexAttribArray(positionAttrib);
        vertexBuffer.position(0 + 2);
        GLES20.glVertexAttribPointer(texCoordAttrib, 2, GLES20.GL_FLOAT, false, 16, vertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoordAttrib);
        // Set the active texture unit to texture unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Bind the texture to this unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
        GLES20.glUniform1i(textureUnitUniform, 0);
        // Draw the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
    }

    private void drawEffects(boolean usePreviousProgram) {
        // Additive blending (GL_ONE, GL_ONE), so overlapping effects brighten.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
        GLES20.glUniform1f(widthUniform, viewWidth);
        GLES20.glUniform1f(heightUniform, viewHeight);
        GLES20.glUniformMatrix4fv(matrixUniform, 1, false, projectionMatrix, 0);
        if (!usePreviousProgram) {
            drawParticles();
        }
        drawPerfectQuads();
        if (!usePreviousProgram) {
            drawScoreBlend();
        }
    }

    @Override
    public int getTotalScore() {
        // Sums the per-sentence scores; 0 when levelScores is empty.
        int totoalScore = 0;
        for (int i = 0; i < levelScores.length; i++) {
            totoalScore += levelScores[i];
        }
        return totoalScore;
    }

    @Override
    public void setRecordInfo(RecordingControllerBase recorder) {
        this.recorder = recorder;
    }

    @Override
    public void setSentences(List<ScoreNote> notes) {
        // Copies the list, unlike the constructor, which keeps the caller's list.
        this.notes = new ArrayList<>();
        this.notes.addAll(notes);
    }

    /**
     * 设置图片的宽高
     */
    private void setTextureSize(int index, Bitmap bitmap) {
        // An index whose pair falls outside the ten slots, i.e. 5 or above, is ignored.
        if (index * 2 + 1 >= textureSizes.length) return;
        int offset = index * 2;
        textureSizes[offset] = bitmap.getWidth();
        textureSizes[offset + 1] = bitmap.getHeight();
    }

    @Override
    public void onSurfaceSize(int width, int height) {
        super.onSurfaceSize(width, height);
        // scrollOffset grows by scrollStep on each call.
        scrollOffset += scrollStep;
        // Target x at 20/75 of scoreWidth, e.g. 750 gives 200.
        int x = scoreWidth * 20 / 75;
        int y = (scrollOffset >> 1) + baseY;
        // Texture ids are copied into the group at creation, so initRenderer must have filled
        // textureIds3 first; later calls only move the group.
        if (pointGroup == null) {
            Resources res = context.getResources();
            pointGroup = WavePointGroup.create(res, new int[]{
                    textureIds3[0],
                    textureIds3[1],
                    textureIds3[2],
                    textureIds3[3],
                    textureIds3[4]
            }, textureSizes, x, y);
        }
        pointGroup.setPosition(x, y);
    }

    @Override
    public void setFullScoreCount2(int index) {
        previousIndex = currentIndex;
        currentIndex = index;
        // Averages the hit score over bonusLevel, using 1 when nothing was added.
        displayScore = (int) (totalHitScore / (bonusLevel > 0 ? bonusLevel : 1.0f));

        //根据面板规则换算分数
        displayScore = (int) ((Math.sqrt((displayScore - 20) * 1.25) * 10) * 0.8 + 20);

        // An out-of-range index stores nothing, but the base call still runs.
        if (levelScores.length > index) {
            levelScores[index] = displayScore;
        }
        super.setFullScoreCount2(index);
    }

    @Override
    public void setFullScoreCount(int count) {
        // One zeroed score per sentence, replacing earlier scores.
        levelScores = new int[count];
    }

    @Override
    public void updateProgress(long milliseconds, int currentIndex) {
        // After a seek, unmarks every note so dots can be hit again and zeroes scores from
        // currentIndex on; -1 keeps them all.
        super.updateProgress(milliseconds, currentIndex);
        if (!ValidationUtils.isEmptyCollection(notes)) {
            for (int i = 0; i < notes.size(); i++) {
                notes.get(i).unmark();
            }
        }
        if (currentIndex == -1) return;
        int clear = currentIndex;
        while (clear < levelScores.length) {
            levelScores[clear++] = 0;
        }
    }

    @Override
    public void startRender() {
        // Clears only the running totals; effects and marks stay.
        totalHitScore = 0;
        bonusLevel = 0;
    }
}
