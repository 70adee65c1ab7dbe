/*
 * Draws a karaoke pitch-scoring lane with OpenGL ES 2.0. It compares the singer's pitch with the
 * current note, which moves an arrow, adds up per-sentence scores, spawns particles and records
 * the moments when the singer was in tune, later drawn as highlight segments. After the early
 * checks, onDrawFrameEvent gathers the frame's state in its try block, and the finally block
 * rebuilds the vertex buffers (fillWaveBars, drawArrow) and draws them through drawAll.
 * initRenderer must run on the GL thread before any frame, because it loads the shaders and the
 * four textures in textureIds2. Time maps to x at 3000 ms per surface width, with the current
 * playback time at 20/75 of the width.
 */
package com.tortavio.playrecord.view.wave;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.util.SparseArray;

import com.tortavio.playrecord.view.ScoreNote;
import com.tortavio.record.RecordingControllerBase;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.ktv.R;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import app.gl.shader.RawResourceReader;
import app.gl.shader.ShaderUtils;

/**
 * 录制或播放界面的曲线得分视图渲染.
 */
public class ScoreWaveRenderer extends ScoreRenderer {

    /**
     * Snapshot of one ScoreNote together with the frame's playback time and row count, so
     * fillWaveBars can place a bar without reading the live note list again.
     */
    private static class Note {
        long playbackTime;
        int startTime;
        int duration;
        int exhibitionPos;
        int maxValue;

        public Note(long playbackTime, int startTime, int duration, int exhibitionPos, int maxValue) {
            this.playbackTime = playbackTime;
            this.startTime = startTime;
            this.duration = duration;
            this.exhibitionPos = exhibitionPos;
            this.maxValue = maxValue;
        }
    }

    /**
     * 波形缓冲区容量（浮点数个数）
     */
    private int waveBufferCapacity;
    /**
     * Perfect缓冲区容量
     */
    private int perfectBufferCapacity;
    /**
     * 波形数据缓冲
     */
    private FloatBuffer waveBuffer;
    /**
     * Highlight quads, one for each kept in-tune sample, stored in the same x, y, u, v layout as
     * waveBuffer.
     */
    private FloatBuffer perfectBuffer;
    /**
     * Holds the single arrow quad of 24 floats written by drawArrow; it is allocated with room for
     * 100 floats.
     */
    private FloatBuffer arrowBuffer;
    /**
     * 每帧波形的浮点数个数，旋律
     */
    private int waveVertexCount;
    /**
     * 每帧perfect的浮点数个数，用于perfect高亮显示。
     */
    private int perfectVertexCount;
    /**
     * Counts floats, not vertices, like the other counts here; drawAll divides each by
     * FLOATS_PER_VERTEX before glDrawArrays.
     */
    private int arrowVertexCount;
    /**
     * 由录音轨道填充的当前音高数据。
     */
    private final float cursorPosition[] = new float[2];
    /**
     * Each vertex is x, y, u, v, so the stride given to glVertexAttribPointer is 4 × 4 = 16 bytes.
     */
    private static final int FLOATS_PER_VERTEX = 4;

    /**
     * 旋律线及高亮线的绘制区域
     */
    private Rect lineRect;
    /**
     * Thickness in pixels of the melody and highlight bars, read from a dimension resource in
     * initRenderer; each bar is centred vertically on its row.
     */
    private int lineHeight;

    /**
     * Reused on every frame; its left and bottom edges are passed to setArrowPosition after
     * drawArrow runs.
     */
    private Rect arrowRect;
    private int arrowWidth, arrowHeight;
    /**
     * Shared with each Arrow, and drawArrow writes the arrow's left and top into it. Particles
     * spawned in onDrawFrameEvent read it before the finally block runs, so they appear at the
     * previous frame's arrow position.
     */
    private int[] arrowPosition = new int[2];
    /**
     * Arrow height in note rows; while no note is active it sinks by 0.05 per unpaused frame.
     */
    private float smoothedHeight = 0;
    private int currentScore = 0;
    /**
     * Score of the last voiced frame; later frames fall to 40% or 20% of it when the pitch is off
     * or missing.
     */
    private float previousScore = 0;
    /**
     * Pitch class in [0, 12), or -1 when the input level is too low to count as voiced.
     */
    private float currentPitch = -1;
    private float pitchError = -10;
    /**
     * Smoothed arrow target in note rows; each new pitch moves it a quarter of the way from the
     * old value.
     */
    private float smoothedScore = 0;

    /**
     * Decoded size of the arrow bitmap. Divided by the padded 64 × 64 size, it gives the arrow's
     * largest texture coordinates; a 48 × 40 bitmap, for example, gives u up to 0.75 and v up to
     * 0.625.
     */
    private int bitmapWidth, bitmapHeight;
    private int paddedWidth, paddedHeight;

