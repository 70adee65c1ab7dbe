/*
 * Abstract checked base that extends Exception, extended by each recording exception shown here; a
 * subclass calls either the no-message constructor or the message constructor.
 */
package com.tortavio.songstudio.recording.exception;

abstract public class RecordingStudioException extends Exception {

	private static final long serialVersionUID = -3494098857987918589L;
	
	public RecordingStudioException(){
		super();
	}
	
	public RecordingStudioException(String detailMessage){
		super(detailMessage);
	}
}
