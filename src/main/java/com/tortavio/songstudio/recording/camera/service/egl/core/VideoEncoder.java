package com.tortavio.songstudio.recording.camera.service.egl.core;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

/**
 * H.264 encoder fed through an input Surface. Its output is drained on a dedicated looper thread
 * and written to an MP4 file through MuxerCallback.
 */
@TargetApi(18)
public class VideoEncoder {
	public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "VideoEncoder";
    private static final boolean VERBOSE = false;
    public static final String MIME_TYPE = "video/avc";
    /**
     * I-frame interval is in seconds, so one key frame per second.
     */
    private static final int IFRAME_INTERVAL = 1;

    private EncoderThread mEncoderThread;
    private Surface mInputSurface;
    private MediaMuxer mMuxer;
    private MediaCodec mEncoder;
    private int mTrackIndex;
    
    public interface Callback {
    	public void onEncodeComplete(int rcode);
    	public void bufferStatus(long totalTimesMs);
    }

    /**
	 * Callback for mh264 mp4 mux
	 *
	 */
	public interface MuxerCallback {
		/**
		 * Call when avc encoder start
		 * @param format
		 */
		void startMux(MediaFormat format);
		
		/**
		 * Call when write avc output data
		 * @param outputBuffer
		 * @param vebi
		 */
		void writePacket(ByteBuffer outputBuffer, MediaCodec.BufferInfo vebi);
		
		/**
		 * Call when avc encoder stop
		 */
		void stopMux();
	}
	
	/**
	 * These callbacks run on the encoder thread and change the outer mMuxer and mTrackIndex.
	 */
	private MuxerCallback muxerCallback = new MuxerCallback() {
		public static ChangeQuickRedirect changeQuickRedirect;
		
		@Override
		public void startMux(MediaFormat format) {
			if (PatchProxy.proxy(new Object[]{format}, this, changeQuickRedirect, false, 5351, new Class[]{MediaFormat.class}, Void.TYPE).isSupported) {
	    		return;
	    	}
			// MediaMuxer requires addTrack before start, and start before any writeSampleData.
			// This is called on the format change, which precedes sample buffers.
			mTrackIndex = mMuxer.addTrack(format);
			mMuxer.start();
		}
	
		@Override
		public void writePacket(ByteBuffer outputBuffer, MediaCodec.BufferInfo mebi) {
			if (PatchProxy.proxy(new Object[]{outputBuffer, mebi}, this, changeQuickRedirect, false, 5352, new Class[]{ByteBuffer.class, MediaCodec.BufferInfo.class}, Void.TYPE).isSupported) {
	    		return;
	    	}
			mMuxer.writeSampleData(mTrackIndex, outputBuffer, mebi);
		}
	
		@Override
		public void stopMux() {
			if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5353, new Class[0], Void.TYPE).isSupported) {
	    		return;
	    	}
			try {
				// mTrackIndex stays -1 until startMux has run. Stopping a muxer that never started
				// throws. Any exception is logged and swallowed so onEncodeComplete still runs.
				if (-1 != mTrackIndex && mMuxer != null) {
					mMuxer.stop();
					mMuxer.release();
					mMuxer = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	public static class EncoderThread extends Thread {
		public static ChangeQuickRedirect changeQuickRedirect;
		// ----- accessed exclusively by encoder thread -----
        private MediaCodec mEncoder;
        private MediaCodec.BufferInfo mBufferInfo;
        private MediaFormat mEncodedFormat;
        /**
         * Starts at 0 and holds the timestamp of the last sample written. Samples with an earlier
         * timestamp are dropped.
         */
        private long lastPresentationTimeUs;
        private boolean mEndOfStream;

        private EncoderHandler mHandler;
        private MuxerCallback mMuxerCallback;
        private Callback mCallback;

        private final Object mLock = new Object();
        private volatile boolean mReady = false;

        public EncoderThread(MediaCodec mediaCodec, MuxerCallback muxerCallback, Callback callback) {
            mEncoder = mediaCodec;
            mCallback = callback;
            mMuxerCallback = muxerCallback;
            mBufferInfo = new MediaCodec.BufferInfo();
        }

        /**
         * Thread entry point.
         * <p>
         * Prepares the Looper, Handler, and signals anybody watching that we're ready to go.
         */
        @Override
        public void run() {
        	if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5354, new Class[0], Void.TYPE).isSupported) {
	    		return;
	    	}
            Looper.prepare();
            // A Handler binds to the current thread's Looper, so it must be created here, after
            // Looper.prepare().
            mHandler = new EncoderHandler(this);    // must create on encoder thread
            Log.d(TAG, "encoder thread ready");
            synchronized (mLock) {
                mReady = true;
                // notify is sent under the same lock that waitUntilReady waits on, so the signal
                // cannot be missed.
                mLock.notify();    // signal waitUntilReady()
            }

            // Blocks until shutdown() quits this looper.
            Looper.loop();

            synchronized (mLock) {
                mReady = false;
                mHandler = null;
            }
            // Runs after the loop ends: the muxer is stopped first, then completion is reported
            // with code 0. Both happen on this thread.
            mMuxerCallback.stopMux();
            mCallback.onEncodeComplete(0);
            Log.d(TAG, "looper quit");
        }

        /**
         * Returns the Handler used to send messages to the encoder thread.
         */
        public EncoderHandler getHandler() {
        	PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5356, new Class[0], EncoderHandler.class);
        	if (result.isSupported) {
	    		return (EncoderHandler) result.result;
	    	}
            synchronized (mLock) {
                // Confirm ready state.
                if (!mReady) {
                    throw new RuntimeException("not ready");
                }
            }
            return mHandler;
        }