    /**
     * Scanned from index 0 on every frame. Both scans stop at the first note past a time bound, so
     * they expect the notes in ascending start order.
     */
    private List<ScoreNote> notes;
    private RecordingControllerBase recordingTrack;
    /**
     * Playback time of the last frame that reached the scoring step. A frame whose time has not
     * moved past it adds nothing to scoreSum.
     */
    private int lastScoredTime = 0;

    private List<WaveParticle2> effects = new ArrayList<>();
    private List<WaveParticle> sparks = new ArrayList<>();

    /**
     * Keyed by note start time. Each entry lists the playback times at which the singer was within
     * 1.5 semitones during that note. An entry is dropped once its note scrolls out of the window,
     * and all entries are cleared in prepareSurface.
     */
    private SparseArray<List<Long>> pitchTimes = new SparseArray<>();
    private int noteIndex = 0;

    private int maxValue;
    /**
     * scoreSum adds up the frame scores above 20, and scoreCount counts those frames. totalCount
     * counts every frame that had cursor data. Only reset and startRender set them back to zero.
     */
    private int scoreSum = 0;
    private float scoreCount = 0.0f;
    private float totalCount = 0.0f;
    /**
     * Latest sentence score in the range 0..100, computed in setFullScoreCount2.
     */
    private int totalScore = 0;
    /**
     * Wall-clock time of the last drawn frame; 0 means unset, so the first frame gets a delta of
     * 0.
     */
    private long lastFrameTime2;

    /**
     * Slot 0 holds the arrow, 1 the melody line, 2 the highlight line and 3 the staff line.
     */
    private final int textureIds2[] = new int[4];

    /**
     * Time used for the last frame. In playback mode it is read back as the frame's time instead
     * of asking the recording track.
     */
    private long playbackTime = 0;

    public ScoreWaveRenderer(Context context, List<ScoreNote> notes, int maxValue, RecordingControllerBase recordingTrack) {
        // Delegates with showPerfectAnim set to true.
        this(context, notes, maxValue, recordingTrack, true);
    }

    public ScoreWaveRenderer(Context context, List<ScoreNote> notes, int maxValue, RecordingControllerBase recordingTrack, boolean showPerfectAnim) {
        super(context, showPerfectAnim);
        this.notes = notes;
        this.maxValue = maxValue;
        this.recordingTrack = recordingTrack;

        // 4096 floats hold 170 quads of 24 floats; fillWaveBars replaces a buffer with a larger
        // one when it needs more.
        this.waveBufferCapacity = 16 * 256;
        this.perfectBufferCapacity = 16 * 256;
        this.waveBuffer = createFloatBuffer(waveBufferCapacity);
        this.perfectBuffer = createFloatBuffer(perfectBufferCapacity);
        this.arrowBuffer = createFloatBuffer(25 * 4);
    }

    @Override
    public void setSentences(List<ScoreNote> notes) {
        this.notes = notes;
    }

    @Override
    public void setRecordInfo(RecordingControllerBase recordingTrackController) {
        this.recordingTrack = recordingTrackController;
    }

    @Override
    public void destory() {
        // The four textures loaded in initRenderer are deleted after the base class finishes its
        // own teardown.
        super.destory();

        for (int i = 0; i < textureIds2.length; ++i) {
            deleteTexture(textureIds2, i);
        }
    }

    @Override
    public int getRenderMode() {
        // Returns the latest sentence score from setFullScoreCount2.
        return totalScore;
    }

    @Override
    public void prepareSurface() {
        super.prepareSurface();

        // Drops the in-tune history and the last sentence score so a new surface starts empty.
        pitchTimes.clear();
        totalScore = 0;
    }

    @Override
    public List<ScoreNote> getSentences() {
        return notes;
    }

    /**
     * Appends one highlight quad that spans from now to targetTime + 50 ms on the bar's row. For
     * example, with width 1500, playbackTime 10000, now 9900 and targetTime 10000: left = 1500 ×
     * (−100/3000 + 0.2667) = 350, and right = 350 + 1500 × 150 / 3000 = 425.
     */
    private void addPitchVertices(long now, long targetTime, long playbackTime, int top) {
        int left = (int) (surfaceWidth * ((now - playbackTime) / 3000.0f + 0.26666668f));
        int right = left + (int) (surfaceWidth * (targetTime - now + 50) / 3000);

        if (lineRect == null) {
            // lineRect is a scratch rectangle shared with fillWaveBars; it is overwritten for each
            // quad.
            lineRect = new Rect(left + 1, top - lineHeight / 2, right - 1, top + lineHeight / 2);
        } else {
            lineRect.left = left + 1;
            lineRect.top = top - lineHeight / 2;
            lineRect.right = right - 1;
            lineRect.bottom = top + lineHeight / 2;
        }

        // Two triangles cover the rectangle. v is 1 at the bottom edge and 0 at the top, so the
        // texture keeps its orientation.
        float[] vertices = new float[]{
                lineRect.left, lineRect.bottom, 0.0f, 1.0f,
                lineRect.right, lineRect.top, 1.0f, 0.0f,
                lineRect.left, lineRect.top, 0.0f, 0.0f,

                lineRect.left, lineRect.bottom, 0.0f, 1.0f,
                lineRect.right, lineRect.bottom, 1.0f, 1.0f,
                lineRect.right, lineRect.top, 1.0f, 0.0f
        };
        perfectBuffer.put(vertices);
        perfectVertexCount += vertices.length;
    }

