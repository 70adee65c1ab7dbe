/*
 * Parses a song's encoded lyric file into timed sentences and words, and builds per-word wave
 * levels from a wave byte file and pitch notes from a melody file. A lyric file is read whole and
 * XORed with a repeating 16-byte key. Header lines such as [key:value] set the start, refrain and
 * chorus fields, and timed lines of the form [start,duration]<offset,duration,id>word become
 * LrcSentence objects holding LrcWord objects. Two passes then fix overlaps between neighbouring
 * sentences and gaps between adjacent words. The parsed sentences feed parseWave, and generateLrc
 * rewrites a lyric file with replacement word text and encodes it again.
 */
package com.obtara.module.room.song.model.parser;

import com.tortavio.songstudio.melparser.MelParserUtils;
import com.tortavio.songstudio.melparser.MelodyNote;
import com.jess.arms.utils.CLog;
import com.stats.DataStats;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ParseUtils;
import com.obtara.module.room.song.model.LrcSentence;
import com.obtara.module.room.song.model.LrcWord;
import com.obtara.module.room.song.model.WaveWord;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description:  曲谱文件格式化</p>
 * <p/>
 * 解析加密的lrc歌词文件，也可直接传入解密后的字符串；另外解析波形文件与音高文件
 */
public class SongFileParser {

    /**
     * Static, so it is shared by every instance; formatLrc appends each timed sentence's start
     * here, including sentences later dropped by the start-time filter.
     */
    public static ArrayList<Integer> wordStarts = new ArrayList<>();
    /**
     * Set by formatLrc(File, boolean) before any checks, so it names the last file asked for even
     * when that file was missing or empty.
     */
    public File curFile;
    /**
     * These three keys are matched in getExtras against the text between '[' and ':' of a header
     * line.
     */
    private static final String HOKE_TAG = "refrain";
    private static final String CHORUS_TAG = "chorus";
    private static final String START_TAG = "start";
    private static final String TAG = "SongFileParser";

    /**
     * Milliseconds covered by one wave byte; a word starting at 600 ms maps to index 600 / 60 + 1
     * = 11.
     */
    private final int WAVE_SAMPLE_MINSECS = 60;

    // 音调的规格化  断词断句相关参数
    private final int LINE_LASTWORD_MAXTIME = 2000;  // 最后一个字曲谱最大时长
    /**
     * Stays -1 until a start header sets it or formatLrc takes the first timed sentence's start;
     * sentences starting earlier are then not kept.
     */
    private int startSingTime = -1;     //起始唱歌的毫秒数
    //副歌 高潮的起始与结束时间
    private int hokeStartTime = -1;
    /**
     * Both refrain bounds stay -1 until a refrain header is parsed.
     */
    private int hokeEndTime = -1;
    /**
     * One value per character of the chorus header; formatLrc inserts a copy when it adds an
     * interlude sentence so entries keep lining up with sentences.
     */
    private List<Integer> chorusTags = new ArrayList<>();

    /*返回分句后的曲谱对象列表*/
    private List<LrcSentence> sentences;
    // 用于一句一句唱歌时候 标记一行应该显示的波形的行数
    private int mMmaxlinenum = 3;
    /**
     * True from the constructor; formatLrc sets it false once any sentence has more than one word
     * and never sets it back.
     */
    private boolean lineModel;//是否是一句一句唱模式

    public SongFileParser() {
        startSingTime = -1;
        hokeStartTime = -1;
        hokeEndTime = -1;
        sentences = null;
        lineModel = true;
    }

    /**
     * Reads four bytes little-endian: bytes 0x01, 0x02, 0x00, 0x00 at offset give 0x0201 = 513.
     */
    private int Byte2Int(byte[] b, int offset) {
        return (b[offset + 3] & 0xff) << 24
                | (b[offset + 2] & 0xff) << 16
                | (b[offset + 1] & 0xff) << 8
                | b[offset] & 0xff;
    }

