/*
 * Reads a karaoke lyric file, XOR-decodes its bytes into UTF-8 text and turns each bracketed timed
 * line into a Sentence2 that holds timed Word entries. It then smooths line and word times where
 * they overlap or leave gaps. Tag lines without a comma go to applyTag, which can set the start
 * offset or collect chorus digits. A timed line is kept only if it starts at or after that offset.
 * Separately, parseNotes fills ScoreNote lists from a melody file through MelParserUtils, and
 * computeNoteVolumes maps each word's time span onto bytes read from another file.
 */
package com.tortavio.playrecord.view;

import com.tortavio.songstudio.melparser.MelParserUtils;
import com.tortavio.songstudio.melparser.MelodyNote;
import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.stats.DataStats;
import com.obtara.common.sdk.utils.NumberParser;
import com.obtara.common.sdk.utils.ThreadUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class KaraokeLyricParser {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Shared by every instance: each timed line that gets past the zero-start filter appends its
	 * start time here, and nothing in this class clears it.
	 */
	public static ArrayList<Integer> lineStarts = new ArrayList<Integer>();
	public File lyricFile;
	/**
	 * -1 means not yet set; a start tag or the first timed line fixes it, and later lines that
	 * start before it are dropped.
	 */
	private int startOffset = -1;
	private List<Sentence2> lines;
    /**
     * Filled with one entry per character of a chorus tag value.
     */
    private List<Integer> chorusIndexes = new ArrayList<Integer>();
	/**
	 * Stays true only while every kept line has at most one word; nothing in this class sets it
	 * back to true after it turns false.
	 */
	private boolean allSingleWord;
	/**
	 * Replaced by the melody parser's return code only when parseNotes produces at least one note.
	 */
	private int parsedCount=3;

	public KaraokeLyricParser() {
		super();
		startOffset = -1;
		lines = null;
		allSingleWord = true;
	}
	
	/**
	 * Returns false when MelParserUtils rejects the file with the arguments 44100 and 1, or when
	 * it yields no notes. Otherwise it appends one ScoreNote per melody note whose duration is end
	 * minus begin, so a note from 1200 to 1500 ms gets 300.
	 */
	public boolean parseNotes(File notePath,List<ScoreNote> scoreNotes){
		// When a runtime patch handles the call, its result is returned and the body below never
		// runs; the other methods start the same way.
		PatchProxyResult result = PatchProxy.proxy(new Object[]{notePath,scoreNotes},this,changeQuickRedirect,false,1042,new Class[]{File.class,List.class},boolean.class);
		if(result.isSupported){
			return (Boolean) result.result;
		}
		int ret_code;
		boolean support = MelParserUtils.isSupportScored(notePath.getAbsolutePath(),44100,1);
		if(!support){
			return false;
		}
		ArrayList<MelodyNote> melodyNotes = new ArrayList<>();
		ret_code = MelParserUtils.parse(notePath.getAbsolutePath(),melodyNotes,44100,1);
		if(!melodyNotes.isEmpty()){
            for (MelodyNote melodyNote : melodyNotes) {
                ScoreNote scoreNote = new ScoreNote(melodyNote.getBeginTimeMs(), melodyNote.getEndTimeMs() - melodyNote.getBeginTimeMs(),
                        melodyNote.getNote_org(), melodyNote.getExhibitionPos());
                scoreNotes.add(scoreNote);
            }
			parsedCount = ret_code;
			return true;
		}else{
			return false;
		}
	}

	public List<Sentence2> getLines() {
		return lines;
	}
	
	public int getStartOffset() {
		return startOffset;
	}
	
	public boolean isAllSingleWord() {
		return allSingleWord;
	}

	/**
	 * Reads the whole file in 1 KB chunks and decodes the bytes as UTF-8. It returns null on
	 * IOException or OutOfMemoryError, and parseLyrics then treats that as having nothing to
	 * parse.
	 */
	private String readLyricText(File file)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{file},this,changeQuickRedirect,false,1050,new Class[]{File.class},String.class);
		if(result.isSupported){
			return (String) result.result;
		}
		BufferedInputStream bis = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try
		{
			bis = new BufferedInputStream(new FileInputStream(file));
			byte[] buf = new byte[1024];
			int len;
			while ((len = bis.read(buf)) > 0)
			{
				bos.write(buf, 0, len);
			}
			byte[] contentArray = bos.toByteArray();
			// XOR key for the lyric file content
			byte[] decryptKey = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
			// Byte i uses key byte i mod 16, so the key repeats over content of any length; for
			// example, byte 17 uses key byte 1.
			for (int i = 0; i < contentArray.length; i++)
				contentArray[i] ^= decryptKey[i % decryptKey.length];
			return new String(contentArray, "UTF-8");
		}
		catch (IOException e)
		{
		}
		catch (OutOfMemoryError e)
		{
		}
		finally
		{
			ThreadUtils.closeQuietly(bos);
			ThreadUtils.closeQuietly(bis);
		}
		return null;
	}
	
	public int getParsedCount() {
		return parsedCount;
	}

	public void parseFile(File lyricFile) {
		if(PatchProxy.proxy(new Object[]{lyricFile},this,changeQuickRedirect,false,1043,new Class[]{File.class},void.class).isSupported){
			return ;
		}
		loadFile(lyricFile, false);
	}
	
	public void loadFile(File lyricFile,boolean compatibleWithNormal) {
		if(PatchProxy.proxy(new Object[]{lyricFile,new Byte(compatibleWithNormal?(byte)1 : 0)},this,changeQuickRedirect,false,1044,new Class[]{File.class,boolean.class},void.class).isSupported){
			return ;
		}
		// Offset and lines are reset before the file checks, so a missing or empty file leaves
		// getLines returning null instead of the previous song's lines.
		this.lyricFile = lyricFile;
		startOffset = -1;
		lines = null;
		if (lyricFile != null && lyricFile.exists() && lyricFile.length() >= 1) {
			String lyricContent = readLyricText(lyricFile);
            parseLyrics(lyricContent, compatibleWithNormal);
		}
	}

	/**
	 *
	 * @param lyricContent 歌词内容
	 * @param compatibleWithNormal 是否兼容普通歌词
	 */
	public void parseLyrics(String lyricContent,boolean compatibleWithNormal) {
		if(PatchProxy.proxy(new Object[]{lyricContent,new Byte(compatibleWithNormal?(byte)1 : 0)},this,changeQuickRedirect,false,1045,new Class[]{String.class,boolean.class},void.class).isSupported){
			return ;
		}
		// Null content from a failed read returns before lines is replaced, so after loadFile
		// getLines still returns null.
		if (lyricContent == null)
			return;

		CLog.d("lh", "begin format");
		long t = System.currentTimeMillis();

		lines = new ArrayList<Sentence2>();
		// A timed line looks like [start,duration] followed by word segments
		// <offset,duration,...>text, where the word offsets count from the line start. Blank
		// lines, lines shorter than five characters and lines without '[' are skipped.
		String[] array = lyricContent.split("\n");
		try {
			for (String str : array)
			{
				if(str != null && str.trim().length() > 0)
				{
					// Full-width colons become ASCII ones so that the indexOf(":") tag lookup
					// below also finds tags written with a full-width colon.
					str = str.replace("：", ":");
					str = str.trim();
					if(str.length() < 5 || !str.contains("["))
					{
						continue;
					}
					int start = 0;
					start = str.indexOf('[', start);
					if(start == -1)
					{
						continue;
					}
					start += 1;
					// With no comma after '[', the line is treated as a tag such as [start:1200].
					// The text between '[' and ':' names the tag, and applyTag reads the value
					// between ':' and ']'.
					int divide = str.indexOf(",", start);
					if(divide == -1)
					{
						divide = str.indexOf(":");
						if (divide > 0)
						{
							int end = str.indexOf("]", divide);
							if (end >= 0)
							{
								applyTag(str, divide, end, str.substring(start, divide));
							}
						}
						continue;
					}
					int end = str.indexOf("]", divide);
					if(end == -1)
					{
						continue;
					}
					String sStart = str.substring(start, divide);
					String sEnd = str.substring(divide + 1, end);
					// 只有传统歌曲模式才通过时间为0来 过滤行
					if (!compatibleWithNormal && NumberParser.parseInt(sStart) == 0) {
                        continue;
                    }
					Sentence2 sentence = new Sentence2();
					sentence.startTime = NumberParser.parseInt(sStart);
					lineStarts.add(sentence.startTime);
					// The second bracket field is a duration, so [1000,2500] gives endTime 3500.
					sentence.endTime = sentence.startTime + NumberParser.parseInt(sEnd);
					sentence.words = new ArrayList<Word>();
					sentence.text = "";

					// 单个字
					Word word = null;
					// Each <a,b,...>text segment becomes a Word that starts a ms after the line
					// start and lasts b ms, with a negative b clamped to 0. For line start 1000,
					// <200,300,0>hi gives "hi" from 1200 to 1500. A segment missing its commas
					// makes substring throw, which ends the whole parse in the catch below.
					start = str.indexOf('<', end);
					while (start != -1)
					{
						divide = str.indexOf(',', start);
						start = start + 1;
						int divide2 = str.indexOf(',', divide + 1);
						String sub1 = str.substring(start, divide);
						String sub2 = str.substring(divide + 1, divide2);
						start = str.indexOf('>', divide2);
						if (start == -1)
						{
							break;
						}
						end = str.indexOf('<', start);
						String word_str;
						if (end == -1)
						{
							word_str = str.substring(start + 1, str.length());
						}
						else
						{
							word_str = str.substring(start + 1, end);
						}
						word = new Word();
						word.startTime = sentence.startTime + NumberParser.parseInt(sub1);
						Integer integer = NumberParser.parseInt(sub2);
						word.endTime = word.startTime + (integer < 0 ? 0 : integer);
						word.text = word_str;
						
						sentence.text += word_str;
						sentence.words.add(word);
						start = str.indexOf('<', start);
					}
					// 如果没有歌词的话需要display
					if (sentence.words.size() == 0)
					{
						// The placeholder spans the whole line, so every kept sentence has at
						// least one word for the passes below.
						word = new Word(sentence.startTime, sentence.endTime, "", 0);
						sentence.words.add(word);
					}
					
					// 结束时间直接取最后一个时间
					if (sentence.endTime <= sentence.startTime && word != null)
					{
						// When the duration field is zero or negative, the end time comes from the
						// last word built.
						sentence.endTime = word.endTime;
					}
					 
					int wordcount = sentence.words.size();
					
					// If no start tag came first, the first timed line sets the offset, and from
					// then on any line that starts earlier is dropped.
					if(startOffset < 0)
					{
						startOffset = sentence.startTime;
					}
					
					if(sentence.startTime >= startOffset)
					{
						lines.add(sentence);
					}
				}
			}
		} catch (Exception e) {
			// A malformed line stops parsing: a stats event is sent and the overlap passes are
			// skipped, so lines keeps only what was parsed so far.
			e.printStackTrace();
			DataStats.onEvent("录歌_歌词文件损坏比率");
			return;
		}
		
		if(lines.size() > 0)
		{
			// 判断歌词是否交叉行
			for (int i = 0; i < lines.size() - 1; i++)
			{
				Sentence2 currentS = lines.get(i);
				Sentence2 nextS = lines.get(i + 1);
				int sentence_end_time = currentS.endTime;
				int next_start_time = nextS.startTime;
				int delta = sentence_end_time - next_start_time;
				// 如果当前行的结束时间大于下一行的开始时间，则需要修正歌词的时间。
				if (delta > 0 && next_start_time > currentS.startTime)
				{
					// 将当前行的结束时间置为下一行的开始时间，然后将整句按照字符平均分配
                    currentS.endTime = next_start_time;
					List<Word> list = currentS.words;
					// Words are never empty here because of the placeholder. The overlap delta is
					// spread over the words: with delta 300 and 3 words, step is 100, word j's
					// start moves back 100*j, each end except the last moves back 100, and the
					// last word ends at the next line's start.
					int step = delta / list.size();
					for (int j = 0; j < list.size(); ++j)
					{
						Word word = list.get(j);
						if (j > 0)
						{
							word.startTime -= step * j;
						}
						if (j == list.size() - 1)
						{
							word.endTime = nextS.startTime;
						}
						else
						{
							word.endTime -= step;
						}
					}
				}
			}
		}
		
		// Runs in list order, so a shifted line can push the one after it. A line that starts
		// before the previous line's end is moved to that end and keeps its length, while its word
		// times stay where they were.
		for (int i = 0; i < lines.size(); i++)
		{
			Sentence2 prev = null;
			if (i >= 1)
			{
				prev = lines.get(i - 1);
			}
			Sentence2 next = lines.get(i);
			if (prev != null)
			{
				if (next.startTime < prev.endTime)
				{
					int delta = next.endTime - next.startTime;
					next.startTime = prev.endTime;
					next.endTime = next.startTime + delta;
				}
			}
			
			int wordcount = next.words.size();
			if (allSingleWord)
			{
				allSingleWord = wordcount <= 1;
			}
			
			
			// Gaps between consecutive words are closed by stretching each word's end to the next
			// word's start; overlapping words are left as they are.
			for (int j = 0; j < next.words.size(); j++)
			{
				if (j < next.words.size() - 1)
				{
					if (next.words.get(j).endTime < next.words.get(j + 1).startTime){
                        next.words.get(j).endTime = next.words.get(j + 1).startTime;
                    }
				}
			}
		}
		
	}
	
	/**
	 * type is the tag name, and start and end are the indexes of ':' and ']'. A chorus tag adds
	 * one int per character, so value 13 adds 1 and 3. A start tag overrides startOffset, and
	 * unknown names do nothing.
	 */
	private void applyTag(String str, int start, int end, String type)
	{
		if(PatchProxy.proxy(new Object[]{str,new Integer(start),new Integer(end),type},this,changeQuickRedirect,false,1048,new Class[]{String.class,int.class,int.class,String.class},void.class).isSupported){
			return ;
		}
		switch (type)
		{
		case "refrain":
			int divideIndex = str.indexOf("-", start);
			int start_int = NumberParser.parseInt(str.substring(start + 1, divideIndex));
			int end_int = NumberParser.parseInt(str.substring(divideIndex + 1, end));
			break;
		case "chorus":
            char[] charArray = str.substring(start + 1, end).toCharArray();
            for (char c : charArray)
            {
                chorusIndexes.add(NumberParser.parseInt(""+c));
            }
			break;
		case "start":
			startOffset = NumberParser.parseInt(str.substring(start + 1, end));
			break;
		}
	}
	
	/**
	 * Reads all of wavFile into memory. For each word it sums the bytes at indexes startTime/60+1
	 * through end/60 and divides by twice the count, storing the result as originalPitch. A word
	 * at 600 ms lasting 300 uses indexes 11 to 15, and the sum is divided by 10.
	 */
	public List<ScoreNote> computeNoteVolumes(List<Sentence2> sentences,File wavFile){
		PatchProxyResult result = PatchProxy.proxy(new Object[]{sentences,wavFile},this,changeQuickRedirect,false,1049,new Class[]{List.class,File.class},List.class);
		if(result.isSupported){
			return (List<ScoreNote>) result.result;
		}
		List<ScoreNote> notes = new ArrayList<ScoreNote>();
		BufferedInputStream bis = null;
		try {
			bis = new BufferedInputStream(new FileInputStream(wavFile));
			byte[] data = ThreadUtils.toByteArray(bis);
			if(sentences != null && !sentences.isEmpty()){
				for(int k = 0;k < sentences.size();k ++){
					Sentence2 sen = sentences.get(k);
					if(sen.words == null){
						continue;
					}
					for(int i = 0;i < sen.words.size();i ++){
						Word word = sen.words.get(i);
						ScoreNote note = new ScoreNote(0,0,0,0);
						note.startTime = word.startTime;
						note.duration = ((word.endTime - word.startTime));
						
						// Only the last word of each sentence is capped at 2000 ms before its
						// indexes are computed.
						if(i == sen.words.size() - 1 && note.duration > 2000){
							note.duration = 2000;
						}
						int volumeStart = (note.startTime/60) + 1;
						int volumeEnd = (note.startTime + note.duration)/60 ;
						// An end index past the data gives 0. A span of one index or less uses the
						// byte at volumeStart halved, or keeps the constructed value if that index
						// is out of range.
						if(data == null || data.length <= volumeEnd){
							note.originalPitch = 0;
						}else{
							if(volumeEnd > volumeStart){
								int volumeCount = 0;
								for(int j = volumeStart;j <= volumeEnd;j ++){
									if(j < data.length){
										volumeCount += data[j];
									}
								}
								int size = volumeEnd - volumeStart + 1;
								note.originalPitch = volumeCount/(2 * size);
							}else{
								if(volumeStart < data.length){
									note.originalPitch = data[volumeStart]/2;
								}
							}
						}
						notes.add(note);
					}
				}
			}
		} catch (IOException e) {
			// A read or index error stops the loop, and the notes built so far are returned.
			e.printStackTrace();
		}catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		} finally {
			ThreadUtils.closeQuietly(bis);
		}
		return notes;
	}
}
