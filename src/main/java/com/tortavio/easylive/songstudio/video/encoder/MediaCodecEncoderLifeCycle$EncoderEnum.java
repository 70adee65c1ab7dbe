/*
 * Names the three encoder choices: FFmpeg, MediaCodec fed by memory copies, and MediaCodec fed
 * through a shared surface texture.
 */
package com.tortavio.easylive.songstudio.video.encoder;

import com.meituan.robust.ChangeQuickRedirect;

public enum MediaCodecEncoderLifeCycle$EncoderEnum {
        EncoderFFMPEG,//FFMPEG
        EncoderMediacodecMemory,//mediacodec 内存拷贝实现
        EncoderMediacodecSurface;//mediacodec surface 共享纹理实现
        public static ChangeQuickRedirect changeQuickRedirect;
    }