    /**
     * 文件解码过程
     * 对加密的lrc文件解码 返回解码后的字符串，失败返回null
     */
    private String decodeLrc(File file) {
        // The whole file is buffered in memory before decoding, because the key position depends
        // on each byte's absolute index.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BufferedInputStream in = null;
        try {

            in = new BufferedInputStream(new FileInputStream(file));
            int iBufSize = 1024;
            byte[] readBytes = new byte[iBufSize];
            int readed = 0;

            while ((readed = in.read(readBytes)) > 0) {
                out.write(readBytes, 0, readed);
            }
            byte[] decode = out.toByteArray();

            // XOR is its own inverse, so this loop and the one in encodeLrc undo each other with
            // the same 16-byte key.
            byte[] key = new byte[16]; // 密钥占位，需填入实际XOR密钥
            for (int i = 0; i < decode.length; i++) {
                decode[i] = (byte) (decode[i] ^ key[i % 16]);
            }

            // An empty file gives an empty string, not null; null comes only from a read failure
            // or running out of memory.
            return new String(decode, "UTF-8");
        } catch (IOException | OutOfMemoryError e) {
            // 读取失败返回null
        } finally {
            // Both streams are closed on every path, success or failure.
            CommonUtils.closeQuietly(out);
            CommonUtils.closeQuietly(in);
        }
        return null;
    }

