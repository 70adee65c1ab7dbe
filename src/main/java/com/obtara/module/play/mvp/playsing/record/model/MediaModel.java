/*
 * Four modes: audio and video, each with a preview variant.
 */
package com.obtara.module.play.mvp.playsing.record.model;

public enum MediaModel {
    AUDIO,
    VIDEO,
    AUDIO_PREVIEW,
    VIDEO_PREVIEW;
}
