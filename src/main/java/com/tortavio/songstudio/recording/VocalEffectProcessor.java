/*
 * Wraps a native vocal effect engine. The public init and setAudioEffect overloads take an
 * AudioEffectStyleEnum and turn it into a numeric effect id through MagicPlaySingPlayer. They pass
 * that id to private int overloads, which, like process, destroy and ffmuxing, forward their
 * arguments to NativeEngine with a string naming the method.
 */
package com.tortavio.songstudio.recording;

import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.tortavio.songstudio.newplayer.MagicPlaySingPlayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;

public class VocalEffectProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Private overload that takes an already resolved integer effect id; the public enum overload
     * below delegates here.
     */
    private void init(int channels, int sampleRate, int effect, String path) { com.tortavio.songstudio.NativeEngine.v(this, "VocalEffectProcessor.init", channels, sampleRate, effect, path); }
    private void setAudioEffect(int effectId, String params) { com.tortavio.songstudio.NativeEngine.v(this, "VocalEffectProcessor.setAudioEffect", effectId, params); }
    public ByteBuffer process(ByteBuffer rawBuffer, int size) { return com.tortavio.songstudio.NativeEngine.o(ByteBuffer.class, this, "VocalEffectProcessor.process", rawBuffer, size); }
    public void destroy() { com.tortavio.songstudio.NativeEngine.v(this, "VocalEffectProcessor.destroy"); }
    /**
     * Takes three file paths named pcm, aac and mp4, and hands back the int that the native call
     * returns.
     */
    public int ffmuxing(String pcm, String aac, String mp4) { return com.tortavio.songstudio.NativeEngine.i(this, "VocalEffectProcessor.ffmuxing", pcm, aac, mp4); }

    public void init(int channels, int sampleRate, AudioEffectStyleEnum asp, String path) {
        // Arguments are boxed into an Object array with matching parameter types so a registered
        // patch can receive them; if the patch handles the call, the enum is never converted.
        if (PatchProxy.proxy(new Object[]{new Integer(channels), new Integer(sampleRate), asp, path}, this, changeQuickRedirect, false, 5079, new Class[]{Integer.TYPE, Integer.TYPE, AudioEffectStyleEnum.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Resolving the enum to an int id selects the private overload, so this call does not
        // recurse into itself.
        init(channels, sampleRate, MagicPlaySingPlayer.getAudioEffectId(asp), path);
    }

    public void setAudioEffect(AudioEffectStyleEnum asp, String params) {
        if (PatchProxy.proxy(new Object[]{asp, params}, this, changeQuickRedirect, false, 5080, new Class[]{AudioEffectStyleEnum.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same conversion as in init: the enum-typed public method reaches the private int-typed
        // one, and params passes through unchanged.
        setAudioEffect(MagicPlaySingPlayer.getAudioEffectId(asp), params);
    }
}
