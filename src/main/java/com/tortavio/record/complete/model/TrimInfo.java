/*
 * Holds a serializable trim selection as a start/end index pair and a start/end time in
 * milliseconds, plus an enabled flag, storing every value as given without checks.
 */
package com.tortavio.record.complete.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class TrimInfo implements Serializable {
  public static ChangeQuickRedirect changeQuickRedirect;

  private static final long serialVersionUID = 1L;
  /**
   * Both indices start at -1 until setIndex or the single-field setters replace them.
   */
  private int mStartIndex = -1;
  private int mEndIndex = -1;
  /**
   * Times default to 0, so an unset time reads the same as a zero time.
   */
  private long mStartMillsTime;
  private long mEndMillsTime;
  private boolean mEnable;

  /**
   * Start is not checked against end, so a reversed range is kept as is.
   */
  public void setIndex(int start, int end){
    mStartIndex = start;
    mEndIndex = end;
  }

  public void setTime(long start, long end){
    mStartMillsTime = start;
    mEndMillsTime = end;
  }

  public int getStartIndex() {
    return mStartIndex;
  }

  public int getEndIndex() {
    return mEndIndex;
  }

  public long getStartMillsTime() {
    return mStartMillsTime;
  }

  public long getEndMillsTime() {
    return mEndMillsTime;
  }

  public boolean isEnable() {
    return mEnable;
  }

  public void setEnable(boolean enable) {
    this.mEnable = enable;
  }

  public void setmStartIndex(int mStartIndex) {
    this.mStartIndex = mStartIndex;
  }

  public void setmEndIndex(int mEndIndex) {
    this.mEndIndex = mEndIndex;
  }
}
