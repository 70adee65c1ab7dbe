package com.tortavio.songstudio;

import com.tortavio.songstudio.duet.model.VocalSegment;
import com.tortavio.songstudio.melparser.KeyScale;
import com.tortavio.songstudio.melparser.MelodyNote;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

/**
 * Stand-in for the native engine libsongstudio (and libspeex/libsuc), which only exists for
 * Android devices. The engine's classes keep their Java side; each of their native methods is
 * routed here as i/j/f/d/z/v/o(self, "Class.method", args). A few jobs are done for real, in
 * plain Java:
 * - a recording session (Songstudio.startRecord ... stopRecord): the voice pushed through
 *   NativeRecordProcessor is written as 16-bit PCM to the raw vocal path; at stop the output
 *   file gets the voice mixed over the accompaniment, as long as the accompaniment (WAV); a video
 *   take without accompaniment (Videostudio.startUnAccomVideoRecord) records the voice the same way
 *   into its audio file, and its video file gets a copy (no picture);
 * - the camera preview (VideoRecordingPreviewService): given its surface, the renderer sets up the
 *   camera (configCameraFromNative; a phone without one gives the default size), and its encoder
 *   writes the muted video as silence as long as the encoding;
 * - the accompaniment decoder (MusicDecoder): WAV files are decoded, other formats play as
 *   silence of the length their size gives at 128 kbit/s;
 * - the echo merger (NativeRealTimeEchoMerger): mixes voice and accompaniment for listening and
 *   merges them into the output file (WAV);
 * - the melody parser (MelParserUtils): standard MIDI files are parsed with javax.sound.midi;
 * - the voice-message codec (Speex.encode/decode): frames are kept as 16-bit PCM, so messages
 *   recorded here play back here (they are not Speex bit streams);
 * - the offline processor (TcAudioProcessor): a chorus or duet merge mixes its input files into
 *   the output file (WAV) in one block, then reports end of file; the magic play-sing merge
 *   (PlaySingPostProcessor) mixes the accompaniment and the voice tracks into the work's file the
 *   same way (no picture: the video file is WAV, as the video stand-in writes), then reports 100;
 * - media probing and transcoding (CbPlayer.getMediaInfo, AacEncodeUtil): WAV headers are read,
 *   PCM and WAV converted; "AAC" files are written as WAV copies; ShortVideo.processBGM cuts a
 *   stretch of a music file to WAV; AudioExtractor takes the
 *   sound of the video stand-in's (com.meicam) WAV-carrying "MP4" files.
 * - the short video's merge (ShortVideo.process, VideoRemuxer.remux): its parts' sounds are
 *   joined at their speeds as the merged video's one track (WAV, no picture), which the remux copies
 *   as the video and its sound;
 * - the auto drum (AutoDrumTimeEventGenerator): one event a beat over the play length, named by the
 *   song's event in force, and the chords within the play as the chord loop's stretch info.
 * - the work players (AudioEffectPlayer, MagicPlaySingPlayer): no sound; a prepared player knows
 *   the length of its longest source and, while playing, reports the seconds played to its callback
 *   every 100 ms, then the end (or starts again when looping).
 * Every other native method answers its type's zero (an empty list for lists): effects, video,
 * camera rendering, live streaming and AI modules do nothing here.
 */
