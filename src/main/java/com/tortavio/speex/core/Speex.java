/*
 * Java-side holder for a native Speex codec instance. The static block loads the "speex" library.
 * init opens the codec at compression level 4, and the int-returning methods pass this object, a
 * method name and their arguments on to the engine. The four long fields and the isOpen flag are
 * only read and written through the *Jni accessors, so whatever code calls those accessors owns
 * their values.
 */
package com.tortavio.speex.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Thin wrapper over the native speex library; its native methods are served by the engine's
 * Java stand-in (NativeEngine).
 */
public class Speex {

    /**
     * This is the compression level that init passes to open.
     */
    private static final int DEFAULT_COMPRESSION = 4;
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        try {
            // A load failure is printed, not rethrown, so the class still initialises and later
            // calls go through the engine methods.
            System.loadLibrary("speex");
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * These are opaque handles for the encoder state, encoder bits, decoder state and decoder
     * bits. The Java code stores them and never interprets them.
     */
    private long p_enc_state;
    private long p_ebits;
    private long p_dec_state;
    private long p_dbits;

    public int close(byte[] bytes) { return com.tortavio.songstudio.NativeEngine.i(this, "Speex.close", bytes); }

    public int decode(byte[] encoded, short[] samples, int length) { return com.tortavio.songstudio.NativeEngine.i(this, "Speex.decode", encoded, samples, length); }

    public int encode(short[] samples, byte[] encoded) { return com.tortavio.songstudio.NativeEngine.i(this, "Speex.encode", samples, encoded); }

    public int getHeaderReserved1(byte[] bytes) { return com.tortavio.songstudio.NativeEngine.i(this, "Speex.getHeaderReserved1", bytes); }

    public int open(int compression) { return com.tortavio.songstudio.NativeEngine.i(this, "Speex.open", compression); }

    /**
     * isOpen is changed only by openJni and closeJni. Nothing in this class sets it on its own.
     */
    private boolean isOpen;

    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6226, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The int result of open is dropped, so init reports no failure to its caller.
        open(DEFAULT_COMPRESSION);
    }

    public long getDbitsJni() {
        return p_dbits;
    }

    public long getDecStateJni() {
        return p_dec_state;
    }

    public long getEbitsJni() {
        return p_ebits;
    }

    public long getEncStateJni() {
        return p_enc_state;
    }

    public boolean isOpenJni() {
        return isOpen;
    }

    public void setDbitsJni(long p_dbits) {
        this.p_dbits = p_dbits;
    }

    public void setDecStateJni(long p_dec_state) {
        this.p_dec_state = p_dec_state;
    }

    public void setEbitsJni(long p_ebits) {
        this.p_ebits = p_ebits;
    }

    public void setEncStateJni(long p_enc_state) {
        this.p_enc_state = p_enc_state;
    }

    public void closeJni() {
        isOpen = false;
    }

    public void openJni() {
        isOpen = true;
    }
}
