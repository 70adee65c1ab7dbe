/*
 * Channel built by ShareToType for the video keys 7–10; its label and icon come from the base
 * class.
 */
package com.obtara.module.share.restructure.channel;

public class VideoShareChannel extends ShareChannel {

    public VideoShareChannel(int type) {
        super(type);
    }
}