        /**
         * Waits until the encoder thread is ready to receive messages.
         * <p>
         * Call from non-encoder thread.
         */
        public void waitUntilReady() {
        	if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5355, new Class[0], Void.TYPE).isSupported) {
	    		return;
	    	}
            synchronized (mLock) {
                // The loop re-checks mReady to cover spurious wakeups. Interrupts are ignored and
                // waiting continues.
                while (!mReady) {
                    try {
                        mLock.wait();
                    } catch (InterruptedException ie) { /* not expected */ }
                }
            }
        }

        /**
         * Shuts everything down.
         */
        void shutdown() {
        	if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5359, new Class[0], Void.TYPE).isSupported) {
	    		return;
	    	}
            // This quits the encoder thread's looper only because shutdown() is reached from
            // handleMessage on that thread. Messages still queued are dropped.
            mEncoder.signalEndOfInputStream();
            while (!mEndOfStream) {
                drainEncoder();
            }
            Looper.myLooper().quit();
        }

        /**
         * Drains all pending output from the encoder and passes it to the muxer.
         */
        public void drainEncoder() {
        	if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5357, new Class[0], Void.TYPE).isSupported) {
	    		return;
	    	}
        	// This array is indexed by the buffer index from dequeueOutputBuffer. It is refreshed
        	// on INFO_OUTPUT_BUFFERS_CHANGED.
        	ByteBuffer[] encoderOutputBuffers = mEncoder.getOutputBuffers();
            while (true) {
                // A timeout of 0 never blocks, so one call drains only output that is already
                // finished.
                int encoderStatus = mEncoder.dequeueOutputBuffer(mBufferInfo, 0 /*TIMEOUT_USEC*/);
                if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // no output available yet
                    break;      // out of while
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // not expected for an encoder
                	encoderOutputBuffers = mEncoder.getOutputBuffers();
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // should happen before receiving buffers, and should only happen once
                    mEncodedFormat = mEncoder.getOutputFormat();
                    // Starts the muxer. It must run before the first writePacket.
                    mMuxerCallback.startMux(mEncodedFormat);
                    Log.d(TAG, "encoder output format changed: " + mEncodedFormat);
                } else if (encoderStatus < 0) {
                    Log.w(TAG, "unexpected result from encoder.dequeueOutputBuffer: " +
                            encoderStatus);
                    // let's ignore it
                } else {
                    ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                    if (encodedData == null) {
                        throw new RuntimeException("encoderOutputBuffer " + encoderStatus +
                                " was null");
                    }

                    if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        // The codec config data was pulled out and fed to the muxer when we got
                        // the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.
                    	mBufferInfo.size = 0;
                    }
                    // MediaMuxer needs non-decreasing timestamps. For example, after a sample at
                    // 33000 µs, one at 20000 µs is skipped, but its buffer is still released
                    // below. An equal timestamp is written.
                    if(mBufferInfo.presentationTimeUs < lastPresentationTimeUs){
                    	Log.i(TAG, "lastPresentationTimeUs:"+lastPresentationTimeUs+"; lastPresentationTimeUs:"+lastPresentationTimeUs);
                    }
                    else if (mBufferInfo.size != 0) {
                        // adjust the ByteBuffer values to match BufferInfo (not needed?)
                        encodedData.position(mBufferInfo.offset);
                        // With offset 0 and size 1500, this exposes bytes 0 to 1499 to the muxer.
                        encodedData.limit(mBufferInfo.offset + mBufferInfo.size);
                    	mMuxerCallback.writePacket(encodedData, mBufferInfo);
            	        lastPresentationTimeUs = mBufferInfo.presentationTimeUs;
                    }

                    // Every dequeued index must be returned to the codec, whether written or
                    // skipped; otherwise the codec runs out of output buffers.
                    mEncoder.releaseOutputBuffer(encoderStatus, false);
                    
                    if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        // EOS flag is set
                    	if (!VERBOSE) {
                        	Log.w(TAG, "reached end of stream unexpectedly");
                        }
                        mEndOfStream = true;
                        break;      // out of while
                    }
                }
            }
        }
        
        void frameAvailableSoon() {
        	if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5358, new Class[0], Void.TYPE).isSupported) {
	    		return;
	    	}
            drainEncoder();
        }

        /**
         * Handler for EncoderThread.  Used for messages sent from the UI thread (or whatever
         * is driving the encoder) to the encoder thread.
         */
        public static class EncoderHandler extends Handler {
        	public static ChangeQuickRedirect changeQuickRedirect;
            public static final int MSG_FRAME_AVAILABLE_SOON = 1;
            public static final int MSG_SHUTDOWN = 3;
            
            /**
             * A weak reference, so the handler does not keep the thread object alive.
             */
            private WeakReference<EncoderThread> mWeakEncoderThread;

            public EncoderHandler(EncoderThread et) {
            	mWeakEncoderThread = new WeakReference<EncoderThread>(et);
            }

            @Override  // runs on encoder thread
            public void handleMessage(Message msg) {
            	if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 5360, new Class[]{Message.class}, Void.TYPE).isSupported) {
    	    		return;
    	    	}
                int what = msg.what;
                
                EncoderThread encoder = mWeakEncoderThread.get();
                if (encoder == null) {
                    Log.w(TAG, "EncoderHandler.handleMessage: weak ref is null");
                    return;
                }
                
                switch (what) {
                    case MSG_FRAME_AVAILABLE_SOON:
                    	encoder.frameAvailableSoon();
                        break;
                    case MSG_SHUTDOWN:
                    	encoder.shutdown();
                        break;
                    default:
                        // Only MSG_FRAME_AVAILABLE_SOON and MSG_SHUTDOWN are accepted.
                        throw new RuntimeException("unknown message " + what);
                }
            }
        }
    }
	
	/**
     * Configures encoder and muxer state, and prepares the input Surface.
     */
    public VideoEncoder(int width, int height, int bitRate, int frameRate, Callback callback, String path) throws IOException {
        // The steps run in the order MediaCodec requires: configure, then createInputSurface, then
        // start.
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        // Set some properties.  Failing to specify some of these can cause the MediaCodec
        // configure() call to throw an unhelpful exception.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);

        mEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
        mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mInputSurface = mEncoder.createInputSurface();
        mEncoder.start();
        
        try {
			// An output format of 0 is MUXER_OUTPUT_MPEG_4.
			mMuxer = new MediaMuxer(path, 0);
		} catch (IOException ioe) {
			throw new RuntimeException("MediaMuxer creation failed", ioe);
		}
        // Stays -1 until startMux adds the track. stopMux relies on this.
        mTrackIndex = -1;

        // Set up the video encoder thread and wait for it to signal readiness.
        mEncoderThread = new EncoderThread(mEncoder, muxerCallback, callback);
        mEncoderThread.start();
        // Blocks until the thread's handler exists, so getHandler() does not throw right after
        // construction.
        mEncoderThread.waitUntilReady();
    }
    
    /**
     * Notifies the encoder thread that a new frame will shortly be provided to the encoder's
     * input.
     * <p>
     * If Looper.quit() or quitSafely() is called on a non-empty MessageQueue (i.e. the encoder
     * thread is shutting down), the message may silently disappear.
     */
    public void frameAvailableSoon() {
        // When a Robust patch is installed for this method, the patch runs instead and the body
        // below is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5350, new Class[0], Void.TYPE).isSupported) {
    		return;
    	}
        // Throws if the encoder thread is not running, for example after shutdown().
        EncoderThread.EncoderHandler handler = mEncoderThread.getHandler();
        handler.sendMessage(handler.obtainMessage(EncoderThread.EncoderHandler.MSG_FRAME_AVAILABLE_SOON));
    }
    
    /**
     * Returns the encoder's input surface.
     */
    public Surface getInputSurface() {
        return mInputSurface;
    }
    
    /**
     * Advises the encoder thread to stop.
     */
    public void shutdown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5349, new Class[0], Void.TYPE).isSupported) {
    		return;
    	}
        EncoderThread.EncoderHandler handler = mEncoderThread.getHandler();
        handler.sendMessage(handler.obtainMessage(EncoderThread.EncoderHandler.MSG_SHUTDOWN));
        // wait for the encoder thread to finish
        try {
        	// join returns after the looper has quit, the muxer has stopped and onEncodeComplete
        	// has run.
        	mEncoderThread.join();
		} catch (InterruptedException e) {
			Log.w(TAG, "Encoder thread join() was interrupted", e);
		}
        // The codec is stopped only after the thread ends, so no drain can touch it concurrently.
        if (mEncoder != null) {
            mEncoder.stop();
            mEncoder.release();
            mEncoder = null;
        }
    }
}
