/*
 * Pairs two lyric sentences and rebuilds their word lists with one entry per character. Sentences
 * from the parser are split word by word, sharing each word's time evenly across its characters,
 * and the first one is backed up before splitting. Sentence objects are instead split across their
 * whole time span. The time getters use the first sentence's first and last character, or return 0
 * when that sentence is absent or has no characters.
 */
package com.tortavio.playrecord.view;

import java.util.ArrayList;
import java.util.List;

public class SentencePair
{
	private LyricSentence firstLine;
	private LyricSentence secondLine;

	/**
	 * 第一句歌词在按字切分之前的备份
	 */
	private LyricSentence firstLineCopy;

	/**
	 * Replaces the words of the passed sentences in place. The backup gets its own list over the
	 * same word objects, and the split leaves those objects untouched because it builds new ones,
	 * so getFirstLineCopy keeps the per-word timing.
	 */
	public SentencePair(LyricSentence first, LyricSentence second)
	{
		if(first != null){
			firstLineCopy = new LyricSentence();
			firstLineCopy.words = new ArrayList<LyricWord>(first.words);
			firstLineCopy.text = first.text;
			firstLineCopy.highlighted = first.highlighted;
			firstLineCopy.startTime = first.startTime;
			firstLineCopy.endTime = first.endTime;

			first.words = splitToCharacters(first);
		}

		if(second != null){
			second.words = splitToCharacters(second);
		}

		this.firstLine = first;
		this.secondLine = second;
	}

	/**
	 * Builds new sentences from the Sentence objects, so no backup is made and getFirstLineCopy
	 * returns null for pairs built this way.
	 */
	public SentencePair(Sentence first, Sentence second)
	{
		if (first != null)
		{

			LyricSentence line = new LyricSentence();
			line.text = first.getContent();
			line.startTime = (int) first.getFromTime();
			line.endTime = (int) first.getToTime();

			line.words = splitSentence(first);

			firstLine = line;
		}
		if (second != null)
		{

			LyricSentence line = new LyricSentence();
			line.text = second.getContent();
			line.startTime = (int) second.getFromTime();
			line.endTime = (int) second.getToTime();

			line.words = splitSentence(second);

			secondLine = line;
		}
	}

	public int getEndTime()
	{
		if (firstLine != null && !firstLine.words.isEmpty())
		{
			return firstLine.words.get(firstLine.words.size() - 1).endTime;
		}
		return 0;
	}

	public int getStartTime()
	{
		if (firstLine != null && !firstLine.words.isEmpty())
		{
			return firstLine.words.get(0).startTime;
		}
		return 0;
	}

	public LyricSentence getFirstLine()
	{
		return firstLine;
	}

	public LyricSentence getFirstLineCopy(){
		return firstLineCopy;
	}

	public LyricSentence getSecondLine()
	{
		return secondLine;
	}

	private static List<LyricWord> splitSentence(Sentence sentence)
	{
		List<LyricWord> wordList = new ArrayList<LyricWord>();
		String content = sentence.getContent();
		int start = (int) sentence.getFromTime();
		// Each character gets an equal integer share, and the last one ends at the sentence end to
		// absorb the remainder. For example, abc from 1000 to 1700 gives 233 each: a 1000-1233, b
		// 1233-1466, c 1466-1700.
		int interval = ((int) sentence.getToTime() - (int) sentence.getFromTime()) / content.length();
		for (int i = 0; i < content.length(); i++)
		{
			LyricWord word = new LyricWord();
			word.text = content.substring(i, i + 1);
			word.startTime = start;
			if (i == content.length() - 1)
				word.endTime = (int) sentence.getToTime();
			else 
				word.endTime = start + interval; 
			start += interval;
			wordList.add(word);
		}
		return wordList;
	}

	private static List<LyricWord> splitToCharacters(LyricSentence sentence)
	{
		List<LyricWord> wordList = new ArrayList<LyricWord>();
		for (int j = 0; j < sentence.words.size(); j++)
		{
			LyricWord curWord = sentence.words.get(j);
			String content = curWord.text;
			int start = curWord.startTime;
			int interval =  (curWord.endTime - curWord.startTime);
			// A word with empty text keeps its full span as interval but adds no characters, so an
			// empty placeholder word disappears from the result.
			if ( content != null && content.length() > 0 ) {
				interval /= content.length();
			}
			for (int i = 0; i < content.length(); i++)
			{
				LyricWord word = new LyricWord();
				word.text = content.substring(i, i + 1);
				word.startTime = start;
				if (i == content.length() - 1)
					word.endTime = curWord.endTime;
				else 
					word.endTime = start + interval; 
				start += interval;
				wordList.add(word);
			}
		}
		return wordList;
	}
}