public final class NativeEngine {
    static final int RATE = 44100;
    /** Share-video post-processors whose video is written. */
    static final Map<Object, Boolean> SHARE_MV_DONE = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());
    /** The camera facing each preview service chose. */
    static final Map<Object, Integer> FACING = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    private NativeEngine() {
    }

    // ---- entry points used by the engine's native methods ----

    public static void v(Object self, String key, Object... args) {
        call(self, key, args);
    }

    public static int i(Object self, String key, Object... args) {
        Object r = call(self, key, args);
        return r instanceof Number ? ((Number) r).intValue() : 0;
    }

    public static long j(Object self, String key, Object... args) {
        Object r = call(self, key, args);
        return r instanceof Number ? ((Number) r).longValue() : 0L;
    }

    public static float f(Object self, String key, Object... args) {
        Object r = call(self, key, args);
        return r instanceof Number ? ((Number) r).floatValue() : 0f;
    }

    public static double d(Object self, String key, Object... args) {
        Object r = call(self, key, args);
        return r instanceof Number ? ((Number) r).doubleValue() : 0d;
    }

    public static short s(Object self, String key, Object... args) {
        Object r = call(self, key, args);
        return r instanceof Number ? ((Number) r).shortValue() : 0;
    }

    public static byte b(Object self, String key, Object... args) {
        Object r = call(self, key, args);
        return r instanceof Number ? ((Number) r).byteValue() : 0;
    }

    public static boolean z(Object self, String key, Object... args) {
        Object r = call(self, key, args);
        return r instanceof Boolean && (Boolean) r;
    }

    @SuppressWarnings("unchecked")
    public static <T> T o(Class<?> type, Object self, String key, Object... args) {
        Object r = call(self, key, args);
        if (r == null && List.class.isAssignableFrom(type) && type.isAssignableFrom(ArrayList.class)) {
            r = new ArrayList<Object>();
        } else if (r == null && type.isArray()) {
            r = Array.newInstance(type.getComponentType(), 0);
        }
        return (T) r;
    }

    /**
     * The play-and-sing instrument player (PlaySingPcmPlayer): its recording (the instrument track of
     * a take) is written to the output WAV as silence as long as the take, since no sounds are mixed.
     * The preview service's video encoder writes its muted video the same way (no picture is encoded).
     */
    static final class InstrumentRecorder {
        static final Map<Object, InstrumentRecorder> OPEN = java.util.Collections.synchronizedMap(new IdentityHashMap<>());
        String output;
        long start;

        static InstrumentRecorder of(Object player) {
            return OPEN.computeIfAbsent(player, p -> new InstrumentRecorder());
        }

        void stop() throws IOException {
            if (start == 0 || output == null || output.isEmpty()) {
                return;
            }
            long millis = Math.min((System.nanoTime() - start) / 1_000_000L, 10 * 60 * 1000L);
            start = 0;
            Wav.write(output, new short[(int) (millis * RATE / 1000) * 2], RATE, 2);
        }
    }

    private static final String[] NOTES = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};

    /** A chord name moved by this many semitones (the root and a slash bass; "Am" +2 gives "Bm"). */
    static String shiftChord(String chord, int semitones) {
        if (chord == null || semitones == 0) {
            return chord;
        }
        StringBuilder out = new StringBuilder();
        for (String part : chord.split("/", -1)) {
            int length = part.length() > 1 && (part.charAt(1) == '#' || part.charAt(1) == 'b') ? 2 : 1;
            int note = part.isEmpty() ? -1 : "C D EF G A B".indexOf(part.charAt(0));
            if (note < 0) {
                out.append(out.length() > 0 ? "/" : "").append(part);
                continue;
            }
            if (length == 2) {
                note += part.charAt(1) == '#' ? 1 : -1;
            }
            out.append(out.length() > 0 ? "/" : "").append(NOTES[Math.floorMod(note + semitones, 12)]).append(part.substring(length));
        }
        return out.toString();
    }

    // ---- dispatch ----

    private static Object call(Object self, String key, Object[] a) {
        try {
            if (key.startsWith("AudioEffectPlayer.") || key.startsWith("MagicPlaySingPlayer.")) {
                return NativePlayback.call(self, key.substring(key.indexOf('.') + 1), a);
            }
            switch (key) {
                case "Songstudio.startRecord":
                    return Session.start((String) a[2], (String) a[4], (String) a[5], (Integer) a[7]);
                case "Songstudio.stopRecord":
                    Session.stop();
                    return null;
                case "Songstudio.getMergeProgressInRecording":
                case "Videostudio.getMergeProgressInRecording":
                    return Session.finished ? 100 : 0;
                case "Songstudio.isFinishedMergeInRecording":
                case "Videostudio.isFinishedMergeInRecording":
                    return Session.finished;
                case "Videostudio.startUnAccomVideoRecord":
                    // a video take without accompaniment: the voice goes to its audio file (WAV), and
                    // the take's video file (a[2]) carries that sound with no picture, as a WAV too
                    Session.start(null, a[10] + ".pcm", (String) a[10], RATE);
                    Session.video = (String) a[2];
                    return 0;
                case "Videostudio.stopRecord":
                    Session.stop();
                    return null;
                case "Videostudio.getVideoDuration": {
                    Wav.Info info = Wav.info((String) a[0]);
                    return info == null ? 0 : (int) (info.dataSize * 1000L / (2L * info.channels * info.sampleRate));
                }
                case "VideoRecordingPreviewService.setCameraFacingId":
                    FACING.put(self, (Integer) a[0]);
                    return null;
                case "VideoRecordingPreviewService.getCameraFacingId":
                    return FACING.getOrDefault(self, 0);
                case "VideoRecordingPreviewService.prepareEGLContext":
                    // the renderer, given its surface, sets up the camera of the chosen facing for its texture
                    ((com.tortavio.songstudio.recording.camera.preview.VideoRecordingPreviewService) self).configCameraFromNative(FACING.getOrDefault(self, 0));
                    return null;
                case "VideoRecordingPreviewService.startEncoding":
                    InstrumentRecorder.of(self).output = (String) a[2];
                    InstrumentRecorder.of(self).start = System.nanoTime();
                    return null;
                case "VideoRecordingPreviewService.stopEncoding":
                    InstrumentRecorder.of(self).stop();
                    return null;
                case "Songstudio.getVocalWave":
                    return new ArrayList<Float>(Session.wave);
                case "Songstudio.getVocalCurrentDb":
                    return Session.currentDb;
                case "NativeRecordProcessor.destroy":
                    // the capture ends: the engine finishes the take's merge (as it does once its input stops)
                    Session.stop();
                    return null;
                case "NativeRecordProcessor.pushAudioBufferToQueue":
                    Session.push((short[]) a[0], (Integer) a[1]);
                    return null;
                case "NativeRecordProcessor.pushAudioByteBufferToQueue":
                    Session.push(toShorts((ByteBuffer) a[0], (Integer) a[1]), (Integer) a[1]);
                    return null;
                case "VocalSegmentExtractor.getVocalSegment":
                    ArrayList<VocalSegment> segments = new ArrayList<>();
                    int duration = (Integer) a[1];
                    if (duration > 0) {
                        segments.add(new VocalSegment(0, duration, (Boolean) a[0]));
                    }
                    return segments;
                case "MusicDecoder.getMusicMeta":
                    return Decoder.meta((String) a[0], (float[]) a[a.length - 1]);
                case "MusicDecoder.openFile":
                    return Decoder.open(self, (String) a[0], (Integer) a[a.length - 2] / 1000f, (float[]) a[a.length - 1]);
                case "MusicDecoder.readSamples":
                    return Decoder.read(self, (short[]) a[0], (Integer) a[1]);
                case "MusicDecoder.seekToPositionNative":
                    return Decoder.seek(self, (Float) a[0]);
                case "MusicDecoder.closeFile":
                    Decoder.OPEN.remove(self);
                    return null;
                case "NativeRealTimeEchoMerger.openFile":
                case "NativeRealTimeEchoMerger.openPlaySingFile":
                    return Merger.open((String) a[2], (String) a[3], (String) a[4]);
                case "NativeRealTimeEchoMerger.openUnAccomFile":
                case "NativeRealTimeEchoMerger.openAutoRapFile":
                    return Merger.open(null, (String) a[2], (String) a[3]);
                case "NativeRealTimeEchoMerger.readSamples":
                    return Merger.get(a[0]).read((short[]) a[1], (Integer) a[2]);
                case "NativeRealTimeEchoMerger.seekTo":
                    return Merger.get(a[0]).seek((Integer) a[1]);
                case "NativeRealTimeEchoMerger.getTotalTimeMills":
                    return Merger.get(a[0]).mix.length * 1000L / (2L * RATE);
                case "NativeRealTimeEchoMerger.getByteCountPerSecond":
                    return RATE * 2 * 2;
                case "NativeRealTimeEchoMerger.mergeMusic":
                    Merger.get(a[0]).merge();
                    return null;
                case "NativeRealTimeEchoMerger.getMergeProgress":
                    return Merger.get(a[0]).progress;
                case "NativeRealTimeEchoMerger.checkAudioFile":
                    return new File((String) a[0]).length() > 44;
                case "NativeRealTimeEchoMerger.closeFile":
                    Merger.OPEN.remove(a[0]);
                    return null;
                case "Speex.encode":
                    return Voice.encode((short[]) a[0], (byte[]) a[1]);
                case "Speex.decode":
                    return Voice.decode((byte[]) a[0], (short[]) a[1], (Integer) a[2]);
                case "Speex.getHeaderReserved1":
                    return ByteBuffer.wrap((byte[]) a[0]).order(ByteOrder.LITTLE_ENDIAN).getInt(72);
                case "MelParserUtils.parseNative":
                    return Melody.parse((String) a[1], castList(a[0]), null);
                case "MelParserUtils.parsePlaySingNative":
                    return Melody.parse((String) a[1], null, castList(a[0]));
                case "PlaySingPcmPlayer.setOutputWavFile":
                    InstrumentRecorder.of(self).output = (String) a[1];
                    return null;
                case "PlaySingPcmPlayer.startRecording":
                    InstrumentRecorder.of(self).start = System.nanoTime();
                    return null;
                case "PlaySingPcmPlayer.stopRecording":
                    InstrumentRecorder.of(self).stop();
                    return null;
                case "MelParserUtils.getChordNative":
                    return shiftChord((String) a[0], (Integer) a[1]);
                case "MelParserUtils.isSupportScoredNative":
                    return Melody.parse((String) a[0], new ArrayList<MelodyNote>(), null) > 0;
                case "HybridResourceTool.generateShareMV":
                    // the player description is the source description as given
                    return a[0];
                case "HybridMediaPostProcessor.processShareMvNative": {
                    // no frames are rendered: the share video is the source's first material (the work's video)
                    String source = com.google.gson.JsonParser.parseString((String) a[1]).getAsJsonObject()
                            .getAsJsonArray("materials").get(0).getAsJsonObject().get("url").getAsString();
                    java.nio.file.Files.copy(new File(source).toPath(), new File((String) a[3]).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                    SHARE_MV_DONE.put(self, Boolean.TRUE);
                    return 0;
                }
                case "HybridMediaPostProcessor.getMergeProgress":
                    return SHARE_MV_DONE.containsKey(self) ? 100 : 0;
                case "CbPlayer.getMediaInfo":
                    return Wav.mediaInfo((String) a[0]);
                case "AacEncodeUtil.encodePcmFileTranscode2wav":
                    Wav.write((String) a[1], Wav.readPcm((String) a[0]), (Integer) a[4], (Integer) a[2]);
                    return null;
                case "AacEncodeUtil.encodeFileTranscodeFromWav":
                    java.nio.file.Files.copy(new File((String) a[0]).toPath(), new File((String) a[1]).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                    return null;
                case "ShortVideo.processBGM": {
                    // the stretch of the music from startTime (ms), duration ms long, as a stereo WAV
                    short[] music = Wav.decodeStereo((String) a[0]);
                    long totalMillis = (long) music.length / 2 * 1000 / RATE;
                    long start = Math.min((Long) a[2], totalMillis);
                    long end = Math.min(totalMillis, start + Math.min((Long) a[3], totalMillis));
                    Wav.write((String) a[1], java.util.Arrays.copyOfRange(music, (int) (start * RATE / 1000) * 2, (int) (end * RATE / 1000) * 2), RATE, 2);
                    return null;
                }
                case "ShortVideo.mergeWav2Aac":
                    // voice over accompaniment, as stereo WAV ("AAC" files are WAV here)
                    Wav.write((String) a[2], Wav.mix(Wav.decodeStereo((String) a[1]), Wav.decodeStereo((String) a[0])), RATE, 2);
                    return null;
                case "ShortVideo.speedAdjustAudio":
                    // the segments' sounds, each at its speed, one after another (WAV)
                    Wav.write((String) a[2], ShortClip.join(((String) a[0]).split("\n"), (int[]) a[1]), RATE, 2);
                    return 0;
                case "ShortVideo.concatVideo":
                    // the video stand-in's files carry their sound as WAV (no picture): joined the same way
                    Wav.write((String) a[1], ShortClip.join(((String) a[0]).split("\n"), null), RATE, 2);
                    return 0;
                case "ShortVideo.avmerge": {
                    // the audio (a[0]) becomes the video's (a[1]) sound, as long as the video where it has a length
                    short[] audio = Wav.decodeStereo((String) a[0]);
                    int length = Wav.isWav((String) a[1]) ? Wav.decodeStereo((String) a[1]).length : audio.length;
                    Wav.write((String) a[2], java.util.Arrays.copyOf(audio, length), RATE, 2);
                    return null;
                }
                case "VideoRemuxer.remux":
                    // the file's video (a copy: no picture) and its sound track
                    java.nio.file.Files.copy(new File((String) a[0]).toPath(), new File((String) a[1]).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                    java.nio.file.Files.copy(new File((String) a[0]).toPath(), new File((String) a[2]).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                    return 0;
                case "AutoDrumTimeEventGenerator.generateAutoDrumTimeEvent":
                    return Drum.timeEvents(((Number) a[0]).floatValue(), (Integer) a[2], (Integer) a[4], (String) a[6], (String) a[7]);
                case "AudioExtractor.extractAudioFromMp4":
                    // the video stand-in (com.meicam) writes a video's sound as WAV: that is its one track
                    if (!Wav.isWav((String) a[0])) {
                        return 0;
                    }
                    java.nio.file.Files.copy(new File((String) a[0]).toPath(), new File((String) a[1]).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                    return 1;
                case "AacEncodeUtil.decodeFileTranscode2pcm":
                    Wav.writeRaw((String) a[1], Wav.readPcm((String) a[0]));
                    return null;
                case "TcAudioProcessor.initChorus":
                    Processor.of(self).inputs = Processor.chorusInputs((String) a[0], castList(a[2]));
                    return null;
                case "TcAudioProcessor.initHechang":
                    Processor.of(self).inputs = castList(a[0]);
                    Processor.of(self).output = (String) a[1];
                    return null;
                case "TcAudioProcessor.setOutFile":
                    Processor.of(self).output = (String) a[0];
                    return null;
                case "TcAudioProcessor.processAndSave":
                case "TcAudioProcessor.processAndSaveHechang":
                    Processor.of(self).merge();
                    return 0;
                case "TcAudioProcessor.process":
                    return a[1];
                case "TcAudioProcessor.isEof":
                case "TcAudioProcessor.isHechangeEof":
                    return Processor.of(self).done ? 1 : 0;
                case "PlaySingPostProcessor.processMagicPlaySingNative": {
                    // the caller's order: accompaniment, video, ..., voice tracks (6), ..., output (14)
                    Processor p = Processor.of(self);
                    p.inputs = Processor.chorusInputs((String) a[0], castList(a[6]));
                    p.output = (String) a[14];
                    try {
                        p.merge();
                    } catch (IOException e) {
                        p.failed = true;
                    }
                    return null;
                }
                case "PlaySingPostProcessor.getMergeProgress":
                    return Processor.of(self).failed ? -1 : Processor.of(self).done ? 100 : 0;
                case "PlaySingPostProcessor.stop":
                case "TcAudioProcessor.release":
                case "TcAudioProcessor.releaseHechang":
                    synchronized (Processor.OPEN) {
                        Processor.OPEN.remove(self);
                    }
                    return null;
                default:
                    return null;
            }
        } catch (IOException e) {
            return -1;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> castList(Object list) {
        return (List<T>) list;
    }

    private static short[] toShorts(ByteBuffer buffer, int len) {
        short[] out = new short[len];
        ByteBuffer b = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        b.position(0);
        for (int k = 0; k < len && b.remaining() >= 2; k++) {
            out[k] = b.getShort();
        }
        return out;
    }

    // ---- recording session ----

    static final class Session {
        static String accompanyPath;
        static String vocalPath;
        static String outputPath;
        /** A video take's file, which gets the output's copy at the stop. */
        static String video;
        static int sampleRate = RATE;
        static OutputStream vocal;
        static volatile boolean finished;
        static volatile float currentDb;
        static final List<Float> wave = new ArrayList<>();

        static synchronized int start(String accompany, String vocalRaw, String output, int rate) throws IOException {
            stop();
            accompanyPath = accompany;
            vocalPath = vocalRaw;
            outputPath = output;
            sampleRate = rate > 0 ? rate : RATE;
            finished = false;
            wave.clear();
            if (vocalRaw != null && vocalRaw.length() > 0) {
                File file = new File(vocalRaw);
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                vocal = new FileOutputStream(file);
            }
            return 0;
        }

        static synchronized void push(short[] samples, int len) {
            if (vocal == null) {
                return;
            }
            double sum = 0;
            byte[] bytes = new byte[len * 2];
            for (int k = 0; k < len; k++) {
                bytes[2 * k] = (byte) samples[k];
                bytes[2 * k + 1] = (byte) (samples[k] >> 8);
                sum += (double) samples[k] * samples[k];
            }
            double rms = Math.sqrt(sum / Math.max(1, len)) / 32768.0;
            currentDb = rms > 0 ? (float) (20 * Math.log10(rms)) : -100f;
            wave.add((float) rms);
            try {
                vocal.write(bytes);
            } catch (IOException e) {
                vocal = null;
            }
        }

        static synchronized void stop() {
            if (vocal == null) {
                return;
            }
            try {
                vocal.close();
                vocal = null;
                if (outputPath != null && outputPath.length() > 0) {
                    short[] voice = Wav.readPcm(vocalPath);
                    short[] acc = accompanyPath == null || accompanyPath.length() == 0 ? null : Wav.decodeStereo(accompanyPath);
                    Wav.write(outputPath, Wav.mix(acc, Wav.toStereo(voice)), RATE, 2);
                    if (video != null) {
                        java.nio.file.Files.copy(new File(outputPath).toPath(), new File(video).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                    }
                }
                video = null;
            } catch (IOException e) {
                vocal = null;
            }
            finished = true;
        }
    }

    // ---- accompaniment decoder ----

    static final class Decoder {
        static final Map<Object, Decoder> OPEN = new IdentityHashMap<>();
        short[] pcm;
        int pos;

        static int meta(String path, float[] meta) throws IOException {
            File file = new File(path);
            if (!file.exists()) {
                return -1;
            }
            Wav.Info info = Wav.info(path);
            meta[0] = info != null ? info.sampleRate : RATE;
            if (meta.length > 1) {
                meta[1] = info != null ? info.sampleRate * info.channels * 16f : 128000f;
            }
            return 0;
        }

        static int open(Object self, String path, float seekSeconds, float[] meta) throws IOException {
            Decoder d = new Decoder();
            d.pcm = Wav.decodeStereo(path);
            d.pos = Math.min(d.pcm.length, (int) (seekSeconds * RATE) * 2);
            if (meta != null && meta.length > 0) {
                meta[0] = seekSeconds;
            }
            synchronized (OPEN) {
                OPEN.put(self, d);
            }
            return 0;
        }

        static int read(Object self, short[] out, int len) {
            Decoder d;
            synchronized (OPEN) {
                d = OPEN.get(self);
            }
            if (d == null || d.pos >= d.pcm.length) {
                return -1;
            }
            int n = Math.min(Math.min(len, out.length), d.pcm.length - d.pos);
            System.arraycopy(d.pcm, d.pos, out, 0, n);
            d.pos += n;
            return n;
        }

        static float seek(Object self, float seconds) {
            Decoder d;
            synchronized (OPEN) {
                d = OPEN.get(self);
            }
            if (d != null) {
                d.pos = Math.min(d.pcm.length, (int) (seconds * RATE) * 2);
            }
            return seconds;
        }
    }

    // ---- echo merger ----

    static final class Merger {
        static final Map<Object, Merger> OPEN = new TreeMap<>();
        private static int nextHandle = 1;
        short[] mix;
        String output;
        int pos;
        int progress;

        static synchronized int open(String accompany, String voice, String output) throws IOException {
            Merger m = new Merger();
            short[] acc = accompany == null || accompany.length() == 0 ? null : Wav.decodeStereo(accompany);
            short[] v = voice == null ? new short[0] : Wav.toStereo(Wav.isWav(voice) ? Wav.monoOf(voice) : Wav.readPcm(voice));
            m.mix = Wav.mix(acc, v);
            m.output = output;
            int handle = nextHandle++;
            OPEN.put(handle, m);
            return handle;
        }

        static synchronized Merger get(Object handle) {
            Merger m = OPEN.get(handle);
            return m != null ? m : new Merger();
        }

        int read(short[] out, int len) {
            if (mix == null || pos >= mix.length) {
                return -1;
            }
            int n = Math.min(Math.min(len, out.length), mix.length - pos);
            System.arraycopy(mix, pos, out, 0, n);
            pos += n;
            return n;
        }

        int seek(int millis) {
            if (mix != null) {
                pos = Math.min(mix.length, (int) ((long) millis * RATE / 1000) * 2);
            }
            return millis;
        }

        void merge() throws IOException {
            if (mix != null && output != null) {
                Wav.write(output, mix, RATE, 2);
            }
            progress = 100;
        }
    }

    // ---- short video segments ----

    static final class ShortClip {
        /** The files' stereo sound in turn; a speed n > 0 plays n + 1 times as fast, n < 0 1 - n times as slow. */
        static short[] join(String[] paths, int[] speeds) throws IOException {
            short[] out = new short[0];
            for (int i = 0; i < paths.length; i++) {
                short[] pcm = Wav.decodeStereo(paths[i]);
                int speed = speeds != null && i < speeds.length ? speeds[i] : 0;
                double step = speed >= 0 ? speed + 1 : 1.0 / (1 - speed);
                int frames = (int) Math.ceil(pcm.length / 2 / step);
                int at = out.length;
                out = java.util.Arrays.copyOf(out, at + frames * 2);
                for (int frame = 0; frame < frames; frame++) {
                    int src = Math.min((int) (frame * step), pcm.length / 2 - 1) * 2;
                    out[at + frame * 2] = pcm[src];
                    out[at + frame * 2 + 1] = pcm[src + 1];
                }
            }
            return out;
        }
    }

    // ---- auto drum ----

    static final class Drum {
        /**
         * The auto drum's time events over the play length: [0] one event a beat ("ms_name", as the
         * operations are written), named by the song's event in force at that beat; [1] the time-stretch
         * info of the chord loop, the chords ("ms_chord", at the target tempo) that fall within the play.
         */
        static String[] timeEvents(float bpm, int denominator, int playMillis, String chords, String events) {
            List<com.obtara.module.play.mvp.playsing.operation.OperationBean> operations =
                    com.obtara.module.play.mvp.playsing.operation.OperationParser.parseOperations(events);
            StringBuilder beats = new StringBuilder();
            double beatMillis = 60000.0 / Math.max(1f, bpm) * 4 / Math.max(1, denominator);
            int next = 0;
            String name = null;
            for (long beat = 0; beat * beatMillis < playMillis; beat++) {
                long time = Math.round(beat * beatMillis);
                while (next < operations.size() && operations.get(next).getTimestamp() <= time) {
                    name = operations.get(next++).getOperationName();
                }
                if (name != null) {
                    beats.append(beats.length() > 0 ? "," : "").append(time).append('_').append(name);
                }
            }
            StringBuilder stretch = new StringBuilder();
            for (com.obtara.module.play.mvp.playsing.operation.OperationBean chord
                    : com.obtara.module.play.mvp.playsing.operation.OperationParser.parseOperations(chords)) {
                if (chord.getTimestamp() < playMillis) {
                    stretch.append(stretch.length() > 0 ? "," : "").append(chord.getTimestamp()).append('_').append(chord.getOperationName());
                }
            }
            return new String[]{beats.toString(), stretch.toString()};
        }
    }

    // ---- offline processor ----

    static final class Processor {
        static final Map<Object, Processor> OPEN = new IdentityHashMap<>();
        List<String> inputs = new ArrayList<>();
        String output;
        volatile boolean done;
        volatile boolean failed;

        static Processor of(Object self) {
            synchronized (OPEN) {
                return OPEN.computeIfAbsent(self, k -> new Processor());
            }
        }

        static List<String> chorusInputs(String accompany, List<com.tortavio.songstudio.merger.PlaySingChorusTrack> tracks) {
            List<String> paths = new ArrayList<>();
            paths.add(accompany);
            if (tracks != null) {
                for (com.tortavio.songstudio.merger.PlaySingChorusTrack track : tracks) {
                    paths.add(track.getWavPath());
                }
            }
            return paths;
        }

        void merge() throws IOException {
            short[] mix = null;
            for (String path : inputs) {
                short[] pcm = path == null ? new short[0] : Wav.decodeStereo(path);
                mix = mix == null ? pcm : mix.length >= pcm.length ? Wav.mix(mix, pcm) : Wav.mix(pcm, mix);
            }
            if (output != null && mix != null) {
                Wav.write(output, mix, RATE, 2);
            }
            done = true;
        }
    }

    // ---- WAV / PCM files ----

    static final class Wav {
        static final class Info {
            int sampleRate;
            int channels;
            int dataOffset;
            int dataSize;
        }

        static boolean isWav(String path) throws IOException {
            return info(path) != null;
        }

        static Info info(String path) throws IOException {
            File file = new File(path);
            if (!file.isFile() || file.length() < 44) {
                return null;
            }
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                byte[] head = new byte[12];
                in.readFully(head);
                if (!new String(head, 0, 4, "US-ASCII").equals("RIFF") || !new String(head, 8, 4, "US-ASCII").equals("WAVE")) {
                    return null;
                }
                Info info = new Info();
                int offset = 12;
                byte[] chunk = new byte[8];
                while (true) {
                    in.readFully(chunk);
                    String id = new String(chunk, 0, 4, "US-ASCII");
                    int size = ByteBuffer.wrap(chunk, 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    offset += 8;
                    if (id.equals("fmt ")) {
                        byte[] fmt = new byte[size];
                        in.readFully(fmt);
                        ByteBuffer b = ByteBuffer.wrap(fmt).order(ByteOrder.LITTLE_ENDIAN);
                        info.channels = b.getShort(2);
                        info.sampleRate = b.getInt(4);
                    } else if (id.equals("data")) {
                        info.dataOffset = offset;
                        info.dataSize = (int) Math.min(size & 0xffffffffL, file.length() - offset);
                        return info;
                    } else {
                        in.skipBytes(size);
                    }
                    offset += size;
                }
            } catch (IOException e) {
                return null;
            }
        }

        /** 16-bit little-endian PCM of a raw .pcm file, or the data of a WAV file. */
        static short[] readPcm(String path) throws IOException {
            Info info = info(path);
            File file = new File(path);
            if (!file.exists()) {
                return new short[0];
            }
            byte[] bytes = readAll(file);
            int off = info != null ? info.dataOffset : 0;
            int size = info != null ? info.dataSize : bytes.length;
            short[] out = new short[size / 2];
            ByteBuffer.wrap(bytes, off, out.length * 2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(out);
            return out;
        }

        static short[] monoOf(String path) throws IOException {
            Info info = info(path);
            short[] pcm = readPcm(path);
            if (info == null || info.channels < 2) {
                return pcm;
            }
            short[] mono = new short[pcm.length / info.channels];
            for (int k = 0; k < mono.length; k++) {
                mono[k] = pcm[k * info.channels];
            }
            return mono;
        }

        /**
         * Stereo 44.1 kHz samples of an accompaniment: WAV files are read (mono doubled, other
         * rates picked nearest-sample); other files give silence of the length their size gives at
         * 128 kbit/s.
         */
        static short[] decodeStereo(String path) throws IOException {
            File file = new File(path);
            if (!file.exists()) {
                return new short[0];
            }
            Info info = info(path);
            if (info == null) {
                long millis = file.length() * 8 * 1000 / 128000;
                return new short[(int) (millis * RATE / 1000) * 2];
            }
            short[] pcm = readPcm(path);
            int frames = pcm.length / Math.max(1, info.channels);
            int outFrames = (int) ((long) frames * RATE / Math.max(1, info.sampleRate));
            short[] out = new short[outFrames * 2];
            for (int k = 0; k < outFrames; k++) {
                int src = (int) ((long) k * info.sampleRate / RATE) * info.channels;
                out[2 * k] = pcm[src];
                out[2 * k + 1] = info.channels > 1 ? pcm[src + 1] : pcm[src];
            }
            return out;
        }

        static short[] toStereo(short[] mono) {
            short[] out = new short[mono.length * 2];
            for (int k = 0; k < mono.length; k++) {
                out[2 * k] = mono[k];
                out[2 * k + 1] = mono[k];
            }
            return out;
        }

        /** Voice over accompaniment, clipped; as long as the accompaniment when there is one. */
        static short[] mix(short[] accompany, short[] voice) {
            int length = accompany != null ? accompany.length : voice.length;
            short[] out = new short[length];
            for (int k = 0; k < length; k++) {
                int s = (accompany != null ? accompany[k] : 0) + (k < voice.length ? voice[k] : 0);
                out[k] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, s));
            }
            return out;
        }

        static void write(String path, short[] samples, int rate, int channels) throws IOException {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            ByteBuffer b = ByteBuffer.allocate(44 + samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
            b.put("RIFF".getBytes("US-ASCII")).putInt(36 + samples.length * 2).put("WAVE".getBytes("US-ASCII"));
            b.put("fmt ".getBytes("US-ASCII")).putInt(16).putShort((short) 1).putShort((short) channels)
                    .putInt(rate).putInt(rate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16);
            b.put("data".getBytes("US-ASCII")).putInt(samples.length * 2);
            for (short s : samples) {
                b.putShort(s);
            }
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(b.array());
            }
        }

        static com.tortavio.songstudio.newplayer.CbMediaInfo mediaInfo(String path) throws IOException {
            com.tortavio.songstudio.newplayer.CbMediaInfo m = new com.tortavio.songstudio.newplayer.CbMediaInfo();
            if (path.startsWith("http://") || path.startsWith("https://")) {
                // the engine probes network media too: read it into a temporary file
                File copy = File.createTempFile("probe", ".media");
                copy.deleteOnExit();
                try (InputStream in = new java.net.URL(path).openStream()) {
                    java.nio.file.Files.copy(in, copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
                path = copy.getPath();
            }
            Info info = info(path);
            File file = new File(path);
            m.sampleRate = info != null ? info.sampleRate : RATE;
            m.channelCount = info != null ? info.channels : 2;
            m.duration = info != null ? info.dataSize / (2.0 * m.channelCount * m.sampleRate) : file.length() * 8 / 128000.0;
            return m;
        }

        static void writeRaw(String path, short[] samples) throws IOException {
            ByteBuffer b = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
            b.asShortBuffer().put(samples);
            try (OutputStream out = new FileOutputStream(path)) {
                out.write(b.array());
            }
        }

        static byte[] readAll(File file) throws IOException {
            try (InputStream in = new FileInputStream(file)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
                byte[] buffer = new byte[65536];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        }
    }

    // ---- voice messages ----

    static final class Voice {
        static int encode(short[] samples, byte[] out) {
            int n = Math.min(samples.length, out.length / 2);
            ByteBuffer.wrap(out).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(samples, 0, n);
            return n * 2;
        }

        static int decode(byte[] encoded, short[] samples, int length) {
            int n = Math.min(samples.length, Math.min(length, encoded.length) / 2);
            ByteBuffer.wrap(encoded).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples, 0, n);
            return n;
        }
    }

    // ---- melody files (standard MIDI) ----

    static final class Melody {
        /**
         * Notes of the MIDI file in ms; a note's row is its pitch above the lowest one. Returns
         * the number of rows, 0 when the file has no notes or is no MIDI file.
         */
        static int parse(String path, List<MelodyNote> notes, List<KeyScale> scales) {
            Sequence sequence;
            try {
                sequence = MidiSystem.getSequence(new File(path));
            } catch (Exception e) {
                return 0;
            }
            List<int[]> found = new ArrayList<>();
            for (Track track : sequence.getTracks()) {
                Map<Integer, Long> open = new TreeMap<>();
                for (int k = 0; k < track.size(); k++) {
                    MidiEvent event = track.get(k);
                    if (!(event.getMessage() instanceof ShortMessage)) {
                        continue;
                    }
                    ShortMessage m = (ShortMessage) event.getMessage();
                    boolean on = m.getCommand() == ShortMessage.NOTE_ON && m.getData2() > 0;
                    boolean off = m.getCommand() == ShortMessage.NOTE_OFF
                            || (m.getCommand() == ShortMessage.NOTE_ON && m.getData2() == 0);
                    if (on) {
                        open.put(m.getData1(), event.getTick());
                    } else if (off && open.containsKey(m.getData1())) {
                        long start = open.remove(m.getData1());
                        found.add(new int[]{millis(sequence, start), millis(sequence, event.getTick()), m.getData1()});
                    }
                }
            }
            if (found.isEmpty()) {
                return 0;
            }
            found.sort((x, y) -> Integer.compare(x[0], y[0]));
            int low = Integer.MAX_VALUE;
            int high = Integer.MIN_VALUE;
            for (int[] n : found) {
                low = Math.min(low, n[2]);
                high = Math.max(high, n[2]);
            }
            for (int[] n : found) {
                if (notes != null) {
                    notes.add(new MelodyNote(n[0], n[1], n[2], n[2] - low));
                }
                if (scales != null) {
                    scales.add(new KeyScale(n[0], n[1], NOTE_NAMES[n[2] % 12]));
                }
            }
            return high - low + 1;
        }

        private static final String[] NOTE_NAMES = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};

        /** Tick to ms at the file's mean tempo. */
        private static int millis(Sequence sequence, long tick) {
            long ticks = Math.max(1, sequence.getTickLength());
            return (int) (tick * sequence.getMicrosecondLength() / ticks / 1000);
        }
    }
}
