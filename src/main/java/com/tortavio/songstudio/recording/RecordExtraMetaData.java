/*
 * Empty holder type for extra recording metadata; it declares no members.
 */
package com.tortavio.songstudio.recording;

public class RecordExtraMetaData {
}