    /**
     * Rebuilds the melody and highlight buffers from nothing on every frame. A buffer grows when
     * its quads would fill it: 200 notes need 4800 floats, which is at least 4096, so the new
     * capacity is 4800 + 4096 = 8896.
     */
    private void fillWaveBars(List<Note> notes) {
        if (notes.size() * FLOATS_PER_VERTEX * 6 >= waveBufferCapacity) {
            waveBuffer = createFloatBuffer(notes.size() * FLOATS_PER_VERTEX * 6 + 256 * 16);
            waveBufferCapacity = notes.size() * FLOATS_PER_VERTEX * 6 + 256 * 16;
        }

        waveBuffer.clear();
        waveVertexCount = 0;

        perfectBuffer.clear();
        perfectVertexCount = 0;

        for (ScoreWaveRenderer.Note note : notes) {
            int entity = note.exhibitionPos;
            long playbackTime = note.playbackTime;
            int duration = note.duration;
            int maxValue = note.maxValue;

            int startTime = note.startTime;
            int endTime = startTime + duration;

            // A note with a negative row gets no bar and no highlights.
            if (entity < 0) {
                continue;
            }
            int barHeight = surfaceHeight;
            int h = Math.min(entity, maxValue - 1);
            // Rows above maxValue − 1 are clamped to the top row, and higher rows give smaller y.
            // With height 500, maxValue 10 and row 3: top = 500 × (9 − 3 + 0.5) / 10 + 2 + offsetY
            // = 327 + offsetY.
            int top = (int) (barHeight * ((maxValue - 1) - h + 0.5) / (float)maxValue + 2 + offsetY);
            // A note that starts 1000 ms ahead on a 1500-wide surface: left = 1500 × (1000/3000 +
            // 0.2667) = 900. A 600 ms duration adds 300, giving right = 1200.
            int left = (int) (surfaceWidth * ((startTime - playbackTime) / 3000.0f + 0.26666668f));
            int right = left + surfaceWidth * duration / 3000;

            if (lineRect == null) {
                lineRect = new Rect(left + 1, top - lineHeight / 2, right - 1, top + lineHeight / 2);
            } else {
                lineRect.left = left + 1;
                lineRect.top = top - lineHeight / 2;
                lineRect.right = right - 1;
                lineRect.bottom = top + lineHeight / 2;
            }

            float[] vertices = new float[]{
                    lineRect.left, lineRect.bottom,    0.0f, 1.0f,
                    lineRect.right, lineRect.top,      1.0f, 0.0f,
                    lineRect.left, lineRect.top,       0.0f, 0.0f,

                    lineRect.left, lineRect.bottom,    0.0f, 1.0f,
                    lineRect.right, lineRect.bottom,   1.0f, 1.0f,
                    lineRect.right, lineRect.top,      1.0f, 0.0f
            };
            waveBuffer.put(vertices);
            waveVertexCount += vertices.length;

            // The cast holds because every list stored in pitchTimes is created as an ArrayList.
            ArrayList<Long> pitchTimeList = (ArrayList<Long>) pitchTimes.get(startTime);
            if (pitchTimeList != null && pitchTimeList.size() > 0) {
                long lastLeft = 0;
                int size = pitchTimeList.size();
                if (size * FLOATS_PER_VERTEX * 6 >= perfectBufferCapacity) {
                    perfectBuffer = createFloatBuffer(size * FLOATS_PER_VERTEX * 6 + 256 * 16);
                    perfectBufferCapacity = size * FLOATS_PER_VERTEX * 6 + 256 * 16;
                }
                for (int i = 0; i < size; ++i) {
                    long nowTime = pitchTimeList.get(i);
                    // A highlight starts 100 ms before the sample, but never before the note's
                    // start.
                    long now = Math.max(nowTime - 100, startTime);
                    // Samples outside the note are skipped, as is any sample within 50 ms of the
                    // last one drawn. For samples at 1000, 1033, 1066 and 1100, only 1000 and 1066
                    // are drawn; each covers t − 100 to t + 50, so neighbouring segments overlap.
                    if (startTime <= nowTime && nowTime <= endTime && nowTime - lastLeft > 50) {
                        addPitchVertices(now, nowTime, playbackTime, top);
                        lastLeft = nowTime;
                    }
                }
            }
        }
    }

