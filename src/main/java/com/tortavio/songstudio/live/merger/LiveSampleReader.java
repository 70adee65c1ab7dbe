package com.tortavio.songstudio.live.merger;

/** Reads mixed samples of a live recording; the engine hands one out per process. */
public class LiveSampleReader {
}
