/*
 * Turns a lyric file into timed sentences and words, and builds ScoreNote lists from a melody file
 * or from a byte file. loadFile clears state, reads and XOR-decodes the whole file through
 * readDecrypted, then hands the text to parseLyrics. parseLyrics fills lines one text line at a
 * time, applies header tags through parseTag, then runs two passes that trim overlapping sentences
 * and close gaps between words. startTime and oneSentencePerLine are written during parsing and
 * read through getters afterwards. parseMelody and extractNotes do not read the loaded lines: the
 * first converts melody notes and records noteCount, the second reads bytes of a file over each
 * word's time span.
 */
package com.tortavio.playrecord.view;

import com.tortavio.songstudio.melparser.MelParserUtils;
import com.tortavio.songstudio.melparser.MelodyNote;
import com.jess.arms.utils.CLog;
import com.stats.DataStats;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ParseUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LyricParser {
    /**
     * Last file passed to loadFile, kept even when that file is missing or empty.
     */
    public File file;

    /**
     * Parsed sentences; null until parseLyrics gets non-null text, and set back to null by each
     * loadFile call.
     */
    private List<LyricSentence> lines;

    /**
     * Earliest sentence start kept in lines, set from a [start:...] tag or else from the first
     * sentence parsed; -1 means neither has been seen yet.
     */
    private int startTime = -1;

    private boolean oneSentencePerLine ;  // 记录歌词文件是否是每一句歌词为一行，还是每个词为一行

    /**
     * Static, so every parser instance appends to the same list, including start times of
     * sentences later dropped by the startTime filter.
     */
    public static ArrayList<Integer> sentenceStarts = new ArrayList(); // 每句歌词的时间戳

    private List<Integer> chorusIndices = new ArrayList<Integer>(); // 歌词中副歌下标

    /**
     * Keeps its initial 3 until parseMelody parses at least one note.
     */
    private int noteCount = 3;   // 乐谱( xxx.mel)中有效音符的数量


    public LyricParser() {
        startTime = -1;
        lines = null;
        oneSentencePerLine = true;
    }

    /**
     * Appends one ScoreNote per melody note to the caller's list without clearing it, with
     * duration computed as end minus begin. Returns false and leaves noteCount unchanged when
     * isSupportScored rejects the file or no notes are produced.
     */
    public boolean parseMelody(File file, List<ScoreNote> notes) {
        if (!MelParserUtils.isSupportScored(file.getAbsolutePath(), 44100, 1)) {
            return false;
        }
        ArrayList<MelodyNote> melodyNotes = new ArrayList<>();
        int count = MelParserUtils.parse(file.getAbsolutePath(), melodyNotes, 44100, 1);
        if (!melodyNotes.isEmpty()) {
            for (MelodyNote note : melodyNotes) {
                notes.add(new ScoreNote(note.getBeginTimeMs(), note.getEndTimeMs() - note.getBeginTimeMs(), note.getNote_org(),
                        note.getExhibitionPos()));
            }
            noteCount = count;
            return true;
        }
        return false;
    }

    public List<LyricSentence> getLines() {
        return lines;
    }



    public int getStartTime() {
        return startTime;
    }

    public boolean isOneSentencePerLine() {
        return oneSentencePerLine;
    }



    /**
     * Reads the whole file into memory, XORs byte j with keys[j % 16] so the key repeats every 16
     * bytes, and decodes the result as UTF-8. Returns null on a read failure or OutOfMemoryError;
     * both streams are closed either way.
     */
    private String readDecrypted(File file) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        BufferedInputStream stream = null;
        try {
            stream = new BufferedInputStream(new FileInputStream(file));
            byte[] arrayOfByte = new byte[1024];
            int i;
            while ((i = stream.read(arrayOfByte)) > 0) {
                output.write(arrayOfByte, 0, i);
            }
            arrayOfByte = output.toByteArray();
            // 16-byte XOR key (placeholder)
            byte[] keys = new byte[16];
            for (int j = 0; j < arrayOfByte.length; ++j) {
                arrayOfByte[j] = (byte) (keys[(j % keys.length)] ^ arrayOfByte[j]);
            }
            return new String(arrayOfByte, "UTF-8");
        } catch (IOException | OutOfMemoryError ignore) {
            return null;
        } finally {
            CommonUtils.closeQuietly(output);
            CommonUtils.closeQuietly(stream);
        }
    }

    public int getNoteCount()
    {
        return noteCount;
    }

    public void loadFile(File file) {
        this.loadFile(file, false);
    }

    /**
     * Clears lines and startTime first, so a null, absent or empty file leaves lines null and
     * startTime at -1. When decoding fails, parseLyrics receives null and returns at once, so the
     * same cleared state remains.
     */
    public void loadFile(File file, boolean ajustFormat) {
        this.file = file;
        this.startTime = -1;
        this.lines = null;
        if ((file != null) && (file.exists()) && (file.length() >= 1)) {
            String str = readDecrypted(file);
            parseLyrics(str, ajustFormat);
        }
    }

    /**
     * Each text line is either a header tag such as [start:1200] or a sentence such as
     * [1000,500]<0,200,0>你<200,300,0>好. In a word tag, the first number is an offset from the
     * sentence start and the second is its duration; the third field is skipped. That example
     * gives a sentence from 1000 to 1500 with text 你好, and words 你 1000-1200 and 好 1200-1500. Null
     * input is ignored; otherwise lines is replaced, but startTime and oneSentencePerLine are not
     * reset here.
     */
    public void parseLyrics(String lyricString, boolean ajustFormat) {
        if (lyricString == null) {
            return;
        }

        CLog.d("lh", "begin format");

        // 重置列表
        this.lines = new ArrayList<>();
        long currentTimeMillis = System.currentTimeMillis();

        String[] arrayOfString = lyricString.split("\n");
        try {
            int lyricN = arrayOfString.length;
            String characterTagString;
            LyricSentence line;
            LyricWord w = null;
            for (int n = 0; n < lyricN; ++n) {
                // w holds only the last word of the current sentence, so the end-time fallback
                // below never uses a word from an earlier line.
                w = null;

                characterTagString = arrayOfString[n];

                // --- 当前行为空或者全空格
                if ((characterTagString == null) || (characterTagString.trim().length() <= 0)) {
                    continue;
                }

                // Full-width colons become ASCII ones so tag keys split at ':'; lines shorter than
                // 5 characters or without '[' are then ignored.
                characterTagString = characterTagString.replace("：", ":").trim();
                if ((characterTagString.length() < 5) || (characterTagString.contains("[") != true)) {
                    continue;
                }

                int fromIndex = 0;
                // startIdx is the index just past the first '['. A comma after it marks a sentence
                // line; without a comma the line is handled as a tag.
                int startIdx = characterTagString.indexOf(91, fromIndex) + 1;
                int secondIdx = characterTagString.indexOf(",", startIdx);
                if (secondIdx == -1) {
                    // --- 解析标签
                    int colonIdx = characterTagString.indexOf(":");
                    // A tag needs a colon after position 0 and a ']' after that colon; the key is
                    // the text between '[' and the colon, e.g. start in [start:1200].
                    if (colonIdx > 0) {
                        int endIdx = characterTagString.indexOf("]", colonIdx);
                        if (endIdx >= 0) {
                            String childSeparator = characterTagString.substring(startIdx, colonIdx);

                            parseTag(characterTagString, colonIdx, endIdx, childSeparator);
                        }
                    }
                } else {
                    // --- 解析歌词
                    int startLyricIdx = characterTagString.indexOf("]", secondIdx);
                    if (startLyricIdx != -1) {
                        // The sentence start is the text between '[' and the comma, and its
                        // duration is the text between the comma and the next ']'.
                        String startString = characterTagString.substring(startIdx, secondIdx);
                        String intervalString = characterTagString.substring(secondIdx + 1, startLyricIdx);
                        // 不解析开始时间为0的句子
                        if (ajustFormat || (ParseUtils.parseIntOrZero(startString) != 0)) {
                            line = new LyricSentence();
                            line.startTime = ParseUtils.parseIntOrZero(startString);
                            sentenceStarts.add(line.startTime);

                            int duration = ParseUtils.parseIntOrZero(intervalString);
                            // [1000,500] gives a sentence running from 1000 to 1500.
                            line.endTime = (line.startTime + duration);

                            line.words = new ArrayList();
                            line.text = "";


                            // Walks each <offset,duration,...> tag after the ']'; a word's text
                            // runs from its '>' to the next '<', or to the end of the line.
                            int tagIdx = characterTagString.indexOf('<', startLyricIdx);
                            while (tagIdx != -1) {
                                int durationStartIdx = characterTagString.indexOf(',', tagIdx);
                                int durationEndIdx = characterTagString.indexOf(',', durationStartIdx + 1);
                                String fromString = characterTagString.substring(tagIdx + 1, durationStartIdx); // Start time of a sole character
                                String durationString = characterTagString.substring(durationStartIdx + 1, durationEndIdx); // Duration of a sole character
                                int tagEndIdx = characterTagString.indexOf('>', durationEndIdx);
                                if (tagEndIdx != -1) {
                                    int indexOfOpHead = characterTagString.indexOf('<', tagEndIdx);
                                    String characterString;
                                    if (indexOfOpHead == -1)
                                        characterString = characterTagString.substring(tagEndIdx + 1, characterTagString.length());
                                    else
                                        characterString = characterTagString.substring(tagEndIdx + 1, indexOfOpHead);

                                    w = new LyricWord();
                                    // Word offsets are relative to the sentence start, and a
                                    // negative duration is clamped to 0 so a word's end never
                                    // precedes its start.
                                    w.startTime = (line.startTime + ParseUtils.parseIntOrZero(fromString));
                                    Integer duration4Character = ParseUtils.parseIntOrZero(durationString);
                                    w.endTime = (w.startTime + (duration4Character < 0 ? 0 : duration4Character));
                                    w.text = characterString;
                                    line.text += characterString;
                                    line.words.add(w);

                                    tagIdx = characterTagString.indexOf('<', tagEndIdx);
                                } else {
                                    // 缺少结束标签 '>'，停止解析本行
                                    break;
                                }
                            }
                            // A sentence with no word tags gets one empty word spanning the whole
                            // sentence, so every sentence in lines has at least one word; the
                            // divisor in the overlap pass below relies on this.
                            if (line.words.size() == 0) {
                                line.words.add(new LyricWord(line.startTime, line.endTime, "", 0));
                            }
                            // When the sentence's own duration is zero or negative, its end is
                            // taken from the last word parsed.
                            if ((line.endTime <= line.startTime) && (w != null)) {
                                line.endTime = w.endTime;
                            }
                            int count = line.words.size();
                            // Without an earlier start tag, the first sentence parsed sets
                            // startTime; later sentences starting before startTime are not added.
                            if (startTime < 0) {
                                startTime = line.startTime;
                            }
                            if (line.startTime >= startTime) {
                                this.lines.add(line);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            DataStats.onEvent("录歌_歌词文件损坏比率");
            return;
        }

        // First pass: when a sentence runs past the start of a later-starting next sentence, its
        // end is cut to that start and the excess is spread over its words. For example, with
        // words 1000-1500 and 1500-2000 and a next start of 1800, the excess is 200 and averageCut
        // is 100. The words then become 1000-1400 and 1400-1800.
        if (this.lines.size() > 0) {
            for (int j = 0; j < lines.size() - 1; j++) {
                LyricSentence currLine = lines.get(j);
                LyricSentence nextLine = lines.get(j + 1);
                int extraTime = currLine.endTime - nextLine.startTime;
                if ( (extraTime > 0) && (nextLine.startTime > currLine.startTime) ) {
                    currLine.endTime = nextLine.startTime;   // fix disparity

                    int averageCut = extraTime / currLine.words.size();
                    for (int k = 0; k < currLine.words.size(); k++) {
                        LyricWord word = currLine.words.get(k);
                        if (k > 0) {
                            word.startTime = (word.startTime - k * averageCut);
                        }
                        // The last word always ends exactly at the next sentence's start, which
                        // absorbs the remainder of the integer division.
                        if (k == currLine.words.size() - 1) {
                            word.endTime = nextLine.startTime;
                        } else {
                            word.endTime = (word.endTime - averageCut);
                        }
                    }
                }
            }
        }

        // Second pass: a sentence that still starts before the previous one ends is moved to begin
        // at that end, keeping its duration. This includes a sentence sharing its predecessor's
        // start, which the first pass skips. The sentence's words are not moved.
        for (int i = 0; i < lines.size(); i++) {
            LyricSentence preLine = null;
            if (i >= 1) {
                preLine = lines.get(i - 1);
            }
            LyricSentence curLine = lines.get(i);
            if ((preLine != null) && (curLine.startTime < preLine.endTime)) {
                int curLineDuration = curLine.endTime - curLine.startTime;
                curLine.startTime = preLine.endTime;
                curLine.endTime = (curLine.startTime + curLineDuration);

            }
            int size = curLine.words.size();
            // oneSentencePerLine stays true only while every sentence seen has at most one word;
            // the first sentence with two or more words sets it false for good.
            if (oneSentencePerLine) {
                oneSentencePerLine = !(size > 1);
            }

            //每句歌词时间排序重检
            for (int m = 0; m < curLine.words.size(); m++){
                // Where there is a gap between two words, the earlier word's end is stretched to
                // the next word's start; overlaps are left as they are.
                if( m < curLine.words.size() - 1 && curLine.words.get(m).endTime < curLine.words.get(m+1).startTime){
                    curLine.words.get(m).endTime = curLine.words.get(m+1).startTime;
                }
            }
        }
    }

    /**
     * Switches on the key's hash and confirms the key with equals, so unknown keys have no effect.
     * start sets startTime from the value. chorus appends one parsed entry per character of its
     * value, so [chorus:13] parses '1' and '3' separately.
     */
    private void parseTag(String characterTagString, int colonIdx, int endIdx, String childSeparator) {
        char[] arrayOfChar;
        switch(childSeparator.hashCode()){
            case 109757538:
                if (childSeparator.equals("start")){
                    ///解析开始演唱时间
                    startTime = ParseUtils.parseIntOrZero(characterTagString.substring(colonIdx + 1, endIdx));
                }
                break;
            case 1085440679:
                if (childSeparator.equals("refrain")){
                    ///解析副歌时间
                    int duration0 = characterTagString.indexOf("-", colonIdx);
                    ParseUtils.parseIntOrZero(characterTagString.substring(colonIdx + 1, duration0));
                    ParseUtils.parseIntOrZero(characterTagString.substring(duration0 + 1, endIdx));
                }
                break;
            case  -1361215066:
                if (childSeparator.equals("chorus")) {
                    //解析副歌下标
                    arrayOfChar = characterTagString.substring(colonIdx + 1, endIdx).toCharArray();
                    for (int m = 0; m < arrayOfChar.length; m++){
                        char convertChar = arrayOfChar[m];
                        chorusIndices.add(ParseUtils.parseIntOrZero(convertChar + ""));
                    }
                }
                break;
        }
    }

    /**
     * Builds one ScoreNote per word of the given sentences, with pitch read from the bytes of
     * file. Byte indices run from startTime / 60 + 1 to (startTime + duration) / 60, and the
     * average of those bytes is halved. For a word at 1200 lasting 600, bytes 21 through 30 are
     * read, so originalPitch is their sum / 20. Returns the notes built so far if the file is
     * missing or an index error occurs.
     */
    public List<ScoreNote> extractNotes(List<LyricSentence> lyricLines, File file) {
        ArrayList<ScoreNote> result = new ArrayList();

        BufferedInputStream stream = null;
        try {
            stream = new BufferedInputStream(new FileInputStream(file));

            byte[] buf = CommonUtils.readStreamBytes(stream);

            if ((lyricLines != null) && (!lyricLines.isEmpty())) {
                for (int i = 0; i < lyricLines.size(); i++) {
                    LyricSentence line = lyricLines.get(i);
                    if (line.words != null) {
                        for (int k = 0; k < line.words.size(); k++) {
                            LyricWord w = line.words.get(k);
                            // Only startTime, duration and originalPitch are set here; pitch and
                            // exhibitionPos stay 0.
                            ScoreNote note = new ScoreNote(0, 0, 0, 0);
                            note.startTime = w.startTime;
                            note.duration = (w.endTime - w.startTime);
                            // A sentence's last word is capped at 2000 before the byte span is
                            // computed.
                            if ( (k == (line.words.size() - 1)) && ( (note.duration) > 2000 ) )
                                    note.duration = 2000;
                            int startSamplingIndex = note.startTime / 60 + 1;
                            int endSamplingIndex = (note.startTime + note.duration) / 60;
                            // A buffer too short to reach the end index gives pitch 0. When the
                            // span covers one index or fewer, the single byte at the start index
                            // is halved instead, or originalPitch stays 0 if that index lies past
                            // the buffer.
                            if ( (buf != null) && (buf.length > endSamplingIndex) ) {
                                if ( endSamplingIndex > startSamplingIndex) {
                                    int sum = 0;
                                    for (int pitchLevelIdx = startSamplingIndex; pitchLevelIdx <= endSamplingIndex; pitchLevelIdx++) {
                                        if (pitchLevelIdx < buf.length) {
                                            sum += buf[pitchLevelIdx];
                                        }
                                    }
                                    note.originalPitch = (sum / ((endSamplingIndex - startSamplingIndex + 1) * 2));
                                } else if (startSamplingIndex < buf.length) {
                                    note.originalPitch = buf[startSamplingIndex] / 2;
                                }
                            } else {
                                note.originalPitch = 0;
                            }
                            result.add(note);
                        }
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } finally {
            CommonUtils.closeQuietly(stream);
        }
        return result;
    }

}