    /**
     * 对lrc文本进行加密并写入文件
     */
    private void encodeLrc(String txt, File file) {
        BufferedOutputStream out = null;
        try {
            // Encoded with the same key layout as decodeLrc, so decodeLrc on the written file
            // returns txt.
            byte[] bytes = txt.getBytes("UTF-8");
            byte[] key = new byte[16]; // 密钥占位，需填入实际XOR密钥
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) (bytes[i] ^ key[i % 16]);
            }
            // The false flag truncates an existing file instead of appending.
            out = new BufferedOutputStream(new FileOutputStream(file, false));
            out.write(bytes);
            out.flush();
        } catch (FileNotFoundException e) {
            // Every failure is printed and swallowed, so callers get no sign that the write
            // failed.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * start is the index of ':' and end the index of ']', so each case reads the text strictly
     * between them; "[refrain:30000-45000]" gives 30000 and 45000, and a value without '-' makes
     * substring throw.
     */
    private void getExtras(String body, int start, int end, String key) {
        String tag = key;
        switch (tag) {
            case START_TAG:
                startSingTime = ParseUtils.parseIntOrZero(body.substring(start + 1, end));
                break;
            case HOKE_TAG:
                int mid = body.indexOf("-", start);
                hokeStartTime = ParseUtils.parseIntOrZero(body.substring(start + 1, mid));
                hokeEndTime = ParseUtils.parseIntOrZero(body.substring(mid + 1, end));
                break;
            case CHORUS_TAG:
                // Each character is parsed on its own, so "[chorus:0110]" appends 0, 1, 1 and 0.
                char[] ints = body.substring(start + 1, end).toCharArray();

                for (char cT : ints) {
                    chorusTags.add(ParseUtils.parseIntOrZero(cT + ""));
                }
                break;

            default:
                break;

        }

    }

    /*
     *解析歌词文件
     */
    public void formatLrc(File file) {
        // Passes isLocal as false, so timed lines whose start parses to 0 are skipped.
        formatLrc(file, false);
    }

    /*   用texts替换歌词中的文字，加上extralTxt后加密写入newFile*/
    public void generateLrc(List<String> texts, File oldFile, File newFile, String extralTxt) {
        // A missing file is created empty, so decoding yields an empty string and newFile receives
        // only extralTxt.
        if (oldFile != null && !oldFile.exists()) {
            try {
                oldFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String lrc = decodeLrc(oldFile);
        if (lrc == null) {
            return;
        }

        // Reset to an empty list that this method never fills, so getSentences returns an empty
        // list after it runs.
        sentences = new ArrayList<>();
        String ls[] = lrc.split("\n");
        StringBuilder builder = new StringBuilder();
        builder.append(extralTxt);
        int index = -1;
        for (String l : ls) {
            String line;

            if (l == null || l.trim().length() <= 0) {
                continue;
            }

            // The full-width colon is normalised first so header detection matches formatLrc.
            line = l.replace("：", ":").trim();
            CLog.d(TAG, "before replace line:" + line);
            StringBuilder sb = new StringBuilder(line);
            if (line.length() < 5) {
                builder.append(line);
                builder.append("\n");
                continue;
            }

            if (!line.contains("[")) {
                builder.append(line);
                builder.append("\n");
                continue;
            }
            int endIndex;
            // Lines are classified as in formatLrc, but non-timed lines are copied unchanged into
            // the output instead of ignored.
            int start = 1 + line.indexOf('[', 0);
            endIndex = line.indexOf(",", start);
            if (endIndex == -1) {
                int e = line.indexOf(":");
                if (e > 0) {
                    int en = line.indexOf("]", e);
                    // A header with ':' but no later ']' is dropped from the output rather than
                    // copied.
                    if (en < 0) {
                        continue;
                    }
                    // Headers also update the start, refrain and chorus fields while being copied.
                    getExtras(line, e, en, line.substring(start, e));
                }

                builder.append(line);
                builder.append("\n");
                // 处理 [name:宇宙的测试]这种信息
                continue;
            }
            int end = -1, cstart = -1, cend = -1;

            end = line.indexOf("]", endIndex);
            if (end == -1) {
                builder.append(line);
                builder.append("\n");
                continue;
            }

            String stime = line.substring(start, endIndex);
            String ltime = line.substring(endIndex + 1, end);

            // Timed lines starting at 0 are left out of the output and use no entry of texts.
            if (ParseUtils.parseIntOrZero(stime) == 0) {
                continue;
            }
            cstart = line.indexOf('<', end);
            // index advances only for kept timed lines, so texts needs one entry per such line, in
            // file order.
            index++;
            String editLrc = texts.get(index);
            CLog.d(TAG, "" + index + " editLrc" + editLrc);
            int currentEnd = 0;
            // Each word's text, between '>' and the next '<' or line end, is overwritten with the
            // same number of characters from editLrc; "<0,200,0>ab<200,200,0>c" with "xyz" gives
            // "xy" then "z". Equal lengths keep sb aligned with the indices found in line.
            while (cstart != -1) {
                // Two comma searches step past the first two fields, so the '>' search starts
                // inside the third field.
                int idt = line.indexOf(',', cstart);
                idt = line.indexOf(',', idt + 1);
                cend = line.indexOf('>', idt);
                if (cend == -1) {
                    break;
                }
                int nextstart = line.indexOf('<', cend);
                if (nextstart == -1) {
                    sb.replace(cend + 1, line.length(), editLrc.substring(currentEnd, currentEnd + line.length() - cend - 1));
                    nextstart = line.length();
                } else {
                    sb.replace(cend + 1, nextstart, editLrc.substring(currentEnd, currentEnd + nextstart - cend - 1));
                }

                // currentEnd counts the characters of editLrc used so far on this line.
                currentEnd = currentEnd + nextstart - cend - 1;
                cstart = line.indexOf('<', cend);
            }

            sb.append("\n");
            CLog.d(TAG, "after replace line:" + sb.toString());
            builder.append(sb);
        }

        // The file is written even when no line was changed.
        encodeLrc(builder.toString(), newFile);
    }

    public List<Integer> getChorusTag() {
        return chorusTags;
    }

    public int getHokeEndTime() {
        return hokeEndTime;
    }

    public int getHokeStartTime() {
        return hokeStartTime;
    }

    public int getMaxLineNum() {
        return mMmaxlinenum;
    }

    /*返回分句后的曲谱对象列表*/
    public List<LrcSentence> getSentences() {
        return sentences;
    }

    public int getStartTime() {
        return startSingTime;
    }

    public boolean isLineMode() {
        return lineModel;
    }

    public boolean loadPitch(File fileName, List<WaveWord> pitchWords) {
        // The same file path and the same two numeric arguments go to both the support check and
        // the parse.
        if (!MelParserUtils.isSupportScored(fileName.getAbsolutePath(), 44100, 1)) {
            return false;
        }
        int lineNum = 0;
        ArrayList<MelodyNote> mMelodyNotes = new ArrayList<>();
        lineNum = MelParserUtils.parse(fileName.getAbsolutePath(), mMelodyNotes, 44100, 1);
        // Notes are appended to the caller's list; the line count is stored and true returned only
        // when at least one note was parsed.
        if (!mMelodyNotes.isEmpty()) {
            for (MelodyNote melodyNote : mMelodyNotes) {
                // Duration is end minus begin, so a note from 1000 to 1250 ms becomes start 1000,
                // length 250.
                pitchWords.add(new WaveWord(melodyNote.getBeginTimeMs(), melodyNote.getEndTimeMs() - melodyNote.getBeginTimeMs(), melodyNote.getNote_org(), melodyNote.getExhibitionPos()));
            }
            mMmaxlinenum = lineNum;
            return true;
        }
        return false;
    }

    /*返回波形数据WaveWord的列表*/
    public List<WaveWord> parseWave(List<LrcSentence> sentences, File wfile) {
        // Words of all sentences are flattened into one list in order, one WaveWord per LrcWord.
        ArrayList<WaveWord> list = new ArrayList<>();
        BufferedInputStream binput = null;
        try {
            binput = new BufferedInputStream(new FileInputStream(wfile));

            byte[] wave = CommonUtils.readStreamBytes(binput);
            if (sentences != null && !sentences.isEmpty()) {
                for (int j = 0; j < sentences.size(); j++) {
                    LrcSentence s = sentences.get(j);
                    if (s.words != null) {
                        for (int i = 0; i < s.words.size(); i++) {
                            LrcWord x = s.words.get(i);
                            WaveWord wx = new WaveWord(0, 0, 0, 0);
                            wx.starttime = x.start;
                            wx.lasttime = x.stop - x.start;
                            wx.recordlevel = 0;
                            //限制一句中最后一个字的时长
                            if (i == s.words.size() - 1 && wx.lasttime > 2000) {
                                wx.lasttime = 2000;
                            }
                            // For start 600 and length 300, stidx is 11 and eidx 15; the sum of
                            // bytes 11 to 15 divided by 5 * 2 gives half their average. With
                            // length 60 both are 11, so half of byte 11 is used.
                            int stidx = wx.starttime / WAVE_SAMPLE_MINSECS + 1;
                            int eidx = (wx.starttime + wx.lasttime) / WAVE_SAMPLE_MINSECS;
                            //词跨多个波形点时取这些点平均值的一半，否则取起点波形值的一半
                            if (wave == null || wave.length <= eidx) {
                                wx.level = 0;
                            } else if (eidx > stidx) {
                                int level = 0;
                                for (int idx = stidx; idx <= eidx; idx++) {
                                    if (idx < wave.length) {
                                        level += wave[idx];
                                    }
                                }
                                wx.level = level / (((eidx - stidx) + 1) * 2);
                            } else if (stidx < wave.length) {
                                wx.level = wave[stidx] / 2;
                            }
                            list.add(wx);
                        }
                    }
                }
            }

        } catch (FileNotFoundException e) {
            // On a missing file the list comes back empty rather than null.
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } finally {
            CommonUtils.closeQuietly(binput);
        }
        return list;
    }

    /*
     *@调用过程
     *先decodeLrc(file)获得解码后字符串
     *再调用formatLrc
     *
     *@格式要求
     *文本中格式要求：
     *[time,duration]<wordstart,wordduration,id>word1
     *<wordstart,wordduration,id>word2
     *<wordstart,wordduration,id>word3...
     */
    public void formatLrc(File wordfile, boolean isLocal) {

        // These resets run before the file checks, so a missing or empty file leaves sentences
        // null while the refrain and chorus fields keep older values.
        curFile = wordfile;
        startSingTime = -1;
        sentences = null;

        if (wordfile == null || !wordfile.exists() || wordfile.length() < 1) {
            return;
        }

        String str = decodeLrc(wordfile);
        // A failed decode passes null, and the String overload then returns without touching
        // sentences.
        formatLrc(str, isLocal);
    }

    public void formatLrc(String str, boolean isLocal) {
        boolean extraFlag = false;
        // A null string leaves all previous parse state unchanged.
        if (str == null) {
            return;
        }

        CLog.d(TAG, "begin format");
        long beginTime = System.currentTimeMillis();
        // Replaced with a fresh list, so sentences from an earlier call are discarded.
        sentences = new ArrayList<>();

        String ls[] = str.split("\n");
        try {
            for (String l : ls) {
                String line;

                if (l == null || l.trim().length() <= 0) {
                    continue;
                }

                line = l.replace("：", ":").trim();
                if (line.length() < 5) {
                    continue;
                }

                if (!line.contains("[")) {
                    continue;
                }

                int endIndex;
                int start = 1 + line.indexOf('[', 0);
                endIndex = line.indexOf(",", start);
                if (endIndex == -1) {
                    int e = line.indexOf(":");
                    if (e > 0) {
                        int en = line.indexOf("]", e);
                        if (en < 0) {
                            continue;
                        }
                        getExtras(line, e, en, line.substring(start, e));
                    }
                    // 处理 [name:宇宙的测试]这种信息
                    continue;
                }
                int end = -1, cstart = -1, cend = -1;

                end = line.indexOf("]", endIndex);
                if (end == -1) {
                    continue;
                }

                String stime = line.substring(start, endIndex);
                String ltime = line.substring(endIndex + 1, end);

                int sTime = 0;

                // 本地歌词接受所有行，否则跳过起始时间为0的行
                if (isLocal) {
                    sTime = ParseUtils.parseIntOrZero(stime);
                    extraFlag = true;
                } else {
                    sTime = ParseUtils.parseIntOrZero(stime);
                    if (sTime == 0) {
                        extraFlag = false;
                    } else {
                        extraFlag = true;
                    }
                }

                if (extraFlag) {

                    LrcSentence sentence = new LrcSentence();
                    sentence.start = sTime;
                    wordStarts.add(sentence.start);
                    // stop is start plus the bracket's duration;
                    // "[1000,800]<0,300,0>ab<300,500,0>c" gives a sentence from 1000 to 1800 with
                    // words "ab" from 1000 to 1300 and "c" from 1300 to 1800.
                    sentence.stop = sentence.start + ParseUtils.parseIntOrZero(ltime);
                    sentence.words = new ArrayList<>();
                    sentence.fulltxt = "";
                    // <35,236,0>小
                    cstart = line.indexOf('<', end);

                    LrcWord word = null;
                    while (cstart != -1) {
                        int idt = line.indexOf(',', cstart);
                        int idd = line.indexOf(',', idt + 1);

                        // A tag missing its commas makes substring throw, which ends the whole
                        // parse in the outer catch.
                        String istr = line.substring(cstart + 1, idt);

                        String dstr = line.substring(idt + 1, idd);

                        cend = line.indexOf('>', idd);
                        if (cend == -1) {
                            break;
                        }

                        String wordStr;

                        int nextstart = line.indexOf('<', cend);
                        if (nextstart == -1) {
                            wordStr = line.substring(cend + 1, line.length());
                        } else {
                            wordStr = line.substring(cend + 1, nextstart);
                        }

                        word = new LrcWord();

                        word.start = sentence.start + ParseUtils.parseIntOrZero(istr);
                        Integer pid = ParseUtils.parseIntOrZero(dstr);
                        // A negative word duration is clamped to zero length.
                        word.stop = word.start + (pid < 0 ? 0 : pid);
                        word.word = wordStr;

                        sentence.fulltxt += wordStr;

                        sentence.words.add(word);

                        cstart = line.indexOf('<', cend);

                    }


                    // A sentence with no word tags gets one empty word covering it, so later
                    // passes can rely on a non-empty words list, including the division by
                    // words.size().
                    if (sentence.words.size() == 0) {
                        sentence.words.add(new LrcWord(sentence.start, sentence.stop, "", 0));

                    } else {
                        // When the bracket duration is zero or negative, the sentence ends where
                        // its last word ends.
                        if (sentence.stop <= sentence.start) {
                            if (word != null) {
                                sentence.stop = word.stop;
                            }

                        }
                    }


                    /*******************************添加一个间奏************************************/
                    try {
                        int lastIndex = sentences.size() - 1;
                        if (lastIndex >= 0) {
                            LrcSentence last = sentences.get(lastIndex);
                            // A gap over 10000 ms inserts a blank interlude; last.stop 20000 and
                            // start 35000 give an interlude from 20000 to 35000 with one " " word.
                            if (last != null && sentence.start - last.stop > 10000) {//超过10s
                                LrcWord lastWord = new LrcWord();
                                LrcSentence lrcSentence = new LrcSentence();
                                lrcSentence.start = last.stop;
                                lrcSentence.stop = sentence.start;
                                lrcSentence.fulltxt = " ";
                                ///间奏词
                                List<LrcWord> words = (lrcSentence.words = new ArrayList<LrcWord>());
                                lastWord.start = lrcSentence.start;
                                lastWord.stop = lrcSentence.stop;
                                lastWord.word = " ";
                                words.add(lastWord);
                                sentences.add(lrcSentence);
                                if (lastIndex < chorusTags.size()) {
                                    // Copying the previous sentence's entry shifts later entries
                                    // by one, so the interlude shares its predecessor's tag and
                                    // the rest stay aligned.
                                    chorusTags.add(lastIndex, chorusTags.get(lastIndex));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int wlen = sentence.words.size();

                    // Without a start header, the first timed sentence defines the start time, and
                    // later sentences starting earlier than it are not kept.
                    if (startSingTime < 0) {
                        startSingTime = sentence.start;
                    }
                    if (sentence.start >= startSingTime) {
                        sentences.add(sentence);
                    }

                }
            }


        } catch (Exception e) {
            // Any parse error ends parsing; sentences keeps what was added so far and the fix-up
            // passes below do not run.
            e.printStackTrace();
            DataStats.onEvent("录歌_歌词文件损坏比率");

            return;
        }

        if (sentences.size() > 0) {
            for (int i = 0; i < sentences.size() - 1; i++) {
                LrcSentence fs = sentences.get(i);
                LrcSentence ss = sentences.get(i + 1);
                // When a sentence runs past the next one's start, it is cut back and the overlap
                // is spread over its words: words 1000–1500 and 1500–2000 with a next start of
                // 1800 give avgtime 100, so the words become 1000–1400 and 1400–1800.
                int traceDelay = (fs.stop - ss.start);
                if (traceDelay > 0) {
                    // Overlaps where the next sentence does not start later are left to the
                    // start-shifting pass below.
                    if (ss.start > fs.start) {
                        fs.stop = ss.start;
                        List<LrcWord> words = fs.words;
                        int avgtime = traceDelay / words.size();
                        for (int idx = 0; idx < words.size(); idx++) {
                            LrcWord word = words.get(idx);
                            if (idx > 0) {
                                word.start -= idx * avgtime;

                            }
                            if (idx == words.size() - 1) {
                                word.stop = ss.start;
                            } else {
                                word.stop -= avgtime;

                            }

                        }
                    }

                }

            }
        }
        int gap;
        for (int i = 0; i < sentences.size(); i++) {

            LrcSentence second = null;
            if (i >= 1) {
                second = sentences.get(i - 1);
            }

            LrcSentence first = sentences.get(i);

			/*调节起点*/
            if (second != null) {
                // A sentence still starting before the previous one ends is moved to start at that
                // end, keeping its length; its words are not moved.
                if (first.start < second.stop) {
                    gap = first.stop - first.start;
                    first.start = second.stop;
                    first.stop = first.start + gap;
                }
            }
            int fwLen = first.words.size();
            if (lineModel) {
                // Any sentence with several words switches off line mode for the whole song.
                if (fwLen > 1) {
                    lineModel = false;
                }
            }
            for (int j = 0; j < first.words.size(); j++) {
                if (j < first.words.size() - 1) {
                    //单个字的结束时间小于下一字的开始时间 ->调节
                    if (first.words.get(j).stop < first.words.get(j + 1).start) {
                        first.words.get(j).stop = first.words.get(j + 1).start;
                    }
                }
            }
        }

    }


}
