/*
 * Holds one note's timing and pitch for scoring. The constructor copies the given pitch into both
 * pitch and originalPitch, and a private flag starting false is set, cleared and read by mark,
 * unmark and isMarked.
 */
package com.tortavio.playrecord.view;

public class ScoreNote
{
	public int startTime;

	public int duration;

	public int originalPitch;

	public int exhibitionPos;        // 乐谱中有效音符的展示位置

	public int pitch;

	private boolean marked;

	public ScoreNote(int startTime, int duration, int pitch, int exhibitionPos)
	{
		this.startTime = startTime;
		this.duration = duration;
		this.originalPitch = pitch;
		this.exhibitionPos = exhibitionPos;
		this.pitch = pitch;
	}

	public void unmark()
	{
		this.marked = false;
	}

	public boolean isMarked()
	{
		return this.marked;
	}

	public void mark()
	{
		this.marked = true;
	}
}
