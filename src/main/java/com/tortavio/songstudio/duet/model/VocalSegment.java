/*
 * Holds one time range in milliseconds plus an isOriginal flag, built either from numbers or from
 * a "start,end" string. Gson maps the JSON keys "start" and "end" onto the two time fields.
 * Serializable with a fixed serialVersionUID keeps Java-serialized forms readable as long as the
 * fields match. Only getters are exposed, so values are set at construction.
 */
package com.tortavio.songstudio.duet.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VocalSegment implements Serializable {


	private static final long serialVersionUID = -8122188003455604773L;

	@SerializedName("start")
	private int startTimeMills;
	
	
	@SerializedName("end")
	private int endTimeMills;
	
	
	private boolean isOriginal = true;
	
	public VocalSegment( int startTimeMills, int endTimeMills, boolean isOriginal ) {
		super();
		this.startTimeMills = startTimeMills;
		this.endTimeMills = endTimeMills;
		this.isOriginal = isOriginal;
	}

	public int getEndTimeMills() {
		return endTimeMills;
	}

	public int getStartTimeMills() {
		return startTimeMills;
	}

	public boolean isOriginal() {
		return isOriginal;
	}

	@Override
	public String toString() {
		return "VocalSegment [startTimeMills=" + startTimeMills + ", endTimeMills=" + endTimeMills + ", isOriginal=" + isOriginal + "]";
	}

	private static final String SPLIT_CHARACTER = ",";
	
	/**
	 * Example: "1200,3400" gives start 1200 and end 3400. Null, strings without a comma, and
	 * strings that split into anything other than two parts, such as "1,2,3", are rejected with a
	 * RuntimeException. "5," splits into a single part because split drops trailing empty strings,
	 * so it is rejected too.
	 */
	public VocalSegment( String segmentStr, boolean isOriginal ) {
		if( segmentStr == null || !segmentStr.contains( SPLIT_CHARACTER ) ){
			throw new RuntimeException( "segment str is illegal : segment str is null or not contains split charater" );
		}
		String[] timeMillsArray = segmentStr.split( SPLIT_CHARACTER );
		if( timeMillsArray == null || timeMillsArray.length != 2 ){
			throw new RuntimeException( "segment str is illegal : timeMills array is null or length is not equals 2" );
		}
		try {
			// Integer.valueOf does not trim, so "100, 200" fails on the space, and ",5" fails on
			// the empty first part; both surface as the RuntimeException below. No order between
			// start and end is enforced.
			this.startTimeMills = Integer.valueOf(timeMillsArray[0]);
			this.endTimeMills = Integer.valueOf(timeMillsArray[1]);
		} catch (NumberFormatException e) {
			throw new RuntimeException( "segment str is illegal : time mills array contains not converted to integer str" );
		}
		this.isOriginal = isOriginal;
	}
}