    @Override
    public void reset() {
        // Clears arrow, scoring and particle state so the next frame starts from a blank lane.
        super.reset();

        noteIndex = 0;
        totalScore = 0;

        cursorPosition[0] = 0.0f;
        cursorPosition[1] = 0.0f;
        lastFrameTime2 = 0L;

        arrowPosition[0] = 0;
        arrowPosition[1] = 0;

        smoothedHeight = 0;
        lastScoredTime = 0;

        scoreSum = 0;
        scoreCount = 0.0f;
        totalCount = 0.0f;

        effects.clear();
        sparks.clear();
    }

    @Override
    public void onDrawFrameEvent() {
        super.onDrawFrameEvent();

        boolean playbackMode = this.playbackMode;
        boolean isPaused = isPaused();

        if (clearEnabled) {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }

        GLES20.glEnable(GLES20.GL_BLEND);

        // This return comes before the try, so nothing is rebuilt or drawn on this frame apart
        // from the optional clear.
        if (notes == null || notes.size() == 0 || recordingTrack == null || destroyed) {
            return;
        }

        // barTime collects the notes visible this frame. The local effects list holds only the
        // particles to draw, while this.effects holds all live ones.
        List<Note> barTime = new ArrayList<Note>();
        Arrow arrow = null;
        List<WaveParticle2> effects = new ArrayList<WaveParticle2>();
        long now = System.currentTimeMillis();

        if (lastFrameTime2 == 0) {
            lastFrameTime2 = now;
        }

        try {
            long playbackTime = playbackMode ? this.playbackTime : recordingTrack.getScoringRenderTime();
            this.playbackTime = playbackTime;

            // A negative time still runs the finally block with no bars and a null arrow. That
            // empties both bar buffers, keeps the last arrow quad and still draws the staff.
            if (playbackTime < 0) {
                return;
            }

            // While paused, particles neither advance nor get new vertices.
            if (!isPaused) {
                int effectNum = this.effects.size() - 1;
                int pinkEffectNum = 0;
                int yellowEffectNum = 0;
                int greenEffectNum = 0;
                int blueEffectNum = 0;

                // Walks backwards so that removing a finished effect does not shift entries still
                // to be visited.
                for (; effectNum >= 0; --effectNum) {
                    WaveParticle2 effect = this.effects.get(effectNum);
                    if (effect != null) {
                        if (effect.isFinished()) {
                            this.effects.remove(effect);
                            continue;
                        }

                        effect.update(now);
                        // Only colours 4 to 7 are counted and passed on to be drawn; an effect of
                        // any other colour is updated but not drawn.
                        if (effect.getColor() == 4) {
                            pinkEffectNum++;
                            effects.add(effect);
                        } else if (effect.getColor() == 5) {
                            yellowEffectNum++;
                            effects.add(effect);
                        } else if (effect.getColor() == 6) {
                            greenEffectNum++;
                            effects.add(effect);
                        } else if (effect.getColor() == 7) {
                            blueEffectNum++;
                            effects.add(effect);
                        }
                    }
                }

                buildParticleVertices(effects, pinkEffectNum, yellowEffectNum, greenEffectNum, blueEffectNum);
            }

            noteIndex = 0;
            // Notes that ended more than one second ago are dropped, or those that ended before
            // startTime when less than a second has passed since it. With playbackTime 10000 and
            // startTime 0, begin is 9000. The in-tune history of each dropped note is freed.
            long begin = playbackTime - Math.min(playbackTime - startTime, 1000);
            while (noteIndex < notes.size() && notes.get(noteIndex).startTime + notes.get(noteIndex).duration < begin) {
                pitchTimes.remove(notes.get(noteIndex).startTime);
                noteIndex++;
            }
            // Every note has passed, so only the finally block's drawing remains.
            if (noteIndex >= notes.size()) {
                return;
            }

            int i = noteIndex;
            int currentIndex = -1;
            // Collects notes that start up to 2000 ms ahead. The lane's right edge is 2200 ms
            // ahead of now and its left edge 800 ms behind. If several notes cover the current
            // time, currentIndex ends on the last of them.
            while (notes.get(i).startTime <= playbackTime + 2000) {
                ScoreNote tmpNote = notes.get(i);
                int entity = tmpNote.exhibitionPos;

                int duration = tmpNote.duration;
                int startTime = tmpNote.startTime;
                barTime.add(new ScoreWaveRenderer.Note(playbackTime, startTime, duration, entity, maxValue));

                if (startTime <= playbackTime && playbackTime < startTime + duration) {
                    currentIndex = i;
                }

                ++i;
                if (i >= notes.size()) {
                    break;
                }
            }

            if (!isPaused) {
                List<WaveParticle> sparks = new ArrayList<WaveParticle>();
                for (i = this.sparks.size() - 1; i >= 0; --i) {
                    WaveParticle spark = this.sparks.get(i);
                    if (spark != null) {
                        spark.update(now);
                        if (!spark.isAlive()) {
                            this.sparks.remove(spark);
                            continue;
                        }
                        sparks.add(spark);
                    }
                }
                updateParticles(sparks);
            }

            // Between notes the arrow sinks. The return skips scoring, particle spawning and the
            // update of lastScoredTime.
            if (currentIndex < 0) {
                if (!isPaused) {
                    if (smoothedHeight > 0) {
                        smoothedHeight -= 0.05;
                    }
                    arrow = new Arrow(smoothedHeight, maxValue, arrowPosition);
                }
                return;
            }

            // Playback mode feeds zeros, which read as unvoiced (height 0), so the score only
            // decays.
            if (playbackMode) {
                cursorPosition[0] = 0;
                cursorPosition[1] = 0;
            } else {
                // Fills cursorPosition with the detected pitch in slot 0 and the input level in
                // slot 1 for this time.
                recordingTrack.getRenderData2(playbackTime, cursorPosition);
            }

            int currentNoteExhibitionHeight = notes.get(currentIndex).exhibitionPos;

            // Values of −10 or below mean no data; such a frame is not scored and is not counted
            // in totalCount.
            if (cursorPosition[0] > -10 && cursorPosition[1] > -10) {

                float currentPitch = cursorPosition[0];
                float height = cursorPosition[1];

                float targetTone = notes.get(currentIndex).originalPitch;

                if (height > 0.8) {
                    // Wraps pitch to one octave with 0.001 resolution: 62.3456 becomes 62345, then
                    // 2345 after % 12000, giving 2.345.
                    this.currentPitch = (int) (currentPitch * 1000) % 12000 / 1000.0f;
                } else {
                    this.currentPitch = -1;
                }

                if (this.currentPitch > -0.5) {
                    // Offsets within one semitone are squared with their sign kept, so 0.5 becomes
                    // 0.25 and −0.5 becomes −0.25; larger offsets stay as they are.
                    float pitchOffset = pitchDistance(this.currentPitch, targetTone);
                    if (Math.abs(pitchOffset) <= 1) {
                        pitchOffset *= Math.abs(pitchOffset);
                    }
                    pitchError = Math.abs(pitchOffset);
                    // The arrow target is the note's row shifted by the offset, clamped to the
                    // range 0..maxValue.
                    float scorePitch = currentNoteExhibitionHeight + pitchOffset;
                    if (scorePitch > maxValue) {
                        scorePitch = maxValue;
                    }
                    if (scorePitch < 0) {
                        scorePitch = 0;
                    }

                    // Moves a quarter of the way towards the new target: from 4 towards 6 gives
                    // (18 + 4) / 4 = 5.5.
                    smoothedScore = (scorePitch * 3 + smoothedHeight) / 4.0f;
                    smoothedHeight = smoothedScore;

                    if (pitchError < 1) {
                        // An error of 0.25 gives a score of 75. An error of 1 or more gives 40% of
                        // the previous score instead.
                        currentScore = (int) (100.0 - pitchError * 100.0);
                    } else {
                        currentScore = (int) (previousScore * 0.4);
                    }
                    if (currentScore > 100) currentScore = 60;
                    previousScore = currentScore;
                } else {
                    // Unvoiced frame: the arrow target sinks by 0.05 and the score falls to 20% of
                    // the previous one.
                    if (smoothedScore > 0) {
                        smoothedScore -= 0.05;
                    }
                    currentScore = (int) (previousScore * 0.2);
                }

                // A frame counts only if its note has a target pitch (not −1), the time is past
                // the start of the first note in the window, and the time has moved forward since
                // the last scored frame. Scores of 20 or less add only to totalCount.
                if (targetTone != -1 && playbackTime > notes.get(noteIndex).startTime && lastScoredTime < playbackTime) {
                    if (currentScore > 20) {
                        scoreSum += currentScore;
                        scoreCount += 1;
                    }
                }

                totalCount += 1.0f;

            }

            // A paused frame builds no arrow, so drawArrow keeps the previous quad.
            if (!isPaused) {
                arrow = new Arrow(smoothedScore, maxValue, arrowPosition);
            }

            // Uses the field currentPitch, not the local one above. A voiced frame within 1.5
            // semitones spawns one effect and two sparks and records the time under every note
            // that covers it.
            if (currentPitch > -0.5 && pitchError <= 1.5f) {
                WaveParticle2 waveParticle2 = WaveParticle2.create(new int[]{ 4, 5, 6, 7 }, arrowPosition[0], arrowPosition[1], viewWidth, viewHeight, originX, originY, now);
                this.effects.add(waveParticle2);

                for (i = 0; i < 2; ++i) {
                    WaveParticle waveParticle = WaveParticle.create(arrowPosition[0], arrowPosition[1], now, 1);
                    this.sparks.add(waveParticle);
                }

                for (i = barTime.size() - 1; i >= 0; --i) {
                    Note time = barTime.get(i);
                    if (time != null) {
                        int startTime = time.startTime;
                        if (startTime <= playbackTime && playbackTime < startTime + time.duration) {
                            List<Long> pitchTimeList = pitchTimes.get(startTime);
                            if (pitchTimeList == null) {
                                pitchTimeList = new ArrayList<Long>();
                                pitchTimes.put(startTime, pitchTimeList);
                            }
                            if (pitchTimeList != null) {
                                pitchTimeList.add(playbackTime);
                            }
                        }
                    }
                }
            }

            // Stored as an int, so it stays correct only while times fit in an int.
            this.lastScoredTime = (int) playbackTime;
        } finally {
            // Bars are built from this frame's barTime before drawing. A null arrow leaves the
            // arrow buffer unchanged.
            fillWaveBars(barTime);
            drawArrow(arrow);

            // 更新箭头的位置
            if (arrowRect != null) {
                setArrowPosition(arrowRect.left, arrowRect.bottom);
            }

            drawAll(playbackMode, now);

            loadPendingTextures(1);

            limitFrameRate(30);
        }
    }

