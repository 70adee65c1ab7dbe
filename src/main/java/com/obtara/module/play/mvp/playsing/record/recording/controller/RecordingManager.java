/*
 * Holds a checked exception for failed recording studio setup; as an inner class, it is created
 * through a RecordingManager instance.
 */
package com.obtara.module.play.mvp.playsing.record.recording.controller;

public class RecordingManager {
    public class RecordingStudioInitException extends Exception {
        private static final long serialVersionUID = -3494098857987918589L;

        public RecordingStudioInitException() {
        }

        public RecordingStudioInitException(String message) {
            super(message);
        }
    }
}