    @Override
    public void initRenderer() {
        super.initRenderer();

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);

        String vertexCode = RawResourceReader.readRawResource(context, R.raw.score_wave_vertex_shader);
        String fragmentCode = RawResourceReader.readRawResource(context, R.raw.score_wave_fragment_shader);
        int vertexShader = ShaderUtils.compileVertexShader(vertexCode);
        int fragmentShader = ShaderUtils.compileFragmentShader(fragmentCode);
        scoreProgram = ShaderUtils.linkProgram(vertexShader, fragmentShader);
        ShaderUtils.isProgramValid(scoreProgram);
        GLES20.glUseProgram(scoreProgram);

        particleProgram = createParticleProgram();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;

        Bitmap arrowBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.scoring_arrow, options);
        // The arrow bitmap is placed in a 64 × 64 texture; drawArrow's texture coordinates then
        // cover only the area the bitmap fills.
        paddedWidth = 64;
        paddedHeight = 64;
        bitmapWidth = arrowBitmap.getWidth();
        bitmapHeight = arrowBitmap.getHeight();
        Bitmap newBitmap = scaleBitmap(arrowBitmap, bitmapWidth, bitmapHeight, paddedWidth, paddedHeight, true);
        arrowWidth = context.getResources().getDimensionPixelSize(R.dimen.scoring_arrow_width);
        arrowHeight = context.getResources().getDimensionPixelSize(R.dimen.scoring_arrow_height);
        loadTextureAndRecycle(context, newBitmap, textureIds2, 0);

        Bitmap lineBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.scoring_line, options);
        lineHeight = context.getResources().getDimensionPixelSize(R.dimen.scoring_line_height);
        lineBitmap = scaleNinePatch(lineBitmap, 8, 8);
        loadTextureAndRecycle(context, lineBitmap, textureIds2, 1);

        lineBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.scoring_line_perfect, options);
        lineBitmap = scaleNinePatch(lineBitmap, 8, 8);
        loadTextureAndRecycle(context, lineBitmap, textureIds2, 2);

        lineBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.scoring_staff_line, options);
        lineBitmap = scaleNinePatch(lineBitmap, 256, 2);
        loadTextureAndRecycle(context, lineBitmap, textureIds2, 3);

        loadStarBitmaps();
        loadDigitTextures();
        loadParticleBitmaps();

        bindScoreProgram(scoreProgram);
        bindParticleProgram(particleProgram);
    }

    /**
     * Wraps a pitch-class difference into [−6, 6]. For example, 11.5 − 0.5 = 11 is more than 6, so
     * it becomes −1, one semitone below across the octave boundary.
     */
    private float pitchDistance(float point1, float point2) {
        float diff = point1 - point2;
        if (diff > 6) {
            diff -= 12;
        }
        if (diff < -6) {
            diff += 12;
        }
        return diff;
    }

    @Override
    public void startRender() {
        // Resets only the score accumulators; arrow and particle state are left as they are.
        scoreSum = 0;
        scoreCount = 0.0f;
        totalCount = 0.0f;
    }

    @Override
    protected int getLeftTextureId() {
        return ResourceUtils.getColor3(R.color.transparent);
    }

    @Override
    protected int getRightTextureId() {
        return ResourceUtils.getColor3(R.color.recording_score_all_rect_gb);
    }

    @Override
    public void onSurfaceSize(int width, int height) {
        super.onSurfaceSize(width, height);

        gridBuffer.clear();
        gridVertexCount = 0;
        int barHeight = surfaceHeight;

        for (int i = 0; i < 6; i++) {

            int offset = barHeight / 5 * i;
            float[] vertices = new float[]{
                    0, offsetY + 2 + offset, 0.0f, 1.0f,
                    surfaceWidth, offsetY + offset, 1.0f, 0.0f,
                    0, offsetY + offset, 0.0f, 0.0f,

                    0, offsetY + 2 + offset, 0.0f, 1.0f,
                    surfaceWidth, offsetY + 2 + offset, 1.0f, 1.0f,
                    surfaceWidth, offsetY + offset, 1.0f, 0.0f

            };
            gridBuffer.put(vertices);
            gridVertexCount += vertices.length;
        }

        float left = surfaceWidth * 20 / 75;
        float top = surfaceHeight + offsetY;
        float right = left + 2;
        float bottom = offsetY;

        float[] vertices = new float[]{
                left, top, 0.0f, 1.0f,
                right, bottom, 1.0f, 0.0f,
                left, bottom, 0.0f, 0.0f,

                left, top, 0.0f, 1.0f,
                right, top, 1.0f, 1.0f,
                right, bottom, 1.0f, 0.0f
        };
        gridBuffer.put(vertices);
        gridVertexCount += vertices.length;
    }

    @Override
    public void setFullScoreCount(int number) {
        // Allocates one zeroed score slot for each sentence.
        this.noteScores = new int[number];
    }

    @Override
    public void setFullScoreCount2(int index) {
        previousIndex = currentIndex;
        currentIndex = index;

        float scoreSumFloat = 0;
        if (scoreCount > 0) {
            scoreSumFloat = scoreSum / scoreCount;
            if (scoreCount / totalCount < 0.4) {
                scoreSumFloat = scoreSumFloat * scoreCount / totalCount;
            }
        }
        scoreSumFloat *= 0.01f;
        scoreSumFloat = ((1 - scoreSumFloat) * scoreSumFloat + scoreSumFloat) * 0.2f + scoreSumFloat * 0.8f;
        totalScore = (int) (((1 - scoreSumFloat) * scoreSumFloat + scoreSumFloat) * 100.0f);

        // An index past the array is ignored, but the base class is still notified.
        if (noteScores.length > index) {
            noteScores[index] = totalScore;
        }

        super.setFullScoreCount2(index);
    }

    @Override
    public void updateProgress(long time, int noteScoreIndex) {
        super.updateProgress(time, noteScoreIndex);
        for (int i = noteScoreIndex; noteScoreIndex != -1 && i < noteScores.length; ++i) {
            noteScores[i] = 0;
        }
    }

    /**
     * Drawing order: staff, melody, highlights, particles, arrow, then the perfect and score
     * overlays. isPreDraw receives playbackMode, so in playback mode the melody, highlights,
     * particles and score blend are skipped.
     */
    private void drawAll(boolean isPreDraw, long now) {
        GLES20.glEnable(GLES20.GL_BLEND);
        // Additive blending for the staff and melody lines.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);

        useComboProgram(false);

        // 绘制五线谱
        if (gridVertexCount > 0) {
            // The same buffer feeds two attributes: from float 0 for x, y and from float 2 for u,
            // v, both with a 16-byte stride.
            gridBuffer.position(0);
            GLES20.glVertexAttribPointer(positionAttrib, 2,
                    GLES20.GL_FLOAT, false, FLOATS_PER_VERTEX * 4, gridBuffer);
            GLES20.glEnableVertexAttribArray(positionAttrib);

            gridBuffer.position(2);
            GLES20.glVertexAttribPointer(texCoordAttrib, 2,
                    GLES20.GL_FLOAT, false, FLOATS_PER_VERTEX * 4, gridBuffer);
            GLES20.glEnableVertexAttribArray(texCoordAttrib);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds2[3]);
            GLES20.glUniform1i(textureUnitUniform, 0);

            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, gridVertexCount / FLOATS_PER_VERTEX);
        }

        // 绘制旋律线
        if (!isPreDraw) {
            if (waveVertexCount > 0) {
                waveBuffer.position(0);
                GLES20.glVertexAttribPointer(this.positionAttrib, 2,
                        GLES20.GL_FLOAT, false, FLOATS_PER_VERTEX * 4, waveBuffer);
                GLES20.glEnableVertexAttribArray(this.positionAttrib);

                waveBuffer.position(2);
                GLES20.glVertexAttribPointer(this.texCoordAttrib, 2,
                        GLES20.GL_FLOAT, false, FLOATS_PER_VERTEX * 4, waveBuffer);
                GLES20.glEnableVertexAttribArray(this.texCoordAttrib);

                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds2[1]);
                GLES20.glUniform1i(this.textureUnitUniform, 0);

                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, waveVertexCount / FLOATS_PER_VERTEX);
            }

            // 绘制旋律线高亮
            if (perfectVertexCount > 0) {
                // Highlights replace the pixels beneath them instead of adding to them.
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ZERO);

                perfectBuffer.position(0);
                GLES20.glVertexAttribPointer(this.positionAttrib, 2,
                        GLES20.GL_FLOAT, false, FLOATS_PER_VERTEX * 4, perfectBuffer);
                GLES20.glEnableVertexAttribArray(this.positionAttrib);

                perfectBuffer.position(2);
                GLES20.glVertexAttribPointer(this.texCoordAttrib, 2,
                        GLES20.GL_FLOAT, false, FLOATS_PER_VERTEX * 4, perfectBuffer);
                GLES20.glEnableVertexAttribArray(this.texCoordAttrib);

                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds2[2]);
                GLES20.glUniform1i(this.textureUnitUniform, 0);

                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, perfectVertexCount / FLOATS_PER_VERTEX);
            }
        }

        if (!isPreDraw) {
            onHidden();
            onDetached();
        }

        if (!isPreDraw && !isPaused()) {
            useComboProgram(true);
            drawParticles();
        }

        useComboProgram(false);

        // 绘制箭头
        if (arrowVertexCount > 0) {
            // The arrow uses ordinary alpha blending so that its transparent edges show the lane.
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            arrowBuffer.position(0);
            GLES20.glVertexAttribPointer(this.positionAttrib, 2,
                    GLES20.GL_FLOAT, false, FLOATS_PER_VERTEX * 4, arrowBuffer);
            GLES20.glEnableVertexAttribArray(this.positionAttrib);

            arrowBuffer.position(2);
            GLES20.glVertexAttribPointer(this.texCoordAttrib, 2,
                    GLES20.GL_FLOAT, false, FLOATS_PER_VERTEX * 4, arrowBuffer);
            GLES20.glEnableVertexAttribArray(this.texCoordAttrib);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds2[0]);
            GLES20.glUniform1i(this.textureUnitUniform, 0);

            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, arrowVertexCount / FLOATS_PER_VERTEX);
        }

        drawPerfectQuads();

        // Wall-clock time since the previous frame drives the perfect, nice and combo-digit
        // animations.
        long frameDelta = now - lastFrameTime2;
        updatePerfectAnim(frameDelta);
        updateNiceAnim(frameDelta);
        updateComboDigits(frameDelta);

        lastFrameTime2 = now;

        drawPerfectBlend();

        if (!isPreDraw) {
            drawScoreBlend();
        }
    }

    private void drawArrow(Arrow arrow) {
        // A null arrow leaves the previous arrow quad and arrowRect in place.
        if (arrow == null) {
            return;
        }

        arrowVertexCount = 0;
        arrowBuffer.clear();

        int maxValue = arrow.maxValue;
        float height = arrow.height;
        int[] arrowPosition = arrow.position;

        float h = Math.min(height, maxValue - 1);
        // Uses 4 pixels less height than the bars. With height 500, maxValue 10 and h 3: top = 496
        // × 6.5 / 10 + 2 + offsetY = 324 + offsetY.
        int barHeight = surfaceHeight - 4;
        int top = (int) (barHeight * ((maxValue - 1) - h + 0.5) / (float)maxValue + 2 + offsetY);
        // Centres the arrow on the vertical now-line: for width 1500 and an arrow 40 pixels wide,
        // left = 400 − 20 = 380.
        int left = surfaceWidth * 20 / 75 - (arrowWidth >> 1);
        if (arrowPosition != null) {
            arrowPosition[0] = left;
            arrowPosition[1] = top;
        }

        if (arrowRect == null) {
            // The rectangle is centred on top and shifted down by 2 pixels.
            arrowRect = new Rect(left, top - arrowHeight / 2 + 2, left + arrowWidth, top + arrowHeight / 2 + 2);
        } else {
            arrowRect.left = left;
            arrowRect.top = top - arrowHeight / 2 + 2;
            arrowRect.right = left + arrowWidth;
            arrowRect.bottom = top + arrowHeight / 2 + 2;
        }

        float[] vertices = new float[]{
                arrowRect.left, arrowRect.bottom, 0.0f, bitmapHeight / (float) paddedHeight,
                arrowRect.right, arrowRect.top, bitmapWidth / (float) paddedWidth, 0.0f,
                arrowRect.left, arrowRect.top, 0.0f, 0.0f,

                arrowRect.left, arrowRect.bottom, 0.0f, bitmapHeight / (float) paddedHeight,
                arrowRect.right, arrowRect.bottom, bitmapWidth / (float) paddedWidth, bitmapHeight / (float) paddedHeight,
                arrowRect.right, arrowRect.top, bitmapWidth / (float) paddedWidth, 0.0f

        };

        arrowBuffer.put(vertices);
        // Set to 24, the float count of one quad.
        arrowVertexCount = vertices.length;
    }

    /**
     * Carries one frame's arrow height to drawArrow. position is the renderer's own arrowPosition
     * array, so drawArrow writes back into that field.
     */
    private static class Arrow {
        float height;
        int maxValue;
        int[] position;

        public Arrow(float height, int maxValue, int[] arrowPosition) {
            this.height = height;
            this.maxValue = maxValue;
            position = arrowPosition;
        }
    }

    @Override
    public int getTotalScore() {
        int score = 0;
        for (int i = 0; i < noteScores.length; i++) {
            score += noteScores[i];
        }
        return score;
    }
}
